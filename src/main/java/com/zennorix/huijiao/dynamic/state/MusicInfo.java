/*
 * Pairs a music name with a local path string, both set by the constructor and replaceable through
 * setters. It does no validation, so either may be null or empty, exactly as the caller passes
 * them.
 */
package com.zennorix.huijiao.dynamic.state;

public class MusicInfo {

    private String musicName;
    private String musicLocalPath;

    public MusicInfo(String musicName, String musicLocalPath) {
        this.musicName = musicName;
        this.musicLocalPath = musicLocalPath;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getMusicLocalPath() {
        return musicLocalPath;
    }

    public void setMusicLocalPath(String musicLocalPath) {
        this.musicLocalPath = musicLocalPath;
    }
}
