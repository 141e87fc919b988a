/*
 * Two-tab switch between single matching (type 1) and multi matching (type 2), with a cursor view
 * that slides between the two halves of the tab container. The child views are looked up and wired
 * on the first layout pass, using whatever type setSelectedType stored before that. A click first
 * asks the CallActivity's page controllers whether the current call may be left. If allowed, it
 * selects the tab, reports the change through RandomMatchTabListener and records an action code
 * keyed on the activity's current item id. setCallAcitvity must be called before any tab is
 * clicked.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.call.CallActivity;
import com.zennorix.huijiao.call.TalkPageController;
import com.zennorix.huijiao.call.multi.MultiPageController;
import com.zennorix.huijiao.call.service.CallStatusHelper;
import com.zennorix.huijiao.utils.ActionRecorder;
import com.zennorix.huijiao.utils.LogUtil;

public class RandomMatchTab extends RelativeLayout implements View.OnClickListener {

    private View singleTab;
    private View multiTab;
    /**
     * 1 selects the single tab and 2 the multi tab. It stays 0 until setSelectedType is called,
     * and then the first layout leaves both tabs unselected and enabled.
     */
    private int matchType;
    private CallActivity callActivity;
    private RandomMatchTabListener listener;
    private View cursor;
    private LinearLayout tabContainer;
    /**
     * Half the tab container's natural width. The cursor moves in steps of this value: offset 0 is
     * the multi half and offset 1 is the single half.
     */
    private int cursorWidth;
    private TranslateAnimation cursorAnimation;
    private String itemId;

    public RandomMatchTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // The wiring runs only once, because both tab fields are set after the first pass.
        if (multiTab == null || singleTab == null) {
            multiTab = findViewById(R.id.random_match_sm_tv_multi);
            multiTab.setOnClickListener(this);
            // The selected tab is also disabled, so it does not deliver clicks for the tab that is
            // already chosen.
            multiTab.setSelected(matchType == 2);
            multiTab.setEnabled(matchType != 2);
            singleTab = findViewById(R.id.random_match_sm_tv_single);
            singleTab.setOnClickListener(this);
            singleTab.setSelected(matchType == 1);
            singleTab.setEnabled(matchType != 1);

            if (tabContainer == null) {
                tabContainer = (LinearLayout) findViewById(R.id.match_tab_container);
            }

            cursor = findViewById(R.id.match_tab_cursor);
            // The container is measured with no constraints because its own layout may not be
            // final yet. For example, a natural width of 400 px gives a 200 px cursor.
            if (cursorWidth <= 0) {
                tabContainer.measure(MeasureSpec.makeMeasureSpec(0,
                        MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
                        MeasureSpec.UNSPECIFIED));
                cursorWidth = tabContainer.getMeasuredWidth() / 2;
                cursor.getLayoutParams().width = cursorWidth;
            }
            if (cursorAnimation == null) {
                initCursorAnimation();
            }

            // If is single match type, change cursor view postion
            if (matchType == 1) {
                // Zero duration with fill-after jumps the cursor straight to the single half and
                // keeps it there, so the first frame matches the stored type.
                cursorAnimation.setFillAfter(true);
                cursorAnimation.setDuration(0);
                cursor.startAnimation(cursorAnimation);
            }
        }
    }


    /**
     * Translates from 0 to one cursor width, that is, from the multi half to the single half. It
     * is used only for the initial placement in onLayout.
     */
    private void initCursorAnimation() {
        cursorAnimation = new TranslateAnimation(cursorWidth * 0, cursorWidth * 1, 0, 0);
    }

    public void setCallAcitvity(CallActivity callActivity) {
        this.callActivity = callActivity;

    }

    @Override
    public void onClick(View v) {

        // Read on every click; callActivity must already be set, or this throws a
        // NullPointerException.
        itemId = callActivity.getCurrentItemId();
        if (v.getId() == R.id.random_match_sm_tv_single) {
            // The click callback fires before the switch is checked, so it is called even when the
            // switch is refused below.
            if (listener != null) listener.onSingleMatchTabClicked();
            // While the call status is 41300, the multi page controller decides whether leaving is
            // allowed; if it is not, a toast is shown and the tab stays as it is.
            if (CallStatusHelper.getStatus() == 41300) {
                ActionRecorder.record("200-2002");
                if (callActivity.getPageController(MultiPageController.class).canHangupMulti()) {
                    selectSingleTab();
                } else {
                    callActivity.showToast("进入房间8秒后可以更换");
                }
            } else {
                selectSingleTab();
                if ("101".equals(itemId)) {
                    ActionRecorder.upload("101-2002");
                }
            }
        } else if (v.getId() == R.id.random_match_sm_tv_multi) {
            if (listener != null) listener.onMultiMatchTabClicked();
            // In status 40400 the talk page controller can veto the switch, and it shows its own
            // toast when it does.
            if (CallStatusHelper.getStatus() == 40400) {
                TalkPageController talkController = callActivity.getPageController(TalkPageController.class);
                if (talkController.canHangupTalk()) {
                    selectMultiTab();
                } else {
                    talkController.showHangupDisableToast();
                }
            } else {
                selectMultiTab();
            }
            // Action codes are recorded for item ids 101, 102 and 100 whether or not the switch
            // went ahead.
            if ("101".equals(itemId)) {
                ActionRecorder.upload("101-2001");
            } else if ("102".equals(itemId)) {
                ActionRecorder.upload("102-2001");
            } else if ("100".equals(itemId)) {
                ActionRecorder.record("100-2001");
            }
        }
    }

    /**
     * 移动游标；
     */
    private void animateCursor(int from, int to) {
        // Both ends are multiples of cursorWidth. For example, from=1 and to=0 with a 200 px
        // cursor slides from 200 px to 0 px over 200 ms, and fill-after keeps the final offset.
        TranslateAnimation tAnimation = new TranslateAnimation(cursorWidth * from, cursorWidth * to,
                0, 0);
        tAnimation.setFillAfter(true);
        tAnimation.setDuration(200);
        cursor.startAnimation(tAnimation);
    }

    /**
     * 选择多人
     */
    private void selectMultiTab() {
        multiTab.setSelected(true);
        multiTab.setEnabled(false);
        singleTab.setSelected(false);
        singleTab.setEnabled(true);

        // The listener is told type 2 before the cursor animation starts.
        if (listener != null) listener
                .onChanged(2);

        animateCursor(1, 0);
    }

    /**
     * 选择单人
     */
    private void selectSingleTab() {
        multiTab.setSelected(false);
        multiTab.setEnabled(true);
        singleTab.setSelected(true);
        singleTab.setEnabled(false);

        if (listener != null) listener.onChanged(1);

        animateCursor(0, 1);
    }

    /**
     * Values other than 1 and 2 are ignored. Before the first layout, the stored type drives
     * selection, enabled state and cursor placement; after it, this method updates only the
     * selected state.
     */
    public void setSelectedType(int matchType) {
        LogUtil.i("onlayout_type", "set select type");
        if (matchType != 2 &&
                matchType != 1) return;
        this.matchType = matchType;

        if (multiTab != null) {
            multiTab.setSelected(matchType == 2);
        }

        if (singleTab != null) {
            singleTab.setSelected(matchType == 1);
        }
    }

    public void setListener(RandomMatchTabListener l) {
        listener = l;
    }

    /**
     * onChanged receives 1 or 2 after a switch that went ahead, while the two click callbacks fire
     * on every tab click.
     */
    public interface RandomMatchTabListener {

        void onChanged(int type);

        void onSingleMatchTabClicked();

        void onMultiMatchTabClicked();
    }


}
