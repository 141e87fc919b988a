/*
 * Lets the user enter a phone number and country code for one of several flows: registration,
 * password recovery, binding a number, or changing the bound number. Boolean intent extras, read
 * once in onCreate, choose the flow. They set the title, the button label and the request type
 * that submitPhone passes to getToken. The delivered token is forwarded, with every flag, to
 * ResendVerificationCodeActivity. In change mode a second field for the old number appears, and
 * that number must match the one the server returns before the new one is submitted. A broadcast
 * receiver closes the screen when a bind or modify result reports success.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcel;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.networkold.JsonResponseCallback;
import com.zennorix.huijiao.support.widget.ExtentableTextLayout;
import com.zennorix.huijiao.support.widget.MessageDialog;
import com.zennorix.huijiao.support.widget.TextViewFixTouchConsume;
import com.zennorix.huijiao.utils.ConfigUtils;
import com.zennorix.huijiao.utils.GroupStatusUtils;
import com.zennorix.huijiao.utils.PageTracker;
import com.zennorix.huijiao.utils.TimeUtil;
import com.zennorix.huijiao.utils.UserUtils;
import com.zennorix.network.request.RequestBuilder;

public class PhoneNumRegisterActivity extends LoginBaseActivity implements View.OnClickListener {
    private TextView countryName;

    private TextView countryId;

    private EditText phoneNum;

    private Button nextButton;

    /**
     * Holds -1 when the extra is absent.
     */
    private int loginType;

    private TextView oldCountryId;

    private EditText oldPhoneNum;

    private TextView oldCountryName;

    private boolean isFindPassword;

    private boolean isBindMobile;

    private boolean isUpdateBind;

    private boolean isChangeMobile;

    private boolean isNewUser;

    private ExtentableTextLayout registerNotice;

    /**
     * Installed by default and kept for country code 86.
     */
    private InputFilter[] phoneFilters;

    /**
     * Swapped in by onActivityResult for any country code other than 86.
     */
    private InputFilter[] lengthFilters20;

    private RegisterResultReceiver resultReceiver;

    /**
     * Never used here except to pass unchanged to the verification-code screen.
     */
    private String originBaseActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        BLHJApplication.app.addActivity(this);
        // Must run first, because the title, views, button label and receiver flow below all
        // branch on these flags.
        readIntentExtras();
        // Bind and update-bind share a title, and they are checked before change mode when several
        // flags are set.
        if (isBindMobile || isUpdateBind) {
            this.setTitle("手机号绑定");
        } else if (isChangeMobile) {
            this.setTitle("更换手机号");
        } else {
            this.setTitle("填写手机号");
        }
        // The filters are built before initViews, which installs phoneFilters on the number field;
        // TextView.setFilters rejects a null array.
        phoneFilters = new InputFilter[] {
                new InputFilter.LengthFilter(11)
        };
        lengthFilters20 = new InputFilter[] {
                new InputFilter.LengthFilter(20)
        };
        // initViews must come before initNextButton, which reads phoneNum and, in change mode,
        // leaves focus on the old-number field that initViews focused.
        initViews();
        initNextButton();
        // Stays registered until onDestroy unregisters it.
        registerResultReceiver();
        PageTracker.recordRealTime("CLICK", "26-9999",
                String.valueOf(System.currentTimeMillis()));
    }

    @Override
    public void finish() {
        super.finish();
        PageTracker.recordRealTime("CLICK", "26-3112",
                String.valueOf(System.currentTimeMillis()));
    }
    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageResume("PhoneNumRegisterActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPagePause("PhoneNumRegisterActivity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerResultReceiver in onCreate.
        unregisterResultReceiver();
        BLHJApplication.app.removeActivity(this);
    }

    /**
     * Missing booleans read as false, so a bare intent means plain registration;
     * originBaseActivity is null when absent, as when started through skipTo.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        isBindMobile = intent.getBooleanExtra("isBindMobile", false);
        isFindPassword = intent.getBooleanExtra("isFindPassword", false);
        isNewUser = intent.getBooleanExtra("isNewUser", false);
        isUpdateBind = intent.getBooleanExtra("isUpdateBind", false);
        isChangeMobile = intent.getBooleanExtra("isChangeMobile", false);
        loginType = intent.getIntExtra("loginType", -1);
        originBaseActivity = intent.getStringExtra("origin_baseActivity");
    }

    private void initViews() {
        View ll_bottom = findViewById(R.id.ll_bottom);
        ll_bottom.setVisibility(View.GONE);

        countryName = (TextView) findViewById(R.id.tv_country_name);
        countryId = (TextView) findViewById(R.id.tv_country_id);
        phoneNum = (EditText) findViewById(R.id.et_phone_num);

        // Change mode asks for the new number here and shows a separate area for the old one.
        if (isChangeMobile) {
            phoneNum.setHint("请输入想要绑定的新手机号");
            initOldMobileArea();
        }

        registerNotice = (ExtentableTextLayout) findViewById(R.id.tv_register_notice);
        // The agreement text is built only when the layout leaves the notice visible.
        if (registerNotice.getVisibility() == View.VISIBLE) {
            setupRegisterNotice();
        }

        // Starts with the 11-character limit; picking a non-86 country later replaces it.
        phoneNum.setFilters(phoneFilters);
    }

    private void initOldMobileArea() {
        findViewById(R.id.ll_old_mobile_area).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_old_country_id).setOnClickListener(this);

        // The key carries the user ID, so each account reads its own stored number; "****" is
        // shown when none was saved.
        String currentBindMobileKey = "current_bind_mobile" + UserUtils.getMyUserId();
        String currentBindMobile = ConfigUtils.getSP().getString(currentBindMobileKey, "****");

        findViewById(R.id.ll_user_permission).setVisibility(View.GONE);
        findViewById(R.id.update_mobile_area).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.bing_mobile_text)).setText(currentBindMobile);

        oldCountryName = (TextView) findViewById(R.id.tv_old_country_name);
        oldCountryId = (TextView) findViewById(R.id.tv_old_country_id);
        oldPhoneNum = (EditText) findViewById(R.id.et_old_phone_num);
        // In change mode the button is enabled only while both fields are non-empty. This watcher
        // checks the new field, and the watcher in initNextButton checks this one, so typing in
        // either updates the state.
        oldPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                String phoneNumStr = phoneNum.getText().toString();
                if (TextUtils.isEmpty(phoneNumStr)) {
                    nextButton.setEnabled(false);
                    return;
                }
                //如果为空 说明不能进行下一步
                if (charSequence == null || charSequence.length() == 0) {
                    nextButton.setEnabled(false);
                    return;
                }
                nextButton.setEnabled(true);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // initNextButton skips focusing phoneNum in change mode, so focus stays here.
        oldPhoneNum.requestFocus();
    }

    private void setupRegisterNotice() {
        String message = "点击“注册”按钮，即表示你同意示例应用《用户许可协议》";
        String label = "注册";
        String agreementLabel = "《用户许可协议》";
        // indexOf finds the first "注册", the one inside the quoted button name, so that word is
        // colored and the agreement title becomes the link.
        int labelStart = message.indexOf(label);
        int agreementStart = message.indexOf(agreementLabel);

        int labelLength = label.length();
        int agreementLength = agreementLabel.length();

        SpannableString notice = new SpannableString(message);
        // ForegroundColorSpan's Parcel constructor reads one int color; rewinding to position 0
        // after the write makes it read the color just written.
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(getResources().getColor(R.color.login_label_mark_color));
        parcel.setDataPosition(0);
        notice.setSpan(new ForegroundColorSpan(parcel), labelStart, labelStart + labelLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // Overriding updateDrawState without calling super only sets the color, so the link is not
        // underlined; a tap opens the license screen.
        notice.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.login_label_mark_color));
            }

            @Override
            public void onClick(View view) {
                openLicenseAgreement();
            }
        }, agreementStart, agreementStart + agreementLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // A link-aware movement method is needed for the ClickableSpan to receive taps.
        registerNotice.setTextViewMovementMethod(TextViewFixTouchConsume.LinkTouchMovementMethod.getInstance());
        registerNotice.setText(notice, true);
        registerNotice.setTextSize(12f);
        registerNotice.setTextGravity(Gravity.CENTER);
        registerNotice.setTextColor(getResources().getColor(R.color.bai_pressed));
    }

    private void initNextButton() {
        findViewById(R.id.ll_country_id).setOnClickListener(this);
        nextButton = (Button) findViewById(R.id.bt_next);
        // The label checks find-password before bind, while the title and submitPhone check bind
        // first, so combined flags can give a mismatched label.
        if (isFindPassword) {
            nextButton.setText("找回密码");
        } else if (isBindMobile || isUpdateBind) {
            nextButton.setText("绑定");
        } else if (isChangeMobile) {
            nextButton.setText("下一步");
        } else {
            nextButton.setText("注册");
        }
        nextButton.setOnClickListener(this);

        // The button starts enabled only if the field already holds text; in change mode this
        // first check ignores the old-number field.
        String phone = phoneNum.getText().toString();
        if (phone == null || phone.length() == 0) {
            nextButton.setEnabled(false);
        } else {
            nextButton.setEnabled(true);
        }
        phoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // In change mode an empty old number keeps the button disabled whatever is typed
                // here.
                if (isChangeMobile) {
                    String oldPhoneNumStr = oldPhoneNum.getText().toString();
                    if (TextUtils.isEmpty(oldPhoneNumStr)) {
                        nextButton.setEnabled(false);
                        return;
                    }
                }

                //如果为空 说明不能进行下一步
                if (charSequence == null || charSequence.length() == 0) {
                    nextButton.setEnabled(false);
                    return;
                }
                nextButton.setEnabled(true);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // In change mode focus is left on the old-number field set in initOldMobileArea.
        if (!isChangeMobile) {
            phoneNum.requestFocus();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks leave everything unchanged; request code 3 comes from the new-number
        // picker and 4 from the old-number picker in onClick.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3:
                    String countryNameStr = data.getStringExtra("country_name");
                    String country_id = data.getStringExtra("country_id");
                    countryName.setText(countryNameStr);
                    // Stored with a leading '+', which onClick and onLoginDataReady strip again.
                    countryId.setText("+" + country_id);

                    // 设置光标位置
                    String phoneNumStr = phoneNum.getText().toString();
                    int position = 0;
                    if (phoneNumStr != null) {
                        position = phoneNumStr.length();
                    }
                    // Puts the cursor after the existing digits; for example, "138" gives position
                    // 3.
                    phoneNum.setSelection(position);

                    // 国外号码放宽长度限制
                    InputFilter[] filters = "86".equals(country_id) ? phoneFilters : lengthFilters20;
                    phoneNum.setFilters(filters);

                    break;
                case 4:
                    // Mirrors case 3 for the old-number field.
                    String oldCountryNameStr = data.getStringExtra("country_name");
                    String oldCountry_id = data.getStringExtra("country_id");
                    oldCountryName.setText(oldCountryNameStr);
                    oldCountryId.setText("+" + oldCountry_id);

                    String oldPhoneNumStr = oldPhoneNum.getText().toString();
                    int oldPhonePosition = 0;
                    if (oldPhoneNumStr != null) {
                        oldPhonePosition = oldPhoneNumStr.length();
                    }
                    oldPhoneNum.setSelection(oldPhonePosition);
                    // 国外号码放宽长度限制
                    InputFilter[] oldFilters = "86".equals(oldCountry_id) ? phoneFilters : lengthFilters20;
                    oldPhoneNum.setFilters(oldFilters);

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onLoginDataReady(JSONObject object, String token) {
        PageTracker.recordRealTime("CLICK", "26-1205",
                String.valueOf(System.currentTimeMillis()));
        // Passes the number, the cleaned area code, every mode flag and the token to the
        // verification-code screen, with isAddUserMsg always true. This screen stays open until a
        // success broadcast reaches RegisterResultReceiver.
        Intent intent = new Intent(PhoneNumRegisterActivity.this, ResendVerificationCodeActivity.class);
        String phoneNumStr = phoneNum.getText().toString();
        // Strips parentheses and plus signs, so "+86" becomes "86" and "(+852)" becomes "852".
        String country_id = countryId.getText().toString().trim().replaceAll("\\(", "").replaceAll("\\)", "").replaceAll("\\+", "");
        intent.putExtra("isAddUserMsg", true);
        intent.putExtra("mobile", phoneNumStr);
        intent.putExtra("areaCode", country_id);
        intent.putExtra("isBindMobile", isBindMobile);
        intent.putExtra("isFindPassword", isFindPassword);
        intent.putExtra("isChangeMobile", isChangeMobile);
        intent.putExtra("isNewUser", isNewUser);
        intent.putExtra("isUpdateBind", isUpdateBind);
        intent.putExtra("loginType", loginType);
        intent.putExtra("origin_baseActivity", originBaseActivity);
        intent.putExtra("token", token);
        startActivity(intent);
    }

    /**
     * Maps the mode to the request type: 1 for register, 3 for bind or update-bind, 2 for find
     * password and 4 for change. Bind is checked first, so isBindMobile and isFindPassword
     * together give 3. The last two getToken arguments are always empty strings.
     */
    private void submitPhone(String phoneNum, String countryId) {
        int choice = 1;
        if (isBindMobile || isUpdateBind) {
            choice = 3;
        } else if (isFindPassword) {
            choice = 2;
        } else if (isChangeMobile) {
            choice = 4;
        }
        getToken(phoneNum, countryId, choice, "", "");
    }

    /**
     * Runs the rate check, validates both numbers, then asks the server for the account's bound
     * number. Only a matching response continues to submitPhone with the new number, and each
     * failed check shows its own dialog and stops there.
     */
    private void submitChangeMobile(final String oldPhone, final String oldAreaCode,
                                    final String newPhone, final String newAreaCode) {

        if (!checkChangeFrequency()) {
            return;
        }

        // For non-86 codes the old number arrives already prefixed with its area code, for example
        // "44" plus the digits, and is judged by the abroad rule.
        if (!checkPhoneNumber(oldPhone, oldAreaCode, "旧手机号码错误")) {
            return;
        }

        if (!checkPhoneNumber(newPhone, newAreaCode, "新手机号码错误")) {
            return;
        }

        // Sent without cookies but with the common parameters and high priority; a failure shows a
        // generic retry dialog.
        String url = ConfigUtils.makeUrlBeforeLogin("getUserBindMobile.html");
        JsonResponseCallback callback = new JsonResponseCallback() {
            @Override
            public boolean onSuccess(JSONObject response) {
                onOldMobileVerified(response, oldPhone, newPhone, newAreaCode);
                return false;
            }

            @Override
            public boolean onFail(JSONObject response) {
                new MessageDialog(PhoneNumRegisterActivity.this,
                        "提示",
                        "修改手机号失败，请稍后再试！",
                        "确定").show();
                return false;
            }
        };

        RequestBuilder builder = new RequestBuilder(url);
        builder.setCallback(callback)
                .addParam("mixed", 0)
                .highPriority(true)
                .withCommonParam(true)
                .withCookie(false)
                .build()
                .execute();

    }

    /**
     * Rate-limits change attempts per user ID. When no window start is stored (0), or
     * getTimeInterval from it to now exceeds 30, the window restarts with a count of 0 and the
     * attempt passes. Otherwise, once the count raised in onOldMobileVerified reaches 5, the
     * attempt is blocked; counts 0 to 4 pass and 5 shows the try-later dialog.
     */
    private boolean checkChangeFrequency() {
        long startTime = ConfigUtils.getLongConfig("first_change_mobile_time" + UserUtils.getMyUserIdInt(), 0);
        long now = System.currentTimeMillis();
        if (0 == startTime || TimeUtil.getTimeInterval(startTime, now) > 30) {
            ConfigUtils.setLongConfig("first_change_mobile_time" + UserUtils.getMyUserIdInt(), now);
            ConfigUtils.setIntConfig("change_mobile_times" + UserUtils.getMyUserIdInt(), 0);
            return true;
        }

        int times = ConfigUtils.getIntConfig("change_mobile_times" + UserUtils.getMyUserIdInt(), 0);
        if (times >= 5) {
            new MessageDialog(PhoneNumRegisterActivity.this,
                    "提示",
                    "操作过于频繁，请30分钟后重试",
                    "确定")
                    .show();
            return false;
        }

        return true;
    }

    /**
     * Only a response whose result is "success" goes on; anything else, including null, ends here
     * without a message.
     */
    private void onOldMobileVerified(JSONObject response, String oldPhone,
                                     String newPhone, String newAreaCode) {
        if (response != null && "success".equals(response.getString("result"))) {
            // The counter is raised before the numbers are compared, so a wrong old number still
            // uses up one of the five tries.
            int times = ConfigUtils.getIntConfig("change_mobile_times" + UserUtils.getMyUserIdInt(), 0);
            ConfigUtils.setIntConfig("change_mobile_times" + UserUtils.getMyUserIdInt(), times + 1);

            String phone = response.getString("mobile");

            // This is an exact comparison against the form built in onClick, which for non-86
            // codes carries the area-code prefix.
            if (!TextUtils.equals(phone, oldPhone)) {
                new MessageDialog(this, "提示", "旧手机号输入错误", "确定").show();
                return;
            }

            submitPhone(newPhone, newAreaCode);

        }
    }

    /**
     * Returns true only for a non-empty number valid for its region: code 86 uses isMobileNo and
     * any other code uses isAbroadMobileNo. Every false path shows a dialog, and the empty case
     * uses the fixed title "提示" instead of the given one.
     */
    private boolean checkPhoneNumber(String phoneNumStr, String country_id, String title) {
        if (phoneNumStr != null && phoneNumStr.length() > 0) {
            if ("86".equals(country_id)) {
                if (GroupStatusUtils.isMobileNo(phoneNumStr)) {
                    return true;
                } else {

                    MessageDialog dialog = new MessageDialog(this,
                            title,
                            "你输入的是一个无效的手机号码",
                            "确定");
                    dialog.show();
                }
            } else {

                if (GroupStatusUtils.isAbroadMobileNo(phoneNumStr)) {
                    return true;
                }
                MessageDialog dialog = new MessageDialog(PhoneNumRegisterActivity.this,
                        title,
                        "你输入的是一个无效的手机号码",
                        "确定");
                dialog.show();
            }
        } else {
            MessageDialog dialog = new MessageDialog(PhoneNumRegisterActivity.this,
                    "提示",
                    "请输入手机号码",
                    "确定");
            dialog.show();
        }

        return false;
    }

    @Override
    public void onClick(View view) {
        // Request code 3 routes the picked country to the new-number field in onActivityResult.
        if (view.getId() == R.id.ll_country_id) {
            PageTracker.recordRealTime("CLICK",
                    "26-1206",
                    String.valueOf(System.currentTimeMillis()));
            Intent intent = new Intent(PhoneNumRegisterActivity.this, CountryCodeActivity.class);
            startActivityForResult(intent, 3);
            PageTracker.onRecordEvent("26-1206");
        } else if (view.getId() == R.id.ll_old_country_id) {
            Intent intent = new Intent(PhoneNumRegisterActivity.this, CountryCodeActivity.class);
            // Request code 4 routes the pick to the old-number field.
            startActivityForResult(intent, 4);
        } else if (view.getId() == R.id.bt_next) {

            // Rapid repeat taps are dropped before any tracking or request.
            if (GroupStatusUtils.isFastDoubleClick()) return;

            // The registration event is recorded only in plain registration mode.
            if (!isFindPassword && !isBindMobile && !isUpdateBind && !isChangeMobile) {
                PageTracker.recordRealTime("REG", "click_reg_page_reg",
                        String.valueOf(System.currentTimeMillis()));
            }

            //先判断电话号码是否正确
            String phoneNumStr = phoneNum.getText().toString();
            String country_id = countryId.getText().toString().trim().replaceAll("\\(", "").replaceAll("\\)", "").replaceAll("\\+", "");
            if (isChangeMobile) {
                String oldPhoneNumStr = oldPhoneNum.getText().toString();
                String oldCountryIdStr = oldCountryId.getText().toString().trim().replaceAll("\\(", "").replaceAll("\\)", "").replaceAll("\\+", "");
                // For a non-86 old code the digits get the code prepended: "44" and "7700900000"
                // become "447700900000", the form later compared with the server's number.
                if (!TextUtils.equals(oldCountryIdStr, "86")) {
                    oldPhoneNumStr = oldCountryIdStr + oldPhoneNumStr;
                }
                // In change mode both numbers are validated inside submitChangeMobile, after the
                // rate check, not here.
                submitChangeMobile(oldPhoneNumStr, oldCountryIdStr, phoneNumStr, country_id);
            } else if (checkPhoneNumber(phoneNumStr, country_id, "手机号码错误")) {

                submitPhone(phoneNumStr, country_id);
            }
        }
    }

    private void openLicenseAgreement() {
        LicenseAgreementActivity.skipTo(this);
    }

    private void registerResultReceiver() {
        // The null check keeps a second call from registering the receiver twice.
        if (resultReceiver == null) {
            resultReceiver = new RegisterResultReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.zennorix.action.ACTION_BIND_MOBILE_RESULT");
            intentFilter.addAction("com.zennorix.action.ACTION_MODIFY_MOBILE_RESULT");
            registerReceiver(resultReceiver, intentFilter);
        }
    }

    private void unregisterResultReceiver(){
        if(resultReceiver != null) {
            unregisterReceiver(resultReceiver);
        }
    }

    @Override
    protected Activity getHostActivity() {
        return this;
    }

    /**
     * Closes the screen only for a bind or modify broadcast whose result extra is true; a false or
     * missing extra leaves it open for another try.
     */
    class RegisterResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.zennorix.action.ACTION_BIND_MOBILE_RESULT".equals(action)
                    || "com.zennorix.action.ACTION_MODIFY_MOBILE_RESULT".equals(action)) {
                boolean result = intent.getBooleanExtra("result", false);
                if (result) {
                    finish();
                }
            }
        }
    }

    /**
     * Starts the screen in the given mode; origin_baseActivity is not set, so readIntentExtras
     * gets null for it.
     */
    public static void skipTo(Activity activity, boolean isAddUserMsg,
            boolean isFindPassword, boolean isBindMobile, boolean isNewUser,
            boolean isUpdateBind, boolean isChangeMobile, int loginType) {
        Intent intent = new Intent(activity, PhoneNumRegisterActivity.class);
        intent.putExtra("isAddUserMsg", isAddUserMsg);
        intent.putExtra("isFindPassword", isFindPassword);
        intent.putExtra("isBindMobile", isBindMobile);
        intent.putExtra("isNewUser", isNewUser);
        intent.putExtra("isUpdateBind", isUpdateBind);
        intent.putExtra("isChangeMobile", isChangeMobile);
        intent.putExtra("loginType", loginType);
        activity.startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // sharedPreferences comes from the base class. When the flag is set, the field is emptied
        // once, which also disables the button through its watcher, and the flag is reset; commit
        // writes synchronously, so the next onStart sees false.
        if (sharedPreferences.getBoolean("IS_NEED_CLEAR_REGISTER_MOBILE", false)) {
            phoneNum.setText("");
            sharedPreferences.edit().putBoolean("IS_NEED_CLEAR_REGISTER_MOBILE", false).commit();
        }
    }
}
