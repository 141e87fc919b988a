/*
 * Plain Serializable bean for one track that is also a MusicDownloadItem of type 1. Through that
 * interface the downloader reads bs2Url and writes back localPath, state and progress. The save
 * file name is computed from md5 and the url's suffix rather than stored, so setSaveFileName drops
 * its argument.
 */
package com.zennorix.huijiao.music.model;

import android.support.annotation.Keep;

import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.StringUtils;

import java.io.Serializable;

/**
 * A track: scanned from the device (localPath set) or listed by the server (bs2Url, md5,
 * ownerNick). The downloader sets state 2 on a finished save and -1 on a failed one.
 */
@Keep
public class LocalMusicInfo implements MusicDownloadItem, Serializable {
    private long id;
    private String title;
    private String album;
    private String artist;
    private String composer;
    private long duration;
    private String artwork;
    private long size;
    private String md5;
    private String bs2Url;
    private String ownerNick;
    private String localPath;
    private int belongUserId;
    private int state;
    private float progress;
    /**
     * An index kept with the item; nothing in this class reads it.
     */
    private int position;

    @Override
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getAlbum() { return album; }
    public void setAlbum(String album) { this.album = album; }
    public String getArtist() { return artist; }
    public void setArtist(String artist) { this.artist = artist; }
    public String getComposer() { return composer; }
    public void setComposer(String composer) { this.composer = composer; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
    public String getArtwork() { return artwork; }
    public void setArtwork(String artwork) { this.artwork = artwork; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public String getMd5() { return md5; }
    public void setMd5(String md5) { this.md5 = md5; }
    @Override
    public String getBs2Url() { return bs2Url; }
    public void setBs2Url(String bs2Url) { this.bs2Url = bs2Url; }
    public String getOwnerNick() { return ownerNick; }
    public void setOwnerNick(String ownerNick) { this.ownerNick = ownerNick; }
    @Override
    public String getLocalPath() { return localPath; }
    @Override
    public void setLocalPath(String localPath) { this.localPath = localPath; }
    public int getBelongUserId() { return belongUserId; }
    public void setBelongUserId(int belongUserId) { this.belongUserId = belongUserId; }
    @Override
    public int getState() { return state; }
    @Override
    public void setState(int state) { this.state = state; }
    @Override
    public float getProgress() { return progress; }
    @Override
    public void setProgress(float progress) { this.progress = progress; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }

    @Override
    public int getType() {
        // Fixed at 1, while SoundEffectInfo returns 0.
        return 1;
    }

    /**
     * md5 followed by "." and the suffix of bs2Url, as KaraokeSong names its files.
     */
    @Override
    public String getSaveFileName() {
        // With no bs2Url, or with a suffix that comes back empty, the name below is just md5.
        String suffix = CollectionUtil.empty(bs2Url) ? "" : StringUtils.parseSuffix(bs2Url);
        // Example: with md5 "x" and a parsed suffix of "mp3" the name is "x.mp3". String.valueOf
        // also turns a missing md5 into the text "null" instead of throwing.
        return CollectionUtil.empty(suffix) ? String.valueOf(md5) : md5 + "." + suffix;
    }

    @Override
    public void setSaveFileName(String fileName) {
    }
}
