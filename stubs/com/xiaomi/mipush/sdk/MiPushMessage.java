// Stand-in for the MiPush SDK's MiPushMessage: one pushed message.
package com.xiaomi.mipush.sdk;

import java.util.Map;

/**
 * No field is ever set, so each getter returns null.
 */
public class MiPushMessage {
    private String content;
    private String topic;
    private String alias;
    private Map<String, String> extra;

    public String getContent() {
        return content;
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "MiPushMessage{content=" + content + ", topic=" + topic + ", alias=" + alias + ", extra=" + extra + "}";
    }
}
