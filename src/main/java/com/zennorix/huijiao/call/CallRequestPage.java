/*
 * Call page shown while a random match is searched for. It runs the random-circle view while on
 * screen, closes the call activity from its close button, and shows the online count and
 * male-to-female ratio from a match response. enter and out show and hide the circle. release
 * clears both text views, so setMatchRandomCallResp needs initView to have run and release not to
 * have run.
 */
package com.zennorix.huijiao.call;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.RandomCircleView;

import java.text.DecimalFormat;

public class CallRequestPage extends BaseCallPage implements View.OnClickListener {
    private TextView ratioText;
    private TextView countText;
    private RandomCircleView randomCircle;

    public CallRequestPage(CallActivity activity) {
        super(activity);
    }

    @Override
    @SuppressLint("NewApi")
    protected void initView() {
        AppLogUtil.i("CallRequestPage", "initView");
        ratioText = (TextView) findViewById(R.id.tv_ratio_info);
        countText = (TextView) findViewById(R.id.tv_count_info);
        ContextUtil.getBooleanConfig("RANDOM_CALL_RANDOM_AVARTA", false);

        randomCircle = (RandomCircleView) findViewById(R.id.layout_random_circle);
        findViewById(R.id.bt_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_close) {
            AppLogUtil.i("CallRequestPage", "点击关闭");
            activity.finish();
        }
    }

    @Override
    public void enter() {
        super.enter();
        AppLogUtil.i("CallRequestPage", "enter");
        randomCircle.show();
    }

    @Override
    public void out() {
        super.out();
        AppLogUtil.i("CallRequestPage", "out");
        randomCircle.hide();
    }

    /**
     * Unlike out, release hides the circle without calling the base page's release.
     */
    @Override
    public void release() {
        ratioText = null;
        countText = null;
        randomCircle.hide();
    }

    /**
     * Shows the online count, then the ratio manCount/womanCount to one decimal place with ".0"
     * removed. For example, 3 men and 2 women give 1.5 and show 男女比例 1.5:1, while 4 and 2 give 2.0
     * and show 男女比例 2:1.
     */
    public void setMatchRandomCallResp(int onlineUser, int manCount, int womanCount) {
        String userCount = onlineUser + "人在线,正在为你匹配...";
        countText.setText(userCount);
        AppLogUtil.i("CallRequestPage", userCount);

        DecimalFormat format = new DecimalFormat("0.0");
        String ratio = format.format((float) manCount / womanCount);
        if (ratio.contains(".0")) {
            ratio = ratio.replace(".0", "");
        }
        String manAndWoman = "男女比例 " + ratio + ":1";
        ratioText.setText(manAndWoman);
        AppLogUtil.i("CallRequestPage", manAndWoman);
    }

}
