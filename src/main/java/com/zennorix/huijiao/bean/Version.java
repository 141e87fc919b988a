/*
 * Carries release information for the app: a name, description texts, minimum-required and
 * must-remind version strings, download and background URLs, and a few int switches. The string
 * constants are key names that match several of the field names, so code that reads or writes the
 * same data by key can use them in place of literals. Beyond plain getters and setters there is no
 * logic, and no version comparison.
 */
package com.zennorix.huijiao.bean;

public class Version {
    /**
     * Each key equals the name of a field below; MUSU_REMIND_VERSION maps to mustRemindVersion.
     * bgurl, isOpenPushTest and cicleTime have no key here.
     */
    public static final String NAME = "name";
    public static final String DESC = "desc";
    public static final String MUST_DESC = "mustDesc";
    public static final String MIN_REQ_VERSION = "minRequestVersion";
    public static final String MUSU_REMIND_VERSION = "mustRemindVersion";
    public static final String URL = "url";
    public static final String IS_CLOSE_FC = "isCloseFC";
    public static final String OPEN_STATE = "openState";

    private String name;
    private String desc;
    private String mustDesc;
    /**
     * Versions are kept as strings and nothing in this class orders them, so comparing
     * minRequestVersion or mustRemindVersion with a running version is left to callers.
     */
    private String minRequestVersion;
    private String mustRemindVersion;
    private String url;
    private String bgurl;
    private int isCloseFC;// = 1时，关闭FC

    /**
     * This is a String while the other switches are ints, and no allowed values are defined for it
     * here.
     */
    private String openState;

    private int isOpenPushTest;// 是否开启测试推送

    /**
     * This class does not fix the unit of the interval, and a new instance holds 0.
     */
    private int cicleTime;// 间隔多久再弹一次

    public int getCicleTime() {
        return cicleTime;
    }

    public void setCicleTime(int cicleTime) {
        this.cicleTime = cicleTime;
    }

    public int getIsOpenPushTest() {
        return isOpenPushTest;
    }

    public void setIsOpenPushTest(int isOpenPushTest) {
        this.isOpenPushTest = isOpenPushTest;
    }

    public String getMustRemindVersion() {
        return mustRemindVersion;
    }

    public void setMustRemindVersion(String mustRemindVersion) {
        this.mustRemindVersion = mustRemindVersion;
    }

    public String getBgurl() {
        return bgurl;
    }

    public void setBgurl(String bgurl) {
        this.bgurl = bgurl;
    }

    public int getIsCloseFC() {
        return isCloseFC;
    }

    public void setIsCloseFC(int isCloseFC) {
        this.isCloseFC = isCloseFC;
    }

    public String getOpenState() {
        return openState;
    }

    public void setOpenState(String openState) {
        this.openState = openState;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMustDesc() {
        return mustDesc;
    }

    public void setMustDesc(String mustDesc) {
        this.mustDesc = mustDesc;
    }

    public String getMinRequestVersion() {
        return minRequestVersion;
    }

    public void setMinRequestVersion(String minRequestVersion) {
        this.minRequestVersion = minRequestVersion;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
