/*
 * Profit screen that shows today, month, total and withdrawable amounts from ProfitPresenterImpl,
 * which reports back through the WithdrawView methods. The payout account label comes from
 * ZmxyBindManager, presenter callbacks and event-bus events; onResume refreshes it together with
 * the bound mobile. Changing a bound account first asks for verification: the shared
 * WithdrawInteractor is given this activity as its view and requests a token, and onSendSmsSuccess
 * then opens the code screen. Request code 101 returns a chosen account and 102 returns a finished
 * withdrawal whose amount is subtracted locally before a fresh query.
 */
package com.zennorix.huijiao.profit.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.ZmxyBindInfo;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.eventbus.SimpleEvent;
import com.zennorix.huijiao.manager.ZmxyBindManager;
import com.zennorix.huijiao.profit.flag.TextFlag;
import com.zennorix.huijiao.profit.bean.ProfitInformation;
import com.zennorix.huijiao.profit.contract.ProfitPresenterImpl;
import com.zennorix.huijiao.profit.widget.WithdrawImageTextView;
import com.zennorix.huijiao.profit.withdraw.WithdrawInteractor;
import com.zennorix.huijiao.support.widget.ToastDialog;
import com.zennorix.huijiao.support.widget.ToastDialog.ConfirmListener;
import com.zennorix.huijiao.ui.activity.AccountSecurityActivity;
import com.zennorix.huijiao.ui.activity.ResendVerificationCodeActivity;
import com.zennorix.huijiao.ui.activity.webview.SingleWebPageActivity;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.config.Env;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyProfitActivity extends BaseActivity implements View.OnClickListener,WithdrawView {
    private TextView totalProfitText;
    private TextView dayProfitText;
    private TextView monthProfitText;
    private TextView canCheckoutText;
    private TextView accountText;
    private LinearLayout withdrawAccountLayout;
    private ProgressDialog loadingDialog;
    /**
     * Null until the presenter delivers data; the withdraw button and the 102 result both depend
     * on it.
     */
    private ProfitInformation profitInformation;
    private boolean accountSet = false;
    /** 是否绑定了手机 */
    private Boolean mobileBound = false;
    private boolean triggerSendSMS = false;
    private boolean needCheckWithdrawAccount = false;

    /** 提现账号信息json串 */
    private String bindInfoJson;
    private String bindMobile;
    private String bindPhone;
    private String bindAccountId;
    /**
     * Built in onCreate with this activity as the view that receives its results.
     */
    private ProfitPresenterImpl presenter;
    private ToastDialog mLimitedDialog;
    private ToastDialog mBindAlipayDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profit);
        // Must come before initViews, which reads the presenter's cached profit data.
        presenter=new ProfitPresenterImpl(this,this);
        initViews();
        initLoadingDialog();
        refreshAccountInfo();
        requestBindMobile();
        // Registration is paired with unregist in onDestroy; until then both onEvent methods
        // receive events on the main thread.
        EventBusHelper.getInstance().regist(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SimpleEvent event) {
        // Any SimpleEvent simply rereads the binding from ZmxyBindManager.
        refreshAccountInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so on first launch the mobile and account
        // requests are made twice.
        requestBindMobile();
        refreshAccountInfo();
        // Clears the view held by the shared interactor; showVerifyDialog sets it again just
        // before a token request.
        WithdrawInteractor.getInstance().setCallbackIMyProfitView(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101: {
                    // Shows the returned account id as-is, without the masking used elsewhere.
                    bindAccountId = data.getStringExtra("account");
                    accountText.setText(bindAccountId);
                    break;
                }
                case 102: {
                    // The server query is delayed 300 ms, while the lines below update the label
                    // at once from the amount just withdrawn.
                    totalProfitText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            presenter.queryProfitInfo();
                        }
                    }, 300);
                    float amount = data.getFloatExtra("amount", 0.0f);
                    profitInformation.canCheckoutProfit -= amount;
                    // Example: 50.0 available minus 20.0 withdrawn leaves 30.0, giving 3000 cents;
                    // the (long) cast drops any fraction instead of rounding.
                    canCheckoutText.setText(StringUtils.generateOnePointFloat((long) (profitInformation.canCheckoutProfit * 100)));
                    break;
                }
            }
        }
    }

    private void refreshAccountInfo() {
        ZmxyBindInfo zmxyBindInfo = ZmxyBindManager.getInstance().getZmxyBindInfo();
        // An account counts as set only if binding info exists, is marked bound and has a
        // non-empty Alipay account.
        if (zmxyBindInfo != null && zmxyBindInfo.isZmxyBinded() && StringUtils.isNotEmpty(zmxyBindInfo.getAlipayAccount())) {
            showZmxyAccount(zmxyBindInfo);
        } else {
            showUnsetAccount();
        }
    }

    private void showZmxyAccount(ZmxyBindInfo zmxyBindInfo) {
        bindPhone = zmxyBindInfo.getPhone();
        accountText.setText(WithdrawImageTextView.generateLockedPhoneNumber(zmxyBindInfo.getAlipayAccount()));
        accountSet = true;
        AppLogUtil.info("MyProfitActivity", "account = " + accountText.getText());
    }

    private void showUnsetAccount() {
        // accountSet is true on this path as well, so the account row still responds to clicks.
        accountSet = true;
        accountText.setText(getResources().getString(R.string.text_profit_unset_account));
    }

    private void initLoadingDialog() {
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        // Returning true consumes every key, back included, so together with setCancelable(false)
        // only dismissLoading can close the dialog.
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                return true;
            }
        });
        loadingDialog.setMessage("请稍后...");
        loadingDialog.setCancelable(false);
    }

    private void initViews() {
        setTitle(getResources().getString(R.string.title_my_profit));
        findViewById(R.id.actionbar_tv_right).setVisibility(View.VISIBLE);
        findViewById(R.id.actionbar_tv_right).setOnClickListener(this);
        totalProfitText=(TextView) findViewById(R.id.text_profit_total);
        dayProfitText=(TextView) findViewById(R.id.text_profit_day);
        monthProfitText=(TextView) findViewById(R.id.text_profit_month);
        canCheckoutText=(TextView) findViewById(R.id.can_checkout_profit);
        accountText=(TextView) findViewById(R.id.text_profit_withdraw_account);
        withdrawAccountLayout=(LinearLayout) findViewById(R.id.btn_profit_withdraw_account);
        withdrawAccountLayout.setOnClickListener(this);

        findViewById(R.id.my_profit_withdraw_rules).setOnClickListener(this);

        findViewById(R.id.btn_profit_withdraw_history).setOnClickListener(this);
        findViewById(R.id.btn_profit_withdraw).setOnClickListener(this);
        findViewById(R.id.btn_profit_repurchase).setOnClickListener(this);

        // This local variable shadows the field; cached data is shown at once and
        // setProfitInformation copies it into the field.
        ProfitInformation profitInformation = presenter.getProfitInfo();
        if (profitInformation != null) {
            setProfitInformation(profitInformation);
        }
        // postDelayed on a view runs the query on the main thread 300 ms later.
        totalProfitText.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.queryProfitInfo();
            }
        }, 300);
    }

    private void showVerifyDialog() {
        new ToastDialog(this, "", "为保证提现安全，需对你的账号进行验证。", "确定", "取消", null, new ConfirmListener() {
            @Override
            public void onPositiveClick() {
                // If the bound-mobile reply has not arrived yet, this reads false and the bind
                // prompt is shown.
                if (mobileBound) {
                    // Registers this activity with the singleton interactor before the request so
                    // its reply reaches this screen.
                    WithdrawInteractor.getInstance().setCallbackIMyProfitView(MyProfitActivity.this);
                    WithdrawInteractor.getInstance().getTokenRequest(bindMobile, "86", 5, "", "");
                } else {
                    showBindPrompt();
                }
            }
        });
    }

    private void showBindPrompt() {
        new ToastDialog(this, "", "发送验证码失败，未检测到绑定手机号。是否立即绑定？", "是", "否", null, new ConfirmListener() {
            @Override
            public void onPositiveClick() {
                Intent intent = new Intent(MyProfitActivity.this,AccountSecurityActivity.class);
                startActivity(intent);
                // The profit screen closes after opening account security; returning to it means
                // starting it again.
                finish();
            }
        });
    }

    private void skipToVerifyCode(String token, String phoneNumber) {
        Intent intent = new Intent(this, ResendVerificationCodeActivity.class);
        intent.putExtra("changeAccount", true);
        intent.putExtra("mobile", phoneNumber);
        intent.putExtra("areaCode", "86");
        intent.putExtra("token", token);
        startActivity(intent);
    }

    private void requestBindMobile() {
        presenter.getUserBindMobileRequest();
    }

    @Override
    public void onGetUserBindMobileRequest(JSONObject result) {
        // fastjson's getString returns null for a missing key, which leaves mobileBound unchanged.
        bindMobile = result.getString("mobile");
        if (bindMobile != null && bindMobile.length() > 0) {
            AppLogUtil.error("MyProfitActivity", "getUserBindMobileRequest()" + bindMobile);
            mobileBound = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_tv_right:
                // The test environment uses a different host for the same record page.
                if (Env.UriSetting.TEST == Env.instance().getUriSetting())
                    SingleWebPageActivity.skipWithUrl(this, "http://172.27.142.9/app18/withdrawal/#/incoming-record", getResources().getString(R.string.text_record_withdraw_gift));
                else
                    SingleWebPageActivity.skipWithUrl(this, "https://pg.appsite.example/app18/withdrawal/#/incoming-record", getResources().getString(R.string.text_record_withdraw_gift));
                break;
            case R.id.btn_profit_withdraw_history:
                WithdrawHistoryActivity.skipTo(this);
                break;
            case R.id.btn_profit_withdraw_account:
                // Accounts already bound through ZmxyBindManager must be verified before they can
                // be changed; otherwise the account picker opens and replies under request code
                // 101.
                if (accountSet) {
                    if (ZmxyBindManager.getInstance().isBind()) {
                        showVerifyDialog();
                    } else {
                        Intent intent = new Intent(this, WithdrawAccountActivity.class);
                        intent.putExtra("from", "MyProfitActivity");
                        startActivityForResult(intent, 101);
                    }
                }
                break;
            case R.id.my_profit_withdraw_rules:
                SingleWebPageActivity.skipWithUrl(this, "https://static.appcdn.example/html/hotLine/withdrawRules.html", getResources().getString(R.string.text_profit_withdraw_rules));
                break;
            case R.id.btn_profit_withdraw:
                // Does nothing until profit data has loaded; the account label, masked or the
                // unset placeholder, is passed as-is, or null when empty.
                if (profitInformation != null) {
                    CharSequence text = accountText.getText();
                    String account = CollectionUtil.empty(text) ? null : text.toString();
                    presenter.withdraw(profitInformation.canCheckoutProfit, account);
                }
                break;
            case R.id.btn_profit_repurchase:
                RePurchaseActivity.skip(this);
                break;
        }
    }

    @Override
    public void setProfitInformation(final ProfitInformation profitInformation) {
        AppLogUtil.info("MyProfitActivity", "setProfitData: " + profitInformation.toString());
        // Stored so that the withdraw button, skipToWithdrawPage and the 102 result can use it.
        this.profitInformation = profitInformation;
        // Every amount is multiplied by 100 and rounded to the nearest cent before formatting.
        String canCheckoutValue = StringUtils.generateOnePointFloat(Math.round(profitInformation.canCheckoutProfit * 100));
        canCheckoutText.setText(canCheckoutValue);
        String todayValue = StringUtils.generateOnePointFloat(Math.round(profitInformation.todayProfit * 100));
        dayProfitText.setText(todayValue);
        String totalValue = StringUtils.generateOnePointFloat(Math.round(profitInformation.totalProfit * 100));
        totalProfitText.setText(totalValue);
        String monthValue = StringUtils.generateOnePointFloat(Math.round(profitInformation.monthProfit * 100));
        monthProfitText.setText(monthValue);
    }

    @Override
    public void setWithdrawAccountInfo(JSONObject jsonObject) {
        // When nothing is bound, the JSON is ignored and the unset label is shown.
        if (!ZmxyBindManager.getInstance().isBind()) {
            setWithdrawInfoAccountEmpty();
            return;
        }
        bindInfoJson = jsonObject.toString();
        bindPhone = jsonObject.getString("phoneNumber");
        bindAccountId = jsonObject.getString("accountId");
        accountText.setText(WithdrawImageTextView.generateLockedPhoneNumber(bindAccountId));
        accountSet = true;
        AppLogUtil.info("MyProfitActivity", "account = " + accountText.getText());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TextFlag event) {
        // Any TextFlag event replaces the account label with the masked form of its text.
        accountText.setText(WithdrawImageTextView.generateLockedPhoneNumber(event.text));
    }

    @Override
    public void setWithdrawInfoAccountEmpty() {
        accountSet = true;
        accountText.setText(getResources().getString(R.string.text_profit_unset_account));
    }

    @Override
    public void skipToWithdrawPage() {
        ZmxyBindInfo zmxyBindInfo = ZmxyBindManager.getInstance().getZmxyBindInfo();
        if (zmxyBindInfo == null) {
            return;
        }
        // The withdrawal screen gets the Alipay account and the full withdrawable amount; its
        // result is handled under 102 in onActivityResult.
        startActivityForResult(new Intent(this, WithdrawActivity.class).putExtra("account", zmxyBindInfo.getAlipayAccount()).putExtra("amount", profitInformation.canCheckoutProfit), 102);
    }

    @Override
    public void showLoading() {
        // Showing a dialog on a finishing activity can fail because its window is going away, so
        // the call is skipped.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showWithdrawLimitedDialog(String content) {
        // The dialog is built once and reused; later calls update its text only while it is
        // hidden, so a message that arrives while it is visible is dropped.
        if (mLimitedDialog == null) {
            mLimitedDialog = new ToastDialog(MyProfitActivity.this, null, content, "确定", null, null, new ConfirmListener() {
                @Override
                public void onPositiveClick() {

                }
            });
        } else if (!mLimitedDialog.isShowing()) {
            mLimitedDialog.setContent(content);
            mLimitedDialog.show();
        }
    }

    @Override
    public void onFail(String message) {
        showMessage(message);
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void onSendSmsSuccess(String token, String mobile) {
        skipToVerifyCode(token, mobile);
    }

    @Override
    public void showDialogBindAlipay() {
        if (mBindAlipayDialog == null) {
            mBindAlipayDialog = new ToastDialog(this, null, getResources().getString(R.string.text_withdraw_limited_fist_bind_alipay), "绑定", "取消", null, new ConfirmListener() {
                @Override
                public void onPositiveClick() {
                    // Reuses the account-row click path, so the user gets verification or the
                    // picker just as with a direct tap.
                    withdrawAccountLayout.performClick();
                }
            });
        } else if (!mBindAlipayDialog.isShowing()) {
            mBindAlipayDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter and stops event delivery once the activity is destroyed.
        presenter.onDestroy();
        EventBusHelper.getInstance().unregist(this);
    }

    @Override
    public void showDialogAboutRules() {
        //not use now
    }

    @Override
    public void showDialogAlipayAccount() {
        //not use now
    }

    public static void skipTo(Context context) {
        context.startActivity(new Intent(context, MyProfitActivity.class));
    }
}
