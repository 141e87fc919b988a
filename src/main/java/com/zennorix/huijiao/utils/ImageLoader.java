package com.zennorix.huijiao.utils;

/** Image loading under the name ImageLoader; the methods are ImageLoader2's. */
public class ImageLoader extends ImageLoader2 {
}
