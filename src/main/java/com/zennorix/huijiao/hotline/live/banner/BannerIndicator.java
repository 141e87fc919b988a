/*
 * Concrete banner indicator that draws one small oval dot per banner item in a horizontal row, and
 * a wider rectangle as the selected marker. The marker is placed over the row by a left margin
 * computed from the item position. All sizes are given in dp and converted to pixels for the
 * current display.
 */
package com.zennorix.huijiao.hotline.live.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zennorix.huijiao.activity.R;

public class BannerIndicator extends BaseBannerIndicator {
    /**
     * Kept here because the base class's context field is private.
     */
    private Context context;

    public BannerIndicator(Context context) {
        this(context, null);
    }

    public BannerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void setUnselectedIndicators(int bannerItemCount, LinearLayout linearLayout) {
        // One view per banner item, added at index i.
        for (int i = 0; i < bannerItemCount; i++) {
            ImageView unselectedIndicator = new ImageView(context);
            unselectedIndicator.setImageResource(R.drawable.banner_indicator_oval);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    dpToPx(context, 6),
                    dpToPx(context, 6));
            params.setMargins(dpToPx(context, 3), 0, dpToPx(context, 3), 0);
            unselectedIndicator.setLayoutParams(params);
            linearLayout.addView(unselectedIndicator, i);
        }
    }

    /**
     * The base constructor calls this before this subclass's context field is assigned, so it must
     * not use context.
     */
    @Override
    public void setSelectedIndicator(ImageView indicator) {
        indicator.setImageResource(R.drawable.banner_indicator_rectangle);
    }

    @Override
    public FrameLayout.LayoutParams setSelectedIndicatorPosition(int bannerItemPosition) {

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                dpToPx(context, 18),
                dpToPx(context, 6));
        // Steps by 12 dp per slot, matching the dots' 6 dp width plus 3 + 3 dp margins. Position 2
        // gives 3 + 12 * 2 = 27 dp, which lines up with the left edge of the third dot. The 18 dp
        // bar then covers that dot and runs into the next one. Each term is rounded to pixels
        // separately.
        params.leftMargin = dpToPx(context, 3) + (dpToPx(context, 6) + dpToPx(context, 6)) * bannerItemPosition;
        return params;
    }


    /**
     * Converts through the display density and rounds to the nearest whole pixel.
     */
    private int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
