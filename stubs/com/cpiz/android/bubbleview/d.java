// Stand-in for BubbleView's BubblePopupWindow under the short name the app imports it by.
package com.cpiz.android.bubbleview;

import android.view.View;

public class d extends BubblePopupWindow {
    public d(View contentView, BubbleRelativeLayout bubbleView) {
        super(contentView, bubbleView);
    }
}
