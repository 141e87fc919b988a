package com.yy.yylivesdk4cloud;

import java.util.Map;

/** A stream on one line of a StreamInfoStatus notification. */
public class YYLiveStreamInfo {
    public int appId;
    public String streamName;
    public int spkUid;
    public Map<Integer, Integer> streamConfig;
}
