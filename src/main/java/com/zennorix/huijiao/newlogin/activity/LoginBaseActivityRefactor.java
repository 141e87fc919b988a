/*
 * Provides the shared base for the login screens. A subclass can show a lazily built image-code
 * fragment; once the user answers it, checkIdentifyCode resends the interrupted request named in
 * the fragment's parameter map, adding the answer and its token. After a third-party login it
 * picks the main page or the profile-completion page by checking that platform's cached user data.
 * It also starts the WeChat, QQ and Weibo logins and remembers a pending WeChat login so a
 * progress view can be dismissed on return. It relies on getActivity2 for the context of intents,
 * dialogs and API calls.
 */
package com.zennorix.huijiao.newlogin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.login.FragmentIdentifyCode;
import com.zennorix.huijiao.newlogin.api.LoginApi;
import com.zennorix.huijiao.newlogin.helper.LoginUtil;
import com.zennorix.huijiao.newlogin.result.LoginPageState;
import com.zennorix.huijiao.newlogin.thirdparty.QqLoginListener;
import com.zennorix.huijiao.newlogin.thirdparty.WeiboLoginListener;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.ui.maintabs.MainActivity;
import com.zennorix.huijiao.ui.maintabs.MainDialogManager;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.share.UserInfoCache;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LoginBaseActivityRefactor extends BaseActivity implements FragmentIdentifyCode.IdentifyCodeListener {
    @Nullable
    private FragmentIdentifyCode identifyCodeFragment;
    /**
     * Created in the two-argument onCreate; showCurrentAccountLogout builds it if that overload
     * has not run.
     */
    private MainDialogManager dialogManager;

    /**
     * Set only by loginByWechat and cleared the next time the screen resumes.
     */
    private boolean loginInProgress;

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        dialogManager = new MainDialogManager(getActivity2());
    }

    @Override
    protected void onResume() {
        // Asks whichever page is recorded in LoginPageState to dismiss its progress view. A
        // subclass that sets its page type before calling super.onResume, as InputSmsActivity
        // does, is the page that receives it.
        if (loginInProgress) {
            LoginUtil.sendUiChangeEvent(LoginPageState.getInstance().getPageType(),
                    "dismissLoginProgressView", null, null);
            loginInProgress = false;
        }
        super.onResume();
    }

    /**
     * The fragment is built and added to the root layout on the first call only, so method takes
     * effect only then. Every call resets the fragment, gives it the new parameters and shows it.
     * params must carry a "requestMethod" entry for checkIdentifyCode.
     */
    public void showFragmentIdentifyCode(String method, final Map<String, String> params) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (identifyCodeFragment == null) {
            identifyCodeFragment = new FragmentIdentifyCode(this, method);
            transaction.add(R.id.activity_base_root_layout, identifyCodeFragment);
        }
        identifyCodeFragment.reset();
        identifyCodeFragment.setRequestMap(params);
        transaction.show(identifyCodeFragment);
        transaction.commit();
    }

    public void enterWelcomePage() {
        enterMainPage();
    }

    /**
     * Calling finish after startActivity drops the login screen, so going back from the main page
     * does not return to it.
     */
    protected void enterMainPage() {
        Intent intent = new Intent(getActivity2(), MainActivity.class);
        startActivity(intent);
        finish();
    }

    public void enterWelcomePage(int loginType) {
        enterMainPageWithLoginType(loginType);
    }

    /**
     * Same as enterMainPage, but passes the login type to MainActivity as the "loginType" extra.
     */
    protected void enterMainPageWithLoginType(int loginType) {
        Intent intent = new Intent(getActivity2(), MainActivity.class);
        intent.putExtra("loginType", loginType);
        AppLogUtil.debug("UserModuleForMainPage", "enterMainPage.loginType:" + loginType);
        startActivity(intent);
        finish();
    }

    /**
     * Returns true only when the platform's cached JSON has an avatar, a nickname and a gender. A
     * missing cache, a missing key (getString and getInt throw JSONException) or any other
     * loginType gives false. Example: WeChat data with a non-empty headimgurl and nickname and sex
     * 0 counts as complete, since 0 passes the >= 0 check.
     */
    private boolean isThirdInfoComplete(int loginType) {
        boolean isComplete = false;
        switch (loginType) {
            case 2: // Weibo
                String wbUserInfoStr = UserInfoCache.getInstance().getWbUserInfoStr();
                if (StringUtils.isEmpty(wbUserInfoStr)) {
                    break;
                }
                try {
                    JSONObject wbJsonObj = new JSONObject(wbUserInfoStr);
                    String userLogo = wbJsonObj.getString("avatar_hd");
                    String nickname = wbJsonObj.getString("screen_name");
                    String sex = wbJsonObj.getString("gender");
                    if (StringUtils.isNotEmpty(userLogo) && StringUtils.isNotEmpty(nickname)
                            && StringUtils.isNotEmpty(sex)) {
                        isComplete = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 3: // WeChat
                String wxUserInfoStr = UserInfoCache.getInstance().getWxUserInfoStr();
                if (StringUtils.isEmpty(wxUserInfoStr)) {
                    break;
                }
                try {
                    JSONObject jsonObj = new JSONObject(wxUserInfoStr);
                    String userLogoUrl = jsonObj.getString("headimgurl");
                    String wxNickname = jsonObj.getString("nickname");
                    int wxSex = jsonObj.getInt("sex");
                    if (StringUtils.isNotEmpty(userLogoUrl) && StringUtils.isNotEmpty(wxNickname)
                            && wxSex >= 0) {
                        isComplete = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1: // QQ
                String qqUserInfoStr = UserInfoCache.getInstance().getQqUserInfoStr();
                if (StringUtils.isEmpty(qqUserInfoStr)) {
                    break;
                }
                try {
                    JSONObject qqJsonObject = new JSONObject(qqUserInfoStr);
                    String userLogo = qqJsonObject.getString("figureurl_qq_2");
                    String nickname = qqJsonObject.getString("nickname");
                    String sex = qqJsonObject.getString("gender");
                    if (StringUtils.isNotEmpty(userLogo) && StringUtils.isNotEmpty(nickname)
                            && StringUtils.isNotEmpty(sex)) {
                        isComplete = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
        return isComplete;
    }

    /**
     * With complete data the user goes straight to the main page. Otherwise the platform's raw
     * cached JSON, or an empty string when nothing is cached, goes to the profile-completion page
     * and this screen finishes.
     */
    public void enterPerfectUserMsgWithThirdInfo(int loginType) {
        boolean isComplete = isThirdInfoComplete(loginType);
        AppLogUtil.debug("UserModuleForMainPage", "isComplete:" + isComplete);
        if (isComplete) {
            enterWelcomePage(loginType);
        } else {
            String userInfo = "";
            if (loginType == 2) {
                if (StringUtils.isNotEmpty(UserInfoCache.getInstance().getWbUserInfoStr())) {
                    userInfo = UserInfoCache.getInstance().getWbUserInfoStr();
                }
            } else if (loginType == 3) {
                if (StringUtils.isNotEmpty(UserInfoCache.getInstance().getWxUserInfoStr())) {
                    userInfo = UserInfoCache.getInstance().getWxUserInfoStr();
                }
            } else if (loginType == 1) {
                if (StringUtils.isNotEmpty(UserInfoCache.getInstance().getQqUserInfoStr())) {
                    userInfo = UserInfoCache.getInstance().getQqUserInfoStr();
                }
            }
            NavigationUtils.toCompleProfileActivity(this, loginType, userInfo);
            finish();
        }
    }

    /**
     * 显示当前账号登出的弹窗
     */
    public void showCurrentAccountLogout(String title) {
        if (dialogManager == null) {
            dialogManager = new MainDialogManager(getActivity2());
        }
        dialogManager.showCurrentAccountLogout(title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs out first, then closes the dialog.
                LoginUtil.onLogout();
                dialogManager.cancelCurrentDialog();
            }
        });
    }

    @Override
    public void checkIdentifyCode(final String userInput, final String token, final Map<String, String> params) {
        // A null or empty map is ignored, and a requestMethod other than the four names below does
        // nothing. Each branch shows its progress dialog on the calling thread, then replays the
        // original request on TaskExecutor with the user's answer and the image-code token.
        if (params == null || params.size() <= 0) {
            return;
        }
        switch (params.get("requestMethod")) {
            case "getToken.html":
                showProgressDialog(getResources().getString(R.string.new_login_sms_token_getting));
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // "type" must be a numeric string for Integer.parseInt; "loginType" in the
                        // next branch likewise.
                        LoginApi.getSmsToken(params.get("mobile"), params.get("areaCode"),
                                Integer.parseInt(params.get("type")), userInput, token);
                    }
                });
                break;
            case "addOtherPlatfromUser.html":
                showProgressDialog(getResources().getString(R.string.new_login_login_ing));
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        LoginApi.addOtherPlatformUser(params.get("nickname"), params.get("sex"),
                                params.get("isUp"), token, userInput, Integer.parseInt(params.get("loginType")),
                                true, params.get("authToken"), params.get("unionId"),
                                params.get("expiredTime"), params.get("openId"), params.get("platform"));
                    }
                });
                break;
            case "loginBiLinUser.html":
                showProgressDialog(getResources().getString(R.string.new_login_login_ing));
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        LoginApi.loginByPwd(getActivity2(), params.get("username"),
                                params.get("password"), params.get("acode"), userInput, token, true);
                    }
                });
                break;
            case "loginBiLinUserBySms.html":
                showProgressDialog(getResources().getString(R.string.new_login_login_ing));
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        LoginApi.loginBySms(getActivity2(), params.get("username"), params.get("localAreaCode"),
                                params.get("smsToken"), true, userInput, token, params.get("platform"));
                    }
                });
                break;
        }
    }

    @Override
    public void closeIdentifyCode() {
        // Hidden rather than removed, so the next showFragmentIdentifyCode reuses the same
        // instance.
        if (identifyCodeFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(identifyCodeFragment);
            transaction.commit();
        }
    }

    protected void loginByWechat(final String type) {
        // No progress dialog here; the flag makes onResume send a dismiss event when this screen
        // next resumes.
        loginInProgress = true;
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                LoginApi.loginByWechat(type);
            }
        });
    }

    protected void loginByQq(final String type, final QqLoginListener loginListener) {
        // Runs on TaskExecutor without a progress dialog; the result reaches the caller through
        // loginListener.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                LoginApi.loginByQQ(getActivity2(), loginListener, type);
            }
        });
    }

    protected void loginByWeibo(final String type, final WeiboLoginListener weiboLoginListener) {
        // Unlike the WeChat and QQ paths, this shows a progress dialog and calls LoginApi on the
        // calling thread.
        showProgressDialog(getResources().getString(R.string.new_login_login_ing));
        LoginApi.loginByWeibo(type, getActivity2(), weiboLoginListener);
    }

    /**
     * Subclasses return themselves, as InputSmsActivity does.
     */
    protected abstract BaseActivity getActivity2();
}
