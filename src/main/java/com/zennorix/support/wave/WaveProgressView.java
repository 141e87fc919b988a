/*
 * Renders a progress shape from fields that each setter stores before calling invalidate(), and
 * onDraw() rebuilds the picture from those fields on every frame. The canvas is clipped to a
 * circle or to the whole view. The behind wave and then the front wave are filled as sine curves
 * reaching the bottom edge, and the text is drawn after the canvas is restored, so the shape does
 * not cut it.
 */
package com.zennorix.support.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circle or square filled with water up to a level, two waves on its surface and a text in the
 * middle; {@link WaveHelper} moves the waves.
 */
public class WaveProgressView extends View {

    public enum ShapeType {
        CIRCLE, SQUARE
    }

    private ShapeType shapeType = ShapeType.CIRCLE;
    private float waterLevelRatio = 0.5f;
    private float waveShiftRatio = 0f;
    private float amplitudeRatio = 0.05f;
    private int behindWaveColor = Color.parseColor("#28FFFFFF");
    private int frontWaveColor = Color.parseColor("#3CFFFFFF");
    private String progressText = "";
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private final Path clipPath = new Path();

    public WaveProgressView(Context context) {
        this(context, null);
    }

    public WaveProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setShapeType(ShapeType shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    public void setWaveColor(int behindWaveColor, int frontWaveColor) {
        this.behindWaveColor = behindWaveColor;
        this.frontWaveColor = frontWaveColor;
        invalidate();
    }

    /** 0 is empty, 1 is full. */
    public void setWaterLevelRatio(float ratio) {
        // Clamped, so 1.3 becomes 1 and -0.2 becomes 0.
        waterLevelRatio = Math.max(0f, Math.min(1f, ratio));
        invalidate();
    }

    public float getWaterLevelRatio() {
        return waterLevelRatio;
    }

    /** Horizontal offset of the waves, 0 to 1 of the width; animated by WaveHelper. */
    public void setWaveShiftRatio(float ratio) {
        waveShiftRatio = ratio;
        invalidate();
    }

    public float getWaveShiftRatio() {
        return waveShiftRatio;
    }

    public void setAmplitudeRatio(float ratio) {
        amplitudeRatio = ratio;
        invalidate();
    }

    public float getAmplitudeRatio() {
        return amplitudeRatio;
    }

    public void updateCurrProgressText(String text) {
        progressText = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        clipPath.reset();
        if (shapeType == ShapeType.CIRCLE) {
            // The shorter side is the diameter: a 300 by 200 view gets a radius 100 circle centred
            // at (150, 100).
            clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        } else {
            clipPath.addRect(0, 0, w, h, Path.Direction.CW);
        }
        canvas.save();
        canvas.clipPath(clipPath);
        // The extra 0.25 moves the behind wave a quarter of a wavelength, so its extremes fall
        // where the front wave crosses the level.
        drawWave(canvas, w, h, behindWaveColor, waveShiftRatio + 0.25f);
        drawWave(canvas, w, h, frontWaveColor, waveShiftRatio);
        canvas.restore();
        // ascent() is negative, so subtracting half of descent plus ascent lowers the baseline
        // until the glyphs are centred on h / 2.
        float y = h / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(progressText, w / 2f, y, textPaint);
    }

    private void drawWave(Canvas canvas, int w, int h, int color, float shift) {
        // Screen y grows downward. With h = 200, a level ratio of 0.5 and the default amplitude
        // ratio of 0.05, the surface sits at y = 100 and swings between 90 and 110.
        float level = h * (1f - waterLevelRatio);
        float amplitude = h * amplitudeRatio;
        wavePath.reset();
        wavePath.moveTo(0, h);
        for (int x = 0; x <= w; x += 4) {
            // x / w gives one full period across the width, so a shift of 1 draws the same as 0.
            // At x = w / 4 and shift 0 the angle is pi / 2, and the point lies a full amplitude
            // below the level.
            double angle = 2 * Math.PI * ((double) x / w + shift);
            wavePath.lineTo(x, (float) (level + amplitude * Math.sin(angle)));
        }
        // Closing back to the (0, h) start fills the region under the curve down to the bottom
        // edge.
        wavePath.lineTo(w, h);
        wavePath.close();
        wavePaint.setColor(color);
        canvas.drawPath(wavePath, wavePaint);
    }
}
