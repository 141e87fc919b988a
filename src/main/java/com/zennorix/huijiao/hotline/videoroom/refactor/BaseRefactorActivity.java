package com.zennorix.huijiao.hotline.videoroom.refactor;

import com.zennorix.huijiao.base.BaseActivity;

/**
 * Base of the room screens: once the subclass sets its layout, the room modules are created
 * (initModule), then their views (initView) and data (initData) are set up. A screen that
 * finishes without a layout creates no modules.
 */
public abstract class BaseRefactorActivity extends BaseActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initModule();
        initView();
        initData();
    }

    protected void initModule() {
    }

    protected abstract void initView();

    protected abstract void initData();
}
