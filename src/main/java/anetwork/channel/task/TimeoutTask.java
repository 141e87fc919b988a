/*
 * Runnable that ends a request task as timed out if it has not already finished. It cancels the
 * running work, reports result code -202 to the listener, and commits the request statistic and an
 * exception statistic for monitoring.
 */
package anetwork.channel.task;

import anet.channel.appmonitor.AppMonitor;
import anet.channel.statist.ExceptionStatistic;
import anet.channel.statist.RequestStatistic;
import anet.channel.util.ALog;
import anet.channel.util.ErrorConstant;

import anetwork.channel.aidl.DefaultFinishEvent;

class TimeoutTask implements Runnable {
    final UnifiedRequestTask task;

    TimeoutTask(UnifiedRequestTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // The compareAndSet claims the shared finished flag, so if another path already set it,
        // nothing is cancelled or reported.
        if (task.context.finished.compareAndSet(false, true)) {
            ALog.e("anet.UnifiedRequestTask", "task time out", task.context.seqNo);
            task.context.cancelRunningTask();
            // The response object is marked before the finish event carrying it is sent.
            task.context.response.resultCode = -202;
            task.context.listener.onFinish(new DefaultFinishEvent(-202, null, task.context.response));
            RequestStatistic requestStat = task.context.request.getStatistic();
            requestStat.statusCode = -202;
            requestStat.msg = ErrorConstant.getErrMsg(-202);
            AppMonitor.getInstance().commitStat(requestStat);
            AppMonitor.getInstance().commitStat(new ExceptionStatistic(-202, (String) null, requestStat, (String) null));
        }
    }
}
