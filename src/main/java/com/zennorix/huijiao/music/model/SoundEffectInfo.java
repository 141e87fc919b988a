/*
 * Bean for one sound effect that is also a MusicDownloadItem of type 0, so download code can fill
 * localPath, state and progress through the interface. Unlike LocalMusicInfo, it keeps whatever
 * save file name is set instead of computing one.
 */
package com.zennorix.huijiao.music.model;

import android.support.annotation.Keep;

/**
 * A sound effect of the room's effect panel; state -1 download failed, 2 downloaded.
 */
@Keep
public class SoundEffectInfo implements MusicDownloadItem {
    private long id;
    private String name;
    private String bs2Url;
    private String localPath;
    private String saveFileName;
    private int state;
    private float progress;
    /**
     * The playing flag for the panel, kept separate from the download state.
     */
    private boolean playing;

    @Override
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    @Override
    public String getBs2Url() { return bs2Url; }
    public void setBs2Url(String bs2Url) { this.bs2Url = bs2Url; }
    @Override
    public String getLocalPath() { return localPath; }
    @Override
    public void setLocalPath(String localPath) { this.localPath = localPath; }
    @Override
    public String getSaveFileName() { return saveFileName; }
    @Override
    public void setSaveFileName(String saveFileName) { this.saveFileName = saveFileName; }
    @Override
    public int getState() { return state; }
    @Override
    public void setState(int state) { this.state = state; }
    @Override
    public float getProgress() { return progress; }
    @Override
    public void setProgress(float progress) { this.progress = progress; }
    public boolean isPlaying() { return playing; }
    public void setPlaying(boolean playing) { this.playing = playing; }

    @Override
    public int getType() {
        // Fixed at 0, while LocalMusicInfo returns 1.
        return 0;
    }
}
