/*
 * Holds one user search hit as string properties. SearchResultView builds each one from a "user"
 * doc with JSON.parseObject, and the list is serialized back to JSON for SearchUserMoreActivity.
 */
package com.zennorix.huijiao.search;

public class UserSearchItem {
    /**
     * Underscored names such as bilin_id and room_user_num set the property names used both when
     * parsing and when re-serializing the JSON. Renaming a field or accessor changes the keys read
     * and written.
     */
    private String bilin_id;//用户号
    private String id;
    private String name;//昵称
    private String avatar;//头像，字符串
    private String sex;//性别
    private String age;//年龄
    private String location;//所在地
    /**
     * live and room_user_num stay strings as received; nothing here converts them to flags or
     * numbers.
     */
    private String live;//是否直播
    private String room_user_num;//直播人数

    /**
     * 获取用户号
     */
    public String getBilin_id() {
        return bilin_id;
    }

    /**
     * 设置用户号
     */
    public void setBilin_id(String bilin_id) {
        this.bilin_id = bilin_id;
    }

    /**
     * 获取id
     */
    public String getId() {
        return id;
    }

    /**
     * 设置id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 获取昵称
     */
    public String getName() {
        return name;
    }

    /**
     * 设置昵称
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 获取头像，字符串
     */
    public String getAvatar() {
        return avatar;
    }

    /**
     * 设置头像，字符串
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * 获取性别
     */
    public String getSex() {
        return sex;
    }

    /**
     * 设置性别
     */
    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * 获取年龄
     */
    public String getAge() {
        return age;
    }

    /**
     * 设置年龄
     */
    public void setAge(String age) {
        this.age = age;
    }

    /**
     * 获取所在地
     */
    public String getLocation() {
        return location;
    }

    /**
     * 设置所在地
     */
    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * 获取是否直播
     */
    public String getLive() {
        return live;
    }

    /**
     * 设置是否直播
     */
    public void setLive(String live) {
        this.live = live;
    }

    /**
     * 获取直播人数
     */
    public String getRoom_user_num() {
        return room_user_num;
    }

    /**
     * 设置直播人数
     */
    public void setRoom_user_num(String room_user_num) {
        this.room_user_num = room_user_num;
    }
}
