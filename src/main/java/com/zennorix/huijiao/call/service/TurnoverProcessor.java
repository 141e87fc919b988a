/*
 * Routes a turnover notice string by its businessType. The body is parsed first as a head; for one
 * specific type it is parsed again as a detail and posted as a CoinsEvent. Every other type is
 * posted unchanged as a TurnoverMsgEvent.
 */
package com.zennorix.huijiao.call.service;

import com.zennorix.huijiao.hotline.eventbus.CoinsEvent;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.eventbus.TurnoverMsgEvent;
import com.zennorix.huijiao.utils.AppLogUtil;

/**
 * 金币到账消息处理类
 */
public class TurnoverProcessor {

	public TurnoverProcessor() {

	}

	/**
	 * 处理消息
	 * @param result
	 */
	public static void processNotice(String result) {

		//解析获取businessType，判断该消息是哪一种业务类型
		TurnoverNotice.TurnoverNoticeHead noticeHead = TurnoverNotice.TurnoverNoticeHead.parseObject(result, TurnoverNotice.TurnoverNoticeHead.class);
		// A body that cannot be parsed is logged and dropped; no event is posted.
		if(noticeHead == null) {
			AppLogUtil.e("TurnoverProcess", "invalid message body");
			return;
		}
		// Only this one businessType becomes a coin event; every other value, including a missing
		// field that leaves 0, goes to TurnoverMsgEvent with the raw string.
		if (noticeHead.businessType == 4042389859L) {
			handleTurnoverNotice(result);
		} else {
			//其他业务消息交给事件总线分发
			EventBusHelper.getInstance().post(new TurnoverMsgEvent(result));
		}

	}

	/**
	 * 金币到账通知的处理
	 * @param result
	 */
	private static void handleTurnoverNotice(String result) {
		// The same string is parsed a second time, now into the detail class, to get rmb,
		// coinsAmount and expand.
		TurnoverNotice.TurnoverNoticeDetail noticeDetail = TurnoverNotice.TurnoverNoticeHead.parseObject(result, TurnoverNotice.TurnoverNoticeDetail.class);
		// If this second parse fails, nothing is posted for the notice.
		if (noticeDetail != null) {
			CoinsEvent event = new CoinsEvent();
			event.setRmb(noticeDetail.rmb);
			event.setCoinsAmount(noticeDetail.coinsAmount);
			event.setExpand(noticeDetail.expand);
			EventBusHelper.getInstance().post(event);
		}
	}

}
