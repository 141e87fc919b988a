package com.zennorix.huijiao.networkold;

/** The app's base screen under its old name; it is base.BaseActivity. */
public abstract class BaseActivity extends com.zennorix.huijiao.base.BaseActivity {
}
