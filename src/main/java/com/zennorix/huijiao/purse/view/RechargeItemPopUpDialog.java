/*
 * A dialog with no dimmed background, anchored near the bottom-right corner, that lists string
 * items in a RecyclerView and reports the tapped index to a listener. Each item may hold one ':'
 * separator, which splits it into a main text and an extra text. The constructor rejects a null or
 * empty list, stores its arguments, and then builds the window. The window's height fits at most
 * PAGE_SIZE rows of iconSize pixels each, plus padding. A type value passed to the constructor
 * only picks the vertical offset.
 */
package com.zennorix.huijiao.purse.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.support.widget.BaseDialog;
import com.zennorix.huijiao.utils.DensityUtil;

import java.util.List;

public class RechargeItemPopUpDialog extends BaseDialog {

    private RecyclerView recyclerView;
    private MenuItemListener listener;
    private Context context;
    private List<String> items;
    /**
     * Row height in pixels, used both for each row's layout and for the dialog height, so the two
     * always match.
     */
    private int iconSize;
    //最多显示的条目数
    private static final int PAGE_SIZE = 6;

    public RechargeItemPopUpDialog(Context context, int quxiantype, List<String> items, MenuItemListener listener) {
        super(context, R.style.dialog_fullscreen_menu_no_backgroundDimEnabled);
        if (items == null || items.size() == 0) {
            // An empty menu is never shown; callers must check their list before building the
            // dialog.
            throw new IllegalArgumentException("menues must not be null or empty");
        }
        this.context = context;
        this.items = items;
        this.listener = listener;
        // Runs last because it needs context, items and listener set; the adapter and
        // calculateHeight both read these fields.
        setupWindow(context, quxiantype);
    }

    public interface MenuItemListener {
        void clickMenuItem(int index);
    }

    private void setupWindow(Context context, int quxianType) {
        // Must be read before initRecycler and calculateHeight, which both depend on it.
        iconSize = context.getResources().getDimensionPixelSize(
                R.dimen.pop_menu_icon_size);
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.dialog_pop_up_recharge_item, null);
        setContentView(view);
        initRecycler(view);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = calculateHeight(context);
        // With bottom-right gravity, x and y are offsets from the right and bottom edges, so the
        // menu sits 10dp from the right.
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        lp.x= DensityUtil.dip2px(context, 10.0f);
        // Type 1 lifts the menu to 152dp above the bottom; any other value uses 106dp.
        int y= quxianType==1?152:106;
        lp.y= DensityUtil.dip2px(context, y);
        window.setAttributes(lp);
    }

    private void initRecycler(View view) {
        recyclerView = view.findViewById(R.id.dialog_pop_up_recharge_item_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new RechargeItemAdapter();
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * With 8 items, iconSize 48px and a 10dp margin of 30px, the rows are capped at 6, giving 6*48
     * + 2*30 = 348px; extra items scroll.
     */
    private int calculateHeight(Context context) {
        int rows = items.size();
        if (rows > PAGE_SIZE) {
            rows = PAGE_SIZE;
        }
        return rows * iconSize
                + DensityUtil.dip2px(context, 10.0f) * 2;
    }

    private RechargeItemAdapter adapter;

    public class RechargeItemAdapter extends RecyclerView.Adapter<RechargeItemAdapter.ChoosePayViewHolder> {

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @NonNull
        @Override
        public ChoosePayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_recycle_recharge_choose_pay_money_layout, parent, false);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, iconSize));
            ChoosePayViewHolder payViewHolder = new ChoosePayViewHolder(view);
            return payViewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull ChoosePayViewHolder holder, int position) {
            String itemdata = items.get(position);
            // An item such as "600比邻币（6元）:送5000" splits into the amount text and the extra text;
            // with no ':' the extra text is hidden.
            String datas[] = itemdata.split(":");
            if (datas != null) {
                if (datas.length == 1) {
                    holder.amountText.setText(datas[0]);
                    holder.extraText.setVisibility(View.GONE);
                } else if (datas != null && datas.length == 2) {
                    holder.amountText.setText(datas[0]);
                    holder.extraText.setText(datas[1]);
                    holder.extraText.setVisibility(View.VISIBLE);
                }
            }

            // The position is captured at bind time and passed to the listener, so it matches the
            // index in items.
            holder.container.setOnClickListener(new ItemClickListener(position));
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        class ChoosePayViewHolder extends RecyclerView.ViewHolder {
            TextView amountText, extraText;
            RelativeLayout container;

            public ChoosePayViewHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.recharge_choose_pay_money_item);
                amountText = itemView.findViewById(R.id.recharge_amount_tv);
                extraText = itemView.findViewById(R.id.recharge_amount_extra_tv);
            }
        }


    }

    /**
     * Holds a fixed row index and forwards it to the dialog's listener; a null listener makes taps
     * do nothing.
     */
    class ItemClickListener implements View.OnClickListener {

        private int position;

        public ItemClickListener(int position) {

            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.clickMenuItem(position);
            }
        }

    }
}
