package com.zennorix.huijiao.networkold;

/** The image loader under the name BaseImageLoader; the methods are ImageLoader2's. */
public class BaseImageLoader extends ImageLoader2 {
}
