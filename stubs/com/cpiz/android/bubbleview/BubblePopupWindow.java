// Stand-in for BubbleView's BubblePopupWindow: a PopupWindow showing the bubble next to an anchor
// view (below it, offset by the given margins), dismissed on touch, on touch outside or after a
// delay, as set.
package com.cpiz.android.bubbleview;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class BubblePopupWindow extends PopupWindow {
    private final BubbleRelativeLayout bubbleView;
    private long cancelDelayMs;
    private int arrowPosDelta;

    private final Runnable dismissLater = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                dismiss();
            }
        }
    };

    public BubblePopupWindow(View contentView, BubbleRelativeLayout bubbleView) {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.bubbleView = bubbleView;
        // A background lets touches outside reach the window, for setCancelOnTouchOutside.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setCancelOnTouch(boolean cancel) {
        getContentView().setOnClickListener(cancel ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        } : null);
    }

    public void setCancelOnTouchOutside(boolean cancel) {
        setOutsideTouchable(cancel);
    }

    public void setCancelOnLater(long delayMs) {
        cancelDelayMs = delayMs;
    }

    public void setArrowPosDelta(int delta) {
        arrowPosDelta = delta;
    }

    public void showArrowTo(View anchor, BubbleStyle.ArrowDirection direction) {
        showArrowTo(anchor, direction, 0);
    }

    public void showArrowTo(View anchor, BubbleStyle.ArrowDirection direction, int margin) {
        show(anchor, 0, margin);
    }

    public void showArrowTo(View anchor, RelativePos relativePos, int marginH, int marginV) {
        show(anchor, marginH, marginV);
    }

    /**
     * Direction and RelativePos are ignored here, and the popup always drops below the anchor,
     * unlike BubbleView, which places the bubble on the chosen side with its arrow toward the
     * anchor.
     */
    private void show(View anchor, int xOff, int yOff) {
        showAsDropDown(anchor, xOff, yOff);
        View content = getContentView();
        content.removeCallbacks(dismissLater);
        if (cancelDelayMs > 0) {
            content.postDelayed(dismissLater, cancelDelayMs);
        }
    }
}
