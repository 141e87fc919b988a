/*
 * Serializable bean carrying the share content for each channel: a Sina image URL and status text,
 * a WeChat title, description, image URL, attachment type and attachment URL, and a QQ title.
 * ShareUtils reads these fields to build Weibo, WeChat and QQ shares. RecentWatchDataUtils copies
 * them one by one when it caches a watched live. toString renders the bean as JSON through
 * fastjson, so every field with a getter shows up in log output.
 */
package com.zennorix.huijiao.hotline.bean;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * 分享数据
 *
 */
public class ShareDetail implements Serializable {
    private String sinaUrl;
    private String sinaStatus;

    private String weiXinTitle;
    private String weiXinDescription;
    /**
     * ShareUtils uses this as the image source: it is the WeChat thumbnail URL and the QQ
     * imageUrl, while weiXinAttchUrl is passed separately as the attachment or target URL.
     */
    private String weiXinUrl;
    /**
     * Forwarded unchanged to the WeChat helper as the first argument of both WeChat share calls;
     * no value is checked or mapped here.
     */
    private int weiXinAttchType;
    private String weiXinAttchUrl;
    private String qqTitle;

    public String getSinaUrl() {
        return sinaUrl;
    }

    public void setSinaUrl(String sinaUrl) {
        this.sinaUrl = sinaUrl;
    }

    public String getSinaStatus() {
        return sinaStatus;
    }

    public void setSinaStatus(String sinaStatus) {
        this.sinaStatus = sinaStatus;
    }

    public String getWeiXinTitle() {
        return weiXinTitle;
    }

    public void setWeiXinTitle(String weiXinTitle) {
        this.weiXinTitle = weiXinTitle;
    }

    public String getWeiXinDescription() {
        return weiXinDescription;
    }

    public void setWeiXinDescription(String weiXinDescription) {
        this.weiXinDescription = weiXinDescription;
    }

    public String getWeiXinUrl() {
        return weiXinUrl;
    }

    public void setWeiXinUrl(String weiXinUrl) {
        this.weiXinUrl = weiXinUrl;
    }

    public int getWeiXinAttchType() {
        return weiXinAttchType;
    }

    public void setWeiXinAttchType(int weiXinAttchType) {
        this.weiXinAttchType = weiXinAttchType;
    }

    public String getWeiXinAttchUrl() {
        return weiXinAttchUrl;
    }

    public void setWeiXinAttchUrl(String weiXinAttchUrl) {
        this.weiXinAttchUrl = weiXinAttchUrl;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    public String getQqTitle() {
        return qqTitle;
    }

    public void setQqTitle(String qqTitle) {
        this.qqTitle = qqTitle;
    }
}
