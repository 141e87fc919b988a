// Stand-in for the live video SDK's EGL helper (display and context): no EGL context is made here.
package com.zalsaza.live.gpuimage.adapter;

public class EglCore {

    public EglCore() {
    }

    public EglCore(Object sharedContext, int flags) {
    }

    public void makeNothingCurrent() {
    }

    public void release() {
    }
}
