/*
 * Reports whether the device has a connected active network, and opens the system wireless
 * settings screen so the user can turn one on.
 */
package com.pribevel.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * 网络状态
 */
public class NetUtils {

	/**
	 * 是否已连接网络
	 */
	public static boolean isConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no default network, so null counts as
		// not connected.
		return info != null && info.isConnected();
	}

	/**
	 * 打开系统的网络设置
	 */
	public static void openSetting(Activity activity) {
		activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}
