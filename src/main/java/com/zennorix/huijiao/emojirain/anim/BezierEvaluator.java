/*
 * Computes each frame's point on a quadratic Bézier curve for an emoji fall. The start point comes
 * from the start value, the end point from the end value and the control point from the
 * constructor's state. The result is written into that state's pointCurrent and the same state
 * object is returned.
 */
package com.zennorix.huijiao.emojirain.anim;

import android.animation.TypeEvaluator;
import android.graphics.Point;

import com.zennorix.huijiao.emojirain.model.ValueState;

/**
 * 这个类是用来计算二阶贝塞尔曲线的坐标的
 */

public class BezierEvaluator implements TypeEvaluator<ValueState> {

    // 贝塞尔曲线中间过程的点:控制点
    private ValueState valueState;

    public BezierEvaluator(ValueState valueState) {
        this.valueState = valueState;
    }

    /**
     * With t = 0.5, start x 100, control x 300 and end x 500, x = 0.25·100 + 0.5·300 + 0.25·500 =
     * 300; the int cast drops fractions.
     */
    @Override
    public ValueState evaluate(float t, ValueState startValue,
                               ValueState endValue) {
        // 计算贝塞尔曲线的参数方程
        int x = (int) ((1 - t) * (1 - t) * startValue.pointStart.x+
                        2 * t * (1 - t) *  valueState.pointControl.x+
                        t * t *  endValue.pointEnd.x);

        int y = (int) ((1 - t) * (1 - t) *  startValue.pointStart.y+
                        2 * t * (1 - t) *  valueState.pointControl.y+
                        t * t * endValue.pointEnd.y);
        // The point is created on the first frame and reused after that, so frames allocate no new
        // Point.
        if(valueState.pointCurrent == null){
            valueState.pointCurrent = new Point(x,y);
        }else{
            valueState.pointCurrent.set(x,y);
        }
        return valueState;
    }


}
