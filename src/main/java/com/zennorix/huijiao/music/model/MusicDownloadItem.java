/*
 * Contract for a downloadable music entry: id, type and URL are read-only, while state, progress,
 * save file name and local path have setters.
 */
package com.zennorix.huijiao.music.model;

public interface MusicDownloadItem {
    long getId();
    int getType();
    int getState();
    float getProgress();
    String getBs2Url();
    String getSaveFileName();
    String getLocalPath();
    void setState(final int state);
    void setProgress(final float progress);
    void setSaveFileName(final String fileName);
    void setLocalPath(final String localPath);
}
