/*
 * Cross-fades between two child ImageViews, which it looks up by id after inflation. index marks
 * the one on show, and getCurrentView and getNextView let the hidden one be filled before showNext
 * swaps them. Both children must exist in the inflated layout for showNext to work.
 */
package com.zennorix.huijiao.call;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.utils.AppLogUtil;

public class CallBgSwitcher extends FrameLayout {
	private ImageView imageView1;
	private ImageView imageView2;
	private int index;
	private Animation fadeInAnimation;
	private Animation fadeOutAnimation;
	
	public CallBgSwitcher(Context context) {
		super(context);
		initAnimations();
	}
	
	public CallBgSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAnimations();
	}
	
	public CallBgSwitcher(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAnimations();
	}
	
	private void initAnimations() {
		// Fades between alpha 0.6 and 1.0 over 200 ms rather than from zero, so the views never
		// fully vanish during the fade.
		this.fadeInAnimation = new AlphaAnimation(0.6f, 1.0f);
		this.fadeInAnimation.setDuration(200);
		
		this.fadeOutAnimation = new AlphaAnimation(1.0f, 0.6f);
		this.fadeOutAnimation.setDuration(200);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		AppLogUtil.info("CallBgSwitcher","onFinishInflate");
		imageView1 = (ImageView) findViewById(R.id.switcher_iv_1);
		imageView2 = (ImageView) findViewById(R.id.switcher_iv_2);
		// Index 0 means imageView1 is current and imageView2 is the next view.
		index = 0;
	}
	
	public ImageView getCurrentView() {
		return index == 0 ? imageView1 : imageView2;
	}
	
	public ImageView getNextView() {
		return index == 0 ? imageView2 : imageView1;
	}
	
	public void showNext() {
		// Toggles 0 to 1 and 1 to 0; the new index names the view being shown.
		index = (index == 0 ? 1 : 0);
		AppLogUtil.info("CallBgSwitcher","showNext, mIndex:" + index);
		
		// Each branch starts a fade on both views, then sets the final visibility, with the
		// incoming view VISIBLE and the outgoing one GONE.
		if(index == 0) {
			imageView1.startAnimation(fadeInAnimation);
			imageView1.setVisibility(View.VISIBLE);
			imageView2.startAnimation(fadeOutAnimation);
			imageView2.setVisibility(View.GONE);
		} else {
			imageView2.startAnimation(fadeInAnimation);
			imageView2.setVisibility(View.VISIBLE);
			imageView1.startAnimation(fadeOutAnimation);
			imageView1.setVisibility(View.GONE);
		}
		
	}
}
