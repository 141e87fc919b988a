/*
 * Collects the SMS code for a withdrawal. The page shows the masked phone number, keeps submit
 * disabled while the field is empty, and hands the field to SmsCodeObserver together with a 4–8
 * character pattern. A 30-second countdown runs before the resend button appears. Submit and
 * resend go to the host's WithdrawFragmentCallback. The host calls sendSmsRequestSuccess after
 * each sent message to set the number, restart the countdown and clear the field. Rebinding opens
 * PhoneNumBindActivity, and the next onResume leaves this page.
 */
package com.zennorix.huijiao.profit.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.profit.widget.WithdrawImageTextView;
import com.zennorix.huijiao.ui.activity.PhoneNumBindActivity;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.SmsCodeObserver;

import java.util.regex.Pattern;

/**
 * 手机验证码
 * 1、发送成功后，调用者会传入当前的俩个手机号，一个真实的，一个用作显示的,然后调用sendSmsRequestSuccess函数
 */

public class FragmentPhoneCodeVerify extends Fragment {
    private static final String TAG = "FragmentPhoneCodeVerify";
    private WithdrawFragmentCallback listener;
    private LinearLayout resendLayout; //倒数显示的布局
    private LinearLayout resendButtonLayout; // 重发按钮布局
    private TextView resendCountText;
    private TextView phoneText;
    private EditText codeEdit;
    private Button submitButton;
    private SmsCodeObserver codeInputHelper;
    /**
     * Created with the looper of the thread that builds the fragment; SmsCodeObserver and the
     * delayed back press in onResume both post to it.
     */
    private Handler handler = new Handler();
    private ResendCountDownTimer resendTimer;
    /**
     * This number is sent with the typed code; only sendSmsRequestSuccess sets it, so it stays
     * null until the host reports a sent message.
     */
    private String phone;
    private Button rebindButton;
    /**
     * Set when the rebind screen opens and cleared by the next onResume.
     */
    private boolean returnFromPhoneBind = false;

    public void setInterface(WithdrawFragmentCallback listener) {
        this.listener = listener;
    }

    public static FragmentPhoneCodeVerify newInstance(String phone) {
        FragmentPhoneCodeVerify fragment = new FragmentPhoneCodeVerify();
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogUtil.i(TAG, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLogUtil.i(TAG, "onCreateView");
        View root = inflater.inflate(R.layout.fragment_phone_code_verify, null);
        initViews(root);
        return root;
    }

    private void  initViews(View root) {
        phoneText = (TextView)root.findViewById(R.id.tv_fragment_verify_code_phone);
        // The first display comes from the newInstance argument; sendSmsRequestSuccess may
        // overwrite it.
        phoneText.setText(WithdrawImageTextView.generateLockedPhoneNumber(getArguments().getString("phone")));

        resendLayout = (LinearLayout)root.findViewById(R.id.btn_fragment_resend_code);
        resendButtonLayout = (LinearLayout)root.findViewById(R.id.btn_fragment_resend_btn);
        submitButton = (Button)root.findViewById(R.id.btn_fragment_commit_verify);
        rebindButton = (Button)root.findViewById(R.id.btn_rebind);
        resendCountText = (TextView)root.findViewById(R.id.tv_resend_ver_code);
        codeEdit = (EditText)root.findViewById(R.id.edit_fragment_verify_code);
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher fires only on changes, so the button is also disabled below;
                // together these keep submit off whenever the field is empty.
                if (s==null || s.length()==0) {
                    submitButton.setEnabled(false);
                } else {
                    submitButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContextUtil.hideSoftKeyboard(FragmentPhoneCodeVerify.this.codeEdit);
                listener.clickSubmitButtonInPhoneCodeFragment(FragmentPhoneCodeVerify.this.phone, codeEdit.getText().toString());
            }
        });

        rebindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("isChangeMobile", true);
                PhoneNumBindActivity.skipTo(getActivity(), PhoneNumBindActivity.class, intent);
                // Setting the flag after launching means the onResume that follows the return from
                // that screen leaves this page.
                returnFromPhoneBind = true;
            }
        });

        submitButton.setEnabled(false);

        resendButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.clickResendPhoneCodeButtonInPhoneCodeFragment();
            }
        });

        codeEdit.requestFocus();
        ContextUtil.showSoftKeyboard(codeEdit);
        codeInputHelper = new SmsCodeObserver(getActivity(), handler);
        // The observer receives a pattern of 4 to 8 ASCII letters or digits, so "A1b2" and
        // "12345678" match but "123" does not.
        codeInputHelper.start(codeEdit, true, "", Pattern.compile("[a-zA-Z0-9]{4,8}"));

        // The countdown lasts 30 seconds in 1-second ticks; while it runs, the seconds label is
        // shown and the resend button is hidden.
        resendTimer = new ResendCountDownTimer(30*1000, 1000);
        resendTimer.start();
    }


    @Override
    public void onResume() {
        super.onResume();
        if (returnFromPhoneBind) {
            // After rebinding, a code for the old number is of no use, so this page is left. The
            // back press is posted: the fragment manager refuses one while it is resuming us.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) getActivity().onBackPressed();
                }
            });
            returnFromPhoneBind = false;
        }
    }

    /**
     *
     * 短息发送后，调用此函数
     * @param phoneToRequest 用来发送请求给服务端的电话号码
     * @param phoneDisplay 用来显示在页面上的电话号码
     */
    public void sendSmsRequestSuccess(String phoneToRequest, String phoneDisplay) {
        // The null checks cover the host calling this right after committing the add, before
        // onCreateView has built the views; in that case only the number is stored, and initViews
        // starts the first countdown.
        this.phone = phoneToRequest;
        if (resendTimer != null) resendTimer.start();
        if (phoneText != null) {
            phoneText.setText(WithdrawImageTextView.generateLockedPhoneNumber(phoneDisplay));
        }
        if (codeInputHelper != null && codeEdit != null) {
            // The old code is cleared before the observer restarts with the same pattern, so the
            // new message can fill the field.
            codeEdit.setText("");
            codeInputHelper.restart(codeEdit, "", Pattern.compile("[a-zA-Z0-9]{4,8}"));
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer stops onTick and onFinish from touching this fragment's views after
        // destruction.
        if (resendTimer != null) resendTimer.cancel();
        super.onDestroy();
        AppLogUtil.i(TAG, "onDestroy");
        codeInputHelper.stop();
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLogUtil.i(TAG, "onDestroy");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // The host hides this page when it switches to another one; without this, the keyboard
            // opened for codeEdit would stay up.
            ContextUtil.hideSoftKeyboard(codeEdit);
        }
    }

    /**
     * 功能：实现重新发送计时器
     */
    class ResendCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    表示以毫秒为单位 倒计时的总数
         * @param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick 方法
         */
        public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the seconds label is hidden and a clickable, selected
            // resend button is shown instead.
            resendLayout.setVisibility(View.GONE);
            resendButtonLayout.setVisibility(View.VISIBLE);
            resendButtonLayout.setClickable(true);
            resendButtonLayout.setSelected(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            resendLayout.setVisibility(View.VISIBLE);
            resendButtonLayout.setVisibility(View.GONE);
            resendButtonLayout.setClickable(false);
            resendButtonLayout.setSelected(false);
            // Integer division truncates: 29999 ms left shows "29", and 999 ms shows "0".
            resendCountText.setText("" + millisUntilFinished/1000);
        }
    }
}
