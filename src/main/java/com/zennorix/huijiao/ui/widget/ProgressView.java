/*
 * Builds a wait dialog in code: a padded, centred vertical column with a spinner above a message
 * line. show(String) sets the text before showing it, and setFocus switches back-press and
 * outside-touch cancelling together.
 */
package com.zennorix.huijiao.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A small wait dialog: a spinner and an optional message. With focus it can't be cancelled. */
public class ProgressView extends Dialog {
    private final TextView messageView;

    public ProgressView(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 16dp converted to pixels; for example, a density of 2.0 gives 32 px of padding on each
        // side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        layout.addView(messageView);
        setContentView(layout);
    }

    public void setFocus(boolean focus) {
        setCancelable(!focus);
        setCanceledOnTouchOutside(!focus);
    }

    /**
     * The message line always stays in the layout, so a null or empty message leaves a blank line
     * under the spinner.
     */
    public void show(String message) {
        messageView.setText(message);
        show();
    }
}
