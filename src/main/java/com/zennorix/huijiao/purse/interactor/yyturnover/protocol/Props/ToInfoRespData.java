/*
 * Holds the gift count reply grouped by app: one AppPropsList per appId, each holding UserProps
 * entries with a gift id, a count and an expire count. getBilinPropsList picks out the group whose
 * appId matches APP_ID.
 */
package com.zennorix.huijiao.purse.interactor.yyturnover.protocol.Props;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.TurnoverProtocolBase;
import com.zennorix.huijiao.utils.CollectionUtil;

import java.util.List;

@Keep
public class ToInfoRespData extends TurnoverProtocolBase.ApiRespData {

    private List<AppPropsList> userPropsList;

    public List<AppPropsList> getUserPropsList() {
        return userPropsList;
    }

    public void setUserPropsList(List<AppPropsList> userPropsList) {
        this.userPropsList = userPropsList;
    }

    /**
     * Scans the groups in order and returns the inner list of the first one whose appId equals
     * TurnoverProtocolBase.APP_ID. For example, with groups for apps 21 and 18 and APP_ID 18, it
     * returns the second group's list. It returns null when CollectionUtil.empty reports the outer
     * list empty or when no group matches. It can also return null if the matching group's own
     * list is null.
     */
    @Nullable
    public List<UserProps> getBilinPropsList() {
        if (!CollectionUtil.empty(userPropsList)) {
            for (AppPropsList item: userPropsList) {
                if (item.getAppId() == TurnoverProtocolBase.APP_ID) {
                    // Reads the nested class's private field directly, which Java allows within
                    // the same top-level class.
                    return item.userPropsList;
                }
            }
        }
        return null;
    }

    /**
     * One gift entry in a group: which gift it is, how many the user holds, and the expire count.
     */
    @Keep
    public static class UserProps {
        private int propsId;
        private int count;
        private int expireCount;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getExpireCount() {
            return expireCount;
        }

        public void setExpireCount(int expireCount) {
            this.expireCount = expireCount;
        }

        public int getPropsId() {
            return propsId;
        }

        public void setPropsId(int propsId) {
            this.propsId = propsId;
        }
    }

    @Keep
    public static class AppPropsList {
        private int appId;
        private List<UserProps> userPropsList;

        public int getAppId() {
            return appId;
        }

        public void setAppId(int appId) {
            this.appId = appId;
        }

        public List<UserProps> getUserPropsList() {
            return userPropsList;
        }

        public void setUserPropsList(List<UserProps> userPropsList) {
            this.userPropsList = userPropsList;
        }
    }
}
