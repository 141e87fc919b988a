/*
 * Shows a hint view by sliding it down into place, then hides it five seconds later by sliding it
 * back up. The constructor fills in the text and stores the activity. showTip starts the reveal
 * and posts hideRunnable on the view to undo it.
 */
package com.zennorix.huijiao.chat;

import android.app.Activity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;

public class HintTipController {
    private View hintView = null;
    private Activity activity = null;

    /**
     * If hintView is null, activity is never stored, so every later showTip call returns at once.
     */
    public HintTipController(Activity activity, View hintView, String content) {
        this.hintView = hintView;
        if (hintView == null) {
            return;
        }
        TextView hintContentText = this.hintView.findViewById(R.id.hint_layout_content);
        hintContentText.setText(content);
        this.activity = activity;
    }

    public void showTip() {
        if (hintView == null || activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        // Only a hidden view is animated, so calling showTip while the tip is already showing
        // posts no second hide.
        if (hintView.getVisibility() != View.VISIBLE) {
            hintView.setVisibility(View.VISIBLE);
            // Y moves from -1.0 to 0.0 of the view's own height, so the view slides down from just
            // above its place.
            TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
            animation.setDuration(300);
            animation.setFillBefore(true);
            hintView.startAnimation(animation);
            hintView.postDelayed(hideRunnable, 5 * 1000);
        }
    }

    /**
     * showTip posts this on the view to run after 5000 ms. It sets GONE first and then plays the
     * reverse slide from 0.0 to -1.0, with setFillAfter keeping the end position.
     */
    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (hintView.getVisibility() == View.VISIBLE) {
                hintView.setVisibility(View.GONE);
                TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
                animation.setDuration(300);
                animation.setFillAfter(true);
                hintView.startAnimation(animation);
            }
        }
    };
}
