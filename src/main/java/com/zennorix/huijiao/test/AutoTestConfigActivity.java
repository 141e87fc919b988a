/*
 * A screen for editing auto-test parameters. It copies each entry of AutoTest.testParameterMap by
 * cloning, lets the list rows edit those copies, and pushes every copy back through
 * AutoTest.setTestParameter when the title button is pressed. Leaving the screen any other way
 * discards the edits, because the live map entries are never touched directly. List rows are
 * recycled, so each bind detaches the listeners left from the row's previous item before attaching
 * new ones.
 */
package com.zennorix.huijiao.test;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.videoroom.autotest.AutoTest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AutoTestConfigActivity extends BaseTestActivity {

    /**
     * One item per map entry, each holding a cloned parameter that the rows edit.
     */
    private List<TestConfigItem> configItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_test_config);

        setTitleFunction("修改", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Every item is written back, whether or not it was changed, and then the screen
                // closes.
                for (TestConfigItem item : configItems) {
                    AutoTest.setTestParameter(item.testClass, item.parameter);
                }
                finish();
            }
        });

        configItems = new ArrayList<>(AutoTest.testParameterMap.size());

        for (Map.Entry<Class, AutoTest.TestParameter> entry : AutoTest.testParameterMap.entrySet()) {
            TestConfigItem item = new TestConfigItem();
            item.testClass = entry.getKey();
            try {
                // Cloning keeps row edits away from the live parameters until the title button is
                // pressed.
                item.parameter = entry.getValue().clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            configItems.add(item);
        }

        final ListView listView = (ListView) findViewById(R.id.list_view);
        listView.requestFocus();

        // R.id.enable is passed as the text view id, so the ArrayAdapter puts each item's
        // toString, the test class's simple name, on the checkbox label.
        listView.setAdapter(new ArrayAdapter<TestConfigItem>(this, R.layout.auto_test_config_item, R.id.enable, configItems) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // The superclass may return a recycled convertView, whose checkbox and fields
                // still carry listeners bound to another item.
                View view = super.getView(position, convertView, parent);

                CheckBox enable = (CheckBox) view.findViewById(R.id.enable);
                EditText interval = (EditText) view.findViewById(R.id.interval);
                EditText duration = (EditText) view.findViewById(R.id.duration);

                final TestConfigItem item = getItem(position);
                // Clearing the old listener first stops setChecked from writing this item's state
                // into the item the row showed before.
                enable.setOnCheckedChangeListener(null);
                enable.setChecked(item.parameter.enable);
                interval.setHint(String.valueOf(item.parameter.interval));
                duration.setHint(String.valueOf(item.parameter.duration));

                enable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        item.parameter.enable = b;
                    }
                });
                // The tag holds the watcher attached at this view's last bind. Removing it stops
                // typing here from changing an item no longer shown in this row.
                if (interval.getTag() instanceof TextWatcher) {
                    interval.removeTextChangedListener((TextWatcher) interval.getTag());
                }
                TextWatcher intervalWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        int temp;
                        try {
                            // An empty field stores 0. Text that fails to parse, such as a lone
                            // "-", returns early and leaves the interval unchanged.
                            temp = editable.toString().equals("") ? 0 : Integer.valueOf(editable.toString());
                        } catch (NumberFormatException e) {
                            return;
                        }
                        item.parameter.interval = temp;
                    }
                };
                interval.addTextChangedListener(intervalWatcher);
                // The watcher is kept in the tag so the next bind of this view can remove it.
                interval.setTag(intervalWatcher);
                if (duration.getTag() instanceof TextWatcher) {
                    duration.removeTextChangedListener((TextWatcher) duration.getTag());
                }
                TextWatcher durationWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        int temp;
                        try {
                            // Same rule as the interval field: empty gives 0, and unparseable text
                            // keeps the old duration.
                            temp = editable.toString().equals("") ? 0 : Integer.valueOf(editable.toString());
                        } catch (NumberFormatException e) {
                            return;
                        }
                        item.parameter.duration = temp;
                    }
                };
                duration.addTextChangedListener(durationWatcher);
                duration.setTag(durationWatcher);

                return view;
            }
        });
    }

    /**
     * Pairs a test class with its editable parameter copy. toString gives the row label.
     */
    private class TestConfigItem {
        public Class testClass;
        public AutoTest.TestParameter parameter;

        @Override
        public String toString() {
            return testClass.getSimpleName();
        }
    }
}
