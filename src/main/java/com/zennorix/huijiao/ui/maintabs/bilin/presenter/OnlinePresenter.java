/*
 * Loads the online-user list in pages of 20 through BilinApi.getRecentLoginData, keeping the
 * current sex and city filter so paging and visibility refreshes reuse it. The filter starts from
 * the logged-in user. The sex mode is read from SharedPreferences, with a default derived from the
 * user's sex, and the city comes from the user's profile. Both success and failure end with
 * view.complete().
 */
package com.zennorix.huijiao.ui.maintabs.bilin.presenter;

import android.content.SharedPreferences;

import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.manager.UserManager;
import com.zennorix.huijiao.ui.maintabs.bilin.BilinApi;
import com.zennorix.huijiao.ui.maintabs.bilin.online.OnlineUser;
import com.zennorix.huijiao.ui.maintabs.bilin.online.OnlineUserInfo;
import com.zennorix.huijiao.utils.CityUtil;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.network.loopj.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线的mvp的presenter层
 */

public class OnlinePresenter {

    /**
     * Static and initially 0, so the first onVisibleTask after class load always refreshes,
     * because far more than 60 s appear to have passed.
     */
    private static long lastInvisibleTime;
    private OnlineView view;
    /**
     * Paging cursor sent as the timestamp parameter; refreshes reset it to "0".
     */
    private String pageCursor = "0";
    private int cityCode;
    private int sexMode;

    public OnlinePresenter(OnlineView view) {
        this.view = view;
        restoreSavedCondition();
    }

    public void refreshOnlineData() {
        refreshOnlineData(sexMode, cityCode);
    }
    public void refreshOnlineData(int sex, int city) {
        // Storing the filter here lets loadMoreOnlineData and the no-argument refresh continue
        // with it.
        pageCursor = "0";
        sexMode = sex;
        cityCode = city;
        requestOnlineUsers(sexMode, cityCode, pageCursor, 20);
    }
    /*
    加载更多数据
     */
    public void loadMoreOnlineData(String cursor) {
        // The cursor comes from the caller; sex and city stay as the last refresh set them.
        pageCursor = cursor;
        requestOnlineUsers(sexMode, cityCode, pageCursor, 20);
    }
    /*
    请求在线数据
     */
    private void requestOnlineUsers(final int sex, final int city, final String cursor, final int pageSize) {
        BilinApi.getRecentLoginData(new ResultCallback<OnlineUserInfo>(OnlineUserInfo.class) {
            @Override
            protected boolean onSuccess(OnlineUserInfo data) {
                return handleOnlineUsers(data);
            }

            boolean handleOnlineUsers(OnlineUserInfo data) {
                view.complete();
                // A null reply only ends loading.
                if (data != null) {
                    List<OnlineUser> list = data.getUsers();
                    if (!CollectionUtil.empty(list)) {
                        view.requestOnLineDataSuccess(list);
                    } else {
                        // An empty first page still replaces the users of the previous filter.
                        view.requestOnLineDataSuccess(new ArrayList<OnlineUser>());
                        view.onLoadFinishWithNoMore();
                    }
                }
                return false;
            }

            @Override
            protected boolean onFail(String failedCode) {
                view.complete();
                return false;
            }
        }, sex, city, cursor, pageSize);
    }
    /*
    恢复保存的筛选条件
     */
    private void restoreSavedCondition() {
        SharedPreferences sp = ContextUtil.getSP();

        final String prefix = UserConfig2.getMyUserId();

        int defaultMode; //-1无限制，0女生，1男生

        User user = UserManager.getInstance().getCurrentLoginUser();

        if (user != null) {
            // Example: a user whose sex is 1 defaults to mode 0, any other value defaults to 1,
            // and no logged-in user gives -1; a value saved under the user-id-prefixed key
            // overrides all three.
            defaultMode = (user.getSex() == 1) ? 0 : 1;
            // The city is not read from preferences; with no logged-in user cityCode stays 0.
            cityCode = CityUtil.getLocationMsgForCity(user.getCity());
        } else {
            defaultMode = -1;
        }
        sexMode = sp.getInt(prefix + "CONDITION_SEX_MODE", defaultMode); //默认反向
    }
    /*
    不可见事件
    */
    public void updateOnInvisibleTime() {
        lastInvisibleTime = System.currentTimeMillis();
    }
    /*
    可见事件
    */
    public void onVisibleTask() {
        if (System.currentTimeMillis() - lastInvisibleTime > 60 * 1000) {
            lastInvisibleTime = System.currentTimeMillis();
            refreshOnlineData();
        }
    }
}
