/*
 * Response holder for the list of small avatar image URLs. Its snake_case accessors expose the
 * camelCase field smallImgUrls.
 */
package com.zennorix.huijiao.ui.maintabs.bilin.randomcall.bean;

import java.util.List;

public class RandomCallInfo {

    private List<String> smallImgUrls;

    public List<String> getSmall_img_urls() {
        return smallImgUrls;
    }

    public void setSmall_img_urls(List<String> smallImgUrls) {
        this.smallImgUrls = smallImgUrls;
    }
}
