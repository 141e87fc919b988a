/*
 * The constructor creates all ITEM_COUNT items at once, hidden and with equal weight. Callers fill
 * a slot with setFunction and reveal it with setItemVisibility, using indexes 0 to ITEM_COUNT-1.
 * Each item's selected flag lives on its TextView, so a tap, setSelected and the state reported to
 * the listener all read and write the same value. show does not notify the listener.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorix.huijiao.dialog.FunctionDialogListener;

/**
 * The in-call function panel: up to ITEM_COUNT items (icon over name), hidden until set visible.
 * A tap flips the item's selected state and tells the listener the item, its name and its new
 * state; dismiss hides the panel and tells the listener.
 */
public class CallFunctionView extends LinearLayout {

    static final int ITEM_COUNT = 5;

    /**
     * This is a fixed-size array, so an index outside 0 to 4 in the setters throws
     * ArrayIndexOutOfBoundsException.
     */
    private final TextView[] items = new TextView[ITEM_COUNT];
    private FunctionDialogListener listener;

    public CallFunctionView(Context context) {
        this(context, null);
    }

    public CallFunctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < ITEM_COUNT; i++) {
            final int index = i;
            final TextView item = new TextView(context);
            item.setGravity(Gravity.CENTER);
            item.setTextColor(Color.WHITE);
            item.setPadding(pad, pad, pad, pad);
            // Unused slots stay GONE and take no room, and the visible items split the width
            // equally.
            item.setVisibility(GONE);
            item.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // The flip happens before the listener call, so the listener receives the new
                    // state; with no listener the flip still happens.
                    item.setSelected(!item.isSelected());
                    if (listener != null) {
                        // The name passed is the item's current text, as last set by setFunction.
                        listener.onFunctionClicked(index, item.getText().toString(), item.isSelected());
                    }
                }
            });
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            items[i] = item;
        }
    }

    public void setFunction(int index, int iconRes, String name) {
        // The icon is the top drawable, so it sits above the name.
        items[index].setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        items[index].setText(name);
    }

    public void setItemVisibility(int index, int visibility) {
        items[index].setVisibility(visibility);
    }

    public void setSelected(int index, boolean selected) {
        // This changes one item's state without calling the listener, unlike a tap.
        items[index].setSelected(selected);
    }

    public void setFunctionListener(FunctionDialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void dismiss() {
        setVisibility(GONE);
        // The listener is told on every dismiss, even if the panel was already hidden.
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
