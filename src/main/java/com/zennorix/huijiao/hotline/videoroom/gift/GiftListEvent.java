/*
 * Carries the result of a gift-list fetch over the event bus: which initializer it came from,
 * whether the fetch succeeded, and the failure message.
 */
package com.zennorix.huijiao.hotline.videoroom.gift;

public class GiftListEvent {
	/**主播还是普通用户*/
	public boolean isMe;
	/**请求礼物列表是否成功*/
	public boolean success;
	/**当成功为false时，错误信息*/
	public String message;
	
	public GiftListEvent(boolean isMe) {
		// Shorthand for a success event with no message.
		this(isMe, true, null);
	}
	
	public GiftListEvent(boolean isMe, boolean success, String message) {
		this.isMe = isMe;
		this.success = success;
		this.message = message;
	}
}
