// Stand-in for the live video SDK's textured-rectangle drawer: draws nothing.
package com.zalsaza.live.gpuimage.adapter;

public class RectSpirit2d {

    public enum ProgramType {
        TEXTURE_2D,
        TEXTURE_EXT
    }

    public RectSpirit2d(ProgramType type) {
    }

    public void setTextRotation(int rotation, boolean flipHorizontal, boolean flipVertical) {
    }

    public void adjustTexture(int picWidth, int picHeight, int viewWidth, int viewHeight, boolean rotated) {
    }

    public void adjustVertex(int picWidth, int picHeight, int viewWidth, int viewHeight) {
    }

    public void drawFrame(int textureId, float[] texMatrix) {
    }
}
