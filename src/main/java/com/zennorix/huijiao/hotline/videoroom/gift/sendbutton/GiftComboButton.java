/*
 * A vertical two-line label button: initView inflates a layout holding two text views, finds them
 * by id, then applies text, pixel text size and a shared color list from the view's styled
 * attributes. setEnabled passes the enabled flag to both text views before the layout itself, so
 * state-dependent text colors follow the button. All four constructors go through initView. The
 * one-argument form passes null attributes, which skips the attribute loop and leaves the inflated
 * defaults.
 */
package com.zennorix.huijiao.hotline.videoroom.gift.sendbutton;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;

public class GiftComboButton extends LinearLayout {

    protected TextView topText;
    protected TextView bottomText;

    public GiftComboButton(Context context) {
        super(context);
        initView(context, null);
    }

    public GiftComboButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public GiftComboButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @TargetApi(21)
    public GiftComboButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.view_gift_combo_button, this);
        topText = ((TextView) findViewById(R.id.tv_top));
        bottomText = ((TextView) findViewById(R.id.tv_bottom));
        if (attrs != null) {
            // getIndexCount and getIndex visit only the attributes actually set in XML or a style,
            // so unset ones keep the inflated layout's values instead of being overwritten with
            // defaults.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GiftComboButton);
            final int N = typedArray.getIndexCount();

            // Indices into R.styleable.GiftComboButton
            for (int i = 0; i < N; i++) {
                int index = typedArray.getIndex(i);
                if (index == 3) {
                    topText.setText(typedArray.getText(index));
                } else if (index == 4) {
                    // The size is read as raw pixels and applied with COMPLEX_UNIT_PX so it is not
                    // scaled a second time; a dimension that cannot be read would give 0.
                    topText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            typedArray.getDimensionPixelSize(
                                    index,
                                    0));
                } else if (index == 1) {
                    bottomText.setText(typedArray.getText(index));
                } else if (index == 2) {
                    bottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            typedArray.getDimensionPixelSize(
                                    index,
                                    0));
                } else if (index == 0) {
                    // One color list goes to both lines, so they change color together when the
                    // enabled state changes.
                    ColorStateList textColor = typedArray.getColorStateList(
                            index);
                    topText.setTextColor(textColor);
                    bottomText.setTextColor(textColor);
                }
            }

            // Recycling hands the TypedArray back for reuse, so it must not be read after this.
            typedArray.recycle();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Covers calls made before initView has found the two text views, which would otherwise
        // throw a NullPointerException.
        if (topText != null && bottomText != null) {
            topText.setEnabled(enabled);
            bottomText.setEnabled(enabled);
        }
        super.setEnabled(enabled);
    }
}
