package com.zennorix.huijiao.support.widget;

import android.content.Context;

import java.util.List;

/**
 * The bottom menu of ui.dialog.MenuDialog without a title, in the two forms the profile screens
 * build it: items with one listener, or items each with its own Runnable. It shows itself.
 */
public class MenuDialog extends com.zennorix.huijiao.ui.dialog.MenuDialog {

    public MenuDialog(Context context, String[] menues, final MenuItemListener listener) {
        super(context, null, menues, listener);
        show();
    }

    public MenuDialog(Context context, List<String> menues, final List<Runnable> actions) {
        super(context, null, menues, new MenuItemListener() {
            @Override
            public void clickMenuItem(int index) {
                actions.get(index).run();
            }
        });
        show();
    }
}
