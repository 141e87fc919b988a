/*
 * Static factories that each build one ObjectAnimator on the given view with its duration already
 * set, without starting it; the caller decides when and how to play it. They combine scale, alpha
 * and translationY changes. Any property given only an end value animates from the view's current
 * value, so the move methods land on fixed offsets no matter where the view was.
 * getMatchAnimatorFive uses this to bring a view back to translationY 0.
 */
package com.zennorix.huijiao.utils;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.View;

public class MatchAnimators {

    /**
     * 缩小并淡出
     *
     * @param view
     * @return
     */
    public static ObjectAnimator getMatchAnimationOne(View view) {
        // Ends at scale 0.4 and alpha 0, the same values that getMatchAnimatorEleven and
        // getMatchAnimatorTwelve start from.
        PropertyValuesHolder propertyValuesHolder1 = PropertyValuesHolder.ofFloat("scaleX",
                1f, 0.4f);
        PropertyValuesHolder propertyValuesHolder2 = PropertyValuesHolder.ofFloat("scaleY",
                1f, 0.4f);
        PropertyValuesHolder propertyValuesHolder3 = PropertyValuesHolder.ofFloat("alpha", 1,
                0f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                propertyValuesHolder1, propertyValuesHolder2, propertyValuesHolder3)
                .setDuration(500);
        return objectAnimator;
    }

    /**
     * 下移并淡出
     *
     * @param view
     * @return
     */
    public static ObjectAnimator getMatchAnimationTwo(View view, Context context) {
        // Only the end value is given, so the view moves from its current offset to +20dp, which
        // is downward. The 20dp is converted to pixels for this context.
        PropertyValuesHolder propertyValuesHolder4 = PropertyValuesHolder.ofFloat(
                "translationY", DensityUtil.dip2px(context, 20));
        PropertyValuesHolder propertyValuesHolder5 = PropertyValuesHolder.ofFloat("alpha", 1,
                0f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                propertyValuesHolder4, propertyValuesHolder5).setDuration(500);
        return objectAnimator;
    }

    /**
     * 淡入
     *
     * @param view
     * @return
     */
    public static ObjectAnimator getMatchAnimationFour(View view) {
        // Alpha always starts from 0, so a view that is already visible blinks out before fading
        // in over 700ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
                .setDuration(700);
        return objectAnimator;
    }

    /**
     * 淡出并复位
     *
     * @param view
     * @return
     */
    public static ObjectAnimator getMatchAnimatorFive(View view) {
        PropertyValuesHolder propertyValuesHolder5 = PropertyValuesHolder.ofFloat("alpha", 1f,
                0f);
        // Fades out while translationY returns to 0 from wherever it was, such as the +20dp from
        // getMatchAnimationTwo or the -70dp from getMatchAnimatorServen.
        PropertyValuesHolder propertyValuesHolde6 = PropertyValuesHolder.ofFloat(
                "translationY", 0f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                propertyValuesHolder5, propertyValuesHolde6);
        animator.setDuration(500);
        return animator;
    }

    /**
     * 上移并淡入
     *
     * @param view
     * @param context
     * @return
     */
    public static ObjectAnimator getMatchAnimatorServen(View view, Context context) {
        // The view moves to -70dp, upward, as a fixed end offset. It fades in over 700ms.
        float translationY = DensityUtil.dip2px(context, 70);
        PropertyValuesHolder propertyValuesHolder5 = PropertyValuesHolder.ofFloat("alpha", 0,
                1);
        PropertyValuesHolder propertyValuesHolder6 = PropertyValuesHolder.ofFloat(
                "translationY", -translationY);
        ObjectAnimator imageDown = ObjectAnimator.ofPropertyValuesHolder(view,
                propertyValuesHolder5, propertyValuesHolder6).setDuration(700);
        return imageDown;
    }

    /**
     * 淡出
     *
     * @param view
     * @return
     */
    public static ObjectAnimator getMatchAnimatorNine(View view) {
        // Fades from 1 to 0 over 500ms, starting from full opacity whatever the current alpha is.
        ObjectAnimator nineMax = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f).setDuration(500);
        return nineMax;
    }

    /**
     * 上移并淡入
     *
     * @param view
     * @param context
     * @return
     */
    public static ObjectAnimator getMatchAnimatorTen(View view, Context context) {
        // Same pattern as getMatchAnimatorServen with a smaller move, to -20dp over 500ms.
        float translationY = DensityUtil.dip2px(context, 20);
        PropertyValuesHolder propertyValuesHolder5 = PropertyValuesHolder.ofFloat(
                "translationY", -translationY);
        PropertyValuesHolder propertyValuesHolder6 = PropertyValuesHolder
                .ofFloat("alpha", 0, 1f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                propertyValuesHolder5, propertyValuesHolder6).setDuration(500);
        return animator;
    }

    /**
     * 放大并淡入
     *
     * @param view
     * @return
     */
    public static ObjectAnimator getMatchAnimatorEleven(View view) {
        // Grows from 0.4 to full size while fading in, which reverses the end state of
        // getMatchAnimationOne.
        PropertyValuesHolder propertyValuesHolder7 = PropertyValuesHolder.ofFloat(
                "scaleX", 0.4f, 1f);
        PropertyValuesHolder propertyValuesHolder8 = PropertyValuesHolder.ofFloat(
                "scaleY", 0.4f, 1f);
        PropertyValuesHolder propertyValuesHolder9 = PropertyValuesHolder.ofFloat("alpha", 0,
                1f);
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofPropertyValuesHolder(view,
                propertyValuesHolder7, propertyValuesHolder8, propertyValuesHolder9)
                .setDuration(500);
        return objectAnimator1;
    }

    /**
     * 放大并淡入
     *
     * @param view
     * @return
     */
    public static ObjectAnimator getMatchAnimatorTwelve(View view) {
        // Uses the same values as getMatchAnimatorEleven; each call returns a new animator bound
        // to its own view.
        PropertyValuesHolder propertyValuesHolder10 = PropertyValuesHolder.ofFloat("scaleX",
                0.4f, 1f);
        PropertyValuesHolder propertyValuesHolder11 = PropertyValuesHolder.ofFloat("scaleY",
                0.4f, 1f);
        PropertyValuesHolder propertyValuesHolder12 = PropertyValuesHolder.ofFloat("alpha",
                0, 1f);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofPropertyValuesHolder(view,
                propertyValuesHolder10, propertyValuesHolder11, propertyValuesHolder12)
                .setDuration(500);
        return objectAnimator2;
    }

    /**
     * 淡入
     *
     * @param view
     * @return
     */
    public static ObjectAnimator getMatchAnimatorThirteen(View view) {
        PropertyValuesHolder propertyValuesHolder13 = PropertyValuesHolder.ofFloat("alpha", 0,
                1f);
        // With a single holder this plays the same as ObjectAnimator.ofFloat on alpha from 0 to 1,
        // over 500ms.
        ObjectAnimator objectAnimator3 = ObjectAnimator.ofPropertyValuesHolder(view,
                propertyValuesHolder13).setDuration(500);
        return objectAnimator3;
    }
}
