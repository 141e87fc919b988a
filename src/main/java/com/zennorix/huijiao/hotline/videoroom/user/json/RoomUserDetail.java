/*
 * Turns a user-profile response into a RoomUserDetail. UserResponse holds raw JSON strings plus
 * the dynamic list, and getRoomUserDetail parses the User string with fastjson, then adds the
 * dynamic count, up to three preview image URLs, medal fields, guardian fields and an icon URL.
 * Each step that fills a field is skipped when the User string parses to null, and the method then
 * returns null.
 */
package com.zennorix.huijiao.hotline.videoroom.user.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.bean.Dynamic;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.utils.ListUtils;
import com.zennorix.huijiao.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RoomUserDetail extends User{
    /**
     * 动态中的前三张图片
     */
    public List<String> imageUrls;

    public String medalLevel;

    public String medalImageUrl;

    public int praiseCount;

    public long guardUserId;
    public String guardUserNick;
    public String guardUserAvavtar;
    public String guardScore;//守护值

    public String iconUrl;

    public static class UserResponse{
        //总的动态条数
        public int totalDynamicNum;
        //用户基本资料
        public String User;
        public List<Dynamic> DynamicList;
        //勋章列表
        public String UserMedalList;
        //守护人信息
        public String guardInfo;
        //勋章
        public String Medal;
        public String goodNum;

        /**
         * 将用户资料解析为RoomUserDetail对象
         */
        public RoomUserDetail getRoomUserDetail(){
            RoomUserDetail roomUserDetail = JSON.parseObject(User, RoomUserDetail.class);

            if(roomUserDetail !=null){
                //动态条数
                roomUserDetail.setDynamicNum(totalDynamicNum);
            }

            //图片列表
            if(roomUserDetail !=null)
            roomUserDetail.imageUrls = new ArrayList<String>();
            int len = ListUtils.size(DynamicList);

            int num =3;
            int count = 0;
            // The outer loop stops once three URLs are collected or the dynamics run out. Example:
            // dynamics with 2, 0 and 4 images give both images of the first, skip the second, and
            // take one from the third before count reaches 3.
            for (int i=0;count<num&&i<len;i++){
                Dynamic d = DynamicList.get(i);
                int listSize = ListUtils.size(d.getImgList());
                if(listSize==0)
                    continue;
                //遍历此动态所有图片，最多取num张
                for(int j=0;j<d.getImgList().size();j++){
                    if(roomUserDetail !=null)
                    roomUserDetail.imageUrls.add(d.getImgList().get(j).getSmallUrl());
                    // Ends this dynamic's images at the cap; the outer condition count<num then
                    // stops the scan as well.
                    if (++count>=num){
                        break;
                    }
                }

            }
            // Medal, guardInfo and goodNum are each parsed only when non-empty, so a missing
            // section leaves its fields at their defaults.
            if(roomUserDetail !=null&&StringUtils.isNotEmpty(Medal)){
                //勋章图标
                JSONObject medal = JSON.parseObject(Medal);
                roomUserDetail.medalImageUrl = medal.getString("medalImageUrl");
                roomUserDetail.medalLevel = medal.getString("medalLevel");
            }


            //守护人信息
            if(roomUserDetail!=null&&StringUtils.isNotEmpty(guardInfo)){
                JSONObject guardInfoObj = JSON.parseObject(guardInfo);
                // fastjson's getLongValue gives 0 when guardUserId is absent, while the string
                // getters give null.
                roomUserDetail.guardUserId = guardInfoObj.getLongValue("guardUserId");
                roomUserDetail.guardUserNick = guardInfoObj.getString("guardUserNick");
                roomUserDetail.guardScore = guardInfoObj.getString("guardScore");
                roomUserDetail.guardUserAvavtar = guardInfoObj.getString("guardUserAvavtar");
            }

            //goodNum中的图标地址
            if(roomUserDetail!=null&&StringUtils.isNotEmpty(goodNum)){
               roomUserDetail.iconUrl = JSON.parseObject(goodNum).getString("iconUrl");
            }

            return roomUserDetail;
        }

    }

}
