/*
 * Builds one AnimatorSet in the constructor and reuses it for every step: both scales fall from
 * 1.6 to 1 over 300 ms through CountViewBounceInterpolator, and its start and end are reported to
 * an optional ComboAnimListener. Callers set the number with setComboCount and then start the pop
 * themselves through getCountAnimSet; nothing here starts it.
 */
package com.zennorix.huijiao.hotline.videoroom.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The "x N" combo count of a gift bar. Each count step pops the number (getCountAnimSet, a
 * bouncing scale); the text colour follows the combo level.
 */
public class GiftComboCountView extends TextView {

    public interface ComboAnimListener {
        void onCountAnimStart();

        void onCountAnimEnd();
    }

    /**
     * Five text colours, one for each combo level from index 0 to 4.
     */
    private static final int[] LEVEL_COLORS = {
            Color.parseColor("#FFD24F"), Color.parseColor("#FFA726"), Color.parseColor("#FF7043"),
            Color.parseColor("#F06A94"), Color.parseColor("#CE93D8")};

    private final AnimatorSet countAnimSet = new AnimatorSet();
    private ComboAnimListener listener;

    public GiftComboCountView(Context context) {
        this(context, null);
    }

    public GiftComboCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // The "scaleX" and "scaleY" names drive the View setters setScaleX and setScaleY.
        countAnimSet.playTogether(ObjectAnimator.ofFloat(this, "scaleX", 1.6f, 1f),
                ObjectAnimator.ofFloat(this, "scaleY", 1.6f, 1f));
        countAnimSet.setDuration(300);
        countAnimSet.setInterpolator(new CountViewBounceInterpolator());
        countAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onCountAnimStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // This also runs after the set is cancelled, because AnimatorListenerAdapter
                // receives onAnimationEnd after a cancel.
                if (listener != null) {
                    listener.onCountAnimEnd();
                }
            }
        });
    }

    public AnimatorSet getCountAnimSet() {
        return countAnimSet;
    }

    public void setOnCountAnimSetListener(ComboAnimListener listener) {
        this.listener = listener;
    }

    public void setBackGroundView(int levelIndex) {
        // Clamps the level to 0..4: level 7 uses the last colour and -1 the first, so no level can
        // index outside the array.
        setTextColor(LEVEL_COLORS[Math.max(0, Math.min(levelIndex, LEVEL_COLORS.length - 1))]);
    }

    public void setComboCount(int levelIndex, int count) {
        setBackGroundView(levelIndex);
        // Shows "x 3" for a count of 3; the text changes at once, without starting the pop.
        setText("x " + count);
    }
}
