/*
 * Shows the app's about screen: the installed version name, a new-version marker, and rows that
 * open a feature summary, rating prompts, the license, the FAQ or an online version check.
 * onCreate must run initViews before loadVersionInfo, because loadVersionInfo writes to
 * newVersionText and also sets hostActivity, which later toasts use. A version check posts to the
 * server and keeps the first returned Version in a field. It then writes that version's fields to
 * shared preferences and shows a forced update, a reminder or an up-to-date toast. On the next
 * visit, loadVersionInfo compares the installed version with the persisted "lastversion" to decide
 * whether to show the marker.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.Version;
import com.zennorix.huijiao.networkold.NetCallback;
import com.zennorix.huijiao.support.widget.ToastDialog;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.LogReporter;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.VersionUtils;

import java.util.List;

public class AboutBilinActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout faqLayout;
    private RelativeLayout licenseLayout;
    private RelativeLayout scoreLayout;
    private TextView versionText;
    private TextView newVersionText;
    /**
     * Context used for toasts inside dialog and network callbacks; it is assigned in
     * loadVersionInfo, so it is set once onCreate has run.
     */
    private Activity hostActivity;
    /**
     * Server version that an earlier check saved under the "lastversion" key; it is read when the
     * page opens.
     */
    private String lastVersion;
    private View versionUpdateView;
    private View newFunctionView;
    /**
     * First entry of the most recent version response that had entries; it stays null until such a
     * response arrives and is used by both showUpdateDialog and saveVersionInfo.
     */
    private Version version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_bilin);
        // Order matters here: initViews binds newVersionText, which loadVersionInfo dereferences
        // right away.
        initViews();
        loadVersionInfo();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        RecordAgent.onPageResume("AboutBilinActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        RecordAgent.onPagePause("AboutBilinActivity");
    }

    private void loadVersionInfo() {
        hostActivity = this;
        versionText = (TextView) findViewById(R.id.version);
        String versionName = ContextUtil.getAppVersionName();
        AppLogUtil.i("AboutBilinActivity", "应用版本：" + versionName);
        versionText.setText(versionName);
        String curVersion = ContextUtil.getAppVersion();
        lastVersion = ContextUtil.getStringConfig("lastversion");
        // The marker shows only when VersionUtils ranks the installed version below the stored
        // server version and that stored version differs from the one saved under
        // SET_UPDATE_APP_HINT_VERSION; both other paths hide it.
        if (VersionUtils.compare(curVersion, lastVersion) < 0) {
            if (!ContextUtil.getStringConfig("SET_UPDATE_APP_HINT_VERSION").equals(lastVersion)) {
                newVersionText.setVisibility(View.VISIBLE);
            } else {
                newVersionText.setVisibility(View.GONE);
            }
        } else {
            newVersionText.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        setTitle("关于比邻");
        versionUpdateView = findViewById(R.id.re_version_update);
        newFunctionView = findViewById(R.id.re_new_function_introduction);
        newVersionText = (TextView) findViewById(R.id.tv_new_version);
        scoreLayout = (RelativeLayout) findViewById(R.id.re_group_score);
        licenseLayout = (RelativeLayout) findViewById(R.id.re_group_license_agreement);
        faqLayout = (RelativeLayout) findViewById(R.id.re_faq);
    }

    private void bindListeners() {
        versionUpdateView.setOnClickListener(this);
        newFunctionView.setOnClickListener(this);
        scoreLayout.setOnClickListener(this);
        licenseLayout.setOnClickListener(this);
        faqLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.re_version_update) {
            checkVersion();
        } else if (v.getId() == R.id.re_new_function_introduction) {
            Intent intent = new Intent();
            intent.setClass(this, SummaryActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.re_group_score) {
            // Starts a chain of ToastDialogs. The ConfirmListener's onPositiveClick opens a rating
            // prompt, and the View.OnClickListener passed after it opens a feedback prompt; each
            // follow-up dialog has its own pair of handlers in the same argument order.
            RecordAgent.onRecordEvent("74-1070");
            new ToastDialog(AboutBilinActivity.this, "", "你喜欢比邻吗？", "当然，棒棒哒！", "我还在考察它",
                null, new ToastDialog.ConfirmListener() {

                @Override
                public void onPositiveClick() {
                    RecordAgent.onRecordEvent("74-1201");
                    new ToastDialog(AboutBilinActivity.this, "", "去给比邻一个评分怎么样？", "马上评分",
                        "残忍拒绝", null, new ToastDialog.ConfirmListener() {

                        @Override
                        public void onPositiveClick() {
                            RecordAgent.onRecordEvent("74-1203");
                            Uri uri = Uri.parse("market://details?id="
                                + getPackageName());
                            Intent whereIWannaGo = new Intent(
                                Intent.ACTION_VIEW, uri);
                            whereIWannaGo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // resolveActivity returns null when no installed app handles the
                            // market: URI, so the toast replaces a startActivity call that would
                            // throw ActivityNotFoundException.
                            if (whereIWannaGo.resolveActivity(getPackageManager()) != null) {
                                startActivity(whereIWannaGo);
                            } else {
                                Toast.makeText(
                                    hostActivity,
                                    "当前手机没有安装应用市场",
                                    Toast.LENGTH_SHORT)
                                    .show();
                            }
                        }
                    }, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            RecordAgent
                                .onRecordEvent("74-1103");
                        }
                    });
                }
            }, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    RecordAgent.onRecordEvent("74-1200");
                    new ToastDialog(AboutBilinActivity.this, "", "有什么意见给比邻，让我们一起把比邻做到更好吧！",
                        "立即反馈", "残忍拒绝", null, new ToastDialog.ConfirmListener(){

                        @Override
                        public void onPositiveClick() {
                            RecordAgent.onRecordEvent("74-1052");
                            SuggestActivity.skipTo(AboutBilinActivity.this);
                        }
                    }, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            RecordAgent
                                .onRecordEvent("74-1103");
                        }
                    });
                }
            });
        } else if (v.getId() == R.id.re_group_license_agreement) {
            RecordAgent.onRecordEvent("74-1071");
            LicenseAgreementActivity.skipTo(AboutBilinActivity.this);
        } else if (v.getId() == R.id.re_faq) {
            LogReporter.Record("USER_CNTER", "click_question");
            RecordAgent.onRecordEvent("13-1051");
            Intent intent = new Intent();
            intent.setClass(this, FaqActivity.class);
            startActivity(intent);
        }

    }

    private void checkVersion() {
        String url = ContextUtil.makeUrlAfterLogin("queryVersion.html");
        post(url, "版本检查中...", true, true, new NetCallback() {
            @Override
            public boolean onSuccess(JSONObject retObj) {
                // A response without a "Version" array ends the callback without touching the
                // stored version or showing anything.
                JSONArray versions = retObj.getJSONArray("Version");
                if (versions == null) {
                    return true;
                }
                List<Version> list = JSON.parseArray(
                    versions.toString(), Version.class);
                // Only the first entry is used; an empty list leaves the field as it was before
                // this check.
                if (list != null && list.size() > 0) {
                    version = list.get(0);
                }
                // 服务端未返回版本信息时不做处理
                if (version != null) {
                    onVersionChecked();
                }
                return true;
            }

            @Override
            public boolean onFail(JSONObject retObj) {
                return false;
            }
        });
    }

    /**
     * Saves before showing the dialog, so the new "lastversion" is stored even if the user ignores
     * the update prompt.
     */
    protected void onVersionChecked() {
        saveVersionInfo();
        showUpdateDialog();
    }

    /**
     * Checks three thresholds from strictest to loosest. Below the minimum required version it
     * shows a forced update (last argument true). Below the must-remind version, or below the
     * latest version, it shows a non-forced reminder with the server description. Anything else
     * only toasts that the app is current. The local lastVersion shadows the field and holds the
     * server's latest version name.
     */
    private void showUpdateDialog() {
        String versionName = ContextUtil.getAppVersion();
        String lastVersion = version.getName();
        String url = version.getUrl();
        if (VersionUtils.compare(versionName,
            version.getMinRequestVersion()) < 0) {
            acHelper.updateApp(lastVersion, "强制更新", "您的版本过低，我们强烈建议你更新到最新的版本，享受更好的体验。", url,
                true);
            AppLogUtil.toast(hostActivity, "强制升级");
        } else if (VersionUtils.compare(versionName,
            version.getMustRemindVersion()) < 0) {
            acHelper.updateApp(lastVersion, "版本升级提醒",
                version.getDesc(), url, false);
        } else if (VersionUtils.compare(versionName,
            version.getName()) < 0) {
            acHelper.updateApp(lastVersion, "版本升级提醒",
                version.getDesc(), url, false);
        } else {
            Toast.makeText(hostActivity,
                "恭喜你，当前已经是最新版本。", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * commit writes synchronously. These keys, "lastversion" above all, are read back by
     * loadVersionInfo on the next visit.
     */
    private void saveVersionInfo() {
        Editor editor = ContextUtil.getSPEditor();
        editor.putString("lastversion", version.getName())
            .putString("lastversion_url", version.getUrl())
            .putString("min_request_version",
                version.getMinRequestVersion())
            .putString("desc", version.getDesc())
            .putString("must_desc",
                version.getMustDesc())
            .putString("must_remind_version",
                version.getMustRemindVersion()).commit();
    }
}
