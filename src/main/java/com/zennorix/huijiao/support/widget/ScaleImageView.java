/*
 * Gives an image a press effect. A touch down shrinks it to 95% around its centre over 100 ms and
 * holds it there, and a release or cancel scales it back to full size. onTouchEvent only posts
 * message 3 or 4 to a handler, which starts the matching lazily built animation. The event still
 * goes on to ImageView, so clicks keep working.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

public class ScaleImageView extends ImageView {

	private ScaleAnimation downAnimation;
	private ScaleAnimation upAnimation;
	
	private int centerX = 0;
	private int centerY = 0;
	
	
	public ScaleImageView(Context context) {
		super(context);
	}
	
	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The centre is recorded on every measure but only read when an animation is first built,
        // so later size changes don't move the pivot of a cached animation.
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			handler.sendEmptyMessage(3);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			handler.sendEmptyMessage(4);
			break;
		}
		return super.onTouchEvent(event);
	}
	
	private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 3:
				ScaleImageView.this.startAnimation(getDownAnimation());
				break;
			case 4:
				ScaleImageView.this.startAnimation(getUpAnimation());
				break;
			}
		}
	};
	
	private ScaleAnimation getDownAnimation(){
		if(downAnimation == null){
			downAnimation = new ScaleAnimation(1.0f, 0.95f,1.0f, 0.95f, centerX, centerY);
			downAnimation.setDuration(100);
			// fillAfter keeps the 0.95 scale after the 100 ms run, so the image stays pressed
			// until the up animation replaces it.
			downAnimation.setFillAfter(true);
			downAnimation.setRepeatCount(0);
		}
		return downAnimation;
	}
	private ScaleAnimation getUpAnimation(){
		if(upAnimation == null){
			upAnimation = new ScaleAnimation(0.95f, 1.0f,0.95f, 1.0f, centerX, centerY);
		}
		upAnimation.setDuration(100);
		upAnimation.setFillAfter(true);
		upAnimation.setRepeatCount(0);
		return upAnimation;
	}
}
