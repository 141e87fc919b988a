/*
 * Renders the pull-to-refresh header: a status text, a last-refresh time and an arrow image that
 * follows the pull distance and spins while refreshing. The owning layout calls onPull with the
 * pull fraction during a drag, and calls setState as the drag crosses thresholds. setState ignores
 * a state equal to the current one, so repeated calls from every move event do not redo work.
 * RUNNING starts an endless spin on the arrow; only RESET and RUNNING clear the arrow's animation.
 */
package com.zennorix.huijiao.support.pullrefresh;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;

public class DefaultHeader extends RelativeLayout implements RefreshHeader {
    private TextView statusText;
    private TextView timeText;
    private ImageView arrowImage;
    private Animation rotateAnimation;
    private RefreshState state;
    static final Interpolator interpolator = new LinearInterpolator();

    public DefaultHeader(Context context) {
        super(context);
        init();
    }

    public DefaultHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DefaultHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        state = RefreshState.NONE;

        // Pivot types 1 are Animation.RELATIVE_TO_SELF, so the arrow turns about its own centre;
        // 720 degrees per 1200 ms cycle is one turn every 600 ms, restarted forever at a linear
        // rate.
        rotateAnimation = new RotateAnimation(0, 720, 1,
                0.5f, 1, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(interpolator);
        rotateAnimation.setDuration(1200);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        statusText = (TextView) findViewById(R.id.refresh_header_textview_status);
        timeText = (TextView) findViewById(R.id.refresh_header_time);
        arrowImage = (ImageView) findViewById(R.id.refresh_header_iv);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setState(RefreshState state) {
        // Equal states return early, since pullContent in the layout sends a state on every move
        // event.
        if (this.state != state) {
            this.state = state;
            updateState(state);
        }
    }

    private void updateState(RefreshState state) {
        switch (state) {
            case RESET:
                showResetText();
                break;
            case RELEASE_TO_REFRESH:
                showReleaseText();
                break;
            case PULL_TO_REFRESH:
                showPullText();
                break;
            case RUNNING:
                showRefreshing();
                break;
        }
    }

    private void showResetText() {
        stopArrowAnimation();
        statusText.setText("下拉刷新");
    }

    private void showPullText() {
        statusText.setText("下拉刷新");
    }

    private void showReleaseText() {
        statusText.setText("释放刷新");
    }

    private void showRefreshing() {
        stopArrowAnimation();
        arrowImage.startAnimation(rotateAnimation);
        statusText.setText("正在刷新");
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    @Override
    public void onPull(float factor) {
        // View.setRotation exists only from API 11, so older devices keep the arrow still. The
        // rotation is 180 degrees times the pull fraction: half a header height gives 90, a full
        // height turns the arrow upside down, and a longer pull goes past 180.
        if (Build.VERSION.SDK_INT > 10)
            arrowImage.setRotation(180 * factor);
    }

    @Override
    public void setLastRefreshTime(String timeStr) {
        // The time view is treated as optional in the layout, while the other children are used
        // without a null check.
        if (null != timeText)
            timeText.setText(timeStr);
    }

    @Override
    public View getView() {
        return this;
    }

    private void stopArrowAnimation() {
        arrowImage.clearAnimation();
    }
}
