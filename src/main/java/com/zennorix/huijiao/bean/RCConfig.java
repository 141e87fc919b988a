/*
 * Holds three int settings, each read and written through a plain getter and setter with no
 * checks, so any int, including zero or a negative, is stored as given.
 */
package com.zennorix.huijiao.bean;

public class RCConfig {
	/**
	 * Each field reads 0 until its setter is called.
	 */
	private int rcMatchDelayTime;
	private int rcCallerHangUpDelayTime;
	private int rcCalleeHangUpDelayTime;
	
	public int getRcMatchDelayTime() {
		return rcMatchDelayTime;
	}
	public void setRcMatchDelayTime(int rcMatchDelayTime) {
		this.rcMatchDelayTime = rcMatchDelayTime;
	}
	public int getRcCallerHangUpDelayTime() {
		return rcCallerHangUpDelayTime;
	}
	public void setRcCallerHangUpDelayTime(int rcCallerHangUpDelayTime) {
		this.rcCallerHangUpDelayTime = rcCallerHangUpDelayTime;
	}
	public int getRcCalleeHangUpDelayTime() {
		return rcCalleeHangUpDelayTime;
	}
	public void setRcCalleeHangUpDelayTime(int rcCalleeHangUpDelayTime) {
		this.rcCalleeHangUpDelayTime = rcCalleeHangUpDelayTime;
	}
	
	
}
