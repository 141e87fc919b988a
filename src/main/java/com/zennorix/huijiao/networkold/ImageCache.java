package com.zennorix.huijiao.networkold;

/** The image loader's files and memory cache under the name ImageCache; the members are ImageLoader2's. */
public class ImageCache extends ImageLoader2 {
}
