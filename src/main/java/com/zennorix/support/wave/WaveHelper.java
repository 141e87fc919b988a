/*
 * Runs one endless linear animator that sweeps the view's wave offset from 0 to 1 each second;
 * start() cancels any earlier one first, so two animators never drive the same view.
 */
package com.zennorix.support.wave;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

/**
 * Keeps the waves of a {@link WaveProgressView} moving until cancelled.
 */
public class WaveHelper {
    private final WaveProgressView waveView;
    private ObjectAnimator shiftAnimator;

    public WaveHelper(WaveProgressView waveView) {
        this.waveView = waveView;
    }

    public void start() {
        cancel();
        // The animator reaches setWaveShiftRatio through this property name, so renaming that
        // setter stops the waves.
        shiftAnimator = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f);
        shiftAnimator.setRepeatCount(ValueAnimator.INFINITE);
        shiftAnimator.setDuration(1000);
        shiftAnimator.setInterpolator(new LinearInterpolator());
        shiftAnimator.start();
    }

    public void cancel() {
        if (shiftAnimator != null) {
            shiftAnimator.cancel();
            shiftAnimator = null;
        }
    }
}
