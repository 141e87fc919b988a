/*
 * Builds a UserDetail from a server response by reading each known key as a string and parsing it
 * with fastjson into beans or lists. Every key is optional: a missing key leaves its field null,
 * or 0 for totalDynamicNum. From the nested recommendInfo object only recommendReason is kept. The
 * log lines mark progress through the steps.
 */
package com.zennorix.huijiao.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.bean.ChatTag;
import com.zennorix.huijiao.bean.Dynamic;
import com.zennorix.huijiao.bean.SuperPowerTag;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.bean.UserDetail;
import com.zennorix.huijiao.bean.UserRelation;
import com.zennorix.huijiao.bean.UserSetting;
import com.zennorix.huijiao.utils.AppLogUtil;

import java.util.List;

/**
 * 解析从服务器返回的用户信息
 */
public class UserDetailParser {
    /**
     * response must not be null, because the first getString call would throw.
     */
    public static final UserDetail getUserDetail(JSONObject response) {
        // 提取用户信息
        User user = null;
        UserSetting set = null;
        List<Dynamic> dynamicList = null;
        UserRelation relation = null;
        List<ChatTag> chatTags = null;
        int totalDynamicNum = 0;
        List<Dynamic> applyCallLatestDynamicList = null;
        // getString returns the JSON text of a nested object or array, which is then parsed again
        // into the target class.
        String userS = response.getString("User");
        String setS = response.getString("UserSetting");
        String dynamicListS = response.getString("DynamicList");
        String totalDynamicNumS = response.getString("totalDynamicNum");
        String relationS = response.getString("UserRelation");
        String superTagsS = response.getString("superPowerTags");
        String chatTagsWithMeS = response.getString("chatTagsWithMe");
        String recommendInfo = response.getString("recommendInfo");
        String applyCallDynamic = response.getString("applyCallDynamic");
        String applyCallLatestDynamicS = response.getString("newestDynamics");
        if (userS != null) {
            user = JSON.parseObject(userS, User.class);
        }
        if (setS != null) {
            set = JSON.parseObject(setS, UserSetting.class);
        }
        if (dynamicListS != null) {
            dynamicList = JSON.parseArray(dynamicListS, Dynamic.class);
        }
        List<SuperPowerTag> superTags = null;
        AppLogUtil.i("ResponseUtil", "step ===> 1111111111111");
        if (superTagsS != null) {
            superTags = JSON.parseArray(superTagsS, SuperPowerTag.class);
        }
        AppLogUtil.i("ResponseUtil", "step ===> 222222222222222");
        // The count arrives as a string, so "12" becomes 12, while a non-numeric value throws
        // NumberFormatException.
        if (totalDynamicNumS != null)
            totalDynamicNum = Integer.parseInt(totalDynamicNumS);

        if (relationS != null) {
            relation = JSON.parseObject(relationS, UserRelation.class);
        }

        if (chatTagsWithMeS != null) {
            AppLogUtil.i("ResponseUtil", "step ===> 33333333333");
            chatTags = JSON.parseArray(chatTagsWithMeS, ChatTag.class);
            AppLogUtil.i("ResponseUtil", "step ===> 55555555555");
        }

        // applyCallDynamic holds a single Dynamic, whereas newestDynamics holds a list of them.
        Dynamic applyCallbyDynamic = null;
        if (applyCallDynamic != null) {
            AppLogUtil.i("ResponseUtil",
                    "setp==>6通过动态申请");
            applyCallbyDynamic = JSON.parseObject(applyCallDynamic, Dynamic.class);
        }

        if (applyCallLatestDynamicS != null) {
            AppLogUtil.i("ResponseUtil", "setp==>7通过动态申请－最新动态列表");
            applyCallLatestDynamicList = JSON.parseArray(applyCallLatestDynamicS, Dynamic.class);
        }
        AppLogUtil.i("ResponseUtil", "step ===> 6666666666");
        // Response keys and field names differ: "chatTagsWithMe" fills chatTags, and
        // "newestDynamics" fills applyCallLatestDynamicList.
        UserDetail info = new UserDetail();
        info.applyCallbyDynamic = applyCallbyDynamic;
        info.applyCallLatestDynamicList = applyCallLatestDynamicList;
        info.dynamicList = dynamicList;
        info.relation = relation;
        info.set = set;
        info.totalDynamicNum = totalDynamicNum;
        info.user = user;
        info.superPowerTags = superTags;
        info.chatTags = chatTags;
        // recommendInfo is parsed as an object; only its recommendReason is kept, and that field
        // stays unset when recommendInfo is absent.
        if (recommendInfo != null) {
            JSONObject recommendJo = JSON.parseObject(recommendInfo);
            if (recommendJo != null) {
                info.recommendReason = recommendJo.getString("recommendReason");
            }
        }
        AppLogUtil.i("ResponseUtil", "step ===> 888888888888");
        return info;
    }
}
