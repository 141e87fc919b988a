/*
 * Static helpers that size and fill a MsgView laid out in a RelativeLayout: show turns a count
 * into a small dot, a round number, a widened number or "99+", and setSize forces a square size in
 * pixels. Both return at once for a null view.
 */
package com.zennorix.huijiao.support.slidetab;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class BadgeUtils {

    public static void show(MsgView msgView, int count) {
        if (msgView == null) {
            return;
        }
        // The layout params must be RelativeLayout.LayoutParams or this cast throws
        // ClassCastException; the same object is edited and then set back on the view.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) msgView.getLayoutParams();
        DisplayMetrics dm = msgView.getResources().getDisplayMetrics();
        msgView.setVisibility(View.VISIBLE);
        if (count <= 0) {//圆点,设置默认大小
            msgView.setStrokeWidth(0);
            msgView.setText("");
            // Dip becomes pixels by multiplying by density and truncating, e.g. 5 dip at density
            // 1.5 is 7.5, stored as 7.
            lp.width = (int) (5 * dm.density);
            lp.height = (int) (5 * dm.density);
            msgView.setLayoutParams(lp);
        } else {
            lp.height = (int) (18 * dm.density);
            if (count > 0 && count < 10) {//圆
                lp.width = (int) (18 * dm.density);
                msgView.setText(count + "");
            } else if (count > 9 && count < 100) {//拉长
                // Two digits do not fit the 18-dip circle, so the width follows the text plus 6
                // dip padding per side, e.g. count 42 shows "42" at 18 dip high.
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                msgView.setPadding((int) (6 * dm.density), 0, (int) (6 * dm.density), 0);
                msgView.setText(count + "");
            } else {//数字超过两位,显示99+
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                msgView.setPadding((int) (6 * dm.density), 0, (int) (6 * dm.density), 0);
                msgView.setText("99+");
            }
            msgView.setLayoutParams(lp);
        }
    }

    /**
     * 设置MsgView的大小
     * @param msgView 要设置的MsgView
     * @param size  宽和高
     */
    public static void setSize(MsgView msgView, int size) {
        if (msgView == null) {
            return;
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) msgView.getLayoutParams();
        lp.width = size;
        lp.height = size;
        msgView.setLayoutParams(lp);
    }
}
