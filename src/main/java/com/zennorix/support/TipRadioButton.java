/*
 * Renders one bottom-tab item with an icon, a title and a badge that is either a red dot or a
 * count. setChecked picks the title and icon for a tab index from parallel arrays and colors the
 * title by checked state. The current title, color and icon are kept in fields so they can be
 * saved into a Bundle and reapplied on restore. updateRadDotAndNum shows at most one badge form at
 * a time.
 */
package com.zennorix.support;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;

public class TipRadioButton extends RelativeLayout {

    private ImageView iconView;
    private TextView redDotView;
    private TextView redNumView;
    private TextView titleView;

    private boolean checked = false;

    /**
     * Indexes 0 to 3 line up across checkedIcons, uncheckedIcons and titles, and setChecked uses
     * one index into all three.
     */
    private int[] checkedIcons = {
            R.drawable.homediscoverselected,
            R.drawable.hotlineselected,
            R.drawable.homefriendselected,
            R.drawable.homemeselected};


    private int[] uncheckedIcons =
            {R.drawable.homediscover, R.drawable.hotlineunselected, R.drawable.homefriend, R.drawable.homeme};

    private int checkedColor = Color.parseColor("#FFFFAE00");
    private int uncheckedColor = Color.parseColor("#80000000");

    private String[] titles = {"首页", "房间", "动态", "聊天"};

    /**
     * Mirrors what is on screen so onSaveInstanceState can record it; only the two text-and-icon
     * setters update these fields.
     */
    private String currentTitle = "首页";
    private int currentColor = uncheckedColor;
    private int currentIcon = R.drawable.homediscover;

    public TipRadioButton(Context context) {
        this(context, null);
    }

    public TipRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(getContext()).inflate(R.layout.blmainfragment_tab_item, this, true);

        iconView = (ImageView) findViewById(R.id.imageview);
        redDotView = (TextView) findViewById(R.id.iv_red_dot);
        redNumView = (TextView) findViewById(R.id.iv_red_num);
        titleView = (TextView) findViewById(R.id.textview);
    }

    /**
     * Wraps the parent state in a Bundle under its own key, next to title, color and icon; the
     * checked flag is not part of the saved state.
     */
    @Nullable @Override protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("super_data", super.onSaveInstanceState());
        bundle.putString("title", currentTitle);
        bundle.putInt("color", currentColor);
        bundle.putInt("drawable", currentIcon);
        return bundle;
    }

    @Override protected void onRestoreInstanceState(Parcelable state) {
        if (state != null) {
            // The cast assumes the state came from onSaveInstanceState above.
            Bundle bundle = (Bundle) state;
            Parcelable superState = bundle.getParcelable("super_data");

            currentTitle = bundle.getString("title");
            currentColor = bundle.getInt("color");
            currentIcon = bundle.getInt("drawable");

            iconView.setImageResource(currentIcon);
            titleView.setText(currentTitle);
            titleView.setTextColor(currentColor);

            // Parent state is restored after the views are reapplied from the saved values.
            super.onRestoreInstanceState(superState);
        }
    }

    /**
     * 设置选中的title和icon
     *
     * @param title title
     * @param icon icon
     */
    public void setCheckedTextAndIcon(String title, int icon) {

        iconView.setImageResource(icon);
        titleView.setText(title);
        titleView.setTextColor(checkedColor);

        currentTitle = title;
        currentColor = checkedColor;
        currentIcon = icon;
    }

    /**
     * 设置未选中的title和icon
     */
    public void setUnCheckedTextAndIcon(String title, int icon) {
        iconView.setImageResource(icon);
        titleView.setText(title);
        titleView.setTextColor(uncheckedColor);

        currentTitle = title;
        currentColor = uncheckedColor;
        currentIcon = icon;
    }

    /**
     * index must be 0 to 3; any other value throws from the array lookup.
     */
    public void setChecked(boolean checked, int index) {
        this.checked = checked;
        if (checked) {  //选中
            setCheckedTextAndIcon(titles[index], checkedIcons[index]);
        } else {  //未选中
            setUnCheckedTextAndIcon(titles[index], uncheckedIcons[index]);
        }
    }

    /**
     * Changes only the displayed icon and leaves currentIcon as is, so a save and restore brings
     * back the icon from the last setChecked call.
     */
    public void refreshIcon(Drawable d) {
        iconView.setImageDrawable(d);
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * A positive count shows the number and hides the dot, capped as text: 42 shows "42" and 150
     * shows "99+". With a zero count, isRed shows the dot alone and false hides both.
     */
    public void updateRadDotAndNum(boolean isRed, int num) {
        if (isRed) {
            if (num > 0) {
                redNumView.setVisibility(VISIBLE);
                if (num > 99) {
                    redNumView.setText("99+");
                } else {
                    redNumView.setText(String.valueOf(num));
                }
                redDotView.setVisibility(GONE);
            } else {
                redDotView.setVisibility(VISIBLE);
                redNumView.setVisibility(GONE);
            }
        } else {
            if (num > 0) {
                redNumView.setVisibility(VISIBLE);
                if (num > 99) {
                    redNumView.setText("99+");
                } else {
                    redNumView.setText(String.valueOf(num));
                }
            } else {
                redNumView.setVisibility(GONE);
            }
            redDotView.setVisibility(GONE);
        }
    }
}
