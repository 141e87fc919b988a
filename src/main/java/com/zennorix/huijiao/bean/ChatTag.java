/*
 * ChatTag is a plain bean for a chat tag: its ID, name, icon URL, sort order and the isToMe, score
 * and creation values, with a labelled toString for logs.
 */
package com.zennorix.huijiao.bean;

public class ChatTag {
    // 标签ID
    private int tagId;
    // 标签名
    private String tagName;
    // 标签的图标
    private String iconImgUrl;
    // 标签的序号
    private int sort;
    private int isToMe;
    private double score;

    private long onCreate;

    public long getOnCreate() {
        return onCreate;
    }

    public void setOnCreate(long onCreate) {
        this.onCreate = onCreate;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getIconImgUrl() {
        return iconImgUrl;
    }

    public void setIconImgUrl(String iconImgUrl) {
        this.iconImgUrl = iconImgUrl;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getIsToMe() {
        return isToMe;
    }

    public void setIsToMe(int isToMe) {
        this.isToMe = isToMe;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order except the TAG constant.
        return "ChatTag [tagId=" + tagId + ", tagName=" + tagName + ", iconImgUrl=" + iconImgUrl + ", sort=" + sort
                + ", isToMe=" + isToMe + ", score=" + score + ", onCreate=" + onCreate + "]";
    }

    /**
     * TAG is declared below this method. Being a compile-time constant, it is already set whenever
     * this runs.
     */
    public static String getTag() {
        return TAG;
    }

    public static final String TAG = "ChatTag";
}
