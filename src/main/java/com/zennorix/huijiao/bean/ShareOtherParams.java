/*
 * Holds five values of a shared item as plain properties, with no checks and no persistence
 * annotations, so nothing here is stored by ORMLite.
 */
package com.zennorix.huijiao.bean;

public class ShareOtherParams {
	 private int totalPlayNum;
	    private String url;
	    private String aacUrl;
	    private long callTime;
	    private int score;

	    /**
	     * This is the only constructor and it takes no arguments, so each field starts at 0 or
	     * null until its setter is called.
	     */
	    public ShareOtherParams()
	    {

	    }

	    public int getTotalPlayNum() {
	        return totalPlayNum;
	    }

	    public void setTotalPlayNum(int totalPlayNum) {
	        this.totalPlayNum = totalPlayNum;
	    }

	    public String getUrl() {
	        return url;
	    }

	    public void setUrl(String url) {
	        this.url = url;
	    }

	    public String getAacUrl() {
	        return aacUrl;
	    }

	    public void setAacUrl(String aacUrl) {
	        this.aacUrl = aacUrl;
	    }

	    public long getCallTime() {
	        return callTime;
	    }

	    public void setCallTime(long callTime) {
	        this.callTime = callTime;
	    }

	    public int getScore() {
	        return score;
	    }

	    public void setScore(int score) {
	        this.score = score;
	    }
}
