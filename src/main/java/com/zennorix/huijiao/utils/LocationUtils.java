package com.zennorix.huijiao.utils;

/** City ids under the name LocationUtils; the methods are CityUtil's. */
public class LocationUtils extends CityUtil {
}
