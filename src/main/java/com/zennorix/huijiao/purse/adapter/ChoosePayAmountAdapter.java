/*
 * Shows selectable recharge packages in a RecyclerView, one row per PurseIconAmount, with coin
 * count, bonus and price. The list set through setmIconAmountList is shared by binding and by each
 * holder's click handler. A click looks up the item at the holder's bound position and reports it
 * to the registered OnAmountSelectedListener.
 */
package com.zennorix.huijiao.purse.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.purse.bean.PurseIconAmount;
import com.zennorix.huijiao.utils.AppLogUtil;

import java.util.ArrayList;

public class ChoosePayAmountAdapter extends RecyclerView.Adapter<ChoosePayAmountAdapter.ChoosePayViewHolder>{
    private ArrayList<PurseIconAmount> amounts;
    private OnAmountSelectedListener listener;
    private Context context ;

    public ChoosePayAmountAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list keeps the previous list, yet the view is still told to redraw.
     */
    public void setmIconAmountList(ArrayList<PurseIconAmount> amountList) {
        if(amountList != null) {
            this.amounts = amountList;
        }
        this.notifyDataSetChanged();
    }

    public void setPurseIconAmountSelected(OnAmountSelectedListener listener){
        this.listener = listener;
    }

    /**
     * Receives the package the user tapped. It is only called while a listener is set and the
     * bound position is inside the current list.
     */
    public static interface OnAmountSelectedListener{
        void onPurseAmoutSelected(PurseIconAmount amount);
    }

    @Override
    public int getItemViewType(int position) {
        // Only one row type is used.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return amounts == null ? 0 : amounts.size();
    }

    @Override
    public void onBindViewHolder(ChoosePayViewHolder holder, int position) {
        if(position < amounts.size()) {
            PurseIconAmount amount = amounts.get(position);
            holder.amountText.setText(Integer.toString(amount.virtualCoin));
            // Bonuses of ten thousand or more are shown in units of ten thousand. For example,
            // 30000 gives 3 and the text "送3万", while 5000 gives 0 and falls back to "送5000".
            // Integer division drops the remainder, so 15000 shows as 1.
            int offerEntry = amount.offers / 10000;
            String offerContent = offerEntry > 0 ? String.format("送%d万", offerEntry) : String.format("送%d", amount.offers);
            holder.extraText.setText(offerContent);
            // A bonus of zero hides the bonus text entirely.
            holder.extraText.setVisibility(amount.offers == 0 ? View.GONE : View.VISIBLE);
            String priceStr = String.format("￥%d元", amount.rmb);
            holder.payText.setText(priceStr);

            // The holder keeps its own bound position because the click listener created in the
            // constructor has no other way to know which item it belongs to.
            holder.position = position;
        }
    }

    @Override
    public ChoosePayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChoosePayViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recycle_choose_pay_money_layout, parent,false));
    }

    class ChoosePayViewHolder extends RecyclerView.ViewHolder {
        TextView amountText;
        TextView extraText;
        TextView payText;
        int position;
        public ChoosePayViewHolder(View itemView) {
            super(itemView);
            amountText = (TextView)itemView.findViewById(R.id.item_recyle_bilin_icon_amount);
            extraText = (TextView)itemView.findViewById(R.id.item_recyle_bilin_icon_extra_amount);
            payText = (TextView)itemView.findViewById(R.id.item_recyle_pay_amount);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The list may have been replaced by a shorter one since binding, so the
                        // stored position is range-checked and only logged when it is out of
                        // range.
                        if(position>=amounts.size() || position <0){
                            AppLogUtil.e("PursePayHistoryViewHolder","range out");
                        }else {
                            PurseIconAmount amount = amounts.get(position);
                            listener.onPurseAmoutSelected(amount);
                        }
                    }
                }
            });
        }
    }
}
