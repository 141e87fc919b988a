// Stand-in for the live video SDK's YCSpVideoView: the interface of its video views.
package com.zalsaza.live.video;

import android.graphics.Bitmap;

import com.zalsaza.live.YCConstant;

public interface YCSpVideoView {

    enum OrientationType {
        Normal,
        Auto,
        Force
    }

    enum ViewType {
        SFView,
        TXView
    }

    void init();

    void onPause();

    void onResume();

    void release();

    ViewType getViewType();

    void setOrientation(OrientationType type, int rotate, boolean rtsp);

    boolean setScaleMode(YCConstant.ScaleMode mode);

    YCConstant.ScaleMode getScaleMode();

    Bitmap getVideoScreenshot();

    void setPlayListner(PlayNotify.PlayListner listener);

    void linkToStream(long userGroupId, long streamId);

    void unLinkFromStream(long userGroupId, long streamId);

    void setVisibility(int visibility);
}
