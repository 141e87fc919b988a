/*
 * Lets the user review a bound withdrawal account or, when none is bound, enter real name, ID
 * number and phone to start zmxy credit authorization. refreshViewsForBindState reads
 * ZmxyBindManager to set bindState and show or hide layout sections, and it reruns on each
 * SimpleEvent received while the activity is registered with EventBusHelper. An unbound submit
 * asks CreditAuthPresenter for auth parameters, shows a confirm dialog and then
 * startZmCertification, whose onFinish triggers a presenter check whose success saves a fresh
 * ZmxyBindInfo and finishes. A bound submit sends BindAlipayAccount through ZmxyHelper and writes
 * the new account into the stored bind info.
 */
package com.zennorix.huijiao.profit.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.Account;
import com.zennorix.huijiao.bean.ZmxyBindInfo;
import com.zennorix.huijiao.hotline.creation.view.HotLineCreationActivity;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.eventbus.SimpleEvent;
import com.zennorix.huijiao.hotline.roomenter.dialog.ProgressDialogManager;
import com.zennorix.huijiao.manager.AccountManager;
import com.zennorix.huijiao.manager.ZmxyBindManager;
import com.zennorix.huijiao.networkold.NetCallback;
import com.zennorix.huijiao.profit.flag.BooleanFlag;
import com.zennorix.huijiao.profit.flag.TextFlag;
import com.zennorix.huijiao.profit.contract.CreditAuthPresenter;
import com.zennorix.huijiao.profit.widget.WithdrawImageTextView;
import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.BindAlipayAccount;
import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.CreditAuth;
import com.zennorix.huijiao.support.widget.ToastDialog;
import com.zennorix.huijiao.ui.activity.webview.SingleWebPageActivity;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ChineseCheckUtil;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.ZmxyHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WithdrawAccountActivity extends BaseActivity implements View.OnClickListener, CreditAuthView,WithdrawImageTextView.SexClickListener, com.d.b{
    /**
     * 1 when ZmxyBindManager reports a binding, else 0; onClick switches on it, and
     * switchToSubmitMode forces it to 0 so a bound user can enter a new account.
     */
    private int bindState;
    private EditText realNameEdit, idCardEdit, alipayEdit, phoneEdit;
    private Button confirmButton;
    private CreditAuthPresenter creditAuthPresenter;
    private Context context;
    private com.d.a zmCertification;
    /**
     * These four are filled by a successful onGetCreditAuthParams: bizNo and merchantNo go to
     * startCertification, appId and appOrderId to the result check in onFinish. They keep earlier
     * values, null on a first try, when the response has no auth data.
     */
    private String zmxyAppId;
    private String zmxyAppOrderId;
    private String zmxyBizNo;
    private String zmxyMerchantNo;
    /**
     * Captured at submit time and read again in the async callbacks that build or update
     * ZmxyBindInfo, so they must be set before a request goes out.
     */
    private String realName;
    private String cid;
    private String alipayAccount;
    private String phone;
    /**
     * Set only in initData; when true the phone row is hidden and phone comes from preferences or
     * the server instead of phoneEdit.
     */
    private boolean hasBoundMobile;
    private String sourceFrom;
    /**
     * True only when started through skipToForResult; a successful authorization then reports
     * RESULT_OK.
     */
    private boolean isForResult = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_account);
        context = this;
        Intent intent = getIntent();
        sourceFrom = intent.getStringExtra("from");
        isForResult = intent.getBooleanExtra("isForResult", false);
        // initViews must come before refreshViewsForBindState, which uses confirmButton and the
        // edit fields. initData must also run first, because the refresh reads hasBoundMobile.
        initData();
        initViews();
        refreshViewsForBindState();
        // The first refresh does not need the presenter, but it must exist before any click or
        // onFinish reaches it.
        creditAuthPresenter = new CreditAuthPresenter(this);
        // Paired with unregist in onDestroy; between the two, every SimpleEvent reruns
        // refreshViewsForBindState.
        EventBusHelper.getInstance().regist(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregist(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SimpleEvent simpleEvent) {
        // The event payload is ignored; only the bind state is read again.
        refreshViewsForBindState();
    }

    private void refreshViewsForBindState() {
        bindState = ZmxyBindManager.getInstance().isBind() ? 1 : 0;
        if (1 == bindState) {//已绑定芝麻信用，显示绑定信息
            setTitle(getResources().getString(R.string.text_profit_withdraw_account));
            confirmButton.setText(getResources().getString(R.string.text_widthdraw_revise));
            // With false, the name and account are locked and the ID card and phone rows are
            // hidden, so only the masked name and the account show.
            setAlipayEditable(false);
            fillBindInfo();
            findViewById(R.id.real_name_certify_note_text).setVisibility(View.GONE);
            findViewById(R.id.withdraw_note_text).setVisibility(View.VISIBLE);
            findViewById(R.id.real_name_one_step_rl).setVisibility(View.GONE);
            findViewById(R.id.real_name_one_step_rl_line).setVisibility(View.GONE);
        } else {//未绑定，显示输入状态，显示芝麻信用授权的提示信息等
            setTitle(getResources().getString(R.string.text_real_name_certify));
            // isNotEmpty runs first so equals is never called on a null source; only the
            // MyProfitActivity source swaps the note text.
            if (StringUtils.isNotEmpty(sourceFrom)&&sourceFrom.equals("MyProfitActivity")){
                TextView tv = (TextView)findViewById(R.id.real_name_certify_note_text);
                tv.setText(getResources().getString(R.string.text_bind_alipay_need_real_name_certify_note));
            }
            findViewById(R.id.real_name_certify_note_text).setVisibility(View.VISIBLE);
            findViewById(R.id.withdraw_note_text).setVisibility(View.GONE);

            // In unbound mode the account row is hidden; name, ID card and, without a bound
            // mobile, phone are collected.
            findViewById(R.id.alipay_ly).setVisibility(View.GONE);
            findViewById(R.id.alipay_line).setVisibility(View.GONE);
            if (hasBoundMobile) {//如果有绑定手机号，则不显示此编辑框了
                findViewById(R.id.phone_ly).setVisibility(View.GONE);
            }
        }
    }
    private void initData() {
        AppLogUtil.i("WithdrawAccountActivity", "initData");
        hasBoundMobile = false;
        Account account = AccountManager.getInstance().getCurrentAccount();
        if (AccountManager.getInstance().isValidAccount(account) && account.isBindMobile()) {
            // Cached number is read from shared preferences under "current_bind_mobile" plus the
            // user id, defaulting to an empty string.
            phone = ContextUtil.getSP().getString("current_bind_mobile" + UserConfig2.getMyUserId(), "");
            hasBoundMobile = true;//if has bound mobile ,then hide the phoneEdit
            // The request replaces phone asynchronously; a submit made before it returns sends the
            // cached value.
            requestBoundMobile();//if mobile number has changed ,then update it through request
        } else {
            phone = "";
            hasBoundMobile = false;
        }
    }
    private void requestBoundMobile() {
        // onSuccess overwrites phone whenever result is "success", even with an empty mobile; the
        // length check only decides whether to log.
        post(ContextUtil.makeUrlBeforeLogin("getUserBindMobile.html"),
                null, false, false, new NetCallback() {

                    @Override
                    public boolean onSuccess(JSONObject resultObj) {
                        if (resultObj != null) {
                            String result = resultObj.getString("result");
                            if ("success".equals(result)) {
                                phone = resultObj.getString("mobile");
                                if (phone != null && phone.length() > 0) {
                                    AppLogUtil.d("WithdrawAccountActivity","getUserBindMobileRequest()" + phone);
                                }
                            }
                        }
                        return true;
                    }

                    @Override
                    public boolean onFail(JSONObject resultObj) {
                        // On failure only a log line is written, so phone keeps the cached value.
                        AppLogUtil.d("WithdrawAccountActivity","获取当前绑定账号失败 ！");
                        return false;
                    }
                }, "mixed", 0);
    }

    private void startZmCertification() {
        // Uses the bizNo and merchantNo stored by onGetCreditAuthParams and passes this activity
        // as listener; onFinish removes it again.
        zmCertification = com.d.a.getInstance();
        zmCertification.setZMCertificationListener(this);
        zmCertification.startCertification(this,zmxyBizNo, zmxyMerchantNo, null);
    }
    @Override
    public void onFinish(boolean cancelation , boolean passed , int errCode){
        // passed leads to the server check answered in onZmxyCreditAuthResult; cancelation is not
        // read and errCode is only logged.
        zmCertification.setZMCertificationListener(null);
        if (passed) { //认证通过
            //去网络请求，查看是否获得芝麻信用授权。
            creditAuthPresenter.getZmxyCreditAuthResult(zmxyAppId,zmxyAppOrderId);
        } else {
            // Subscribers get BooleanFlag(false) before the failure toast.
            EventBusHelper.getInstance().post(new BooleanFlag(false));
            showToast("芝麻信用授权失败！");
            AppLogUtil.i("WithdrawAccountActivity","cerifyUserInfo error");
        }
        AppLogUtil.d("WithdrawAccountActivity","onFinish+++ isPassed = " + passed + ", error = " + errCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void initViews() {
        realNameEdit = (EditText) findViewById(R.id.real_name_edit);
        idCardEdit = (EditText) findViewById(R.id.id_card_edit);
        alipayEdit = (EditText) findViewById(R.id.alipay_edit);
        phoneEdit = (EditText) findViewById(R.id.phone_edit);

        findViewById(R.id.my_profit_withdraw_rules).setOnClickListener(this);

        confirmButton = (Button) findViewById(R.id.withdraw_button_confirm);
        confirmButton.setOnClickListener(this);
    }

    private void setAlipayEditable(boolean editable) {
        // Whatever editable is, the name stays locked and the ID and phone rows stay hidden; only
        // the account field follows the flag, and true also clears it for fresh input.
        realNameEdit.setEnabled(false);//真实姓名始终无法修改
        findViewById(R.id.id_card_ly).setVisibility(View.GONE);
        findViewById(R.id.id_card_line).setVisibility(View.GONE);

        alipayEdit.setEnabled(editable);

        findViewById(R.id.phone_ly).setVisibility(View.GONE);
        findViewById(R.id.phone_line).setVisibility(View.GONE);

        if (editable) {
            alipayEdit.setText("");
        }
    }

    /**
     * Without stored bind info the fields keep their layout contents.
     */
    private void fillBindInfo() {
        ZmxyBindInfo zmxyBindInfo = ZmxyBindManager.getInstance().getZmxyBindInfo();
        if (zmxyBindInfo == null) {
            return;
        }
        String name = zmxyBindInfo.getName();
        StringBuilder ss = new StringBuilder();
        if(!StringUtils.isNullOrEmpty(name)){
            // Masks all but the last character, e.g. a three-character name "ABC" shows as "**C";
            // a one-character name shows unmasked and an empty name leaves the field empty.
            for (int i = 0; i < name.length() - 1; i++){
                ss.append('*');
            }
            ss.append(name.substring(name.length() - 1));
        }
        realNameEdit.setText(ss.toString());
        idCardEdit.setText(zmxyBindInfo.getCid());
        alipayEdit.setText(zmxyBindInfo.getAlipayAccount());
        // A binding with no account goes straight to submit mode so one can be entered.
        if(StringUtils.isEmpty(zmxyBindInfo.getAlipayAccount())){
            switchToSubmitMode();
        }
        phoneEdit.setText(zmxyBindInfo.getPhone());
    }

    @Override
    public void onClick(View view) {
        // With bindState 0 the button submits; with 1 it only unlocks editing, so a bound user
        // presses once to edit and again to submit.
        if (R.id.withdraw_button_confirm == view.getId()) {
            switch (bindState) {
                case 0:
                    submitBindRequest();
                    break;
                case 1:
                    switchToSubmitMode();
                    break;
                default:
                    break;
            }
        }
        if(view.getId() == R.id.my_profit_withdraw_rules){
            SingleWebPageActivity.skipWithUrl(this,
                    "https://static.withdraw-service.example/html/hotLine/withdrawRules.html",
                    getResources().getString(R.string.text_profit_withdraw_rules));

        }
    }

    /**
     * 先获取芝麻信用的授权，获取成功后才调绑定接口
     * */
    private void submitBindRequest() {
        // The name is required in both branches.
        if (isEmptyInput(realNameEdit)) return;//姓名不能为空
        int userId = UserConfig2.getMyUserIdInt();
        ZmxyBindInfo zmxyBindInfo = ZmxyBindManager.getInstance().getZmxyBindInfo();
        // The branch follows the stored isZmxyBinded flag, not bindState, so a user put in submit
        // mode after binding takes this path.
        if (zmxyBindInfo != null && zmxyBindInfo.isZmxyBinded()) {//已经绑定了芝麻信用，直接绑定支付宝
            if (isEmptyInput(alipayEdit)) return;//判断支付宝账号是否为空
            if (!validateAlipayInput(alipayEdit)) return;
            // Name and ID come from stored info rather than the masked field, so the request
            // carries the full name.
            cid = zmxyBindInfo.getCid();
            realName = zmxyBindInfo.getName();
            alipayAccount = alipayEdit.getText().toString();
            BindAlipayAccount.BindAlipayAccountReq bindAlipayReq = new BindAlipayAccount.BindAlipayAccountReq(userId, realName, alipayAccount);
            // Shown before the call and dismissed first in the callback, on success or failure.
            ProgressDialogManager.getInstance().showProgress(this, "", false);
            ZmxyHelper.bindAlipayAccount(bindAlipayReq, new ZmxyHelper.AlipayAccountCallback() {
                @Override
                public void getAlipayAccountResponse(BindAlipayAccount.BindAlipayAccountResp resp) {
                    ProgressDialogManager.getInstance().dismissProgress();
                    // Code 1 is success: the stored info gets the new account and is saved before
                    // finishing.
                    if(resp.getCode() == 1){
                        ZmxyBindInfo zmxyInfo = ZmxyBindManager.getInstance().getZmxyBindInfo();
                        if (zmxyInfo != null) {
                            zmxyInfo.setAlipayAccount(alipayAccount);
                            ZmxyBindManager.getInstance().saveZmxyBindInfo(zmxyInfo);
                        }
                        showToast("绑定支付宝成功");
                        finish();
                    }else {
                        int code = resp.getCode();
                        String msg;
                        switch (code){
                            case -500 :
                                msg = "服务器出错";
                                break;
                            case 400 :
                                msg = "姓名或支付宝账号不能为空";
                                break;
                            case 409 :
                                msg = "用户未进行芝麻认证";
                                break;
                            case 410 :
                                msg = "用户姓名与芝麻认证姓名不一致";
                                break;
                            case 408 :
                                msg = "支付宝账户已被其他星河用户绑定";
                                break;
                            // Unlisted codes join code and server message, e.g. 500 and "x" give
                            // "绑定支付宝失败500x".
                            default:msg = "绑定支付宝失败" + resp.getCode() + resp.getMsg();
                        }
                        showToast(msg);
                        AppLogUtil.d("WithdrawAccountActivity", "retCode:" + code + "errorMsg" +msg);
                    }
            }});
        } else { //没有绑定芝麻信用，先去授权芝麻信用
            if (isEmptyInput(idCardEdit)) return;//判断身份证号是否为空
            // phoneEdit is read only without a bound mobile; otherwise the value from initData or
            // requestBoundMobile is sent.
            if (!hasBoundMobile) {//如果有绑定手机号，则不用再输入手机号了
                if (isEmptyInput(phoneEdit)) return;//判断电话号码是否为空
                phone = phoneEdit.getText().toString();
            }
            cid = idCardEdit.getText().toString();
            realName = realNameEdit.getText().toString();
            CreditAuth.CreditAuthReq creditAuthReq = new CreditAuth.CreditAuthReq(realName,
                    phone, userId, "", "", cid);
            requestCreditAuth(creditAuthReq);
        }
    }
    /**
     * Three rules: not empty, not Chinese as judged by ChineseCheckUtil, and an all-digit value
     * has at most 11 characters; "123456789012" fails, while "12345678901a" passes the length rule
     * since it is not all digits.
     */
    private boolean validateAlipayInput(EditText alipayEdit) {
        String content = alipayEdit.getText().toString();
        if(CollectionUtil.empty(content)){
            showToast(getString(R.string.zfb_account_error_tip));
            return false;
        }else {
            //支付宝规则1：不能输入汉字
            if(ChineseCheckUtil.isChinese(content)){
                showToast(getString(R.string.zfb_account_error_tip));
                return false;
            }
            //支付宝规则2：纯数字不能多于11位
            if(isNumeric(content)){
                if(content.length() > 11){
                    showToast(getString(R.string.zfb_account_error_tip));
                    return false;
                }
            }
        }
        return true;
    }
    /**
     * Scans from the last character back and returns false at the first non-digit; an empty string
     * returns true, and Character.isDigit also accepts non-ASCII Unicode digits.
     */
    public static boolean isNumeric(String str) {
        int i = str.length();
        while (--i >= 0) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
    private void requestCreditAuth(CreditAuth.CreditAuthReq creditAuthReq) {
        // The progress shown here is dismissed in onGetCreditAuthParams, onFail or onNetError.
        creditAuthPresenter.GetCreditAuthParams(creditAuthReq);
        ProgressDialogManager.getInstance().showProgress(this, "", false);
    }
    /**
     * Shows the fill-all-information toast when the field is empty; the boxed result is unboxed by
     * the callers' if checks.
     */
    private Boolean isEmptyInput(EditText editText){
        if (StringUtils.isEmpty(editText.getText().toString())) {
            showToast(getResources().getString(R.string.text_please_fill_all_information));
            return true;
        }
        return false;
    }

    private void switchToSubmitMode() {
        setAlipayEditable(true);
        bindState = 0;
        confirmButton.setText(getResources().getString(R.string.text_submit));
    }

    private void showCertifyConfirmDialog() {
        // Only the positive button has a listener; choosing cancel starts nothing.
        new ToastDialog(this, "", "即将进行芝麻信用实名认证。请确定所填信息准确无误，否则将验证失败", "验证", "取消",
                null, new ToastDialog.ConfirmListener() {
            @Override
            public void onPositiveClick() {
                startZmCertification();
            }
        });
    }

    public static void skipTo(Context context, String from) {
        context.startActivity(new Intent(context, WithdrawAccountActivity.class).putExtra("from", from));
    }

    public static void skipToForResult(Activity context, String from) {
        Intent intent = new Intent(context, WithdrawAccountActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("isForResult", true);
        // Callers match the result against request code 10086.
        context.startActivityForResult(intent, 10086);
    }

    @Override
    public void onClickSex() {
    }

    @Override
    public void onGetCreditAuthParams(CreditAuth.CreditAuthResp creditAuthResp) {
        ProgressDialogManager.getInstance().dismissProgress();
        // Code 1 shows the confirm dialog even when data or auth data is missing, in which case
        // the zmxy fields keep their earlier values.
        if (creditAuthResp != null) {
            if ( creditAuthResp.getCode() == 1) {
                if (creditAuthResp.getData() != null && creditAuthResp.getData().getAuthData() != null) {
                    zmxyAppId = creditAuthResp.getData().getAppId();
                    zmxyAppOrderId = creditAuthResp.getData().getAppOrderId();
                    zmxyBizNo = creditAuthResp.getData().getAuthData().getZmxyBizNo();
                    zmxyMerchantNo = creditAuthResp.getData().getAuthData().getZmxyMerchantNo();
                }
                showCertifyConfirmDialog();
            } else {
                // Code and message are joined without a separator.
                showToast(creditAuthResp.getCode() + creditAuthResp.getMsg());
            }
        } else {
            showToast("Error:response is null");
        }
    }

    @Override
    public void onZmxyCreditAuthResult(String result) {
        // equals is called on result, so result must not be null.
        if (result.equals("success")) {
            showToast("恭喜你，芝麻信用授权成功！");
            // A new record replaces the stored one, built from the values captured at submit;
            // alipayAccount is whatever an earlier bound submit left, or null.
            ZmxyBindInfo zmxyBindInfo = new ZmxyBindInfo();
            zmxyBindInfo.setAlipayAccount(alipayAccount);
            zmxyBindInfo.setPhone(phone);
            zmxyBindInfo.setName(realName);
            zmxyBindInfo.setCid(cid);
            zmxyBindInfo.setZmxyBinded(0);
            zmxyBindInfo.setUserId(UserConfig2.getMyUserIdInt());
            ZmxyBindManager.getInstance().saveZmxyBindInfo(zmxyBindInfo);
            // Posts the account field's text, which is hidden in unbound mode, to TextFlag
            // subscribers.
            EventBusHelper.getInstance().post(new TextFlag(alipayEdit.getText().toString(),true));

            // Coming from HotLineCreationActivity, that screen is started again before this one
            // closes.
            if (StringUtils.isNotEmpty(sourceFrom)&&sourceFrom.equals("HotLineCreationActivity")) {
                    /* 提交开播申请的实名认证界面过来的*/
                startActivity(new Intent(this, HotLineCreationActivity.class));
            }
            if (isForResult) {
                // -1 is RESULT_OK.
                setResult(-1);
            }
            finish();

        } else {
            showToast("芝麻信用授权失败！");
        }
    }

    @Override
    public void onFail(int code) {
        String error;
        switch (code) {
            // Maps known server codes to messages; any other code gets the generic "认证申请失败".
            case -500://服务器出错
                error ="认证接口，服务器出错！";
                break;
            case 0://获取回调信息错误，需要重新认证
                error = getResources().getString(R.string.alipay_auth_error);
                break;
            case -401://表示支付宝绑定账号已被人使用
                error = getResources().getString(R.string.alipay_already_banded);
                break;
            case 406:
                error = "身份证认证次数超过限制";
                break;
            case 407:
                error = "该账号已加入黑名单";
                break;
            case 408:
                error = "账户已被其它星河用户绑定";
                break;

            case 502:
                error = "您已超过每天认证次数，请24时后再次认证";
                break;

            case 410://用户姓名与芝麻认证姓名不一致
                error = "用户姓名与芝麻认证姓名不一致";
                break;

            case 409://用户未进行芝麻认证
                error = "用户未进行芝麻认证";
                break;

            case -400://认证接口，参数错误！
                error = "认证接口，参数错误";
                break;
            default:
                error = "认证申请失败";
                break;
        }
        AppLogUtil.e("WithdrawAccountActivity", "认证失败，errorCode = " + code);
        showToast(error);
        // The progress is dismissed after the toast, for every code.
        ProgressDialogManager.getInstance().dismissProgress();
    }


    @Override
    public void onNetError(String errorMessage) {
        // The error text is shown as given, then the progress is dismissed.
        showToast(errorMessage);
        ProgressDialogManager.getInstance().dismissProgress();
    }
}
