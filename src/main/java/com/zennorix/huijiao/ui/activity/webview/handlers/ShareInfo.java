package com.zennorix.huijiao.ui.activity.webview.handlers;

/**
 * The share settings a page sends through setShareInfo: whether sharing is on, and the title,
 * text, image and link to share.
 */
public class ShareInfo {
    private boolean enable;
    private String title;
    private String content;
    private String imageUrl;
    private String url;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
