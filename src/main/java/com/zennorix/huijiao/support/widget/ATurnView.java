/*
 * Abstract RelativeLayout base for an on/off control: subclasses implement setCheck and can report
 * changes to the one stored TurnCheckedListener.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class ATurnView extends RelativeLayout {
	public interface TurnCheckedListener {
		public void onTurnChanged(boolean isOn);
	}

	protected TurnCheckedListener listener;

	/**
	 * The base class never calls listener itself; whether setCheck notifies it is up to each
	 * subclass.
	 */
	public abstract void setCheck(boolean on);

	public void setOnTurnCheckedListener(TurnCheckedListener l) {
		// Replaces any earlier listener; passing null clears it.
		listener = l;
	}

	public ATurnView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ATurnView(Context context) {
		super(context);
	}

	public ATurnView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
