/*
 * Callbacks for a general view click and for a close button.
 */
package com.zennorix.huijiao.hotline.videoroom;

import android.view.View;

public interface ViewClickListener {
    void viewClick(View view);
    void closeButtonClick(View view);
}
