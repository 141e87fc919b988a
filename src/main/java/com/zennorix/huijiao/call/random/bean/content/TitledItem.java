/*
 * Plain holder for a title and an image string plus two ids: bilin_id is an int and other_id a
 * long. Every field defaults to null or 0 until set.
 */
package com.zennorix.huijiao.call.random.bean.content;

public class TitledItem {

    private int bilin_id;
    private long other_id;
    private String image;
    private String title;

    public void setBilin_id(int bilin_id) {
        this.bilin_id = bilin_id;
    }

    public int getBilin_id() {
        return bilin_id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public void setOther_id(long other_id) {
        this.other_id = other_id;
    }

    public long getOther_id() {
        return other_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

}
