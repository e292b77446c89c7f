/*
 * Static helpers for the storage root, file existence, file names taken from URLs, and a launcher
 * shortcut that starts SplashScreen. sdcard and getSdcard both return null whenever storage is not
 * mounted, so callers must check for that.
 */
package com.lanmevio.XtYlpt.activity.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.lanmevio.XtYlpt.activity.R;
import com.lanmevio.XtYlpt.activity.SplashScreen;

import java.io.File;

public class SystemUtils {

	/**
	 * SD卡目录，未挂载时为null
	 */
	public static File sdcard() {
		// Only MEDIA_MOUNTED counts; read-only, removed or unmounted storage all give null.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory();
		}
		return null;
	}

	/**
	 * SD卡路径，未挂载时为null
	 */
	public static String getSdcard() {
		File sd = sdcard();
		return sd == null ? null : sd.getAbsolutePath();
	}

	public static boolean isExist(String path) {
		return path != null && new File(path).exists();
	}

	/**
	 * 地址最后一段作为文件名
	 */
	public static String getFileName(String url) {
		// Takes the text after the last '/': "dl/apps/a.apk" gives "a.apk", a string with no '/'
		// comes back whole, and a trailing '/' gives "".
		return url.substring(url.lastIndexOf('/') + 1);
	}

	/**
	 * 创建桌面快捷方式
	 */
	public static void addSelfShortcut(Activity activity) {
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.getString(R.string.app_name));
		// Asks the launcher not to add a second shortcut under the same name.
		shortcut.putExtra("duplicate", false);
		Intent launch = new Intent(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		launch.setClass(activity, SplashScreen.class);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(activity, R.drawable.icon));
		activity.sendBroadcast(shortcut);
	}
}
