/*
 * Splits a row between a nickname on the left and a prefix, recommendation source and bracket
 * characters on the right. Each side gets its natural width when both fit, and the longer side is
 * clipped otherwise. setText inflates a detached copy of the row layout and measures it without
 * limits to learn the natural widths. It then writes computed widths into the layout params of the
 * live views bound in onFinishInflate. The source width comes from the rightGiftText passed to
 * setText, while the live source text is set by setClickSpan, which can wrap it in a
 * RecommendSourceSpan that reports taps to the listener given to setOnClickRecommendSpanListener.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.DensityUtil;
import com.zennorix.huijiao.utils.StringUtils;

/**
 * 内容显示自适应的layout
 * 左边为昵称，右边为前缀字段和推荐来源，宽度按实际内容分配；
 * 超宽时短的一边显示完整，否则两边各占一半。
 */
public class AutoLengthLayout extends LinearLayout {

    /**
     * Live children are found by id in onFinishInflate and every public method dereferences them,
     * so setText and setClickSpan must only be called after inflation has finished.
     */
    private TextView nameView;
    private TextView leftCharView;
    private TextView preContentView;
    private TextView recommendSourceView;
    private TextView rightCharView;
    /**
     * Natural pixel widths from the last non-empty setText measurement; each such call overwrites
     * them, and the empty branch leaves them as they were.
     */
    private int rowWidth = 0;
    private int nameWidth = 0;
    private int spacing = 0;
    private int leftCharWidth = 0;
    private int preContentWidth = 0;
    private int recommendSourceWidth = 0;
    private int rightCharWidth = 0;
    private LayoutInflater layoutInflater;
    private boolean textEmpty;

    public AutoLengthLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameView = (TextView) findViewById(R.id.tv_name);
        leftCharView = (TextView) findViewById(R.id.left_char);
        preContentView = (TextView) findViewById(R.id.pre_content);
        recommendSourceView = (TextView) findViewById(R.id.tv_recommend_source);
        rightCharView = (TextView) findViewById(R.id.right_char);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

    }

    /**
     * w is the total pixel width the row may use. A null or empty rightGiftText hides the
     * right-side views and lets the name wrap; otherwise widths are split as traced below.
     */
    public void setText(String name, String leftChar, CharSequence rightGiftText, int w) {
        if (rightGiftText != null && !StringUtils.isEmpty(rightGiftText.toString())) {
            textEmpty = false;
            leftCharView.setVisibility(View.VISIBLE);
            preContentView.setVisibility(View.VISIBLE);
            recommendSourceView.setVisibility(View.VISIBLE);
            rightCharView.setVisibility(View.VISIBLE);
            // Inflating with a null root keeps this copy detached, so measuring it never disturbs
            // the live views; a fresh copy is built on every call.
            View item = LayoutInflater.from(getContext()).inflate(R.layout.auto_length_layout_right, null);
            TextView nameTextView = (TextView) item.findViewById(R.id.tv_name);
            TextView leftCharTextView = (TextView) item.findViewById(R.id.left_char);
            TextView rightCharTextView = (TextView) item.findViewById(R.id.right_char);
            TextView preContentTextView = (TextView) item.findViewById(R.id.pre_content);
            TextView giftTextView = (TextView) item.findViewById(R.id.tv_recommend_source);
            nameTextView.setText(name);
            preContentTextView.setText(leftChar);
            giftTextView.setText(rightGiftText);
            giftTextView.setVisibility(VISIBLE);
            // Passing MeasureSpec.UNSPECIFIED as a whole spec means size 0 in unspecified mode, so
            // each child reports its full, unclipped text width.
            item.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            rowWidth = item.getMeasuredWidth();
            nameWidth = nameTextView.getMeasuredWidth();
            leftCharWidth = leftCharTextView.getMeasuredWidth();
            rightCharWidth = rightCharTextView.getMeasuredWidth();
            preContentWidth = preContentTextView.getMeasuredWidth();

            recommendSourceWidth = giftTextView.getMeasuredWidth();
            // Gap kept after the name, 5dp converted to pixels; it is part of the left total and
            // is subtracted in every name width below.
            spacing = DensityUtil.dip2px(getContext(), 5.0F);

            AppLogUtil.i("AutoLengthLayout", "预测：" + name + "/" + rowWidth + "/" + nameWidth + "/" + leftCharWidth + "/" + preContentWidth + "/" + recommendSourceWidth + "/" + rightCharWidth + "/" + spacing);
            //重新赋值
            nameView.setText(name);
            preContentView.setText(leftChar);
            int left = nameWidth + spacing;
            int right = leftCharWidth + preContentWidth + recommendSourceWidth + rightCharWidth;
            AppLogUtil.i("AutoLengthLayout", "onMeasure ----w=" + w);
            // Worked example with w=600 and spacing=15: a 400px name gives left=415, and a right
            // side of 10+50+100+10 gives right=170. The sum 585 does not exceed 600, so both sides
            // keep their natural widths. With a 500px name, left=515 and the total of 685
            // overflows, which leads to the first branch below.
            if (left + right > w) {//超宽，短的一边显示完整，否则按50%：50%显示；
                if (left > w / 2 && right <= w / 2) {// 左边长，右边短,右边显示完整，左边隐藏一部分；
                    // Continuing the example, left=515 exceeds 300 while right=170 does not, so
                    // the name gets 600-170-15=415px and the source keeps its 100px.
                    nameView.getLayoutParams().width = w - right - spacing;
                    recommendSourceView.getLayoutParams().width = recommendSourceWidth;
                } else if (right > w / 2 && left <= w / 2) {//右边长，左边短：左边显示完整，右边隐藏一部分
                    // Mirror case, where only the right side exceeds half: a 100px name (left=115)
                    // with a 500px source (right=570) leaves the name whole and gives the source
                    // 600-115-10-50-10=415px.
                    nameView.getLayoutParams().width = nameWidth;
                    recommendSourceView.getLayoutParams().width = w - left - leftCharWidth - preContentWidth - rightCharWidth;
                } else {
                    // Both sides exceed half, so each gets w/2 minus its fixed parts. A 400px name
                    // with a 400px source (left=415, right=470) gives the name 300-15=285px and
                    // the source 300-10-50-10=230px.
                    nameView.getLayoutParams().width = w / 2 - spacing;
                    recommendSourceView.getLayoutParams().width = w / 2 - leftCharWidth - preContentWidth - rightCharWidth;
                }
            } else {// 不超宽，显示完整
                nameView.getLayoutParams().width = nameWidth;
                recommendSourceView.getLayoutParams().width = recommendSourceWidth;
            }
        } else {
            // Only the name is shown here. Resetting its width to WRAP_CONTENT keeps a clipped
            // width from an earlier non-empty call from sticking.
            textEmpty = true;
            nameView.setText(name);
            leftCharView.setVisibility(View.GONE);
            preContentView.setVisibility(View.GONE);
            recommendSourceView.setVisibility(View.GONE);
            rightCharView.setVisibility(View.GONE);
            nameView.getLayoutParams().width =LayoutParams.WRAP_CONTENT;
        }
    }

    public void setClickSpan(String text, int hobbyType, String hobbyUserId) {
        // hobbyType 小于4时推荐来源可点击
        if (hobbyType < 4) {
            SpannableString spanString = new SpannableString(text);
            RecommendSourceSpan recommendSourceSpan = new RecommendSourceSpan(hobbyType, hobbyUserId);
            // The span covers the text from 0 to its full length, so a tap anywhere on the source
            // triggers it.
            spanString.setSpan(recommendSourceSpan, 0, spanString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            recommendSourceView.setText(spanString);
            // A ClickableSpan only receives taps when its TextView has a movement method that
            // routes touches to spans.
            recommendSourceView.setMovementMethod(TextViewFixTouchConsume.LinkTouchMovementMethod.getInstance());
        } else {
            recommendSourceView.setText(text);
        }
    }

    public void setOnClickRecommendSpanListener(OnRecommendSourceClickListener listener) {
        this.recommendSourceListener = listener;
    }

    public interface OnRecommendSourceClickListener {
        void onClickRecommendSource(int hobbyType, String hobbyUserId);
    }

    private OnRecommendSourceClickListener recommendSourceListener;

    /**
     * Inner span tied to this layout: it reads colors through the enclosing view's resources and
     * forwards taps to whatever recommendSourceListener holds at tap time.
     */
    class RecommendSourceSpan extends ClickableSpan {

        private int hobbyType;
        private String hobbyId;

        public RecommendSourceSpan(int hobbyType, String hobbyId) {
            this.hobbyType = hobbyType;
            this.hobbyId = hobbyId;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            AppLogUtil.i("AutoLengthLayout", "ClickSpanRecommendSource:updateDrawState: hobbyType=" + hobbyType + ";hobbyId=" + hobbyId);
            ds.setColor(getResources().getColor(R.color.dynamic_item_apply_call_text_color));
        }

        @Override
        public void onClick(View widget) {
            AppLogUtil.i("AutoLengthLayout", "ClickSpanRecommendSource:onclick: hobbyType=" + hobbyType + ";hobbyId=" + hobbyId);
            recommendSourceListener.onClickRecommendSource(hobbyType, hobbyId);
        }

    }

}
