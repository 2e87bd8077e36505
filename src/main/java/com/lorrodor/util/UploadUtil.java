/*
 * uploadFile runs the upload on a new thread: it calls post up to tries times, stops at the first
 * attempt that returns any HTTP status, then posts the last status to the callback through a
 * main-looper Handler. post sends the form fields and then the file as parts of one multipart
 * body, separated by a fresh random boundary.
 */
package com.lorrodor.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 以multipart/form-data上传文件，HTTP状态码在主线程交给UploadCallback(失败时为0)
 */
public class UploadUtil {
	private static final String LINE_END = "\r\n";
	private static final String PREFIX = "--";

	private int tries;
	private UploadCallback uploadCallback;
	/**
	 * Tied to the main looper when the instance is created, so the callback runs on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public interface UploadCallback {
		void doUploadCallback(int status);
	}

	/**
	 * @param tries 上传失败(无状态码)时最多尝试的次数
	 */
	public static UploadUtil getInstance(Context context, int tries) {
		UploadUtil uploadUtil = new UploadUtil();
		// Zero or negative counts become 1, so getInstance(ctx, 0) still makes one attempt.
		uploadUtil.tries = tries < 1 ? 1 : tries;
		return uploadUtil;
	}

	public void setUpLoadDoneCallback(UploadCallback uploadCallback) {
		this.uploadCallback = uploadCallback;
	}

	/**
	 * @param filePath 本地文件路径
	 * @param fileKey 服务器读取文件所用的字段名
	 * @param requestURL 上传地址
	 * @param params 同时提交的表单字段
	 */
	public void uploadFile(final String filePath, final String fileKey,
			final String requestURL, final Map<String, String> params) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int status = 0;
				// post returns 0 only when an exception occurs; any real code, even 500, ends the
				// loop. With tries 3, two failures followed by a 200 reply deliver 200.
				for (int i = 0; i < tries && status == 0; i++) {
					status = post(new File(filePath), fileKey, requestURL, params);
				}
				final int result = status;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Checked when the result is delivered, so a callback set after uploadFile
						// started still receives it.
						if (uploadCallback != null) {
							uploadCallback.doUploadCallback(result);
						}
					}
				});
			}
		}).start();
	}

	private int post(File file, String fileKey, String requestURL, Map<String, String> params) {
		// A new random UUID for each attempt makes it unlikely that the boundary appears inside
		// the file bytes.
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(requestURL).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			StringBuilder sb = new StringBuilder();
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					sb.append(PREFIX).append(boundary).append(LINE_END);
					sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey())
							.append("\"").append(LINE_END).append(LINE_END);
					sb.append(entry.getValue()).append(LINE_END);
				}
			}
			sb.append(PREFIX).append(boundary).append(LINE_END);
			sb.append("Content-Disposition: form-data; name=\"").append(fileKey)
					.append("\"; filename=\"").append(file.getName()).append("\"").append(LINE_END);
			sb.append("Content-Type: application/octet-stream").append(LINE_END).append(LINE_END);
			dos.write(sb.toString().getBytes("UTF-8"));
			InputStream is = new FileInputStream(file);
			byte[] bytes = new byte[4096];
			int len;
			while ((len = is.read(bytes)) != -1) {
				dos.write(bytes, 0, len);
			}
			is.close();
			// The closing delimiter is the boundary plus two trailing dashes, which marks the end
			// of the body.
			dos.write((LINE_END + PREFIX + boundary + PREFIX + LINE_END).getBytes("UTF-8"));
			dos.flush();
			dos.close();
			return conn.getResponseCode();
		} catch (Exception e) {
			return 0;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
