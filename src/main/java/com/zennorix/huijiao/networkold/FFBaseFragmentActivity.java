package com.zennorix.huijiao.networkold;

import android.support.v4.app.FragmentActivity;

import com.zennorix.huijiao.utils.AppLogUtil;

/** The base of ui.activity.BaseFragmentActivity: a support FragmentActivity with a log shortcut. */
public abstract class FFBaseFragmentActivity extends FragmentActivity {

    /** Logs msg under the screen's class name. */
    public void i(String msg) {
        AppLogUtil.i(getClass().getSimpleName(), msg);
    }
}
