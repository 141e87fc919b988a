/*
 * Holds evaluation statistics for each of three call modes: select, direct and random. Each mode
 * has a pair of fields, a "Time" field for the call duration already evaluated and a "Times" field
 * for the number of evaluations.
 */
package com.zennorix.huijiao.bean;

/**
 * 评价赞喜欢我的人Config信息
 */
public class EvalutionLikesConfig {
	/**
	 * The singular "Time" fields hold durations, while the plural "Times" fields hold counts; the
	 * two differ by one letter, so pick the right one.
	 */
	private int selectCallTime; // 定向呼叫已经评价的通话时长
	private int directCallTime; // 直接呼叫已经评价的通话时长
	private int randomCallTime; // 随机呼叫已经评价的通话时长
	
	private int selectCallTimes; // 定向呼叫评价总数
	private int directCallTimes; // 直接呼叫评价总数
	private int randomCallTimes; // 随机呼叫评价总数
	
	public int getSelectCallTime() {
		return selectCallTime;
	}

	public void setSelectCallTime(int selectCallTime) {
		this.selectCallTime = selectCallTime;
	}

	public int getDirectCallTime() {
		return directCallTime;
	}

	public void setDirectCallTime(int directCallTime) {
		this.directCallTime = directCallTime;
	}

	public int getRandomCallTime() {
		return randomCallTime;
	}

	public void setRandomCallTime(int randomCallTime) {
		this.randomCallTime = randomCallTime;
	}

	public int getSelectCallTimes() {
		return selectCallTimes;
	}

	public void setSelectCallTimes(int selectCallTimes) {
		this.selectCallTimes = selectCallTimes;
	}

	public int getDirectCallTimes() {
		return directCallTimes;
	}

	public void setDirectCallTimes(int directCallTimes) {
		this.directCallTimes = directCallTimes;
	}

	public int getRandomCallTimes() {
		return randomCallTimes;
	}

	public void setRandomCallTimes(int randomCallTimes) {
		this.randomCallTimes = randomCallTimes;
	}

	/**
	 * Prints all six fields, the durations first and then the counts.
	 */
	@Override
	public String toString() {
		return "EvalutionLikesConfig [selectCallTime=" + selectCallTime
				+ ", directCallTime=" + directCallTime + ", randomCallTime="
				+ randomCallTime + ", selectCallTimes=" + selectCallTimes
				+ ", directCallTimes=" + directCallTimes + ", randomCallTimes="
				+ randomCallTimes + "]";
	}


}
