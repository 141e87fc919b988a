package com.zennorix.huijiao.signin.mine;

import com.zennorix.huijiao.signin.model.SignInPageHistory;

/**
 * 我的签到记录view
 */

public interface MySignInView {
    /**
     * 更新签到记录
     */
    void updateDataSuccessView(SignInPageHistory data);

    /**
     * 刷新请求数据失败
     * @param msg 错误文案
     */
    void updateDataFailView(String msg);

    /***设置开关**/
    void updateRedDotSwitch(boolean open);

    /***设置开关失败*/
    void setRedDotConfigFail(boolean isOpen);

}
