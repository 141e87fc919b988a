/*
 * Loads the spring festival activity config from the network or the file cache and hands a valid
 * one to SpringFestivalConfigProvider. Network JSON is parsed on a TaskExecutor thread. A bean
 * whose result is "success" is stored in the provider and, for network data only, written to the
 * file cache. A bad network reply or an explicit fetch failure sets fetchFailed and falls back to
 * getConfigFromFileCache.
 */
package com.zennorix.huijiao.hotline.festival.springfestival;

import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import com.zennorix.huijiao.hotline.festival.FestivalConfig;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.JsonUtil;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

public class SpringFestivalConfig extends FestivalConfig {
    private boolean fetchFailed = false;

    /**
     * Records whether the last file-cache read returned non-empty JSON.
     */
    private boolean fileCacheHasConfig = false;

    @Override
    public String getUrl() {
        return ContextUtil.makeUrlAfterLogin("activity/findActivityConfig.html");
    }

    @Override
    public void setConfigFromNet(@NonNull final String jsonString) {
        if (StringUtils.isEmpty(jsonString)) {
            setFetchFail();
        }
        // Parsing runs on a TaskExecutor task, matching the worker-thread mark on
        // parseJsonInThread.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                parseJsonInThread(jsonString, true);
            }
        });
    }

    @Override
    public void setFetchFail() {
        fetchFailed = true;
        getConfigFromFileCache();
    }

    @Override
    protected void setConfigFromFile(@NonNull String json) {
        if (StringUtils.isEmpty(json)) {
            fileCacheHasConfig = false;
            return;
        }
        fileCacheHasConfig = true;
        // The cached copy is parsed with writeToFileCache false. A bad cached copy therefore
        // neither rewrites the cache nor calls setFetchFail, which would call
        // getConfigFromFileCache again.
        parseJsonInThread(json, false);
    }

    @WorkerThread
    private void parseJsonInThread(@NonNull String json, boolean writeToFileCache) {
        SpringFestivalConfigBean configBean = JsonUtil.toObject(json, SpringFestivalConfigBean.class);
        if (configBean != null && "success".equals(configBean.getResult())) {
            SpringFestivalConfigProvider.getInstance().setConfig(configBean);
            if (writeToFileCache) {
                setConfigToFileCache(json);
            }
        } else {
            // Only a bad network reply falls back to the file cache, and that fallback is run as a
            // separate task.
            if (writeToFileCache) {
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        setFetchFail();
                    }
                });
            }
        }
    }
}
