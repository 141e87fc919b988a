/*
 * Privilege event with a privilege URL and optional medal image, text and host id. The
 * one-argument constructor leaves the medal fields at "", "" and 0, while the four-argument one
 * sets every field. All values are read through getters and never change after construction.
 */
package com.zennorix.huijiao.hotline.eventbus;

public class PrivilegeMedalEvent extends BaseEvent2 {

    private String medalImageUrl = ""; //勋章图片的url
    private String medalText = "";//勋章文字内容
    private int medalHostId = 0; //勋章的的hostId
    private String privileageUrl;

    /**
     * Medal fields keep their defaults: empty image URL, empty text and host id 0.
     */
    public PrivilegeMedalEvent(String privileageUrl) {
        this.privileageUrl = privileageUrl;
    }

    public PrivilegeMedalEvent(String privileageUrl, String medalImageUrl,
                               String medalText,int medalHostId) {
        this.privileageUrl = privileageUrl;
        this.medalImageUrl = medalImageUrl;
        this.medalText = medalText;
        this.medalHostId = medalHostId;
    }

    public String getPrivileageUrl() {
        return privileageUrl;
    }

    public String getMedalImageUrl() {
        return medalImageUrl;
    }

    public String getMedalText() {
        return medalText;
    }

    public int getMedalHostId() {
        return medalHostId;
    }
}
