// Stand-in for the YY video surface's SurfaceReadyListener.
package com.yy.surface;

import android.graphics.SurfaceTexture;

public interface SurfaceReadyListener {
    void onSurfaceTextureReady(SurfaceTexture surfaceTexture);
}
