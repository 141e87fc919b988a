package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Keeps a password field to letters, digits and symbols (visible ASCII), at most MAX_LENGTH of
 * them: other characters are removed as they are typed, with a hint.
 */
public class PasswordTextWatcher implements TextWatcher {

    static final int MAX_LENGTH = 16;

    private final EditText editText;
    private final Context context;

    public PasswordTextWatcher(EditText editText, Context context) {
        this.editText = editText;
        this.context = context;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        StringBuilder kept = new StringBuilder();
        for (int i = 0; i < s.length() && kept.length() < MAX_LENGTH; i++) {
            char c = s.charAt(i);
            if (c > ' ' && c < 127) {
                kept.append(c);
            }
        }
        if (kept.length() != s.length()) {
            editText.removeTextChangedListener(this);
            s.replace(0, s.length(), kept);
            editText.addTextChangedListener(this);
            Toast.makeText(context, "密码为" + MAX_LENGTH + "位以内的字母、数字或符号", Toast.LENGTH_SHORT).show();
        }
    }
}
