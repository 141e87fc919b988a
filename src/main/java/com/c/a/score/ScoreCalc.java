package com.c.a.score;

import com.c.a.SmartDnsConstants;

/**
 * Holds one score that each new round-trip time sample updates.
 */
public interface ScoreCalc {

	/**
	 * 获取分数
	 * @return 分数
	 */
	public long getScore(); //获取分数
	
	/**
	 * 设置分数
	 * @param score 分数
	 */
	public void setScore(long score);
	
	/**
	 * 根据新样本计算分数
	 * @param sample 样本 @see com.c.a.SmartDnsConstants.RttSample
	 */
	public void addRtt(SmartDnsConstants.RttSample sample);
}
