package com.zennorix.huijiao.hotline.videoroom;

import android.view.View;

import com.zennorix.huijiao.hotline.bean.HotLineList.HotLine;

/**
 * What the room-ended view (HotLineEndView) reports to its screen: its back button and a tap on a
 * recommended live room.
 */
public interface HotLineEndListener {
    void hotLineEndBackBtnClick(View view);

    void onRecommendLiveItemClick(HotLine hotLine);
}
