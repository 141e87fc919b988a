package com.zennorix.huijiao.utils;

/** The operation check under the name OperateUtil; the method is HuijiaoUtils's. */
public class OperateUtil extends HuijiaoUtils {
}
