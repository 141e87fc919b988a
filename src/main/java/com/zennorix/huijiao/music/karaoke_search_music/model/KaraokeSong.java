/*
 * A downloadable karaoke song. It extends the parsed song metadata with download state, progress,
 * local path, package address, list position and a selection flag, and exposes them through
 * MusicDownloadItem so the shared download code can drive it. The saved file name is derived
 * rather than stored.
 */
package com.zennorix.huijiao.music.karaoke_search_music.model;

import com.zennorix.huijiao.music.model.MusicDownloadItem;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.StringUtils;

public class KaraokeSong extends KaraokeSongInfo implements MusicDownloadItem {
    private long belongUserId;
    private int state;
    private float progress;
    private String localPath;
    private String bs2Url;
    private int position;
    /**
     * Set by the search manager from KaraokeSongHolder's chosen songs, and again after a room add
     * succeeds or fails.
     */
    private boolean selected = false;//是否已被点选


    public KaraokeSong() {

    }

    public long getBelongUserId() {
        return belongUserId;
    }

    public void setBelongUserId(long belongUserId) {
        this.belongUserId = belongUserId;
    }

    @Override
    public String getLocalPath() {
        return localPath;
    }

    @Override
    public void setLocalPath(String localUrl) {
        this.localPath = localUrl;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void setState(int state) {
        this.state = state;
    }

    @Override
    public float getProgress() {
        return progress;
    }

    @Override
    public void setProgress(float progress) {
        this.progress = progress;
    }

    @Override
    public String getSaveFileName() {
        // Builds pkgMd5 plus the suffix of bs2Url; e.g. pkgMd5 "abc" with a suffix of "zip" gives
        // "abc.zip", and with no bs2Url or no suffix the result is the bare pkgMd5.
        String bs2LocalUrl = getBs2Url();
        String suffix = "";
        if (!CollectionUtil.empty(bs2LocalUrl)) {
            suffix = StringUtils.parseSuffix(bs2LocalUrl);
        }
        StringBuilder builder = new StringBuilder();
        builder.append(getPkgMd5());
        if (!CollectionUtil.empty(suffix)) {
            builder.append(".");
            builder.append(suffix);
        }
        //在下载文件的时候，fileName会变为md5+.+文件后缀
        return builder.toString();
    }

    /**
     * No-op: the name is always recomputed from pkgMd5 and bs2Url.
     */
    @Override
    public void setSaveFileName(String fileName) {
    }


    @Override
    public int getType() {
        return 2;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public long getId() {
        return super.getId();
    }

    @Override
    public String getBs2Url() {
        return bs2Url;
    }

    /**
     * Filled from pkg by the search API after JSON parsing.
     */
    public void setBs2Url(String bs2Url) {
        this.bs2Url = bs2Url;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
