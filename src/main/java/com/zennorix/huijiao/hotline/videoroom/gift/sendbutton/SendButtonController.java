/*
 * Switches a gift send button and a combo panel between two states held in state. A send click
 * that the first guard lets through only reports onFirstSendClicked. turnToComboMode, called from
 * outside, enables the presets, slides the panel in from the left and starts the count button's
 * countdown. Picking a preset, or the countdown reaching zero, calls turnToNormalMode, which
 * slides the panel out to the right. state changes only in reset and in the slide animators' end
 * callbacks, so it lags behind the calls that start the slides. The constructor must build the
 * animators before reset, because reset reads slideInComboAnimator.
 */
package com.zennorix.huijiao.hotline.videoroom.gift.sendbutton;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;

import com.zennorix.huijiao.utils.RateLimiter;
import com.zennorix.huijiao.utils.ScreenUtils;

public class SendButtonController {
    private View sendButton;
    private GiftComboView comboView;
    private GiftComboCountButton countButton;

    /**
     * One guard covers the first send and the other covers repeated taps on the count button; when
     * isQuick returns true the event is dropped.
     */
    private RateLimiter firstSendGuard;
    private RateLimiter successiveSendGuard;

    private SendOperationListener sendListener;

    private ObjectAnimator slideInComboAnimator;
    private ObjectAnimator slideOutComboAnimator;

    private AnimatorSet pressAnimator;
    private AnimatorSet releaseAnimator;

    private SendButtonState state;

    public SendButtonController(View sendButton, GiftComboView comboView) {
        this.sendButton = sendButton;
        this.comboView = comboView;
        // The count button is looked up by id inside the panel, so the panel must already be
        // inflated.
        this.countButton = comboView.getComboCountButton();
        this.firstSendGuard = new RateLimiter(2000);
        this.successiveSendGuard = new RateLimiter(500);
        initAnimators();
        bindListeners();
        reset();
    }

    public boolean isSendButtonVisible() {
        return sendButton.getVisibility() == View.VISIBLE;
    }

    private void initAnimators() {
        createComboInAnimator();
        createComboOutAnimator();
        createPressAnimator();
        createReleaseAnimator();
    }

    private void bindListeners() {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (firstSendGuard.isQuick()) {
                    return;
                }

                if (sendListener != null) {
                    sendListener.onFirstSendClicked();
                }
            }
        });

        comboView.setOnComboToListener(new GiftComboView.ComboToListener() {
            @Override
            public void onComboTo(int number) {
                if (sendListener != null) {
                    sendListener.onComboSendClicked(number);
                }

                // A preset sends once and then leaves combo mode right away.
                turnToNormalMode();
            }
        });

        countButton.setOnCountDownListener(new GiftComboCountButton.CountDownListener() {
            @Override
            public void onCountFinished() {
                turnToNormalMode();
            }
        });

        // Returning true consumes every touch, so the count button's own click handling never runs
        // and sends happen on ACTION_UP here instead.
        countButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Cancelling the opposite scale set first keeps the two sets from animating
                    // the scale at the same time.
                    releaseAnimator.cancel();
                    pressAnimator.start();
                    // Holding the button pauses the countdown, and releasing restarts it from the
                    // top.
                    countButton.stopCountDown();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    pressAnimator.cancel();
                    releaseAnimator.start();
                    countButton.startCountDown();
                    // The countdown restarts even when the guard drops the send, so rapid taps
                    // still keep combo mode alive.
                    if (sendListener != null && !successiveSendGuard.isQuick()) {
                        sendListener.onSuccessiveSendClicked();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // A cancelled gesture restores the scale and the countdown but sends nothing.
                    pressAnimator.cancel();
                    releaseAnimator.start();
                    countButton.startCountDown();
                }
                return true;
            }
        });
    }

    public void turnToComboMode() {
        // Ignored while the panel is showing or sliding out; state becomes SHOWING_COMBO_VIEW only
        // when the slide-in finishes.
        if (state != SendButtonState.SHOWING_SEND_BUTTON) return;

        comboView.setAllComboToButtonEnabled(true);

        slideInComboAnimator.start();

        countButton.startCountDown();
    }

    public void turnToNormalMode() {
        // Ignored until a slide-in has completed.
        if (state != SendButtonState.SHOWING_COMBO_VIEW) return;

        comboView.setAllComboToButtonEnabled(false);
        slideOutCombo();
    }

    public void setSendOperationListener(SendOperationListener listener) {
        this.sendListener = listener;
    }

    public void setFirstSendButtonEnable(boolean enabled) {
        sendButton.setEnabled(enabled);
    }

    public void reset() {
        // Puts every view back into the send state at once, without animation, and undoes any
        // scale left by the press and release sets.
        state = SendButtonState.SHOWING_SEND_BUTTON;
        sendButton.setVisibility(View.VISIBLE);
        comboView.setVisibility(View.GONE);
        countButton.setTranslationX(0);
        countButton.setTranslationY(0);
        countButton.setScaleX(1);
        countButton.setScaleY(1);
        countButton.stopCountDown();
        countButton.setEnabled(true);
        // Cancelling a running slide-in matters because its end callback would otherwise switch
        // state to SHOWING_COMBO_VIEW after this reset.
        if (slideInComboAnimator.isRunning() || slideInComboAnimator.isStarted()) {
            slideInComboAnimator.cancel();
        }
    }

    private void createComboInAnimator() {
        slideInComboAnimator = new ObjectAnimator();
        int screenWidth = ScreenUtils.getScreenWidth(comboView.getContext());
        // Starting at -screenWidth places the panel one screen width to the left, so it slides in
        // from off screen over 200 ms.
        slideInComboAnimator = ObjectAnimator.ofFloat(comboView, "translationX", -screenWidth, 0);
        slideInComboAnimator.setDuration(200);
        slideInComboAnimator.addListener(new Animator.AnimatorListener() {

            // Only switch to combo state when the slide-in was not cancelled
            boolean cancelled = false;

            @Override
            public void onAnimationStart(Animator animation) {
                // Cleared on each start because the same listener instance is reused for every
                // run.
                cancelled = false;
                sendButton.setVisibility(View.INVISIBLE);
                comboView.setVisibility(View.VISIBLE);

                // The count button stays disabled while the panel moves, so it cannot be tapped
                // mid-slide.
                countButton.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Android calls onAnimationEnd after onAnimationCancel, so this flag is what keeps
                // a cancelled slide from entering combo state.
                if (!cancelled) {
                    state = SendButtonState.SHOWING_COMBO_VIEW;
                }
                countButton.setEnabled(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void createComboOutAnimator() {
        slideOutComboAnimator = new ObjectAnimator();

        int screenWidth = ScreenUtils.getScreenWidth(comboView.getContext());
        slideOutComboAnimator = ObjectAnimator.ofFloat(comboView, "translationX", 0, screenWidth);
        slideOutComboAnimator.setDuration(200);
        slideOutComboAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                comboView.setVisibility(View.VISIBLE);

                countButton.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Setting state back here is what lets turnToComboMode run again; the send button
                // only reappears once the panel is gone.
                comboView.setVisibility(View.GONE);

                state = SendButtonState.SHOWING_SEND_BUTTON;

                countButton.stopCountDown();
                countButton.setEnabled(true);

                sendButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void createPressAnimator() {
        pressAnimator = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(countButton, View.SCALE_X, 1, 1.2f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(countButton, View.SCALE_Y, 1, 1.2f);
        pressAnimator.setDuration(100);
        pressAnimator.playTogether(scaleXAnimator, scaleYAnimator);
    }

    private void createReleaseAnimator() {
        releaseAnimator = new AnimatorSet();
        // The press set grows the button to 1.2 in 100 ms. The release set always starts from 1.2,
        // dips to 0.9 and settles at 1.0 over 200 ms, so a release before the press finishes jumps
        // straight to 1.2.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(countButton, View.SCALE_X, 1.2f, 0.9f, 1.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(countButton, View.SCALE_Y, 1.2f, 0.9f, 1.0f);
        releaseAnimator.setDuration(200);
        releaseAnimator.playTogether(scaleXAnimator, scaleYAnimator);
    }

    private void slideOutCombo() {
        // Prevents restarting a slide-out that is in progress, since the state check in
        // turnToNormalMode still passes until the slide ends.
        if (!slideOutComboAnimator.isStarted() && !slideOutComboAnimator.isRunning()) {
            slideOutComboAnimator.start();
        }
    }
}
