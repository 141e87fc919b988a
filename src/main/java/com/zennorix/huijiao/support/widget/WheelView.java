/*
 * Wraps the platform NumberPicker in an index-based wheel API. setAdapter turns the adapter's
 * strings into the picker's range 0..length-1 and its displayed labels. getCurrentItem and
 * setCurrentItem map straight to the picker value. The single value-change listener set in the
 * constructor passes each change to every listener added through addChangingListener.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling wheel of text items (a NumberPicker showing the adapter's strings); the current
 * item is an index into them.
 */
public class WheelView extends NumberPicker {

    public static class WheelAdapter {
        private final String[] data;

        public WheelAdapter(String[] data) {
            this.data = data;
        }

        public String[] getData() {
            return data;
        }
    }

    public interface OnWheelChangedListener {
        void onChanged(WheelView wheel, int oldValue, int newValue);
    }

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private WheelAdapter adapter;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Blocking focus from the picker's inner text field stops it being edited by keyboard, so
        // the value only changes by scrolling.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener(new OnValueChangeListener() {
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Iterating over a copy lets a listener add another listener during the callback
                // without a ConcurrentModificationException.
                for (OnWheelChangedListener l : new ArrayList<>(changingListeners)) {
                    l.onChanged(WheelView.this, oldVal, newVal);
                }
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        String[] data = adapter.getData();
        // Clearing the old labels first keeps the picker from indexing into a previous, shorter
        // array while the new range is applied.
        setDisplayedValues(null);
        setMinValue(0);
        // An empty array still gives the range 0..0 with no labels set, so the picker shows its
        // plain number 0.
        setMaxValue(Math.max(0, data.length - 1));
        if (data.length > 0) {
            setDisplayedValues(data);
        }
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setCurrentItem(int index) {
        setValue(index);
    }

    /**
     * Turns on or off the wrap from the last item back to the first and the reverse.
     */
    public void setCyclic(boolean cyclic) {
        setWrapSelectorWheel(cyclic);
    }

    /** The platform wheel scrolls with its own easing; the interpolator is not applied. */
    public void setInterpolator(Interpolator interpolator) {
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }
}
