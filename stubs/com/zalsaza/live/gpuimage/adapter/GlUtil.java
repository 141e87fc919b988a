// Stand-in for the live video SDK's GL utilities: with no GL context here, no texture is made.
package com.zalsaza.live.gpuimage.adapter;

public class GlUtil {

    public static void checkGlError(String op) {
    }

    public static int createTextureObject(int textureTarget) {
        return 0;
    }
}
