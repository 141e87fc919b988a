/*
 * Keeps the bottom tab configuration in one shared instance. It fetches the configuration from the
 * server, downloads each tab's icons, and stores the configuration as JSON in a page cache so it
 * can be read back without a request. Saving, loading and clearing all key on the same URL built
 * from getBottomIconList.do, so changing that string in one place breaks the link between them. It
 * also fetches the sound effect list into preferences and resolves downloaded icon files through
 * MainResourceManager.
 */
package com.zennorix.huijiao.ui.maintabs.c;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.hotline.live.cache.PageCache;
import com.zennorix.huijiao.ui.maintabs.model.BottomTabConfig;
import com.zennorix.huijiao.ui.maintabs.model.BottomTabConfigParent;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.JsonUtil;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.network.loopj.callback.ResultCallback;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;

import java.io.File;
import java.util.List;

public class BottomTabManager {
    private MainResourceManager resourceManager = new MainResourceManager();
    private PageCache pageCache = new PageCache();

    /**
     * volatile lets the double-checked lock in instance see a fully built object, and the lock
     * ensures only one instance is created when threads race on the first call.
     */
    private static volatile BottomTabManager sInstance;

    public static BottomTabManager instance() {
        if (sInstance == null) {
            synchronized (BottomTabManager.class) {
                if (sInstance == null) {
                    sInstance = new BottomTabManager();
                }
            }
        }
        return sInstance;
    }

    public void reqBottomTabConfig() {
        BottomTabApi.getBottomTabConfig(new ResultCallback<BottomTabConfigParent>(BottomTabConfigParent.class) {
            @Override
            protected boolean onSuccess(BottomTabConfigParent bottomTabConfigParent) {
                handleResult(bottomTabConfigParent);
                return false;
            }

            @Override
            protected boolean onFail(String s) {
                // A failed fetch deletes the config cached under the same key that cacheConfig
                // writes to.
                clearCache();
                AppLogUtil.info("MainApiHttp", "reqBottomTabConfig onFail");
                return false;
            }

            protected boolean handleResult(BottomTabConfigParent bottomTabConfig) {
                if (bottomTabConfig != null) {
                    AppLogUtil.debug("MainApiHttp", "reqBottomTabConfig realOnSuccess");
                    // Icons are queued for download before the config is saved. A null config
                    // reaches neither step and leaves the earlier cache in place.
                    predownloadIcons(bottomTabConfig);
                    cacheConfig(bottomTabConfig);
                } else {
                    AppLogUtil.info("MainApiHttp", "reqBottomTabConfig failOnSuccess");
                }
                return false;
            }
        });
    }


    /**
     * Reads the cached config JSON and passes the parsed object to callback. An empty page yields
     * null, and a null callback is skipped.
     */
    public void loadCacheBottomTabConfig(final BottomTabCallback callback) {
        String url = ContextUtil.makeUrlAfterLogin("getBottomIconList.do");
        pageCache.getPage(url, new PageCache.PageCallback() {
            @Override
            public void onGetPage(String page) {
                BottomTabConfigParent parent = null;
                if (!StringUtils.isEmpty(page)) {
                    parent = JsonUtil.toObject(page, BottomTabConfigParent.class);
                }
                if (callback != null) {
                    callback.onCallback(parent);
                }
            }
        });
    }




    /**
     * Fetches the server value for the key soundEffectList. When the response holds a non-empty
     * soundEffectList string, it saves that string in preferences under the same name. A failure
     * or a missing field leaves the stored value untouched.
     */
    public void getSoundEffectList() {
        String url = ContextUtil.makeUrlAfterLogin("getConfigByKey.do");
        HttpPoster.post(new ResultCallback<String>(String.class) {
            @Override
            protected boolean onSuccess(String s) {
                handleEffectList(s);
                return false;
            }

            @Override
            protected boolean onFail(String s) {
                return false;
            }

            protected boolean handleEffectList(String s) {
                if (s != null) {
                    AppLogUtil.debug("MainApiHttp", "getSoundEffectList:" + s);
                    JSONObject json = JSON.parseObject(s);
                    try {
                        String effectList = json.getString("soundEffectList");
                        if (!StringUtils.isEmpty(effectList))
                            ContextUtil.getSPEditor().putString("soundEffectList",
                                    effectList).commit();
                    } catch (Exception ex) {

                    }
                }
                return false;
            }
        }, url, null, false, "getConfigByKey", Request.Priority.NORMAL,
                new Object[]{"key", "soundEffectList"});

    }

    /**
     * Returns the local file for a downloaded icon URL as given by getNativeFile, which may be
     * null, so callers must handle null.
     */
    @Nullable
    public File getFile(String url) {
        return resourceManager.getNativeFile(url);
    }


    /**
     * The normal and clicked icon URLs of each item both go to the resource manager, which skips
     * any URL that already has a file on disk.
     */
    private void predownloadIcons(BottomTabConfigParent bottomTabConfig) {
        List<BottomTabConfig> bottomIconList = bottomTabConfig.getBottomIconList();
        for (BottomTabConfig item : bottomIconList) {
            String iconUrl = item.getIconUrl();
            String iconClickUrl = item.getIconClickUrl();

            resourceManager.downloadResource(iconUrl);
            resourceManager.downloadResource(iconClickUrl);
        }
    }



    /**
     * Serialises the whole config to JSON and stores it under the shared cache key.
     */
    private void cacheConfig(BottomTabConfigParent bottomTabConfig) {
        String url = ContextUtil.makeUrlAfterLogin("getBottomIconList.do");
        pageCache.savePage(url, JsonUtil.toJsonString(bottomTabConfig));
    }

    private void clearCache() {
        String url = ContextUtil.makeUrlAfterLogin("getBottomIconList.do");
        pageCache.clearFile(url);
    }



    /**
     * Receives the cached config, which is null when nothing was cached.
     */
    public interface BottomTabCallback {
        @Nullable
        void onCallback(BottomTabConfigParent bottomTabConfig);
    }
}
