/*
 * Sends a message straight to the Android system log at the level named by flag. A flag that is
 * not one of the five constants below, compared by reference, produces no output.
 */
package com.yy.logging;

import android.util.Log;

import com.yy.log.LogUtils;

/**
 * 直接输出到系统日志的日志类。
 */
public class Logger2 {
	public static void log(String flag, String tag, Throwable tr, String format, Object... args) {

		// flag外部传来的是一个常量，这里可以使用==
		if (flag == "D/:") {
			Log.d(tag, LogUtils.createMessage(format, args), tr);
		} else if (flag == "V/:") {
			Log.v(tag, LogUtils.createMessage(format, args), tr);
		} else if (flag == "I/:") {
			Log.i(tag, LogUtils.createMessage(format, args), tr);
		} else if (flag == "W/:") {
			Log.w(tag, LogUtils.createMessage(format, args), tr);
		} else if (flag == "E/:") {
			Log.e(tag, LogUtils.createMessage(format, args), tr);
		}
	}
}
