/*
 * Shapes of the coin-balance notice: a head carrying only businessType, and a detail that adds the
 * amount fields. Both are read from the same JSON text through the shared parseObject helper.
 */
package com.zennorix.huijiao.call.service;

import com.alibaba.fastjson.JSON;
import com.zennorix.huijiao.utils.AppLogUtil;

/**
 * 服务端金币余额发生变化时的业务数据结构
 */
public class TurnoverNotice {
	public static class TurnoverNoticeHead {
		public long businessType;

		/**
		 * Returns null instead of throwing when parsing fails, after logging; the same helper
		 * serves both the head and the detail class.
		 */
		public static final <T> T parseObject(String noticeBody, Class<T> clazz)  {
			T t = null;
			try {
				t = JSON.parseObject(noticeBody, clazz);
			} catch (Exception e) {
				AppLogUtil.e("TurnoverNoticeHead", e);
			}
			return t;
		}
	}

	public static class TurnoverNoticeDetail extends TurnoverNoticeHead {
		public long rmb;
		public long coinsAmount;
		public String expand;
	}
}
