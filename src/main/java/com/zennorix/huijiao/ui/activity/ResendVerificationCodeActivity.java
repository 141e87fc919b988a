/*
 * Lets the user enter the SMS verification code sent to a phone number and, once the server
 * accepts it, moves on to the next step of whichever flow opened the screen. The starting intent
 * supplies the number, area code, SMS token and flow flags, and readIntentExtras must run before
 * the views are built because the shown number and the type sent to the server depend on them.
 * Submitting posts the code to validSms.html with a type chosen from the flags. On success the
 * screen changes the bound mobile, opens password creation, opens the withdraw account screen, or
 * offers login to an already registered number. A 30-second countdown hides the resend button; a
 * resend asks the base class for a new token, and onLoginDataReady restarts the countdown and the
 * SMS observer.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.networkold.NetCallback;
import com.zennorix.huijiao.profit.view.WithdrawAccountActivity;
import com.zennorix.huijiao.support.widget.TipDialog;
import com.zennorix.huijiao.support.widget.ToastDialog;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.HiidoReporter;
import com.zennorix.huijiao.utils.LogReporter;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.SmsCodeObserver;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.network.volley.http.ResponseCallback;

import java.util.regex.Pattern;

public class ResendVerificationCodeActivity extends LoginBaseActivity {

	private String mobile; // 手机号

	private String areaCode;
	/**
	 * SMS token posted with validSms: first taken from the intent, then replaced in
	 * onLoginDataReady after each resend.
	 */
	private String token;
	private EditText codeInput;
	private boolean isNewUser;

	private Button submitButton;
	/**
	 * Flow flags read from the intent. validateSmsCode and requestToken test them in a fixed
	 * order, so when several are true the earliest test decides.
	 */
	private boolean isChangeMobile = false;
	private boolean isAddUserMsg = false;
	private boolean isFindPassword = false;
	private boolean isBindMobile = false;// 是否绑定手机阶段
	private boolean isUpdateBind = false;
	private boolean changeAccount;
	private Button rebindButton;
	private Handler smsObserverHandler = new Handler();
	/**
	 * Started once in onCreate and again in onLoginDataReady after each resend, and cancelled in
	 * onDestroy.
	 */
	private ResendCountDownTimer countDownTimer;

	private LinearLayout resendButtonLayout;
	private LinearLayout resendCodeLayout;
	private TextView resendCodeText;
	/**
	 * -1 when the intent has no loginType; passed on to password creation and to addBiLinUser.
	 */
	private int loginType3;
	private String originBaseActivity;

	private ModifyMobileReceiver modifyMobileReceiver;

	private SmsCodeObserver smsCodeHelper;

	private boolean regTagForStat;// 注册流程的统计标记

    @Override
    protected Activity getHostActivity() {
        // The base class gets this activity as its host.
        return this;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resend_verification_code1);
        // Must come first: mobile, areaCode, changeAccount and loginType3 are used further down in
        // onCreate.
        readIntentExtras();
        AppLogUtil.e("ResendVerificationCodeActivity","loginType========"+loginType3);
        sharedPreferences = ContextUtil.getSP();
        // 30 seconds in 1-second ticks; the resend button stays hidden until onFinish.
        countDownTimer = new ResendCountDownTimer(30000L, 1000L);
        countDownTimer.start();

        submitButton = (Button) findViewById(R.id.bt_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordAgent.recordRealTime("CLICK", "28-1208", String.valueOf(System.currentTimeMillis()));
                RecordAgent.recordRealTime("REG", "click_commit", String.valueOf(System.currentTimeMillis()));
                // codeInput is assigned further down in onCreate, but it is set before any click
                // can arrive. An empty field shows a tip dialog instead of posting.
                String code = codeInput.getText().toString();
                if (null != code && code.length() > 0) {
                    validateSmsCode(code);
                } else {
                    TipDialog td = new TipDialog(ResendVerificationCodeActivity.this,"提示","请输入验证码！","确定");
                    td.show();
                }
            }
        });

		rebindButton = (Button) findViewById(R.id.btn_rebind);
		// The rebind row is shown and wired only in the change-account flow; otherwise it keeps
		// its layout visibility.
		if (changeAccount) {
			findViewById(R.id.rebind_ll).setVisibility(View.VISIBLE);
			rebindButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goRebindDialog();
				}
			});
		}

        codeInput = (EditText) findViewById(R.id.et_create_new_yzm);
        codeInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The submit button is enabled exactly when the field holds at least one
                // character.
                if (null != s && s.length() != 0) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Starts disabled because the field is empty until the user or the SMS observer fills it.
        submitButton.setEnabled(false);

        resendButtonLayout = (LinearLayout) findViewById(R.id.ll_resend_btn);
        resendCodeLayout = (LinearLayout) findViewById(R.id.ll_resend_code);
        resendCodeText = (TextView) findViewById(R.id.tv_resend_ver_code);

        resendButtonLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RecordAgent.onRecordEvent("28-1207");
                RecordAgent.recordRealTime("CLICK", "28-1207", String.valueOf(System.currentTimeMillis()));
                RecordAgent.recordRealTime("REG", "click_resend", String.valueOf(System.currentTimeMillis()));
                // Requests a new code for the same number; the new token comes back through
                // onLoginDataReady.
                requestToken(mobile, areaCode);
            }
        });

        TextView mobileView = (TextView) findViewById(R.id.tv_mobile);
        // For example, area code 86 is shown as "+86 " followed by the formatted number.
        mobileView.setText("+" + areaCode + " " + StringUtils.getFormatMobile(mobile));

        smsCodeHelper = new SmsCodeObserver(this,smsObserverHandler);
        // The pattern accepts 4 to 8 ASCII letters or digits, e.g. "123456" or "a1B2", and is
        // handed to the observer that watches for the code.
        smsCodeHelper.start(codeInput, true, "", Pattern.compile("[a-zA-Z0-9]{4,8}"));
        codeInput.requestFocus();
        ContextUtil.showSoftKeyboard(codeInput);

        // Registered here and unregistered in onDestroy.
        registerModifyReceiver();

        setTitle("填写验证码");

        RecordAgent.recordRealTime("CLICK", "28-9999", String.valueOf(System.currentTimeMillis()));
        setTitleBackEnableNoFinish(true,false);
		AppLogUtil.i("ResendVerificationCodeActivity","onCreate");
		afterViewsReady();
    }

	@Override
	protected void onStart() {
		super.onStart();
		AppLogUtil.i("ResendVerificationCodeActivity","onStart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppLogUtil.i("ResendVerificationCodeActivity","onResume");
		RecordAgent.onPageResume("ResendVerificationCodeActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppLogUtil.i("ResendVerificationCodeActivity","onPause");
		RecordAgent.onPagePause("ResendVerificationCodeActivity");
	}

	@Override
	protected void onStop() {
		super.onStop();
		AppLogUtil.i("ResendVerificationCodeActivity","onStop");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		AppLogUtil.i("ResendVerificationCodeActivity","onSaveInstanceState");
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AppLogUtil.i("ResendVerificationCodeActivity","onBackPressed");
	}

    /**
     * Missing boolean extras default to false, loginType defaults to -1, and missing string extras
     * stay null.
     */
    private void readIntentExtras(){
    	Intent intent = getIntent();
    	mobile = intent.getStringExtra("mobile");
    	areaCode = intent.getStringExtra("areaCode");
    	token = intent.getStringExtra("token");
    	isChangeMobile = intent.getBooleanExtra("isChangeMobile", false);
    	isAddUserMsg = intent.getBooleanExtra("isAddUserMsg", false);
    	isFindPassword = intent.getBooleanExtra("isFindPassword", false);

    	isBindMobile =  intent.getBooleanExtra("isBindMobile", false);
    	isNewUser = intent.getBooleanExtra("isNewUser", false);
    	isUpdateBind = intent.getBooleanExtra("isUpdateBind", false);
		changeAccount = intent.getBooleanExtra("changeAccount", false);
		loginType3 = intent.getIntExtra("loginType", -1);
		originBaseActivity = intent.getStringExtra("origin_baseActivity");
		regTagForStat = intent.getBooleanExtra("isRegTagForStat",false);
    }

    private void validateSmsCode(final String code) {
    	// With no network connection, nothing is posted.
    	if (!ContextUtil.checkNetworkConnection(true)) {
            return;
        }
    	String url = ContextUtil.makeUrlBeforeLogin("validSms.html");
    	// Type sent to the server: 1 when no flag is set, 3 for bind or update bind, 2 for find
    	// password, 4 for change mobile, 5 for change account. The first matching test wins, so
    	// isFindPassword and isChangeMobile both true gives 2.
    	int t = 1;
		if (isBindMobile || isUpdateBind) {
			t = 3;
		} else if (isFindPassword) { // 忘记密码
	    	t = 2;
	    } else if(isChangeMobile) { // 更换绑定手机号
	    	t = 4;
	    }else if (changeAccount) {
			t = 5;
		}
	    // Parameters go as name/value pairs in the Object array: number, area code, the current
	    // token, the typed code and the type.
	    net.post(url, null, false, false, new NetCallback(){
			@Override
			public boolean onFail(JSONObject errorInfo) {
				// A null error object means there was no usable server reply, so a generic network
				// message is shown.
				if (errorInfo == null) {
					showToast("网络请求失败！");
					return true;
				}
				String resultCode = errorInfo.getString("result");

				LogReporter.uploadRealTimeHaveCommHead("LOGIN_FUN", "step", "validSmsRequest", "ret", resultCode);

				// Default text. Err-827 shows the server's own errorMsg instead, and Err-814 shows
				// the expired-code text.
				String resultMessage = "验证码错误，请重新输入";
				if("Err-827".equals(resultCode))
				{
					resultMessage = errorInfo.getString("errorMsg");
				}else if("Err-814".equals(resultCode)){
					resultMessage = "验证码已失效";
				}
				showToast(resultMessage);
				return true;
			}

			@Override
			public boolean onSuccess(JSONObject response) {
				AppLogUtil.e("ResendVerificationCodeActivity","validSmsRequest.onSuccess response="+response);
				String result = response.getString("result");
				// The data field holds the token that the next step needs.
				final String token = response.getString("data");

				if ("success".equals(result)) {
					LogReporter.uploadRealTimeHaveCommHead("LOGIN_FUN", "step", "validSmsRequest", "ret",0);
					String isRegist = response.getString("isRegist");
					// Checks run in this order: change mobile, then find password or bind mobile,
					// then change account, and only then the isRegist test. A registered number in
					// one of the earlier flows never reaches the login dialog.
					if(isChangeMobile) {
						modifyBindMobile(token);
					}else if (isFindPassword || isBindMobile) {
						goToCreatePassword(token);
					}else if(changeAccount){
						goToWithdrawAccount();
					}else if ("true".equals(isRegist)) {

						// The number is already registered. The positive button hands the number,
						// the new token and loginType3 to the base class's addBiLinUser. The
						// negative button commits IS_NEED_CLEAR_REGISTER_MOBILE as true and then
						// leaves through the superclass back handling.
						new ToastDialog(ResendVerificationCodeActivity.this, "提示",
								"该手机号码已经被注册，请直接登录或者返回上一步。", "直接登录", "返回上一步",
								null, new ToastDialog.ConfirmListener() {

									@Override
									public void onPositiveClick() {
										ResendVerificationCodeActivity.super.addBiLinUser(mobile, areaCode, "", token, loginType3,
												true);
									}
								}, new View.OnClickListener() {//按返回步骤

									@Override
									public void onClick(View arg0) {
										sharedPreferences.edit().putBoolean("IS_NEED_CLEAR_REGISTER_MOBILE",true).commit();
										ResendVerificationCodeActivity.super.onBackPressed();
									}
								});

					}
					else {
						// New number: the registration success count is reported, then the user
						// goes to password creation with the new token.
						HiidoReporter.reportCount2Hiido("user_reg_succeed");

						goToCreatePassword(token);
					}
					return true;
				}
				// Any result other than "success" returns false to the callback.
				return false;
			}}, new Object[]{"mobile", mobile, "areaCode", areaCode, "token", token, "yzm", code, "type", t});
    }

    private void goToWithdrawAccount(){
		showToast("验证成功！");
		// This screen finishes, so going back from the withdraw screen does not return here.
		startActivity(new Intent(this,WithdrawAccountActivity.class));
    	finish();
    }

    /**
     * Forwards every flow flag, the number, area code, loginType3 and origin, plus the new token
     * as smsToken. This screen then finishes, so going back skips it.
     */
    private void goToCreatePassword(String token) {
    	Intent intent = new Intent();
    	intent.setClass(this, CreateNewPasswordActivity.class);
    	intent.putExtra("isAddUserMsg", isAddUserMsg);
    	intent.putExtra("isFindPassword", isFindPassword);
    	intent.putExtra("isBindMobile", isBindMobile);
    	intent.putExtra("isNewUser", isNewUser);
    	intent.putExtra("smsToken", token);
    	intent.putExtra("mobile", mobile);
		intent.putExtra("areaCode", areaCode);
    	intent.putExtra("isUpdateBind", isUpdateBind);
    	intent.putExtra("loginType", loginType3);
		intent.putExtra("origin_baseActivity", originBaseActivity);
		intent.putExtra("isChangeMobile",isChangeMobile);
    	startActivity(intent);
    	finish();
    }

	@Override
	protected void onDestroy() {
		AppLogUtil.i("ResendVerificationCodeActivity","onDestroy");
		super.onDestroy();
        // The observer, receiver and timer are shut down so that none of them calls back into this
        // destroyed screen's views.
        smsCodeHelper.stop();
        unregisterModifyReceiver();
		sharedHandler = null;
		if (countDownTimer != null) countDownTimer.cancel();

	}

    /**
     * Uses the same type mapping as validateSmsCode, so the resent code belongs to the same flow;
     * the last two getToken arguments are empty strings.
     */
    private void requestToken(String mobile, String areaCode) {
		int t = 1;
		if (isBindMobile || isUpdateBind) {
			t = 3;
		} else if (isFindPassword) { // 忘记密码
			t = 2;
		} else if (isChangeMobile) { // 更换绑定手机号
			t = 4;
		}else if (changeAccount) {
			t = 5;
		}
		getToken(mobile, areaCode, t, "", "");
	}
    @Override
    protected void onLoginDataReady(JSONObject response, String token) {
        // Stored so that the next validSms post uses the fresh token.
        this.token = token;
        countDownTimer.start();
        // Swaps the resend button for the countdown text until the timer's onFinish swaps them
        // back.
        resendButtonLayout.setVisibility(View.GONE);
        resendCodeLayout.setVisibility(View.VISIBLE);
        smsCodeHelper.restart(codeInput, "", Pattern.compile("[a-zA-Z0-9]{4,8}"));
    }

	@Override
	public void onBackPressed(View v) {
		// Back from the title bar only asks for confirmation; just the positive button leaves,
		// through the superclass onBackPressed.
		new ToastDialog(ResendVerificationCodeActivity.this, "提示",
				"验证码短信可能略有延迟，确定返回并重新开始？", "确定", "取消",
				null, new ToastDialog.ConfirmListener() {

					@Override
					public void onPositiveClick() {
						ResendVerificationCodeActivity.super
								.onBackPressed();
					}
				}, null);
	}

	/**
	 * Each tick writes the whole seconds left, e.g. 12400 ms shows "12". onFinish hides the
	 * countdown and shows the resend button as clickable and selected.
	 */
	class ResendCountDownTimer extends CountDownTimer {
		public ResendCountDownTimer(long millisInFuture, long countDownInterval) {

			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			resendCodeLayout.setVisibility(View.GONE);

			resendButtonLayout.setClickable(true);
			resendButtonLayout.setSelected(true);
			resendButtonLayout.setVisibility(View.VISIBLE);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			resendCodeText.setClickable(false);
			resendCodeText.setSelected(false);
			resendCodeText.setText(millisUntilFinished / 1000 + "");
		}
	}

	/**
	 * 更改绑定手机号
	 *
	 * @param smsToken
	 */
	private void modifyBindMobile(String smsToken) {

		AppLogUtil.i("ResendVerificationCodeActivity", "postModifyBindMobile");
		String doFunctionName = "modifyBindMobile.html";
		// Uses the after-login URL, unlike validSms, which is built with the before-login helper.
		String url = ContextUtil.makeUrlAfterLogin(doFunctionName);

		ResponseCallback jsonCallback = new ResponseCallback() {

			@Override
			public boolean onSuccess(String response) {
				AppLogUtil.i("ResendVerificationCodeActivity", "postModifyBindMobile onSuccess:"
						+ response);

				Toast.makeText(ResendVerificationCodeActivity.this,  "更换手机号成功",
						Toast.LENGTH_LONG).show();

				// This broadcast with result true also reaches this screen's own
				// ModifyMobileReceiver, which calls finish too.
				Intent i = new Intent("com.zennorix.action.ACTION_MODIFY_MOBILE_RESULT");
				i.putExtra("result", true);
				sendBroadcast(i);

				// The cached bound number for the current user is removed, and refreshBindMobile
				// then fetches it again.
				ContextUtil.getSP().edit().remove("current_bind_mobile"+UserConfig2.getMyUserId()).commit();
				refreshBindMobile();
				finish();
				return true;
			}

			@Override
			public boolean onFail(String response) {
				AppLogUtil.i("ResendVerificationCodeActivity", "postModifyBindMobile onFail:" + response);

				if (response != null) {
					try {
						JSONObject obj = JSON.parseObject(response);
						if (obj.containsKey("result")) {

							String resultCode = obj.getString("result");
							// For example, "Err-827" becomes 827 and goes to ErrorCodeHandler. If
							// the handler takes the code, no failure toast is shown.
							if (resultCode.startsWith("Err")) {
								String code = resultCode.replaceAll("Err-", "");
								int result = Integer.parseInt(code);

								if (com.zennorix.huijiao.ui.activity.control.ErrorCodeHandler.handleChangeMobileErrorCode(
										ResendVerificationCodeActivity.this, result,
										obj.getString("errorMsg"))) {
									return true;
								}
							}
						}
					} catch (Exception e) {
						// A body that is not JSON, or a code that is not numeric, ends here and
						// falls through to the generic failure toast.
						e.printStackTrace();
					}
				}

				Toast.makeText(ResendVerificationCodeActivity.this,  "更换手机号失败",
						Toast.LENGTH_LONG).show();
				return false;
			}

		};

		HttpPoster.post(jsonCallback, url, null, false, doFunctionName, Request.Priority.NORMAL,
				new Object[]{"mobile", mobile, "areaCode", areaCode, "smsToken", smsToken});
	}

	private void refreshBindMobile(){
		// Fetches the current bound number. A non-empty number is cached under current_bind_mobile
		// plus the user id and announced with another modify-result broadcast; a missing or empty
		// one changes nothing.
		String url = ContextUtil.makeUrlBeforeLogin("getUserBindMobile.html");
		new HttpPoster();
		HttpPoster.post(new ResponseCallback() {
			@Override
			public boolean onFail(String response) {
				return false;
			}

			@Override
			public boolean onSuccess(String response) {
				JSONObject jsonObject = JSON.parseObject(response);
				String mobile = jsonObject.getString("mobile");

				if (mobile != null && mobile.length() > 0) {
					ContextUtil.getSP().edit().putString("current_bind_mobile" + UserConfig2.getMyUserId(), mobile).commit();
					Intent intent = new Intent("com.zennorix.action.ACTION_MODIFY_MOBILE_RESULT");
					intent.putExtra("result", true);
					sendBroadcast(intent);
					return true;
				}
				return true;
			}
		}, url, null, false, "getUserBindMobile.html", Request.Priority.HIGH);
	}

	private void registerModifyReceiver() {
		// The null check stops a second registration. The receiver listens for both the bind and
		// the modify result actions.
		if (modifyMobileReceiver == null) {
			modifyMobileReceiver = new ModifyMobileReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.zennorix.action.ACTION_BIND_MOBILE_RESULT");
			filter.addAction("com.zennorix.action.ACTION_MODIFY_MOBILE_RESULT");
			registerReceiver(modifyMobileReceiver, filter);
		}
	}

	private void unregisterModifyReceiver() {
		if (modifyMobileReceiver != null) {
			// Only unregisters when a receiver was registered.
			unregisterReceiver(modifyMobileReceiver);
		}
	}

	@Override
	public void finish() {
		// Every path that finishes this screen records the event, including the receiver, the flow
		// transitions and the rebind action.
		super.finish();
		RecordAgent.recordRealTime("CLICK", "28-3112", String.valueOf(System.currentTimeMillis()));
	}

	public void goRebindDialog() {
		AppLogUtil.d("ResendVerificationCodeActivity", "重新绑定");
		// Opens the phone bind screen in change-mobile mode and closes this screen.
		Intent intent = new Intent();
		intent.putExtra("isChangeMobile", true);
		PhoneNumBindActivity.skipTo(this, PhoneNumBindActivity.class, intent);
		finish();
	}

	private void afterViewsReady() {
	}

	/**
	 * 绑定或更换手机号成功后关闭本页面
	 */
	class ModifyMobileReceiver extends BroadcastReceiver {
		/**
		 * Closes only when a bind or modify result arrives with result true; a false or missing
		 * result leaves the screen open.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (("com.zennorix.action.ACTION_BIND_MOBILE_RESULT".equals(action)
					|| "com.zennorix.action.ACTION_MODIFY_MOBILE_RESULT".equals(action))
					&& intent.getBooleanExtra("result", false)) {
				finish();
			}
		}
	}
}
