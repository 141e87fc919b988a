package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

/**
 * A menu of options that shows itself at once; a tap closes it and runs the chosen option.
 */
public class OptionsDialog extends ListDialog {

    /** labels and actions go by index: the label at i runs the action at i. */
    public OptionsDialog(Context context, List<String> labels, final List<Runnable> actions) {
        this(context, labels.toArray(new String[labels.size()]), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                actions.get(position).run();
            }
        });
    }

    public OptionsDialog(Context context, String[] items, AdapterView.OnItemClickListener listener) {
        super(context, null, items, listener);
        show();
    }
}
