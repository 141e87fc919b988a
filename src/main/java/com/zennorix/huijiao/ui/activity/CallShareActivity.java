/*
 * Shows a call summary built from three string extras, and shares a logo image with a text message
 * through WeixinShareUtil.share2weixin_pyq. The screen closes after sharing or when exit is
 * called. onStart and onStop register and unregister the activity with the application object.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.utils.ConfigUtils;
import com.zennorix.huijiao.utils.share.WeixinShareUtil;

public class CallShareActivity extends Activity {
    TextView peopleView;
    TextView callTimeView;
    TextView followerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_share);

        peopleView = (TextView) findViewById(R.id.textView1);
        callTimeView = (TextView) findViewById(R.id.textView2);
        followerView = (TextView) findViewById(R.id.textView3);

        peopleView.setText(getIntent().getStringExtra("people"));
        callTimeView.setText(getIntent().getStringExtra("callTime"));
        // Reads the extra named "folower"; the sender has to use this exact key for the text to
        // show.
        followerView.setText(getIntent().getStringExtra("folower"));
    }

    /**
     * 分享按钮点击响应
     */
    public void share(View view) {
        // Saves the logo drawable through ConfigUtils and uses the returned path as the share
        // image.
        String imagePath = ConfigUtils.saveResource(R.drawable.logo_tuijian);
        // The message repeats the same "people" and "callTime" extras that the screen shows.
        WeixinShareUtil.getInstance().share2weixin_pyq(imagePath, "http://a.app.qq.com/o/simple.jsp?pkgname=com.zennorix.huijiao.activity&g_f=991653", "",
                "电话穿越！刚在《比邻》电话中遇到" + getIntent().getStringExtra("people") + "个人，通话" + getIntent().getStringExtra("callTime") + "分钟。");
        // Closes right after the share is handed off, without waiting for any result.
        finish();
    }

    public void exit(View view) {
        finish();
    };

    @Override
    protected void onStart() {
        // Registers this activity with the application after the superclass call; onStop undoes
        // this, so the two calls stay paired.
        super.onStart();
        ((BLHJApplication) getApplication()).startAc(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ((BLHJApplication) getApplication()).stopAc(this);
    }
}
