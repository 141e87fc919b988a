// Stand-in for DatePicker's MeasureUtil: dp to pixels.
package cn.aigestudio.datepicker.utils;

import android.content.Context;

public class MeasureUtil {

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
