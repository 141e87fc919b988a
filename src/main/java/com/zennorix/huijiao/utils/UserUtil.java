package com.zennorix.huijiao.utils;

/** The signed-in user's stored values under the name UserUtil; the methods are UserConfig2's. */
public class UserUtil extends UserConfig2 {
}
