package com.zennorix.huijiao.utils;

/** Image download under the name ImageDownloader; the method is ImageLoader2's. */
public class ImageDownloader extends ImageLoader2 {
}
