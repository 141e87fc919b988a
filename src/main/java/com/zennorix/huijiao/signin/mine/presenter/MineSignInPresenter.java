/*
 * Declares the presenter contract for the personal sign-in page: loading paged sign-in history and
 * reading or writing the sign-in red-dot switch, bound to a MySignInView through Presenter.
 */
package com.zennorix.huijiao.signin.mine.presenter;

import com.zennorix.huijiao.base.Presenter;
import com.zennorix.huijiao.signin.mine.MySignInView;
import com.zennorix.huijiao.signin.model.SignInPageHistory;

public interface MineSignInPresenter extends Presenter<MySignInView> {
    /**
     * 获取数据
     *
     * @param page          页码
     * @param requestToDate 翻页起始时间
     */
    SignInPageHistory loadMySignInData(int page, long requestToDate);

    /**
     * 获取我的页签到的小红点开关
     */
    void getUserConfigByKeys();

    /**
     * 设置我的页签到的小红点开关
     */
    void setUserConfigByKeys(boolean open);
}
