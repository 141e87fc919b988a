package com.zennorix.huijiao.utils;

/** Image upload under the name UploadUtil; the method is HuijiaoUtils's. */
public class UploadUtil extends HuijiaoUtils {
}
