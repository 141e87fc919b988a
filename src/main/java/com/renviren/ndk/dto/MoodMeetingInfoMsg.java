/*
 * Same shape as MeetingInfoMsg plus a mood topic string; callId likewise has no setter.
 */
package com.renviren.ndk.dto;

public class MoodMeetingInfoMsg extends UiMsg {
    private int[] hostId;
	private long callId;
	private String moodTopic;
	public MoodMeetingInfoMsg(){}
    public MoodMeetingInfoMsg(int svrCode, int reason,int time, int[] hosts,String topic){
    	super(svrCode,reason,time);
    	hostId = hosts;
    	moodTopic = topic;
    }
    public long getCallId() {
		return callId;
	}
    public int[] getHostIdArr() {
		return hostId;
	}
	public String getMoodTopic() {
		return moodTopic;
	}
	
	/**
	 * Prints only the topic; host ids, callId and the base UiMsg fields are omitted.
	 */
	@Override
	public String toString() {
		return "MoodMeetingInfoMsg moodTopic="+moodTopic;
	}
}
