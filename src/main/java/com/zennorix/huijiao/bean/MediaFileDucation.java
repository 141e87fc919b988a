/*
 * Pairs an audio file's total duration (a float) with a long holding the remainder that the scan
 * did not reach.
 */
package com.zennorix.huijiao.bean;

/**
 * 媒体文件时长
 * */
public class MediaFileDucation {
	private float fileTotalTime;// 音频文件的总时长
	private long extifTime;// 没有被扫到的余数部分

	public long getExtifTime() {
		return extifTime;
	}

	public void setExtifTime(long extifTime) {
		this.extifTime = extifTime;
	}

	public float getFileTotalTime() {
		return fileTotalTime;
	}

	public void setFileTotalTime(float fileTotalTime) {
		this.fileTotalTime = fileTotalTime;
	}
}
