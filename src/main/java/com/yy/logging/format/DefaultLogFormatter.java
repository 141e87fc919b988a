/*
 * Turns one log call into text: time, thread name, the flag immediately followed by the tag, the
 * message, and a stack trace when a Throwable is given. An example is "12:00:01.250 main D/:Net:
 * connected". One StringBuilder is reused across calls and emptied after each.
 */
package com.yy.logging.format;

import android.util.Log;

import com.yy.log.LogUtils;

public class DefaultLogFormatter implements LogFormatter {

	private static final String processPrefix = android.os.Process.myPid() + "-";
	private StringBuilder buffer = new StringBuilder();
	private TimeFormatter timeFormatter;

	public DefaultLogFormatter(TimeFormatter timeFormatter) {
		this.timeFormatter = timeFormatter;
	}

	public DefaultLogFormatter() {
		this(null);
	}

	@Override
	public String log(String flag, long currentTime, String threadName, String tag, Throwable tr, String format, Object... args) {
		// A default TimeFormatter is created lazily when none was given.
		if (timeFormatter == null) {
			timeFormatter = new TimeFormatter();
		}
		buffer.append(timeFormatter.getDateAndTime(currentTime))
				.append(" ").append(threadName).append(" ").append(flag).append(tag).append(": ").append(LogUtils.createMessage(format, args))
				.append('\n');

		if (tr != null) {
			buffer.append(" Exception occurs at ").append(Log.getStackTraceString(tr)).append('\n');
		}
		String log = buffer.toString();
		buffer.delete(0, buffer.length());
		return log;
	}

}
