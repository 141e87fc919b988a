/*
 * Response whose only own state is attentionList, a list of AudioLiveItem entries that callers set
 * and read directly; a copy constructor builds an instance holding its own copy of that list.
 */
package com.zennorix.huijiao.hotline.live.attention;

import com.zennorix.huijiao.hotline.live.interactor.liveresponse.AudioLiveItem;
import com.zennorix.network.httpresponse.Response;

import java.util.ArrayList;

public class AttentionListResponse extends Response {
	private ArrayList<AudioLiveItem> attentionList;

	public AttentionListResponse() {
	}

	/**
	 * Copies only attentionList, into a new ArrayList, so adding to or removing from one
	 * response's list leaves the other's alone; the items themselves are shared, and a null list
	 * stays null.
	 */
	public AttentionListResponse(AttentionListResponse originResponse) {
		if (originResponse.getAttentionList() != null) {
			attentionList=new ArrayList<>(originResponse.getAttentionList());
		}
	}

	public ArrayList<AudioLiveItem> getAttentionList() {
		return attentionList;
	}

	public void setAttentionList(ArrayList<AudioLiveItem> attentionList) {
		this.attentionList = attentionList;
	}
}
