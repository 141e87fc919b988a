/*
 * Draws a circular progress ring as an arc that starts at the top and runs clockwise in proportion
 * to progress over maxProgress. setProgressNotInUiThread stores each value and posts a redraw
 * through ProgressHandler. The same value above 95 arriving twice in a row is treated as the end
 * of playback: it zeroes the ring and notifies the ProgressInterface. stopTimer and continueTimer
 * set timerState to 2 and 1.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.zennorix.huijiao.utils.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

//使用该控件时，代码中不建议设置View的size，margin和padding，否则会导致绘制的圆圈有问题，里面的控件也会显示不正确
public class CircleProgressView extends View {

    private final Context context;

    private final RectF arcBounds;
    private final Paint paint;
    private int maxProgress = 100;
    private int progress = 0;//0-100正常
    private int strokeWidth = 8;
    private String color = "#ffec6a";

    private int timerState = 0;
    CircleProgressView selfRef = this;
    Timer timer = null;
    TimerTask timerTask = null;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.arcBounds = new RectF();
        this.paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int i = getWidth();
        int j = getHeight();

        // A non-square view uses its smaller side, so the ring stays round and sits at the
        // top-left corner.
        if(i != j) {
            i = Math.min(i, j);
            j = i;
        }

        this.paint.setAntiAlias(true);
        this.paint.setStrokeWidth(strokeWidth);
        this.paint.setStyle(Paint.Style.STROKE);
        // The bounds are inset by half the stroke so the stroke stays inside: a width of 100 with
        // stroke 8 gives bounds from 4 to 96.
        this.arcBounds.left = (strokeWidth / 2);
        this.arcBounds.top = (strokeWidth / 2);
        this.arcBounds.right = (i - strokeWidth / 2);
        this.arcBounds.bottom = (j - strokeWidth / 2);
        // The colour string is parsed on every draw, and an invalid string makes parseColor throw.
        this.paint.setColor(Color.parseColor(color));
        // -90 degrees is twelve o'clock; a progress of 25 of 100 sweeps 90 degrees, a quarter turn
        // clockwise.
        canvas.drawArc(this.arcBounds, -90.0F, 360.0F * ((float) this.progress / this.maxProgress), false, this.paint);
    }

    public void setColor(String color)
    {
        this.color = color;
    }
    /**
     * 设置进度条的宽度
     */
    public void setCircleLineStrokeWidth(int strokeWidth)
    {
        this.strokeWidth = strokeWidth;
    }

    /**
     * Keeps the last value unrounded for the repeat check.
     */
    private double currentProgress;
    /**
     * 在非UI线程中设置进度
     */
    public void setProgressNotInUiThread(double newProgress)
    {
        LogUtil.i("CircleProgressView", "setProgressNotInUiThread:progress=" + newProgress);
        // 97.5 followed by 97.5 resets to 0 and calls the interface, which must already be set;
        // 97.5 followed by 98 just draws 98.
        if ( currentProgress>95 && currentProgress == newProgress ) {
            progress = 0;

            currentProgress = 0;
            progressInterface.onPlayingProgressFinished();
        } else {
            currentProgress = newProgress;
            // The value is truncated, so 42.9 draws as 42.
            progress = (int) newProgress;
        }
        // The redraw goes out as message 0 on progressHandler instead of calling invalidate here.
        progressHandler.sendEmptyMessage(0);
    }

    private Handler progressHandler = new ProgressHandler(this);

    private ProgressInterface progressInterface;

    public void setProgressInterface(ProgressInterface progressInterface) {
        this.progressInterface = progressInterface;
    }

    public interface ProgressInterface
    {
        public void onPlayingProgressFinished();
    }

    public void stopTimer() {
        timerState = 2;
    }
    public void continueTimer() {
        timerState = 1;
    }
}
