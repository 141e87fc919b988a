/*
 * Groups Photo objects under one folder path and name. The constructor creates an empty list, and
 * getPhotoes returns that same list, so callers add photos to it directly.
 */
package com.zennorix.huijiao.dynamic.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 存放手机图片按文件夹分类的类
 */
public class PhotoFolder {
    private String path;
    private String name;
    private List<Photo> photoes;


    public PhotoFolder(String path, String name) {
        this.path = path;
        this.name = name;
        this.photoes = new ArrayList<>();
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the live list, not a copy; changes made through it change this folder.
     */
    public List<Photo> getPhotoes() {
        return photoes;
    }
}
