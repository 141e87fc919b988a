package com.zennorix.huijiao.support.widget;

import android.app.Activity;

/**
 * The web pages' chrome client under the name BaseWebChromeClient: file upload through the
 * picture picker (WebChromeClientWithFileUpLoad); pages override the progress callbacks.
 */
public class BaseWebChromeClient extends WebChromeClientWithFileUpLoad {

    public BaseWebChromeClient(Activity activity) {
        super(activity);
    }
}
