// Stand-in for the native audio engine's JNI set-up: there is no native library, so nothing to switch.
package com.yy.audioengine;

public class IAudioLibJniInit {

    public static void EnableAndroidOpenSlEs(boolean enable) {
    }
}
