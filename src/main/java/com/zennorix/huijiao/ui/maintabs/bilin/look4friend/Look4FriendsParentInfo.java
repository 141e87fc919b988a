/*
 * Serializable holder for the list of Look4FriendsInfo posts kept in findFriendsBroadcastList.
 * @Keep stops code shrinking from removing or renaming the class and its members.
 */
package com.zennorix.huijiao.ui.maintabs.bilin.look4friend;

import android.support.annotation.Keep;

import com.zennorix.huijiao.bean.Look4FriendsInfo;

import java.io.Serializable;
import java.util.List;

@Keep
public class Look4FriendsParentInfo implements Serializable {
    // 找人
    private List<Look4FriendsInfo> findFriendsBroadcastList;


    public List<Look4FriendsInfo> getFindFriendsBroadcastList() {
        return findFriendsBroadcastList;
    }

    public void setFindFriendsBroadcastList(List<Look4FriendsInfo> findFriendsBroadcastList) {
        this.findFriendsBroadcastList = findFriendsBroadcastList;
    }


}
