/*
 * Wraps an EditText with a live character count and an input limit. Each edit updates the n/max
 * counter, and input beyond the limit is cut back while a warning hint shows for about three
 * seconds. The class is its own Runnable and drives that hint countdown through postDelayed.
 * Changed text is passed on to a ContentListener.
 */
package com.zennorix.huijiao.hotline.room.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;

public class SuperEditText extends RelativeLayout implements  Runnable {
    private EditText editText;
    private TextView countText;
    private TextView hintText;
    private  ContentListener contentListener;

    private int maxInputs = 10;

    public SuperEditText(Context context) {
        super(context);
    }

    public SuperEditText(Context context, AttributeSet attrs) {
        // Only this constructor builds the child views, and the setters and the text watcher all
        // use them.
        super(context, attrs);
        initView(context);

    }

    public SuperEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SuperEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_super_edittext,this);
        editText = (EditText) findViewById(R.id.editText);
        editText.addTextChangedListener(textWatcher);
        countText = (TextView) findViewById(R.id.textView);
        hintText = (TextView) findViewById(R.id.hint);
    }

    public String getEditTextContent() {
        // Trimmed, unlike the text passed to the ContentListener.
        return editText.getText().toString().trim();
    }


    public void setMaxInputs(int maxInputs) {
        this.maxInputs = maxInputs;
        // Resets the counter to zero and puts the limit into the hint text.
        countText.setText("0/"+maxInputs);
        hintText.setText(getContext().getString(R.string.audioroom_game_plugin_input_alert,""+maxInputs));
    }

    public  void setContentChangeListener(ContentListener contentListener){
        this.contentListener = contentListener;
    }


    TextWatcher textWatcher = new TextWatcher() {
        private CharSequence text;
        private int selectionStart;
        private int selectionEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            text = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = editText.getSelectionStart();
            selectionEnd = editText.getSelectionEnd();
            // 设置字数
            countText.setText(text.length() + "/" + maxInputs);
            if (text.length() > maxInputs) {
                // 删除多余输入的字（不会显示出来）
                s.delete(selectionStart - 1, selectionEnd);
                int tempSelection = selectionStart;
                // Setting the text runs this watcher again with the shortened text, which rewrites
                // the counter; the cursor position is restored afterwards.
                editText.setText(s);
                editText.setSelection(tempSelection);
                hintText.setVisibility(VISIBLE);
                // Any running countdown is cancelled and restarted, so each overflow shows the
                // hint for a fresh three seconds.
                SuperEditText.this.removeCallbacks(SuperEditText.this);
                countingDown = true;
                countdown = 3;
                SuperEditText.this.run();
            }
            contentListener.getContent(s.toString());
        }
    };

    public void setHint(String hint) {
        editText.setHint(hint);
    }
    private boolean countingDown = false;
    private int countdown = 3;
    @Override
    public void run() {
            // Counts down at one-second steps, then hides the hint on the next tick. The first
            // three runs leave 2, 1 and 0, and the fourth run hides the hint about three seconds
            // after the overflow.
            if (countingDown){
                countdown--;
                if (countdown == 0) countingDown = false;
                postDelayed(this,1000);
            }else {
                hintText.setVisibility(INVISIBLE);
                this.removeCallbacks(this);
            }
    }

    public interface ContentListener {
        void getContent(String content);
    }
}
