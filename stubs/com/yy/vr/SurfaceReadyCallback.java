// Stand-in for the YY VR player's SurfaceReadyCallback.
package com.yy.vr;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public interface SurfaceReadyCallback {
    void onSurfaceReady(Surface surface);

    void onSurfaceTextureReady(SurfaceTexture surfaceTexture);
}
