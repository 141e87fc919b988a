/*
 * Draws a banner page indicator as a row of small round dots with a wider bar marking the current
 * page. The base class calls three hooks: one builds the dots into a horizontal row, one sets the
 * bar's image, and one returns frame params whose left margin lines the bar up with a dot. Every
 * size is given in dp and converted with the screen density.
 */
package com.zennorix.huijiao.hotline.list.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zennorix.huijiao.activity.R;

public class BannerIndicator extends BaseBannerIndicator{

    private Context context;

    public BannerIndicator(Context context) {
        this(context,null);
    }

    public BannerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void setUnselectedIndicators(int count, LinearLayout linearLayout) {
        for (int i = 0; i < count; i++) {
            ImageView unselectedIndicatorView = new ImageView(context);
            unselectedIndicatorView.setImageResource(R.drawable.banner_indicator_oval);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dpToPx(context, 2F), dpToPx(context, 2F));

            // Only dots before the last get the 6dp right gap, so nothing trails the final dot.
            if (i < count - 1) {
                layoutParams.setMargins(0, 0, dpToPx(context, 6F), 0);
            }
            unselectedIndicatorView.setLayoutParams(layoutParams);
            linearLayout.addView(unselectedIndicatorView, i);
        }
    }

    @Override
    public void setSelectedIndicator(ImageView selectedIndicatorView) {
        selectedIndicatorView.setImageResource(R.drawable.banner_indicator_rectangle);
    }

    @Override
    public FrameLayout.LayoutParams setSelectedIndicatorPosition(int position) {
        FrameLayout.LayoutParams selectedIndicatorLayoutParams = new FrameLayout.LayoutParams(dpToPx(context, 10F), dpToPx(context, 2F));
        // Each dot takes 2dp plus a 6dp gap, so the bar moves 8dp per page; at density 2.0 and
        // position 3 the margin is (4 + 12) * 3 = 48 px, with each term rounded on its own first.
        selectedIndicatorLayoutParams.leftMargin = (dpToPx(context, 2F) + dpToPx(context, 6F)) * position;

        return selectedIndicatorLayoutParams;
    }

    /**
     * applyDimension scales dp by the display density and Math.round picks the nearest pixel, so
     * 2dp at density 1.5 gives 3 px.
     */
    private int dpToPx(Context context, float value) {
        Resources r = context.getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, r.getDisplayMetrics()));
    }

}
