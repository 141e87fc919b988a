/*
 * Supplies a tab's title and its drawable ids for the selected and unselected states.
 */
package com.zennorix.huijiao.support.slidetab;

import android.support.annotation.DrawableRes;

public interface TabEntity {
    String getTabTitle();

    @DrawableRes
    int getTabSelectedIcon();

    @DrawableRes
    int getTabUnselectedIcon();
}
