/*
 * Adds blank space around the RecyclerView items whose adapter positions fall in the range
 * startPos to endPos, where an endPos of -2 leaves the range open to the end. Each item in range
 * gets topSpace and bottomSpace; the left and right insets depend on whether items are laid out as
 * one row or two columns. The setters are meant to be called before layout, since getItemOffsets
 * reads the fields on every pass.
 */
package com.zennorix.huijiao.hotline.live.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zennorix.huijiao.utils.AppLogUtil;

public class BlankSpaceDecoration extends RecyclerView.ItemDecoration {

    /**
     * 可设为负数-2,表示在最末尾，不用设具体数字
     */
    private int startPos = 0;
    /**
     * Inclusive last position; -2 is the only value treated as "no upper bound", so any other
     * negative value excludes every item.
     */
    private int endPos = -2;
    private int topSpace;
    private int bottomSpace;
    private int leftSpace;

    private int rightSpace;

    private boolean doubleColumns;

    /**
     * 构造函数
     *
     * @param leftSpace   列的左间距
     * @param rightSpace  列的右间距
     * @param topSpace    行的上间距
     * @param bottomSpace 行的底间距
     */
    public BlankSpaceDecoration(int leftSpace, int rightSpace, int topSpace, int bottomSpace) {
        this.leftSpace = leftSpace;
        this.topSpace = topSpace;
        this.rightSpace = rightSpace;
        this.bottomSpace = bottomSpace;
        doubleColumns = false;
    }

    public void setIfDoubleColunms(boolean doubleColumns) {
        this.doubleColumns = doubleColumns;
    }

    public void setStartPos(int startPos) {
        this.startPos = startPos;
    }

    public void setEndPos(int endPos) {
        this.endPos = endPos;
    }

    public void setStartAndEndPoss(int startPos, int endPos) {
        AppLogUtil.debug("BlankSpaceDecoration","start:"+startPos+";end:"+endPos);
        this.startPos = startPos;
        this.endPos = endPos;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // A view with no adapter position yields -1, which is left unpadded whenever startPos is 0
        // or more.
        int mPos = parent.getChildAdapterPosition(view);
        // Positions below startPos, or above a real endPos, keep the zero offsets set by super.
        if (startPos > mPos || -2 != endPos && endPos < mPos)
            return;
        outRect.top = topSpace;
        outRect.bottom = bottomSpace;
        // Single row: the first item has no left gap and the last has no right gap, so gaps only
        // appear between items. With startPos 0, endPos 2 and spaces of 8, position 0 gets left 0
        // and right 8, position 1 gets 8 and 8, and position 2 gets left 8 and right 0.
        if (!doubleColumns) {
            if (mPos == startPos) {
                outRect.left = 0;
            } else {
                outRect.left = leftSpace;
            }
            if (mPos == endPos) {
                outRect.right = 0;
                AppLogUtil.debug("BlankSpaceDecoration","endPos");
            } else {
                outRect.right = rightSpace;
                AppLogUtil.debug("BlankSpaceDecoration","endPos other");

            }
        } else {
            // Two columns counted from startPos: an even offset is the left column, with no left
            // inset, and an odd offset is the right column, with no right inset. With startPos 2,
            // position 4 gets left 0 and right rightSpace, while position 5 gets left leftSpace
            // and right 0.
            if ((mPos - startPos) % 2 == 0) {
                outRect.left = 0;
                if (mPos == endPos) {
                    outRect.right = 0;
                    AppLogUtil.debug("BlankSpaceDecoration","endPos");

                } else {
                    outRect.right = rightSpace;
                    AppLogUtil.debug("BlankSpaceDecoration","endPos other");

                }
            } else {
                outRect.right = 0;
                if (mPos == startPos) {
                    outRect.left = 0;
                } else {
                    outRect.left = leftSpace;
                }
            }
        }
    }
}
