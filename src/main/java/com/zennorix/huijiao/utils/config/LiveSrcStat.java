package com.zennorix.huijiao.utils.config;

public enum LiveSrcStat {

	/** 语音聊天/首页/兼职/顶部 */
	BILIN_TAB(1),
	/** 语音聊天/关注的人 */
	ATTENTION_LIST(2),
	/** 视频直播 */
	VIDEO_LIST(3),
	/** 我的/身份认证 */
	PROFILE_PAGE(4),
	/** 推荐主播 */
	RECOMMEND(5),
	/** 精品内容 */
	ESSENTIAL_CONTENT(6),
	/** 语音直播 */
	AUDIO_LIST(7),
	/** 移动直播 */
	LIVE_PUSH(8),
	/** 热线到达推送 */
	HOT_LINE_ARRIVAL(9),
	/** 便捷推荐进房 */
	CONVENIENT_LIST(10),
	/** H5的进房等等 */
	H5(11),
	/** 最近访问的人进房 */
	RECENT_VISIT_LIST(12),
	/** 随机电话推荐 */
	RANDOM_CALL_RECOMMEND(13),
	/** 找朋友进房 */
	LOOK4FRIENDS(14),
	/** 详情页已语音聊天之后的进房 */
	PROFILE_PAGE_INROOM(15),
	/** 语音聊天/分享 */
	BINLIN_SHARE(16),
	/** 语音聊天/搜索 */
	BINLIN_SEARCH(18),
	/** 微解广播的普通红包进房 */
	NORMAL_REDPACKAGE(19),
	/** 微解广播的置顶红包进房 */
	TOP_REDPACKAGE(20),
	/** 动态进房 */
	DYNAMIC(21);

	private int src;

	LiveSrcStat(int src) {
		this.src = src;
	}

	/**
	 * Yields the numeric source code, not the constant name, so string concatenation sends the
	 * number. Codes are not contiguous: 17 is unused.
	 */
	@Override
	public String toString() {
		return String.valueOf(src);
	}
}
