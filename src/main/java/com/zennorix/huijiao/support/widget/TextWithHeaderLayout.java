/*
 * Places a "new" tip view or a red-dot child using text metrics measured in bold at the
 * text_size_16 dimension. The state field chooses the mode. setNew sizes the tip's layout params
 * at once, while setPoint only records the mode, and every later layout pass places the dot while
 * the state is 2. The children are found by id on first use, from either onLayout or setNew.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.utils.LogUtil;
import com.zennorix.huijiao.utils.TextMeasureUtils;

/**
 * 根据文字大小摆放“新”提示或红点的布局
 * */
public class TextWithHeaderLayout extends RelativeLayout {
    private Paint paint;
    private View tipView;
    private View redDotView;

    //0:无 1:新 2:红点
    int state = 0;

    public TextWithHeaderLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)   {
        super.onLayout(changed, l, t, r, b);
        // The children are looked up here rather than in the constructor, which runs before the
        // children inflated from XML are added.
        if (tipView == null) {
            tipView = findViewById(R.id.tip_new);
            redDotView = findViewById(R.id.iv_red_dot);
        }
        // This runs after super.onLayout, so the placement here overrides the position
        // RelativeLayout gave the dot.
        if (state == 2) {
            int redDotWidth = redDotView.getMeasuredWidth();
            int redDotHeight = redDotView.getMeasuredHeight();
            int textSize = getContext().getResources().getDimensionPixelSize(R.dimen.text_size_16);
            int heightOfWord = TextMeasureUtils.getTextHeight(textSize);
            int widthOfWord = TextMeasureUtils.getTextWidth("新新", textSize);

            Paint paint = new Paint();
            paint.setTextSize(textSize);
            // 加粗
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            Paint.FontMetrics fm = paint.getFontMetrics();
            LogUtil.i("TextWithHeaderLayout", "字体2:" + textSize + "/" + heightOfWord + "/" + widthOfWord);
            int x = 0;
            // Centres the dot in the text height left after the leading, then shifts it down by
            // the leading. For example, text height 40, dot height 10 and leading 4 give
            // (40-10-4)/2+4 = 17.
            int y = (int) ((heightOfWord - redDotHeight - fm.leading)/2 + fm.leading);
            LogUtil.i("TextWithHeaderLayout", "" + x + "/" + y + "/" + redDotWidth + "/" + redDotHeight);
            redDotView.layout(x, y, x + redDotWidth, y + redDotHeight);
        }
    }



    public void setNew() {
        state = 1;
        if (tipView == null) {
            tipView = findViewById(R.id.tip_new);
            redDotView = findViewById(R.id.iv_red_dot);
        }
        int textSize = getContext().getResources().getDimensionPixelSize(R.dimen.text_size_16);
        int heightOfWord = TextMeasureUtils.getTextHeight(textSize);
        int widthOfWord = TextMeasureUtils.getTextWidth("新新新", textSize);
        LogUtil.i("TextWithHeaderLayout", "字体1:" + textSize + "/" + widthOfWord + "/" + heightOfWord);
        RelativeLayout.LayoutParams tipViewParams = (LayoutParams) tipView.getLayoutParams();
        int border = getContext().getResources().getDimensionPixelSize(R.dimen.border);
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        // 加粗
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The params are rewritten only when the width differs, so repeated calls with the same
        // metrics leave them alone. The tip spans the width of three characters minus the border,
        // and its height leaves out the font leading, which becomes the top margin instead.
        if (tipViewParams.width != widthOfWord - border) {
            tipViewParams.width = widthOfWord - border;
            tipViewParams.height = (int) (heightOfWord - fm.leading);
            tipViewParams.topMargin = (int) fm.leading;
        }
    }

    public void setPoint() {
        state = 2;
    }

    public void setNormal() {
        state = 0;
    }
}
