/*
 * Shows withdrawal records in a RecyclerView, one row per key. setWithdrawHistory stores the
 * ordered map and takes its key list. getItemCount and onBindViewHolder read that list, so row i
 * shows the record stored under key i. Each row gets its record by key, formats the amount, and
 * turns the record's status into a label and a text color.
 */
package com.zennorix.huijiao.profit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.profit.bean.WithdrawRecordData;
import com.zennorix.huijiao.purse.bean.IntegerLargerOrderMap;
import com.zennorix.huijiao.utils.config.DebugConfig;

import java.util.List;

public class WithdrawHistoryAdapter extends RecyclerView.Adapter<WithdrawHistoryAdapter.WithdrawHistoryViewHolder> {
    /**
     * Taken from the map when the history is set, and not refreshed after that. It stays null
     * until a non-null history arrives, which is why getItemCount treats null as an empty list.
     */
    private List<Long> keys;
    private IntegerLargerOrderMap<WithdrawRecordData> withdrawHistory;
    private Context context;

    public WithdrawHistoryAdapter(Context ctx) {
        context = ctx;
    }

    /**
     * A null argument keeps the current data, but the list is still told to redraw.
     */
    public void setWithdrawHistory(IntegerLargerOrderMap<WithdrawRecordData> params) {
        if (params != null) {
            withdrawHistory = params;
            keys = withdrawHistory.getKeys();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        if (keys == null) {
            return 0;
        }
        return keys.size();
    }

    @Override
    public void onBindViewHolder(WithdrawHistoryViewHolder holder, int position) {
        // Rows are only bound while getItemCount is above zero, so keys is already set here. The
        // bounds check skips any position past the end of the key list.
        if (position < keys.size()) {
            Long key = keys.get(position);
            WithdrawRecordData card = withdrawHistory.value(key);
            if (card != null) {
                // The resource format string is applied to rmb, and the yuan sign is appended
                // after it.
                holder.amountView.setText(String.format(context.getString(R.string.text_format_rmb_1_point), card.rmb) + "元");
                holder.timeView.setText(card.time);
                holder.channelView.setText(card.withdrawAccount);
                holder.statusView.setText(statusLabel(card.status));
                holder.statusView.setTextColor(statusColor(card.status));
            } else if (!DebugConfig.productUri) {
                throw new RuntimeException("PursePayHistoryAdapter:unknown data");
            }
        }
    }

    /**
     * WITHDRAWING and SUCCEED have their own labels, and every other status falls to the failure
     * label. The status must not be null, since a switch on a null enum throws
     * NullPointerException.
     */
    private String statusLabel(WithdrawRecordData.Status status) {
        String statusLabel;
        switch (status) {
            case WITHDRAWING:
                statusLabel = "提现中";
                break;
            case SUCCEED:
                statusLabel = "已到账";
                break;
            default:
                statusLabel = "提现失败";
        }
        return statusLabel;
    }

    /**
     * Only SUCCEED gets the green color. In-progress rows and every other status use the same
     * light gray.
     */
    private int statusColor(WithdrawRecordData.Status status) {
        int color;
        switch (status) {
            case WITHDRAWING:
                color = context.getResources().getColor(R.color.gray_text_light);
                break;
            case SUCCEED:
                color = context.getResources().getColor(R.color.green_text_70bf2b);
                break;
            default:
                color = context.getResources().getColor(R.color.gray_text_light);
        }
        return color;
    }

    @Override
    public WithdrawHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WithdrawHistoryViewHolder(LayoutInflater.from(context).
                inflate(R.layout.item_recycle_purse_pay_history_row_layout, parent, false));
    }

    /**
     * Looks up the four text views once when the row is created, so binding does not repeat
     * findViewById.
     */
    class WithdrawHistoryViewHolder extends RecyclerView.ViewHolder {
        TextView amountView;
        TextView timeView;
        TextView channelView;
        TextView statusView;

        public WithdrawHistoryViewHolder(View itemView) {
            super(itemView);
            amountView = (TextView) itemView.findViewById(R.id.pay_count);
            timeView = (TextView) itemView.findViewById(R.id.pay_time);
            channelView = (TextView) itemView.findViewById(R.id.purse_pay_channel);
            statusView = (TextView) itemView.findViewById(R.id.pay_status);
        }
    }
}
