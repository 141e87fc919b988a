/*
 * Drives the withdraw flow. checkWithdraw checks the amount locally and then asks the interactor
 * to check the limit. A passed limit leads to a token request for the phone. Interactor callbacks
 * then open the picture-code, SMS-code or finish page on the view. validSmsRequest sends the code
 * together with the amount in hundredths. Each request shows loading first, and the callbacks
 * dismiss it.
 */
package com.zennorix.huijiao.profit.contract;

import android.content.Context;
import android.view.View;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.profit.view.WithdrawActivity;
import com.zennorix.huijiao.profit.view.WithdrawFragmentView;
import com.zennorix.huijiao.profit.withdraw.WithdrawInteractor;
import com.zennorix.huijiao.support.widget.ToastDialog;
import com.zennorix.huijiao.utils.LogUtils;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.UserIdProvider;

import java.util.Map;

public class WithdrawPresenter implements WithdrawView {
    private WithdrawFragmentView view;
    private WithdrawInteractor interactor;
    private Context context;

    /**
     * Reports the result of getUserWithdrawData. submitState is saved on the activity and later
     * read by checkWithdraw.
     */
    public interface UserWithdrawDataCallback{
        void onGetUserWithdrawDataSuc(int submitState);
        void onGetUserWithdrawDataFail(String str);
    }
    public WithdrawPresenter(Context ctx, WithdrawFragmentView view) {
        context = ctx;
        this.view = view;
        interactor = WithdrawInteractor.getInstance();
        // The interactor reports back to this presenter through the WithdrawView methods below.
        interactor.setCallback(this);
    }

    /**
     * The checks run in order: zero, then more than the balance, then large amounts. For example,
     * an amount of 6000 on a WithdrawActivity whose submitState is 0 shows the ID-upload dialog
     * and sends no request. An amount of 6000 with submitState already set goes on to the limit
     * check.
     */
    public void checkWithdraw(final float withdrawAmount, float balance) {
        LogUtils.info("WithdrawPresenter", "withdraw withdrawAmount=" + withdrawAmount);
        if (withdrawAmount == 0) {
            view.showDialogToast(context.getResources()
                    .getString(R.string.text_withdraw_limited_can_not_be_0));
            return;
        }else if(withdrawAmount > balance){
            view.showDialogToast(context.getResources()
                    .getString(R.string.text_withdraw_limited_not_over_than_banlance));
            return;
        }else if (withdrawAmount >= 5000.0f && view instanceof WithdrawActivity){
            //上传信息
            if(((WithdrawActivity) view).getSubmitState() == 0) {
                //未提交资料时弹框提示上传身份证资料
                new ToastDialog(context, null, "同意请先提交身份证资料", "马上提交", "取消", null, new ToastDialog.ConfirmListener() {
                    @Override
                    public void onPositiveClick() {
                        ((WithdrawActivity) view).toUploadIDCardPage();
                        // The same event code is reported with "2" for the submit button and "1"
                        // for cancel.
                        StatisticsReporter.reportTimesEvent(StatisticsReporter.code10200001,new String[]{"2"});
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsReporter.reportTimesEvent(StatisticsReporter.code10200001,new String[]{"1"});
                    }
                });
                return;
            }
        }
        // Loading stays visible until onWithdrawLimitedNeedShowDialog, onWithdrawLimitedOK or
        // onFail dismisses it.
        view.showLoading();
        // The amount is sent in hundredths, so 12.34 becomes 1234. The value is rounded to the
        // nearest hundredth.
        interactor.checkWithdrawLimit(UserIdProvider.getMyUserIdInt(), Math.round(withdrawAmount * 100));
    }

    /**
     * Sends the first token request with fixed zone code and type, and with empty picture-code
     * session and code.
     */
    private void requestToken(String phone) {
        getTokenRequest(phone, "86", 5, "", "");


    }

    /**
     * The general form of the token request, with every value supplied by the caller. It shows
     * loading before sending.
     */
    public void getTokenRequest(String phone, String phoneZoneCode, int type, String pictureCodeSesson, String code) {
        view.showLoading();
        interactor.getTokenRequest(phone,  phoneZoneCode, type,  pictureCodeSesson,  code);
    }

    /**
     * @param phone          手机号
     * @param phoneZoneCode  区域号码
     * @param smsCode        验证码
     * @param roomId         直播间roomId
     * @param customVerifyId token
     * @param withdrawAmount 提现金额
     */
    public void validSmsRequest(final String phone, final String phoneZoneCode, final String smsCode, String roomId, int customVerifyId, final float withdrawAmount) {
        LogUtils.info("WithdrawPresenter", "validSmsRequest");

        LogUtils.info("WithdrawPresenter", "validSmsRequest: withdrawAmount=" + withdrawAmount);
        // Uses the same hundredths rounding as checkWithdraw, so 0.5 becomes 50. The type 5
        // matches the one used in requestToken.
        final int withdrawAmountReal = Math.round(withdrawAmount * 100);
        LogUtils.info("WithdrawPresenter", "validSmsRequest: withdrawAmount real=" + withdrawAmountReal);
        view.showLoading();
        interactor.validSmsRequest(phone, phoneZoneCode, smsCode, roomId, 5, UserIdProvider.getMyUserIdInt(), customVerifyId, withdrawAmountReal);
    }


    /**
     * The new page is shown before loading is dismissed.
     */
    @Override
    public void onShowPictureCode(String account, Map<String, String> map) {
        view.showFragmentPictureCodePage(account, map);
        view.dismissLoading();
    }

    @Override
    public void onSuccessSendSms(String phone, String account) {
        view.dismissLoading();
        view.showMessage("验证码发送成功");
        view.showFragmentPhoneCodePage(phone, account);
    }

    /**
     * Does nothing, so this callback does not dismiss the loading shown by validSmsRequest.
     */
    @Override
    public void onSuccessValidSms() {

    }

    @Override
    public void onSuccessWithdraw() {
        view.dismissLoading();
        view.showFragmentFinishPage();
    }

    @Override
    public void onFail(String message) {
        view.dismissLoading();
        view.showMessage(message);
    }


    /**
     * Call this when the screen ends, so the singleton interactor can drop the callback this
     * presenter registered.
     */
    public void onDestroy() {
        interactor.clearCallback();
    }

    @Override
    public void onWithdrawLimitedNeedShowDialog(String dialogMsg) {
        view.dismissLoading();
        view.showDialogToast(dialogMsg);
    }

    /**
     * Loading is dismissed, and getTokenRequest then shows it again for the token request.
     */
    @Override
    public void onWithdrawLimitedOK(String phone) {
        view.dismissLoading();
        requestToken(phone);
    }

    /**
     * The state is stored only when the view is a WithdrawActivity. A failure is ignored, so the
     * last stored state stays in place for checkWithdraw's large-amount check.
     */
    public void getUserWithdrawData(int uid){
        interactor.getUserWithdrawData(uid, new UserWithdrawDataCallback() {
            @Override
            public void onGetUserWithdrawDataSuc(int submitState) {
                if(view != null && view instanceof WithdrawActivity)
                    ((WithdrawActivity) view).setSubmitState(submitState);
            }

            @Override
            public void onGetUserWithdrawDataFail(String str) {

            }
        });
    }
}
