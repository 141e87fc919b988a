/*
 * A two-tab switcher whose cursor view marks the selected tab. setSelectPosition updates the tabs'
 * selected states and, when the position changes, moves the cursor between the tabs' edges.
 * onLayout re-places the cursor under the selected tab after each layout. A click on a tab calls
 * setSelectPosition and then notifies the listener, but only if that tab was not already selected;
 * calling setSelectPosition directly never notifies. A separate dot view tied to the second tab is
 * shown or hidden on its own.
 */
package com.zennorix.huijiao.support.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;

/**
 * 两个tab的切换
 */
public class SimpleTabSwitcher extends RelativeLayout implements View.OnClickListener {

    private TextView tab0;
    private TextView tab1;
    private View tab1Dot;
    private CursorView cursor;

    /**
     * 0 means the first tab; any other value given to setSelectPosition selects the second tab.
     */
    private int selectedPosition = 0;

    private OnTabChangedListener tabChangedListener;

    public SimpleTabSwitcher(Context context) {
        super(context);
        initView(context);
    }

    public SimpleTabSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @SuppressLint("NewApi")
    public SimpleTabSwitcher(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.simple_tab_switcher, this, true);

        tab0 = (TextView) view.findViewById(R.id.tab_0);
        tab1 = (TextView) view.findViewById(R.id.tab_1);


        // Starts with the first tab selected, to match the initial selectedPosition of 0.
        tab0.setSelected(true);
        tab0.setOnClickListener(this);
        tab1.setOnClickListener(this);
        tab1Dot = view.findViewById(R.id.tab_1_dot);
        cursor = (CursorView) view.findViewById(R.id.tab_cursor);
    }

    // 布局时把cursor放到当前选中的tab下方
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Tab edges are only known after layout, so the cursor is placed here, which also keeps it
        // aligned when the tabs resize.
        if (selectedPosition == 0) {
            cursor.setLocation(tab0.getLeft(), tab0.getRight());//第一个
        } else {
            cursor.setLocation(tab1.getLeft(), tab1.getRight());//第二个
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setSelectPosition(int position) {
        if (position == 0) {
            tab0.setSelected(true);
            tab1.setSelected(false);
        } else {
            tab0.setSelected(false);
            tab1.setSelected(true);
        }

        if (position != selectedPosition) {
            //cursor
            int pos1Left, pos1Right, pos2Left, pos2Right;
            selectedPosition = position;

            if (position == 0) {
                pos1Left = tab1.getLeft();
                pos1Right = tab1.getRight();

                pos2Left = 0;
                pos2Right = tab0.getRight();
            } else {
                pos1Left = tab0.getLeft();
                pos1Right = tab0.getRight();

                pos2Left = tab1.getLeft();
                pos2Right = tab1.getRight();
            }

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                cursor.startX(pos1Left, pos2Left, pos1Right, pos2Right);
            } else {
                cursor.setLocation(pos2Left, pos2Right);
            }
        }
    }

    @Override
    public void onClick(View v) {

        // The current selection is checked first, so clicking the already selected tab neither
        // moves the cursor again nor calls the listener.
        switch (v.getId()) {
            case R.id.tab_0:
                if (selectedPosition != 0) {
                    setSelectPosition(0);

                    if(tabChangedListener != null){
                        tabChangedListener.onTabChange(0);
                    }
                }
                break;
            case R.id.tab_1:
                if(selectedPosition != 1){
                    setSelectPosition(1);
                    if(tabChangedListener != null){
                        tabChangedListener.onTabChange(1);
                    }
                }

                break;
            default:
                break;
        }
    }

    public void setOnTabChangedListener(OnTabChangedListener tabChangedListener) {
        this.tabChangedListener = tabChangedListener;
    }

    public void setTabText(String tab0Str, String tab1Str){
        tab0.setText(tab0Str);
        tab1.setText(tab1Str);
    }

    //显示小红点
    public void showDotView(boolean bShow) {
        tab1Dot.setVisibility(bShow ? View.VISIBLE : View.GONE);
    }

    //小红点是否显示
    public int getDotVisibility() {
        return tab1Dot.getVisibility();
    }

    public interface OnTabChangedListener{
        public void onTabChange(int toTab);
    }
}
