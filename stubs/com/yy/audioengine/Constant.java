// Stand-in for the native audio engine's constants: the engine modes.
package com.yy.audioengine;

public class Constant {

    public enum AudioEngineMode {
        Broadcast
    }
}
