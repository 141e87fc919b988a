/*
 * Maps animation progress to a bounce curve made of parabolic arcs between roots read from
 * fraction resources. The first arc rises from 0 to 1 at the first root. Each later arc starts and
 * ends at 1, and its depth away from 1 is scaled by ratio per arc. Past the last root the value
 * stays 1. Roots and factors are static and loaded once for all instances.
 */
package com.zennorix.huijiao.hotline.videoroom.gift;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;

public class CountViewBounceInterpolator implements TimeInterpolator {
    private static float[] roots;
    private static float coefficient;
    private static float ratio;
    private static boolean initialized = false;

    public CountViewBounceInterpolator() {
        initValues();
    }

    public CountViewBounceInterpolator(Context context, AttributeSet attrs) {
        initValues();
    }

    private void initValues() {
        if (!initialized) {
            Resources res = BLHJApplication.app.getResources();

            ratio = res.getFraction(R.fraction.gift_counting_interpolator_ratio, 1, 0);
            int[] resId = new int[]{
                    R.fraction.gift_counting_interpolator_root_1,
                    R.fraction.gift_counting_interpolator_root_2,
                    R.fraction.gift_counting_interpolator_root_3,
            };
            roots = new float[resId.length + 1];
            for (int i = 0; i < resId.length; ++i) {
                roots[i + 1] = res.getFraction(resId[i], 1, 0);
            }
            // Mirroring the first root makes the first arc 1 + (x*x - r1*r1)/(r1*r1) =
            // x*x/(r1*r1), which is 0 at input 0 and 1 at r1; with r1 = 0.5, input 0.25 gives
            // 0.25.
            roots[0] = -roots[1];
            coefficient = 1 / (roots[1] * roots[1]);
            initialized = true;
        }
    }

    private static float computeBounce(float x, float root1, float root2, float coefficient) {
        return 1 + coefficient * (x - root1) * (x - root2);
    }

    @Override
    public float getInterpolation(float input) {
        float root1 = roots[0];
        float coeff = coefficient;
        for (int i = 1; i < roots.length; ++i) {
            float root2 = roots[i];
            if (input < root2) {
                return computeBounce(input, root1, root2, coeff);
            }
            root1 = root2;
            coeff *= ratio;
        }

        return 1;
    }
}
