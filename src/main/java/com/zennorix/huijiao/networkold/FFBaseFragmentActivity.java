package com.zennorix.huijiao.networkold;

import android.support.v4.app.FragmentActivity;

/** The base of ui.activity.BaseFragmentActivity: a support FragmentActivity. */
public abstract class FFBaseFragmentActivity extends FragmentActivity {
}
