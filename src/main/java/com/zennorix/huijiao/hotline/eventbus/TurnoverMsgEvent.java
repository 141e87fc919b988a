/*
 * Gift or prop turnover notice built from a JSON string. The constructor reads snake_case keys
 * into camelCase fields, and getters and setters expose most of them.
 */
package com.zennorix.huijiao.hotline.eventbus;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.utils.AppLogUtil;

public class TurnoverMsgEvent extends BaseEvent2 {
    private int uid;
    private int userYyNum;
    private String userNickName;
    private int recvUid;
    private int recvYyNum;
    private String recvNickName;
    private int businessType;
    private int propsId;    // 道具ID
    private int propsCount; // 道具个数
    private int version;
    private int realRecvUid;
    private String realRecvYyNum;
    private String realRecvNickName;
    private String expand;

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    /**
     * fastjson's getIntValue gives 0 for a missing key and getString gives null, so absent keys
     * become defaults rather than errors. For example, {"uid":5,"props_count":2} sets uid to 5 and
     * propsCount to 2, and leaves every other int at 0 and every string null.
     */
    public TurnoverMsgEvent(String data) {
        try {
            JSONObject obj = JSON.parseObject(data);
            this.uid = obj.getIntValue("uid");
            this.userYyNum = obj.getIntValue("user_yy_num");
            this.userNickName = obj.getString("user_nick_name");
            this.recvUid = obj.getIntValue("recv_uid");
            this.recvYyNum = obj.getIntValue("recv_yy_num");
            this.recvNickName = obj.getString("recv_nick_name");
            this.businessType = obj.getIntValue("business_type");
            this.propsId = obj.getIntValue("props_id");
            this.propsCount = obj.getIntValue("props_count");
            this.version = obj.getIntValue("version");
            this.realRecvUid = obj.getIntValue("real_recv_uid");
            // Read as a string, while recv_yy_num and user_yy_num are read as ints.
            this.realRecvYyNum = obj.getString("real_recv_yy_num");
            this.realRecvNickName = obj.getString("real_recv_nick_name");
            this.expand = obj.getString("expand");
        } catch (Exception e) {
            AppLogUtil.e("TurnoverMsgNotice1", "e=" + e);
        }
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getUserYyNum() {
        return userYyNum;
    }

    public void setUserYyNum(int userYyNum) {
        this.userYyNum = userYyNum;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public int getRecvUid() {
        return recvUid;
    }

    public void setRecvUid(int recvUid) {
        this.recvUid = recvUid;
    }

    public int getRecvYyNum() {
        return recvYyNum;
    }

    public void setRecvYyNum(int recvYyNum) {
        this.recvYyNum = recvYyNum;
    }

    public String getRecvNickName() {
        return recvNickName;
    }

    public void setRecvNickName(String recvNickName) {
        this.recvNickName = recvNickName;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public int getPropsId() {
        return propsId;
    }

    public void setPropsId(int propsId) {
        this.propsId = propsId;
    }

    public int getPropsCount() {
        return propsCount;
    }

    public void setPropsCount(int propsCount) {
        this.propsCount = propsCount;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getRealRecvUid() {
        return realRecvUid;
    }

    public void setRealRecvUid(int realRecvUid) {
        this.realRecvUid = realRecvUid;
    }

    public String getRealRecvNickName() {
        return realRecvNickName;
    }

    public void setRealRecvNickName(String realRecvNickName) {
        this.realRecvNickName = realRecvNickName;
    }

    public String getExpand() {
        return expand;
    }

    public void setExpand(String expand) {
        this.expand = expand;
    }
}
