/*
 * Base for a festival configuration loaded from a URL. Subclasses supply the URL and the parsing
 * hooks, while a PageCache keyed by that URL stores raw responses and returns a cached copy to
 * setConfigFromFile.
 */
package com.zennorix.huijiao.hotline.festival;

import com.zennorix.huijiao.hotline.live.cache.PageCache;

public abstract class FestivalConfig {

    private PageCache fileCache = new PageCache();

    abstract protected String getUrl();
    abstract protected void setConfigFromNet(String response);
    abstract protected void setConfigFromFile(String config);
    abstract protected void setFetchFail();

    protected void setConfigToFileCache(String response) {
        fileCache.savePage(getUrl(), response);
    }

    /**
     * The cached page arrives through the PageCache callback rather than as a return value, so
     * subclasses must handle it in setConfigFromFile.
     */
    protected void getConfigFromFileCache() {
        fileCache.getPage(getUrl(), new PageCache.PageCallback() {
            @Override
            public void onGetPage(String page) {
                setConfigFromFile(page);
            }
        });
    }

}
