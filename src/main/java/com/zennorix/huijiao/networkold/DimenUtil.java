/*
 * Most lengths pass through getRealWidth, so text sizes, margins and non-negative view sizes all
 * scale with screen width. Only getRealHeight uses the height. The setViewParams methods build new
 * params of the matching layout type. They copy over what the old params carried, set the view's
 * margins and apply the params to the view at once.
 */
package com.zennorix.huijiao.networkold;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * DisplayUtil plus sizing from a 750 x 1334 px design: design px are scaled to the screen.
 * In setViewParams*, -1 and -2 stand for MATCH_PARENT and WRAP_CONTENT.
 */
public class DimenUtil extends DisplayUtil {
    private static final float DESIGN_WIDTH = 750f;
    private static final float DESIGN_HEIGHT = 1334f;

    /**
     * Float division because DESIGN_WIDTH is a float. When getDisWidth returns 1080, 100 design px
     * give round(100 * 1080 / 750) = 144.
     */
    public static int getRealWidth(int designPx) {
        return Math.round(designPx * getDisWidth() / DESIGN_WIDTH);
    }

    /**
     * Scales by height instead: with getDisHight 1920, 100 design px give round(143.9) = 144.
     */
    public static int getRealHeight(int designPx) {
        return Math.round(designPx * getDisHight() / DESIGN_HEIGHT);
    }

    /**
     * Negative values pass through unscaled, so -1 and -2 reach the params as MATCH_PARENT and
     * WRAP_CONTENT.
     */
    private static int size(int designPx) {
        return designPx < 0 ? designPx : getRealWidth(designPx);
    }

    public static void setTextSizeByPx(TextView view, int designPx) {
        // Set in raw px so the system font scale is not applied on top of the design scaling.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getRealWidth(designPx));
    }

    public static RelativeLayout.LayoutParams setViewParamsInRL(View view, int width, int height, int left, int top, int right, int bottom) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size(width), size(height));
        apply(view, params, left, top, right, bottom);
        return params;
    }

    public static LinearLayout.LayoutParams setViewParamsInLL(View view, int width, int height, int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size(width), size(height));
        apply(view, params, left, top, right, bottom);
        return params;
    }

    private static void apply(View view, ViewGroup.MarginLayoutParams params, int left, int top, int right, int bottom) {
        // Copies only when the old and new params are of the same layout type. If the view's
        // current params belong to another parent type, nothing carries over.
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams && params instanceof RelativeLayout.LayoutParams) {
            // keep the rules (alignment) the layout XML gave
            RelativeLayout.LayoutParams old = (RelativeLayout.LayoutParams) view.getLayoutParams();
            int[] rules = old.getRules();
            // getRules is indexed by rule verb, so adding each index back copies every rule,
            // including the ones set to 0.
            for (int i = 0; i < rules.length; i++) {
                ((RelativeLayout.LayoutParams) params).addRule(i, rules[i]);
            }
        } else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams && params instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams old = (LinearLayout.LayoutParams) view.getLayoutParams();
            ((LinearLayout.LayoutParams) params).gravity = old.gravity;
            ((LinearLayout.LayoutParams) params).weight = old.weight;
        }
        // Margins are scaled by width, top and bottom included. They skip size, so a negative
        // margin is scaled like any other length.
        params.setMargins(getRealWidth(left), getRealWidth(top), getRealWidth(right), getRealWidth(bottom));
        view.setLayoutParams(params);
    }
}
