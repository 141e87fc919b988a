/*
 * Builds a bottom action sheet from a non-empty list of H5Sheet.Data, one text row per entry with
 * 1px dividers between the rows, plus a cancel button. Tapping a row reports its index to the
 * listener without closing the sheet, while cancel only dismisses. The window height is computed
 * to fit exactly the rows, the dividers and the cancel area, using the same pixel sizes that the
 * rows use.
 */
package com.zennorix.huijiao.hotline.room.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.room.bean.H5Sheet;
import com.zennorix.huijiao.support.widget.BaseDialog;

import java.util.List;

public class MenuDialog extends BaseDialog {
    private List<H5Sheet.Data> menus;
    private MenuItemListener listener;
    private int itemHeight;
    private int cancelHeight;

    public MenuDialog(Context context, List<H5Sheet.Data> menus, MenuItemListener listener) {
        super(context, R.style.dialog_fullscreen_menu);
        // Rejecting an empty list keeps size - 1 in calculateHeight from going negative.
        if (menus == null || menus.size() == 0) {
            throw new IllegalArgumentException("menues must not be null or empty");
        }
        this.menus = menus;
        this.listener = listener;
        initViews(context);
    }

    private void initViews(Context context) {
        // Read before fillMenuItems and calculateHeight, which both depend on these pixel sizes.
        itemHeight = context.getResources().getDimensionPixelSize(R.dimen.pop_menu_item_height);
        cancelHeight = context.getResources().getDimensionPixelSize(R.dimen.pop_menu_cancel_height);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_gameplugin_sheet, null);
        setContentView(view);


        view.findViewById(R.id.dialog_pop_up_menu_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        fillMenuItems(view);

        setCanceledOnTouchOutside(true);
        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        WindowManager windowManager = w.getWindowManager();
        Display d = windowManager.getDefaultDisplay();
        lp.width = d.getWidth();
        lp.height = calculateHeight();
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.select_popup_bottom;
        w.setAttributes(lp);


    }

    private void fillMenuItems(View parent) {
        LinearLayout parentLayout = (LinearLayout) parent.findViewById(R.id.dialog_pop_up_menu_content);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, itemHeight);

        // Dividers are 1px tall, and calculateHeight adds exactly 1px for each one.
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);

        for (int i = 0; i < menus.size(); i++) {
            TextView itemView = new TextView(getContext());
            itemView.setBackgroundResource(R.drawable.selector_call_menu_bg);
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.text_size_16));
            itemView.setGravity(Gravity.CENTER);
            itemView.setTextColor(0xFF000000);
            itemView.setText(menus.get(i).title);
            itemView.setOnClickListener(new MenuItemClickListener(i));
            parentLayout.addView(itemView, params);

            View divider = new View(getContext());
            divider.setBackgroundResource(R.color.standard_divide_color);
            // A divider view is created on every pass but only added between rows, so n entries
            // get n - 1 dividers.
            if (i < menus.size() - 1) {
                parentLayout.addView(divider, dividerParams);
            }
        }
    }

    class MenuItemClickListener implements View.OnClickListener {
        /**
         * Index of the entry in menus; it is what the listener receives, and the dialog is not
         * dismissed on a row click.
         */
        private int position;

        public MenuItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.clickMenuItem(position);
            }
        }
    }

    private int calculateHeight() {
        int size = menus.size();
        // For example, 3 entries with itemHeight 120 and cancelHeight 150 give 360 + 2 + 150 =
        // 512px.
        int height = itemHeight * size + (size - 1) * 1 + cancelHeight;
        return height;
    }

    public interface MenuItemListener {
        void clickMenuItem(int position);
    }
}
