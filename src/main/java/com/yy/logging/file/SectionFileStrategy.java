/*
 * Chooses the file each log line goes to, named logName_year_MM_dd_HH_mm.txt in logDir, and
 * rotates it on size, age or deletion. getFile runs once per written line, and three countdowns
 * ration the costly checks: fileCheckCountdown for existence, sizeCheckCountdown for length and
 * rotateCheckCountdown for elapsed time. A rotation rebuilds the name from the clock and yields a
 * new File only when that name differs, unless createNewFileForce forces it.
 */
package com.yy.logging.file;

import com.zennorix.huijiao.utils.StringUtils;
import com.yy.log.LogUtils;

import java.io.File;
import java.util.Calendar;

public class SectionFileStrategy implements FileStrategy {
	/**
	 * Above this many whole megabytes, the size is rechecked every 100 calls instead of every 300.
	 */
	private static int sizeLimitMb = 1;// 文件大小阈值，超过后频繁检查

	/**
	 * One hour is 3,600,000 ms, so three intervals, the expiry span, come to 10,800,000 ms.
	 */
	private static int rotationIntervalMs = 1000 * 60 * 60;// 时间周期，1小时

	private String logDir;

	private String logName;

	private String currentFileName;

	private File currentFile;

	// 新旧文件切换条件，当前日期，同上次的各个字段有不一致时，认为是新的一段时间，需要新的文件来记录
	private int[] lastDateFields = new int[5];
	/**
	 * Wall-clock creation time of the current file. checkFileSize rotates once the clock leaves
	 * the range from this to expireTime.
	 */
	private long lastCreateTime;
	private long expireTime;

	private int rotateCheckCountdown = 150;
	private int sizeCheckCountdown;
	private int fileCheckCountdown = 150;

	private Calendar calendar = Calendar.getInstance();

	// 时间戳转变为需要时间
	private int[] toDateFields(long time) {
		int[] dateFields = new int[5];
		calendar.setTimeInMillis(time);
		dateFields[0] = calendar.get(Calendar.YEAR);
		dateFields[1] = calendar.get(Calendar.MONTH) + 1; // 月份 从0开始计
		dateFields[2] = calendar.get(Calendar.DAY_OF_MONTH);
		dateFields[3] = calendar.get(Calendar.HOUR_OF_DAY);
		dateFields[4] = calendar.get(Calendar.MINUTE);
		return dateFields;
	}

	// 产生文件名字符串
	private String buildFileName(int[] dateFields) {
		// Any differing field, down to the minute, yields a new name, and an empty current name
		// always does.
		boolean needChangeFile = StringUtils.isEmpty(currentFileName);
		if (!needChangeFile) {
			if (dateFields[0] != lastDateFields[0]) {
				needChangeFile = true;
			}
			if (dateFields[1] != lastDateFields[1]) {
				needChangeFile = true;
			}
			if (dateFields[2] != lastDateFields[2]) {
				needChangeFile = true;
			}
			if (dateFields[3] != lastDateFields[3]) {
				needChangeFile = true;
			}
			if (dateFields[4] != lastDateFields[4]) {
				needChangeFile = true;
			}

		}
		if (needChangeFile) {
			lastDateFields = dateFields;
			// Month, day, hour and minute are zero-padded to two digits: month 3 gives _03 and
			// month 11 gives _11.
			StringBuilder name = new StringBuilder(logName + "_" + lastDateFields[0]);
			if (lastDateFields[1] > 9) {
				name.append("_").append(lastDateFields[1]);
			} else {
				name.append("_").append("0").append(lastDateFields[1]);
			}

			if (lastDateFields[2] > 9) {
				name.append("_").append(lastDateFields[2]);
			} else {
				name.append("_").append("0").append(lastDateFields[2]);
			}

			if (lastDateFields[3] > 9) {
				name.append("_").append(lastDateFields[3]);
			} else {
				name.append("_").append("0").append(lastDateFields[3]);
			}

			if (lastDateFields[4] > 9) {
				name.append("_").append(lastDateFields[4]);
			} else {
				name.append("_").append("0").append(lastDateFields[4]);
			}

			name.append(".").append("txt");

			return name.toString();
		}
		return currentFileName;
	}

	@Override
	public void updatePath(String logDir, String logName) {
		// The same directory and name keep the current file. Otherwise state is cleared, so the
		// next getFile builds a file under the new path.
		if (LogUtils.equal(logDir, this.logDir) && LogUtils.equal(logName, this.logName)) {
			return;
		}
		currentFileName = null;
		currentFile = null;
		this.logDir = logDir;
		this.logName = logName;
		lastDateFields[0] = 0;
	}

	@Override
	public File getFile() {
		if (currentFile != null) {
			// Once the countdown reaches zero, existence is checked on every call until switchFile
			// resets it to 150.
			if (fileCheckCountdown > 0) {
				fileCheckCountdown--;
			}else if(!currentFile.exists()){
				fileCheckCountdown = 150;
				currentFileName = null;
				currentFile = null;
				// Clearing this state makes rotateFile below build a name and recreate the missing
				// file.
				lastDateFields[0] = 0;
			}
		}
		if (currentFile == null) {
			if (LogUtils.isEmpty(logDir) || LogUtils.isEmpty(logName)) {
				// Thrown while updatePath has not yet supplied both values.
				throw new RuntimeException("SectionFileStrategylogDir and logName must be not empty!");
			}
			rotateFile();
		}
		checkFileSize();
		return currentFile;
	}

	private void checkFileSize() {
		boolean check = true;
		if (sizeCheckCountdown <= 0) {
			// Shifting the byte count down gives whole megabytes: 4,194,303 bytes gives 3, and
			// 4,194,304 gives 4.
			long length = currentFile.length() >>> 20;
			// If the rebuilt name is unchanged, the file is kept and the countdown stays at or
			// below zero, so the size is checked again on the next call.
			if (length >= 4) {
				rotateFile();// 新产生一个文件。
				check = false;
			}else if (length > sizeLimitMb) {  
				// 文件接近文件大小上限，频繁检查
				sizeCheckCountdown = 100; 
			} else {
				sizeCheckCountdown = 300; // 文件大小未在阈值附近，降低检查频率
			}
		} else {
			sizeCheckCountdown--;
		}
		if (check) {
			if (rotateCheckCountdown > 0) {
				rotateCheckCountdown--;
			} else {
				long currentTime = System.currentTimeMillis();
				// A clock reading earlier than the file's creation, such as one set backwards,
				// also counts as expired.
				if (currentTime < 0 || currentTime < lastCreateTime
						|| currentTime > expireTime
						) {
					rotateFile();
				}
			}
		}
	}

	@Override
	public File createNewFileForce() {
		updateFile(true);
		return currentFile;
	}

	private boolean rotateFile() {
		return updateFile(false);
	}

	private boolean updateFile(boolean force) {
		long currentTime = System.currentTimeMillis();
		String name = buildFileName(toDateFields(currentTime));
		boolean fileChanged = switchFile(name, force);
		if (fileChanged) {
			lastCreateTime = currentTime;
			expireTime = lastCreateTime + (rotationIntervalMs*3);// 过期时间为三个周期
			// The countdown takes the 150 that switchFile has just set.
			rotateCheckCountdown = fileCheckCountdown;
		}
		return fileChanged;
	}

	private boolean switchFile(String newFileName, boolean forceChange) {
		// 文件切换的条件是文件名变化了
		if (LogUtils.equal(newFileName, currentFileName) && !forceChange) {
			return false;
		}
		currentFileName = newFileName;
		// A forced switch within the same minute gives a new File object for the same path.
		currentFile = new File(logDir, currentFileName);
		LogUtils.ensureFileExist(currentFile);
		// Zero makes the next checkFileSize measure the new file at once.
		sizeCheckCountdown = 0;
		fileCheckCountdown = 150;
		return true;
	}

}
