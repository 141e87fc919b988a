/*
 * Builds a bottom-anchored, full-width menu dialog from a list of labels: an optional title, one
 * text row per label with 1-pixel dividers between rows, and a cancel row that dismisses. Its
 * window height is computed from dimension resources instead of being measured. For that reason
 * computeHeight must match the rows buildMenuItems adds, and it is rerun whenever setTitle changes
 * the title's visibility. A row click reports its index to the MenuItemListener and does not
 * dismiss the dialog.
 */
package com.zennorix.huijiao.ui.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.support.widget.BaseDialog;
import com.zennorix.huijiao.utils.StringUtils;

import java.util.List;

public class MenuDialog extends BaseDialog {

    private TextView titleView;

    private String title;

    private String[] menuItems;

    private MenuItemListener listener;

    /**
     * Pixel heights are read from dimension resources in initViews and used for row layout and by
     * computeHeight.
     */
    private int titleHeight;

    private int itemHeight;

    private int cancelHeight;

    public MenuDialog(Context context, String title, String[] menues, MenuItemListener listener) {
        super(context, R.style.dialog_fullscreen_menu);

        // Both constructors reject null or empty menus, so computeHeight never works with zero
        // items or a negative divider count.
        if (menues == null || menues.length == 0) {
            throw new IllegalArgumentException("menues must not be null or empty");
        }

        this.title = title;
        this.menuItems = menues;
        this.listener = listener;

        initViews(context);
    }

    public MenuDialog(Context context, String title, List<String> menues, MenuItemListener listener) {
        super(context, R.style.dialog_fullscreen_menu);

        if (menues == null || menues.size() == 0) {
            throw new IllegalArgumentException("menues must not be null or empty");
        }

        this.title = title;
        // Copies the list into an array, so later changes to the caller's list do not alter the
        // rows.
        this.menuItems = new String[menues.size()];
        int size = menues.size();
        for (int i = 0; i < size; i++) {
            menuItems[i] = menues.get(i);
        }
        this.listener = listener;

        initViews(context);
    }

    public void setTitle(String title) {
        this.title = title;
        // Until titleView exists only the text is stored; initViews assigns titleView and then
        // calls setTitle to apply it.
        if (titleView == null) {
            return;
        }
        // Visibility must be set before computeHeight runs, since it adds titleHeight only when
        // the title is not GONE.
        if (StringUtils.isBlank(this.title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(this.title);
            titleView.setVisibility(View.VISIBLE);
        }
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = computeHeight();
        window.setAttributes(params);
    }

    private void initViews(Context context) {
        Resources resources = context.getResources();
        titleHeight = resources.getDimensionPixelSize(R.dimen.pop_menu_title_height);
        itemHeight = resources.getDimensionPixelSize(R.dimen.pop_menu_item_height);
        cancelHeight = resources.getDimensionPixelSize(R.dimen.pop_menu_cancel_height);

        View layout = LayoutInflater.from(getContext()).inflate(R.layout.dialog_pop_up_menu, null);
        setContentView(layout);

        titleView = (TextView) layout.findViewById(R.id.dialog_pop_up_menu_title);
        // Applies title visibility and a first window height; the height is written again below
        // along with width, gravity and animation.
        setTitle(title);
        layout.findViewById(R.id.dialog_pop_up_menu_cancel).setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                dismiss();
            }
        });

        buildMenuItems(layout);

        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        WindowManager.LayoutParams Params = window.getAttributes();
        // Width is the display's full width, and gravity BOTTOM docks the sheet at the bottom edge
        // of the screen.
        Params.width = window.getWindowManager().getDefaultDisplay().getWidth();
        Params.height = computeHeight();
        Params.gravity = Gravity.BOTTOM;
        Params.windowAnimations = R.style.select_popup_bottom;
        window.setAttributes(Params);
    }

    private void buildMenuItems(View layout) {
        LinearLayout contentLayout = (LinearLayout)layout.findViewById(R.id.dialog_pop_up_menu_content);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1);

        for (int i = 0; i < menuItems.length; i++) {
            TextView menuItem = new TextView(getContext());
            menuItem.setBackgroundResource(R.drawable.selector_call_menu_bg);
            menuItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.text_size_16));
            menuItem.setGravity(Gravity.CENTER);
            menuItem.setTextColor(0xFF000000);
            menuItem.setText(menuItems[i]);
            menuItem.setOnClickListener(new ItemClickListener(i));
            contentLayout.addView(menuItem, params);

            // A divider is made on every pass but added only between rows, giving length minus 1
            // dividers, the count computeHeight assumes.
            View line = new View(getContext());
            line.setBackgroundResource(R.color.standard_divide_color);
            if (i < menuItems.length - 1) {
                contentLayout.addView(line, lineParams);
            }
        }
    }

    private int computeHeight() {
        // Example: 3 items at itemHeight 100, cancelHeight 120 and a visible title of 80 give 300
        // + 2 divider pixels + 120 + 80 = 502 pixels.
        int total = menuItems.length * itemHeight + (menuItems.length - 1) * 1 + cancelHeight;
        if (titleView.getVisibility() != View.GONE) {
            total += titleHeight;
        }

        return total;
    }

    public interface MenuItemListener {
        public void clickMenuItem(int index);
    }

    /**
     * A non-static inner class, so it reads the dialog's listener field at click time; a null
     * listener makes every row do nothing.
     */
    class ItemClickListener implements View.OnClickListener {

        private int index;

        public ItemClickListener(int index) {
            this.index = index;
        }

        @Override public void onClick(View v) {
            if (listener != null) {
                listener.clickMenuItem(index);
            }
        }

    }
}
