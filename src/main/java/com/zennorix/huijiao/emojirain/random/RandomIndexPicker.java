/*
 * Picks uniform random indices in [0, bound); getRandomIndex throws when bound is zero or less, so
 * EmojiRainLayout builds one only over a non-empty size list.
 */
package com.zennorix.huijiao.emojirain.random;

import java.util.Random;

/**
 * 随机选择index，数组尺寸固定
 */

public class RandomIndexPicker {
    private int bound;
    private Random random = new Random();
    public RandomIndexPicker(int bound){
        this.bound = bound;
    }
    public void setSeed(int seed) {
        random.setSeed(seed);
    }
    /**
     *
     * @return 产生范围在[0,bound)的index值
     */
    public int getRandomIndex(){
        return random.nextInt(bound);
    }

}
