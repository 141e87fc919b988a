package com.zennorix.huijiao.utils;

/** Service start under the name ServiceUtil; the method is ServiceUtils's. */
public class ServiceUtil extends ServiceUtils {
}
