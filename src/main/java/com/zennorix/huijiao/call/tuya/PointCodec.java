/*
 * Converts stroke coordinates to and from their transfer form, where each coordinate is a 32-bit
 * float stored as four little-endian bytes. string2xys Base64-decodes a received string, reads one
 * float from each group of four bytes, and pairs consecutive floats into points. int2bytes writes
 * the same byte order that getFloat reads back, so sender and receiver agree on the layout.
 */
package com.zennorix.huijiao.call.tuya;

import android.util.Base64;

import java.util.ArrayList;
import java.util.List;

/**
 * 点的解码器
 */
public class PointCodec {

    /**
     * 字符串转为点集合
     *
     * @param pointString base64编码后的点串
     * @return 字符串转为点集合
     */
    public static List<Point2> string2xys(String pointString) {
        List<Float> xys = new ArrayList<Float>();
        // Base64.decode throws IllegalArgumentException on malformed input; TuyaController catches
        // it and drops the packet.
        byte[] xysbytes = Base64.decode(pointString, Base64.DEFAULT);
        int len = xysbytes.length;

        // Advances four bytes per float. A tail shorter than four bytes is skipped, so 18 decoded
        // bytes give four floats and the last two bytes are ignored.
        for (int i = 0; i < len; i++) {
            int j = i + 3;
            if (j < len) {
                byte[] _xy = {xysbytes[i], xysbytes[i + 1], xysbytes[i + 2], xysbytes[j]};
                float xy = getFloat(_xy);
                xys.add(xy);
                i += 3;
            }
        }
        int xysSize = xys.size();
        List<Point2> points = new ArrayList<Point2>();
        // Takes floats as x then y. An odd final float is dropped, so five floats still make only
        // two points.
        for (int i = 0; i < xysSize; i++) {
            int j = i + 1;
            if (j < xysSize) {
                Point2 point2 = new Point2();
                point2.setX(xys.get(i));
                point2.setY(xys.get(j));
                points.add(point2);
                i += 1;
            }
        }
        return points;
    }


    /**
     * Int转换为byte（小端）
     */
    public static byte[] int2bytes(int value) {
        byte[] src = new byte[4];
        // The least significant byte goes first, matching the order getFloat expects.
        src[0] = (byte) (value & 0xFF);
        src[1] = (byte) ((value & 0xFF00) >> 8);
        src[2] = (byte) ((value & 0xFF0000) >> 16);
        src[3] = (byte) ((value & 0xFF000000) >> 24);
        return src;
    }

    /**
     * 输入4个字节（小端），返回一个float
     */
    public static float getFloat(byte[] b) {
        int accum = 0;

        for (int shiftBy = 0; shiftBy < 4; shiftBy++) {

            // Masking with 0xff stops negative bytes from sign-extending over the higher bytes.
            // For example, {0x00, 0x00, 0x80, 0x3F} builds 0x3F800000, which is 1.0f.
            accum |= (b[shiftBy] & 0xff) << shiftBy * 8;
        }
        return Float.intBitsToFloat(accum);
    }
}
