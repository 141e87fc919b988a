/*
 * An EditText that tells a listener when the back key is released while the input method is
 * active. It sees the key before the input method handles it, and passes the event on to normal
 * handling either way.
 */
package com.zennorix.huijiao.call.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zennorix.huijiao.utils.LogUtils;

public class BacklistenEditText extends EditText {
    public BacklistenEditText(Context context) {
        super(context);
    }

    public BacklistenEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BacklistenEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        LogUtils.i("BacklistenEditText", "dispatchKeyEventPreIme ");
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) { //输入法激活时，处理返回键
        // Only the release is reported, so one press of back calls the listener once.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction()== KeyEvent.ACTION_UP) {
            LogUtils.i("BacklistenEditText", "dispatchKeyEventPreIme KEYCODE_BACK");
            if (keyBackListener != null) {
                keyBackListener.onKeyBack();
            }
        }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    /**
     * May stay null, in which case the back key is only logged.
     */
    OnKeyBackListener keyBackListener;
    public interface OnKeyBackListener { // 物理键返回监听
        void onKeyBack();
    }
    /**
     * Replaces any previous listener; passing null stops the callbacks.
     */
    public void setOnKeyBoardListener(OnKeyBackListener listener) {
        keyBackListener = listener;
    }
}
