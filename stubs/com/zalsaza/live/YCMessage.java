// Stand-in for the live video SDK's YCMessage: the video stream notice the app receives.
package com.zalsaza.live;

public class YCMessage {

    public static class VideoStreamInfo {
        public long userGroupId;
        public long streamId;
        /** 1 arrive, 2 start, 3 stop. */
        public int state;
    }
}
