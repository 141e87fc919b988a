package com.zennorix.huijiao.utils.constant;

import com.zennorix.huijiao.activity.R;

/** The six puzzle pieces of the sign-in reward: their images as resource ids and as loadable urls. */
public class SignInResources {
    public static final int[] FRAGMENT_REWARD_IMAGES = {
            R.drawable.sign_in_fragment_1, R.drawable.sign_in_fragment_2, R.drawable.sign_in_fragment_3,
            R.drawable.sign_in_fragment_4, R.drawable.sign_in_fragment_5, R.drawable.sign_in_fragment_6};

    public static final String[] FRAGMENT_IMAGE_URLS = new String[FRAGMENT_REWARD_IMAGES.length];

    static {
        for (int i = 0; i < FRAGMENT_REWARD_IMAGES.length; i++) {
            FRAGMENT_IMAGE_URLS[i] = "android.resource://com.zennorix.huijiao.activity/" + FRAGMENT_REWARD_IMAGES[i];
        }
    }
}
