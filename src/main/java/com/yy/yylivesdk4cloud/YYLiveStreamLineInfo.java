package com.yy.yylivesdk4cloud;

import java.util.ArrayList;

/** One line (CDN or direct) that carries streams of a level. */
public class YYLiveStreamLineInfo {
    public int lineSeq;
    public boolean isCdn;
    public ArrayList<YYLiveStreamInfo> streamInfo;
}
