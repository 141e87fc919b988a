/*
 * Maps a server login error code to a UI reaction and reports whether the code was recognised.
 * handleLoginErrorCode first turns the "Err-" string into a small internal code, then sets a fixed
 * message, keeps the server's message or triggers a redirect. It then posts a UiChangeEvent
 * through LoginUtil, addressed to the page type held by LoginPageState.
 */
package com.zennorix.huijiao.newlogin.helper;

import com.zennorix.huijiao.newlogin.result.LoginPageState;
import com.zennorix.huijiao.utils.StringUtils;

public class LoginErrorHandler {

    private static LoginErrorHandler instance;

    /**
     * Creates the single instance lazily under a class lock; the instance holds no state and is
     * used here only to reach getPageType.
     */
    public static LoginErrorHandler getInstance() {
        synchronized (LoginErrorHandler.class) {
            if (instance == null) {
                instance = new LoginErrorHandler();
            }
            return instance;
        }
    }

    /**
     * errcode must not be null, because switching on a null String throws NullPointerException. A
     * code outside the table leaves code at -1 and falls to default, which returns false without
     * posting anything.
     */
    public static boolean handleLoginErrorCode(String errcode, String errmsg) {
        int code = -1;
        switch (errcode) {
            case "Err-603":
                code = 3;
                break;
            case "Err-612":
                code = 4;
                break;
            case "Err-615":
                code = 5;
                break;
            case "Err-671":
                code = 6;
                break;
            case "Err-672":
                code = 7;
                break;
            case "Err-803":
                code = 0;
                break;
            case "Err-804":
                code = 1;
                break;
            case "Err-805":
                code = 2;
                break;
            case "Err-812":
                code = 9;
                break;
            case "Err-813":
                code = 10;
                break;
            case "Err-819":
                code = 8;
                break;
        }

        // ret stays true for every recognised code, even when nothing is shown. For example,
        // "Err-672" becomes 7, which sets a fixed text and useToast, so it is posted as
        // "showToast". "Err-804" keeps errmsg as sent, so a blank errmsg posts nothing.
        boolean ret = true;
        boolean useToast = false;
        switch (code) {
            case 3:
                errmsg = "账号或密码错误，请重新输入"; break;
            case 4:
                errmsg = "密码错误，请重新输入"; break;
            case 5:
                errmsg = "此号码未绑定！请先使用第三方账号登录后再进行绑定"; break;
            case 6:
                errmsg = "验证码已失效！"; useToast = true; break;
            case 7:
                errmsg = "验证码错误！"; useToast = true; break;
            case 9:
                errmsg = "您发送频率过快，请稍候再试"; break;
            case 10:
                errmsg = "短信发送超过每天限制"; break;
            case 0:
                errmsg = "对不起，由于违规使用，你的手机设备已被禁止使用比邻"; break;
            case 1:
            case 2:
                // 保留服务端返回的错误信息
                break;
            case 8:
                LoginUtil.sendUiChangeEvent(LoginErrorHandler.getInstance().getPageType(), "skipToUpSMSVerificationActivity", errmsg, null);
                // Clearing errmsg keeps the block below from posting a dialog after the redirect
                // event has already carried the server message.
                errmsg = "";
                break;
            default:
                ret = false;
                break;
        }
        if (ret && StringUtils.isNotBlank(errmsg)) {
            if (useToast) {
                LoginUtil.sendUiChangeEvent(LoginErrorHandler.getInstance().getPageType(), "showToast", errmsg, null);
            } else {
                LoginUtil.sendUiChangeEvent(LoginErrorHandler.getInstance().getPageType(), "mySingleBtnDialog_errorUitl_error", errmsg, null);
            }
        }
        return ret;
    }

    public String getPageType() {
        String pageType = LoginPageState.getInstance().getPageType();
        // An unset page type becomes "", and sendUiChangeEvent then drops the event.
        return StringUtils.isNotEmpty(pageType) ? pageType : "";
    }

}
