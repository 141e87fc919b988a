/*
 * Builds a bottom-anchored, full-width menu dialog in which each string becomes a tappable row,
 * with dividers between rows and a cancel button from the layout below them. Every constructor
 * ends in init(), which inflates the layout, adds the rows, sizes and positions the window, and
 * shows the dialog at once. A row tap passes the row's index to the MenuItemClickListener when one
 * was given; otherwise it runs the Runnable at the same index in the action list, and then
 * dismisses. Cancel dismisses and then forwards the click to the optional cancel listener.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.utils.DensityUtil;

import java.util.List;

/**
 * 大图弹出的列表选择框
 */
public class DynamicBigPictureMenuDialog extends BaseDialog{
    /**
     * A row's index in this array is the position handed to the callback and the index used in
     * itemActions.
     */
    private String[] items;// 列表项

    private View.OnClickListener cancelListener;
    private MenuItemClickListener itemClickListener;
    /**
     * Used only when no MenuItemClickListener is set, and it needs at least as many entries as
     * items, since a tap on row i calls get(i).
     */
    private List<Runnable> itemActions;
    /**
     * 构造函数
     * @param context
     * @param items
     * @param callback
     */
    public DynamicBigPictureMenuDialog(Context context, String[] items, MenuItemClickListener callback){
        this(context, items, callback, null);
    }

    /**
     * 构造函数
     * @param context
     * @param items
     * @param callback
     * @param cancelListener
     */
    public DynamicBigPictureMenuDialog(Context context, String[] items, MenuItemClickListener callback, View.OnClickListener cancelListener){
        super(context, R.style.dialog_fullscreen_menu);
        this.items = items;
        this.itemClickListener = callback;
        // init() shows the dialog before cancelListener is assigned. This still works because the
        // cancel button reads the field when clicked, not when it is bound.
        init();
        this.cancelListener = cancelListener;
    }

    public DynamicBigPictureMenuDialog (Context context,List<String> items,List<Runnable> actions){
        super(context, R.style.dialog_fullscreen_menu);
        // The items list must be non-null here. It is copied into an array so the rest of the
        // class works on a single representation.
        this.items = new String[items.size()];
        for(int i=0;i<items.size();i++)
        {
            this.items[i]=items.get(i);
        }
        this.itemActions=actions;
        init();
    }
    /**
     * 设置取消按钮的点击事件
     * @param cancelListener
     */
    public void setOnCancelClickListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }
    private void init() {
        View titleView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_dynamic_big_picture_menu, null);
        setContentView(titleView);
        bindItems(titleView);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = window.getWindowManager().getDefaultDisplay().getWidth();
        // The height comes from computeHeight(), which counts rows and divider pixels, rather than
        // from the content.
        layoutParams.height = computeHeight();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.windowAnimations = R.style.select_popup_bottom;
        window.setAttributes(layoutParams);
        show();
    }

    /**
     * 绑定项目点击事件
     */
    private void bindItems(View titleView) {
        LinearLayout convertView = (LinearLayout) titleView.findViewById(R.id.dialog_dynamic_big_picture_menu_convertview);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 49));
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);

        if (items != null) {
            for (int i=0; i<items.length; i++) {
                TextView child = new TextView(getContext());
                child.setLayoutParams(layoutParams);
                child.setBackgroundResource(R.drawable.selector_call_menu_bg);
                // getDimension already returns pixels, so the size is applied in COMPLEX_UNIT_PX
                // to avoid scaling it a second time.
                child.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.text_size_16));
                child.setGravity(Gravity.CENTER);
                child.setText(items[i]);
                child.setTextColor(0xff000000);

                ItemClickListener listener = new ItemClickListener(i);
                child.setOnClickListener(listener);
                convertView.addView(child);

                // 添加分割线
                View line = new View(getContext());
                line.setLayoutParams(lineParams);
                line.setBackgroundResource(R.color.standard_divide_color);
                // Dividers go only between rows, so n items get n-1 dividers and none follows the
                // last item.
                if (i < items.length - 1) {
                    convertView.addView(line);
                }
            }
        }
        titleView.findViewById(R.id.dialog_dynamic_big_picture_menu_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the listener sees it
                // already closing.
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            }
        });
    }

    /**
     * 计算显示高度
     * @return
     */
    private int computeHeight() {
        // One extra row is counted for the cancel button, and a null array still reserves that
        // row. For example, 3 items give count 4, so 4 × 49dp plus 3 px.
        int count = (items == null) ? 1 : items.length + 1;
        return  count * DensityUtil.dip2px(getContext(), 49) + (count-1) * 1;
    }

    /**
     * 条目点击事件
     *
     */
    class ItemClickListener implements View.OnClickListener{
        private int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The listener takes priority over the action list. If neither is set, the tap does
            // nothing and the dialog stays open.
            if(itemClickListener != null) {
                itemClickListener.clickMenuItem(position);
                dismiss();
            }
            else if(itemActions!=null)
            {
                itemActions.get(position).run();
                dismiss();
            }
        }
    }

    /**
     * 选择项后的回调
     *
     */
    public interface MenuItemClickListener {
        void clickMenuItem(int position);
    }
}
