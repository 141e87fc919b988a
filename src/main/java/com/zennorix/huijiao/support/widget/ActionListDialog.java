package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.widget.AdapterView;

/**
 * A ListDialog of actions on one conversation, titled with its name.
 */
public class ActionListDialog extends ListDialog {

    public ActionListDialog(Context context, String title, String[] items, AdapterView.OnItemClickListener listener) {
        super(context, title, items, listener);
    }
}
