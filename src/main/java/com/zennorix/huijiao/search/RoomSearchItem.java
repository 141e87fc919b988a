/*
 * Holds one room search hit as plain string properties. SearchResultView fills it with
 * JSON.parseObject from each doc string of the "room" result. It then hands it to the adapter,
 * where SearchRoomItemViewBinder is registered for this type.
 */
package com.zennorix.huijiao.search;

public class RoomSearchItem {
    private String id;
    private String name;
    private String live;
    /**
     * Underscored names like display_id and start_at give the bean properties that
     * JSON.parseObject matches against the doc keys, so renaming a field or accessor changes which
     * key is read.
     */
    private String display_id;
    private String avatar;
    private String start_at;
    private String user_num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLive() {
        return live;
    }

    public void setLive(String live) {
        this.live = live;
    }

    public String getDisplay_id() {
        return display_id;
    }

    public void setDisplay_id(String display_id) {
        this.display_id = display_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getStart_at() {
        return start_at;
    }

    public void setStart_at(String start_at) {
        this.start_at = start_at;
    }

    public String getUser_num() {
        return user_num;
    }

    public void setUser_num(String user_num) {
        this.user_num = user_num;
    }
}
