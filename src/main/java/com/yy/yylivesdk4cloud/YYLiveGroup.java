package com.yy.yylivesdk4cloud;

/** A group (room channel) that streams are published to and played from. */
public class YYLiveGroup {
    public long appId;
    public String groupName;
}
