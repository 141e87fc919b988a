/*
 * ORMLite row of a downloaded karaoke song. Each annotated field maps to a column of the same
 * name, and DownloadKaraokeSongDao queries by those names ("belongUserId", "musicId"). The
 * accessors only read and write the fields, with no checks.
 */
package com.zennorix.huijiao.music.karaoke_search_music.model;

import android.support.annotation.Keep;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A downloaded karaoke song of one user (table download_karaoke_song_info).
 */
@DatabaseTable(tableName = "download_karaoke_song_info")
@Keep
public class DownloadKaraokeSongDbInfo {
    /**
     * Generated key with no accessors, so only ORMLite sets and reads it.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * The song id that deleteDownloadKaraokeSongDbData matches together with belongUserId.
     */
    @DatabaseField
    private int musicId;
    /**
     * Owner of the row. Every query and delete in DownloadKaraokeSongDao filters on this column.
     */
    @DatabaseField
    private long belongUserId;
    @DatabaseField
    private String md5;
    @DatabaseField
    private String bs2Url;
    @DatabaseField
    private String localPath;
    @DatabaseField
    private String name;
    @DatabaseField
    private String artist;
    @DatabaseField
    private int duration;
    @DatabaseField
    private String uploadBy;
    @DatabaseField
    private long pkgLen;

    public int getMusicId() { return musicId; }
    public void setMusicId(int musicId) { this.musicId = musicId; }
    public long getBelongUserId() { return belongUserId; }
    public void setBelongUserId(long belongUserId) { this.belongUserId = belongUserId; }
    public String getMd5() { return md5; }
    public void setMd5(String md5) { this.md5 = md5; }
    public String getBs2Url() { return bs2Url; }
    public void setBs2Url(String bs2Url) { this.bs2Url = bs2Url; }
    public String getLocalPath() { return localPath; }
    public void setLocalPath(String localPath) { this.localPath = localPath; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getArtist() { return artist; }
    public void setArtist(String artist) { this.artist = artist; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public String getUploadBy() { return uploadBy; }
    public void setUploadBy(String uploadBy) { this.uploadBy = uploadBy; }
    public long getPkgLen() { return pkgLen; }
    public void setPkgLen(long pkgLen) { this.pkgLen = pkgLen; }
}
