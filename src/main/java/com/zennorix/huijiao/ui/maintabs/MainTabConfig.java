/*
 * Defines the main tabs as three parallel arrays where index i gives tab i's icon selector, title
 * and fragment class, so all three must keep the same length and order.
 */
package com.zennorix.huijiao.ui.maintabs;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.chat.ChatFragment;
import com.zennorix.huijiao.ui.maintabs.bilin.BLFragment;
import com.zennorix.huijiao.ui.maintabs.dynamic.DynamicFragment;
import com.zennorix.huijiao.ui.maintabs.live.LiveFragment;

public class MainTabConfig {

    public static int[] tabIcons = {

            R.drawable.homediscover_selector, R.drawable.hotline_selector, R.drawable.homefriend_selector,
            R.drawable.homeme_selector
    };
    public static String[] tabTitles = {"首页", "房间", "动态", "聊天"
    };
    public static Class<?>[] fragmentClasses = {
            BLFragment.class, LiveFragment.class, DynamicFragment.class, ChatFragment.class
            };

}
