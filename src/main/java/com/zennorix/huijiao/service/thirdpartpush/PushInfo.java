/*
 * Plain holder for a push payload, where every field is a String with a getter and setter and
 * stays null until set. The TYPE_ constants hold string codes, such as "1" for chat messages and
 * "10" for an incoming call.
 */
package com.zennorix.huijiao.service.thirdpartpush;

public class PushInfo {
    /**
     * 聊天消息
     */
    public final static String TYPE_CHAT_MESSAGE = "1";
    /**
     * 申请当好友
     */
    public final static String TYPE_FRIEND_REQUEST = "2";
    /**
     * 未接电话
     */
    public final static String TYPE_UNANSWER_CALL = "3";
    /**
     * 系统消息
     */
    public final static String TYPE_SYSTEM_MESSAGE = "4";


    /**
     * 主动致电
     */
    public final static String TYPE_INCOMING_CALL = "10";
    private String Bname;
    /**
     * 对方id
     */
    private String Fid;
    /**
     * Holds the type as a plain string; nothing here checks it against the TYPE_ constants.
     */
    private String PType;

    private String Time;
    /**
     * 当前用户id
     */
    private String ToId;
    /**
     * 语音聊天的channelId
     */
    private String Callid;
    private String Msatus;

    public String getCallid() {
        return Callid;
    }

    /**
     * The field name is capitalized and the parameter is not, so no this qualifier is needed here,
     * unlike setPType and setBname.
     */
    public void setCallid(String callid) {
        Callid = callid;
    }

    public String getFid() {
        return Fid;
    }

    public void setFid(String fid) {
        Fid = fid;
    }

    public String getMsatus() {
        return Msatus;
    }

    public void setMsatus(String msatus) {
        Msatus = msatus;
    }

    public String getPType() {
        return PType;
    }

    public void setPType(String PType) {
        this.PType = PType;
    }

    /**
     * Returns the Stext field that is declared further down, which Java allows because field order
     * does not matter for methods.
     */
    public String getStext() {
        return Stext;
    }

    public void setStext(String stext) {
        Stext = stext;
    }

    /**
     * 客户端从透传的数据中提取的文本
     */
    private String Stext;

    public String getBname() {
        return Bname;
    }

    public void setBname(String Bname) {
        this.Bname = Bname;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getToId() {
        return ToId;
    }

    public void setToId(String toId) {
        ToId = toId;
    }

}
