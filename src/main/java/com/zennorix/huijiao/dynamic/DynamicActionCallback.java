/*
 * Callbacks through which modules report tag closes and selections, voice publishing and playback
 * completion.
 */
package com.zennorix.huijiao.dynamic;

public interface DynamicActionCallback {
    void closeTag(int position);
    void selectTag(String title);
    void publishVoice();
    void cancelPublishVoice();
    void playCompleted();
}
