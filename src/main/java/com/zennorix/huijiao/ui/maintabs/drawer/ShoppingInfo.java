/*
 * Holds a shopping switch and a target URL. The JSONField names map the JSON keys switch and url
 * onto isOpen and targetUrl, and @Keep keeps the class intact for reflective parsing.
 */
package com.zennorix.huijiao.ui.maintabs.drawer;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class ShoppingInfo {
    @JSONField(name = "switch")
    private String isOpen;

    @JSONField(name = "url")
    private String targetUrl;

    public String getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    @Override
    public String toString() {
        return "ShoppingInfo{" +
                "isOpen=" + isOpen +
                ", targetUrl='" + targetUrl + '\'' +
                '}';
    }
}
