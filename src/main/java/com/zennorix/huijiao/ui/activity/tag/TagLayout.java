/*
 * Flips a tag row between its add and delete faces with a two-half 3D rotation of the item_layout
 * child. A rotate call records which of view_delete and view_add is showing and turns item_layout
 * from 0 to 90 degrees. FlipEndListener then posts FlipBackRunnable, which swaps the faces'
 * visibility and turns item_layout from -90 back to 0. The chosen faces sit in fields that the
 * listener reads when the first half ends.
 */
package com.zennorix.huijiao.ui.activity.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.networkold.DisplayUtil;
import com.zennorix.huijiao.ui.activity.animation.Rotate3dAnimation;

/**
 * 添加和删除Tag的自定义Layout
 * @ClassName: TagLayout
 */
public class TagLayout extends RelativeLayout {
	View visibleView;
	View hiddenView;
	View itemLayout;

	public TagLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 执行3d反转效果
	 */
	public void rotate() {
		View vDelete = findViewById(R.id.view_delete);
		View vAdd = findViewById(R.id.view_add);
		
		// Any face that is not VISIBLE counts as the hidden one, so each call flips from the
		// current face to the other.
		if(vDelete.getVisibility()==VISIBLE){
			visibleView=vDelete;
			hiddenView=vAdd;
		}else{
			visibleView=vAdd;
			hiddenView=vDelete;
		}
		
		itemLayout = findViewById(R.id.item_layout);
		runRotation(0, 90);
	}
	/**
	 * 翻转到添加状态
	 */
	public void rotate2Add(){
		View vDelete = findViewById(R.id.view_delete);
		View vAdd = findViewById(R.id.view_add);
		
		// Flips only when the delete face is showing; otherwise the row is already in the add
		// state and nothing runs.
		if(vDelete.getVisibility()==VISIBLE){
			visibleView=vDelete;
			hiddenView=vAdd;
		}else{
			return;
		}
		
		itemLayout = findViewById(R.id.item_layout);
		runRotation(0, 90);
	}
	
	/**
	 * 翻转到删除状态
	 */
	public void rotate2Delete(){
		View vDelete = findViewById(R.id.view_delete);
		View vAdd = findViewById(R.id.view_add);
		
		// Mirror of rotate2Add: returns early when the delete face is already visible.
		if(vDelete.getVisibility()==VISIBLE){
			return;
		}else{
			visibleView=vAdd;
			hiddenView=vDelete;
		}
		
		itemLayout = findViewById(R.id.item_layout);
		runRotation(0, 90);
	}
	
	
	private void runRotation(float fromDegree, float toDegree) {
		
		// The pivot is item_layout's center, read at call time, and the depth is half the display
		// width from DisplayUtil.
		float centerX = itemLayout.getWidth() / 2.0f;
		float centerY = itemLayout.getHeight() / 2.0f;
		float depthZ = DisplayUtil.getDisWidth()/2;
		Rotate3dAnimation rotation = new Rotate3dAnimation(
				fromDegree, toDegree, centerX, centerY, depthZ, true);
		rotation.setDuration(500);
		// Fill-after holds item_layout at 90 degrees, edge-on, until the second half starts its
		// own animation.
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new FlipEndListener());
		itemLayout.startAnimation(rotation);
	}

	/**
	 * This class listens for the end of the first half of the animation. It
	 * then posts a new action that effectively swaps the views when the
	 * container is rotated 90 degrees and thus invisible.
	 */
	private final class FlipEndListener implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation animation) {
			itemLayout.post(new FlipBackRunnable(visibleView, hiddenView));
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}

	/**
	 * This class is responsible for swapping the views and start the second
	 * half of the animation.
	 */
	private final class FlipBackRunnable implements Runnable {

		private View frontView;
		private View backView;

		public FlipBackRunnable(View first, View last) {
			this.frontView = first;
			this.backView = last;
		}

		public void run() {

			// Visibility is swapped while the layout is edge-on, then the decelerating -90 to 0
			// turn brings the new face in; the whole flip takes 500 + 500 ms.
			float centerX = itemLayout.getWidth() / 2.0f;
			float centerY = itemLayout.getHeight() / 2.0f;
			frontView.setVisibility(View.GONE);
			backView.setVisibility(View.VISIBLE);

			// Create a new 3D rotation with the supplied parameter
			float depthZ = DisplayUtil.getDisWidth()/2;
			Rotate3dAnimation rotation = new Rotate3dAnimation(-90, 0,
					centerX, centerY, depthZ, false);
			rotation.setDuration(500);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());
			itemLayout.startAnimation(rotation);
		}
	}

}
