/*
 * Holds four integer counters of evaluation activity, and toString prints them for logging.
 */
package com.zennorix.huijiao.bean;

/**
 * 评价信息
 */
public class EvaluationInfo {
	private int evaluationCallTime; // 已经评价的通话时长
	private int evaluationTopTimes; // 置顶次数
	private int evaluationValidTimes; // 总共有效次数
	private int evaluationAddFlower; // 加鲜花次数


	/**
	 * An explicit no-argument constructor, so instances can be created empty and then filled
	 * through the setters; all counters start at 0.
	 */
	public EvaluationInfo() {
	}



	public int getEvaluationCallTime() {
		return evaluationCallTime;
	}

	public void setEvaluationCallTime(int evaluationCallTime) {
		this.evaluationCallTime = evaluationCallTime;
	}

	public int getEvaluationTopTimes() {
		return evaluationTopTimes;
	}

	public void setEvaluationTopTimes(int evaluationTopTimes) {
		this.evaluationTopTimes = evaluationTopTimes;
	}

	public int getEvaluationValidTimes() {
		return evaluationValidTimes;
	}

	public void setEvaluationValidTimes(int evaluationValidTimes) {
		this.evaluationValidTimes = evaluationValidTimes;
	}

	public int getEvaluationAddFlower() {
		return evaluationAddFlower;
	}

	public void setEvaluationAddFlower(int evaluationAddFlower) {
		this.evaluationAddFlower = evaluationAddFlower;
	}

	/**
	 * Prints all four counters by field name, for example "EvaluationInfo [evaluationCallTime=0,
	 * ...]".
	 */
	@Override
	public String toString() {
		return "EvaluationInfo [evaluationCallTime=" + evaluationCallTime
				+ ", evaluationTopTimes=" + evaluationTopTimes
				+ ", evaluationValidTimes=" + evaluationValidTimes
				+ ", evaluationAddFlower=" + evaluationAddFlower + "]";
	}


}
