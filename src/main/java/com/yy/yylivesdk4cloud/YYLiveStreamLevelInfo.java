package com.yy.yylivesdk4cloud;

import java.util.HashMap;
import java.util.Map;

/** The lines of one stream level, by line id. */
public class YYLiveStreamLevelInfo {
    public Map<Integer, YYLiveStreamLineInfo> streamLine = new HashMap<>();
}
