package com.zennorix.huijiao.hotline.live.data.source;

import com.zennorix.huijiao.hotline.bean.HotLineList.HotLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the video live rooms the app knows of, for the end-of-live recommendations.
 */
public class HotLineLiveRepository {
    private static HotLineLiveRepository instance;

    private final List<HotLine> videoLiveList = new ArrayList<>();

    public static synchronized HotLineLiveRepository getInstance() {
        if (instance == null) {
            instance = new HotLineLiveRepository();
        }
        return instance;
    }

    /**
     * A copy, so callers may remove picked items.
     */
    public List<HotLine> getVideoLiveList() {
        return new ArrayList<>(videoLiveList);
    }
}
