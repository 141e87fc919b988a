/*
 * Shows an introduction screen whose buttons depend on whether it has been seen before. onCreate
 * reads an application-wide flag into newFeaturesSkipped. On a first showing, the start and enter
 * buttons appear and back is disabled; on later showings only the back control appears. Enter goes
 * to the activity named in the intent extras that the static skipTo helpers set. If a stored Weibo
 * marker exists and the checkbox is ticked, enter also fetches share settings on a background
 * thread and may post to Weibo through shareToWeibo. Start opens a random call instead.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.call.CallActivity;
import com.zennorix.huijiao.ui.maintabs.MainActivity;
import com.zennorix.huijiao.utils.LogUtil;
import com.zennorix.huijiao.utils.PageTracker;
import com.zennorix.huijiao.utils.StatisticsUtils;
import com.zennorix.huijiao.utils.ConfigUtils;
import com.zennorix.huijiao.utils.weibo.WeiboTokenStore;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.toolbox.NetworkPoster;
import com.zennorix.network.volley.toolbox.ResponseCallback;
import com.zennorix.support.sdk.sina.WeiboUploadClient;
import com.zennorix.support.sdk.sina.WeiboUploadListener;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 新功能或引导
 */
public class ShowNewFeaturesActivity extends BaseActivity {
    protected TextView startChatView;
    protected Button enterButton;
    protected LinearLayout backLayout;

    /**
     * True when the screen has been seen before. Set in onCreate before initViews, which reads it
     * to choose which controls to hide.
     */
    protected boolean newFeaturesSkipped;
    /**
     * Fully qualified class name of the activity to open after enter. It may be null when the
     * extra is absent.
     */
    protected String nextActivity;
    /**
     * Defaults to true when the intent carries no "shouldJump" extra.
     */
    protected boolean shouldJump;

    private RelativeLayout weiboShareLayout;
    private CheckBox shareWeiboCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS exists from API 19, so older devices keep an opaque status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(R.layout.activity_show_new_features);

        // Must run before initViews, which uses this flag to decide which controls to show.
        newFeaturesSkipped = !BLHJApplication.ifShouldShowNewFeatures();

        initViews();
        readIntentExtras();

        // Marking the screen as shown here makes the next launch take the skipped path, where only
        // the back control appears.
        if (!newFeaturesSkipped) {
            BLHJApplication.setNewFeaturesShowed();
        }

        // This statistics event is sent on every creation, whether or not the screen was seen
        // before.
        StatisticsUtils.uploadRealTimeHaveCommHead("INTRODUCE", "video_play", System.currentTimeMillis());
    }

    @Override
    public void onBackPressed() {
        // On a first showing, the back key does nothing, so the user can leave only through enter
        // or start.
        if (newFeaturesSkipped) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPagePause("ShowNewFeaturesActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageResume("ShowNewFeaturesActivity");
    }

    protected void initViews() {
        startChatView = (TextView) findViewById(R.id.tv_start_multiplayer_chat);
        startChatView.setOnClickListener(new StartClickListener());

        enterButton = (Button) findViewById(R.id.bt_enter);
        enterButton.setOnClickListener(new EnterClickListener());

        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        backLayout.setOnClickListener(new BackClickListener());

        // The two paths are mutually exclusive. A first showing hides back, and a repeat showing
        // hides start and enter.
        if (newFeaturesSkipped) {
            startChatView.setVisibility(View.GONE);
            enterButton.setVisibility(View.GONE);
        } else {
            backLayout.setVisibility(View.GONE);
        }

        weiboShareLayout = (RelativeLayout) findViewById(R.id.rl_weiboshare);
        shareWeiboCheckBox = (CheckBox) findViewById(R.id.cb_shareweibo);

        // Sharing is opted in by default. Tapping anywhere on the surrounding layout toggles the
        // box.
        shareWeiboCheckBox.setChecked(true);
        weiboShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWeiboCheckBox.setChecked(!shareWeiboCheckBox.isChecked());
            }
        });

        shareWeiboCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This event fires on every change, including the toggle from a layout tap.
                StatisticsUtils.uploadRealTimeHaveCommHead("INTRODUCE", "click_share", System.currentTimeMillis());
            }
        });

        // The share row appears only when this stored preference is a non-empty string. Enter
        // checks the same key again before sharing.
        String userLoginWeiboId = ConfigUtils.getSP().getString("loginweiboneedshare", "");
        if (!userLoginWeiboId.equals("")) {
            weiboShareLayout.setVisibility(View.VISIBLE);
        } else {
            weiboShareLayout.setVisibility(View.GONE);
        }
    }

    protected void readIntentExtras() {
        //include nextAc[the next activity]; shouldJump[jump or not]
        Intent intent = getIntent();

        nextActivity = intent.getStringExtra("nextAc");
        // With no extra present, jumpNext will still navigate, falling back to MainActivity when
        // nextActivity is null.
        shouldJump = intent.getBooleanExtra("shouldJump", true);
    }

    protected class EnterClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            StatisticsUtils.uploadRealTimeHaveCommHead("INTRODUCE", "click_no", System.currentTimeMillis());

            // This navigates and finishes the activity first. The share work below runs on threads
            // started afterwards, so it continues after the screen is gone.
            jumpNext(shouldJump);

            String userLoginWeiboId = ConfigUtils.getSP().getString("loginweiboneedshare", "");
            // Both conditions are needed: the stored marker must be non-empty and the checkbox
            // must still be ticked at the moment of the click.
            if (!userLoginWeiboId.equals("") && shareWeiboCheckBox.isChecked()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("ShowNewFeaturesActivity", "get server 分享配置");
                        String url = ConfigUtils.makeUrlAfterLogin("message/getRegSinaShareInfo.html");
                        new NetworkPoster().post(new ResponseCallback() {
                            @Override
                            public boolean onSuccess(String response) {
                                Log.d("ShowNewFeaturesActivity", "获取服务端配置成功");
                                JSONObject jobject = JSONObject.parseObject(response);

                                // A share happens only when "result" is "success" and
                                // shareInfo.switch equals 1. In that case the status text and url
                                // from shareInfo are passed to shareToWeibo on yet another thread.
                                if (jobject.getString("result").equals("success")) {
                                    JSONObject jsession = jobject.getJSONObject("shareInfo");
                                    int swi = jsession.getInteger("switch");
                                    if (swi == 1) {
                                        final String status = jsession.getString("status");
                                        final String shareUrl = jsession.getString("url");

                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                shareToWeibo(status, shareUrl);
                                            }
                                        }).start();
                                    }
                                }
                                return false;
                            }

                            @Override
                            public boolean onFail(String errString) {
                                return false;
                            }
                        }, url, null, false, "NOTCANCEL", Request.Priority.LOW, null);
                    }
                }).start();
            }
        }
    }

    protected void jumpNext(boolean shouldJump) {
        // Example: skipTo(activity, false) stores no "nextAc", so shouldJump is false and this
        // method only finishes the activity.
        if (shouldJump) {
            // A null or empty name falls back to MainActivity.
            if (nextActivity == null || "".equals(nextActivity)) {
                startActivity(new Intent(this, MainActivity.class));
            } else {
                try {
                    // The class is loaded by name through reflection. If the name does not
                    // resolve, the stack trace is printed, no activity starts, and the screen
                    // still finishes.
                    startActivity(new Intent(this, Class.forName(nextActivity)));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        // The activity finishes whether or not a new one was started.
        finish();
    }

    protected class StartClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            StatisticsUtils.uploadRealTimeHaveCommHead("INTRODUCE", "click_start", System.currentTimeMillis());

            // The call screen is started directly, and the intent's nextActivity is ignored on
            // this path.
            CallActivity.skipRancomCall(ShowNewFeaturesActivity.this);
            finish();
        }
    }

    protected class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // This routes through onBackPressed, so it has an effect only when newFeaturesSkipped
            // is true. That is also the only case in which this control is visible.
            onBackPressed();
        }
    }

    /**
     * When shouldJump is true, MainActivity's name is stored as "nextAc". Otherwise no name is
     * stored and jumpNext will just finish.
     */
    public static void skipTo(Activity activity, boolean shouldJump) {
        Intent intent = new Intent();
        intent.putExtra("shouldJump", shouldJump);

        if (shouldJump) {
            intent.putExtra("nextAc", MainActivity.class.getName());
        }

        activity.startActivity(intent.setClass(activity, ShowNewFeaturesActivity.class));
    }

    /**
     * Stores nextAc only when shouldJump is true. A null or empty nextAc later falls back to
     * MainActivity in jumpNext.
     */
    public static void skipTo(Activity activity, String nextAc, boolean shouldJump) {
        Intent intent = new Intent();
        intent.putExtra("shouldJump", shouldJump);

        if (shouldJump) {
            intent.putExtra("nextAc", nextAc);
        }

        activity.startActivity(intent.setClass(activity, ShowNewFeaturesActivity.class));
    }

    /**
     * Runs on a worker thread started from the enter handler. It reads the stored OAuth token,
     * uploads the status text with the url, and only logs each listener outcome.
     */
    private void shareToWeibo(String status, String url) {
        Oauth2AccessToken accessToken = WeiboTokenStore.readAccessToken(getApplicationContext());
        WeiboUploadClient statusesAPI = new WeiboUploadClient(accessToken);
        statusesAPI.uploadUrlText(status, url, null, null, null, new WeiboUploadListener() {
            @Override
            public void onComplete(String response) {
                LogUtil.i("ShowNewFeaturesActivity", "分享 ==\u00a0onComplete");
            }

            @Override
            public void onComplete4binary(ByteArrayOutputStream responseOS) {
                LogUtil.i("ShowNewFeaturesActivity", "分享 ==\u00a0onComplete4binary");
            }

            @Override
            public void onIOException(IOException e) {
                LogUtil.i("ShowNewFeaturesActivity", "分享 ==\u00a0onIOException");
            }

            @Override
            public void onError(WeiboException e) {
                LogUtil.i("ShowNewFeaturesActivity", "分享 ==\u00a0onError");
            }
        });
    }
}
