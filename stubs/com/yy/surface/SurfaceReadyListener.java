// Stand-in for the YY video surface's SurfaceReadyListener.
package com.yy.surface;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public interface SurfaceReadyListener {
    void onSurfaceReady(Surface surface);

    void onSurfaceTextureReady(SurfaceTexture surfaceTexture);
}
