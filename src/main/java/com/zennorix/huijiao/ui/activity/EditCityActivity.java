/*
 * Lets the user pick a home city and save it to their profile. Tapping the city text opens
 * SelectCityActivity for a result. The returned city id is stored as the view's tag and the city
 * name as its text. The title-bar save action posts that id to the server; on a success result it
 * stores the name locally, sets RESULT_OK and closes. Pressing back asks for confirmation before
 * discarding the edit.
 */
package com.zennorix.huijiao.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.networkold.NetCallback;
import com.zennorix.huijiao.support.widget.ConfirmDialog;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.UserConfig2;

public class EditCityActivity extends BaseActivity implements View.OnClickListener {
    private TextView cityTextView;
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_city_layout);
        setTitle("编辑城市资料");
        preferences= ContextUtil.getSP();
        cityTextView =findViewById(R.id.edit_city);
        cityTextView.setOnClickListener(this);
        setTitleFunction("保存", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is set only in onActivityResult, so a null tag means no city was picked
                // on this screen. The tag holds an Integer, and toString gives its decimal text,
                // e.g. 12 becomes "12".
                if (cityTextView.getTag() != null) {
                    String cityId = cityTextView.getTag().toString();
                    String cityName = cityTextView.getText().toString();
                    submitCity(cityName, cityId);
                }else{

                    Toast.makeText(EditCityActivity.this, "还没有选择常住地", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        RecordAgent.onPageResume("EditCityActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        RecordAgent.onPagePause("EditCityActivity");
    }

    private void startCityPicker() {
        Intent intent = new Intent(this,SelectCityActivity.class);
        // Request code 1 is the value onActivityResult matches to read the picked city.
        startActivityForResult(intent, 1);
    }

    /**
     * The first listener, for the cancel button, does nothing itself. The second one finishes the
     * activity without saving.
     */
    private void showDiscardDialog() {

        ConfirmDialog dialog = new ConfirmDialog(this, "提示",
                "确定放弃编辑常住地？", "取消", "确定",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        dialog.show();
    }

    /**
     * Only userId and the city id are posted. The name stays in the callback and is used only for
     * the local update.
     */
    private void submitCity(final String cityName, String cityId) {
        final String url = ContextUtil.makeUrlAfterLogin("modifyUserInfo.html");
        final String userId = UserConfig2.getMyUserId();
        net.post(url, "提交用户信息...", false, false,
                new NetCallback() {
                    @Override
                    public boolean onSuccess(JSONObject jsonObject) {
                        // finish runs whether or not the result is "success". A rejected save
                        // therefore closes the screen without RESULT_OK and without changing the
                        // stored city.
                        if ("success".equals(jsonObject.getString("result"))) {
                            UserConfig2.setMyCity(cityName);
                            setResult(RESULT_OK);
                        }
                        finish();
                        return false;
                    }

                    @Override
                    public boolean onFail(JSONObject jsonObject) {
                        // Errors that HuijiaoUtils recognises are left to that helper. Any other
                        // failure shows a generic toast and keeps the screen open.
                        if (HuijiaoUtils.handleFrequentlyAndSensitiveWordError(jsonObject))
                            return true;
                        showToast("提交失败！");
                        return true;
                    }
                }, "userId", userId, "city", cityId);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_city:
                startCityPicker();
                break;
            default:
                break;
        }
    }

    /**
     * Back never finishes the screen directly; it always goes through the discard dialog.
     */
    @Override
    public void onBackPressed() {
        showDiscardDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK)
            return;// 此处的 RESULT_OK 是系统自定义得一个常量
        switch (requestCode) {
            case 1:
                // A missing city_id extra falls back to 1.
                cityTextView.setTag(data.getIntExtra("city_id", 1));
                cityTextView.setText(data.getStringExtra("city"));
                break;
        }
    }
}
