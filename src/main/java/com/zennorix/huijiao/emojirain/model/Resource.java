/*
 * Plain bean holding one picture's url. @Keep preserves the field name for parsing.
 */
package com.zennorix.huijiao.emojirain.model;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * A picture file of an easter egg.
 */
@Keep
public class Resource implements Serializable {
    private String fileUrl;

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
