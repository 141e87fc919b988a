/*
 * Shows an integer as a row of image views, one drawable per digit. DigitDrawables turns the
 * number into a list of drawables through parseNumber, and setNumber puts them in order into the
 * first image views and hides the rest. Image views are created for maxDigit digits and are only
 * ever added, never removed. setMaxDigit and setNumberIds pass their settings on to the same
 * DigitDrawables that setNumber reads.
 */
package com.zennorix.huijiao.hotline.videoroom.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class NumberView extends LinearLayout {

    /**
     * The default of 4 means four image views exist once the constructor finishes.
     */
    private int maxDigit = 4;
    private List<ImageView> imageViews;
    private DigitDrawables digitDrawables;

    public NumberView(Context context) {
        this(context, null);
    }

    public NumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        digitDrawables = new DigitDrawables(getContext());
        digitDrawables.setMaxDigit(maxDigit);
        imageViews = new ArrayList<>();
        initViews();
    }

    private void initViews() {
        addImageViews(maxDigit);
    }

    private void addImageViews(int n) {
        for (int i = 0; i < n; i++) {
            ImageView imageView = new ImageView(getContext());
            imageViews.add(imageView);
            addView(imageView);
            // addView with no params has already given the view the layout's default params, so
            // getLayoutParams is not null here; the sizes set on it take effect at the next layout
            // pass.
            ViewGroup.LayoutParams param = imageView.getLayoutParams();
            param.height = LayoutParams.WRAP_CONTENT;
            param.width= LayoutParams.WRAP_CONTENT;
        }
    }

    public void setMaxDigit(int maxDigit) {
        this.maxDigit = maxDigit;
        digitDrawables.setMaxDigit(maxDigit);
        // Lowering maxDigit keeps the extra views, and setNumber hides whichever ones fall past
        // the drawable count. Example: with 4 views, setting 6 adds 2, and setting 3 afterwards
        // adds none.
        if (maxDigit > imageViews.size()) {
            addImageViews(maxDigit - imageViews.size());
        }
    }

    public void setNumber(int i) {
        List<Drawable> drawables = digitDrawables.parseNumber(i);
        int n = 0;
        // The n-th drawable goes into the n-th view, and n carries over into the hiding loop
        // below.
        for (; n < drawables.size(); n++) {
            imageViews.get(n).setImageDrawable(drawables.get(n));
            imageViews.get(n).setVisibility(View.VISIBLE);
        }
        // Hide the image views not needed for this number
        for (; n < imageViews.size(); n++) {
            imageViews.get(n).setVisibility(View.GONE);
        }
    }

    public void setNumberIds(int[] numbers) {
        digitDrawables.setNumberIds(numbers);
    }

}
