// Stand-in for the YY common library's ScreenUtil: dp to pixels.
package com.yy.common.base.util;

import android.content.Context;

public class ScreenUtil {

    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
