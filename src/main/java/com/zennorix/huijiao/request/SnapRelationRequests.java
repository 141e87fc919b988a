/*
 * Static helpers that post relation changes to the server and write the send status back through
 * FriendManager. addSnapRelation and deleteSnapRelation send one relation, addSnapRelations sends
 * a list as the JSON text built by ListObjToStr, and querySnapRelations hands the server's list to
 * saveTUCSList. On failure the callbacks record 102 when the response is null (logged as a
 * timeout) and 103 when it is not. A successful add records 201, a successful delete removes the
 * local record, and a successful query also sets a per-user config flag.
 */
package com.zennorix.huijiao.request;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.bean.TUserCommunicationStatus307;
import com.zennorix.huijiao.manager.FriendManager;
import com.zennorix.huijiao.networkold.NetCallback;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.UserConfig2;

import java.util.ArrayList;
import java.util.List;

public class SnapRelationRequests {
    public static String TAG = "SnapRelationAction";

    /**
     * 添加关系
     *
     * @param targetUserId
     * @param status
     * @param tagId
     * @param version
     */
    public static synchronized void addSnapRelation(final int targetUserId, final int status, final int tagId, final int version) {
        // Synchronized on the class; the other methods here are not, so the lock only orders calls
        // to addSnapRelation among themselves.
        AppLogUtil.i(TAG, "addSnapRelation...targetUserId:" + targetUserId + " ,status:" + status + " ,tagId:" + tagId + ",version:" + version);
        // The callback captures the arguments, so the status written back names the same user,
        // status and version that were sent.
        NetCallback addSnapCallback = new NetCallback() {
            @Override
            public boolean onSuccess(JSONObject response) {
                FriendManager friendManager = FriendManager.getInstance();
                friendManager.updateUserCSSendStatus(targetUserId, status, version, 201);

                return false;
            }

            @Override
            public boolean onFail(JSONObject response) {
                FriendManager friendManager = FriendManager.getInstance();
                if (response == null) {
                    friendManager.updateUserCSSendStatus(targetUserId, status, version, 102);
                } else {
                    AppLogUtil.i(TAG, "addSnapRelation faild.");
                    friendManager.updateUserCSSendStatus(targetUserId, status, version, 103);

                }
                return false;
            }
        };
        // Parameters go as name/value pairs: the status is sent under "type", followed by tagId
        // and srVersion, and isBidirectional is fixed at 0.
        BLHJApplication.post(ContextUtil.makeUrlAfterLogin("addSnapRelation.html"), null,
                true, false, addSnapCallback, "targetUserId", targetUserId, "type",
                status, "tagId", tagId, "srVersion", version, "isBidirectional", 0);
    }

    /**
     * 批量添加关系
     *
     * @param statuses
     */
    public static void addSnapRelations(final List<TUserCommunicationStatus307> statuses) {
        // ListObjToStr returns "" for a null or empty list, so nothing is posted and no status
        // changes.
        String relations = ListObjToStr(statuses);
        if (relations == null || relations.equals("")) {
            return;
        }
        NetCallback addSnapCallback = new NetCallback() {
            @Override
            public boolean onSuccess(JSONObject response) {
                // One response covers the whole batch, so every item in the list gets the same
                // code.
                updateDbListStatus(statuses, 201);
                return false;
            }

            @Override
            public boolean onFail(JSONObject response) {
                if (response == null) {
                    AppLogUtil.i(TAG, "addSnapRelation list timeout.");
                    updateDbListStatus(statuses, 102);
                } else {
                    AppLogUtil.i(TAG, "addSnapRelation list faild.");
                    updateDbListStatus(statuses, 103);
                }
                return false;
            }
        };
        BLHJApplication.post(ContextUtil.makeUrlAfterLogin("addSnapRelations.html"), null,
                true, false, addSnapCallback, "snapRelations", relations);
    }

    public static void updateDbListStatus(List<TUserCommunicationStatus307> statuses, int sendStatus) {
        FriendManager friendManager = FriendManager.getInstance();
        // Each item's own target user, status and version are passed back, so the update matches
        // the row that was sent; a null list throws NullPointerException.
        for (TUserCommunicationStatus307 ur : statuses) {
            friendManager.updateUserCSSendStatus(ur.getTargetUserid(), ur.getStatus(), ur.getVersion(), sendStatus);
        }
    }

    /**
     * 删除关系
     *
     * @param targetUserId
     * @param status
     * @param version
     */
    public static void deleteSnapRelation(final int targetUserId, final int status, final int version) {
        NetCallback callback = new NetCallback() {
            @Override
            public boolean onSuccess(JSONObject response) {
                FriendManager friendManager = FriendManager.getInstance();
                // On success the local record for targetUserId is deleted rather than updated;
                // status and version are used only on failure.
                friendManager.deleteCommunicationStatus(targetUserId);
                return false;
            }

            @Override
            public boolean onFail(JSONObject response) {
                FriendManager friendManager = FriendManager.getInstance();
                if (response == null) {
                    AppLogUtil.i(TAG, "deleteSnapRelation...timeOut");
                    friendManager.updateUserCSSendStatus(targetUserId, status, version, 102);
                } else {
                    AppLogUtil.i(TAG, "deleteSnapRelation...faild");
                    friendManager.updateUserCSSendStatus(targetUserId, status, version, 103);
                }
                return false;
            }
        };
        // Only targetUserId and isBidirectional=0 are sent; status and version stay local.
        BLHJApplication.post(ContextUtil.makeUrlAfterLogin("deleteSnapRelation.html"), null,
                true, false, callback, "isBidirectional", 0, "targetUserId", targetUserId);
    }

    public static void querySnapRelations() {
        NetCallback callback = new NetCallback() {
            @Override
            public boolean onSuccess(JSONObject response) {
                // Each entry of "snapRelations" becomes a record owned by the current user with
                // send status 201, and the server's "snapRelation" fills the local status field.
                JSONArray data = response.getJSONArray("snapRelations");
                List<TUserCommunicationStatus307> list = new ArrayList<>();
                // The raw cast lets each array element be used as a JSONObject; for example,
                // {"targetUserId":7,"snapRelation":2,"srVersion":3} becomes target 7, status 2,
                // version 3.
                for (JSONObject relation : (Iterable<JSONObject>) (Iterable) data) {
                    TUserCommunicationStatus307 ur = new TUserCommunicationStatus307();
                    ur.setBelongUid(UserConfig2.getMyUserIdInt());
                    ur.setSendStatus(201);
                    ur.setTargetUserid(relation.getIntValue("targetUserId"));
                    ur.setStatus(relation.getIntValue("snapRelation"));
                    ur.setVersion(relation.getIntValue("srVersion"));
                    list.add(ur);
                }
                FriendManager friendManager = FriendManager.getInstance();
                friendManager.saveTUCSList(list);
                // The pulled flag is set only after the list is saved; onFail never sets it.
                setUserCommiunctionPulled();
                return false;
            }

            @Override
            public boolean onFail(JSONObject response) {
                AppLogUtil.i(TAG, "querySnapRelations...response:" + response);
                return false;
            }
        };
        BLHJApplication.post(ContextUtil.makeUrlAfterLogin("querySnapRelations.html"), null,
                true, false, callback);
    }

    public static void setUserCommiunctionPulled() {
        AppLogUtil.i(TAG, "setUserCommiunctionPulled...");
        // The key is per user, so user 42 gets "IF_PULLED_USER_RELATION-42" set to 1.
        ContextUtil.setIntConfig("IF_PULLED_USER_RELATION-"
                + UserConfig2.getMyUserIdInt(), 1);
    }

    /**
     * Each item becomes an object whose values are all strings, with tagId always "0". Target 7,
     * status 2 and version 3 give one object with targetUserId "7", type "2", srVersion "3" and
     * tagId "0", wrapped in an array.
     */
    public static String ListObjToStr(List<TUserCommunicationStatus307> list) {
        if (list == null || list.size() == 0) {
            return "";
        }

        JSONArray array = new JSONArray();
        for (TUserCommunicationStatus307 ur : list) {
            JSONObject relation = new JSONObject();
            relation.put("targetUserId", "" + ur.getTargetUserid());
            relation.put("type", "" + ur.getStatus());
            relation.put("srVersion", "" + ur.getVersion());
            relation.put("tagId", "" + 0);
            array.add(relation);
        }
        return array.toJSONString();
    }
}
