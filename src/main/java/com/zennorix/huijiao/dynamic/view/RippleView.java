/*
 * Draws circles that grow outward from the view's center. A new circle starts each time the newest
 * one passes maxRadius, and each circle is dropped once its radius exceeds half the view width.
 * Styled attributes set the color, the growth per frame (speed), the spawn radius in dp, fill or
 * stroke, and fading. The animation runs because every draw calls invalidate, so each frame grows
 * every circle by speed pixels.
 */
package com.zennorix.huijiao.dynamic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 水波纹
 */
public class RippleView extends View {

  private Paint paint;
  private int maxRadius;
  private int color;
  private int speed;
  private Context context;
  private boolean fill;
  private boolean fade;

  /**
   * Starts with one circle at radius 0 and full alpha.
   */
  private List<RippleCircle> ripples;

  public RippleView(Context context) {
    this(context, null);
  }

  public RippleView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RippleView(Context context, AttributeSet attrs, int style) {
    super(context, attrs, style);

    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.mRippleView);
    color = a.getColor(R.styleable.mRippleView_mdRipple0Color, Color.BLUE);
    speed = a.getInt(R.styleable.mRippleView_mdRipple4Speed, 1);
    // Read in dp and converted to pixels in init, so the default of 10 becomes dp2px(10).
    maxRadius = a.getInt(R.styleable.mRippleView_mdRipple1MaxRadius, 10);
    fill = a.getBoolean(R.styleable.mRippleView_mdRipple3Fill, false);
    fade = a.getBoolean(R.styleable.mRippleView_mdRipple2Fade, false);
    a.recycle();

    init();
  }

  private void init() {

    context = getContext();
    paint = new Paint();

    paint.setColor(color);
    paint.setStrokeWidth(DisplayUtil.dp2px(context, 1));

    if (fill) {
      paint.setStyle(Paint.Style.FILL);
    } else {
      paint.setStyle(Paint.Style.STROKE);
    }

    paint.setStrokeCap(Paint.Cap.ROUND);
    paint.setAntiAlias(true);

    ripples = new ArrayList<>();
    RippleCircle rippleCircle = new RippleCircle(0, 255);
    ripples.add(rippleCircle);

    maxRadius = DisplayUtil.dp2px(context, maxRadius);

    //背景透明，用color的alpha成份为0
    setBackgroundColor(0);
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    drawRipples(canvas);
  }

  private void drawRipples(Canvas canvas) {
    canvas.save();

    for (int i = 0; i < ripples.size(); i++) {
      RippleCircle rippleCircle = ripples.get(i);
      paint.setAlpha(rippleCircle.alpha);
      // The center comes from the size stored in onMeasure, and the radius is reduced by the 1dp
      // stroke width.
      canvas.drawCircle(viewWidth / 2, viewHeight / 2, rippleCircle.radius - paint.getStrokeWidth(), paint);

      if (rippleCircle.radius > viewWidth / 2) {
        // Stepping i back keeps the loop from skipping the element that shifts into the removed
        // slot.
        ripples.remove(i--);
      } else {
        if (fade) {
          // Alpha falls linearly with radius. With a width of 200, half is 100, and a circle of
          // radius 50 gets 255 - 50 * 2.55 = 127.5, stored as 127.
          rippleCircle.alpha = (int)(255.0 - (rippleCircle.radius * (255.0 / (double) (viewWidth / 2))));
        }
        rippleCircle.radius += speed;
      }
    }

    // Only the newest circle is checked, which sets the spacing. With maxRadius 30px and speed 1,
    // a new circle starts when the newest reaches 31, after 31 frames.
    if (ripples.size() > 0 && ripples.get(ripples.size() - 1).radius > maxRadius) {
      ripples.add(new RippleCircle(0, 255));
    }

    // Requesting a redraw from inside onDraw keeps the animation running for as long as the view
    // is drawn.
    invalidate();

    canvas.restore();
  }

  /**
   * Set in onMeasure and used while drawing; they are floats, so halving them does not truncate.
   */
  private float viewHeight;
  private float viewWidth;

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int mWidthMode = MeasureSpec.getMode(widthMeasureSpec);
    int mWidthSize = MeasureSpec.getSize(widthMeasureSpec);
    int mHeightMode = MeasureSpec.getMode(heightMeasureSpec);
    int mHeightSize = MeasureSpec.getSize(heightMeasureSpec);

    // Any mode other than EXACTLY falls back to 120dp on that axis, whatever size the parent
    // offers.
    if (mWidthMode == MeasureSpec.EXACTLY) {
      viewWidth = mWidthSize;
    } else {
      viewWidth = DisplayUtil.dp2px(context, 120);
    }

    if (mHeightMode == MeasureSpec.EXACTLY) {
      viewHeight = mHeightSize;
    } else {
      viewHeight = DisplayUtil.dp2px(context, 120);
    }

    setMeasuredDimension((int)viewWidth, (int)viewHeight);
  }

  class RippleCircle {
    int radius;
    int alpha;

    RippleCircle(int radius, int alpha) {
      this.radius = radius;
      this.alpha = alpha;
    }
  }
}
