package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.widget.AdapterView;

/**
 * A ListDialog of actions with no title.
 */
public class ActionSheetDialog extends ListDialog {

    public ActionSheetDialog(Context context, String[] items, AdapterView.OnItemClickListener listener) {
        super(context, null, items, listener);
    }
}
