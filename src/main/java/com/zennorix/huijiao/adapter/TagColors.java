package com.zennorix.huijiao.adapter;

import android.content.Context;

import com.zennorix.huijiao.bean.SuperPowerTag;

import java.util.List;

/**
 * The super-power tag adapter and its background shapes under the name TagColors.
 */
public class TagColors extends SuperTagAdapter {

    public static final int[] backgroundResIds = tagBgShapes;

    public TagColors(List<SuperPowerTag> tags, Context context) {
        super(tags, context);
    }
}
