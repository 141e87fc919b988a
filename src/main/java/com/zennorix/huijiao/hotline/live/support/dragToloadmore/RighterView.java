/*
 * Draws the right-side "load more" panel: a bezier shape that stretches with the drag distance, a
 * moving area with a hint text, and an arrow icon. The host calls onPull with its scrollX as the
 * user drags, and reads isCanStopMoveText to decide whether a release should trigger loading.
 * setState changes the hint text and flips the icon between the pull and release states. The child
 * views are looked up in onFinishInflate, so the panel must be built from a layout that contains
 * them.
 */
package com.zennorix.huijiao.hotline.live.support.dragToloadmore;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.support.pullrefresh.PullRefreshView;
import com.zennorix.huijiao.support.pullrefresh.RefreshState;

public class RighterView extends RelativeLayout implements PullRefreshView {

	private BezierRefreshView bezierView;
	private TextView hintText;
	private RefreshState state;
    private int moveWidth;
    private LinearLayout moveArea;
    private ImageView changeIcon;

    public RighterView(Context context) {
        this(context, null);
    }
    public RighterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public RighterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bezierView = (BezierRefreshView) findViewById(R.id.dragtoloadmore_bezier);
        hintText = (TextView) findViewById(R.id.dragtoloadmore_text);
        moveArea = (LinearLayout)findViewById(R.id.rightview_move_area);
        changeIcon = (ImageView)findViewById(R.id.rightview_change_icon);
    }



    /**
     * moveWidth is read from the first RighterView styleable attribute as a pixel dimension, with
     * a default of 0.
     */
    private void readAttributes(Context context,AttributeSet attrs){
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RighterView);
        moveWidth = (int) array.getDimension(0, 0);
        array.recycle();
    }

    public int getMoveWidth() {
        return moveWidth;
    }

    /**
     * Compares the bezier's drawn right edge with the moving area's right edge. Once the gap
     * reaches moveWidth, the panel counts as pulled far enough to release.
     */
    public boolean isCanStopMoveText(){
        return bezierView.getDrawRight()-moveArea.getRight()>=moveWidth;
    }

    @Override
    public void setLastRefreshTime(String text) {
    }

    @Override
    public void setState(RefreshState state) {
        if (state != this.state) {
            applyState(state);
        }
    }

    private void rotateIcon(float rotation){
        if (changeIcon.getRotation()!=rotation){
            changeIcon.setRotation(rotation);
        }
    }

    /**
     * Only PULL_TO_REFRESH and RELEASE_TO_REFRESH change the view: each sets its own hint text,
     * and the icon turns 180 degrees for pull and back to 0 for release.
     */
    private void applyState(RefreshState state) {
        this.state = state;
        switch (state) {
            case NONE:
                break;
            case PULL_TO_REFRESH:
                hintText.setText("查看更多");
                rotateIcon(180);
                break;
            case RELEASE_TO_REFRESH:
                hintText.setText("释放查看");
                rotateIcon(0);
                break;
            case RUNNING:
                break;
            case RESET:
                break;
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public RefreshState getState() {
        return null;
    }

    @Override
    public void onPull(float distanceX) {
        bezierView.setWidth((int)distanceX);
        moveArea.setTranslationX(bezierView.getDrawOvalWidth());
    }

}
