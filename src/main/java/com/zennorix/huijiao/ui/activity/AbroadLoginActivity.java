/*
 * Turns the shared login layout into a login form keyed by a country calling code. It shows the
 * country row and the forgot-password link, and hides the abroad-login link, the WeChat button and
 * the account label. Tapping the country row opens CountryCodeActivity with request code 3.
 * onActivityResult then writes the picked name and a "+"-prefixed id into two TextViews, which the
 * login and forgot-password paths later read back. The login button checks its input and then
 * calls the inherited loginBiLinUser. The QQ and Weibo rows start their SDK authorization with
 * listeners from the parent class, and page and click events go to RecordAgent throughout.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.share.TencentShareHelper;
import com.zennorix.huijiao.utils.share.WeiboShareHelper;

public class AbroadLoginActivity extends LoginBaseActivity implements View.OnClickListener {
    private EditText accountEdit, passwordEdit;
    /**
     * These two views are the only store of the chosen country. Their displayed text is what login
     * and forgot-password send, so after a pick the id includes the added "+".
     */
    private TextView countryNameView, countryIdView;
    private View accountView;
    private View line0View;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        accountEdit = (EditText) findViewById(R.id.et_account_num);
        passwordEdit = (EditText) findViewById(R.id.et_password);

        findViewById(R.id.ll_country_id).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_Abroad_login).setVisibility(View.GONE);
        findViewById(R.id.bt_login_wx).setVisibility(View.GONE);

        TextView forgetBtn = (TextView) findViewById(R.id.tv_forget_password);
        forgetBtn.setOnClickListener(this);
        forgetBtn.setVisibility(View.VISIBLE);

        // The cast requires the link's parent in activity_login to be a RelativeLayout, or it
        // throws ClassCastException. Zeroing the margins here, before the first layout pass, takes
        // effect without asking for a new layout.
        RelativeLayout.LayoutParams layParams = (RelativeLayout.LayoutParams) forgetBtn.getLayoutParams();
        layParams.setMargins(0, 0, 0, 0);

        Button loginBtn = (Button) findViewById(R.id.bt_login);
        loginBtn.setOnClickListener(this);
        findViewById(R.id.ll_country_id).setOnClickListener(this);
        countryNameView = (TextView) findViewById(R.id.tv_country_name);
        countryIdView = (TextView) findViewById(R.id.tv_country_id);

        ((LinearLayout) findViewById(R.id.bt_login_qq)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.bt_login_sina)).setOnClickListener(this);
        line0View = findViewById(R.id.line0);
        line0View.setVisibility(View.VISIBLE);
        accountView = findViewById(R.id.tv_account);
        accountView.setVisibility(View.GONE);
        countryIdView.setVisibility(View.VISIBLE);

        RecordAgent.recordRealTime("CLICK", "22-9999", String.valueOf(System.currentTimeMillis()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the inherited sharedHandler field once the activity is destroyed.
        sharedHandler = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        RecordAgent.onPageResume("AbroadLoginActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        RecordAgent.onPagePause("AbroadLoginActivity");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_forget_password) {
            // Passes the typed account and the current country, so FindPasswordActivity receives
            // them under "accountNum", "countryName" and "countryId".
            openFindPassword(accountEdit.getText().toString(), countryNameView.getText().toString(), countryIdView.getText().toString());
            RecordAgent.recordRealTimeClick("22-1217");
        } else if (v.getId() == R.id.bt_login) {
            RecordAgent.recordRealTime("CLICK", "22-1215", String.valueOf(System.currentTimeMillis()));
            String account = accountEdit.getText().toString();
            String password = passwordEdit.getText().toString();
            String countryId = countryIdView.getText().toString();
            // A blank account is checked before a blank password. The double-click throttle is
            // consulted only after both checks pass, so a toast for empty input is never
            // suppressed.
            if (StringUtils.isBlank(account)) {
                showToast("请输入账号");
            } else if (StringUtils.isBlank(password)) {
                showToast("请输入密码");
            } else if (!HuijiaoUtils.isFastDoubleClick()) {
                // countryId is the raw TextView text, e.g. "+86" after a pick whose id is "86".
                loginBiLinUser(account, password, countryId, null, null, true);
            }
        } else if (v.getId() == R.id.ll_country_id) {
            openCountryCode();
        } else if (v.getId() == R.id.bt_login_qq) {
            // Third-party login starts only when checkNetworkConnection(true) returns true.
            if (ContextUtil.checkNetworkConnection(true)) {
                TencentShareHelper.getInstance().tencentLogin(this, new QqLoginListener());
            }
        } else if (v.getId() == R.id.bt_login_sina) {
            if (ContextUtil.checkNetworkConnection(true)) {
                WeiboShareHelper.getInstance().auth(this, new SinaAuthListener());
            }
        }
    }

    private void openFindPassword(String account, String countryName, String countryId) {
        Intent intent = new Intent();
        intent.setClass(this, FindPasswordActivity.class);
        intent.putExtra("accountNum", account);
        intent.putExtra("countryName", countryName);
        intent.putExtra("countryId", countryId);
        this.startActivity(intent);
    }

    private void openCountryCode() {
        RecordAgent.recordRealTime("CLICK", "22-1206", String.valueOf(System.currentTimeMillis()));
        Intent intent = new Intent(this, CountryCodeActivity.class);
        // Request code 3 must match the case in onActivityResult, or the picked country is
        // dropped.
        startActivityForResult(intent, 3);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the current country as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 3:
                String countryName = data.getStringExtra("country_name");
                String countryId = data.getStringExtra("country_id");
                countryNameView.setText(countryName);
                // A result with country_id "86" is displayed as "+86".
                countryIdView.setText("+" + countryId);
        }
    }

    @Override
    protected Activity getHostActivity() {
        return this;
    }

    @Override
    public void finish() {
        super.finish();
        // The event is recorded after super.finish(), on every call to finish, whichever path
        // closes the page.
        RecordAgent.recordRealTime("CLICK", "22-3112", String.valueOf(System.currentTimeMillis()));
    }

}
