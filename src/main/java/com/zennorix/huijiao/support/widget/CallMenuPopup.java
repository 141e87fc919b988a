/*
 * The constructor builds a white vertical list of two text rows and wraps it in a focusable
 * PopupWindow. Each row closes the popup first and then calls the matching MenuListener method if
 * one is set. showPopupWindow opens the menu below an anchor view, and dismiss closes it.
 */
package com.zennorix.huijiao.support.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The call screen's "more" menu under the title's right button: report and feedback.
 */
public class CallMenuPopup {

    public interface MenuListener {
        void report();

        void feedback();
    }

    private final PopupWindow popupWindow;
    private MenuListener menuListener;

    public CallMenuPopup(Activity activity) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.addView(item(activity, "举报", new View.OnClickListener() {
            public void onClick(View v) {
                // The popup is closed before the listener runs, so it is already gone whatever the
                // listener opens next.
                dismiss();
                if (menuListener != null) {
                    menuListener.report();
                }
            }
        }));
        content.addView(item(activity, "反馈", new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
                if (menuListener != null) {
                    menuListener.feedback();
                }
            }
        }));
        // With focusable set to true, the popup takes input focus while it is open.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A non-null background, together with setOutsideTouchable, lets a touch outside the menu
        // close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    private static TextView item(Activity activity, String text, View.OnClickListener listener) {
        TextView view = new TextView(activity);
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        // The sides get double padding: 24 dp left and right against 12 dp top and bottom.
        view.setPadding(pad * 2, pad, pad * 2, pad);
        view.setText(text);
        view.setTextColor(Color.BLACK);
        view.setOnClickListener(listener);
        return view;
    }

    public void setMenuListener(MenuListener listener) {
        menuListener = listener;
    }

    public void showPopupWindow(View anchor) {
        // A null anchor is ignored and nothing is shown.
        if (anchor != null) {
            popupWindow.showAsDropDown(anchor);
        }
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
