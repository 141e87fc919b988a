/*
 * Feeds a RecyclerView with one row per string, showing the string as the row title and a divider
 * under every row except the last.
 */
package com.zennorix.huijiao.member;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;

import java.util.ArrayList;
import java.util.List;

public class MemberOpenedAdapter extends RecyclerView.Adapter<MemberOpenedAdapter.ItemHolder> {

    private List<String> items = new ArrayList<>();
    private Context context;

    public MemberOpenedAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the given list into the adapter's own list, so later changes to the caller's list do
     * not show until this is called again; a null list throws from addAll after the old items are
     * already cleared.
     */
    public void setStringList(List<String> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_opened, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        holder.titleView.setText(items.get(position));
        // 最后一项不显示分割线
        holder.dividerView.setVisibility(position==items.size()-1?View.GONE:View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView moneyView;
        View dividerView;

        /**
         * Looks up the three child views once per inflated row, so binding does not repeat
         * findViewById.
         */
        ItemHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.member_title);
            moneyView = itemView.findViewById(R.id.btn_money);
            dividerView = itemView.findViewById(R.id.line);
        }
    }


}
