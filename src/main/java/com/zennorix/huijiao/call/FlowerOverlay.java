/*
 * Runs a full-screen flower overlay for a sent or received flower. The constructor sizes the disc,
 * the centre flower and the info text from the screen width. startAnim fades every part in and
 * sets the centre flower spinning, and stopAnim fades them out. sendFlowerAnim and
 * receiveFlowerAnim choose the info text and post hideRunnable, so each show calls stopAnim after
 * hideDelay unless it is shown again first.
 */
package com.zennorix.huijiao.call;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.networkold.DisplayUtil;
import com.zennorix.huijiao.support.widget.ClipLayout;

public class FlowerOverlay {
    private TextView infoText;
    private View flowerLayout;
    private View centerFlower;
    private View flowerBg;
    private View flowerInfoLayout;
    private ClipLayout clipLayout;

    private View rootView;
    /**
     * Fade-in and fade-out length in milliseconds for every part; rotateDuration is the time of
     * one full turn of the centre flower.
     */
    private int fadeDuration = 700;
    private int rotateDuration = 6000;
    /**
     * Milliseconds from a show until hideRunnable hides the overlay; being static, it is shared by
     * all instances.
     */
    private static int hideDelay = 2300;
    /**
     * False gives a -360 degree spin of the centre flower; the same flag is handed to the clip
     * layout in layoutViews, so both turn the same way.
     */
    private boolean clockwise = false;


    public FlowerOverlay(Context context, View view) {
        rootView = view;
        layoutViews();
    }

    private void layoutViews() {
        flowerBg = rootView.findViewById(R.id.flower_bg);
        // Consumes every touch that reaches the root, so taps on the overlay do not fall through
        // to the screen below.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        clipLayout = (ClipLayout) rootView.findViewById(R.id.cl);
        flowerLayout = rootView.findViewById(R.id.flower_layout);
        centerFlower = rootView.findViewById(R.id.center_flower);
        flowerInfoLayout = rootView.findViewById(R.id.flower_info_layout);
        infoText = (TextView) flowerInfoLayout.findViewById(com.yy.uikit.R.id.info);
        // All sizes come from the screen width. For a 1080 px screen: width = min(800, 864) = 800
        // and t = 324. That gives an info top margin of 64 and an 800x800 disc at top 324. The
        // clip layout is 720 wide at top 364, and the centre flower is 400 px at top 524, so its
        // centre (724) matches the disc's centre.
        int screenWidth = DisplayUtil.getDisWidth();
        int width = Math.min(800, screenWidth * 4 / 5);
        int t = screenWidth * 3 / 10;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) flowerInfoLayout.getLayoutParams();
        lp.topMargin = t / 5;
        lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        lp = (RelativeLayout.LayoutParams) flowerBg.getLayoutParams();
        lp.width = width;
        lp.height = width;
        lp.topMargin = t;
        lp = (RelativeLayout.LayoutParams) clipLayout.getLayoutParams();
        lp.width = width - width / 10;
        lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        lp.topMargin = width / 20 + t;
        //除数为圆盘上的图标的大小，数字越小图标越大
        lp = (RelativeLayout.LayoutParams) centerFlower.getLayoutParams();
        lp.height = lp.width = width / 2;
        lp.topMargin = t + width / 4;
        clipLayout.init(width, clockwise);
    }

    public void sendFlowerAnim(int times) {
        startAnim(true, times, "");
        // Removing the pending hide before posting a new one restarts the 2300 ms countdown on
        // repeated shows instead of queuing several hides.
        rootView.removeCallbacks(hideRunnable);
        rootView.postDelayed(hideRunnable, hideDelay);
    }

    public void receiveFlowerAnim(String senderName) {
        startAnim(false, 0, senderName);
        rootView.removeCallbacks(hideRunnable);
        rootView.postDelayed(hideRunnable, hideDelay);
    }

    /**
     * Each view's current animation is cleared before it is shown again, including a fade-out
     * still running from stopAnim. Every part then restarts from fully transparent.
     */
    public void startAnim(boolean isSend, int sendTimes, String name) {
        rootView.setVisibility(View.VISIBLE);
        Animation showBgAnim = new AlphaAnimation(0.0f, 1.0f);
        showBgAnim.setDuration(fadeDuration);
        rootView.startAnimation(showBgAnim);

        flowerInfoLayout.clearAnimation();
        String info;
        if (isSend) {
            info = "花已送出\n本日剩余" + sendTimes + "朵";
        } else {
            info = name + "\n送给你1朵花";
        }
        infoText.setText(info);
        flowerInfoLayout.setVisibility(View.VISIBLE);
        Animation showInfoAnim = new AlphaAnimation(0.0f, 1.0f);
        showInfoAnim.setDuration(fadeDuration);
        flowerInfoLayout.startAnimation(showInfoAnim);


        flowerBg.clearAnimation();
        flowerBg.setVisibility(View.VISIBLE);
        Animation showFlowerBgAnim = new AlphaAnimation(0.0f, 1.0f);
        showFlowerBgAnim.setDuration(fadeDuration);
        flowerBg.startAnimation(showFlowerBgAnim);

        flowerLayout.clearAnimation();
        flowerLayout.setVisibility(View.VISIBLE);
        Animation showFlowerAnim = new AlphaAnimation(0.0f, 1.0f);
        showFlowerAnim.setDuration(fadeDuration);
        flowerLayout.startAnimation(showFlowerAnim);

        centerFlower.clearAnimation();
        centerFlower.setVisibility(View.VISIBLE);
        RotateAnimation rotateAnimation = new RotateAnimation(0f, clockwise ? 360f : -360f,
                Animation.RELATIVE_TO_SELF,               // 相对这个视图本身x轴
                0.5f,
                Animation.RELATIVE_TO_SELF,               // 相对这个视图本身y轴
                0.5f);

        rotateAnimation.setDuration(rotateDuration);
        rotateAnimation.setRepeatCount(Animation.INFINITE);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1.0f);
        alphaAnimation.setDuration(fadeDuration);
        // False keeps each child's own interpolator, so the rotation stays linear while the fade
        // keeps its default; the spin repeats until stopAnim's fade ends it.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(rotateAnimation);
        animationSet.addAnimation(alphaAnimation);


        rotateAnimation.setInterpolator(new LinearInterpolator());
        centerFlower.startAnimation(animationSet);
        clipLayout.startAnim();
    }

    public void stopAnim() {
        rootView.removeCallbacks(hideRunnable);
        clipLayout.stopAnim();
        // Visibility is set first; the alpha animation started next keeps each view drawn while it
        // fades out.
        rootView.setVisibility(View.INVISIBLE);
        Animation hideBgAnim = new AlphaAnimation(1.0f, 0f);
        hideBgAnim.setDuration(fadeDuration);
        rootView.startAnimation(hideBgAnim);
        flowerInfoLayout.setVisibility(View.INVISIBLE);
        Animation hideInfoAnim = new AlphaAnimation(1.0f, 0f);
        hideInfoAnim.setDuration(fadeDuration);
        flowerInfoLayout.startAnimation(hideInfoAnim);
        flowerBg.setVisibility(View.INVISIBLE);
        Animation hideFlowerBgAnim = new AlphaAnimation(1.0f, 0f);
        hideFlowerBgAnim.setDuration(fadeDuration);
        flowerBg.startAnimation(hideFlowerBgAnim);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0f);
        alphaAnimation.setDuration(fadeDuration);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                centerFlower.clearAnimation();
                centerFlower.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The fade-out is appended to the centre flower's running set, so the spin goes on while
        // it fades, and start() makes it run from now. The listener then clears the set and hides
        // the flower. With no animation attached, the flower is left as it is.
        AnimationSet set = (AnimationSet)centerFlower.getAnimation();
        if (set != null) {
            set.addAnimation(alphaAnimation);
            alphaAnimation.start();
        }
    }

    /**
     * A single instance, so removeCallbacks can match and cancel the hide posted earlier.
     */
    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            stopAnim();
        }
    };

}
