/*
 * Supplies the activity a creation page runs in and a way to close it.
 */
package com.zennorix.huijiao.hotline.creation.support;

import android.app.Activity;

public interface HotLineHost {
    Activity getHostActivity();

    void close();
}
