/*
 * Draws a sound-wave graphic made of vertical line segments with a dot at each end. At
 * construction it reads size and colour settings, then precomputes 30 frames of random segment
 * heights. Each redraw picks a random frame different from the one shown last time and draws it.
 * Frames are built only once, in init, so point count, spacing and heights stay fixed after
 * construction. getYCoordinate supplies each segment's top and bottom y.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.networkold.DisplayUtil;
import com.zennorix.huijiao.utils.DensityUtil;

import java.util.ArrayList;
import java.util.Random;

public class SoundWaveView extends View {
    /**
     * Fractions are read with base and pbase of 1, so the resource fraction is used as is;
     * getYCoordinate picks each height ratio from waveScaleMin up to waveScaleMin plus this range.
     */
    final float waveScaleRange=getResources().getFraction(R.fraction.wave_height_scale_range,1,1);//波浪高度差的最大值 包括上下范围
    final float waveScaleMin=getResources().getFraction(R.fraction.wave_height_min_scale,1,1);//波浪最小高度占最大高度比例
    final float jitterRatio=0.1f;//顶点抖动分量所占高度比例
    Random random;

    private Paint linePaint;
    private Paint dotPaint;
    private int lineColor;
    private int strokeWidth;
    private float dotRadius;
    private int pointCount; //分布在波浪上的点数
    private int maxHeight; //波浪的最大高度(126dp)
    private float xStep; //相邻两个顶点在x轴的差值


    int lastIndex;//上一次显示的帧
    /**
     * onDraw's retry loop depends on this being above 1 to find an index different from the last
     * one.
     */
    final int frameCount=30;//帧数
    /**
     * 每一帧中各个顶点的线段和圆点坐标
     */
    ArrayList<float[]> frames=new ArrayList<>(frameCount);
    public SoundWaveView(Context context) {
        super(context);
        init(context, null);
    }

    public SoundWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SoundWaveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * In the layout editor this returns at once, leaving the paints and frames unset, which is why
     * onDraw also returns early there.
     */
    private void init(Context context, AttributeSet attrs) {
        if (isInEditMode()) {
            return;
        }
        if(attrs!=null){
            TypedArray ta=context.obtainStyledAttributes(attrs,R.styleable.sound_wave);
            pointCount=ta.getInt(R.styleable.sound_wave_wave_c_point_count,50);
            lineColor=ta.getColor(R.styleable.sound_wave_wave_b_line_color, 0x33FFEC6A);
            strokeWidth=ta.getDimensionPixelSize(R.styleable.sound_wave_wave_a_stroke_width,2);
            ta.recycle();
        }else{
            pointCount=50;
            lineColor=0x33FFEC6A;
            strokeWidth=2;
        }

        linePaint=new Paint();
        linePaint.setColor(lineColor);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(strokeWidth);

        dotPaint=new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(lineColor);
        dotPaint.setStrokeWidth(2);
        dotPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        random=new Random();
        maxHeight= DensityUtil.dip2px(context,126);
        // waveWidth and pointCount are both ints, so xStep is a truncated integer quotient: a
        // screen width of 1080 gives 1074/50 = 21, not 21.48.
        waveWidth= DisplayUtil.getDisWidth()-6;
        xStep=waveWidth/pointCount;
        // Half the stroke width plus 0.75; a 2px stroke gives a dot radius of 1.75.
        dotRadius =(strokeWidth>>1)+0.75f;
        // Must run last, because generateFrames reads pointCount, xStep, maxHeight and random.
        generateFrames();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isInEditMode()) {
            return;
        }
        // lastIndex starts at 0, so the first draw never shows frame 0; every later draw differs
        // from the one before.
        do {
            //随机挑选一帧画到canvas
            int index=random.nextInt(frameCount);
            if (index!=lastIndex){
                this.lastIndex=index;
                float[] data=frames.get(index);
                // Dots are drawn first, so the line segments paint over them.
                drawWavePoints(canvas, data);
                canvas.drawLines(data,linePaint);
                break;
            }
        }while (frameCount>1);
    }

    /**
     * Each point uses four floats in data (x, top y, x, bottom y), and a dot goes on each end,
     * raised by 1px.
     */
    private void drawWavePoints(Canvas canvas, float[] data){
        int index=0;
        for (int i=0;i<pointCount;i++){
            //y轴缩小，防止底部两个圆有一部分在view外部
            canvas.drawCircle(data[index],data[index+1]-1,dotRadius, dotPaint);
            canvas.drawCircle(data[index], data[index+3]-1, dotRadius, dotPaint);
            index+=4;//前面两个控制线，后面两个控制圆
        }
    }

    /**
     * 预先生成frameCount帧音波曲线
     */
   private void generateFrames(){
       for (int i=0;i<frameCount;i++){
           // Four floats per point, matching drawLines' x0, y0, x1, y1 layout for each segment.
           float[] data=new float[pointCount<<2];
           for (int j=0,index=0;j<pointCount;j++){
               // x runs from xStep to xStep*pointCount, for example 21 to 1050 with 50 points.
               float x=xStep*(j+1);//第一个顶点在+(xStep*1),防止横向绘制的范围超出View
               PointF yNode=getYCoordinate();
               //for the line
               data[index++]=x;
               // The PointF is used as a pair: its x holds the segment's top y and its y holds the
               // bottom y.
               data[index++]=yNode.x;
               //for the dot
               data[index++]=x;
               data[index++]=yNode.y;
           }
           frames.add(data);
       }
   }
    private final float randomRatio=0.8f;
    /**
     * <pre>
     放置顶点的最大高度范围是一个矩形，上下范围上的顶点位移分量只能朝最近的边移动，其中一个位移分量只能朝上，另一个只能朝下；
     左右范围内的顶点位移分量范围是 波浪最大高度差除以二。
     一个顶点，既可能在上下范围，也可能在左右范围，取决于顶点所占最大高度的比例大小。
      *</pre>
     */
    private PointF getYCoordinate(){
        //normal 顶点高度占最大高度比例；deltaMax 波浪最大高度差；y0 顶点的初始y坐标；y1 顶点的终止y坐标；
        float normal=waveScaleMin+waveScaleRange*random.nextFloat();
        float y0=0;
        float y1=0;
        float deltaMax=0;
        float height = normal * maxHeight;//顶点的初始高度
        if(normal<0.5f){//上下范围
            y0=maxHeight*0.5f-height;//-height表示波浪的最大高度在view的0.5高度以上
            deltaMax=height;
        }else{//左右范围
            y0=0+0;//0表示波浪的最大高度在view的0.5高度以下
            deltaMax=maxHeight-height;
        }
        // The offset is 10% to 90% of deltaMax, and deltaMax is the room left before the segment
        // would pass the view's edge.
        y0+=deltaMax*(jitterRatio+randomRatio*random.nextFloat());//防止所有顶点都在初始位置
        y1=y0+height;

        return new PointF(y0,y1);
    }

    /**
     * 波浪显示的宽度(屏幕宽度减6)
     */
    private int waveWidth;

}
