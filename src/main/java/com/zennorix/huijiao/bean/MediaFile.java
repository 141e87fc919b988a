/*
 * Describes a media file stored in an ORMLite table, with its name, durations, local and network
 * addresses, position and save time. FILE_NAME and POSTITION name the columns of two of these
 * fields, and toString gives a one-line dump for logging.
 */
package com.zennorix.huijiao.bean;

import com.j256.ormlite.field.DatabaseField;

public class MediaFile {
	/**
	 * These strings equal the field names fileName and filePosition, which ORMLite uses as column
	 * names by default; renaming either field means changing the matching string.
	 */
	public static String FILE_NAME = "fileName";
	public static String POSTITION = "filePosition";
	/**
	 * The database assigns this key on insert, so a new MediaFile should leave id at 0 and read it
	 * back after it is created.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String fileName;
	/**
	 * The total duration is a float while the target duration is a long, so the two have different
	 * precision and cannot be compared without converting one of them.
	 */
	@DatabaseField
	private float totalDurcationTime;
	@DatabaseField
	private long targetDurcationTime;
	@DatabaseField
	private String fileNativeAdress;
	@DatabaseField
	private String fileNetAdress;
	@DatabaseField
	private int filePosition;
	/**
	 * Saved as a long in the database; toString does not include it.
	 */
	@DatabaseField
	private long saveFileTime;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public float getTotalDurcationTime() {
		return totalDurcationTime;
	}

	public void setTotalDurcationTime(float totalDurcationTime) {
		this.totalDurcationTime = totalDurcationTime;
	}

	public long getTargetDurcationTime() {
		return targetDurcationTime;
	}

	public void setTargetDurcationTime(long targetDurcationTime) {
		this.targetDurcationTime = targetDurcationTime;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getFilePosition() {
		return filePosition;
	}

	public void setFilePosition(int filePosition) {
		this.filePosition = filePosition;
	}

	public long getSaveFileTime() {
		return saveFileTime;
	}

	public void setSaveFileTime(long saveFileTime) {
		this.saveFileTime = saveFileTime;
	}

	public String getFileNativeAdress() {
		return fileNativeAdress;
	}

	public void setFileNativeAdress(String fileNativeAdress) {
		this.fileNativeAdress = fileNativeAdress;
	}

	public String getFileNetAdress() {
		return fileNetAdress;
	}

	public void setFileNetAdress(String fileNetAdress) {
		this.fileNetAdress = fileNetAdress;
	}

	/**
	 * Builds a string that starts with a space and leaves out id and saveFileTime, for example "
	 * filePosition:2 fileName:a.mp3 ...".
	 */
	@Override
	public String toString() {
		String memberFildsInfo = "";
		memberFildsInfo += " filePosition:" + filePosition;
		memberFildsInfo += " fileName:" + fileName;
		memberFildsInfo += " totalDurcationTime:" + totalDurcationTime;
		memberFildsInfo += " targetDurcationTime:" + targetDurcationTime;
		memberFildsInfo += " fileNativeAdress:" + fileNativeAdress;
		memberFildsInfo += " fileNetAdress:" + fileNetAdress;
		return memberFildsInfo;
	}
	
}
