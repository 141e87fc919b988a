/*
 * Runs a withdrawal as a chain of fragments in one container: FragmentWithdraw to pick an amount,
 * verification pages from BaseVerifyCodeFragmentActivity, then FragmentFinishWithdraw. Fragment
 * actions arrive through WithdrawFragmentCallback methods and go to WithdrawPresenter, which
 * answers through WithdrawFragmentView methods such as showFragmentPhoneCodePage and
 * showFragmentFinishPage. confirmedAmount and verifyPhone carry values between steps, so an amount
 * must be confirmed and the phone page shown before the SMS code is sent.
 */
package com.zennorix.huijiao.profit.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.profit.contract.WithdrawPresenter;
import com.zennorix.huijiao.support.widget.ToastDialog;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.UserConfig2;

import java.util.Map;

public class WithdrawActivity extends BaseVerifyCodeFragmentActivity implements WithdrawFragmentCallback, WithdrawFragmentView {
    private FragmentWithdraw withdrawFragment;//选提取金额界面
    private FragmentFinishWithdraw finishFragment;//完成提现以后的结束界面

    private WithdrawPresenter withdrawPresenter;

    /**
     * Read from the "amount" extra, 0 if absent, and passed with confirmedAmount to checkWithdraw.
     */
    private float withdrawAmount;//本次可以提现的金额。
    private float confirmedAmount;//最终确认要提现的金额
    private String account;//用户可用来提现的账号
    /**
     * Empty until showFragmentPhoneCodePage stores the number; submit and resend both use it.
     */
    private String verifyPhone = "";//验证码使用的手机号  typeId = 5
    
    /**
     * 1 after the ID upload screen returns OK, 0 after a cancel; other code reads it through
     * getSubmitState.
     */
    private int submitState = 0;
    @Override
    protected void initViews() {
        setTitle(getResources().getString(R.string.title_profit_withdraw));
    }

    @Override
    protected void initData() {
        withdrawPresenter = new WithdrawPresenter(this, this);
        withdrawAmount = getIntent().getFloatExtra("amount", 0f);
        account = getIntent().getStringExtra("account");

        withdrawFragment = FragmentWithdraw.newInstance(account, withdrawAmount);
        withdrawFragment.setInterface(this);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fragment_activity_withdraw_root_layout, withdrawFragment);
        ft.commit();
        
        // Requested after the first fragment's transaction is committed.
        withdrawPresenter.getUserWithdrawData(UserConfig2.getMyUserIdInt());
    }

    /**
     *
     * 功能描述：打开获取验证码界面
     *
     * @param errorMsg 错误消息
     * @param mobile 需要验证的手机号
     *
     */
    @Override
    public  void showFragmentPhoneCodePage(String errorMsg, String mobile) {
        verifyPhone = mobile;
        super.showFragmentPhoneCodePage(errorMsg, mobile);
    }

    /**
     *
     * 功能描述：打开完成提现界面
     *
     *
     */
    @Override
    public void showFragmentFinishPage(){
        // Set before the finish page appears, so the caller gets RESULT_OK with confirmedAmount
        // unless a later setResult replaces it.
        setResult(Activity.RESULT_OK,new Intent().putExtra("amount", confirmedAmount));

        finishFragment = FragmentFinishWithdraw.newInstance(account, confirmedAmount);
        finishFragment.setInterface(this);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_activity_withdraw_root_layout,finishFragment);
        ft.commit();

        setTitle(getResources().getString(R.string.title_profit_withdraw_detail));
        // The back button is hidden, so the finish page is left through the OK dialog.
        findViewById(R.id.actionbar_ll_back).setVisibility(View.GONE);
    }

    /**
     *
     * @param data 实际提现金额
     *
     */
    @Override
    public void clickSubmitButtonInRootFragment(Object data) {
        // Non-String data is ignored; Float.valueOf throws NumberFormatException on text that is
        // not a number, such as an empty string.
        if(!(data instanceof String)){
            return ;
        }
        AppLogUtil.i("WithdrawActivity", "clickWithdrawButtonInFragmentWithdraw: withdrawAmount="+(String)data);
        confirmedAmount = Float.valueOf((String) data);
        
        AppLogUtil.i("WithdrawActivity", "clickWithdrawButtonInFragmentWithdraw: withdrawAmount real="+confirmedAmount);

        withdrawPresenter.checkWithdraw(confirmedAmount, withdrawAmount);
    }

    /**
     *
     * 功能描述：点击获取手机验证码时，检测验证码是否正确。获取验证码
     *
     * @param verifyCodeFromServer 图中的验证码
     * @param graphsid GRAPHSID
     * @param dataMap 请求需要的参数
     *
     */
    @Override
    public void clickSubmitButtonInPictureCodeFragment(String verifyCodeFromServer, String graphsid, Map<String, String> dataMap) {
        AppLogUtil.i("WithdrawActivity",String.format("checkIdentifyCode code=%s graphsid=%s requestMap=%s", verifyCodeFromServer, graphsid, dataMap));

        if(dataMap!=null && dataMap.size()>0){
            // Only "getToken.html" is handled; requestMethod must be present, and type must parse
            // as an integer.
            if(dataMap.get("requestMethod").equals("getToken.html")){
                withdrawPresenter.getTokenRequest(dataMap.get("mobile"),dataMap.get("areaCode"),Integer.parseInt(dataMap.get("type")),verifyCodeFromServer,graphsid);
            }
        }
    }

    /**
     *
     * 功能描述：点击提交按钮，提交提现申请
     *
     */
    @Override
    public void clickSubmitButtonInPhoneCodeFragment(String verifyCode, String graphsid) {
        // The area code is fixed to "86".
        withdrawPresenter.validSmsRequest(verifyPhone, "86", verifyCode, graphsid, 0, confirmedAmount);
    }

    /**
     * Description:重新发送验证码
     *
     */
    @Override
    public void clickResendPhoneCodeButtonInPhoneCodeFragment() {
        // A resend passes an empty code and graphsid with type 5.
        withdrawPresenter.getTokenRequest(verifyPhone, "86", 5, "", ""); // typeId -> 5
    }

    /**
     * Description: 完成提现后点击确定按钮
     *
     */
    @Override
    public void clickOKButtonInFinishWithdrawFragment(){
        new ToastDialog(this, "", "提现到账时间为每月10-12号工作日期间。如12号后未到账，可添加“星河直播”微信公众号进行咨询。", "确定", "", null, new ToastDialog.ConfirmListener() {
            @Override
            public void onPositiveClick() {
                finish();
            }
        });
    }

    @Override
    protected void onConfirmDialogClick() {
        // Closes only when the current fragment is no longer the amount page.
        if(getSupportFragmentManager().findFragmentById(R.id.fragment_activity_withdraw_root_layout) != withdrawFragment){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the base teardown.
        withdrawPresenter.onDestroy();
    }

    /**
     * 打开上传身份证界面
     */
    public void toUploadIDCardPage(){
        UploadIDCardInfoActivity.skipToForResult(this);
    }

    public void setSubmitState(int state){
        this.submitState = state;
    }

    public int getSubmitState() {
        return submitState;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode){
            // For 1811, OK sets submitState to 1 and cancel sets it to 0; any other result code
            // leaves it unchanged.
            case 1811:
                if(resultCode == RESULT_OK){
                    AppLogUtil.d("upload_id", "ok.");
                    setSubmitState(1);
                }else if(resultCode == RESULT_CANCELED){
                    AppLogUtil.d("upload_id", "cancel.");
                    setSubmitState(0);
                }
                break;
            default:
                break;
        }

    }
}
