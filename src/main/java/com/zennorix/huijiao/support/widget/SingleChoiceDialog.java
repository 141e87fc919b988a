package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zennorix.huijiao.activity.R;

/**
 * A ListDialog whose items are radio choices with the current one checked; picking one closes it
 * and hands the position to the listener. The caller shows it.
 */
public class SingleChoiceDialog extends ListDialog {

    public SingleChoiceDialog(Context context, String[] items, String title, int checkedItem,
            AdapterView.OnItemClickListener listener) {
        super(context, title, items, listener);
        ListView listView = (ListView) findViewById(R.id.dialog_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, items));
        listView.setItemChecked(checkedItem, true);
    }
}
