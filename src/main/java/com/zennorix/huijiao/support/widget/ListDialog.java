/*
 * Inflates R.layout.dialog_list and shows the title only when it is non-empty. It fills the list
 * with one simple text row per string in items, in order. The item click handler closes the dialog
 * before forwarding the position, so the listener runs with the dialog already closing.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;

/**
 * A title over a list of items; tapping an item closes the dialog and hands the position to the
 * listener. The caller shows it.
 */
public class ListDialog extends BaseDialog {

    public ListDialog(Context context, String title, String[] items, final AdapterView.OnItemClickListener listener) {
        this(context, R.style.dialog_fullscreen_menu_transparent, title, items, listener);
    }

    /**
     * Lets subclasses pick another theme; the public constructor uses the transparent fullscreen
     * menu style.
     */
    protected ListDialog(Context context, int themeResId, String title, String[] items,
            final AdapterView.OnItemClickListener listener) {
        super(context, themeResId);
        setContentView(R.layout.dialog_list);
        TextView titleView = (TextView) findViewById(R.id.dialog_title);
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ListView listView = (ListView) findViewById(R.id.dialog_list);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                // A null listener makes a tap only close the dialog.
                if (listener != null) {
                    listener.onItemClick(parent, view, position, id);
                }
            }
        });
    }
}
