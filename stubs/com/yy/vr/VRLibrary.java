// Stand-in for the YY VR (panorama) player library: there is no GL renderer here, so no surface is
// ever made ready; the modes, rotation ranges and touch scaling are only kept.
package com.yy.vr;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

public class VRLibrary {
    private static final int DISPLAY_MODES = 2;
    private static final int INTERACTIVE_MODES = 3;

    private int displayMode;
    private int interactiveMode;
    private float rotateXRang;
    private float rotateYRang;
    private boolean scalingByTouch;

    private VRLibrary(Builder builder) {
        displayMode = builder.displayMode;
        interactiveMode = builder.interactiveMode;
    }

    public static Builder with(Context context) {
        return new Builder();
    }

    public static class Builder {
        private int displayMode;
        private int interactiveMode;

        public Builder displayMode(int mode) {
            displayMode = mode;
            return this;
        }

        public Builder interactiveMode(int mode) {
            interactiveMode = mode;
            return this;
        }

        public Builder video(SurfaceReadyCallback callback) {
            return this;
        }

        public Builder renderMode(boolean render2d) {
            return this;
        }

        public VRLibrary build(GLSurfaceView view) {
            return new VRLibrary(this);
        }
    }

    public void setInteractiveMode(int mode) {
        interactiveMode = mode;
    }

    public void switchInteractiveMode() {
        interactiveMode = (interactiveMode + 1) % INTERACTIVE_MODES;
    }

    public void switchDisplayMode() {
        displayMode = (displayMode + 1) % DISPLAY_MODES;
    }

    public int getInteractiveMode() {
        return interactiveMode;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void setRotateXRang(float rang) {
        rotateXRang = rang;
    }

    public void setRotateYRang(float rang) {
        rotateYRang = rang;
    }

    public void enableScalingByTouch(boolean enable, boolean animator) {
        scalingByTouch = enable;
    }

    /** Nothing is shown, so no touch is taken. */
    public boolean handleTouchEvent(MotionEvent event) {
        return false;
    }

    public void onPause(Context context) {
    }

    public void onResume(Context context) {
    }

    public void onDestroy() {
    }
}
