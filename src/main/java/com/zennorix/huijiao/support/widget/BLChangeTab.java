/*
 * Shows two radio-button tabs with a sliding cursor bar along the bottom and a dot indicator for
 * each tab, built by inflating a layout into this view from every constructor. A user tap reports
 * its index through OnTabClickListener. Any change of the checked button, whether from a tap or
 * from moveCursor, reports through OnTabChangeListener. moveCursor animates the cursor between tab
 * positions and checks the matching button, while the show, cancel and has methods drive the dots.
 */
package com.zennorix.huijiao.support.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.networkold.DisplayUtil;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.DensityUtil;

/**
 * 左右两个tab切换的控件，带游标和红点
 */
public class BLChangeTab extends RelativeLayout {

	private OnTabClickListener tabClickListener;
	public interface OnTabClickListener {
		void onTabClick(int position);
	}

	private OnTabChangeListener tabChangeListener;
	public interface OnTabChangeListener {
		void onTabChange(int position);
	}
	private RadioGroup tabGroup;
	private RadioButton leftTab;
	private RadioButton rightTab;
	private LinearLayout cursorView;
	private TranslateAnimation cursorAnimation;
	private int tabWidth;
	private  int currentTab;
	private ImageView leftDot;
	private ImageView rightDot;

	public BLChangeTab(Context context) {
		super(context);
		initViews(context);
	}

	public BLChangeTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	@SuppressLint("NewApi")
	public BLChangeTab(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context){
		View view = LayoutInflater.from(context).inflate(R.layout.bl_change_tab, this, true);
		tabGroup = (RadioGroup) view.findViewById(R.id.my_mesage_change_tab_radio_group);
		leftTab = (RadioButton) view.findViewById(R.id.change_tab_left);
		rightTab = (RadioButton) view.findViewById(R.id.change_tab_right);
		cursorView = (LinearLayout) view.findViewById(R.id.change_tab_cursor);
		leftDot = (ImageView) view.findViewById(R.id.change_tab_left_dot);
		rightDot = (ImageView) view.findViewById(R.id.change_tab_right_dot);
		AppLogUtil.i("MyMessageChangeTab","_Mesure:"+ DisplayUtil.getDisWidth()/2);
		// The cursor width is half the display width rather than this view's width, so the cursor
		// lines up with the tabs only when the control spans the display.
		tabWidth = DisplayUtil.getDisWidth()/2;
		// The cursor bar is 3dp tall and pinned to the bottom edge.
		RelativeLayout.LayoutParams params =new RelativeLayout.LayoutParams(tabWidth, DensityUtil.dip2px(context, 3));
        params.addRule(ALIGN_PARENT_BOTTOM);
		cursorView.setLayoutParams(params);
		tabGroup.setOnCheckedChangeListener(tabCheckListener);
		leftTab.setOnClickListener(tabClickHandler);
		rightTab.setOnClickListener(tabClickHandler);
	}
	public void setTabText(CharSequence left,CharSequence right){
		if(leftTab!=null){
			leftTab.setText(left);
		}
		if(rightTab!=null){
			rightTab.setText(right);
		}
	}
	public void setOnTabChangeListener(OnTabChangeListener listener){
		this.tabChangeListener = listener;
	}
	public void setOnTabClickListener(OnTabClickListener listener){
		this.tabClickListener = listener;
	}
	private View.OnClickListener tabClickHandler=new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			int id = view.getId();
			if (tabClickListener == null) return;
			switch (id) {
			case R.id.change_tab_left:
				// The click listener is called only when one is set. The same click also checks
				// the button, so onTabChange can follow.
				tabClickListener.onTabClick(0);
				break;
			case R.id.change_tab_right:
				tabClickListener.onTabClick(1);
				break;
			}
		}
	};
	private RadioGroup.OnCheckedChangeListener tabCheckListener=new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
			AppLogUtil.i("MyMessageChangeTab", "OnCheckedChange_checkedId:" + checkedId);
			if (tabChangeListener == null) return;
			switch (checkedId) {
			case R.id.change_tab_left:
				tabChangeListener.onTabChange(0);
				break;
			case R.id.change_tab_right:
				tabChangeListener.onTabChange(1);
				break;
			}
		}
	};

	/**
	 * Example: with tabWidth 540, moveCursor(0, 1) slides the cursor from x=0 to x=540 over 200
	 * ms. The start comes from f, not from where the cursor currently is, so f should be the tab
	 * it now sits under, or it jumps first. setFillAfter keeps the bar drawn at the end position
	 * after the animation, while the view's layout position itself does not change.
	 */
	public void moveCursor(int f,int t){
		cursorAnimation = new TranslateAnimation(f * tabWidth,t * tabWidth, 0, 0);
		cursorAnimation.setFillAfter(true);
		cursorAnimation.setDuration(200);
		cursorView.startAnimation(cursorAnimation);
		currentTab=t;

		// t must be 0 or 1. Checking a different button fires onCheckedChanged, which calls
		// tabChangeListener when one is set.
		tabGroup.check(tabIds[t]);
	}
	public void showLeftDot(){
		leftDot.setVisibility(VISIBLE);
	}
	public void showRightDot(){
		rightDot.setVisibility(VISIBLE);
	}
	/**
	 *取消左侧红点
	 */
	public void cancelLeftDot() {
		// Hiding uses INVISIBLE, so the dot keeps its space, and hasLeftDot then reports false.
		if(leftDot.getVisibility() == View.VISIBLE){
			leftDot.setVisibility(INVISIBLE);
		}
	}
	public void cancelDot(int tabIndex) {
		// Index 0 clears the left dot; any other value clears the right dot.
		if (tabIndex==0){
			cancelLeftDot();
		}else {
			cancelRightDot();
		}
	}
	public void cancelRightDot(){
		if(rightDot.getVisibility() == View.VISIBLE){
			rightDot.setVisibility(INVISIBLE);
		}
	}
	public boolean hasLeftDot(){
		return leftDot.getVisibility()==View.VISIBLE;
	}
	public boolean hasRightDot(){
		return rightDot.getVisibility()==View.VISIBLE;
	}
	/**
	 * Simulates a tap on the right tab: the click listener, when set, reports 1, and the button
	 * becomes checked, which reports a change only if it was not already checked.
	 */
	public void perform(){
		rightTab.performClick();
	}
	/**
	 * Maps a tab index to its button id, 0 for left and 1 for right; moveCursor indexes into it.
	 */
	int[] tabIds=new int[] {R.id.change_tab_left,R.id.change_tab_right};
}
