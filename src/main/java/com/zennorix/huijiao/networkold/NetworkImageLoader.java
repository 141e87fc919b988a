package com.zennorix.huijiao.networkold;

/** The image loader under the name NetworkImageLoader; the methods are ImageLoader2's. */
public class NetworkImageLoader extends ImageLoader2 {
}
