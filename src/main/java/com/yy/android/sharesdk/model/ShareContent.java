/*
 * Carries the data for one share request in public fields; the getters return an empty string for
 * a null title, text or target URL, and the current time in milliseconds for a missing
 * transaction.
 */
package com.yy.android.sharesdk.model;

import android.graphics.Bitmap;
import android.text.TextUtils;

public class ShareContent {
    public int type;

    public String title;

    public String text;

    public String extra;

    public String targetUrl;

    public String imageUrl;

    public int reqType;

    public Bitmap thumbnail;

    public int imageScale = 1;

    public Bitmap.CompressFormat imageFormat = Bitmap.CompressFormat.JPEG;

    public int imageQuality = 0;

    public int flag;

    public String transaction;

    public ShareContent(int type, String title, String text, String extra) {
        this.type = type;
        this.title = title;
        this.text = text;
        this.extra = extra;
        // Every instance built by this constructor starts with flag set to 1.
        this.flag = 1;
    }

    public String getTextContext() {
        if (text != null) {
            return text;
        }
        return "";
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getTargetUrl() {
        return targetUrl == null ? "" : targetUrl;
    }

    public String getTransaction() {
        // A null or empty transaction gives a fresh value on each call, so two calls can return
        // different strings unless the field is set.
        if (TextUtils.isEmpty(transaction)) {
            return String.valueOf(System.currentTimeMillis());
        }
        return transaction;
    }
}
