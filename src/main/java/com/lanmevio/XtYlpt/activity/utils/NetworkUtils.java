/*
 * Reports whether the device has an active network that ConnectivityManager marks as available;
 * with no active network the result is false.
 */
package com.lanmevio.XtYlpt.activity.utils;

import android.content.Context;
import android.net.ConnectivityManager;

public class NetworkUtils {

	/**
	 * 判断是否有网络
	 * @param context
	 * @return
	 */
	public static boolean isNetWorking(Context context) {
		ConnectivityManager cwjManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE); 
		if (cwjManager.getActiveNetworkInfo() != null) {
			return cwjManager.getActiveNetworkInfo().isAvailable();
		}

		return false;
	}

}
