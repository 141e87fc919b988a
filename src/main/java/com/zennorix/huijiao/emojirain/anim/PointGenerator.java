/*
 * Makes random points for emoji paths, all drawn from one shared Random seeded with 10, so the
 * sequence repeats on each process start unless seedFloatRandomSeed reseeds it. Each x falls in
 * [0, xRange); start and end points keep the given y, while control points also draw y in [0,
 * yRange).
 */
package com.zennorix.huijiao.emojirain.anim;

import android.graphics.Point;

import java.util.Random;

/**
 * 这是一个产生点的工具类
 */
public class PointGenerator {
    private static Random random = new Random(10);
    public static void seedFloatRandomSeed(long seed){
        random.setSeed(seed);
    }
    /**
     * 通过随机数来产生对应的点
     */
    public static Point generateStartPoint(int xRange,int y){
        Point point = new Point();
        point.x = Math.abs((int)(random.nextFloat()*(xRange)));
        point.y = y;
        return point;
    }
    public static Point generateEndPoint(int xRange,int y){
        Point point = new Point();
        point.x = Math.abs((int)(random.nextFloat()*(xRange)));
        point.y = y;
        return point;
    }
    public static Point generateControlPoint2(int xRange, int yRange){
        Point point = new Point();
        point.x = Math.abs((int)(random.nextFloat()*(xRange)));
        point.y = Math.abs((int)(random.nextFloat()*(yRange)));
        return point;
    }
}
