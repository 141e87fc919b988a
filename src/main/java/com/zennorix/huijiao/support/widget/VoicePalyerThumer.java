/*
 * A plain View with no drawing or behaviour of its own; the one- and two-argument constructors
 * pass a null attribute set and a default style of 0 on to the three-argument constructor.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class VoicePalyerThumer extends View {
    public VoicePalyerThumer(final Context context) {
        this(context, null);
    }

    public VoicePalyerThumer(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoicePalyerThumer(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }
}
