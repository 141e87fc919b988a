/*
 * Drives a three-column call action bar whose child views come from the inflated layout.
 * onFinishInflate looks up the columns, builds two arrow rotations for the right icon, and routes
 * all three icon clicks through one listener that reports positions 0, 1 and 2 to an
 * ItemClickListener. setItem and setItemBackground use the same 0–2 indexes to restyle a column.
 * showWithAnim slides the first two columns in from opposite sides on a damped elastic curve and
 * lifts the third up from below.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;

public class CallTalkActionLayout extends RelativeLayout {
    /**
     * Turns the right icon from 0 to 180 degrees about its centre, and collapseAnimation turns it
     * back. Fill-after keeps the icon at its final angle once the 200 ms run ends.
     */
    private RotateAnimation expandAnimation;
    private RotateAnimation collapseAnimation;

    // 第一列左控件
    private ImageView iv_speaker;
    private TextView tv_speaker;
    // 第二列中间空间
    private ImageView bt_talking_hang_up;
    private TextView tv_3;
    // 第三列右空间
    private ImageView iv_min;
    private TextView tv_min;

    //3个加载项
    private View linearLayout1;
    private View linearLayout2;
    private View linearLayout3;

    // 布局进入动画时间
    private final int slideDuration = 1000;

    // 箭头动画时间
    private final int ROTATE_DURATION = 200;

    //点击回调接口
    private ItemClickListener listener;

    public CallTalkActionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must contain every id looked up here. showWithAnim moves the three
        // containers, while setItem and the click router use the icon and label views.
        linearLayout1 = findViewById(R.id.linearLayout1);
        linearLayout2 = findViewById(R.id.linearLayout2);
        linearLayout3 = findViewById(R.id.linearLayout3);

        iv_speaker = (ImageView) findViewById(R.id.iv_speaker);
        tv_speaker = (TextView) findViewById(R.id.tv_speaker);
        bt_talking_hang_up = (ImageView) findViewById(R.id.bt_talking_hang_up);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        iv_min = (ImageView) findViewById(R.id.iv_min);
        tv_min = (TextView) findViewById(R.id.tv_min);

        //刘海箭头展开动画最小化箭头动画
        expandAnimation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        expandAnimation.setFillAfter(true);
        expandAnimation.setDuration(ROTATE_DURATION);
        expandAnimation.setInterpolator(new AccelerateInterpolator());
        //刘海箭头收起动画
        collapseAnimation = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        collapseAnimation.setFillAfter(true);
        collapseAnimation.setDuration(ROTATE_DURATION);
        collapseAnimation.setInterpolator(new AccelerateInterpolator());


        // Only the three icons receive clicks; the labels under them are not wired.
        iv_speaker.setOnClickListener(clickListener);
        bt_talking_hang_up.setOnClickListener(clickListener);
        iv_min.setOnClickListener(clickListener);

    }
    /**
     * Each rotation starts from a fixed angle, so calling upToDown twice in a row snaps the arrow
     * back to 0 before it turns again. Alternate it with downToUp to keep the motion smooth.
     */
    public void upToDown() {
        iv_min.startAnimation(expandAnimation);
    }

    public void downToUp() {
        iv_min.startAnimation(collapseAnimation);
    }
    /**
     * The two flags are independent: isTalkWithPeople animates columns one and two, hasLuckyConfig
     * animates the third, and with both false nothing starts. Offsets are fractions of each view's
     * own size, so -1.0 on x starts the left column one full width to the left of its place, and 1
     * starts the middle one a width to the right.
     */
    public void showWithAnim(boolean hasLuckyConfig, boolean isTalkWithPeople) {
        if (isTalkWithPeople) {
            TranslateAnimation translateAnimation1 = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, -1.0f,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0);
            ElasticInterpolator interpolator1 = new ElasticInterpolator();
            translateAnimation1.setDuration(slideDuration);
            translateAnimation1.setInterpolator(interpolator1);
            linearLayout1.startAnimation(translateAnimation1);
            TranslateAnimation translateAnimation2 = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 1,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0);
            translateAnimation2.setDuration(slideDuration);
            ElasticInterpolator interpolator2 = new ElasticInterpolator();
            translateAnimation2.setInterpolator(interpolator2);
            linearLayout2.startAnimation(translateAnimation2);

        }
        if (hasLuckyConfig) {
            // Starts the third container half its own height lower and moves it up into place over
            // 200 ms, without the elastic curve.
            TranslateAnimation translateAnimation3 = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0);
            translateAnimation3.setDuration(200);
            linearLayout3.startAnimation(translateAnimation3);
        }


    }

    /**
     * which picks the column by the same index the click router reports (0 left, 1 middle, 2
     * right), and any other value changes nothing. resid is a drawable resource set as the icon's
     * image.
     */
    public void setItem(int which, int resid, String content) {
        if (which == 0) {
            iv_speaker.setImageResource(resid);
            tv_speaker.setText(content);
        } else if (which == 1) {
            bt_talking_hang_up.setImageResource(resid);
            tv_3.setText(content);
        } else if (which == 2) {
            iv_min.setImageResource(resid);
            tv_min.setText(content);
        }
    }
    /**
     * Uses the same column indexes as setItem, but sets the icon's background instead of its image
     * and leaves the label alone.
     */
    public void setItemBackground(int which, int resid) {
        if (which == 0) {
            iv_speaker.setBackgroundResource(resid);
        } else if (which == 1) {
            bt_talking_hang_up.setBackgroundResource(resid);
        } else if (which == 2) {
            iv_min.setBackgroundResource(resid);
        }

    }
    public void hiddenWithAnim() {
    }
    /**
     * Shared by all three icons, it maps the clicked view's id to a position. Clicks that arrive
     * before setOnItemClickListener, or after it is given null, are dropped.
     */
    OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // 左
            int id = v.getId();
            if (id == R.id.iv_speaker) {
                if (listener != null) {
                    listener.onClick(v, 0);
                }
                // 中
            } else if (id == R.id.bt_talking_hang_up) {
                if (listener != null) {
                    listener.onClick(v, 1);
                }
                // 右
            } else if (id == R.id.iv_min) {

                if (listener != null) {
                    listener.onClick(v, 2);
                }

            }

        }

    };
    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        void onClick(View v, int position);
    }
    /**
     * Damped-spring easing: the output starts at 0, overshoots 1, and swings around it with
     * shrinking amplitude, reaching exactly 1 at input 1.
     */
    public class ElasticInterpolator implements Interpolator {

        @Override
        public float getInterpolation(float input) {
            // calculate works on a 0–1000 output with time in milliseconds, so its result is
            // divided back to a fraction. For example, at input 0.3 it gives
            // 1000*2^-3*sin(pi/2)+1000 = 1125, which becomes 1.125, a 12.5% overshoot.
            return calculate(input * slideDuration, 0, 1000, slideDuration) / 1000;
        }

        /**
         * t is elapsed time, b the start value, c the change and d the total time. The second test
         * divides t by d in place, so the lines after it use the 0–1 fraction.
         */
        public Float calculate(float t, float b, float c, float d) {
            if (t == 0)
                return b;
            if ((t /= d) == 1)
                return b + c;
            // The period p is 60% of d and the shift s is a quarter of p. So the sine crosses zero
            // at fraction 0.15 and every 0.3 after that, where the output equals c. At 0.5,
            // sin(7pi/6) = -0.5 times 2^-5 gives 1000-15.6, about 0.984 once divided.
            float p = d * .6f;
            float a = c;
            float s = p / 4;
            return (a * (float) Math.pow(2, -10 * t) * (float) Math.sin((t * d - s) * (2 * (float) Math.PI) / p) + c + b);
        }
    }




}
