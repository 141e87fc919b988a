/*
 * Contract for a log sink: format and write a line, set the target directory and name, report the
 * current file, and control buffering and flushing.
 */
package com.yy.logging;

import com.yy.logging.writer.LogFileListener;

public interface Printer {

	void log(String flag, long currentTime, String threadName, String tag, Throwable tr, String format, Object... args);

	void updatePath(String logDir, String logName);

	String getCurrentLogFilePath();

	void setListener(LogFileListener listener);

	void setBuffered(boolean isBuffered);

	void flush(boolean force);
}
