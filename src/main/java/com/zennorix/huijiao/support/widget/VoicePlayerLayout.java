/*
 * Draws a rounded seek bar for one audio resource, turning both the player's callbacks and the
 * user's touches into one clamped progress value. The player center sends progress through
 * onProgress and resets the bar through onStop. A horizontal drag on the thumb moves progress
 * locally and calls seekTo when the finger lifts. Every progress change requests a layout, and
 * onLayout places the fill and the thumb from that value. When progress crosses one half, the info
 * panel slides to the other side, and initProgress snaps it there without animation.
 */
package com.zennorix.huijiao.support.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.service.VoicePlayerCenter;
import com.zennorix.huijiao.utils.LogUtil;

public class VoicePlayerLayout extends RelativeLayout implements
		VoicePlayerCenter.VoicePlayListener {

	private View seekBg;
	private View seekProgress;
	private View seekThumb;
	private View seekThumbIcon;

	/**
	 * Fraction of the track from 0 to 1, kept clamped by storeProgress and read by onLayout.
	 */
	private float progress = 0;
	private float downX;
	private float downY;
	private static final int DRAG_NO = 0;
	private static final int DRAG_HORIZONTAL = 1;
	private static final int DRAG_VERTICAL = 2;

	/**
	 * Distances in pixels that a move must exceed before the gesture gets a mode. The vertical
	 * test runs first, so a move past both limits counts as vertical.
	 */
	private int verticalTouchSlop = 5;
	private int horizontalTouchSlop = 3;
	/**
	 * Holds one of the DRAG_ constants and is reset at each down, up or cancel. While it is
	 * DRAG_HORIZONTAL, onProgress ignores player updates.
	 */
	private int dragMode;
	private boolean downOnThumb = false;

	private GradientDrawable seekBgDrawable;
	private GradientDrawable seekProgressDrawable;
	private GradientDrawable thumbNormalDrawable;
	private GradientDrawable thumbPressedDrawable;

	private StateListDrawable thumbStateDrawable;
	private View playerInfoLayout;

	/**
	 * True while alignThumbRight has the info panel anchored to the right edge. The animations use
	 * it to pick their direction.
	 */
	private boolean thumbOnLeft = true;
	private int thumbMargin = 38;
	private TextView timeView;
	private TextView numView;
	private long animDuration = 300;// ms
	/**
	 * Left edge of the thumb at ACTION_DOWN. Each drag position is this value plus the finger's
	 * total offset since the down.
	 */
	private float thumbStartLeft = 0;
	/**
	 * The click and drag-release paths treat an empty value and null alike as no resource.
	 */
	private String playRes = "";

	public VoicePlayerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public VoicePlayerLayout(Context context) {
		this(context, null);
	}

	public VoicePlayerLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Sets progress with no animation. At one half or above, the info panel is anchored left;
	 * below one half, it is anchored right. Clearing the selected state shows the thumb as not
	 * playing.
	 */
	public void initProgress(float progress) {
		storeProgress(progress);
		if (progress >= 0.5) {
			alignThumbLeft();
		} else {
			alignThumbRight();
		}
		seekThumbIcon.setSelected(false);
		requestLayout();
	}

	private void alignThumbLeft() {
		// Dropping any held translation keeps an old animation from offsetting the new anchoring.
		playerInfoLayout.clearAnimation();
		LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		thumbOnLeft = false;
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.leftMargin = thumbMargin;
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		playerInfoLayout.setLayoutParams(layoutParams);
	}

	private void alignThumbRight() {
		playerInfoLayout.clearAnimation();
		LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		thumbOnLeft = true;
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.rightMargin = thumbMargin;
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		playerInfoLayout.setLayoutParams(layoutParams);
	}

	private void storeProgress(float progress) {
		// For example, 1.3 becomes 1.0 and -0.2 becomes 0.
		this.progress = Math.max(0.0f, Math.min(1.0f, progress));
		requestLayout();
	}

	public void setProgress(float progress) {
		// The old value is read before storeProgress overwrites it, because the direction of the
		// crossing decides the animation. A move that stays on one side of one half animates
		// nothing.
		float old = this.progress;
		if (old < 0.5 && progress >= 0.5) {
			animateThumbForward();
		} else if (old >= 0.5 && progress < 0.5) {
			animateThumbBackward();
		}
		storeProgress(progress);
	}

	private void animateThumbForward() {
		// Distance between the panel's two anchored positions. For example, width 600, margin 38
		// and panel width 200 give 324 pixels.
		int progressWidth = getWidth() - thumbMargin * 2
				- playerInfoLayout.getWidth();
		// A panel anchored right slides left by that distance, and fillAfter holds it there. A
		// panel anchored left is first drawn shifted right and then slides back to its anchor.
		if (thumbOnLeft) {
			TranslateAnimation anim = new TranslateAnimation(0, -progressWidth,
					0, 0);
			anim.setDuration(animDuration);
			anim.setFillBefore(true);
			anim.setFillAfter(true);
			playerInfoLayout.startAnimation(anim);
		} else {
			TranslateAnimation anim = new TranslateAnimation(progressWidth, 0,
					0, 0);
			anim.setDuration(animDuration);
			anim.setFillBefore(true);
			anim.setFillAfter(true);
			playerInfoLayout.startAnimation(anim);
		}
	}

	private void animateThumbBackward() {
		int progressWidth = getWidth() - thumbMargin * 2
				- playerInfoLayout.getWidth();
		// Mirrors animateThumbForward: a right-anchored panel slides from the left position back
		// to its anchor, and a left-anchored one slides out to the right position.
		if (thumbOnLeft) {
			TranslateAnimation anim = new TranslateAnimation(-progressWidth, 0,
					0, 0);
			anim.setDuration(animDuration);
			anim.setFillBefore(true);
			anim.setFillAfter(true);
			playerInfoLayout.startAnimation(anim);
		} else {
			TranslateAnimation anim = new TranslateAnimation(0, progressWidth,
					0, 0);
			anim.setDuration(animDuration);
			anim.setFillBefore(true);
			anim.setFillAfter(true);
			playerInfoLayout.startAnimation(anim);
		}
	}

	public float getProgress() {
		return progress;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		seekBg = findViewById(R.id.seek_bg);
		seekProgress = findViewById(R.id.seek_pg);
		seekThumb = findViewById(R.id.seek_thumb);
		// Clicks arrive only through events that onTouchEvent forwards to the thumb. The icon's
		// selected state is the playing flag: when selected, a click pauses; otherwise a non-empty
		// playRes starts playback, and an empty one shows a toast saying the playback address is
		// empty.
		seekThumb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtil.i("VoicePlayerLayout", "onClick");
				if (seekThumbIcon.isSelected()) {
					seekThumbIcon.setSelected(false);
					VoicePlayerCenter.pause(playRes);
				} else {
					if (playRes != null && !"".equals(playRes)) {
						VoicePlayerCenter.start(playRes);
						seekThumbIcon.setSelected(true);
					} else {
						Toast.makeText(getContext(), "播放地址为空",
								Toast.LENGTH_LONG).show();
					}

				}
			}
		});
		seekThumbIcon = findViewById(R.id.seek_thumb_icon);
		playerInfoLayout = findViewById(R.id.player_info_layout);

		timeView = (TextView) findViewById(R.id.player_content_time);
		numView = (TextView) findViewById(R.id.player_content_num);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		LogUtil.i("VoicePlayerLayout", "onWindowVisibilityChanged");
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = MotionEventCompat.getActionMasked(ev);
		// Claiming down and move events sends the gesture to this layout's onTouchEvent instead of
		// its children, which is why the thumb receives its events by hand below.
		return !(action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float x = event.getX();
		float y = event.getY();
		boolean isOnThumb = false;
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			dragMode = DRAG_NO;
			downX = x;
			downY = y;
			thumbStartLeft = seekThumb.getLeft();
			// Turns the local touch point into screen coordinates for the hit test. Returning
			// false for a touch off the thumb means this view gets none of the rest of the
			// gesture.
			downOnThumb = isPointInView(seekThumb, (int) x, (int) y);
			LogUtil.i("VoicePlayerLayout", "ACTION_DOWN mDownThumb:"
					+ downOnThumb);
			if (downOnThumb) {
				// Forwarding the down gives the thumb its pressed state and lets it detect a click
				// later.
				seekThumb.onTouchEvent(event);
			}
			return downOnThumb;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			LogUtil.i("VoicePlayerLayout", "ACTION_UP");
			if (downOnThumb) {
				if (dragMode == DRAG_HORIZONTAL) {
					// A horizontal drag reaches the thumb as a cancel, so the thumb drops its
					// pressed state without firing the click listener.
					event.setAction(MotionEvent.ACTION_CANCEL);
				}
				seekThumb.onTouchEvent(event);
			}
			if (downOnThumb && dragMode == DRAG_HORIZONTAL) {
				// Uses the same mapping as the move branch. For example, width 500, thumb 100,
				// start left 100, downX 150 and x 310 give 260 out of 400, so 0.65 goes to seekTo.
				int maxWidth = getWidth() - seekThumb.getWidth();
				float old = thumbStartLeft;
				int targetWidth = (int) (x - downX + old);
				targetWidth = Math.max(targetWidth, 0);
				targetWidth = Math.min(targetWidth, maxWidth);
				float progress = (float) targetWidth
						/ (getWidth() - seekThumb.getWidth());
				if (playRes != null && !"".equals(playRes)) {
					VoicePlayerCenter.seekTo(playRes, progress);
				} else {
					// With no resource, the bar snaps back to zero instead of keeping the dragged
					// position.
					initProgress(0);
					Toast.makeText(getContext(), "播放地址为空", Toast.LENGTH_LONG)
							.show();
				}
			}
			dragMode = DRAG_NO;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = Math.abs(event.getY() - downY);
			float dx = Math.abs(event.getX() - downX);
			if (dragMode == DRAG_NO) {
				// Only the first move past a limit sets the mode; later moves reuse it.
				if (Math.abs(dy) > verticalTouchSlop) {
					dragMode = DRAG_VERTICAL;
				} else if (Math.abs(dx) > horizontalTouchSlop) {
					dragMode = DRAG_HORIZONTAL;
				}
				if (downOnThumb && dragMode == DRAG_HORIZONTAL) {
					// Keeps ancestors such as scrolling containers from taking the gesture once a
					// thumb drag has begun.
					requestDisallowInterceptTouchEvent(true);
					seekThumb.onTouchEvent(event);
					isOnThumb = true;
				} else {
					isOnThumb = super.onTouchEvent(event);
				}
				return isOnThumb;
			} else if (dragMode == DRAG_HORIZONTAL) {
				if (downOnThumb) {
					requestDisallowInterceptTouchEvent(true);
					int maxWidth = getWidth() - seekThumb.getWidth();
					float old = seekThumb.getLeft();
					old = thumbStartLeft;
					int targetWidth = (int) (x - downX + old);
					targetWidth = Math.max(targetWidth, 0);
					targetWidth = Math.min(targetWidth, maxWidth);
					isOnThumb = true;
					// setProgress stores the clamped value, which makes onLayout move the thumb.
					// It also runs the panel animation if this move crossed one half.
					setProgress((float) targetWidth
							/ (getWidth() - seekThumb.getWidth()));
					seekThumb.onTouchEvent(event);
				}
			} else if (dragMode == DRAG_VERTICAL) {
				// A vertical gesture cancels the thumb's press. If the gesture began on the thumb,
				// returning false gives it up.
				event.setAction(MotionEvent.ACTION_CANCEL);
				seekThumb.onTouchEvent(event);
				isOnThumb = (downOnThumb ? false : super.onTouchEvent(event));
				return isOnThumb;
			}
			break;
		}
		return downOnThumb;
	}

	private boolean isPointInView(View v, int x, int y) {
		int[] l = new int[2];
		v.getLocationOnScreen(l);
		int[] vp = new int[2];
		this.getLocationOnScreen(vp);
		// Right and bottom edges are exclusive, so a point on v's right or bottom edge counts as
		// outside.
		x = vp[0] + x;
		y = vp[1] + y;
		return x >= l[0] && x < l[0] + v.getWidth() && y >= l[1]
				&& y < l[1] + v.getHeight();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// super places all children first. The fill and the thumb are then laid out again from
		// progress, replacing their RelativeLayout positions.
		super.onLayout(changed, l, t, r, b);
		int maxWidth = getWidth() - seekThumb.getWidth();
		// For example, width 500, thumb 100 and progress 0.25 give 100, so the fill spans 0 to 200
		// and the thumb 100 to 200. The fill always ends at the thumb's right edge.
		int targetWidth = (int) (maxWidth * progress);
		LogUtil.i("VoicePlayerLayout", "onLayout " + progress + "/" + targetWidth);
		seekProgress.layout(0, 0, targetWidth + seekThumb.getWidth(),
				getMeasuredHeight());
		seekThumb.layout(targetWidth, 0, targetWidth + seekThumb.getWidth(),
				getMeasuredHeight());
	}

	@Override
	public void setBackgroundColor(int color) {
		if (seekBgDrawable == null) {
			int conner = getResources().getDimensionPixelSize(
					R.dimen.voice_player_layout_conner_radius);
			seekBgDrawable = new GradientDrawable();
			seekBgDrawable.setColor(color);
			seekBgDrawable.setShape(GradientDrawable.RECTANGLE);
			seekBgDrawable.setCornerRadius(conner);
			seekBg.setBackgroundDrawable(seekBgDrawable);
		} else {
			seekBgDrawable.setColor(color);
		}
	}

	/**
	 * Works like setBackgroundColor, but for the progress fill.
	 */
	public void setProgressColor(int color) {
		if (seekProgressDrawable == null) {
			int conner = getResources().getDimensionPixelSize(
					R.dimen.voice_player_layout_conner_radius);
			seekProgressDrawable = new GradientDrawable();
			seekProgressDrawable.setColor(color);
			seekProgressDrawable.setShape(GradientDrawable.RECTANGLE);
			seekProgressDrawable.setCornerRadius(conner);
			seekProgress.setBackgroundDrawable(seekProgressDrawable);
		} else {
			seekProgressDrawable.setColor(color);
		}
	}

	/**
	 * Both drawables are built once and only recolored later. The state list that holds them is
	 * attached to the icon on the first call only.
	 */
	public void setThumbColor(int normColor, int pressedColor) {
		int conner = getResources().getDimensionPixelSize(
				R.dimen.voice_player_thumb_conner_radius);
		if (thumbNormalDrawable == null) {
			thumbNormalDrawable = new GradientDrawable();
			thumbNormalDrawable.setColor(normColor);
			thumbNormalDrawable.setShape(GradientDrawable.RECTANGLE);
			thumbNormalDrawable.setCornerRadius(conner);
		} else {
			thumbNormalDrawable.setColor(normColor);
		}
		if (thumbPressedDrawable == null) {
			thumbPressedDrawable = new GradientDrawable();
			thumbPressedDrawable.setColor(pressedColor);
			thumbPressedDrawable.setShape(GradientDrawable.RECTANGLE);
			thumbPressedDrawable.setCornerRadius(conner);
		} else {
			thumbPressedDrawable.setColor(pressedColor);
		}

		if (thumbStateDrawable == null) {
			thumbStateDrawable = new StateListDrawable();
			// The empty state set matches every state, and a StateListDrawable uses its first
			// matching entry, so the pressed entry must come first.
			thumbStateDrawable.addState(new int[] { android.R.attr.state_pressed },
					thumbPressedDrawable);
			thumbStateDrawable.addState(new int[] {}, thumbNormalDrawable);
			seekThumbIcon.setBackgroundDrawable(thumbStateDrawable);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		LogUtil.i("VoicePlayerLayout", "onAttachedToWindow");
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		LogUtil.i("VoicePlayerLayout", "onDetachedFromWindow");
		// Stops player callbacks from reaching a detached view.
		VoicePlayerCenter.unregist(this);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		LogUtil.i("VoicePlayerLayout", "onVisibilityChanged " + visibility);
	}

	public void setPlayRes(String playRes) {
		LogUtil.i("VoicePlayerLayout", "setPlayRes " + playRes);
		this.playRes = playRes;
	}

	public String getPlayRes() {
		LogUtil.i("VoicePlayerLayout", "getPlayRes " + playRes);
		return playRes;
	}
	
	public void setPlayNum(int num) {
		numView.setText(String.valueOf(num));
	}

	@Override
	public String getControlRes() {
		LogUtil.i("VoicePlayerLayout", "getControlRes " + playRes);
		return playRes;
	}

	@Override
	public void onProgress(float progress) {
		LogUtil.i("VoicePlayerLayout", "onProgress " + progress);
		// During a horizontal drag the finger sets the position, so player updates are skipped.
		if (dragMode != DRAG_HORIZONTAL) {
			setProgress(progress);
		}
	}

	@Override
	public void onStop() {
		LogUtil.i("VoicePlayerLayout", "onStop ");
		// Resets the bar to the start, snaps the panel and shows the thumb as not playing.
		initProgress(0);
	}
}
