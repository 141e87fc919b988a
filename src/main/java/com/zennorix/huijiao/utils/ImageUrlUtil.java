package com.zennorix.huijiao.utils;

/** Image url sizing under the name ImageUrlUtil; the methods are ImageLoader2's. */
public class ImageUrlUtil extends ImageLoader2 {
}
