/*
 * Runnable that starts a task's action chain at index zero with the context's network request and
 * listener.
 */
package anetwork.channel.task;

class ProceedTask implements Runnable {
    final UnifiedRequestTask task;

    ProceedTask(UnifiedRequestTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        (task.new ProceedAction(0, task.context.request.getAwcnRequest(), task.context.listener)).proceed(task.context.request.getAwcnRequest(), task.context.listener);
    }
}
