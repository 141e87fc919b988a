package com.zennorix.huijiao.utils;

/** File helpers under the name IOUtils; the methods are FileUtils's. */
public class IOUtils extends FileUtils {
}
