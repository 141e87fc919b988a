/*
 * Live-room list item that extends HotLineList.HotLine with room fields: a live id, a direct type
 * id, an optional label list, a room type, an entry source and a mock flag. Every field is a plain
 * getter/setter pair except the live id setter, which also writes the inherited id.
 */
package com.zennorix.huijiao.hotline.live.interactor.liveresponse;

import android.support.annotation.Nullable;

import com.zennorix.huijiao.hotline.bean.HotLineList;

import java.util.List;

public class AudioLiveItem extends
		HotLineList.HotLine {
	private int hotlineLiveId;
	private int hotlineDirectTypeId;
	/**
	 * May be null when no labels are present, so readers must check before iterating.
	 */
	@Nullable
	private List<AudioLiveLabel> labelList;
	private int roomType;//房间类型
	private int liveEnterSrc;//入口区分
	private boolean isMock;// 是否为mock的数据


	public int getHotlineLiveId() {
		return hotlineLiveId;
	}

	public void setHotlineLiveId(int hotlineLiveId) {
		// Also writes the inherited liveId, so code reading either accessor sees the same id once
		// this setter has run.
		setLiveId(hotlineLiveId);
		this.hotlineLiveId = hotlineLiveId;
	}

	public int getHotlineDirectTypeId() {
		return hotlineDirectTypeId;
	}

	public void setHotlineDirectTypeId(int hotlineDirectTypeId) {
		this.hotlineDirectTypeId = hotlineDirectTypeId;
	}

	@Nullable
	public List<AudioLiveLabel> getLabelList() {
		return labelList;
	}

	public void setLabelList(@Nullable List<AudioLiveLabel> labelList) {
		this.labelList = labelList;
	}

	public int getRoomType() {
		return roomType;
	}

	public void setRoomType(int roomType) {
		this.roomType = roomType;
	}

	public int getLiveEnterSrc() {
		return liveEnterSrc;
	}

	public void setLiveEnterSrc(int liveEnterSrc) {
		this.liveEnterSrc = liveEnterSrc;
	}

	public boolean isMock() {
		return isMock;
	}

	public void setMock(boolean mock) {
		isMock = mock;
	}
}
