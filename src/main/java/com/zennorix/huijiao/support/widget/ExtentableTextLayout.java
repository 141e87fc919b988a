/*
 * Stacks a content TextView over a clickable switch TextView. setText counts the lines after
 * layout, and text longer than six lines gets the switch and is folded. Each tap on the switch
 * flips expanded and reapplies the line limit through applyLines. The other setters pass straight
 * through to the content view.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text that shows at most COLLAPSED_LINES lines, with a "全文"/"收起" switch under it when it is
 * longer; setText(text, true) shows it whole with no switch.
 */
public class ExtentableTextLayout extends LinearLayout {

    private static final int COLLAPSED_LINES = 6;

    private final TextView contentView;
    private final TextView switchView;
    /**
     * Reset to false by every setText, so new text always starts folded.
     */
    private boolean expanded;

    public ExtentableTextLayout(Context context) {
        this(context, null);
    }

    public ExtentableTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentView = new TextView(context);
        switchView = new TextView(context);
        switchView.setTextColor(0xFF4A90E2);
        switchView.setVisibility(GONE);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(switchView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        switchView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                expanded = !expanded;
                applyLines();
            }
        });
    }

    public void setText(CharSequence text, boolean forceExpanded) {
        contentView.setText(text);
        expanded = false;
        if (forceExpanded) {
            contentView.setMaxLines(Integer.MAX_VALUE);
            switchView.setVisibility(GONE);
            return;
        }
        // Lifts any earlier limit, so the line count taken after layout is the new text's full
        // length rather than the previous limit.
        contentView.setMaxLines(Integer.MAX_VALUE);
        // Posted because getLineCount is only known once the view has been laid out. With 9 lines
        // the switch shows and the text folds to 6; with 6 or fewer the switch stays hidden and
        // the text is shown whole.
        contentView.post(new Runnable() {
            public void run() {
                boolean longText = contentView.getLineCount() > COLLAPSED_LINES;
                switchView.setVisibility(longText ? VISIBLE : GONE);
                if (longText) {
                    applyLines();
                }
            }
        });
    }

    private void applyLines() {
        contentView.setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        switchView.setText(expanded ? "收起" : "全文");
    }

    public void setTextViewMovementMethod(MovementMethod method) {
        contentView.setMovementMethod(method);
    }

    public void setContentTextViewOnClickListener(OnClickListener listener) {
        contentView.setOnClickListener(listener);
        // A null listener also makes the text non-clickable, so it stops taking taps.
        contentView.setClickable(listener != null);
    }

    public void setTextSize(float size) {
        contentView.setTextSize(size);
    }

    public void setTextGravity(int gravity) {
        contentView.setGravity(gravity);
    }

    public void setTextColor(int color) {
        contentView.setTextColor(color);
    }
}
