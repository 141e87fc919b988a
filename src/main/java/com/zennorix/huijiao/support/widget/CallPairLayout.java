/*
 * Two-tab switcher between an "all" tab and a "sex" filter tab, with a half-screen-wide cursor bar
 * under the chosen tab. A tab click cross-fades the two tabs, slides the cursor from its recorded
 * index, records the new index, tells the TurnChangedListener and uploads an action code chosen by
 * the hosting CallActivity's current item id. selectType mirrors the chosen tab (1 all, 2 sex) and
 * is also handed to CallConfig.PairSettings. Child views are looked up in onFinishInflate, so the
 * layout must be inflated from XML inside a CallActivity before any other method runs.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.call.CallActivity;
import com.zennorix.huijiao.utils.ActionRecorder;
import com.zennorix.huijiao.utils.CallConfig;
import com.zennorix.huijiao.utils.LogUtil;

public class CallPairLayout extends RelativeLayout {
	private View allTab;
	private View sexTab;
	/**
	 * Cursor bar whose width and 3dp height are set in code; it is moved by translate animations
	 * rather than by changing its layout position.
	 */
	private LinearLayout cursorView;
	private int cursorWidth;
	private AlphaAnimation hideAnimation = null;
	private AlphaAnimation showAnimation = null;
	protected TurnChangedListener turnChangedListener;
	/**
	 * Tab the cursor currently sits under, 0 for all and 1 for sex; cursorAnimationTo uses it as
	 * the start of the next slide, so it must be updated after that call and not before.
	 */
	private int cursorIndex = 0;
	private int selectType = 1;// 1为全部，2为性别筛选
	/**
	 * Clicks on a tab that is already selected do nothing. The order of steps matters:
	 * cursorAnimationTo reads the old cursorIndex as its start point, so the index is changed only
	 * after the slide has begun.
	 */
	OnClickListener tabClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The item id is read again from the activity on every click; only ids 101 and 102
			// lead to an upload.
			currentItemId = activity.getCurrentItemId();
			if (v.getId() == R.id.tv_call_request_page_pair_all) {
				if (!v.isSelected()) {
					turn2All(50);
					cursorAnimationTo(0);
					cursorIndex = 0;
					if (turnChangedListener != null) {
						turnChangedListener.onTurnChanged(false);
					}

					if ("101".equals(currentItemId)) {
						ActionRecorder.upload("101-2004");
					} else if ("102".equals(currentItemId)) {
						ActionRecorder.upload("102-2004");
					}
				}
			} else if (v.getId() == R.id.tv_call_request_page_pair_sex) {
				if (!v.isSelected()) {
					turn2Sex(50);
					cursorAnimationTo(1);
					cursorIndex = 1;
					if (turnChangedListener != null) {
						turnChangedListener.onTurnChanged(true);
					}

					if ("101".equals(currentItemId)) {
						ActionRecorder.upload("101-2003");
					} else if ("102".equals(currentItemId)) {
						ActionRecorder.upload("102-2003");
					}
				}
			}
		}
	};
	private String currentItemId;

	private float dimAlpha = 0.5f;
	private float fullAlpha = 1.0f;
	private CallActivity activity;

	/**
	 * The context is cast to CallActivity, so building this view with any other context throws
	 * ClassCastException.
	 */
	public CallPairLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (CallActivity) context;
	}

	public CallPairLayout(Context context) {
		super(context);
		activity = (CallActivity) context;
	}

	public void setOnTurnCheckedListener(TurnChangedListener durationChangedListener) {
		this.turnChangedListener = durationChangedListener;
	}

	@Override
	protected void onFinishInflate() {
		LogUtil.i("CallPairLayout", "onFinishInflate");
		super.onFinishInflate();
		allTab = findViewById(R.id.tv_call_request_page_pair_all);
		sexTab = findViewById(R.id.tv_call_request_page_pair_sex);

		allTab.setOnClickListener(tabClickListener);
		sexTab.setOnClickListener(tabClickListener);
		cursorView = (LinearLayout) findViewById(R.id.iv_cursor);
		// Example: on a 1080-pixel-wide screen the cursor is 540 pixels wide, so index 1 sits 540
		// pixels from the left edge.
		cursorWidth = getResources().getDisplayMetrics().widthPixels / 2;// 滑标的宽度为全屏宽度的一半
		float scale = getResources().getDisplayMetrics().density;
		// The +0.5 rounds to the nearest pixel: at density 3.0, 3*3+0.5 = 9.5 truncates to 9
		// pixels.
		LayoutParams params = new LayoutParams(cursorWidth, (int) (3 * scale + 0.5f));// 宽是滑标宽度,高是3dp
		params.addRule(ALIGN_PARENT_BOTTOM);
		cursorView.setLayoutParams(params);
	}

	/**
	 * Puts back the same half-width, 3dp-high, bottom-aligned layout params as onFinishInflate;
	 * cursorIndex is left unchanged.
	 */
	public void inflateAllTab() {
		LogUtil.i("CallPairLayout", "inflateAllTab");
		float scale = getResources().getDisplayMetrics().density;
		LayoutParams params = new LayoutParams(cursorWidth, (int) (3 * scale + 0.5f));// 宽是滑标宽度,高是3dp
		params.addRule(ALIGN_PARENT_BOTTOM);
		cursorView.setLayoutParams(params);
	}

	public void inflateSexTab() {
		LogUtil.i("CallPairLayout", "inflateSexTab");
		// A zero-length slide with fill-after puts the cursor under the sex tab at once.
		// cursorIndex is set to match.
		cursorIndex = 1;
		TranslateAnimation animation = new TranslateAnimation(0, cursorWidth, 0, 0);
		animation.setFillAfter(true);
		animation.setDuration(0);
		cursorView.startAnimation(animation);
	}

	/**
	 * Keeps the type for getSelectType and also hands it to CallConfig.PairSettings; 1 means all,
	 * 2 means the sex filter.
	 */
	public void setSelectType(int type) {
		selectType = type;
		CallConfig.PairSettings.setSelectType(type);
	}

	public int getSelectType() {
		return selectType;
	}

	/**
	 * 
	 * @param index
	 *            0为全部，1为性别筛选
	 */
	private void cursorAnimationTo(int index) {
		LogUtil.i("CallPairLayout", "cursorAnimationTo");
		// Slides horizontally from the stored index to the new one over 200 ms, held at the end by
		// fill-after. With cursorWidth 540, going from 0 to 1 moves 0 to 540 pixels and going from
		// 1 to 0 moves 540 to 0.
		TranslateAnimation animation = new TranslateAnimation(cursorIndex * cursorWidth, index
				* cursorWidth, 0, 0);
		animation.setFillAfter(true);
		animation.setDuration(200);
		cursorView.startAnimation(animation);
	}

	/**
	 * Sets the selection at once, with no fade, no cursor move and no listener call.
	 */
	public void setAll() {
		LogUtil.i("CallPairLayout", "setAll");
		allTab.setSelected(true);
		sexTab.setSelected(false);
		setSelectType(1);
	}

	public void setSex() {
		LogUtil.i("CallPairLayout", "setSex");
		allTab.setSelected(false);
		sexTab.setSelected(true);
		setSelectType(2);
	}

	/**
	 * While the fade runs, both tabs are marked selected and both are made unclickable. Each end
	 * callback restores clickability and leaves only the all tab selected. The all tab fades from
	 * 0.5 to 1 and the sex tab from 1 to 0.5. Fill-after is not set, so after the end their look
	 * comes from the selected state.
	 */
	public void turn2All(int duration) {
		LogUtil.i("CallPairLayout", "turn2All ");
		setSelectType(1);
		allTab.setSelected(true);
		sexTab.setSelected(true);
		AlphaAnimation a = new AlphaAnimation(dimAlpha, fullAlpha);
		a.setDuration(duration);
		a.setFillBefore(true);
		allTab.setClickable(false);
		a.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				allTab.setSelected(true);
				allTab.setClickable(true);
			}
		});
		allTab.startAnimation(a);

		AlphaAnimation b = new AlphaAnimation(fullAlpha, dimAlpha);
		b.setDuration(duration);
		b.setFillBefore(true);
		sexTab.setClickable(false);
		b.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				sexTab.setSelected(false);
				sexTab.setClickable(true);
			}
		});
		sexTab.startAnimation(b);
	}

	/**
	 * Mirror of turn2All: the sex tab fades up to full alpha, the all tab fades down to 0.5, and
	 * once both ends fire only the sex tab stays selected.
	 */
	public void turn2Sex(int duration) {
		LogUtil.i("CallPairLayout", "turn2Sex");
		setSelectType(2);
		allTab.setSelected(true);
		sexTab.setSelected(true);
		AlphaAnimation a = new AlphaAnimation(fullAlpha, dimAlpha);
		a.setDuration(duration);
		a.setFillBefore(true);
		allTab.setClickable(false);
		a.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				allTab.setSelected(false);
				allTab.setClickable(true);
			}
		});
		allTab.startAnimation(a);

		AlphaAnimation b = new AlphaAnimation(dimAlpha, fullAlpha);
		b.setDuration(duration);
		b.setFillBefore(true);
		sexTab.setClickable(false);
		b.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				sexTab.setSelected(true);
				sexTab.setClickable(true);
			}
		});
		sexTab.startAnimation(b);
	}

	/**
	 * 以淡入淡出动画显示或隐藏本布局
	 * 
	 * @param condition
	 *            true显示，false隐藏
	 */
	public void show(boolean condition) {
		LogUtil.i("CallPairLayout", "show pari condition:" + condition);
		// Showing makes the view visible, clickable and enabled at the start of the 200 ms
		// fade-in; clearAnimation at the end drops the fill-after transform.
		if (condition) {// true显示动画
			showAnimation = new AlphaAnimation(0, 1);
			showAnimation.setDuration(200);
			showAnimation.setFillAfter(true);
			showAnimation.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
					if (CallPairLayout.this.getVisibility() != View.VISIBLE) {
						CallPairLayout.this.setVisibility(View.VISIBLE);
						CallPairLayout.this.setClickable(true);
						CallPairLayout.this.setEnabled(true);
					}
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					clearAnimation();
				}
			});
			startAnimation(showAnimation);
		} else {// 隐藏
			// Hiding keeps the view on screen during the fade-out, with fill-after holding it
			// transparent. Only at the end is it set gone, unclickable and disabled. If it was
			// already gone, the end callback leaves it as it is.
			hideAnimation = new AlphaAnimation(1, 0);
			hideAnimation.setDuration(200);
			hideAnimation.setFillAfter(true);
			hideAnimation.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					if (CallPairLayout.this.getVisibility() != View.GONE) {
						CallPairLayout.this.setVisibility(View.GONE);
						CallPairLayout.this.setClickable(false);
						CallPairLayout.this.setEnabled(false);
						clearAnimation();
					}
				}
			});
			startAnimation(hideAnimation);
		}
	}

	/**
	 * 全部/性别筛选切换的监听器
	 * 
	 */
	public interface TurnChangedListener {
		/**
		 * sex is true when a click chose the sex tab and false for the all tab; setAll and setSex
		 * do not call it.
		 */
		public void onTurnChanged(boolean sex);
	}

}
