/*
 * Runs a banner that drops in from above, stretches its background view to reveal a waiting-count
 * text, then collapses and slides back up when hidden. show() and hidden() are the entry points:
 * they move an int state through idle, showing, opened, closing and hiding, and the current state
 * decides which step runs. Two Runnables time the width changes by re-posting themselves every 10
 * ms and setting the background's layout width from elapsed time. Rotate animations flip the icon,
 * and the end callback of one flip can start the hide. Child views are looked up lazily by init()
 * because they only exist after inflation.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;

public class FlowRcLayout extends RelativeLayout {

    private ImageView iconView;
    private TextView infoNumView;
    private View bgView;

    public FlowRcLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children are looked up after measuring because findViewById only finds them once they
        // are inflated; after bgView is found, the null check skips later lookups.
        if (bgView == null) {
            init();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (bgView == null) {
            init();
        }
    }

    /**
     * Binds all three child views together; the lazy guards in onMeasure, onLayout, updateNum and
     * the rotate methods call it whenever their own field is still null.
     */
    public void init() {
        bgView = findViewById(R.id.iv_flow_rc_bg);
        iconView = (ImageView) findViewById(R.id.iv_flow_rc_icon);
        infoNumView = (TextView) findViewById(R.id.tv_flow_rc_info_num);
    }

    /**
     * 更新信息数量
     */
    public void updateNum(int num) {
        if (infoNumView == null) {
            init();
        }
        // Zero or negative counts show the default string resource, and counts above 100000 are
        // capped: 250000 shows the 100000+ text, while 42 shows 42 followed by the waiting suffix.
        if (num <= 0) {
            infoNumView.setText(R.string.random_call_flow_default_text);
        } else if (num > 100000) {
            infoNumView.setText("100000+人在等你");
        } else {
            infoNumView.setText(num + "人在等你");
        }
    }

    /**
     * True from show() until hidden(); the animation end callbacks read it to skip a step the user
     * has since reversed, such as the open after the drop-in or the hide after the icon flip.
     */
    private boolean open = false;

    public boolean isOpen() {
        return open;
    }

    public void show() {
        // Visibility and the open flag are set before any animation, so a hidden() call during the
        // drop-in already sees VISIBLE and can cut it short.
        setVisibility(View.VISIBLE);
        open = true;
        setClickable(true);
        rotateIconToOpen();
        // Only idle or hiding replay the drop-in; a closing bar is widened again in place, and
        // showing or opened only get the icon pose.
        if (state == stateIdle || state == stateHiding) {
            state = stateShowing;
            AnimationSet animSet = new AnimationSet(false);
            // Starts 1.5 of its own heights above its resting place and bounces down over 400 ms,
            // while fading in during the first 100 ms.
            TranslateAnimation transAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                                                                  0.0f, Animation.RELATIVE_TO_SELF,
                                                                  0.0f, Animation.RELATIVE_TO_SELF,
                                                                  -1.5f, Animation.RELATIVE_TO_SELF,
                                                                  0.0f);
            transAnim.setInterpolator(new BounceInterpolator());
            transAnim.setDuration(400);
            AlphaAnimation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
            alphaAnim.setInterpolator(new DecelerateInterpolator());
            alphaAnim.setDuration(100);
            animSet.addAnimation(transAnim);
            animSet.addAnimation(alphaAnim);
            animSet.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // 动画结束后打开信息栏
                    if (open) {
                        openInfoLayout(300);
                    }
                }
            });
            startAnimation(animSet);
        } else if (state == stateClosing) {
            // 打开信息栏
            openInfoLayout(300);
        }
    }

    public void hidden() {
        // Only acts on a visible bar. An opened bar collapses its width first, and the icon flip's
        // end callback then slides it away; a bar still dropping in slides away at once; closing,
        // hiding and idle are left as they are.
        if (getVisibility() == View.VISIBLE) {
            open = false;
            setClickable(false);
            // 关闭信息栏
            if (state == stateOpened) {
                closeInfoLayout(300);
            } else if (state == stateShowing) {
                hideInfoLayout();
            }
        }
    }

    /**
     * Holds one of the five codes below and starts at idle; show, hidden and the open, close and
     * hide helpers write it, and the hide animation's end callback returns it to idle.
     */
    private int state = 0;
    private int stateIdle = 0;
    private int stateShowing = 1;
    private int stateOpened = 2;
    private int stateClosing = 3;
    private int stateHiding = 4;

    /**
     * Timing inputs for openRunnable, captured by openInfoLayout just before it posts the
     * runnable.
     */
    long openStartTime = 0;
    int openDuration = 0;
    int openStartWidth = 0;
    Runnable openRunnable = new Runnable() {

        @Override
        public void run() {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)bgView
                    .getLayoutParams();
            // Does nothing once the layout width equals the view's width, so an extra post while
            // fully open ends at once.
            if (params.width != getWidth()) {
                int timeInterval = (int)(System.currentTimeMillis() - openStartTime);
                if (timeInterval < openDuration) {
                    // Linear interpolation: with start width 100, view width 400, duration 300 and
                    // 150 ms elapsed, width = 150*300/300 + 100 = 250.
                    params.width = timeInterval * (getWidth() - openStartWidth) / openDuration
                            + openStartWidth;
                    bgView.requestLayout();
                    postDelayed(this, 10);
                } else {
                    // Snaps to the exact end width once time runs out, since the last 10 ms tick
                    // rarely lands on it.
                    params.width = getWidth();
                    bgView.requestLayout();
                }
            }
        }
    };

    public void openInfoLayout(int time) {
        state = stateOpened;
        // Duration scales the remaining distance against the full travel from height to width:
        // with width 400, height 100 and time 300, a background at 100 gives 300*300/300 = 300 ms
        // and one at 250 gives 150*300/300 = 150 ms.
        openDuration = (getWidth() - bgView.getWidth()) * time / (getWidth() - getHeight());
        openStartTime = System.currentTimeMillis();
        openStartWidth = bgView.getWidth();
        // Drops any pending collapse tick so it does not keep shrinking the width this run is
        // stretching.
        removeCallbacks(closeRunnable);
        post(openRunnable);
        // The icon turns back from -180 to 0 degrees over 300 ms, in step with the widening.
        rotateIconToClosed();
    }

    long closeStartTime = 0;
    int closeDuration = 0;
    int closeStartWidth = 0;
    Runnable closeRunnable = new Runnable() {

        @Override
        public void run() {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)bgView
                    .getLayoutParams();
            if (params.width != getHeight()) {
                int timeInterval = (int)(System.currentTimeMillis() - closeStartTime);
                if (timeInterval < closeDuration) {
                    // The collapse stops at the view's height: from 400 with height 100 and a 300
                    // ms duration, at 150 ms the width is 400 - 150*300/300 = 250.
                    int bgIconWidth = getHeight();
                    int bgRightWidth = closeStartWidth - bgIconWidth;
                    int progress = timeInterval * bgRightWidth / closeDuration;
                    params.width = closeStartWidth - progress;
                    bgView.requestLayout();
                    postDelayed(this, 10);
                } else {
                    params.width = getHeight();
                    bgView.requestLayout();
                }
            }
        }
    };

    public void closeInfoLayout(int time) {
        state = stateClosing;
        // With width 400, height 100 and time 300, a fully open bar gives 300*300/300 = 300 ms.
        closeDuration = (bgView.getWidth() - getHeight()) * time / (getWidth() - getHeight());
        closeStartTime = System.currentTimeMillis();
        closeStartWidth = bgView.getWidth();
        // Drops any pending widening tick, mirroring openInfoLayout.
        removeCallbacks(openRunnable);
        post(closeRunnable);
        // The hide slide is chained to this 300 ms flip rather than to the width runnable, so it
        // starts about when a fully open bar has finished collapsing.
        rotateIconAndHide();
    }

    private void rotateIconToOpen() {
        if (iconView == null) {
            init();
        }
        RotateAnimation rotate = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF,
                                                     0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // A 1 ms rotation with fill-after sets the icon to -180 degrees almost at once, the pose
        // rotateIconToClosed starts from.
        rotate.setDuration(1);
        rotate.setFillAfter(true);
        iconView.startAnimation(rotate);
    }

    private void rotateIconToClosed() {
        if (iconView == null) {
            init();
        }
        RotateAnimation rotate = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF,
                                                     0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        rotate.setFillBefore(true);
        iconView.startAnimation(rotate);
    }

    private void rotateIconAndHide() {
        if (iconView == null) {
            init();
        }
        RotateAnimation rotate = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF,
                                                     0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        rotate.setFillAfter(true);
        rotate.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Skipped if show() ran during the flip, so a quick reopen is not undone.
                if (!open) {
                    hideInfoLayout();
                }
            }
        });
        iconView.startAnimation(rotate);
    }

    private void hideInfoLayout() {
        state = stateHiding;
        // The shared accelerate interpolator drives both children: the bar slides up 1.5 heights
        // while fading out over 400 ms, and fill-after keeps it off-screen and transparent without
        // changing its visibility.
        AnimationSet animSet = new AnimationSet(true);
        TranslateAnimation transAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                                                              Animation.RELATIVE_TO_SELF, 0.0f,
                                                              Animation.RELATIVE_TO_SELF, 0.0f,
                                                              Animation.RELATIVE_TO_SELF, -1.5f);
        transAnim.setDuration(400);
        transAnim.setFillAfter(true);
        AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
        alphaAnim.setDuration(400);
        alphaAnim.setFillBefore(true);
        animSet.setInterpolator(new AccelerateInterpolator());
        animSet.setFillAfter(true);
        animSet.setFillEnabled(true);
        animSet.addAnimation(transAnim);
        animSet.addAnimation(alphaAnim);
        animSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Idle is set only after the slide ends; show() accepts hiding as well as idle, so
                // it may cut into this slide.
                state = stateIdle;
            }
        });
        startAnimation(animSet);
    }

}
