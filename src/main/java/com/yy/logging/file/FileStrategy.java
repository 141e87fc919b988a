/*
 * Decides which file log output goes to. createNewFileForce switches file even when no check
 * requires it.
 */
package com.yy.logging.file;

import java.io.File;

public interface FileStrategy {
	void updatePath(String logDir, String logName);

	File getFile();

	File createNewFileForce();
}
