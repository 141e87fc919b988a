/*
 * Screen for buying back coins that hosts FragmentRepurchase and runs the verification steps of
 * BaseVerifyCodeFragmentActivity through WithdrawVerifyPresenter. The root fragment's submit
 * starts code sending; the presenter can then show a picture-code page, whose answer retries the
 * token request, or a phone-code page, whose code completes the buy-back. While a verification
 * page is showing, back and the finish page return to the root fragment and restore the title bar.
 * A broadcast receiver for mobile bind or change results asks the presenter to query the bound
 * mobile again.
 */
package com.zennorix.huijiao.profit.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.profit.contract.WithdrawVerifyPresenter;
import com.zennorix.huijiao.purse.bean.PurseIconAmount;
import com.zennorix.huijiao.purse.view.MyPurseRechargeHistoryActivity;
import com.zennorix.huijiao.utils.AppLogUtil;

import java.util.Map;

public class RePurchaseActivity extends BaseVerifyCodeFragmentActivity implements WithdrawFragmentCallback, WithdrawFragmentView {

	private FragmentRepurchase mRepurchaseFragment;
	/**
	 * Created in initData; callbacks check for null before using it.
	 */
	private WithdrawVerifyPresenter mVerifyPresenter;
    private BroadcastReceiver bindReceiver;

    /**
     * The receiver object is built only once, but every call registers it again, so this is called
     * once from onCreate and paired with the unregister in onDestroy.
     */
    private void registerBindReceiver() {
        // 监听绑定手机结果广播
        if (bindReceiver == null) {
            bindReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if ("com.zennorix.action.ACTION_BIND_MOBILE_RESULT".equals(action) || "com.zennorix.action.ACTION_MODIFY_MOBILE_RESULT".equals(action)) {
                        if (mVerifyPresenter != null) {
                            mVerifyPresenter.reQueryBindMobile();
                        }
                    }
                }
            };
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zennorix.action.ACTION_BIND_MOBILE_RESULT");
        intentFilter.addAction("com.zennorix.action.ACTION_MODIFY_MOBILE_RESULT");
        // Registered for both bind and modify results, which the receiver handles the same way.
        registerReceiver(bindReceiver, intentFilter);
    }

    private void unregisterBindReceiver() {
        if (bindReceiver != null) {
            unregisterReceiver(bindReceiver);
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        registerBindReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVerifyPresenter != null) {
            // The presenter is released before the receiver is removed.
            mVerifyPresenter.release();
        }
        unregisterBindReceiver();
    }

	@Override
	protected void initViews() {
        setTitleFunction("回购记录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyPurseRechargeHistoryActivity.skipTo(RePurchaseActivity.this, true);
            }
        });
        setTitle("回购比邻币");
	}

	@Override
	protected void initData() {

        // The presenter takes this activity as its view and drives the show*Page callbacks below.
        mVerifyPresenter = new WithdrawVerifyPresenter(this);

		mRepurchaseFragment = new FragmentRepurchase();
		// The fragment reports its submit back through clickSubmitButtonInRootFragment.
		mRepurchaseFragment.setInterface(this);
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.add(R.id.fragment_activity_withdraw_root_layout,
                mRepurchaseFragment);
		transaction.commit();
	}

    @Override
    public void clickSubmitButtonInRootFragment(Object obj) {
        // Only a PurseIconAmount payload starts verification; anything else is ignored.
        if (!(obj instanceof PurseIconAmount)) {
            return;
        }

        if (mVerifyPresenter == null) {
            return;
        }

        mVerifyPresenter.startSendVerifyCode((PurseIconAmount) obj);
    }

    @Override
    public void clickSubmitButtonInPictureCodeFragment(String pictureCode,
                                                       String picturSsessionId, Map<String, String> requestMap) {
        AppLogUtil.info("RePurchaseActivity", String.format("checkIdentifyCode code=%s graphsid=%s requestMap=%s",
                pictureCode, picturSsessionId, requestMap));
        // Only token requests are replayed with the picture code; "type" must hold a numeric
        // string or parseInt throws.
        if (requestMap != null && requestMap.size() > 0 && requestMap.get("requestMethod").equals("getToken.html")) {
            mVerifyPresenter.getTokenRequest(requestMap.get("mobile"), requestMap.get("areaCode"), Integer .parseInt(requestMap.get("type")), pictureCode, picturSsessionId );
        }
    }

    @Override
    public void clickResendPhoneCodeButtonInPhoneCodeFragment() {
        mVerifyPresenter.sendVerifyCode();
    }

    @Override
    public void clickSubmitButtonInPhoneCodeFragment(String onePointPoundage, String phoneCode) {
        // The poundage argument is ignored; only the phone code is sent.
        mVerifyPresenter.rePurchaseBilinCoin(phoneCode);
    }

    @Override
    public void showFragmentPictureCodePage(String phoneNumber, Map<String, String> requestMap) {
        // Puts the title bar into verification mode; showFragmentFinishPage sets both flags back.
        setTitleBackEnableNoFinish(true, false);
        setTitleFunctionEnable(false);
        super.showFragmentPictureCodePage(phoneNumber, requestMap);
    }

    @Override
    public void showFragmentPhoneCodePage(String phoneNumber, String onePointPoundage) {
        setTitleBackEnableNoFinish(true, false);
        setTitleFunctionEnable(false);
        super.showFragmentPhoneCodePage(phoneNumber, onePointPoundage);
    }

    @Override
    public void showFragmentFinishPage() {
        // Hides every fragment, then shows only the root one, which returns the user to the
        // buy-back form.
        beginHideAllTransaction().show(mRepurchaseFragment).commit();
        setTitleFunctionEnable(true);
        setTitleBackEnableNoFinish(true, true);
        setTitle("回购比邻币");
    }

    @Override
    public void onBackPressed() {
        // The root fragment is hidden only while a verification page is showing, so back returns
        // to the form instead of closing the activity.
        if (mRepurchaseFragment.isHidden()) {
            showFragmentFinishPage();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onConfirmDialogClick() {

    }

    public static void skip (Context context) {
        Intent intent = new Intent(context, RePurchaseActivity.class);
        context.startActivity(intent);
    }
}
