/*
 * Shows two animated dice during a call, with a roll button and a close button. The roll button
 * marks the layout as rolled, relabels itself and calls DiceListener.onSendClick. The close button
 * hides the layout and calls onCloseClick. Each button also logs an event through the call page
 * when the host context is a CallActivity. Callers set each die's face with setDiceResult, and
 * showDiceLayout, resetDice and cancel manage visibility and the rolled flags.
 */
package com.zennorix.huijiao.support.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.call.CallActivity;
import com.zennorix.huijiao.call.CallTalkPage;
import com.zennorix.huijiao.utils.AppLogUtil;

/**
 * 连发双骰子布局
 *
 */
public class CallTalkDoubleDiceLayout extends RelativeLayout {

    private Context context;
    private  ImageView[] diceViews = new  ImageView[2];
    private AnimationDrawable[] diceDrawables = new AnimationDrawable[2];


    /**
     * Indexed by result minus one: entries 0–5 are faces 1–6. The seventh entry, reached with
     * result 7, is the frame showDiceLayout uses before any roll.
     */
    private int[] diceResource = new int[]{R.drawable.dice_1_drawable,R.drawable.dice_2_drawable,R.drawable.dice_3_drawable,R.drawable.dice_4_drawable,
            R.drawable.dice_5_drawable,R.drawable.dice_6_drawable, R.drawable.dice_first_half_drawable};
    private TextView againText;
    private TextView closeText;
    private DiceListener listener;
    /**
     * rolled turns true on the first roll click. Together with rollWhenLoaded it decides whether
     * showDiceLayout puts up the result-7 frames, and resetDice sets both back.
     */
    public  boolean rolled = false;
    public boolean rollWhenLoaded = true;

    public CallTalkDoubleDiceLayout(Context context) {
        super(context);
        setContext(context);
    }
    public CallTalkDoubleDiceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }
    public CallTalkDoubleDiceLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setContext(context);
    }
    private void setContext(Context context){
        this.context = context;
    }
    @Override
    @SuppressLint("NewApi")
    protected void onFinishInflate() {
        super.onFinishInflate();
        diceViews[0] = (ImageView) findViewById(R.id.dice_left);
        // View.setAlpha needs API 11, so on older systems the left die keeps full opacity.
        if (Build.VERSION.SDK_INT >= 11) {
            diceViews[0].setAlpha(0.7f);
        }
        AppLogUtil.info("当前系统的android版本号:api", Build.VERSION.SDK_INT + "");
        diceViews[1] = (ImageView) findViewById(R.id.dice_right);
        againText =  (TextView) findViewById(R.id.dice_tv_again);
        closeText = (TextView) findViewById(R.id.dice_tv_close);
        //重掷事件
        againText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               // Only the first click after a reset changes the label; later clicks still log and
               // notify.
               if (!rolled)
               {
                   rolled = true;
                   againText.setText("再摇一发");
               }
                if (context instanceof CallActivity  ) {//打电话的界面需要打点这条埋点
                    ((CallActivity) context)
                            .getPageController(CallTalkPage.class)
                            .recordMethod("100-1014", "140-1014", "120-1014", "160-1014", "180-1014");
                }
                // setDiceListener must be called before either button is clicked.
                listener.onSendClick();
            }
        });
        //取消事件
        closeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout is hidden before the listener hears of the close, so the listener
                // sees it already gone.
                setVisibility(View.GONE);
                listener.onCloseClick();
                if (context instanceof CallActivity  ) {//打电话的界面需要打点这条埋点
                    ((CallActivity) context)
                            .getPageController(CallTalkPage.class)
                            .recordMethod("100-1015", "140-1015", "120-1015", "160-1015", "180-1015");
                }
            }
        });
    }

    /**
     * 设置骰子摇出点数
     *
     * @param sqrt
     *            骰子序号
     * @param result
     *            点数
     */
    public void setDiceResult(int sqrt, int result) {
        // sqrt picks the die (0 left, 1 right), and result must be 1 to 7. Each drawable in
        // diceResource must be an AnimationDrawable for the cast to work. Calling stop before
        // start makes the animation play again from its first frame, since start has no effect on
        // one that is already running.
        diceViews[sqrt].setImageResource(diceResource[result-1]);
        diceDrawables[sqrt] = (AnimationDrawable) diceViews[sqrt].getDrawable();
        diceDrawables[sqrt].stop();
        diceDrawables[sqrt].start();

    }

    public void resetDice() {
        againText.setText("摇一发");
        rolled = false;
        rollWhenLoaded = true;
    }
    // 如果布局未显示，带动画展示
    public void showDiceLayout() {
        // isShown also requires every ancestor to be visible, so under a hidden parent this method
        // re-shows the layout and re-animates it.
        if (isShown()) {
            // nothing
        } else {
            setVisibility(VISIBLE);
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            OvershootInterpolator overshootInterpolator = new OvershootInterpolator(5);
            scaleAnimation.setInterpolator(overshootInterpolator);
            // setAnimation only attaches the scale, which then runs when the view next draws. It
            // grows from 90% about the centre, and the overshoot tension of 5 carries it past full
            // size before it settles.
            setAnimation(scaleAnimation);
            if (rollWhenLoaded && !rolled
                    ) {//没有摇过 并且是刚刚加载
                setDiceResult(0, 7);
                setDiceResult(1, 7);
            }
        }


    }

    /**
     * Only dice that setDiceResult has animated have a drawable to stop. The layout then hides
     * without calling the listener, unlike the close button.
     */
    public  void cancel(){
        for (int i = 0; i < diceViews.length; i++) {
            if (diceDrawables[i] != null)
                diceDrawables[i].stop();

        }
        setVisibility(GONE);
    }
    public void setDiceListener(DiceListener listener){
        this.listener = listener;
    }

    /**
     * 骰子动作，发送和取消
     */
    public interface DiceListener{
        void onCloseClick();
        void onSendClick();
    }
}
