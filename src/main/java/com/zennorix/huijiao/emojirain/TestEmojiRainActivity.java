/*
 * Manual test screen for the egg animation: it builds an EasterEggController over a container in
 * its layout and offers three buttons. One button matches the typed text, one schedules a burst of
 * random matches of two fixed keywords, and one lays a full-size gray view over the container.
 * onDestroy cancels pending scheduled matches before releasing the controller, so no queued match
 * runs after teardown.
 */
package com.zennorix.huijiao.emojirain;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.ToastUtils;

import java.util.Random;

public class TestEmojiRainActivity extends Activity{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emoji_rain);
                activity = this;
                emojiContainer = (ViewGroup) findViewById(R.id.emoji_rain_layout);
                // The controller registers itself on the event bus here, which is why onDestroy
                // must call its onDestory.
                eggController = new EasterEggController(activity, emojiContainer);
                matchInput = (EditText) findViewById(R.id.emoji_match_et);
                random = new Random();
                findViewById(R.id.start_emoji_rain_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppLogUtil.d("AnimLayout", "onClick");
                        final String keywords = matchInput.getText().toString();
                        if (StringUtils.isEmpty(keywords)) {
                            ToastUtils.showToast("请输入要匹配彩蛋的词语");
                            return;
                        }
                        try {
                            if (eggController != null) {
                                // The typed text is treated as chat content: any configured
                                // keyword it contains triggers that egg's animation.
                                eggController.match(keywords);
                            } else {
                                ToastUtils.showToast("彩蛋数据可能出错了");
                            }
                        } catch (Exception e) {
                            AppLogUtil.e("AnimLayout", "Exception:" + e.getMessage());
                        }

                    }
                });
                findViewById(R.id.start_test).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startTestRain();
                    }
                });
                findViewById(R.id.stop_test).setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                   rainStopped = true;
                                   TextView textView = new TextView(v.getContext());
                                   ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                           ViewGroup.LayoutParams.MATCH_PARENT);
                                   textView.setLayoutParams(layoutParams);
                                   textView.setBackgroundColor(getResources().getColor(R.color.gray30));
                                   emojiContainer.addView(textView,layoutParams);
                               }
                           });
    }

    ViewGroup emojiContainer;
    EasterEggController eggController;
    EditText matchInput;
    Random random;
    Activity activity;
    boolean rainStopped =false;
    /**
     * Created while the activity is constructed on the main thread, so the posted runnables also
     * run on the main thread, where views may be touched.
     */
    Handler  handler =new Handler();
    String firstKeyword ="元旦";
    String secondKeyword ="圣诞";
    // 随机延时匹配两个彩蛋关键词，进行动画测试
    private void startTestRain() {

        // Schedules 100 matches at random delays between 0 and 5000 ms, so many land close
        // together and exercise the clear-and-restart path on each new hit.
        for(int i=0; i<100; i++) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 10 * Math.random() gives 0 up to just under 10; its integer part mod 2 picks
                    // a keyword, e.g. 7.3 becomes 7, then 1, which selects the second keyword.
                    int index = (int) (10 * Math.random()) % 2;
                    if (index == 0) {
                        eggController.match(firstKeyword);
                    } else {
                        eggController.match(secondKeyword);
                    }
                }
            }, (long)(5000 * Math.random()));
        }
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback, including test matches that have not yet
        // run.
        handler.removeCallbacksAndMessages(null);
        if(eggController !=null) {
            eggController.onDestory();
        }
        super.onDestroy();
    }
}
