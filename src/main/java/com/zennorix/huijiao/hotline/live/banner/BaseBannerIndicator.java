/*
 * FrameLayout that stacks a row of unselected dots under a single selected-indicator view, while
 * subclasses supply the dot views, the indicator's look and its layout params. setBannerItemCount
 * rebuilds the row and detaches everything, including the selected indicator. setIndicatorPosition
 * must therefore be called after it to put the indicator back; it is added last, so it draws above
 * the row.
 */
package com.zennorix.huijiao.hotline.live.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class BaseBannerIndicator extends FrameLayout {
    private Context context;
    /**
     * Created once and reused; only its layout params change between positions.
     */
    private ImageView indicator;

    public BaseBannerIndicator(Context context) {
        this(context, null);
    }

    public BaseBannerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        indicator = new ImageView(this.context);
        // Calls the subclass hook from inside the constructor, before any subclass field
        // initialisers have run.
        setSelectedIndicator(indicator);
    }

    /**
     * 需要实现的方法
     * 设置未被选中的指示器
     * 标准实现： 参考 BannerIndicator.java
     * @param bannerItemCount 轮播总数
     * @param linearLayout    存放未被选中指示器的容器
     */
    public abstract void setUnselectedIndicators(int bannerItemCount, LinearLayout linearLayout);

    /**
     * 需要实现的方法
     * 设置被选中指示器的样式
     * 标准实现： 参考 BannerIndicator.java
     * @param indicator 被选中的指示器
     */
    public abstract void setSelectedIndicator(ImageView indicator);

    /**
     * 需要实现的方法
     * 设置被选中的指示器的位置
     * 标准实现： 参考 BannerIndicator.java
     * @param bannerItemPosition 当前被选中的位置
     */
    public abstract FrameLayout.LayoutParams setSelectedIndicatorPosition(int bannerItemPosition);

    /**
     * 添加指示器layout到Framelayout中
     * @param bannerItemPosition 当前被选中的位置
     */
    public void setIndicatorPosition(int bannerItemPosition) {
        // addView throws if the view already has a parent, so the indicator is detached before it
        // is re-added.
        if (indicator.getParent() != null) {
            removeView(indicator);
        }
        // Uses whatever params the subclass returns, since the base class does no positioning of
        // its own.
        FrameLayout.LayoutParams params = setSelectedIndicatorPosition(bannerItemPosition);
        indicator.setLayoutParams(params);
        addView(indicator);
    }

    public void setBannerItemCount(int bannerItemCount) {
        // Clears the old row and the selected indicator alike.
        removeAllViews();
        // With 0 or 1 items the indicator is INVISIBLE: it still takes up layout space but is not
        // drawn.
        if (bannerItemCount > 1) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(INVISIBLE);
        }
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        setUnselectedIndicators(bannerItemCount, linearLayout);
        addView(linearLayout);
    }
}
