/*
 * Handle returned by TransferManager.delete that pairs the executor Future with its
 * DeleteCallable. Waiting goes through the Future, while state and error are read live from the
 * callable.
 */
package com.yy.yycloud.bs2.transfer;

import com.yy.yycloud.bs2.BS2ClientException;
import com.yy.yycloud.bs2.BS2ServiceException;
import com.yy.yycloud.bs2.logging.SdkLogger;
import com.yy.yycloud.bs2.transfer.model.DeleteResult;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

class DeleteTaskResult implements TransferTask  {

    private static SdkLogger log = SdkLogger.getLogger(DeleteTaskResult.class);

    private Future<DeleteResult> future;
    private DeleteCallable task;

    public DeleteTaskResult(Future<DeleteResult> future, DeleteCallable task) {

        this.future = future;
        this.task = task;
    }


    @Override
    public DeleteResult waitForDeleteResult() throws BS2ServiceException, BS2ClientException, InterruptedException {
        try {
            // Blocks until the callable finishes; the result is the empty DeleteResult built in
            // doDelete.
            return future.get();
        } catch (ExecutionException ee) {
            log.warn("get future result exception , ee:%s ", ee.toString());
            ee.printStackTrace();

            // Unwraps the task's failure: BS2 client errors and interruptions are rethrown as they
            // are, and any other cause is wrapped in a BS2ClientException.
            Throwable cause = ee.getCause();
            if (cause instanceof BS2ClientException)
                throw (BS2ClientException) cause;
            else if (cause instanceof InterruptedException)
                throw (InterruptedException) cause;
            else
                throw new BS2ClientException(cause.toString(), cause);
        }
    }

    @Override
    public boolean isDone() {
        return future.isDone();
    }

    @Override
    public Transfer.TransferState getState() {
        return task.getState();
    }

    @Override
    public BS2ClientException getException() {
        return task.getException();
    }

    @Override
    public TransferProgress getProgress() {
        // Deletes track no byte progress, so this always returns null.
        return null;
    }
}
