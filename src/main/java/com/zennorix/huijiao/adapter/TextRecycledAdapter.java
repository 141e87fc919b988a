/*
 * Supplies the rows of a text picker: the given strings with two blank rows before and after them,
 * each aligned with the gravity passed to the constructor.
 */
package com.zennorix.huijiao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;

public class TextRecycledAdapter extends RecyclerView.Adapter<TextRecycledAdapter.TextViewHolder> {
    private String[] data;
    private LayoutInflater inflater;
    private int gravity;

    public TextRecycledAdapter(Context context, int gravity) {
        inflater = LayoutInflater.from(context);
        this.gravity = gravity;
    }

    public void setData(String[] data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public String[] getData() {
        return data;
    }

    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.picker_item, parent, false);
        return new TextViewHolder(view, gravity);
    }

    @Override
    public void onBindViewHolder(TextViewHolder holder, final int position) {
        holder.textView.setText(getItem(position));
    }

    // 前后各留两个空白条目
    public String getItem(int position) {
        // With 3 strings the count is 7: positions 0, 1, 5 and 6 are blank, and positions 2 to 4
        // show data[0] to data[2].
        if (position < 2 || position > data.length + 1) {
            return "";
        }
        return data[position - 2];
    }

    @Override
    public int getItemCount() {
        // No data means no rows at all, not even the blank padding, so binding never reaches
        // getItem while data is null.
        return data != null ? data.length + 4 : 0;
    }

    public static class TextViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public TextViewHolder(View itemView, int gravity) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.picker_item_tv);
            textView.setGravity(gravity);
        }
    }

}
