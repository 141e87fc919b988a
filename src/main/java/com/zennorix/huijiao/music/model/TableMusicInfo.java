/*
 * Holds annotated column fields but has no @DatabaseTable of its own. Each annotated field maps to
 * a column of the same name, and the accessors only copy values in and out.
 */
package com.zennorix.huijiao.music.model;

import com.j256.ormlite.field.DatabaseField;

/**
 * Columns shared by the download_music_info and upload_music_info tables.
 */
public class TableMusicInfo {
    /**
     * Generated key with no accessors, so only ORMLite sets it on insert.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * A long here, while DownloadKaraokeSongDbInfo.musicId is an int.
     */
    @DatabaseField
    private long musicId;
    @DatabaseField
    private int belongUserId;
    @DatabaseField
    private String md5;
    @DatabaseField
    private String bs2Url;
    @DatabaseField
    private String localPath;
    @DatabaseField
    private String title;
    @DatabaseField
    private long size;

    public long getMusicId() { return musicId; }
    public void setMusicId(long musicId) { this.musicId = musicId; }
    public int getBelongUserId() { return belongUserId; }
    public void setBelongUserId(int belongUserId) { this.belongUserId = belongUserId; }
    public String getMd5() { return md5; }
    public void setMd5(String md5) { this.md5 = md5; }
    public String getBs2Url() { return bs2Url; }
    public void setBs2Url(String bs2Url) { this.bs2Url = bs2Url; }
    public String getLocalPath() { return localPath; }
    public void setLocalPath(String localPath) { this.localPath = localPath; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
}
