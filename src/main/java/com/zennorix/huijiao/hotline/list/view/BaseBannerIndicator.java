/*
 * Frame view holding a row of page markers with one selected marker laid over it, leaving the
 * drawing to a subclass through three abstract hooks. setBannerItemCount rebuilds the row and
 * clears every child, so setIndicatorPosition must follow it to put the selected marker back on
 * top.
 */
package com.zennorix.huijiao.hotline.list.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class BaseBannerIndicator extends FrameLayout {

    private Context context;
    private ImageView selectedIndicator;


    public BaseBannerIndicator(Context context) {
        this(context, null);
    }

    public BaseBannerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        selectedIndicator = new ImageView(this.context);
        // This hook runs inside the superclass constructor before any subclass field is assigned,
        // so an implementation must not rely on its own fields.
        setSelectedIndicator(selectedIndicator);
    }

    public void setIndicatorPosition(int position) {
        // A view that already has a parent cannot be added again, so it is detached first.
        if (selectedIndicator.getParent() != null) {
            removeView(selectedIndicator);
        }

        FrameLayout.LayoutParams layoutParams = setSelectedIndicatorPosition(position);
        selectedIndicator.setLayoutParams(layoutParams);

        addView(selectedIndicator);
    }

    public void setBannerItemCount(int count) {
        // This removes the selected marker too; it stays off screen until the next
        // setIndicatorPosition call.
        removeAllViews();

        // With zero or one item the indicator is hidden but the row is still built and keeps its
        // space.
        if (count > 1) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.INVISIBLE);    //隐藏指示器
        }

        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(linearLayoutParams);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        setUnselectedIndicators(count, linearLayout);

        addView(linearLayout);
    }

    public abstract void setUnselectedIndicators(int count, LinearLayout linearLayout);

    public abstract void setSelectedIndicator(ImageView selectedIndicatorView);

    public abstract FrameLayout.LayoutParams setSelectedIndicatorPosition(int position);

}
