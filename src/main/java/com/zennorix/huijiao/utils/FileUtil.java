package com.zennorix.huijiao.utils;

/** File helpers under the name FileUtil; the methods are FileUtils's. */
public class FileUtil extends FileUtils {
}
