package com.zennorix.huijiao.utils;

/** Image url sizing under the name FileSaveUtils; the methods are ImageLoader2's. */
public class FileSaveUtils extends ImageLoader2 {
}
