/*
 * Holds display settings for medals, the new-user tag and good numbers, plus the current user's
 * medal data, in public static fields filled by asynchronous responses.
 * getHonorMedalAndNewUserMarkConfig walks a config array and routes each entry by its "type".
 * getMineHonorMedal and onHonorMedalUpgrade both read a medal level, an image URL and a medal-list
 * JSON string. Both then rebuild sUserMedalInfos through parseUserMedalArray and
 * updateUserMedalInfos.
 */
package com.zennorix.huijiao.hotline.room.refactor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.hotline.room.bean.UserMedalInfo;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.network.volley.http.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 荣誉与勋章及新人标签
 */
public class HonorMedalAndNewUserMarkManager {

    private static final String TAG = "HonorMedalAndNewUserMarkManager";

    public static boolean honorMedalEnable;
    public static String honorMedalJumpUrl = "";

    public static String mineHonorMedalLevel = "";
    public static String mineHonorMedalUrl = "";

    public static String sUserMedalJson = "";
    /**
     * Null until updateUserMedalInfos first runs, so getUserMedalInfos can return null before any
     * medal response arrives.
     */
    public static List<UserMedalInfo> sUserMedalInfos;

    public static boolean newUserMarkEnable;
    public static boolean goodNumEnable;
    public static String newUserMarkJumpUrl = "";
    public static String newUserMarkUrl = "";
    public static String newUserMarkTxt = "";

    public static String goodNumJumpUrlSelf = "";
    public static String goodNumJumpUrlOther = "";

    public static boolean isNewUser;

    public static void getHonorMedalAndNewUserMarkConfig() {

        String url = ContextUtil.makeUrlAfterLogin("getConfigByKey.do");
        HttpPoster.post(new ResponseCallback() {
            @Override
            public boolean onSuccess(String response) {
                try {
                    AppLogUtil.debug(TAG, "getHonorMedalAndNewUserMarkConfig onSuccess:" + response);
                    JSONObject jsonObject = JSON.parseObject(response);
                    if (jsonObject != null) {
                        // Entries whose type matches none of the three branches are ignored. An
                        // entry without "type", or with a missing "enable", throws; the loop stops
                        // there, but entries applied before it keep their values.
                        JSONArray jsonArray = JSONArray.parseArray(jsonObject.getString("privilege_show_switch"));
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject jsonObj = jsonArray.getJSONObject(i);
                            String type = jsonObj.getString("type");
                            if (type.equals("xz")) {
                                honorMedalEnable = jsonObj.getBoolean("enable");
                                honorMedalJumpUrl = jsonObj.getString("jumpUrl");
                            } else if (type.equals("new_user_tag")) {
                                newUserMarkEnable = jsonObj.getBoolean("enable");
                                newUserMarkJumpUrl = jsonObj.getString("jumpUrl");
                                newUserMarkUrl = jsonObj.getString("url");
                                newUserMarkTxt = jsonObj.getString("txt");
                            } else if (type.equals("goodNum")) {
                                goodNumEnable = jsonObj.getBoolean("enable");
                                goodNumJumpUrlSelf = jsonObj.getString("goodNumJumpUrlSelf");
                                goodNumJumpUrlOther = jsonObj.getString("jumpUrlOther");
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public boolean onFail(String httpErr) {
                AppLogUtil.error(TAG, "getDearListRankUrl onFail:" + httpErr);
                return false;
            }
        }, url, null, false, "getConfigByKey", Request.Priority.NORMAL,
                new Object[]{"key", "privilege_show_switch"}
        );
    }

    public static void getMineHonorMedal() {
        // The targetUid parameter is the logged-in user's id, so the response describes the
        // current user's own medals.
        String url = ContextUtil.makeUrlAfterLogin("getUserMedal.do");
        HttpPoster.post(new ResponseCallback() {
            @Override
            public boolean onSuccess(String response) {
                try {
                    AppLogUtil.debug(TAG, "getMineHonorMedal onSuccess:" + response);
                    if (StringUtils.isNotEmpty(response)) {
                        JSONObject jsonObject = JSON.parseObject(response);
                        if (jsonObject != null) {
                            mineHonorMedalLevel = jsonObject.getString("medalLevel");
                            mineHonorMedalUrl = jsonObject.getString("imageUrl");
                            sUserMedalJson = jsonObject.getString("UserMedalList");
                            // The same string is passed as the JSON argument, so sUserMedalJson is
                            // reassigned to the value it already holds.
                            updateUserMedalInfos(parseUserMedalArray(sUserMedalJson),sUserMedalJson);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public boolean onFail(String httpErr) {
                AppLogUtil.error(TAG, "getMineHonorMedal onFail:" + httpErr);
                return false;
            }
        }, url, null, false, "getHonorMedal", Request.Priority.NORMAL,
                new Object[]{"targetUid", UserConfig2.getMyUserId()}
        );
    }

    /**
     * 升级后调用
     */
    public static void onHonorMedalUpgrade(String mineHonorMedalLevel, String sUserMedalJson) {
        // The first parameter is a whole JSON object holding medalLevel, imageUrl and
        // UserMedalList, not just a level. Empty input leaves every field unchanged.
        try {
            if (StringUtils.isNotEmpty(mineHonorMedalLevel)) {
                JSONObject jsonObject = JSON.parseObject(mineHonorMedalLevel);

                // The parameters shadow the static fields of the same names, so the class name is
                // needed to write the fields.
                HonorMedalAndNewUserMarkManager.mineHonorMedalLevel = jsonObject.getString("medalLevel");
                HonorMedalAndNewUserMarkManager.mineHonorMedalUrl = jsonObject.getString("imageUrl");
                HonorMedalAndNewUserMarkManager.sUserMedalJson = jsonObject.getString("UserMedalList");

                updateUserMedalInfos(parseUserMedalArray(HonorMedalAndNewUserMarkManager.sUserMedalJson),
                        HonorMedalAndNewUserMarkManager.sUserMedalJson);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always returns a new, non-null list: empty for null or empty input, and holding only the
     * entries parsed before the first error for malformed input. For example, if the second of
     * three entries lacks medalId, the list has one element.
     */
    public static List<UserMedalInfo> parseUserMedalArray(String jsonStr) {
        List<UserMedalInfo> list = new ArrayList<>();

        if (TextUtils.isEmpty(jsonStr)) {
            return list;
        }
        try {
            org.json.JSONArray jo = new org.json.JSONArray(jsonStr);
            for (int i = 0; i < jo.length(); i++) {
                org.json.JSONObject jsonObj = jo.getJSONObject(i);
                UserMedalInfo userMedalInfo = new UserMedalInfo();
                userMedalInfo.setEndTime(jsonObj.getString("endTime"));
                userMedalInfo.setImageUrl(jsonObj.getString("imageUrl"));
                userMedalInfo.setMedalId(jsonObj.getString("medalId"));
                userMedalInfo.setMedalName(jsonObj.getString("medalName"));
                userMedalInfo.setTargetUrl(jsonObj.getString("targetUrl"));
                list.add(userMedalInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Refills the existing list in place rather than replacing it, so a list obtained earlier from
     * getUserMedalInfos sees the new contents.
     */
    public static void updateUserMedalInfos(List<UserMedalInfo> medalInfos,String json) {
        if (sUserMedalInfos == null) {
            sUserMedalInfos = new ArrayList<>();
        }
        sUserMedalInfos.clear();
        sUserMedalInfos.addAll(medalInfos);
        sUserMedalJson = json;
    }

    public static List<UserMedalInfo> getUserMedalInfos() {
        // Returns the stored list itself, so callers that modify it change the shared state.
        return sUserMedalInfos;
    }

}
