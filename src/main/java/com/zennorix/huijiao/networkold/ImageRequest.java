package com.zennorix.huijiao.networkold;

import android.widget.ImageView;

import com.zennorix.huijiao.activity.R;

/**
 * One ImageLoader2 load. It tags the view with its url (R.id.tag_imageLoader), so a view that
 * was since given another url, or had the tag cleared, is not painted with this result.
 * Round and square loads of the same url and size share one cache key.
 */
public class ImageRequest {
    private final String imageUrl;
    private final ImageView imageView;
    private final boolean needRefresh;
    private final int width;
    private final int height;
    private final ImageLoadCallback callBack;
    private final ActivityContext activity;
    private final boolean isRound;
    private final int defaultResId;
    private int deletedResId;
    private int failedResId;
    private int status;

    public ImageRequest(String imageUrl, ImageView imageView, boolean needRefresh, int width, int height,
                        ImageLoadCallback callBack, ActivityContext activity, boolean isRound, int defaultResId) {
        this.imageUrl = imageUrl;
        this.imageView = imageView;
        this.needRefresh = needRefresh;
        this.width = width;
        this.height = height;
        this.callBack = callBack;
        this.activity = activity;
        this.isRound = isRound;
        this.defaultResId = defaultResId;
        if (imageView != null) {
            imageView.setTag(R.id.tag_imageLoader, imageUrl);
        }
    }

    public String getCacheKey() {
        return imageUrl + "_" + width + "x" + height;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public ImageLoadCallback getCallBack() {
        return callBack;
    }

    public ActivityContext getActivity() {
        return activity;
    }

    public boolean isRound() {
        return isRound;
    }

    public int getDefaultResId() {
        return defaultResId;
    }

    /** Shown when the server answers 404 (0: none). */
    public int getDeletedResId() {
        return deletedResId;
    }

    public ImageRequest setDeletedResId(int deletedResId) {
        this.deletedResId = deletedResId;
        return this;
    }

    /** Shown on other failures (0: none). */
    public int getFailedResId() {
        return failedResId;
    }

    public ImageRequest setFailedResId(int failedResId) {
        this.failedResId = failedResId;
        return this;
    }

    /** Loaded images are kept on disk. */
    public boolean isDoCache() {
        return true;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
