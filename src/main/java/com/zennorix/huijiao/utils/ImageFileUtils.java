package com.zennorix.huijiao.utils;

/** Bitmap saving under the name ImageFileUtils; the method is BitmapUtils's. */
public class ImageFileUtils extends BitmapUtils {
}
