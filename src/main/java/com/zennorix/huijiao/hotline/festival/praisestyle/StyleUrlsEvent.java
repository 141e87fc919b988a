/*
 * Event payload: the style URL list once all files are ready, or null on failure.
 */
package com.zennorix.huijiao.hotline.festival.praisestyle;

import java.util.List;

/**
 * 气泡url下载完成
 */
public class StyleUrlsEvent {
    public final List<String> styleUrls;
    public StyleUrlsEvent(List<String> styleUrls){
        this.styleUrls = styleUrls;
    }
}
