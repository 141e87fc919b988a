package com.zennorix.huijiao.networkold;

/** The image loader's files and memory cache under the name FileCache; the members are ImageLoader2's. */
public class FileCache extends ImageLoader2 {
}
