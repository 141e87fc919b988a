package com.zennorix.huijiao.utils;

/** The signed-in user's stored values under the name UserIdProvider; the methods are UserConfig2's. */
public class UserIdProvider extends UserConfig2 {
}
