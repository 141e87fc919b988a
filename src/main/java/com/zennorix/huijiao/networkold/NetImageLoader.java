package com.zennorix.huijiao.networkold;

/** The image loader's files and memory cache under the name NetImageLoader; the members are ImageLoader2's. */
public class NetImageLoader extends ImageLoader2 {
}
