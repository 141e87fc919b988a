/*
 * Serializable data holder for an official channel's int id and name, with plain getters and
 * setters and no checks.
 */
package com.zennorix.huijiao.hotline.official.bean;

import java.io.Serializable;

/**
 * An official channel: its room id and name.
 */
public class OfficialBean implements Serializable {
    private int id;
    private String name;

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
}
