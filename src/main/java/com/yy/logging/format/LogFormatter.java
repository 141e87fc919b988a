/*
 * Turns the parts of one log call into the text to write. LocalFilePrinter skips null or empty
 * results.
 */
package com.yy.logging.format;

public interface LogFormatter {

	public String log(String flag, long currentTime, String threadName, String tag, Throwable tr, String format, Object... args);
}
