/*
 * Renders recharge history rows from an IntegerLargerOrderMap. The key list is captured once in
 * setPayHistory and defines both the row count and the row order, and each row fetches its record
 * from the map by key. Each record's amount, time, channel and status are bound, and the status is
 * mapped to a label and a colour.
 */
package com.zennorix.huijiao.purse.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.purse.bean.IntegerLargerOrderMap;
import com.zennorix.huijiao.purse.bean.PurseRechargeRecordData;
import com.zennorix.huijiao.utils.config.DebugConfig;

import java.util.List;

public class PursePayHistoryAdapter extends RecyclerView.Adapter<PursePayHistoryAdapter.PursePayHistoryViewHolder>{
    private IntegerLargerOrderMap<PurseRechargeRecordData> payHistory;
    private List<Long> keys;
    private Context context;

    public PursePayHistoryAdapter(Context context) {
        this.context = context;
    }

    public void setPayHistory(IntegerLargerOrderMap<PurseRechargeRecordData> payHistory) {
        if(payHistory != null) {
            this.payHistory = payHistory;
            // The keys are taken as a snapshot when the map is set. Entries added to the map later
            // are not counted until setPayHistory is called again.
            keys = this.payHistory.getKeys();
        }
        // Passing null keeps the old map and keys but still triggers a redraw.
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return keys == null ? 0 : keys.size();
    }

    @Override
    public void onBindViewHolder(PursePayHistoryViewHolder holder, int position) {
        if(position < keys.size()) {
            PurseRechargeRecordData data = payHistory.value(keys.get(position));
            // A key with no record throws only when DebugConfig.productUri is false. Otherwise the
            // row keeps whatever text the recycled holder last showed.
            if(data != null) {
                holder.countText.setText(Integer.toString(data.rmb) + "元");
                holder.timeText.setText(data.time);
                holder.channelText.setText(data.channel);
                holder.statusView.setText(statusText(data.status));
                holder.statusView.setTextColor(statusColor(data.status));
            } else if(!DebugConfig.productUri) {
                throw new RuntimeException("PursePayHistoryAdapter:unknown data");
            }
        }
    }

    /**
     * PAYING maps to the cancel label and SUCCEED to the arrived label. Every other status,
     * including any added to the enum later, gets the failure label.
     */
    private String statusText(PurseRechargeRecordData.Status status){
        String rtn;
        switch(status){
            case PAYING:
                rtn = "取消充值";
                break;
            case SUCCEED:
                rtn = "已到账";
                break;
            default:
                rtn = "充值失败";
                break;
        }
        return rtn;
    }

    /**
     * Only SUCCEED is drawn in green; every other status uses the light gray colour.
     */
    private int statusColor(PurseRechargeRecordData.Status status){
        int rtn;
        switch(status){
            case SUCCEED:
                rtn = context.getResources().getColor(R.color.green_text_70bf2b);
                break;
            default:
                rtn = context.getResources().getColor(R.color.gray_text_light);
                break;
        }
        return rtn;
    }

    @Override
    public PursePayHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PursePayHistoryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recycle_purse_pay_history_row_layout, parent, false));
    }

    class PursePayHistoryViewHolder extends RecyclerView.ViewHolder {
        TextView countText;
        TextView timeText;
        TextView channelText;
        TextView statusView;
        public PursePayHistoryViewHolder(View itemView) {
            super(itemView);
            countText = (TextView)itemView.findViewById(R.id.pay_count);
            timeText = (TextView)itemView.findViewById(R.id.pay_time);
            channelText = (TextView)itemView.findViewById(R.id.purse_pay_channel);
            statusView = (TextView)itemView.findViewById(R.id.pay_status);
        }
    }
}
