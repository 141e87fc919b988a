/*
 * A mutable record of device, user and app fields for one log upload, plus a free-form string map
 * of log items. Most fields are public and also have accessors, while datatype is private with a
 * setter and getter. The info map starts null and is created on first use by addInfoItem or
 * addInfoMap, so getInfo returns null until one of those or setInfo has been called.
 */
package com.zennorix.network.loopj;

import java.util.HashMap;
import java.util.Map;

public class CommonLogData {

    /**
     * An empty HashMap subclass that gives the info field a named type of its own.
     */
    @SuppressWarnings("serial")
    public static class InfoMap<K, V> extends HashMap<K, V> {
    }

    // 手机识别号
    public String devId;
    // 手机型号
    public String model;
    // 平台
    public String plat;
    // 手机操作系统版本
    public String osVer;
    // 当前联网环境
    public String net;
    // 用户UID
    public long uid;
    // 手机号
    public String phoneNum;
    // 应用类型
    public String app;
    // 版本号
    public String ver;
    // 上传时间
    public String time;
    // 预留字段
    public String rev1;
    // 预留字段
    public String rev2;
    // 具体log内容，每一项可放不同的信息
    public InfoMap<String, String> info = null;

    /**
     * Starts as an empty string rather than null, unlike the other string fields.
     */
    public String scode = "";
    /**
     * Defaults to 0 until setDatatype is called.
     */
    private int datatype = 0;

    public String getScode() {
        return scode;
    }

    public void setScode(String scode) {
        this.scode = scode;
    }

    public void setDatatype(int datatype) {
        this.datatype = datatype;
    }

    public CommonLogData() {
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getPlat() {
        return plat;
    }

    public void setPlat(String plat) {
        this.plat = plat;
    }

    public String getOsVer() {
        return osVer;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public String getNet() {
        return net;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRev1() {
        return rev1;
    }

    public void setRev1(String rev1) {
        this.rev1 = rev1;
    }

    public String getRev2() {
        return rev2;
    }

    public void setRev2(String rev2) {
        this.rev2 = rev2;
    }

    public InfoMap<String, String> getInfo() {
        return info;
    }

    public void setInfo(InfoMap<String, String> info) {
        this.info = info;
    }

    public int getDatatype() {
        return datatype;
    }

    /**
     * Creates the map on first use. A repeated key overwrites the earlier value, for example
     * adding "a"="1" and then "a"="2" leaves only "a"="2".
     */
    public void addInfoItem(String key, String value) {
        if (this.info == null)
            this.info = new InfoMap<String, String>();
        this.info.put(key, value);
    }

    /**
     * Uses the same lazy creation as addInfoItem. Entries with matching keys are overwritten, and
     * a null argument makes HashMap.putAll throw NullPointerException after the empty map has
     * already been created.
     */
    public void addInfoMap(Map<String, String> map) {
        if (this.info == null)
            this.info = new InfoMap<String, String>();
        info.putAll(map);
    }
}
