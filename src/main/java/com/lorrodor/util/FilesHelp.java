/*
 * Small helpers for files in the app's private files directory and on external storage. Most
 * methods build a path from context.getFilesDir() and a name. Some join them with File(dir, name),
 * while the expiry and image methods append the name straight to the directory string, so those
 * names need a leading separator. isDirExist builds its path from SDCardRoot, which the
 * constructor computes. Most failures are caught and turned into a default result (an empty
 * string, false, or true for expiry); saveTextStr rethrows instead.
 */
package com.lorrodor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;

/**
 * 此类用于文件的读写、保存、删除
 */
public class FilesHelp {
	/**
	 * Ends with File.separator, so isDirExist appends dirName without adding one.
	 */
	public String SDCardRoot;

	public FilesHelp() {
		// 得到当前外部存储设备的目录 /SDCARD
		SDCardRoot = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator;
	}

	/**
	 * 保存txt格式数据到指定文件
	 * 
	 * @param filename
	 *            文件名
	 * @return 如果保存成功,则返回true;失败时抛出RuntimeException
	 */
	public boolean saveTextStr(String filename, String Text, Context context) {
		// 以txt格式份保存
		try {
			File text = new File(context.getFilesDir(), filename);
			FileOutputStream out = new FileOutputStream(text);
			// getBytes uses the platform default charset, and an existing file is overwritten
			// rather than appended to.
			out.write(Text.getBytes());
			out.close();
			return true;
		} catch (Exception e) {
			throw new RuntimeException();
		}
	}

	/**
	 * 读取应用files目录下txt文件的第一行内容
	 * 
	 * @param filename
	 * @param context
	 * @return
	 */
	public String getTxtFileStr(String filename, Context context) {
		String fileStr = "";
		try {
			File readTextFile = new File(context.getFilesDir(), filename);
			FileInputStream fis = new FileInputStream(readTextFile);
			BufferedReader br = new BufferedReader(new InputStreamReader(fis));
			// Only the first line is read; an empty file makes readLine return null, so null is
			// returned, while a missing file ends in the catch and yields an empty string.
			fileStr = br.readLine();
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
			fileStr = "";
		}
		return fileStr;
	}

	/**
	 * 判断文件是否存在,给带目录的什么txt img均可
	 * 
	 * @param filename
	 * @param context
	 * @return
	 */
	public boolean fileIsExists(String filename, Context context) {
		boolean isTrue = false;
		try {
			File file = new File(context.getFilesDir().toString(), filename);
			if (file.exists()) {
				isTrue = true;
			} else {
				isTrue = false;
			}
		} catch (Exception e) {
			isTrue = false;
		}
		return isTrue;
	}

	/**
	 * 判断路径是否存在
	 * 
	 * @param filePath
	 * @return
	 */
	public boolean fileIsExists(String filePath) {
		boolean isTrue = false;
		try {
			File file = new File(filePath);
			if (file.exists()) {
				isTrue = true;
			} else {
				isTrue = false;
			}
		} catch (Exception e) {
			isTrue = false;
		}
		return isTrue;
	}

	/***
	 * 删除对应文件名的文件
	 * 
	 * @param context
	 * @param filename
	 */
	public void deleteFile(String filename, Context context) {
		File file = new File(context.getFilesDir(), filename);
		// delete's result is ignored, so a missing file or a failed delete passes without notice.
		file.delete();

	}

	/**
	 * 根据文件路径删除文件
	 * 
	 * @param filePath
	 */
	public void deleteFile(String filePath) {
		File file = new File(filePath);
		file.delete();
	}

	/**
	 * 检查img文件最后修改日期是否超过指定日期
	 * 
	 * @param filename
	 * @param Criteria
	 *            week day hour minutes seconds
	 * @param Duration
	 *            时间跨度
	 * @param context
	 * @return
	 */
	public boolean ifFileExpiredForImg(String filename, String Criteria,
			int Duration, Context context) {
		boolean isOverTime = true;
		try {
			// The directory string and filename are joined with no separator, so filename must
			// start with one, e.g. "/cache.png".
			File file = new File(context.getFilesDir() + filename);
			Date fileDate = new Date(file.lastModified());
			// 当前时刻
			Date logDate = new Date();
			// lastModified is 0 for a missing file, which makes Overtime the whole current epoch
			// time; the exists check below treats that case as expired anyway.
			long Overtime = logDate.getTime() - fileDate.getTime();
			if (!file.exists()) {// 文件不存在更新
				isOverTime = true;
			} else {
				// A Criteria other than week, day, hour, minutes or seconds matches no branch and
				// leaves isOverTime true.
				if ("week".equals(Criteria)) {
					Overtime = Overtime / 1000 / 60 / 60 / 24 / 7;// 将超时时间转换成周
					if (Overtime > Duration) {
						isOverTime = true;
					} else {
						isOverTime = false;// 如果不超时
					}
				} else if ("day".equals(Criteria)) {
					// Units come from integer division: 200,000,000 ms gives 200000 s, 3333 min,
					// 55 h and 2 days, so with Duration 2 and "day" the test 2 > 2 is false and
					// the file is not expired.
					Overtime = Overtime / 1000 / 60 / 60 / 24;// 将超时时间转换成天
					if (Overtime > Duration) {
						isOverTime = true;
					} else {
						isOverTime = false;// 如果不超时
					}
				} else if ("hour".equals(Criteria)) {
					Overtime = Overtime / 1000 / 60 / 60;// 将超时时间转换成小时
					if (Overtime > Duration) {
						isOverTime = true;
					} else {
						isOverTime = false;// 如果不超时
					}
				} else if ("minutes".equals(Criteria)) {
					Overtime = Overtime / 1000 / 60;// 将超时时间转换成分钟
					if (Overtime > Duration) {
						isOverTime = true;
					} else {
						isOverTime = false;// 如果不超时
					}
				} else if ("seconds".equals(Criteria)) {
					Overtime = Overtime / 1000;// 将超时时间转换成秒数
					if (Overtime > Duration) {
						isOverTime = true;
					} else {
						isOverTime = false;// 如果不超时
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			isOverTime = true;
		}
		return isOverTime;
	}

	public boolean imgIsExists(String filename, Context context) {
		boolean isTrue = false;
		try {
			// Looks the name up as a classpath resource under /assets/, not through the context's
			// AssetManager; the stream is closed at once because only its presence counts.
			InputStream temp = this.getClass().getResourceAsStream(
					"/assets/" + filename);
			if (temp != null) {
				temp.close();
				isTrue = true;
			} else {
				isTrue = false;
			}
		} catch (Exception e) {
			isTrue = false;
		}
		return isTrue;
	}

	private byte[] InputStreamToByte(InputStream is) throws IOException {
		ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
		int ch;
		// Copies one byte per read() call until it returns -1; the input stream is left open for
		// the caller.
		while ((ch = is.read()) != -1) {
			bytestream.write(ch);
		}
		byte imgdata[] = bytestream.toByteArray();
		bytestream.close();
		return imgdata;
	}

	/**
	 * 返回已经存在的图片
	 * 
	 * @param context
	 * @param fileName
	 * @return
	 */
	public Drawable getImg(Context context, String fileName) {
		// fileName is appended directly to the directory string; decodeFile returns null for a
		// missing or undecodable file, and the drawable then wraps that null.
		Bitmap bitmap = BitmapFactory.decodeFile(context.getFilesDir()
				.toString() + fileName);
		return new BitmapDrawable(bitmap);
	}

	/**
	 * 保存img文件到指定文件
	 * 
	 * @param context
	 * @param bm
	 * @param fileName
	 */
	public void saveImgFile(Context context, Bitmap bm, String fileName) {
		// The files directory string has no trailing separator, so fileName needs a leading one;
		// an IOException is printed and not reported to the caller.
		String myCaptureFilePath = context.getFilesDir().toString();
		try {
			saveImg(myCaptureFilePath, bm, fileName);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存img文件到指定文件
	 * 
	 * @param context
	 * @param bm
	 * @param fileName
	 * @param path
	 *            e.g."/xxx/xxx/xxx"
	 */
	public void saveImgFile(Context context, Bitmap bm, String fileName,
			String path) {
		try {
			saveImg(path, bm, fileName);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void saveImg(String myCaptureFilePath, Bitmap bm, String fileName)
			throws IOException {
		File dirFile = new File(myCaptureFilePath);
		if (!dirFile.exists()) {
			// mkdir creates only the last directory level, so the parent of myCaptureFilePath must
			// already exist.
			dirFile.mkdir();
		}
		File myCaptureFile = new File(myCaptureFilePath + fileName);
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(myCaptureFile));
		// The format follows a ".jpg" substring anywhere in the name, so "a.jpg.png" is written as
		// JPEG and ".jpeg" as PNG; PNG ignores the quality of 100.
		if (fileName.contains(".jpg")) {
			bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
		} else {
			bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
		}
		bos.flush();
		bos.close();
	}

	public void isDirExist(String dirName) {
		// Creates at most one directory level under SDCardRoot; a path that already exists is left
		// alone.
		File file = new File(SDCardRoot + dirName + File.separator);
		if (!file.exists()) {
			file.mkdir();
		}

	}
}
