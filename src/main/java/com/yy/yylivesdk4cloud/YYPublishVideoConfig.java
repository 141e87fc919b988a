/*
 * Mutable twin of YYLiveNotificationInside.PublishVideoCfg with the same eleven fields; with only
 * the default constructor, every field starts as 0 or false.
 */
package com.yy.yylivesdk4cloud;

/** How video is encoded and published. */
public class YYPublishVideoConfig {
    public int encodeFrameRate;
    public int encodeBitrate;
    public int encodeResolutionWidth;
    public int encodeResolutionHeight;
    public int encodeType;
    public boolean hardwareEncoder;
    public boolean mirrorFrontCamera;
    public boolean pubToGroupAndName;
    public int playType;
    public int mode;
    public int screenOrientation;
}
