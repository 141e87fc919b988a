/*
 * A debug screen that edits the shared MessageConfig instance in place, with no save step. Each
 * number field shows the current value as its hint. Every edit is parsed and written straight back
 * to the matching field, and the two checkboxes write their flags as they are toggled.
 */
package com.zennorix.huijiao.test;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.videoroom.message.sender.MessageConfig;
import com.zennorix.huijiao.utils.StringUtils2;

public class AllTypeMsgRandomSenderActivity extends BaseTestActivity {

    EditText startIntervalInput;
    EditText endIntervalInput;
    EditText cachePoolSizeInput;
    EditText messageIntervalInput;
    CheckBox enableCheckBox;
    CheckBox enableManualSendCheckBox;
    MessageConfig msgSender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_type_msg_send_test);
        // The fields of this shared instance are assigned directly, so any other code reading the
        // same instance sees each edit as soon as it is typed.
        msgSender = MessageConfig.getInstance();

        startIntervalInput = (EditText) findViewById(R.id.et_random_start_interval);
        endIntervalInput = (EditText) findViewById(R.id.et_random_end_interval);
        cachePoolSizeInput = (EditText) findViewById(R.id.et_cache_pool_size);
        messageIntervalInput = (EditText) findViewById(R.id.et_get_message_interval);
        enableCheckBox = (CheckBox) findViewById(R.id.enable);
        enableManualSendCheckBox = (CheckBox) findViewById(R.id.enable_manual_send);

        // Only hints are set, so the fields start empty and no watcher fires until the user types
        // something.
        startIntervalInput.setHint(String.valueOf(msgSender.randomStartInterval));
        endIntervalInput.setHint(String.valueOf(msgSender.randomEndInterval));
        cachePoolSizeInput.setHint(String.valueOf(msgSender.cachePoolSize));
        messageIntervalInput.setHint(String.valueOf(msgSender.messageInterval));
        // The checked state is set before the listener is attached, so the listener does not fire
        // for the initial value.
        enableCheckBox.setChecked(msgSender.enable);

        enableCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                msgSender.enable = isChecked;
            }
        });
        enableManualSendCheckBox.setChecked(msgSender.enableManualSend);
        enableManualSendCheckBox.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        msgSender.enableManualSend = isChecked;
                    }
                });


        startIntervalInput.addTextChangedListener(new RandomTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Typing "8" then "80" stores 8 and then 80. Clearing the field stores 500, not
                // the previous value. A lone "-" fails to parse, so the old value stays.
                msgSender.randomStartInterval = toInt(s, 500, msgSender.randomStartInterval);
            }
        });

        endIntervalInput.addTextChangedListener(new RandomTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                msgSender.randomEndInterval = toInt(s, 500, msgSender.randomEndInterval);
            }
        });

        cachePoolSizeInput.addTextChangedListener(new RandomTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // An empty field resets the pool size to 6, unlike the three interval fields,
                // which reset to 500.
                msgSender.cachePoolSize = toInt(s, 6, msgSender.cachePoolSize);
            }
        });

        messageIntervalInput.addTextChangedListener(new RandomTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                msgSender.messageInterval = toInt(s, 500, msgSender.messageInterval);
            }
        });


    }

    @Override
    protected void onDestroy() {
        // Only this screen's reference is dropped. The shared instance keeps every value set here.
        msgSender = null;
        super.onDestroy();
    }


    /**
     * The typed number, or empty when the field is cleared; a number past the int range keeps old.
     */
    private static int toInt(Editable s, int empty, int old) {
        try {
            // Negative input such as "-5" parses and is stored as typed. Only text that
            // Integer.valueOf rejects falls through to the catch.
            return StringUtils2.isEmpty(s.toString()) ? empty : Integer.valueOf(s.toString());
        } catch (NumberFormatException e) {
            return old;
        }
    }

    /**
     * An empty TextWatcher, so each anonymous watcher above overrides only afterTextChanged.
     */
    private static class RandomTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
