package com.zennorix.huijiao.networkold;

/** The base of ui.activity.BaseActivity: the app's base screen (title bar, progress, requests). */
public abstract class FFBaseActivity extends BaseActivity {
}
