/*
 * Holds one industry entry as an int id, a name and an image URL; there is no equals or hashCode,
 * so two instances with the same id still count as different objects.
 */
package com.zennorix.huijiao.bean;

public class Industry {
    private int id;
    private String name;
    private String imgUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
