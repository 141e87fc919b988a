package com.yy.yylivesdk4cloud;

/** One speaker's stream, and how to show it when it carries video. */
public class YYLiveStream {
    public int appId;
    public String streamName;
    public int speakerUid;
    public boolean bVideo;
    public int scaleMode;
    public int lineSeq;
    public Object toView;
}
