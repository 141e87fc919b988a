/*
 * Binds one UserSearchResult as a row that holds its own horizontal RecyclerView of users. Each
 * holder creates a HorizontalItemAdapter once, in its constructor. Every bind then pushes a new
 * list into that adapter and redraws the whole strip. Create and bind go through protected hooks,
 * as in the category header binder.
 */
package com.zennorix.huijiao.search;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennorix.huijiao.activity.R;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class HorizontalItemViewBinder extends ItemViewBinder<UserSearchResult, HorizontalItemViewBinder.ViewHolder> {

    private SearchUserMoreListener searchUserListener;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserSearchResult item) {
        bindItem(holder, item);
    }

    public HorizontalItemViewBinder(SearchUserMoreListener searchUserListener){
        this.searchUserListener = searchUserListener;
    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View postView = inflater.inflate(R.layout.item_search_horizontal_list, parent, false);
        return new ViewHolder(postView);
    }

    protected void bindItem(@NonNull ViewHolder holder, @NonNull UserSearchResult item) {
        // Shows at most the first ten users. With 15 users, subList(0, 10) passes a view of
        // indexes 0 to 9 that is backed by item.users, so later changes to that list show through.
        if (item.users.size() > 10) {
            holder.updateItems(item.users.subList(0, 10));
        } else {
            holder.updateItems(item.users);
        }
    }


    final class ViewHolder extends RecyclerView.ViewHolder {

        private HorizontalItemAdapter adapter;
        private RecyclerView postList;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
            postList = (RecyclerView) itemView.findViewById(R.id.post_list);
            // A LinearLayoutManager lays out vertically by default, so the orientation is switched
            // to horizontal before the manager is attached.
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            postList.setLayoutManager(layoutManager);
            adapter = new HorizontalItemAdapter();
            postList.setAdapter(adapter);
        }

        private void updateItems(List<UserSearchItem> posts) {
            // The adapter only stores the reference, so the full notifyDataSetChanged is what
            // makes the strip redraw with the new users.
            adapter.setData(posts);
            adapter.notifyDataSetChanged();
        }
    }
}
