/*
 * A serializable holder for one hotline room: its id, a live or ended status, and whether the
 * current user is a viewer. It is not mapped to the database.
 */
package com.zennorix.huijiao.bean;

import java.io.Serializable;

/**
 * 热线房间信息
 *
 */
public class HotLineInfo implements Serializable {
	private static final long serialVersionUID = -124429051118770619L;

	/**
	 * Only statuses 2 and 3 are named; the field accepts any int.
	 */
	public static final int STATUS_LIVING = 2;//热线房间直播中

	public static final int STATUS_OVER = 3;//热线房间直播结束

	private long hotlineLiveId;//热线房间ID
	
	private int status;//热线房间状态

	private boolean isViewer;
	
	public long getHotlineLiveId() {
		return hotlineLiveId;
	}

	public void setHotlineLiveId(long hotlineLiveId) {
		this.hotlineLiveId = hotlineLiveId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isViewer() {
		return isViewer;
	}

	public void setViewer(boolean isViewer) {
		this.isViewer = isViewer;
	}
}
