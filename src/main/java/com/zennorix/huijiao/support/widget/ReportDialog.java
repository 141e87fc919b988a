package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.zennorix.huijiao.activity.R;

/**
 * The list of report reasons: picking one closes the dialog and hands its position to the item
 * listener; cancelling tells the cancel listener (position -1). themeResId 0 takes the default
 * dialog theme. The caller shows it.
 */
public class ReportDialog extends ListDialog {

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public ReportDialog(Context context, String[] reasons, String title, int themeResId,
            final OnItemClickListener cancelListener, final OnItemClickListener itemListener) {
        super(context, themeResId == 0 ? R.style.dialog_fullscreen_menu_transparent : themeResId, title, reasons,
                new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (itemListener != null) {
                            itemListener.onClick(position);
                        }
                    }
                });
        setOnCancelListener(new OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                if (cancelListener != null) {
                    cancelListener.onClick(-1);
                }
            }
        });
        View cancel = findViewById(R.id.dialog_cancel);
        cancel.setVisibility(View.VISIBLE);
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                cancel();
            }
        });
    }
}
