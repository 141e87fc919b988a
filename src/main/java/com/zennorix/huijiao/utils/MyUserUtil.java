package com.zennorix.huijiao.utils;

/** The signed-in user's stored values under the name MyUserUtil; the methods are UserConfig2's. */
public class MyUserUtil extends UserConfig2 {
}
