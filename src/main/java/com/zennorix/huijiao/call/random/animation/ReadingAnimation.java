/*
 * Flies an image from one on-screen view to another. playReadingAnimation inflates the image
 * layout and puts it in a full-screen transparent overlay added to the window's decor view. It
 * places the image at the source view's window position, then runs translation, scale and rotation
 * animators together. The mode chooses the easing of the two translations and the shared duration,
 * and the overlay and image are removed when the Y-scale animator ends.
 */
package com.zennorix.huijiao.call.random.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.zennorix.huijiao.activity.R;

public class ReadingAnimation {
    private Activity activity;
    private ViewGroup container;

    /**
     * These values match switch cases 1 to 3; any other mode leaves every animator with the
     * platform's default duration and interpolator.
     */
    public static int MODE_ACCEL_DECEL = 1;
    public static int MODE_DECEL_ACCEL = 2;
    public static int MODE_LINEAR = 3;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void playReadingAnimation(Activity activity, View from, View to, int mode) {
        this.activity = activity;
        final ImageView flyItem = (ImageView) activity.getLayoutInflater().inflate(R.layout.animation_image, null);
        // createOverlayLayout reads the activity field, so the assignment above must come first.
        container = createOverlayLayout();
        container.addView(flyItem);

        int[] loc1 = new int[2];
        from.getLocationInWindow(loc1);
        final int x0 = loc1[0];
        final int y0 = loc1[1];
        // The image is positioned by margins equal to the source view's window coordinates, and
        // the translations below are measured from there.
        setViewPosition(flyItem, loc1);

        int[] loc2 = new int[2];
        to.getLocationInWindow(loc2);
        final int x1 = loc2[0];
        final int y1 = loc2[1];
        // -(x0 - x1) equals x1 - x0: moving from x 100 to x 40 gives -60, a shift of 60 px to the
        // left; likewise, y going from 500 to 200 gives -300.
        ObjectAnimator translateX = ObjectAnimator.ofFloat(flyItem, "translationX", 0,
                -(x0 - x1) - 0);
        ObjectAnimator translateY = ObjectAnimator.ofFloat(flyItem, "translationY", 0,
                y1 - y0 + 0);

        // Scale grows from 0.3 through 1 to 2 and then falls to 0, so the image vanishes as it
        // reaches the target.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(flyItem, "scaleX", 0.3f, 1f, 2f, 0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(flyItem, "scaleY", 0.3f, 1f, 2f, 0f);
        // Cleanup hangs on scaleY alone; within any mode every animator shares one duration, so
        // scaleY ends together with the others.
        scaleY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The image's parent is the overlay and the overlay's parent is the decor view, so
                // the two removals restore the window's view tree.
                ViewGroup overlay = (ViewGroup) flyItem.getParent();
                overlay.removeView(flyItem);
                ((ViewGroup) overlay.getParent()).removeView(overlay);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        ObjectAnimator rotation = ObjectAnimator.ofFloat(flyItem, "rotation", 0, 360);

        // Modes 1 and 2 swap which axis accelerates, so the path bends one way or the other; mode
        // 3 moves in a straight line in 1000 ms.
        switch (mode) {
            case 1:
                translateX.setInterpolator(new AccelerateInterpolator());
                translateY.setInterpolator(new DecelerateInterpolator());
                translateX.setDuration(1500);
                translateY.setDuration(1500);
                scaleX.setDuration(1500);
                scaleY.setDuration(1500);
                rotation.setDuration(1500);
                break;

            case 2:
                translateX.setInterpolator(new DecelerateInterpolator());
                translateY.setInterpolator(new AccelerateInterpolator());
                translateX.setDuration(1500);
                translateY.setDuration(1500);
                scaleX.setDuration(1500);
                scaleY.setDuration(1500);
                rotation.setDuration(1500);
                break;

            case 3:
                translateX.setInterpolator(new LinearInterpolator());
                translateY.setInterpolator(new LinearInterpolator());
                translateX.setDuration(1000);
                translateY.setDuration(1000);
                scaleX.setDuration(1000);
                scaleY.setDuration(1000);
                rotation.setDuration(1000);
                break;
        }

        AnimatorSet animSet = new AnimatorSet();
        // Each play call starts its animators when the set starts, so all five run at once.
        animSet.play(translateX).with(translateY);
        animSet.play(scaleX).with(scaleY);
        animSet.play(rotation);
        animSet.start();
    }

    private ViewGroup createOverlayLayout() {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        LinearLayout rootView = new LinearLayout(activity);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(params);
        rootView.setId(Integer.MAX_VALUE);
        // The transparent background keeps the activity's content visible under the flying image.
        rootView.setBackgroundResource(android.R.color.transparent);
        decorView.addView(rootView);
        return rootView;
    }

    private void setViewPosition(View view, int[] loc) {
        int x = loc[0];
        int y = loc[1];
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = x;
        params.topMargin = y;
        view.setLayoutParams(params);
    }
}
