/*
 * Carries one long volume fixed at construction; there is no setter.
 */
package com.zennorix.huijiao.dynamic.state;

public class VolumeInfo {

    private long volume;

    public VolumeInfo(long volume) {
        this.volume = volume;
    }

    public long getVolume() {
        return volume;
    }

}
