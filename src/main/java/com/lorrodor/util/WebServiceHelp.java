/*
 * Posts form-encoded parameters to one web-service method and delivers the reply on the main
 * thread. RequestWebService checks connectivity with checkNetWork and may open a progress dialog.
 * It builds the URL and body on the caller's thread, runs the blocking httpPost on a new thread,
 * and posts the outcome back through mHandler. The dialog and callback are instance fields that
 * are read only when the reply arrives, so setOnWebServiceCallback must be set before then, and a
 * second request replaces the stored dialog.
 */
package com.lorrodor.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.Map;

/**
 * Calls one method of the company's web service (UrlHelp.WEB_SERVICE_IP + service + ".asmx/" +
 * method, parameters as form data) on a background thread and hands the reply to the
 * WebServiceCallback on the main thread. A failed request shows a toast and does not call back.
 */
public class WebServiceHelp {

	Context context;
	String serviceName;
	WebServiceCallback wsCallback;
	ProgressDialog progressDialog;
	/**
	 * Bound to the main looper so the reply runnable can dismiss the dialog, show toasts and call
	 * the callback on the UI thread.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper());

	public WebServiceHelp(Context context, String serviceName) {
		this.context = context;
		this.serviceName = serviceName;
	}

	public void setOnWebServiceCallback(WebServiceCallback wsCallback) {
		this.wsCallback = wsCallback;
	}

	public void RequestWebService(final String methodName, final Map<String, String> params, boolean showDialog,
			String message) {
		// With no connected network the call ends here, with no dialog, no thread and no callback.
		if (!checkNetWork(context)) {
			Toast.makeText(context, "无法连接网络!", Toast.LENGTH_SHORT).show();
			return;
		}
		if (showDialog) {
			// The dialog is indeterminate and cancelable; the field keeps it so the reply runnable
			// can dismiss it.
			progressDialog = ProgressDialog.show(context, null, message, true, true);
		}
		// Example: service "User" and method "Login" give WEB_SERVICE_IP + "User.asmx/Login".
		final String url = UrlHelp.WEB_SERVICE_IP + serviceName + ".asmx/" + methodName;
		// The body is built before the thread starts, so later changes to params do not reach this
		// request.
		final String body = encode(params);
		new Thread() {
			@Override
			public void run() {
				final String result = new BasicHttpClient().httpPost(url, body);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// The user may already have cancelled the dialog, so it is dismissed only
						// if still showing.
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						// The empty string is the only failure checked here; any other reply,
						// whatever it holds, goes to the callback with isResultMsg true.
						if ("".equals(result)) {
							Toast.makeText(context, "服务器出现异常", Toast.LENGTH_SHORT).show();
						} else if (wsCallback != null) {
							wsCallback.doWebServiceCallback(methodName, result, true);
						}
					}
				});
			}
		}.start();
	}

	/**
	 * Joins entries as key=value with '&' between them, each side URL-encoded as UTF-8, in the
	 * map's iteration order; a null value becomes empty and a null map gives an empty body.
	 * Example: {a=1, b=x y} gives "a=1&b=x+y".
	 */
	private static String encode(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				try {
					sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
				} catch (java.io.UnsupportedEncodingException ex) {
					// Every Java platform must support UTF-8, so this only wraps the checked
					// exception.
					throw new IllegalStateException(ex);
				}
			}
		}
		return sb.toString();
	}

	public static boolean checkNetWork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and a missing active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public interface WebServiceCallback {
		/**
		 * @param isResultMsg
		 *            true: the reply came from the service
		 */
		void doWebServiceCallback(String methodName, String result, boolean isResultMsg);
	}
}
