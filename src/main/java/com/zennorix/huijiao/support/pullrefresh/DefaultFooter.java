/*
 * Shows load-more progress at the bottom of a pull-to-refresh layout and moves itself in and out
 * with vertical slides. The owning layout calls setState, which stores the state and maps RESET,
 * READY_TO_LOADMORE, RUNNING and NO_MORE_DATA to text and progress-bar changes; other states are
 * only stored. RUNNING slides the footer up into place and leaves it shown. NO_MORE_DATA slides it
 * in and then chains straight into the exit slide, and RESET runs the exit slide, whose end
 * listener sets the view GONE. The enter animation is one shared object whose listener is swapped
 * before each start, so the last state applied decides what its end does.
 */
package com.zennorix.huijiao.support.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;

/**
 * Footer whose visibility is driven by slide animations. It starts GONE and is made VISIBLE when
 * an enter slide starts.
 */
public class DefaultFooter extends RelativeLayout implements RefreshFooter {
    private ProgressBar progressBar;
    private TextView statusText;
    private RefreshState state;

    private Animation enterAnimation;
    private Animation exitAnimation;
    private Animation.AnimationListener showAfterSlideListener;
    private Animation.AnimationListener hideAfterSlideListener;

    public DefaultFooter(Context context) {
        super(context);
        init();
    }

    public DefaultFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DefaultFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        state = RefreshState.NONE;

        // Y goes from one own height below the resting place to 0, so the footer rises into view,
        // linearly over 500 ms; fillAfter holds the end position so it does not snap back.
        enterAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        enterAnimation.setInterpolator(new LinearInterpolator());
        enterAnimation.setDuration(500);
        enterAnimation.setFillAfter(true);
        // Installed by showLoading, so the footer stays visible once it has finished sliding in.
        showAfterSlideListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
        // Installed by showNoMoreData: when the enter slide ends, the exit slide starts at once,
        // so the message is on screen only for the two 500 ms slides, about one second in all, and
        // the footer ends GONE.
        hideAfterSlideListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startAnimation(exitAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
        // Mirror of the enter slide: Y goes from 0 to one own height down, and its end listener
        // hides the view, so every exit leaves the footer GONE whatever state it came from.
        exitAnimation  = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        exitAnimation.setInterpolator(new LinearInterpolator());
        exitAnimation.setDuration(500);
        exitAnimation.setFillAfter(true);
        exitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // GONE rather than INVISIBLE, so the footer takes no space in the parent until a state
        // makes it VISIBLE.
        setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The children are looked up only after inflation, so the footer must come from a layout
        // holding these ids before setState is called; the show methods use them without null
        // checks.
        progressBar = (ProgressBar) findViewById(R.id.load_footer_progressbar);
        statusText = (TextView) findViewById(R.id.load_footer_status);
    }

    /**
     * Repeated states are not filtered here, so calling RESET or NO_MORE_DATA twice restarts the
     * slide.
     */
    @Override
    public void setState(RefreshState state) {
        this.state = state;
        updateState(state);
    }

    private void updateState(RefreshState state) {
        switch (state) {
            case RESET:
                hideFooter();
                break;
            case READY_TO_LOADMORE:
                showReadyToLoad();
                break;
            case RUNNING:
                showLoading();
                break;
            case NO_MORE_DATA:
                showNoMoreData();
                break;
        }
    }

    /**
     * Runs even if the footer is already GONE; the exit listener then sets GONE again.
     */
    private void hideFooter() {
        startAnimation(exitAnimation);
    }

    /**
     * Changes only the text and the spinner; visibility and position are left as they are.
     */
    private void showReadyToLoad() {
        statusText.setText("加载更多");
        progressBar.setVisibility(View.VISIBLE);
    }

    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        statusText.setText("正在加载...");

        // Set before each start because the same enter animation also serves showNoMoreData with a
        // different end listener.
        enterAnimation.setAnimationListener(showAfterSlideListener);
        setVisibility(VISIBLE);
        startAnimation(enterAnimation);
    }

    private void showNoMoreData() {
        // No spinner, since nothing will be loaded in this state.
        progressBar.setVisibility(View.GONE);
        statusText.setText("没有更多数据了");

        enterAnimation.setAnimationListener(hideAfterSlideListener);
        setVisibility(VISIBLE);
        startAnimation(enterAnimation);
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    @Override
    public View getView() {
        return this;
    }
}
