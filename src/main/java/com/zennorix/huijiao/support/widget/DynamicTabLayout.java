/*
 * Provides a two-tab header whose children are inflated into itself, with a sliding cursor under
 * the selected tab and an unread dot on the second tab. Tab taps do not switch tabs themselves:
 * they log an event and report the current index to the listener, which is expected to call
 * moveCursor. moveCursor animates the cursor, updates the indices and the stats prefix, then
 * refreshes which buttons are selected and enabled.
 */
package com.zennorix.huijiao.support.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.UserConfig2;

public class DynamicTabLayout extends LinearLayout {

    private Context context;
    /**
     * Index 0 is the realtime tab and index 1 is the friends tab, matching the order in
     * tabButtons.
     */
    public int selectedIndex; // current selected index
    public int previousIndex = 0; // last select index

    TranslateAnimation cursorAnimation;

    private String tag = "DynamicTabLayout";
    private int buttonWidth;
    private View cursorView;
    private Button[] tabButtons = new Button[2];
    private ImageView newsDot;

    private DynamicTabListener tabListener;
    /**
     * Log prefix for tab clicks: "50" while tab 0 is selected and "49" otherwise, changed only by
     * moveCursor.
     */
    private String statPrefix = "50";

    private OnClickListener tabClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.btn_dynamic_tab_realtime:
                if (tabListener != null) {
                    RecordAgent.onRecordEvent(statPrefix + "-3100");
                    tabListener.onClickRealTimeDynamic(selectedIndex);
                }
                break;
            case R.id.btn_dynamic_my_friends:
                if (tabListener != null) {
                    RecordAgent.onRecordEvent(statPrefix + "-3101");
                    tabListener.onClickFriendsDynamic(selectedIndex);
                }
                break;
            }
        }

    };

    public DynamicTabLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public DynamicTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    @SuppressLint("NewApi")
    public DynamicTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.dynamic_tab_layout, this, true);
        cursorView = v.findViewById(R.id.dynamic_tab_cursor);
        newsDot = (ImageView) findViewById(R.id.dot_dynamic_my_friends);
        tabButtons[0] = (Button) v.findViewById(R.id.btn_dynamic_tab_realtime);
        // The first tab starts selected and disabled, so a tap on the already active tab is
        // ignored.
        tabButtons[0].setSelected(true);
        tabButtons[0].setEnabled(false);
        tabButtons[1] = (Button) v.findViewById(R.id.btn_dynamic_my_friends);
        tabButtons[0].setOnClickListener(tabClickListener);
        tabButtons[1].setOnClickListener(tabClickListener);

        ContextUtil.expandViewTouchDelegate(tabButtons[1], 50, 50, 0, 150);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Tab 0's natural width, measured without constraints, becomes both the cursor width and
        // the step per tab. onFinishInflate runs after XML inflation, so a view built in code
        // keeps buttonWidth at 0 and the cursor never moves.
        if (buttonWidth <= 0) {
            tabButtons[0].measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            buttonWidth = tabButtons[0].getMeasuredWidth();
            cursorView.getLayoutParams().width = buttonWidth;
        }
    }

    /**
     * Move the cursor from one tab to another.
     * 
     * @param fromPage The position item you want to move from.
     * @param toPage The position item you want to move to.
     */
    public void moveCursor(int fromPage, int toPage) {
        // Offsets are relative to the cursor's layout position, so moving from 0 to 1 slides it by
        // one button width. Fill-after keeps it drawn at the end point.
        cursorAnimation = new TranslateAnimation(buttonWidth * fromPage, buttonWidth * toPage, 0, 0);
        cursorAnimation.setFillAfter(true);
        cursorAnimation.setDuration(200);
        cursorView.startAnimation(cursorAnimation);
        this.previousIndex = fromPage;
        this.selectedIndex = toPage;

        // Any index other than 0 uses the friends prefix.
        if (this.selectedIndex == 0) {
            statPrefix = "50";
        } else {
            statPrefix = "49";
        }
        updateTabState();
    }

    /**
     * Is there have any dynamic from friends ? if have , show the dot.
     * */
    public void checkIfThereIsNewDynamic() {
        if (UserConfig2.hasAttentionDynamic()) {
            showNewsDot();
        }
    }

    /**
     * Null is ignored, so an existing listener cannot be cleared through this method.
     */
    public void setOnClickDynamicTabListener(DynamicTabListener listener) {
        if (listener != null) {
            tabListener = listener;
        }
    }

    /** 取消未读消息的动点 */
    public void cancelNewsDot() {
        // The stored flag is cleared only when the dot was visible.
        if (newsDot != null && newsDot.getVisibility() == View.VISIBLE) {
            newsDot.setVisibility(View.INVISIBLE);
            UserConfig2.cancelAttentionDynamic();
        }
    }

    /** 显示未读消息的动点 */
    public void showNewsDot() {
        // Only an INVISIBLE dot is shown; a GONE dot stays hidden.
        if (newsDot != null && newsDot.getVisibility() == View.INVISIBLE) {
            newsDot.setVisibility(View.VISIBLE);
        }
    }

    /** 更新选择状态 */
    private void updateTabState() {
        // The selected tab is always disabled. It is marked selected only when the move came from
        // another index, so moveCursor(1, 1) leaves tab 1 disabled but unselected.
        for (int i = 0; i < tabButtons.length; i++) {
            if (i == selectedIndex) {
                if (previousIndex == selectedIndex) {
                    tabButtons[i].setSelected(false);
                } else {
                    tabButtons[i].setSelected(true);
                }
                tabButtons[i].setEnabled(false);
            } else {
                tabButtons[i].setSelected(false);
                tabButtons[i].setEnabled(true);
            }
        }
        previousIndex = selectedIndex;
    }

    public interface DynamicTabListener {
        public void onClickRealTimeDynamic(int pos);

        public void onClickFriendsDynamic(int pos);
    }
}
