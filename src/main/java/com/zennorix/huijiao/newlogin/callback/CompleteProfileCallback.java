/*
 * Handles the reply to a profile-completion request. On a JSON result of "success", it shows a
 * toast and copies the submitted nickname, sex, birthday and city name into the current user held
 * by UserManager, then saves that user. It then sets a per-user shared-preferences flag, sends the
 * welcome-page event and reports a statistics event chosen by loginType. Any other result makes
 * handleSuccess return false without UI events. A transport failure shows a failure toast and
 * dismisses the progress view.
 */
package com.zennorix.huijiao.newlogin.callback;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.manager.UserManager;
import com.zennorix.huijiao.newlogin.helper.LoginUtil;
import com.zennorix.huijiao.newlogin.result.LoginPageState;
import com.zennorix.huijiao.utils.CityUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.network.loopj.callback.ResultCallback;

/**
 * Description: 完善用户资料后的回调
 *
 */
public class CompleteProfileCallback extends ResultCallback {

    private String nickname;
    private String userId;
    private int sex;
    private String birthday;
    private int cityId;
    private int loginType;

    public CompleteProfileCallback(String nickname, String userId, int sex, String birthday, int cityId, int loginType) {
        // Requests a parsed JSONObject, matching the cast in onSuccess.
        super(JSONObject.class);
        this.nickname = nickname;
        this.userId = userId;
        this.sex = sex;
        this.birthday = birthday;
        this.cityId = cityId;
        this.loginType = loginType;
    }

    @Override
    protected boolean onSuccess(Object response) {
        return handleSuccess((JSONObject) response);
    }

    public String getPageType() {
        String pageType = LoginPageState.getInstance().getPageType();
        if (StringUtils.isNotEmpty(pageType)) {
            return pageType;
        } else {
            return "";
        }
    }

    protected boolean handleSuccess(JSONObject response) {
        String result = response.getString("result");
        if ("success".equals(result)) {
            LoginUtil.sendUiChangeEvent(getPageType(), "showToast", "完善资料成功！", null);

            UserManager userManager = UserManager.getInstance();
            User user = UserManager.getInstance().getCurrentLoginUser();
            // With no logged-in user the local copy is skipped, but the preference flag,
            // navigation and report below still run.
            if (user != null) {
                user.setNickname(nickname);
                user.setSex(sex);
                // The user stores the city name looked up from cityId, not the id itself.
                user.setCity(CityUtil.getLocaltionCityNameForCityId(cityId));
                user.setBirthday(birthday);
                userManager.updateUser(user);
            }

            // The key joins the constant prefix and userId, so each user gets a separate flag.
            // commit() writes it synchronously before the navigation event is sent.
            ContextUtil.getSP().edit().putBoolean("HAS_MODIFIED_SEX_ONCE" + userId, true).commit();


            LoginUtil.sendUiChangeEvent(getPageType(), "enterWelcomePage", null, null);
            // The report is sent after the welcome-page event, and only for a "success" result.
            reportLoginType();
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected boolean onFail(String response) {
        LoginUtil.sendUiChangeEvent(getPageType(), "showToast", "完善资料失败", null);
        LoginUtil.sendUiChangeEvent(getPageType(), "dismissLoginProgressView", null, null);
        return true;
    }

    /**
     * 按登录类型上报统计事件
     */
    private void reportLoginType() {
        // Maps loginType to the report value. 1 sends "2", 2 sends "3" and 3 sends "1". Any other
        // value, such as 0 or -1, sends "4".
        switch (loginType) {
            case 1:
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10020006, new String[]{"2"});
                break;
            case 2:
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10020006, new String[]{"3"});
                break;
            case 3:
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10020006, new String[]{"1"});
                break;
            default:
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10020006, new String[]{"4"});
                break;
        }
    }
}
