// Stand-in for the live video SDK's EGL window surface: nothing is drawn or shown.
package com.zalsaza.live.gpuimage.adapter;

import android.view.Surface;

public class WindowSurface {

    public WindowSurface(EglCore core, Surface surface, boolean releaseSurface) {
    }

    public void makeCurrent() {
    }

    public boolean swapBuffers() {
        return false;
    }

    public void release() {
    }
}
