/*
 * Scores a target by an exponentially weighted average of RTT samples, starting from 1000. With
 * alpha 0.7, a sample of 100 moves 1000 to 730.
 */
package com.c.a.score;

import com.c.a.SmartDnsConstants;

public class EwmaScore implements ScoreCalc {
	public long score = 1000;
	public float alpha = 0.7f;
	
	@Override
	public long getScore() {
		return score;
	}
	
	@Override
	public void addRtt(SmartDnsConstants.RttSample sample) {
		// exponentially weighted moving average of the rtt samples
		score = (long)(score * alpha + (1.0f - alpha) * (sample.rtt));
	}
	
	@Override
	public void setScore(long score) {
		this.score = score;
	}
}
