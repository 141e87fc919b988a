// Stand-in for BubbleView's RelativePos: where a bubble goes relative to its anchor view.
package com.cpiz.android.bubbleview;

public class RelativePos {
    final int horizontalRelate;
    final int verticalRelate;

    public RelativePos(int horizontalRelate, int verticalRelate) {
        this.horizontalRelate = horizontalRelate;
        this.verticalRelate = verticalRelate;
    }
}
