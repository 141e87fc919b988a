/*
 * Holds a maximum and a minimum audio duration as plain ints, read and written through upper-case
 * accessor names that differ from the field names; nothing here checks that the minimum stays
 * below the maximum or fixes a unit.
 */
package com.zennorix.huijiao.dynamic.bean;

public class DynamicAudioDuration {

    private int audioDurationMax;
    private int audioDurationMin;

    public int getDYNAMIC_AUDIO_DURATION_MAX() {
        return audioDurationMax;
    }

    public void setDYNAMIC_AUDIO_DURATION_MAX(int dynamic_audio_duration_max) {
        this.audioDurationMax = dynamic_audio_duration_max;
    }

    public int getDYNAMIC_AUDIO_DURATION_MIN() {
        return audioDurationMin;
    }

    public void setDYNAMIC_AUDIO_DURATION_MIN(int dynamic_audio_duration_min) {
        this.audioDurationMin = dynamic_audio_duration_min;
    }
}
