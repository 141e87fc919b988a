/*
 * A panel of preset combo buttons plus the primary count button, inflated from one layout.
 * initView collects every direct child that is a GiftComboButton and makes this view their click
 * listener. A click parses the button's string tag as a number and hands it to the
 * ComboToListener. The other methods apply enabled state, visibility or a slide-to-centre
 * animation to the collected buttons as a group, and reuse the tags as thresholds.
 */
package com.zennorix.huijiao.hotline.videoroom.gift.sendbutton;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.zennorix.huijiao.activity.R;

import java.util.ArrayList;

public class GiftComboView extends RelativeLayout implements View.OnClickListener {

    public interface ComboToListener {
        void onComboTo(int number);
    }

    private boolean audioMode = false;

    private ComboToListener listener;

    /**
     * Filled once in initView; nested children are not visited, so only buttons placed directly in
     * the layout join the group.
     */
    private ArrayList<GiftComboButton> comboButtons = new ArrayList<GiftComboButton>();

    /**
     * Cached by createButtonTranslateAnimatorSet, so the distances it holds are measured only
     * once.
     */
    private AnimatorSet buttonAnimatorSet;

    public GiftComboView(Context context) {
        super(context);
        initView(context);
    }

    public GiftComboView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GiftComboView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(21)
    public GiftComboView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public void reset() {
    }

    public void setAudioMode() {
        audioMode = true;
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_gift_combo_view, this);
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v instanceof GiftComboButton && !(v instanceof GiftComboCountButton)) {
                v.setOnClickListener(this);
                comboButtons.add((GiftComboButton) v);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The tag must be a String holding an integer: another tag type throws
            // ClassCastException, text that is not a number throws NumberFormatException, and a
            // null tag makes the click do nothing.
            String strNumber = (String) v.getTag();
            if (strNumber != null) {
                listener.onComboTo(Integer.parseInt(strNumber));
            }
        }
    }


    public GiftComboCountButton getComboCountButton() {
        return (GiftComboCountButton) findViewById(R.id.btn_combo_primary);
    }

    public void setOnComboToListener(ComboToListener listener) {
        this.listener = listener;
    }

    public void disableComboButtonOnBelowValue(int value) {
        for (GiftComboButton button : comboButtons) {
            // Disables every button whose tag number is at or below value and dims it to half
            // opacity; with value 10, buttons tagged 1 and 10 are dimmed and one tagged 66 is left
            // as it was. No button is re-enabled here.
            if (value >= Integer.parseInt(button.getTag().toString())) {
                button.setEnabled(false);
                button.setAlpha(0.5f);
            }
        }
    }

    public void setAllComboToButtonsVisibility(int visibility) {
        for (GiftComboButton button : comboButtons) {
            button.setVisibility(visibility);
        }
        // Resource id 0 removes the background, so the panel's backdrop goes away along with the
        // buttons.
        setBackgroundResource(visibility == VISIBLE ? R.drawable.bg_gift_combo_view : 0);
    }

    public void setAllComboToButtonEnabled(boolean enabled) {
        for (GiftComboButton button : comboButtons) {
            button.setEnabled(enabled);
        }
    }

    /**
     * Builds, on the first call only, a 150 ms set that slides each button from its place to the
     * centre of this view; later calls return the same set, so it keeps the layout measured at
     * that first call.
     */
    public AnimatorSet createButtonTranslateAnimatorSet() {
        if (buttonAnimatorSet == null) {
            buttonAnimatorSet = new AnimatorSet();
            buttonAnimatorSet.setDuration(150);

            int relativeX = getWidth() / 2;
            int relativeY = getHeight() / 2;

            ArrayList<Animator> animators = new ArrayList<>(comboButtons.size());
            float startX;
            float startY;
            float endX;
            float endY;
            for (GiftComboButton button : comboButtons) {
                startX = 0;
                // The target is the offset from the button's centre to this view's centre: with a
                // 400 px wide view and a button at x 20 that is 60 wide, the button's centre is
                // 50, so it moves 150 px right.
                endX = relativeX - (button.getX() + button.getWidth() / 2);
                Animator translateXAnimator = ObjectAnimator.ofFloat(button, TRANSLATION_X, startX, endX);
                animators.add(translateXAnimator);

                startY = 0;
                endY = relativeY - (button.getY() + button.getHeight() / 2);
                Animator translateYAnimator = ObjectAnimator.ofFloat(button, TRANSLATION_Y, startY, endY);
                animators.add(translateYAnimator);
            }
            buttonAnimatorSet.playTogether(animators);
            buttonAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The buttons are hidden after the slide but keep their end translation.
                    for (GiftComboButton button : comboButtons) {
                        button.setVisibility(GONE);
                    }
                }
            });
        }
        return buttonAnimatorSet;
    }
}
