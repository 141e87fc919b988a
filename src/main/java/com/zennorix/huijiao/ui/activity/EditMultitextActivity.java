/*
 * Edits one free-text profile field and hands the text back to the caller. The mode extra picks
 * the field's title and its length limit. A TextWatcher cuts any input that would go past that
 * limit. finish is overridden so that every exit, including back, returns RESULT_OK with the
 * current text and the mode, after hiding the soft keyboard.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.utils.RecordAgent;

public class EditMultitextActivity extends BaseActivity {
    private EditText inputEditText;
    private int mode = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_multitext_activity);
        // mode is kept in a field because finish sends it back, which lets the caller tell which
        // field the text belongs to.
        mode = getIntent().getIntExtra("mode", 0);
        String str = getIntent().getStringExtra("text");
        inputEditText = findViewById(R.id.editText);
        inputEditText.setText(str);
        moveMouseToEnd(inputEditText);
        // Modes 0 to 3 map to limits 70, 200, 200 and 500. Any other mode keeps 70 and sets no
        // title.
        int limit = 70;
        switch (mode){
            case 0:
                limit = 70;
                setTitle("个性签名");
                break;
            case 1:
                limit = 200;
                setTitle("喜欢");
                break;
            case 2:
                limit = 200;
                setTitle("不喜欢");
                break;
            case 3:
                limit = 500;
                setTitle("自我介绍");
        }
        // The anonymous watcher needs an effectively final copy of limit. The watcher is attached
        // after the initial setText, so only later edits are checked against the limit.
        final int finalLimit = limit;
        inputEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String editable = charSequence.toString();
                // Overflow is cut from the end of the just-inserted chars, keeping the text after
                // the insertion point; any overflow beyond those chars is cut from the end of the
                // text. For example, with limit 70, inserting 5 chars at start 10
                // into 68 chars gives length 73 and index 3. It keeps [0,12) plus [15,73), which
                // is 70 chars, and puts the cursor at 12. The setText re-enters this watcher, but
                // the length is then at the limit, so it stops.
                if(editable.length() > finalLimit){
                    int index = Math.min(editable.length() - finalLimit, count);
                    String kept = editable.substring(0, start + count - index) + editable.substring(start + count, editable.length());
                    inputEditText.setText(kept.length() > finalLimit ? kept.substring(0, finalLimit) : kept);
                    // Clamping to finalLimit keeps the cursor inside the text, because a selection
                    // beyond the text's length would throw.
                    inputEditText.setSelection(Math.min(start + count - index, finalLimit));
                    Toast.makeText(getApplicationContext(), "超过字数上限", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        RecordAgent.onPageResume("EditMultitextActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        RecordAgent.onPagePause("EditMultitextActivity");
    }

    @Override
    public void finish() {
        // The result is built here rather than on a save button, so the caller always gets
        // RESULT_OK, even when nothing changed.
        Intent data = new Intent();
        data.putExtra("text", inputEditText.getText().toString());
        data.putExtra("mode", mode);
        setResult(Activity.RESULT_OK, data);
        //关闭软键盘
        EditMultitextActivity.hideSystemKeyBoard(this, inputEditText);
        super.finish();
    }

    /**
     * 强制隐藏输入法键盘
     */
    public static void hideSystemKeyBoard(Context context, View v) {
        // The context is cast to Activity, so callers must pass an Activity.
        InputMethodManager imm = (InputMethodManager) ((Activity) context).getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Puts the cursor after the last character. Text that is not Spannable is left as it is.
     */
    public void moveMouseToEnd(EditText edittext){
        CharSequence text = edittext.getText();
        if(text instanceof Spannable){
            Spannable spanText = (Spannable)text;
            Selection.setSelection(spanText , text.length());
        }
    }
}
