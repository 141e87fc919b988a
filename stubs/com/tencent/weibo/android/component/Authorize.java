// Stand-in for the Tencent Weibo SDK's Authorize web sign-in activity: there is no Tencent Weibo
// server here, so it closes at once.
package com.tencent.weibo.android.component;

import android.app.Activity;
import android.os.Bundle;

public class Authorize extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
