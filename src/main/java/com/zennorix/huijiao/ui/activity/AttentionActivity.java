/*
 * Shows in one fragment either the user's followers or the accounts they follow, chosen by the
 * "FragmentAttentionMe" extra. Only the value "FragmentAttentionMe" gives the followers list
 * titled "粉丝"; anything else gives the following list titled "关注". A receiver registered in
 * onCreate and removed in onDestroy listens for the following-count broadcast. On the following
 * list only, it rewrites the title with getNum's short form. showHint slides a filtered-users
 * banner down and posts hideHintRunnable to slide it back up after five seconds.
 */
package com.zennorix.huijiao.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.ui.maintabs.FragmentAttentionMe;
import com.zennorix.huijiao.ui.maintabs.FragmentMeAttention;

import java.math.BigDecimal;

public class AttentionActivity extends BaseActivity {
    private Fragment currentFragment;
    private FragmentManager fragmentManager;
    private String fromPage;
    private AttentionNumReceiver numReceiver;

    private View forbidHintLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_contacts);
        forbidHintLayout = findViewById(R.id.hint_layout_forbid);
        ((TextView) (forbidHintLayout.findViewById(R.id.hint_layout_content))).setText(
                "部分不文明行为用户已被系统过滤");

        // The extra key and the expected value are the same string. A missing extra gives null,
        // which selects the following list.
        fromPage = getIntent().getStringExtra("FragmentAttentionMe");
        if ("FragmentAttentionMe".equals(fromPage)) {
            currentFragment = new FragmentAttentionMe();
            setTitle("粉丝");
        } else {
            currentFragment = new FragmentMeAttention();
            setTitle("关注");
        }
        fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(com.bili.baseall.R.id.content, currentFragment).commit();

        // The receiver is registered once per instance here, and the unregister in onDestroy pairs
        // with it.
        if (numReceiver == null) {
            numReceiver = new AttentionNumReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.zennorix.ation.UPDATE_MY_ATTENTION_NUM");
            registerReceiver(numReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (numReceiver != null) {
            unregisterReceiver(numReceiver);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
    }

    class AttentionNumReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.zennorix.ation.UPDATE_MY_ATTENTION_NUM".equals(action)) {
                // A missing extra counts as 0. The senders put the server's count as a long.
                int num = (int) intent.getLongExtra("data", 0);
                // A count broadcast never changes the followers title.
                if (currentFragment instanceof FragmentMeAttention) {
                    setTitle("关注（" + getNum(num) + "）");
                }
            }
        }
    }

    /**
     * Numbers under 10000 come back as plain digits. Larger ones are divided down, rounded half-up
     * to one decimal and printed through floatValue, so 12345 gives "1.2万", 15000 gives "1.5万",
     * 1000000 gives "1.0百万" and 2550000 gives "2.6百万". Dividing by a power of ten always
     * terminates, so divide never throws here.
     */
    public static String getNum(int num) {
        String ss = String.valueOf(num);
        if (num >= 1000000) {
            BigDecimal bigDecimal = new BigDecimal(num).divide(new BigDecimal(1000000));
            bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
            ss = bigDecimal.floatValue() + "百万";
        } else if (num >= 10000) {
            BigDecimal bigDecimal = new BigDecimal(num).divide(new BigDecimal(10000));
            bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
            ss = bigDecimal.floatValue() + "万";
        }
        return ss;
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Acts only while the banner is hidden, so calls while it is visible neither restart the
     * animation nor post another hide. The banner slides from one own height above (−1) to its
     * place over 300 ms.
     */
    public void showHint() {
        if (forbidHintLayout.getVisibility() != View.VISIBLE) {
            forbidHintLayout.setVisibility(View.VISIBLE);
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1,
                    Animation.RELATIVE_TO_SELF, 0);
            animation.setDuration(300);
            animation.setFillBefore(true);
            forbidHintLayout.startAnimation(animation);
            forbidHintLayout.postDelayed(hideHintRunnable, 5000);
        }
    }

    Runnable hideHintRunnable = new Runnable() {
        @Override
        public void run() {
            // The view is set GONE before the slide from 0 to −1 starts, and fillAfter keeps the
            // slide's end position.
            if (forbidHintLayout.getVisibility() == View.VISIBLE) {
                forbidHintLayout.setVisibility(View.GONE);
                TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, -1);
                animation.setDuration(300);
                animation.setFillAfter(true);
                forbidHintLayout.startAnimation(animation);
            }
        }
    };
}
