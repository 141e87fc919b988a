/*
 * Keeps its own item list, which setDataList replaces and addDataList extends. A null list is
 * ignored, so setDataList(null) just empties it. Row creation and binding pass straight to the
 * subclass.
 */
package com.zennorix.huijiao.ui.maintabs;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of items whose rows the subclass creates and binds.
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<ItemViewHolder> {

    private final List<T> dataList = new ArrayList<>();

    protected abstract ItemViewHolder createViewHolder(int type);

    protected abstract void bindItemHolder(ItemViewHolder holder, int position);

    public void setDataList(List<T> list) {
        dataList.clear();
        // After clearing, the new items are added through the same null check as addDataList.
        addDataList(list);
    }

    public void addDataList(List<T> list) {
        if (list != null) {
            dataList.addAll(list);
        }
    }

    public T getItemData(int position) {
        // Positions come from the list size that getItemCount reports, so they stay within range.
        return dataList.get(position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(viewType);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        bindItemHolder(holder, position);
    }
}
