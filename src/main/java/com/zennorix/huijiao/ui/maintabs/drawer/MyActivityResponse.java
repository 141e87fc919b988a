/*
 * Holds an optional content entrance MyActivity. @Keep stops code shrinking from removing or
 * renaming the class.
 */
package com.zennorix.huijiao.ui.maintabs.drawer;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;

@Keep
public class MyActivityResponse {
    @Nullable
    private MyActivity contentEntrance;

    @Nullable
    MyActivity getContentEntrance() {
        return contentEntrance;
    }

    public void setContentEntrance(@Nullable MyActivity contentEntrance) {
        this.contentEntrance = contentEntrance;
    }
}
