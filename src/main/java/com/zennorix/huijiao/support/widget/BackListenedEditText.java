package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * An EditText that tells a listener when the back key is pressed while it has the keyboard (the
 * key that closes the keyboard).
 */
public class BackListenedEditText extends EditText {

    public interface BackPressedListener {
        void onBackPressed();
    }

    private BackPressedListener backPressedListener;

    public BackListenedEditText(Context context) {
        super(context);
    }

    public BackListenedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBackPressedListener(BackPressedListener listener) {
        backPressedListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && backPressedListener != null) {
            backPressedListener.onBackPressed();
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
