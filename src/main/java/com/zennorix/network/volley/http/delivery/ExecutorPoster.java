/*
 * Runs each posted task by handing it to TaskExecutor.execute.
 */
package com.zennorix.network.volley.http.delivery;

import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

public class ExecutorPoster implements ResponsePoster{

	@Override
	public void post(Runnable task) {
		TaskExecutor.execute(task);
	}

}
