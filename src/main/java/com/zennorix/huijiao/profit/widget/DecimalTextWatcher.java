/*
 * Rewrites an EditText's text after each edit so that at most one character follows its last
 * decimal point. For example, typing 12.34 leaves 12.3, and pasting 12.345 leaves 12.3. Whenever
 * the text contains a point it is written back, even if unchanged, and the caret is moved to the
 * end. The selfChanging flag makes the nested afterTextChanged call caused by that setText return
 * at once.
 */
package com.zennorix.huijiao.profit.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.zennorix.huijiao.utils.AppLogUtil;

public class DecimalTextWatcher implements TextWatcher {
    private EditText editText;
    private boolean selfChanging = false;

    public DecimalTextWatcher(final EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        AppLogUtil.i("CustomTextWatcher", "beforeTextChanged=" + s);

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        AppLogUtil.i("CustomTextWatcher", "onTextChanged=" + s);
    }

    @Override
    public void afterTextChanged(Editable s) {
        AppLogUtil.i("CustomTextWatcher", "afterTextChanged=" + s.toString());
        // This is the re-entry guard: setText on the watched field calls back into this method
        // while selfChanging is still true.
        if (selfChanging) {
            return;
        }
        String str = s.toString();
        boolean flag = false;
        selfChanging = true;
        if (str.contains(".")) {
            int length = str.length();
            // The scan runs from the end, so only the last point in the text is considered.
            for (int i = length - 1; i >= 0; i--) {
                if ('.' == str.charAt(i)) {
                    // This branch handles exactly two characters after the point. For example,
                    // "12.34" (length 5, point at index 2) is cut to "12.3".
                    if (i == length - 3) {
                        str = str.substring(0, i + 2);
                        if (str.endsWith(".")) {
                            str = str.substring(0, i + 1);
                        }

                        flag = true;
                        break;
                    } else {
                        AppLogUtil
                                .i("CustomTextWatcher",
                                        "else i=" + i + " str.length=" + str.length());
                        // This branch handles a point that is last or followed by one or three or
                        // more characters. "12." and "12.3" come back unchanged, and "12.345"
                        // becomes "12.3".
                        if (str.endsWith(".")) {

                            str = str.substring(0, i + 1);
                        } else {
                            str = str.substring(0, i + 2);
                        }

                        flag = true;
                        break;
                    }


                }
            }

        }

        if (flag) {
            editText.setText(str);
        }
        // setText puts the caret at the start, so it is moved to the end here. This also runs for
        // text without a point, so a mid-text edit leaves the caret at the end.
        editText.setSelection(editText.length());
        selfChanging = false;
    }
}
