/*
 * Enum singleton that creates one HotLineEnterManager on the first request and returns that same
 * instance afterwards.
 */
package com.zennorix.huijiao.hotline.roomenter;

import com.zennorix.huijiao.hotline.roomenter.bilin.HotLineEnterManager;

public enum LiveEnterGenerator {
    INSTANCE;

    private BaseEnterManager bilinManager;

    public BaseEnterManager getEnterManager() {
        if (bilinManager == null) {
            bilinManager = new HotLineEnterManager();
        }
        return bilinManager;
    }
}
