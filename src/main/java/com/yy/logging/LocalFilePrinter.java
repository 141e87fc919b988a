/*
 * Writes formatted log lines to files chosen by a FileStrategy. By default this is a
 * SectionFileStrategy, with a BufferedFileWriter doing the writing and a DefaultLogFormatter
 * producing the text. For each log call the line is formatted and the strategy is asked for the
 * current file. If that File object differs from currentFile, a new underlying writer is opened
 * and the listener is told the new path before writing. currentFile is shared by log, switchFile,
 * flush and getCurrentLogFilePath, and becomes null when opening fails. With the default strategy,
 * updatePath must supply a directory and a name before the first log call, or getFile throws.
 */
package com.yy.logging;

import com.yy.log.LogUtils;
import com.yy.logging.file.FileStrategy;
import com.yy.logging.file.SectionFileStrategy;
import com.yy.logging.format.DefaultLogFormatter;
import com.yy.logging.format.LogFormatter;
import com.yy.logging.writer.AbstractFileWriter;
import com.yy.logging.writer.BufferedFileWriter;
import com.yy.logging.writer.LogFileListener;

import java.io.File;
import java.io.IOException;
import java.io.Writer;

public class LocalFilePrinter implements Printer {

	private FileStrategy strategy;
	private LogFormatter formatter;
	private AbstractFileWriter writer;
	private File currentFile;
	private LogFileListener listener;

	public LocalFilePrinter() {
		this(null, null, null);
	}

	private LocalFilePrinter(FileStrategy strategy, AbstractFileWriter writer, LogFormatter formatter) {

		if (strategy == null) {
			this.strategy = new SectionFileStrategy();
		} else {
			this.strategy = strategy;
		}

		if (writer == null) {
			this.writer = new BufferedFileWriter();
		} else {
			this.writer = writer;
		}

		if (formatter == null) {
			this.formatter = new DefaultLogFormatter();
		} else {
			this.formatter = formatter;
		}
	}

	@Override
	public void log(String flag, long currentTime, String threadName, String tag, Throwable tr, String format, Object... args) {

		// Null or empty formatted output is dropped before the strategy or writer is touched.
		String formatLog = formatter.log(flag, currentTime, threadName, tag, tr, format, args);
		if (formatLog != null && formatLog.length() > 0) {
			File newFile = strategy.getFile();
			if (newFile == null) {
				return;
			}
			// This compares references. The strategy returns the same File instance until it
			// switches, so any new instance triggers a reopen, even one for the same path.
			if (newFile != currentFile) {
				switchFile(newFile);
				// currentFile is null here when both the open and the forced-new-file fallback in
				// switchFile failed, so no event is sent.
				if (listener != null && currentFile != null) {
					listener.onLogFileChanged(currentFile.getAbsolutePath());
				}
			}
			try {
				writer.writer(formatLog, currentTime);
			} catch (IOException e) {
				Logger2.log("E/:", "LocalFilePrinter", e, " writer error %s", newFile.getAbsolutePath());
				// 应对错误，尝试重新打开文件。
				File tempFile = currentFile;
				// Reopens the current file after a write failure. The listener fires only if
				// switchFile had to fall back to a different, force-created file.
				switchFile(currentFile);
				if (listener != null && currentFile != null && tempFile != currentFile) {
					listener.onLogFileChanged(currentFile.getAbsolutePath());
				}
			}
		}
	}

	@Override
	public void updatePath(String logDir, String logName) {
		if (LogUtils.isEmpty(logDir) || LogUtils.isEmpty(logName)) {
			throw new RuntimeException("LocalFilePrinterlogDir and logName must be not empty!");
		}
		strategy.updatePath(logDir, logName);
	}

	@Override
	public String getCurrentLogFilePath() {
		// Returns an empty string, not null, before any file is open or after a failed switch.
		if (currentFile != null) {
			return currentFile.getAbsolutePath();
		} else {
			return "";
		}
	}

	@Override
	public void setListener(LogFileListener listener) {
		this.listener = listener;
	}

	@Override
	public void setBuffered(boolean isBuffered) {
		if (writer != null) {
			writer.setBuffered(isBuffered);
		}
	}

	/**
	 * On failure it retries once with a file the strategy creates by force. If both fail,
	 * currentFile ends up null and the previous underlying writer stays in place, because update
	 * runs only with a new writer.
	 */
	private void switchFile(File newFile) {
		if (newFile == null) {
			return;
		}
		ensureFile(newFile);
		Writer newWriter = null;
		try {
			currentFile = newFile;
			newWriter = writer.createWrite(currentFile);
		} catch (IOException e) {
			Logger2.log("E/:", "LocalFilePrinter", e, " updateNewFile error %s", newFile.getAbsolutePath());
			// 应对错误，尝试 产生新的文件，并写入文件。
			currentFile = null;
			File tempfile = createNewFile();
			if (tempfile != null) {
				try {
					currentFile = tempfile;
					newWriter = writer.createWrite(currentFile);
				} catch (IOException e1) {
					currentFile = null;
					Logger2.log("E/:", "LocalFilePrinter", e1, " updateNewFile error retry %s", tempfile.getAbsolutePath());
				}
			}
		}
		if (newWriter != null) {
			writer.update(newWriter);
		}
	}

	private void ensureFile(File file) {
		LogUtils.ensureFileExist(file);
	}

	/**
	 * 强制创建新文件
	 */
	private File createNewFile() {
		return strategy.createNewFileForce();
	}

	/**
	 * With createNew, the writer is synced first, then the strategy is asked for a forced new
	 * file, and the listener is notified if the File changed.
	 */
	@Override
	public void flush(boolean createNew) {
		if (writer != null) {
			try {
				writer.flush(createNew);
				if (createNew) {
					File tempFile = currentFile;
					switchFile(createNewFile());
					if (listener != null && currentFile != null && currentFile != tempFile) {
						listener.onLogFileChanged(currentFile.getAbsolutePath());
					}
				}
			} catch (IOException e) {
				// The error is written both into the log file through this printer, with time 0,
				// and to the system log.
				log("E/:", 0L, "", "LocalFilePrinter", e, " flush error" + (createNew ? "true" : "false"));
				Logger2.log("E/:", "LocalFilePrinter", e, " flush error" + (createNew ? "true" : "false"));
			}
		}
	}

}
