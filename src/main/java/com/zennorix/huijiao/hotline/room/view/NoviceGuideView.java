/*
 * Shows a first-use guide overlay inflated from a layout holding two guide panels and a next
 * button. The two-argument constructor inflates the layout into this view, and onFinishInflate
 * then looks up the children and wires the listeners, so the view is only complete when inflated
 * from XML; the one-argument constructor inflates nothing. A button click, a touch on the view, or
 * a touch reaching onTouchEvent all call advanceStep, which hides the overlay.
 */
package com.zennorix.huijiao.hotline.room.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zennorix.huijiao.activity.R;

import java.util.Vector;

/**
 * 首次开麦的新手引导
 *
 */
public class NoviceGuideView extends LinearLayout implements
		View.OnTouchListener {

	private Vector<View> guideViews = new Vector<View>();
	private LinearLayout horizontalGuide;
	private LinearLayout verticalGuide;
	private Button nextButton;
	/**
	 * Number of advances so far; starts at 0.
	 */
	private int step = 0;

	public NoviceGuideView(Context context) {
		super(context);
	}

	public NoviceGuideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateGuide();
	}

	private void inflateGuide() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.layout_novice_guide, this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setupViews();
	}

	private void setupViews() {
		bindViews();
		setupNextButton();
	}

	private void bindViews() {
		horizontalGuide = (LinearLayout) findViewById(R.id.guideH);
		verticalGuide = (LinearLayout) findViewById(R.id.guideV);
		guideViews.add(verticalGuide);
		guideViews.add(horizontalGuide);
		nextButton = (Button) findViewById(R.id.nextBtn);
		setOnTouchListener(this);
	}

	private void setupNextButton() {
		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				advanceStep();
			}
		});
	}

	/**
	 * Returning true consumes the touch, so on an enabled view the event does not go on to
	 * onTouchEvent.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		advanceStep();
		return true;
	}

	/**
	 * The first call moves step from 0 to 1, which meets step >= 1 and sets the view GONE; later
	 * calls land in the same branch.
	 */
	private void advanceStep() {
		step++;
		if (step >= 1) {
			setVisibility(View.GONE);
		} else if (step == 0) {
			nextButton.setText("我知道了");
		} else {
			nextButton.setText("下一步");
		}
	}

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        advanceStep();
        return super.onTouchEvent(event);
    }
}
