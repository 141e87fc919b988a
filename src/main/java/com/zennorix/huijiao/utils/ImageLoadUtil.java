package com.zennorix.huijiao.utils;

/** Image loading under the name ImageLoadUtil; the methods are ImageLoader2's. */
public class ImageLoadUtil extends ImageLoader2 {
}
