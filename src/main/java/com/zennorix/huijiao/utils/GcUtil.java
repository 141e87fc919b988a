package com.zennorix.huijiao.utils;

import java.util.Random;

/**
 * Asks for a garbage collection now and then (one call in four) when the app leaves a screen or
 * goes to the background, so memory is handed back without collecting on every switch.
 */
public class GcUtil {
    private static final Random random = new Random();

    public static void randomGc() {
        if (random.nextInt(4) == 0) {
            System.gc();
        }
    }
}
