package com.zennorix.huijiao.utils;

/** HuijiaoUtils's helpers under the name CommonUtils. */
public class CommonUtils extends HuijiaoUtils {
}
