/*
 * Drives the SMS-verified coin repurchase: it looks up the account's bound mobile, requests a
 * verification code for it through the WithdrawInteractor, and then posts the repurchase with the
 * code the user entered. The mobile lookup starts in the constructor and may finish after the user
 * asks for a code, so a request made meanwhile is held and sent when the lookup ends. The token
 * and phone from onSuccessSendSms, and the amount from startSendVerifyCode, must all be in place
 * before rePurchaseBilinCoin.
 */
package com.zennorix.huijiao.profit.contract;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.networkold.NetCallback;
import com.zennorix.huijiao.profit.view.WithdrawFragmentView;
import com.zennorix.huijiao.purse.bean.PurseIconAmount;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.network.loopj.HttpRequestBuilder;
import com.zennorix.network.loopj.callback.StringCallback;

import java.util.Map;

public class WithdrawVerifyPresenter extends WithdrawPresenterBase {

    private WithdrawFragmentView view;
    /**
     * True once the mobile lookup has finished, whether or not a number was found.
     */
    private boolean mobileBound;
    /**
     * Set when a code was requested; stays set until reQueryBindMobile clears it.
     */
    private boolean pendingSend;
    private String token;
    private String phone;
    private PurseIconAmount amount;

    public WithdrawVerifyPresenter(WithdrawFragmentView view) {
        super();
        this.view = view;
        this.mobileBound = false;
        this.pendingSend = false;
        fetchBindMobile();
    }

    /**
     * Clears the cached phone number and fetches the bound mobile again.
     */
    public void reQueryBindMobile() {
        mobileBound = false;
        pendingSend = false;
        phone = "";
        fetchBindMobile();
    }

    /**
     * Success and failure both end in onBindMobileFetched, so a waiting code request is not stuck
     * on a failed lookup; after a failure the phone stays empty and the send reports the
     * unbound-account message.
     */
    private void fetchBindMobile() {
        String url = ContextUtil.makeUrlBeforeLogin("getUserBindMobile.html");
        new HttpRequestBuilder(url)
                .setCallback(new NetCallback() {
                    @Override
                    public boolean onSuccess(JSONObject result) {
                        parseBindMobile(result);
                        onBindMobileFetched();
                        return false;
                    }

                    @Override
                    public boolean onFail(JSONObject failResult) {
                        onBindMobileFetched();
                        return false;
                    }
                })
                .addParam("mixed", 0)
                .highPriority(true)
                .withCommonParam(true)
                .withCookie(false).build()
                .execute();
    }

    protected void parseBindMobile(JSONObject response) {
        if (response == null) {
            return;
        }
        // The phone is only replaced on a success result; any other result keeps the previous
        // value.
        String result = response.getString("result");
        if ("success".equals(result)) {
            phone = response.getString("mobile");
        }
    }

    // Once the lookup has finished, send a verification code that was requested meanwhile.
    private void onBindMobileFetched() {
        mobileBound = true;
        if (pendingSend) {
            sendVerifyCode();
        }
    }

    @Override
    public void startSendVerifyCode(PurseIconAmount amount) {
        this.amount = amount;
        this.pendingSend = true;
        sendVerifyCode();
    }

    public void sendVerifyCode() {
        if (view != null)
            view.showLoading();

        // The loading indicator above stays up while the lookup runs; onBindMobileFetched calls
        // this method again once it ends.
        if (!mobileBound) {
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            onFail("当前账号未绑定手机号！");
            return;
        }
        // Requests the code with area code 86, use type 5, and no picture code or picture token.
        getTokenRequest(phone, "86", 5, "", "");
    }

    public void getTokenRequest(String phone, String areaCode, int useTypeId, String pictureCode, String pictureToken) {
        if (view != null)
            view.showLoading();
        getProfitManager().getTokenRequest(phone, areaCode, useTypeId,pictureCode, pictureToken);
    }


    @Override
    public void onShowPictureCode(String pictureCodeUrl, Map<String, String> backendBody) {
        if (view == null) return;
        view.dismissLoading();
        view.showFragmentPictureCodePage(pictureCodeUrl, backendBody);
    }

    @Override
    public void onSuccessSendSms(String token, String mobile) {
        this.token = token;
        this.phone = mobile;
        if (view == null) return;
        view.dismissLoading();
        view.showFragmentPhoneCodePage(token, mobile);
    }

    @Override
    public void onFail(String msg) {
        if (view != null) {
            view.dismissLoading();
            view.showMessage(msg);
        }
    }

    @Override
    public void rePurchaseBilinCoin(String code) {
        if (view != null)
            view.showLoading();
        // Without an amount from startSendVerifyCode there is nothing to buy, so the view gets a
        // retry message.
        if (amount == null) {
            onFail("请稍后再试！");
            return;
        }
        String url = ContextUtil.makeUrlBeforeLogin("reBuyBilinCoin.html");
        new HttpRequestBuilder(url)
                .setCallback(new StringCallback() {
                    // A success response goes to showError, which announces the purchase and opens
                    // the finish page.
                    @Override
                    protected boolean onSuccess(String data) {
                        showError(data);
                        return false;
                    }

                    @Override
                    protected boolean onFail(String errMsg) {
                        showWarning(errMsg);
                        return false;
                    }
                }).withCookie(false)
                .highPriority(true)
                .addParams("phone", phone, "code", code, "bilinCoinCount", amount.virtualCoin, "moneyCount", amount
                        .rmb, "configId", amount.cid, "payType", 1, "type", 5, "areaCode", "86",
                        "token", token).build()
                .execute();
    }

    /**
     * Despite its name, handles the success path: it toasts the purchase message and moves the
     * view to the finish page.
     */
    @Override
    protected void showError(String data) {
        ToastUtils.showToast("购买成功");
        if (view != null) {
            view.dismissLoading();
            view.showFragmentFinishPage();
        }
    }

    /**
     * Maps a failure body's result code to a user message: a body {"result":"Err-632"} shows the
     * insufficient-balance message, an unknown code the generic failure, and a body that fails to
     * parse is shown as it is.
     */
    @Override
    protected void showWarning(String data) {
        try {
            JSONObject obj = JSON.parseObject(data);
            if (obj == null || obj.getString("result") == null) {
                onFail("服务器错误");
                return;
            }

            switch (obj.getString("result")) {
                case "Err-815":
                    onFail("验证码错误");
                    break;
                case "Err-827":
                    onFail("验证码发送过于频繁");
                    break;
                case "Err-814":
                    onFail("验证码已过期");
                    break;
                case "Err-901":
                    onFail("服务器错误");
                    break;
                case "Err-632":
                    onFail("当前余额不足，购买失败");
                    break;
                default:
                    onFail("购买失败");
                    break;
            }
        } catch (Exception e) {
            onFail(data);
        }

    }

    /**
     * Only drops the view; later responses still arrive but skip every view call.
     */
    public void release() {
        view = null;
    }
}
