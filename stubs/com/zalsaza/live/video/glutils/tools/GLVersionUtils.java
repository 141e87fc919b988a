// Stand-in for the live video SDK's GL version check: every device this app runs on (API 14 and
// up) has OpenGL ES 2.0.
package com.zalsaza.live.video.glutils.tools;

public class GLVersionUtils {

    public static boolean isGLES20Supported() {
        return true;
    }
}
