/*
 * Adds a 16dp grey circle to an EditText as its right compound drawable. The circle appears only
 * while there is text and a smart-icon listener is set, and lifting a finger over it runs that
 * listener instead of the normal touch handling. The text watcher and the listener setter both
 * call updateIcon, which keeps the icon in step with both conditions.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * A search box with an icon at its right end while it holds text; tapping the icon runs the
 * smart-icon listener (by default: clear the text).
 */
public class EasyClearEditText extends EditText {

    public interface SmartIconClickListener {
        void onSmartIconClick(EasyClearEditText editText);
    }

    /**
     * Shared default listener that empties the field; the empty text then hides the icon through
     * the text watcher.
     */
    private static final SmartIconClickListener CLEAR = new SmartIconClickListener() {
        public void onSmartIconClick(EasyClearEditText editText) {
            editText.setText("");
        }
    };

    public static SmartIconClickListener getDefaultSmartIconClickListener() {
        return CLEAR;
    }

    private final Drawable icon;
    private SmartIconClickListener smartIconClickListener;

    public EasyClearEditText(Context context) {
        this(context, null);
    }

    public EasyClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable clear = new GradientDrawable();
        clear.setShape(GradientDrawable.OVAL);
        clear.setColor(Color.GRAY);
        // Converts 16dp to pixels, so at density 2 the oval is 32 by 32 px. The bounds must be set
        // because setCompoundDrawables draws with the drawable's own bounds.
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        clear.setSize(size, size);
        clear.setBounds(0, 0, size, size);
        icon = clear;
        addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                updateIcon();
            }
        });
    }

    public void setSmartIconClickListener(SmartIconClickListener listener) {
        smartIconClickListener = listener;
        updateIcon();
    }

    private void updateIcon() {
        Drawable[] d = getCompoundDrawables();
        boolean show = smartIconClickListener != null && length() > 0;
        // Keeps the left, top and bottom drawables and swaps only the right one.
        setCompoundDrawables(d[0], d[1], show ? icon : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Compares by identity with icon, so a right drawable set elsewhere is not taken for it.
        // The hit zone starts at width minus right padding minus icon width: with width 300,
        // padding 10 and a 32 px icon, any x of 258 or more counts. Only ACTION_UP is taken;
        // earlier events still reach the EditText.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == icon
                && event.getX() >= getWidth() - getPaddingRight() - icon.getBounds().width()) {
            smartIconClickListener.onSmartIconClick(this);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
