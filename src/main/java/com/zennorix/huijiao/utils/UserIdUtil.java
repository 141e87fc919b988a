package com.zennorix.huijiao.utils;

/** The signed-in user's stored values under the name UserIdUtil; the methods are UserConfig2's. */
public class UserIdUtil extends UserConfig2 {
}
