/*
 * Holds a tab's title and its selected and unselected drawable ids, returning them through the
 * TabEntity getters; the fields are public, so direct writes change what the getters report.
 */
package com.zennorix.huijiao.support.slidetab;

import android.support.annotation.DrawableRes;

public class CustomTabEntity implements TabEntity {
    public String title;
    public int selectedIcon;
    public int unselectedIcon;

    public CustomTabEntity(String title, @DrawableRes int selectedIcon, @DrawableRes int unselectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unselectedIcon;
    }
}
