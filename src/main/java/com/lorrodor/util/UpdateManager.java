/*
 * Static getVersionName reads the installed version name through PackageManager; an instance bound
 * to a context shows the update prompt, whose confirm button opens the service's download page in
 * a viewer.
 */
package com.lorrodor.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * 版本更新：读取当前版本名，发现新版本时提示下载。
 */
public class UpdateManager {

	Context context;

	public UpdateManager(Context context) {
		this.context = context;
	}

	/**
	 * 当前安装的版本名(AndroidManifest的versionName)，读不到时为""
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package yields "" instead of an exception.
			return "";
		}
	}

	/**
	 * 提示有新版本，"立即更新"打开下载页
	 */
	public void showNoticeDialog(String message) {
		// The context must be able to show dialogs, such as an Activity; an AlertDialog needs a
		// window token that an application context lacks.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("软件版本更新");
		builder.setMessage(message);
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(UrlHelp.WEB_SERVICE_IP + "download/"));
				context.startActivity(intent);
			}
		});
		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
