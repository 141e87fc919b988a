/*
 * Holds one canvas background entry: the image location, whether it belongs to the local user, and
 * a timestamp used to place it in the background list.
 */
package com.zennorix.huijiao.call.tuya;

public class BackgroundItem {
	private String url;
	private boolean isMine;
	//时间戳，用于背景排序
	private long timeStamp;
    
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public boolean isMine() {
		return isMine;
	}
	public void setMine(boolean isMine) {
		this.isMine = isMine;
	}
	public long getTimeStamp() {
		return timeStamp;
	}
	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}
}
