package com.zennorix.huijiao.utils;

import android.support.v7.util.DiffUtil;

import java.util.List;

/**
 * Diffs two lists for a RecyclerView update. Items are the same when the listener says so (by
 * position when none is set); their contents are the same when they are equal.
 */
public class BaseDiffUtilCallBack<T> extends DiffUtil.Callback {
    private final List<T> oldList;
    private final List<T> newList;
    private OnAreItemsTheSameListener<T> listener;

    public interface OnAreItemsTheSameListener<T> {
        boolean itemsTheSame(T oldData, T newData);
    }

    public BaseDiffUtilCallBack(List<T> oldList, List<T> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    public void setOnAreItemsTheSameListener(OnAreItemsTheSameListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public int getOldListSize() {
        return oldList == null ? 0 : oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList == null ? 0 : newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        if (listener == null) {
            return oldItemPosition == newItemPosition;
        }
        return listener.itemsTheSame(oldList.get(oldItemPosition), newList.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        T oldItem = oldList.get(oldItemPosition);
        return oldItem != null && oldItem.equals(newList.get(newItemPosition));
    }
}
