/*
 * Publish-audio settings where only mode is set by the constructor. The other six fields stay
 * false or 0 until assigned, including bUseAudioProfile with its two profiles. toString prints all
 * seven for log lines.
 */
package com.yy.yylivesdk4cloud;

/** How audio is published: the engine's publish mode and the optional audio profile. */
public class YYPublishAudioConfig {
    public int mode;
    public boolean pubToGroupAndName;
    public boolean bUseAudioProfile;
    public int channelProfile;
    public int audioProfile;
    public int commutMode;
    public int scenarioMode;

    public YYPublishAudioConfig(int mode) {
        this.mode = mode;
    }

    @Override
    public String toString() {
        return "YYPublishAudioConfig{mode=" + mode + ", pubToGroupAndName=" + pubToGroupAndName
                + ", bUseAudioProfile=" + bUseAudioProfile + ", channelProfile=" + channelProfile
                + ", audioProfile=" + audioProfile + ", commutMode=" + commutMode
                + ", scenarioMode=" + scenarioMode + "}";
    }
}
