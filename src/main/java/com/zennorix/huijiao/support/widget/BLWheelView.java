package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A WheelView fed with a string array, telling one listener the new index on each change.
 */
public class BLWheelView extends WheelView {

    public interface OnChangeListener {
        void onChanged(BLWheelView view, int currentIndex);
    }

    public BLWheelView(Context context) {
        this(context, null);
    }

    public BLWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(String[] data) {
        setAdapter(new WheelAdapter(data));
    }

    /** The text of the current item, or null when the wheel is empty. */
    public String getCurrentValue() {
        String[] data = getAdapter() == null ? null : getAdapter().getData();
        return data == null || data.length == 0 ? null : data[getCurrentItem()];
    }

    public void setChangeListener(final OnChangeListener listener) {
        addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                listener.onChanged(BLWheelView.this, newValue);
            }
        });
    }
}
