/*
 * Turns a view about its vertical axis from fromDegrees to toDegrees around the pivot (centerX,
 * centerY) while moving it along the depth axis by up to depth. The Camera is created in
 * initialize, which the Animation framework calls before applyTransformation, and is reused for
 * every frame.
 */
package com.zennorix.huijiao.ui.activity.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Rotate3dAnimation
  extends Animation
{
  private final float centerX;
  private final float centerY;
  private Camera camera;
  private final float depth;
  private final float fromDegrees;
  private final boolean reverse;
  private final float toDegrees;
  
  public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depth, boolean reverse)
  {
    this.fromDegrees = fromDegrees;
    this.toDegrees = toDegrees;
    this.centerX = centerX;
    this.centerY = centerY;
    this.depth = depth;
    this.reverse = reverse;
  }
  
  public void initialize(int width, int height, int parentWidth, int parentHeight)
  {
    super.initialize(width, height, parentWidth, parentHeight);
    this.camera = new Camera();
  }
  
  protected void applyTransformation(float interpolatedTime, Transformation transformation)
  {
    float degree = this.fromDegrees + (this.toDegrees - this.fromDegrees) * interpolatedTime;
    float centerX = this.centerX;
    float centerY = this.centerY;
    Camera camera = this.camera;
    Matrix matrix = transformation.getMatrix();
    camera.save();
    // With reverse set, the depth offset grows from 0 to depth. Otherwise it shrinks from depth to
    // 0; for example, depth 300 at time 0.25 gives 225.
    if (this.reverse) {
      camera.translate(0.0F, 0.0F, this.depth * interpolatedTime);
    } else {
      camera.translate(0.0F, 0.0F, this.depth * (1.0F - interpolatedTime));
    }
    camera.rotateY(degree);
    camera.getMatrix(matrix);
    camera.restore();
    // Shifting the pivot to the origin before the Camera matrix and back after it makes the turn
    // happen about (centerX, centerY) rather than the top-left corner.
    matrix.preTranslate(-centerX, -centerY);
    matrix.postTranslate(centerX, centerY);
  }
}
