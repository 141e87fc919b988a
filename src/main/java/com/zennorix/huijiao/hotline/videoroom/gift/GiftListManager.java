/*
 * Holds one lazily created, non-host GiftListInitializer and starts its fetch on a background
 * task.
 */
package com.zennorix.huijiao.hotline.videoroom.gift;

import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

/**
 * 用户礼物列表管理器
 */
public class GiftListManager {
	private static GiftListInitializer instance;
	
	/**
	 * 异步拉取礼物
	 */
	public static void fetch() {
		TaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// Runs fetchGiftList without a flag, so isRefresh is false and frame animations
				// are not built by this path.
				getBilinGiftListInitializer().fetchGiftList();
			}
		});
		
	}
	
	public static GiftListInitializer getBilinGiftListInitializer() {
		if (instance == null) {
			instance = new GiftListInitializer(false);
		}
		return instance;
	}
	
}
