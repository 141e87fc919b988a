/*
 * Shows whether the current account has a mobile number bound and sends the user to
 * PhoneNumRegisterActivity in either bind or change mode. The screen's state is recomputed by
 * updateBindState from the account and from a number cached in shared preferences under a per-user
 * key. That method runs on create, on restart and whenever a bind or modify result broadcast
 * arrives. It also runs after fetchBindMobile has stored a number returned by the server. isBound
 * carries the last computed state to onClick, which uses it to choose the mode extra.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.Account;
import com.zennorix.huijiao.manager.AccountManager;
import com.zennorix.huijiao.utils.ConfigUtils;
import com.zennorix.huijiao.utils.LogUtil;
import com.zennorix.huijiao.utils.PageTracker;
import com.zennorix.huijiao.utils.StringUtils2;
import com.zennorix.huijiao.utils.UserUtils;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.toolbox.NetworkPoster;
import com.zennorix.network.volley.toolbox.ResponseCallback;

/**
 * 手机号绑定和换绑
 *
 */
public class MobileBindActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = "MobileBindActivity";
    /**
     * Written only by updateBindState and read by onClick to choose between the change and bind
     * flows.
     */
    private boolean isBound;
    private ImageView bindIcon;
    private TextView primaryHint;
    private TextView secondaryHint;

    private Button actionButton;

    /**
     * Created lazily by registerResultReceiver; while non-null the receiver is registered with
     * this activity.
     */
    private BindResultReceiver resultReceiver;

    /**
     * The backText extra becomes the back label in onCreate, but only when it is non-empty.
     */
    public static void skipTo(Activity from, String backText) {
        Intent intent = new Intent();
        intent.setClass(from, MobileBindActivity.class);
        intent.putExtra("backText", backText);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_bind);

        setTitle("绑定手机号");

        String backText = getIntent().getStringExtra("backText");
        if (!StringUtils2.isEmpty(backText)) {
            setBackTitle(backText);
        }

        // initViews must run before updateBindState, which writes to every view found here;
        // reversing the order would dereference null fields.
        initViews();
        updateBindState();
        // Registered here and unregistered in onDestroy, so a result broadcast still re-renders
        // the screen while another activity is in front.
        registerResultReceiver();

        // The initial render uses the cached number; this request may replace it and render again.
        fetchBindMobile();
    }

    @Override
    protected void onResume() {
        super.onResume();

        PageTracker.onPageResume("MobileBindActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();

        PageTracker.onPagePause("MobileBindActivity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterResultReceiver();
    }

    private void initViews() {
        bindIcon = (ImageView) findViewById(R.id.bind_icon);
        primaryHint = (TextView) findViewById(R.id.hint_1);
        secondaryHint = (TextView) findViewById(R.id.hint_2);

        actionButton = (Button) findViewById(R.id.action);
        actionButton.setOnClickListener(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning from the bind flow re-reads the account, because that flow may have changed
        // its bind state.
        updateBindState();
    }

    private void updateBindState() {
        LogUtil.i(TAG, "initData");

        Account account = AccountManager.getInstance().getCurrentAccount();
        // Both checks must pass: a valid account without a bound mobile is shown as unbound.
        if (AccountManager.getInstance().isValidAccount(account) && account.isBindMobile()) {
            isBound = true;
            bindIcon.setImageResource(R.drawable.mobile_bind_hint_icon_bind);

            // The key appends the user id, e.g. id 42 reads "current_bind_mobile42", the same key
            // fetchBindMobile writes; with no entry the literal "已绑定" is shown in place of a
            // number.
            String mobile = ConfigUtils.getSP()
                    .getString("current_bind_mobile" + UserUtils.getMyUserId(), "已绑定");
            primaryHint.setText("已绑定手机号:" + mobile);
            secondaryHint.setText("你可以使用手机号直接登录，并通过手机号找回密码。");

            actionButton.setText("更换手机号");
        } else {
            isBound = false;
            bindIcon.setImageResource(R.drawable.mobile_bind_hint_icon_unbind);
            primaryHint.setText("你还没有绑定手机号");
            secondaryHint.setText("绑定手机号后可以使用手机号直接登录，并提升声友的安全性。");

            actionButton.setText("绑定手机号");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.action:
            // Bound users get the isChangeMobile extra and unbound users get isUpdateBind, both
            // set to true on a fresh Intent passed to the three-argument skipTo.
            if (isBound) {
                skipTo(this, PhoneNumRegisterActivity.class,
                        new Intent().putExtra("isChangeMobile", true));
            } else {
                skipTo(this, PhoneNumRegisterActivity.class,
                        new Intent().putExtra("isUpdateBind", true));
            }
            break;
        default:
            break;
        }
    }

    /**
     * Both result actions lead to the same re-render, since the new state is read from the account
     * and the cache, not from the broadcast.
     */
    class BindResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if ("com.zennorix.action.ACTION_BIND_MOBILE_RESULT".equals(action)) {
                updateBindState();
            } else if ("com.zennorix.action.ACTION_MODIFY_MOBILE_RESULT".equals(action)) {
                updateBindState();
            }
        }
    }

    private void registerResultReceiver() {
        // The null check keeps a second call from registering a second receiver.
        if (resultReceiver == null) {
            resultReceiver = new BindResultReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.zennorix.action.ACTION_BIND_MOBILE_RESULT");
            intentFilter.addAction("com.zennorix.action.ACTION_MODIFY_MOBILE_RESULT");
            registerReceiver(resultReceiver, intentFilter);
        }
    }

    private void unregisterResultReceiver() {
        if (resultReceiver != null) {
            unregisterReceiver(resultReceiver);
        }
    }

    /**
     * onSuccess reports true only when it stored a non-empty "mobile" value; a missing or empty
     * value leaves the cache and the views unchanged. onFail always reports false.
     */
    private void fetchBindMobile() {
        String url = ConfigUtils.makeUrlBeforeLogin("getUserBindMobile.html");

        new NetworkPoster().post(new ResponseCallback() {
            @Override
            public boolean onSuccess(String response) {
                boolean handled = false;
                JSONObject jsonObject = JSON.parseObject(response);
                String mobile = jsonObject.getString("mobile");

                if (mobile != null && mobile.length() > 0) {
                    handled = true;

                    // The value is committed under the per-user key before updateBindState reads
                    // that same key back.
                    ConfigUtils.getSP().edit()
                            .putString("current_bind_mobile" + UserUtils.getMyUserId(), mobile)
                            .commit();

                    updateBindState();
                }
                return handled;
            }

            @Override
            public boolean onFail(String error) {
                return false;
            }
        }, url, null, false, "getUserBindMobile.html", Request.Priority.HIGH);
    }
}
