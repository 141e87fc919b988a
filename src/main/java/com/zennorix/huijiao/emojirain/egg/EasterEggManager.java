/*
 * Holds the current easter egg configuration for the whole process. reqEasterEgg first serves what
 * it already has, the in-memory copy or else the page cached under the request URL, with
 * isFromCache true, then asks the server. A good answer replaces the memory copy, is saved to the
 * page cache and is reported with isFromCache false, while a failure falls back to the cache
 * again. Each copy taken in from the server or from the cache also has its resource files queued
 * for download.
 */
package com.zennorix.huijiao.emojirain.egg;

import android.support.annotation.Nullable;

import com.zennorix.huijiao.emojirain.model.EasterEgg;
import com.zennorix.huijiao.emojirain.model.EasterEggParent;
import com.zennorix.huijiao.hotline.live.cache.PageCache;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.JsonUtil;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.network.loopj.callback.ResultCallback;

public class EasterEggManager {

    private static volatile EasterEggManager instance;

    private EasterEggManager() {
    }

    /**
     * Double-checked locking; the volatile field makes sure other threads see a fully built
     * instance.
     */
    public static EasterEggManager instance() {
        if (instance == null) {
            synchronized (EasterEggManager.class) {
                if (instance == null) {
                    instance = new EasterEggManager();
                }
            }
        }
        return instance;
    }

    private PageCache pageStore = new PageCache();
    private EggResourceManager resourceManager = new EggResourceManager();
    private EasterEgg easterEgg;

    /**
     * The callback can fire more than once: from the cache up front, with server data, and from
     * the cache again if the request fails.
     */
    public void reqEasterEgg(EasterEggCallback callback) {
        AppLogUtil.d("EggHttp", "getEaseterEgg");
        boolean enabled = isEnabled();
        loadEasterEgg(callback);
        // isEnabled returns true, so the server request always follows the cache load.
        if (!enabled) {
            return;
        }
        EasterEggApi.getEasterEgg(new ResultCallback(EasterEggParent.class) {
            @Override
            protected boolean onSuccess(Object response) {
                return handleEggResponse((EasterEggParent) response);
            }

            protected boolean handleEggResponse(EasterEggParent easterEggParent) {
                AppLogUtil.d("EggHttp", "getEasterEgg success");
                EasterEgg eggData = easterEggParent.getEasterEgg();
                if(eggData!=null) {
                    cacheEasterEgg(eggData);
                    if(callback!=null){
                        callback.onCallback(eggData,false);
                    }
                    return false;
                }

                // A response without an egg goes through the failure path, so the caller still
                // gets the cached copy if there is one.
                onFail("response is null");
                return false;
            }

            @Override
            protected boolean onFail(String errorMsg) {
                AppLogUtil.d("EggHttp", "getEasterEgg fail :"+errorMsg);
                loadEasterEgg(callback);
                return false;
            }
        });
    }

    @Nullable
    public EasterEgg getEasterEgg(){
       return easterEgg;
    }

    /**
     * The memory copy wins; only when it is null is the page cache read, and an empty cached page
     * produces no callback.
     */
    private void loadEasterEgg(EasterEggCallback callback) {
        if (easterEgg != null) {
            if(callback!=null){
                callback.onCallback(easterEgg,true);
            }
            return;
        }
        if (pageStore != null) {
            String url = ContextUtil.makeUrlAfterLogin("getEasterEgg.do");
            pageStore.getPage(url, new PageCache.PageCallback() {
                @Override
                public void onGetPage(String content) {
                    if (!StringUtils.isEmpty(content)) {
                        handleEasterEggJson(content,callback);
                    }
                }
            });
        }
    }

    private void cacheEasterEgg(EasterEgg easterEgg) {
        this.easterEgg = easterEgg;
        saveToCache(easterEgg);
        resourceManager.downEggs(easterEgg);
    }

    /**
     * Recreates the page cache if needed and stores the egg as JSON under the same URL that
     * loadEasterEgg reads.
     */
    private void saveToCache(EasterEgg easterEgg) {
        if (pageStore == null) {
            pageStore = new PageCache();
        }
        if (easterEgg == null) {
            AppLogUtil.i("EggHttp", "saveEasterEggCache easterEgg is null");
            return;
        }
        String url = ContextUtil.makeUrlAfterLogin("getEasterEgg.do");
        pageStore.savePage(url, JsonUtil.toJsonString(easterEgg));
    }

    private void handleEasterEggJson(String content,EasterEggCallback callback) {
        easterEgg = parseEasterEgg(content);
        if(callback!=null){
            callback.onCallback(easterEgg,true);
        }
        resourceManager.downEggs(easterEgg);
    }

    private EasterEgg parseEasterEgg(String content) {
        EasterEgg easterEgg = JsonUtil.toObject(content, EasterEgg.class);
        return easterEgg;
    }

    private boolean isEnabled() {
        return true;
    }


    public interface EasterEggCallback{
        void onCallback(EasterEgg easterEgg,boolean isFromCache);
    }
}
