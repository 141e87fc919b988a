/*
 * Downloads a FestivalConfig's URL on each fetchFestivalActivityConfig call and hands the string
 * result back to that config. Both outcomes are logged with the URL. The config is then updated on
 * the main thread: a response goes to setConfigFromNet, and a failure goes to setFetchFail. The
 * fetcher never touches the file cache; storing or reading it is left to the config's own
 * handlers.
 */
package com.zennorix.huijiao.hotline.festival;

import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.network.loopj.HttpRequestBuilder;
import com.zennorix.network.loopj.callback.StringCallback;

public class FestivalConfigFetcher {

    private FestivalConfig config;

    public FestivalConfigFetcher(FestivalConfig config) {
        this.config = config;
    }

    public void fetchFestivalActivityConfig() {
        // A null config makes the call a no-op, because both callbacks dereference it.
        if (config == null) {
            return ;
        }

        final String url = config.getUrl();
        new HttpRequestBuilder(url)
                .setCallback(new StringCallback() {
                    @Override
                    protected boolean onSuccess(String response) {
                        return onSuccessResponse(response);
                    }

                    protected boolean onSuccessResponse(final String response) {
                        AppLogUtil.iSnapShot("FestivalConfigFetcher", "onSuccess, url=" + url + ", response=" + response);
                        // The request is built with runOnUiThread(false), and the config update is
                        // posted to the main thread explicitly through TaskExecutor.
                        TaskExecutor.postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                config.setConfigFromNet(response);
                            }
                        });
                        return false;
                    }

                    @Override
                    protected boolean onFail(String s) {
                        AppLogUtil.iSnapShot("FestivalConfigFetcher", "onFail, url=" + url + ", response=" + s);
                        TaskExecutor.postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                config.setFetchFail();
                            }
                        });
                        return false;
                    }
                })
                .runOnUiThread(false)
                .build()
                .execute();

    }
}
