/*
 * UiMsg naming the hosts of a meeting, with a callId that has no setter and so stays 0 unless set
 * outside Java code.
 */
package com.renviren.ndk.dto;

import java.util.Arrays;

public class MeetingInfoMsg extends UiMsg {

	private int[] hostId;
	private long callId;

	public MeetingInfoMsg(){}
	/**
	 * Forwards the three codes to the UiMsg constructor and keeps the hosts array by reference.
	 */
	public MeetingInfoMsg(int svrCode, int reason, int time, int[] hosts)
	{
		super(svrCode,reason,time);
		hostId = hosts;
	}

	public long getCallId() {
		return callId;
	}

	public int[] getHostIdArr() {
		return hostId;
	}

	@Override
	public String toString() {
		return "MeetingInfoMsg [hostId=" + Arrays.toString(hostId)
				+ ", callId=" + callId + "]";
	}

}
