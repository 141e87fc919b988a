/*
 * Plain RelativeLayout subclass with only the inflation constructor, so layout XML can use it by
 * class name.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SettingItemLayout extends RelativeLayout {

    public SettingItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
