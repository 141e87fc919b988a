/*
 * Runs one background polling loop that pulls messages while a user is signed in. startTask posts
 * a MessageTask to an ExcutorImpl, and the task re-posts itself every 30 seconds. It calls
 * MessageProcess only when the app's message cycle has passed since lastLoadTime. stopTask clears
 * run and drops the executor, and the next run of the task then ends the loop.
 */
package com.zennorix.huijiao.service;

import android.app.Application;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.call.api.AudioEffectManager;
import com.zennorix.huijiao.service.Push.MessageProcess;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.UserIdProvider;

public class MessageExcutor {
	private static final String TAG = "MessageExcutor";
	private static MessageExcutor instance;
	/**
	 * Re-post interval of the task, 30 000 ms; the real pull interval comes from the app and is
	 * only checked at this pace.
	 */
	private long NORMAL_PULL_DELAY = 1000 * 30;
	private boolean run = false;
	private long lastLoadTime = 0;
	private ExcutorImpl excutor;
	private AudioEffectManager audioEffectManager;

	static {
		instance = new MessageExcutor();
	}
	private MessageExcutor() {
		audioEffectManager = AudioEffectManager.getInstance();
	}

	public static MessageExcutor getInstance() {
		return instance;
	}

	public synchronized void startTask() {
		if (run) {
			return;
		}
		run = true;
		MessageTask task = new MessageTask(BLHJApplication.instance);
		if (excutor == null) {
			excutor = new ExcutorImpl();
		}
		excutor.post(task);
	}

	public synchronized void stopTask() {
		run = false;
		excutor.quit();
		excutor = null;
	}

	public boolean isRun() {
		return run;
	}

	class MessageTask implements Runnable {
		private BLHJApplication app;

		public MessageTask(Application app) {
			this.app = (BLHJApplication) app;
		}

		@Override
		public void run() {

			// 在停止服务之后，就抛弃掉这个请求。
			while (isRun() == false || excutor == null) {
				return;
			}

			// Offline, the task waits another 30 seconds without touching lastLoadTime, so a pull
			// that is due happens on the first check once the network is back.
			if (ContextUtil.checkNetworkConnection(false) == false) {
				ExcutorImpl current = excutor;
				if (current != null) {
					current.postDelay(this, NORMAL_PULL_DELAY);
				}
				return;
			}
			long now = System.currentTimeMillis();
			if (app == null) {
				app = BLHJApplication.instance;
			}

			int loopTime = app.getMsgCircleTime();
			if (loopTime <= 0) {// 如果没有初始化就取默认值
				loopTime = 600;
			}
			// Example: a cycle of 600 s needs 600 000 ms since the last pull, so with 30 s checks
			// a pull happens about every 10 minutes; lastLoadTime advances even when no user is
			// signed in.
			if (now - lastLoadTime > (loopTime * 1000)) {
				lastLoadTime = now;
				if (UserIdProvider.getMyUserIdInt() > 0) {
					loadMessge();
				}
			}
			// 继续调用自己
			ExcutorImpl current = excutor;
			// Reading excutor once into a local keeps a concurrent stopTask from nulling it
			// between the check and the call.
			if (current != null) {
				current.postDelay(this, NORMAL_PULL_DELAY);
			}

		}

	}

	private void loadMessge() {
		MessageProcess.getInstance().pullMessage();
	}

	public void playNotifyRing() {
		audioEffectManager.playMessage();
	}

}
