// Stand-in for the YY video player's VideoRenderNotify: one rendered frame of a stream.
package com.yy.videoplayer.render;

public class VideoRenderNotify {
    public long mUserGroupId;
    public long mStreamId;
    public long mPts;
    public long mRenderStamp;
}
