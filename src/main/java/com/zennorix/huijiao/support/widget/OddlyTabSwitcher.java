/*
 * A two-tab header with a sliding underline cursor, an optional dot on the second tab and an
 * optional action text. Children are bound in onFinishInflate, so every other method needs the
 * inflated layout. Tapping a tab that is not current calls changeTab, which updates selection and
 * animates the cursor, and then notifies the listener. Calling changeTab directly changes the view
 * without notifying the listener.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.utils.DensityUtil;

public class OddlyTabSwitcher extends RelativeLayout implements android.view.View.OnClickListener {

    private TextView personTab;
    private TextView hotlineTab;
    private TextView functionText;
    private View hotlineDot;
    private View cursorView;

    private TranslateAnimation cursorToPersonAnim;
    private TranslateAnimation cursorToHotlineAnim;
    /**
     * Index 0 is the person tab and 1 the hotline tab; the default 0 matches the person tab
     * selected in onFinishInflate.
     */
    private int currentTab;

    public OddlyTabSwitcher(Context context) {
        super(context);
    }

    public OddlyTabSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        personTab = (TextView) findViewById(R.id.tv_tab_person);
        personTab.setSelected(true);
        hotlineTab = (TextView) findViewById(R.id.tv_tab_hotline);
        functionText = (TextView) findViewById(R.id.function_tv);
        hotlineDot = findViewById(R.id.dot_hotline);
        cursorView = findViewById(R.id.view_tab_cursor);

        personTab.setOnClickListener(this);
        hotlineTab.setOnClickListener(this);

        // Cursor travel is 42dp plus 9dp in pixels; both animations move between offset 0 and this
        // offset, measured from the cursor's laid-out position.
        int moveX = DensityUtil.dip2px(getContext(), 42) + DensityUtil.dip2px(getContext(), 9);

        cursorToPersonAnim = new TranslateAnimation(moveX, 0, 0, 0);
        // Fill-after keeps the cursor at the end offset, because a TranslateAnimation moves only
        // its drawing, not its layout position.
        cursorToPersonAnim.setFillAfter(true);
        cursorToPersonAnim.setDuration(200);
        cursorToHotlineAnim = new TranslateAnimation(0, moveX, 0, 0);
        cursorToHotlineAnim.setFillAfter(true);
        cursorToHotlineAnim.setDuration(200);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tab_person:
                // Taps on the current tab are ignored, so the listener only hears real changes.
                if (currentTab != 0) {
                    changeTab(0);
                    if (tabChangeListener != null) {
                        tabChangeListener.onTabChange(0);
                    }
                }
                break;
            case R.id.tv_tab_hotline:
                if (currentTab != 1) {
                    changeTab(1);
                    if (tabChangeListener != null) {
                        tabChangeListener.onTabChange(1);
                    }
                }
                break;

            default:
                break;
        }
    }

    public interface OnTabChangeListener {
        void onTabChange(int newTab);
    }

    public void setOnTabChangedListener(OnTabChangeListener listener) {
        tabChangeListener = listener;
    }

    private OnTabChangeListener tabChangeListener;

    /**
     * Sets the first and second tab labels, in that order.
     */
    public void setTabText(String tab, String rob) {
        personTab.setText(tab);
        hotlineTab.setText(rob);
    }

    public void showDotView(boolean show) {
        hotlineDot.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the raw View visibility constant: VISIBLE or GONE after showDotView, otherwise
     * whatever the layout set.
     */
    public int getDotVisibility() {
        return hotlineDot.getVisibility();
    }

    public void changeTab(int index) {
        currentTab = index;
        if (index == 0) {
            personTab.setSelected(true);
            hotlineTab.setSelected(false);
            moveCursor(0);
        } else {
            personTab.setSelected(false);
            hotlineTab.setSelected(true);
            moveCursor(1);
        }
    }

    public int getCurrentPageIndex() {
        return currentTab;
    }

    private void moveCursor(int index) {
        // The animations have fixed start offsets, so a second switch before the first ends makes
        // the cursor jump to the far end before it slides.
        cursorView.clearAnimation();
        if (index == 0) {
            cursorView.startAnimation(cursorToPersonAnim);
        } else {
            cursorView.startAnimation(cursorToHotlineAnim);
        }
    }

    public void hideFunction() {
        functionText.setVisibility(View.GONE);
    }

    /**
     * Each call replaces the previous click handler, so only the latest action runs.
     */
    public void showFunction(String text, final Runnable action) {
        functionText.setVisibility(View.VISIBLE);
        functionText.setText(text);
        functionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.run();
            }
        });
    }

}
