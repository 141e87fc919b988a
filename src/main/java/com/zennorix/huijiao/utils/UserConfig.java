package com.zennorix.huijiao.utils;

/** The signed-in user's stored values under the name UserConfig; the methods are UserConfig2's. */
public class UserConfig extends UserConfig2 {
}
