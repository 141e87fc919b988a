package com.zennorix.huijiao.utils;

/** The signed-in user's stored values under the name RandomCallUtil; the methods are UserConfig2's. */
public class RandomCallUtil extends UserConfig2 {
}
