/*
 * Tracks one image through an upload: its position index, a local path, a source path, the URL,
 * pixel width and height, and an int upload result. Every field starts at null or 0 and changes
 * only through its setter, so url stays null until a caller records it.
 */
package com.zennorix.huijiao.bean;

public class LocalImage {
    private int index;
    private String localImagePath;
    private String sourceImagePath;
    private String url;
    private int width;
    private int height;
    /**
     * Starts at 0 on a new object and accepts any int; the class defines no result codes of its
     * own.
     */
    private int uploadResult;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getLocalImagePath() {
        return localImagePath;
    }

    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }

    public String getSourceImagePath() {
        return sourceImagePath;
    }

    public void setSourceImagePath(String sourceImagePath) {
        this.sourceImagePath = sourceImagePath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getUploadResult() {
        return uploadResult;
    }

    public void setUploadResult(int uploadResult) {
        this.uploadResult = uploadResult;
    }
}
