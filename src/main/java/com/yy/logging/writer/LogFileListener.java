/*
 * Receives the absolute path of the new log file after LocalFilePrinter switches files.
 */
package com.yy.logging.writer;

public interface LogFileListener {

	  void onLogFileChanged(String currentFilePath);
}
