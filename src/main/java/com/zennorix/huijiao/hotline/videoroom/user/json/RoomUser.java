/*
 * Room member whose equality rests only on the user id; toString joins the id, nickname and small
 * head URL with spaces.
 */
package com.zennorix.huijiao.hotline.videoroom.user.json;

/**
 * 房间内的普通用户
 */
public class RoomUser extends BaseUser{
    @Override
    public boolean equals(Object obj) {
        if (obj == null||!(obj instanceof RoomUser)){
            return false;
        }else {
           return getUserId() == ((RoomUser)obj).getUserId();
        }
    }

    @Override
    public String toString() {
        return getUserId()+" "+getNickname()+" "+getSmallHeadUrl();
    }
}
