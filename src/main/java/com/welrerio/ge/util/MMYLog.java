/*
 * Wraps android.util.Log; errors are logged as the throwable's text plus its stack trace.
 */
package com.welrerio.ge.util;

import android.util.Log;

/** 日志工具: 写到android.util.Log */
public class MMYLog {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, Throwable e) {
		Log.e(tag, e.toString(), e);
	}
}
