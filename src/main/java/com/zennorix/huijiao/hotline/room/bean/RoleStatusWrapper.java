/*
 * Bundles a RoleWrapper with the auto-mic flag, an AudienceStatus and a view count for the user
 * detail popup. All four are set in the constructor and can be replaced later through setters.
 * toString serializes the whole object, nested objects included, to JSON with fastjson.
 */
package com.zennorix.huijiao.hotline.room.bean;

import com.alibaba.fastjson.JSON;

/**
 * 封装用户信息及状态信息 点击用户详情弹窗使用
 */

public class RoleStatusWrapper {
    private RoleWrapper roleWrapper;
    private boolean isOpen;//自动麦是否开启
    private AudienceStatus audienceStatus;//观众状态
    private int count;//查看次数


    /**
     * Nothing is checked for null, so roleWrapper and audienceStatus may be null and toString
     * still renders them.
     */
    public RoleStatusWrapper(RoleWrapper roleWrapper, boolean isOpen, AudienceStatus audienceStatus, int count) {
        this.roleWrapper = roleWrapper;
        this.isOpen = isOpen;
        this.audienceStatus = audienceStatus;
        this.count = count;
    }

    public RoleWrapper getRoleWrapper() {
        return roleWrapper;
    }

    public void setRoleWrapper(RoleWrapper roleWrapper) {
        this.roleWrapper = roleWrapper;
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * The setter is named setIsOpen while the getter is isOpen, so tools that pair getters and
     * setters by name may not treat them as one property.
     */
    public void setIsOpen(boolean open) {
        isOpen = open;
    }

    public AudienceStatus getAudienceStatus() {
        return audienceStatus;
    }

    public void setAudienceStatus(AudienceStatus audienceStatus) {
        this.audienceStatus = audienceStatus;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
