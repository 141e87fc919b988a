/*
 * One ORMLite row per pair of users, with one int for each direction of greeting between them.
 * Nothing here checks which user goes in bigUserId and which in smlUserId, so reads must order the
 * pair the same way writes do.
 */
package com.zennorix.huijiao.bean;

import com.alibaba.fastjson.JSON;
import com.j256.ormlite.field.DatabaseField;

/**
 * 谁与谁已经招呼过的数据行
 */
public class GreetStatus {



    public static final String BIG_USER_ID = "bigUserId";
    public static final String SML_USER_ID = "smlUserId";
    /**
     * The value is "bitToSml" to match the field's spelling; queries on this column must use this
     * exact string.
     */
    public static final String BIG_TO_SML = "bitToSml";
    public static final String SML_TO_BIG = "smlToBig";

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private int bigUserId;
    @DatabaseField
    private int smlUserId;
    @DatabaseField
    private int bitToSml;
    @DatabaseField
    private int smlToBig;
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBigUserId() {
        return bigUserId;
    }

    public void setBigUserId(int bigUserId) {
        this.bigUserId = bigUserId;
    }

    public int getSmlUserId() {
        return smlUserId;
    }

    public void setSmlUserId(int smlUserId) {
        this.smlUserId = smlUserId;
    }

    public int getBitToSml() {
        return bitToSml;
    }

    public void setBitToSml(int bitToSml) {
        this.bitToSml = bitToSml;
    }

    public int getSmlToBig() {
        return smlToBig;
    }

    public void setSmlToBig(int smlToBig) {
        this.smlToBig = smlToBig;
    }

    /**
     * fastjson builds the text from the getters, so every field, the id included, appears in the
     * output.
     */
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
