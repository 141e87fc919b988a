/*
 * Static helpers for the logging package: formatting a message while falling back to the raw
 * format string, null-aware string comparison, naming the calling thread, and creating a file
 * together with its parent directories. The methods are independent of one another. The only
 * shared state is the main thread reference, which is cached on first use.
 */
package com.yy.log;

import android.os.Looper;

import com.zennorix.huijiao.utils.config.DebugConfig;
import com.yy.log.core.output.InnerLog;

import java.io.File;
import java.io.IOException;

public class LogUtils {

	/**
	 * Formatting happens only when at least one argument is given. If String.format throws, the
	 * raw format is returned, so createMessage("%d", "x") yields "%d" instead of failing.
	 */
	public static String createMessage(String format, Object... args) {
		try {
			if (args != null && args.length != 0) {
				return String.format(format, args);
			}
		} catch (Exception e) {
			if (DebugConfig.uriSwitchEnabled) {
				InnerLog.log("E/:", "Utils format error:", e, format);
			}
		}
		return format;
	}

	public static Boolean isEmpty(String string) {
		return string == null || string.equals("");
	}

	public static boolean equal(String str1, String str2) {
		return equal(str1, str2, false);
	}

	public static boolean equal(String str1, String str2, boolean ignoreCase) {
		if (str1 == null || str2 == null) {
			// Two nulls count as equal, while exactly one null gives false.
			return str1 == null && str2 == null;
		} else {
			if (ignoreCase) {
				return str1.equalsIgnoreCase(str2);
			} else {
				return str1.equals(str2);
			}
		}
	}

	private static Thread mainThread;

	/**
	 * 当前线程名
	 */
	public static String getCurrentThreadName() {
		// The main Looper's thread is looked up once and reused, so the later check is a plain
		// reference comparison.
		if (mainThread == null) {
			Looper mainLooper = Looper.getMainLooper();
			if (mainLooper != null) {
				mainThread = mainLooper.getThread();
			}
		}
		String tName;
		Thread thread = Thread.currentThread();
		if (mainThread == thread) {
			tName = "main";
		} else {
			if (thread.getName() != null && thread.getName().length() != 0) {
				tName = thread.getName();
			} else {
				// A thread with an empty name is shown by its numeric id instead.
				tName = String.valueOf(thread.getId());
			}
		}
		return tName;
	}

	/**
	 * 创建文件
	 * 
	 * @param path 文件路径
	 * @return boolean true: 创建成功
	 */
	public static boolean ensureFileExist(File path) {
		// Returns false both for a null path and for a file that already exists, so false does not
		// mean the file is missing.
		if (path != null && !path.exists()) {
			// 创建目录
			File parent = path.getParentFile(); // 得到上一级目录
			if (parent != null) {
				parent.mkdirs(); // 创建一个目录
			}

			// 创建文件
			try {
				path.createNewFile();
				return true;
			} catch (IOException e) {
				return false;
			}
		}
		return false;
	}
}
