/*
 * Holds PublishVideoCfg, a fixed set of publish-video settings with the same eleven fields that
 * YYPublishVideoConfig exposes as public mutable fields, here private and final. The constructor
 * takes all eleven values at once and the getters only read them, so a built instance never
 * changes after the constructor returns. Under the Java memory model, any thread that gets the
 * reference sees every final field fully set, with no locking.
 */
package com.yy.yylivesdk4cloud;

/** Notifications the SDK keeps for itself rather than passing to the app's handlers. */
public class YYLiveNotificationInside {

    /** The publish video config the server recommends. */
    public static class PublishVideoCfg {
        private final int encodeFrameRate;
        private final int encodeBitrate;
        private final int encodeResolutionWidth;
        private final int encodeResolutionHeight;
        private final int encodeType;
        private final boolean hardwareEncoder;
        private final boolean mirrorFrontCamera;
        private final boolean pubToGroupAndName;
        private final int playType;
        private final int mode;
        private final int screenOrientation;

        /**
         * Eight parameters are ints and three are booleans, so arguments in the wrong order still
         * compile: keep the field order above, e.g. width before height.
         */
        public PublishVideoCfg(int encodeFrameRate, int encodeBitrate, int encodeResolutionWidth,
                               int encodeResolutionHeight, int encodeType, boolean hardwareEncoder,
                               boolean mirrorFrontCamera, boolean pubToGroupAndName, int playType,
                               int mode, int screenOrientation) {
            this.encodeFrameRate = encodeFrameRate;
            this.encodeBitrate = encodeBitrate;
            this.encodeResolutionWidth = encodeResolutionWidth;
            this.encodeResolutionHeight = encodeResolutionHeight;
            this.encodeType = encodeType;
            this.hardwareEncoder = hardwareEncoder;
            this.mirrorFrontCamera = mirrorFrontCamera;
            this.pubToGroupAndName = pubToGroupAndName;
            this.playType = playType;
            this.mode = mode;
            this.screenOrientation = screenOrientation;
        }

        public int getEncodeFrameRate() { return encodeFrameRate; }
        public int getEncodeBitrate() { return encodeBitrate; }
        public int getEncodeResolutionWidth() { return encodeResolutionWidth; }
        public int getEncodeResolutionHeight() { return encodeResolutionHeight; }
        public int getEncodeType() { return encodeType; }
        public boolean isHardwareEncoder() { return hardwareEncoder; }
        public boolean isMirrorFrontCamera() { return mirrorFrontCamera; }
        public boolean isPubToGroupAndName() { return pubToGroupAndName; }
        public int getPlayType() { return playType; }
        public int getMode() { return mode; }
        public int getScreenOrientation() { return screenOrientation; }
    }
}
