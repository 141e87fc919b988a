/*
 * Renders the section header rows of a MultiType search list. onCreateViewHolder and
 * onBindViewHolder pass straight to the protected createViewHolder and bindItem, so a subclass can
 * replace either step. The listener given to the constructor is kept for the life of the binder
 * and is reached only through the "more" link of a "user" header.
 */
package com.zennorix.huijiao.search;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Binds a SearchCategory header row. The item's type string picks the title and whether the "more"
 * link is shown.
 */
public class CategoryItemViewBinder extends ItemViewBinder<SearchCategory, CategoryItemViewBinder.ViewHolder> {
    private SearchUserMoreListener searchUserListener;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SearchCategory item) {
        bindItem(holder, item);
    }

    public CategoryItemViewBinder(SearchUserMoreListener searchUserListener){
        this.searchUserListener = searchUserListener;
    }
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_search_category, parent, false));
    }

    /**
     * Three type strings are recognised. "user" and "user_more" share one title, but only "user"
     * shows the more link and wires it to the listener. "room" gets its own title and hides the
     * link. A holder recycled from a "user" row into another type keeps its old click listener,
     * but the link is then GONE, so it can't be tapped.
     */
    protected void bindItem(@NonNull ViewHolder holder, @NonNull SearchCategory item) {
        if ("user".equals(item.type)){
            holder.titleView.setText("比邻用户");
            holder.moreView.setVisibility(View.VISIBLE);
            holder.moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // searchUserListener comes straight from the constructor and may be null; the tap is
                    // then ignored.
                    if(searchUserListener != null){
                        searchUserListener.goSearchUser();
                    }
                }
            });
        }else if ("room".equals(item.type)){
            holder.titleView.setText("直播房间");
            holder.moreView.setVisibility(View.GONE);
        }else if("user_more".equals(item.type)){
            holder.titleView.setText("比邻用户");
            holder.moreView.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the title and more views once per inflated row. The title id comes from the uikit
     * resource class, while the more id comes from the app's own R, so the layout must define
     * both.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @NonNull
        private final TextView titleView;

        @NonNull
        private final View moreView;

        private View rootView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            titleView = (TextView) itemView.findViewById(com.yy.uikit.R.id.title);
            moreView = itemView.findViewById(R.id.more);
        }
    }
}
