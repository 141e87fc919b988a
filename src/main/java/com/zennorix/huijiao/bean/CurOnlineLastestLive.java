/*
 * Holds one currently live hotline stream: the live id, the host's user id and name, a thumbnail
 * URL and a description.
 */
package com.zennorix.huijiao.bean;

/**
 * 当前在线最新直播（热线直播）
 */
public class CurOnlineLastestLive {
	/**
	 * Identifies the live session, which is separate from hostUserId, the id of the user who hosts
	 * it.
	 */
	private int hotlineLiveId;
	private int hostUserId;
	private String hostName;
	private String smallUrl;
	private String desc;

	public int getHotlineLiveId() {
		return hotlineLiveId;
	}

	public void setHotlineLiveId(int hotlineLiveId) {
		this.hotlineLiveId = hotlineLiveId;
	}

	public int getHostUserId() {
		return hostUserId;
	}

	public void setHostUserId(int hostUserId) {
		this.hostUserId = hostUserId;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getSmallUrl() {
		return smallUrl;
	}

	public void setSmallUrl(String smallUrl) {
		this.smallUrl = smallUrl;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
