/*
 * Keeps one credit-binding row per user: name, cid, phone and account strings beside an int
 * binding flag. Because the flag's default of 0 reads as bound, a new object counts as bound until
 * setZmxyBinded stores another value.
 */
package com.zennorix.huijiao.bean;

import com.j256.ormlite.field.DatabaseField;

/** The signed-in user's credit binding, stored by ORMLite. */
public class ZmxyBindInfo {
    /**
     * id = true makes userId the primary key, so a user has at most one row, and a second create
     * with the same id fails.
     */
    @DatabaseField(id = true)
    private int userId;
    @DatabaseField
    private String name;
    @DatabaseField
    private String cid;
    @DatabaseField
    private String phone;
    @DatabaseField
    private String alipayAccount;
    @DatabaseField
    private int zmxyBinded;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public void setAlipayAccount(String alipayAccount) {
        this.alipayAccount = alipayAccount;
    }

    /**
     * Returns the raw flag as stored. For the bound test use isZmxyBinded, since there 0 means
     * true.
     */
    public int getZmxyBinded() {
        return zmxyBinded;
    }

    /** 0 means bound: ZmxyHelper stores 0 for a bind info the server gives and 1 for none (-404). */
    public boolean isZmxyBinded() {
        return zmxyBinded == 0;
    }

    public void setZmxyBinded(int zmxyBinded) {
        this.zmxyBinded = zmxyBinded;
    }
}
