// Stand-in for the live video SDK's PlayNotify, through which the native player reports playback to
// a view's listener; there is no player here, so no event is ever reported.
package com.zalsaza.live.video;

public class PlayNotify {

    public interface PlayListner {
        void OnNoFrameCnt(int count);

        void OnPlayStart(long startTime);

        void OnPlayPause(long pauseTime);

        void OnPlayResume(long resumeTime);

        void OnPlayEnd();
    }

    private PlayListner mListener;
    private long mUserGroupId;
    private long mStreamId;

    public void Init() {
    }

    public void Release() {
        mListener = null;
    }

    public void setPlayListner(PlayListner listener) {
        mListener = listener;
    }

    public void setVideoIds(long userGroupId, long streamId) {
        mUserGroupId = userGroupId;
        mStreamId = streamId;
    }

    public void EndPlay(boolean end) {
    }

    public void DrawNotify() {
    }
}
