package com.zennorix.huijiao.action;

import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.network.loopj.HttpRequestBuilder;
import com.zennorix.network.loopj.callback.StringCallback;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Asks for the notices about my dynamics newer than the last read time ("DynamicNoticeList" and
 * the server's "currTime"), and waits for the answer. It blocks the calling thread, so it must not
 * run on the main thread, where the answer is delivered.
 */
public class DynamicNoticeRequest {

    private static final long TIMEOUT_SECONDS = 30;

    private long lastReadTime;

    public void setLastReadTime(long lastReadTime) {
        this.lastReadTime = lastReadTime;
    }

    /**
     * Returns the response body, or null when the request fails or no answer comes in time.
     */
    public String executeSynchronous() {
        final String[] body = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        new HttpRequestBuilder(ContextUtil.makeUrlAfterLogin("queryNewestDynamicMsgList.html"))
                .addParams("userId", UserConfig2.getMyUserId(), "lastReadTime", lastReadTime)
                .runOnUiThread(false)
                .setCallback(new StringCallback() {
                    @Override
                    protected boolean onSuccess(String ret) {
                        body[0] = ret;
                        done.countDown();
                        return false;
                    }

                    @Override
                    protected boolean onFail(String errStr) {
                        AppLogUtil.i("DynamicNoticeRequest", "failed: " + errStr);
                        done.countDown();
                        return false;
                    }
                })
                .build()
                .execute();
        try {
            done.await(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return body[0];
    }
}
