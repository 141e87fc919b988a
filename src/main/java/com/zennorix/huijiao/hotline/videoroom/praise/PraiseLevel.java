/*
 * Holds one mutable integer level, given at construction.
 */
package com.zennorix.huijiao.hotline.videoroom.praise;

public class PraiseLevel {
    public int level;

    public PraiseLevel(int level) {
        this.level = level;
    }


}
