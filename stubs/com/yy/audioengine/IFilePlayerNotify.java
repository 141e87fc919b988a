// Stand-in for the native audio engine's file player callbacks.
package com.yy.audioengine;

public interface IFilePlayerNotify {
    void OnPlayerEnd();

    void OnPlayerVolume(int volume, long currentMs, long totalMs);
}
