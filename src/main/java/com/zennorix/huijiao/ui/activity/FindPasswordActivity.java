/*
 * Starts password recovery from a phone number and also offers QQ and Weibo login buttons.
 * onCreate reads the account and country extras, binds the views, then copies those extras into
 * the phone and country fields. The country row opens CountryCodeActivity to change the code. The
 * next button checks the number and calls the inherited getToken. When the base class delivers a
 * token through onLoginDataReady, the screen opens ResendVerificationCodeActivity in find-password
 * mode with the number, area code and token.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.share.TencentShareHelper;
import com.zennorix.huijiao.utils.share.WeiboShareHelper;

public class FindPasswordActivity extends LoginBaseActivity implements View.OnClickListener {
    private EditText phoneEditText ;
    private TextView countryCodeView;
    private TextView countryNameView;
    private View qqLoginButton;
    private View sinaLoginButton;
    private String accountNum,countryName,countryId;
    String umengChannel2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only reads the accountNum, countryName and countryId extras into fields. It touches no
        // views, so it can run before setContentView.
        requestQqUserInfo();
        setContentView(R.layout.activity_find_password);
        // Binds the view fields. It must come after setContentView and before isQqSdkReady and
        // startMainActivity, which both use those fields.
        goToMainPage();
        // Fills the phone and country views from the extras, skipping any whose extra is missing.
        // skipTo passes only accountNum, so the country views keep their layout values in that
        // case.
        isQqSdkReady();
        sharedPreferences = ContextUtil.getSP();
        umengChannel2 = ContextUtil.getMetaValue("UMENG_CHANNEL");
        findViewById(R.id.ll_country_id).setOnClickListener(this);
        findViewById(R.id.bt_next).setOnClickListener(this);
        startMainActivity();
        // The user-permission and bottom sections of the shared layout are hidden on this screen.
        findViewById(R.id.ll_user_permission).setVisibility(View.GONE);
        findViewById(R.id.ll_bottom).setVisibility(View.GONE);
        RecordAgent.recordRealTimeClick("24-9999");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sharedHandler = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        RecordAgent.onPageResume("FindPasswordActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        RecordAgent.onPagePause("FindPasswordActivity");
    }


    private void isQqSdkReady(){
        if(accountNum != null){
            phoneEditText.setText(accountNum);
        }
        if((countryName != null) && (countryId != null)){
            countryNameView.setText(countryName);
            countryCodeView.setText(countryId);
        }
    }

    private void requestQqUserInfo() {
        Intent intent = getIntent();
        accountNum = intent.getStringExtra("accountNum");
        countryName = intent.getStringExtra("countryName");
        countryId = intent.getStringExtra("countryId");
    }

    private void goToMainPage() {
        countryNameView = findViewById(R.id.tv_country_name);
        countryCodeView = findViewById(R.id.tv_country_id);
        phoneEditText = findViewById( R.id.et_phone_num);
        qqLoginButton = findViewById( R.id.bt_login_qq);
        sinaLoginButton = findViewById( R.id.bt_login_sina);

    }

    private void startMainActivity(){
        qqLoginButton.setOnClickListener(this);
        sinaLoginButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3:
                    String countryName = data.getStringExtra("country_name");
                    String countryId1 = data.getStringExtra("country_id");
                    countryNameView.setText(countryName);
                    // The code is shown with a leading plus, e.g. country_id "86" becomes "+86".
                    // The next button and requestSinaUserInfo strip it off again.
                    countryCodeView.setText("+" + countryId1);
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_country_id:
                RecordAgent.recordRealTimeClick("24-1206");
                Intent intent = new Intent(FindPasswordActivity.this, CountryCodeActivity.class);
                startActivityForResult(intent, 3);
                break;
            case R.id.bt_next:
                String phoneNum = phoneEditText.getText().toString();
                String region_id = countryCodeView.getText().toString();
                // Removes parentheses and plus signs, so both "+86" from the picker and a bare
                // countryId extra give "86".
                region_id = region_id.replaceAll("\\(|\\)|\\+", "");
                if (StringUtils.isNotBlank(phoneNum)) {
                    // Only numbers in the 86 region are checked with HuijiaoUtils.isMobileNo.
                    // Other regions go straight to the token request.
                    if ("86".equals(region_id)) {
                        if (HuijiaoUtils.isMobileNo(phoneNum)) {
                            handleErrorCode(phoneNum, region_id);
                        } else {
                            showToast("手机号非法！");
                        }
                    } else {
                        handleErrorCode(phoneNum, region_id);
                    }
                }else{
                    showToast("您没有填写手机号！");
                }
                break;
            case R.id.bt_login_qq:
                // Each third-party login starts only when ContextUtil reports a network
                // connection.
                if (ContextUtil.checkNetworkConnection(true)){
                    TencentShareHelper.getInstance().tencentLogin(this,new QqLoginListener());
                }
                break;
            case R.id.bt_login_sina:
                if (ContextUtil.checkNetworkConnection(true)){
                    WeiboShareHelper.getInstance().auth(this,new SinaAuthListener());
                }
                break;
        }
    }

    @Override
    protected void onLoginDataReady(JSONObject data, String token) {
        requestSinaUserInfo(token);
    }

    private void handleErrorCode(String mobile, String regionId) {
        getToken(mobile, regionId, 2, "", "");
    }

    private void requestSinaUserInfo(String token) {
        RecordAgent.recordRealTimeClick("24-1221");
        Intent intent = new Intent(this, ResendVerificationCodeActivity.class);
        // The number and region are read again from the views at this point, so any edits made
        // after tapping next are what gets sent.
        String phoneNum = phoneEditText.getText().toString();
        String region_id =  countryCodeView.getText().toString();
        region_id = region_id.replaceAll("\\(|\\)|\\+","");
        intent.putExtra("isAddUserMsg",true);
        intent.putExtra("isFindPassword",true);
        intent.putExtra("mobile",phoneNum);
        intent.putExtra("areaCode",region_id);
        intent.putExtra("token",token);
        startActivity(intent);
    }
    /**
     * Launches without a result, and only accountNum is prefilled.
     */
    public static void skipTo( Activity activity,String accountNum){
        Intent intent = new Intent();
        intent.setClass(activity,FindPasswordActivity.class);
        intent.putExtra("accountNum",accountNum);
        activity.startActivity(intent);
    }

    @Override
    protected Activity getHostActivity() {
        return this;
    }

    @Override
    public void finish() {
        // The exit event is recorded after super.finish, on every path that closes the screen
        // through finish.
        super.finish();
        RecordAgent.recordRealTimeClick("24-3112");
    }
}
