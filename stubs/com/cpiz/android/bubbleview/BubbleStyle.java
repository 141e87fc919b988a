// Stand-in for BubbleView's BubbleStyle: the side the bubble's arrow points to.
package com.cpiz.android.bubbleview;

public interface BubbleStyle {
    enum ArrowDirection {
        Left, Up, Right, Down
    }
}
