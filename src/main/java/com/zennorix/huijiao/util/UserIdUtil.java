package com.zennorix.huijiao.util;

/** The signed-in user's values under the name util.UserIdUtil; the methods are UserConfig2's. */
public class UserIdUtil extends com.zennorix.huijiao.utils.UserConfig2 {
}
