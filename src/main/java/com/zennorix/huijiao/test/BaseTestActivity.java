/*
 * Base for the test screens: it loads a default layout, sets the title to the concrete subclass's
 * simple name (which LoopTestActivity also uses as its log tag), and forwards toasts to the
 * application.
 */
package com.zennorix.huijiao.test;

import android.os.Bundle;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;

public class BaseTestActivity extends BaseActivity {

    protected String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_test);
        initTitle();
    }

    private void initTitle() {
        title = getClass().getSimpleName();
        setTitle(title);
    }

    protected void showToast(String content) {
        BLHJApplication.showToast(content);
    }
}
