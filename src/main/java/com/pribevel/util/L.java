/*
 * Error-level logging under one tag that prints only in debug builds; String.valueOf lets null or
 * any object be passed.
 */
package com.pribevel.util;

import android.util.Log;

import com.pribevel.BuildConfig;

/**
 * 日志,只在调试版本输出
 */
public class L {

	private static final String TAG = "pribevel";

	public static void e(Object msg) {
		if (BuildConfig.DEBUG) {
			Log.e(TAG, String.valueOf(msg));
		}
	}
}
