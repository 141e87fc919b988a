// Stand-in for the YY cloud SDK's YYHandler: the base of the app's protocol-packet observers.
package com.zalvinor.base;

import android.os.Handler;
import android.os.Looper;

public class YYHandler extends Handler {
    public YYHandler(Looper looper) {
        super(looper);
    }
}
