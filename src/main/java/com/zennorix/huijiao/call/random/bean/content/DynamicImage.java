/*
 * Plain holder for a small and a big image URL plus a size kept as a String; nothing is parsed or
 * checked.
 */
package com.zennorix.huijiao.call.random.bean.content;

public class DynamicImage {

    private String small_url;
    private String big_url;
    private String size;

    public void setBig_url(String big_url) {
        this.big_url = big_url;
    }

    public String getBig_url() {
        return big_url;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getSize() {
        return size;
    }

    public void setSmall_url(String small_url) {
        this.small_url = small_url;
    }

    public String getSmall_url() {
        return small_url;
    }

}
