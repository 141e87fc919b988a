/*
 * Switches between a normal and a fullscreen layout by sliding a bottom bar down and an action bar
 * view up, then setting the window's fullscreen flag, and slides them back to leave it. onCreate
 * must run first, as it looks up both views and lets the layout extend under the system bars.
 * toggleTitle flips on the fullscreen field and lazily caches heights and duration;
 * toggleActionBar runs property animators on API 11+ and view animations below.
 */
package com.zennorix.huijiao.support.fullscreenutill;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.networkold.DisplayUtil;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.restart.RestartApp;

public class FullscreenActivity extends BaseActivity {
	private boolean fullscreen = false;
	private FrameLayout bottomBar;
	private View actionBarView;
	private int bottomBarHeight = 0;
	private int actionBarHeight = 0;
	private int animationDuration = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActionBarOverlap();
		super.onCreate(savedInstanceState);

		// A non-null saved state means recreation; the app is restarted and onCreate returns
		// early, leaving bottomBar and actionBarView null, so the toggle methods cannot run on
		// this instance.
		if (savedInstanceState != null) {
			AppLogUtil.i("RestartApp", "restart app");
			RestartApp.restart();
			return;
		}
		bottomBar = getBottomBar();
		actionBarView = getActionBarView();

		((FrameLayout.LayoutParams)actionBarView.getLayoutParams()).setMargins(0, DisplayUtil.getS(this), 0, 0);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
				WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		// Below API 13 toggleActionBar never animates the action bar view.
		if (Build.VERSION.SDK_INT < 13) {
			setNoTitleBar();
		}
	}
	
	/**
	 * Inflating with a null parent drops the root's layout_ attributes, so the view joins the
	 * bottom bar with default parameters.
	 */
	public void setBottomBar(int layoutId) {
		getBottomBar().addView(getLayoutInflater().inflate(layoutId, null));
	}

	/**
	 * Reads the live height, which is 0 until the bar has been laid out.
	 */
	public int getBottomBarTranslateHeight() {
		return bottomBar.getHeight();
	}
	
	/**
	 * Heights are cached only while still 0, so a call before layout retries next time. fullscreen
	 * turns false at once when showing but true only when the hide animation ends, so a second
	 * call mid-hide hides again.
	 */
	public void toggleTitle() {
		if (fullscreen) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			fullscreen = false;
			if (bottomBarHeight == 0) {
				bottomBarHeight = getBottomBarTranslateHeight();
				actionBarHeight = actionBarView.getHeight();
			}
			if (animationDuration == 0) {
				animationDuration = getResources().getInteger(
						android.R.integer.config_shortAnimTime);
			}

			toggleActionBar(true);
		} else {
			if (bottomBarHeight == 0) {
				bottomBarHeight = getBottomBarTranslateHeight();
				actionBarHeight = actionBarView.getHeight();
			}
			if (animationDuration == 0) {
				animationDuration = getResources().getInteger(
						android.R.integer.config_shortAnimTime);
			}
			
			toggleActionBar(false);
		}
	}
	
	public void toggleActionBar(boolean show) {
		if (show) {
			if (Build.VERSION.SDK_INT >= 11) {
				showBottomBar();
			} else {
				bottomBar.setVisibility(View.VISIBLE);
				
				TranslateAnimation anim = new TranslateAnimation(0, 0, bottomBarHeight, 0);
				anim.setDuration(animationDuration);
				// The start offset is in milliseconds but takes the pixel height, e.g. a 120 px
				// bar waits 120 ms.
				anim.setStartOffset(bottomBarHeight);
				bottomBar.startAnimation(anim);
			}
			
			if (Build.VERSION.SDK_INT >= 13) {
				actionBarView.setVisibility(View.VISIBLE);
				TranslateAnimation anim = new TranslateAnimation(0, 0, -actionBarHeight, 0);
				anim.setDuration(animationDuration);

				actionBarView.startAnimation(anim);
			}
		} else {
			if (Build.VERSION.SDK_INT >= 11) {
				hideBottomBar();
			} else {
				TranslateAnimation outotomAnimation = new TranslateAnimation(0,
						0, 0, bottomBarHeight);
				outotomAnimation.setDuration(animationDuration);
				outotomAnimation.setStartOffset(bottomBarHeight);
				
				// View animations leave the view in place, so fillAfter keeps the bar drawn at its
				// shifted end position.
				outotomAnimation.setFillAfter(true);
				
				bottomBar.startAnimation(outotomAnimation);
			}
			
			if (Build.VERSION.SDK_INT >= 13) {
				TranslateAnimation actionAnim = new TranslateAnimation(0, 0,
						0, -actionBarHeight * 2);
				actionAnim.setDuration(animationDuration);
				actionAnim.setStartOffset(actionBarHeight);
				actionAnim.setAnimationListener(new Animation.AnimationListener() {
	
					@Override
					public void onAnimationStart(Animation animation) {
	
					}
	
					@Override
					public void onAnimationRepeat(Animation animation) {
	
					}
	
					@Override
					public void onAnimationEnd(Animation animation) {

						// The state becomes fullscreen only here, once the slide has finished.
						fullscreen = true;
						getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
						
						if (Build.VERSION.SDK_INT < 11) {
							bottomBar.setVisibility(View.GONE);
						}
						actionBarView.setVisibility(View.GONE);
					}
	
				});
				
				actionBarView.startAnimation(actionAnim);
			}
		}
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void hideBottomBar() {
		// Reads a fresh height rather than the cached field; translationY persists on the view, so
		// the bar stays shifted until showBottomBar animates it back to 0.
		int bottomBarHeight = getBottomBarTranslateHeight();
		ObjectAnimator anim = ObjectAnimator.ofFloat(bottomBar, "translationY", bottomBarHeight);
		anim.setDuration(animationDuration);
		anim.start();
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void showBottomBar() {
		ObjectAnimator anim = ObjectAnimator.ofFloat(bottomBar, "translationY", 0);
		anim.setDuration(animationDuration);
		anim.start();
	}
}
