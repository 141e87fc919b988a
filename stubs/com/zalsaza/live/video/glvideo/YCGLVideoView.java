// Stand-in for the live video SDK's GLES 2.0 video view: a plain SurfaceView that keeps its stream
// link, scale mode and play listener; there is no player or renderer here, so it shows nothing.
package com.zalsaza.live.video.glvideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.SurfaceView;

import com.zalsaza.live.YCConstant;
import com.zalsaza.live.video.PlayNotify;
import com.zalsaza.live.video.YCSpVideoView;

public class YCGLVideoView extends SurfaceView implements YCSpVideoView {

    private PlayNotify mPlayNotify = new PlayNotify();
    private YCConstant.ScaleMode mScaleMode = YCConstant.ScaleMode.AspectFit;
    private long mUserGroupId;
    private long mStreamId;

    public YCGLVideoView(Context context) {
        super(context);
        init();
    }

    @Override
    public void init() {
        mPlayNotify.Init();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void release() {
        mPlayNotify.Release();
    }

    @Override
    public ViewType getViewType() {
        return ViewType.SFView;
    }

    @Override
    public void setOrientation(OrientationType type, int rotate, boolean rtsp) {
    }

    @Override
    public boolean setScaleMode(YCConstant.ScaleMode mode) {
        mScaleMode = mode;
        return true;
    }

    @Override
    public YCConstant.ScaleMode getScaleMode() {
        return mScaleMode;
    }

    @Override
    public Bitmap getVideoScreenshot() {
        return null;
    }

    @Override
    public void setPlayListner(PlayNotify.PlayListner listener) {
        mPlayNotify.setPlayListner(listener);
    }

    @Override
    public void linkToStream(long userGroupId, long streamId) {
        mUserGroupId = userGroupId;
        mStreamId = streamId;
        mPlayNotify.setVideoIds(userGroupId, streamId);
        mPlayNotify.EndPlay(false);
    }

    @Override
    public void unLinkFromStream(long userGroupId, long streamId) {
        mUserGroupId = 0;
        mStreamId = 0;
        mPlayNotify.EndPlay(true);
    }
}
