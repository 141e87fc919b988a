/*
 * Two callbacks, each receiving a tab position: select and reselect.
 */
package com.zennorix.huijiao.support.slidetab;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
