/*
 * Holds the publish mode read from the server, which is 6 until set.
 */
package com.zennorix.huijiao.hotline.roomenter.yylivesdk;

public class AudioPublishModeConfig {

    private int mode = 6;

    public int getMode() {
        return mode;
    }

    public void setAudioPublishModeAndroid(int mode) {
        this.mode = mode;
    }
}
