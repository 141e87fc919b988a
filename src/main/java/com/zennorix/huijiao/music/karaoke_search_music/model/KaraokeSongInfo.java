/*
 * Plain value holder with no logic: each getter returns exactly what its setter stored, and unset
 * fields keep Java defaults (0 or null).
 */
package com.zennorix.huijiao.music.karaoke_search_music.model;

import android.support.annotation.Keep;

/**
 * A song as the search server's JSON docs give it; pkg is the song package's download url.
 */
@Keep
public class KaraokeSongInfo {
    /**
     * A long here, while the stored DownloadKaraokeSongDbInfo.musicId is an int.
     */
    private long id;
    private String name;
    private String artist;
    private int duration;
    private String pkg;
    private String pkgMd5;
    private long pkgLen;
    private String uploadBy;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getArtist() { return artist; }
    public void setArtist(String artist) { this.artist = artist; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public String getPkg() { return pkg; }
    public void setPkg(String pkg) { this.pkg = pkg; }
    public String getPkgMd5() { return pkgMd5; }
    public void setPkgMd5(String pkgMd5) { this.pkgMd5 = pkgMd5; }
    public long getPkgLen() { return pkgLen; }
    public void setPkgLen(long pkgLen) { this.pkgLen = pkgLen; }
    public String getUploadBy() { return uploadBy; }
    public void setUploadBy(String uploadBy) { this.uploadBy = uploadBy; }
}
