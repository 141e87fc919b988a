/*
 * Animates the rings without a separate animator. Each onDraw reads the uptime clock and may
 * record a new ring start. It then draws every live ring according to its age and posts the next
 * frame while rings remain or run time is left. start only moves runUntil and kicks off drawing
 * when nothing is animating. stopImmediately drops all rings and the run time, so the next frame
 * draws nothing and posts no more.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Sound waves around a speaker's head: while running, a circle starts every `speed` ms, grows
 * from the initial to the maximum radius in `duration` ms and fades out as it grows.
 * start(ms) keeps it running that long from now; stopImmediately clears it.
 */
public class WaveView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Uptime start times, in milliseconds, of rings still on screen, oldest first; onDraw adds to
     * and removes from this list.
     */
    private final List<Long> waveStarts = new ArrayList<>();
    private Interpolator interpolator = new LinearInterpolator();
    private long duration = 2000;
    private int speed = 500;
    private float initialRadius;
    private float maxRadius;
    private long runUntil;
    /**
     * Set to 0 on an idle start, so the first frame begins a ring straight away.
     */
    private long lastWaveStart;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setInitialRadius(float radius) {
        initialRadius = radius;
    }

    public void setMaxRadius(float radius) {
        maxRadius = radius;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void start(int runMillis) {
        long now = SystemClock.uptimeMillis();
        // Checked before runUntil moves. Only a view with no live rings and no time left needs a
        // fresh frame. A running view already reposts itself from onDraw, so calling start again
        // just extends the run.
        boolean idle = now >= runUntil && waveStarts.isEmpty();
        runUntil = now + runMillis;
        if (idle) {
            lastWaveStart = 0;
            postInvalidateOnAnimation();
        }
    }

    public void stopImmediately() {
        runUntil = 0;
        waveStarts.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        // With speed 500, a new ring starts at most every 500 ms, on the first frame at or after
        // that point.
        if (now < runUntil && now - lastWaveStart >= speed) {
            waveStarts.add(now);
            lastWaveStart = now;
        }
        // The paint's own alpha is the base value. It is lowered for each ring and restored after
        // the loop, so every frame starts from the same base.
        int baseAlpha = paint.getAlpha();
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        for (Iterator<Long> it = waveStarts.iterator(); it.hasNext(); ) {
            // Age as a fraction of duration. With duration 2000, a ring started 500 ms ago gives t
            // = 0.25; under the linear interpolator it is drawn at 75% of the base alpha, a
            // quarter of the way from initialRadius to maxRadius. At t = 1 the ring is removed.
            float t = (now - it.next()) / (float) duration;
            if (t >= 1f) {
                it.remove();
                continue;
            }
            float f = interpolator.getInterpolation(t);
            paint.setAlpha((int) (baseAlpha * (1f - f)));
            canvas.drawCircle(cx, cy, initialRadius + (maxRadius - initialRadius) * f, paint);
        }
        paint.setAlpha(baseAlpha);
        if (!waveStarts.isEmpty() || now < runUntil) {
            postInvalidateOnAnimation();
        }
    }
}
