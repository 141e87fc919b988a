/*
 * Drives a list of related hot-search suggestions under a search box. postSearchMatchTask stores
 * the typed keyword and search type, then restarts a 500 ms delayed task, so only the last
 * keystroke in a burst sends a request. The task asks SearchService for related hot searches,
 * parses the protobuf reply and posts the list to the main thread. There SearchMatchAdapter shows
 * each suggestion with the current keyword highlighted. Tapping a suggestion hands it to the
 * SearchListener, scrolling the list hides the soft keyboard, and showView and hideView toggle the
 * container.
 */
package com.zennorix.huijiao.search;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bilin.searchserver.Searchserver;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.network.signal.SignalResponseCallback;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.Collections;
import java.util.List;

public class SearchMatchModule {
    private View container;
    private RecyclerView recyclerView;
    private SearchMatchAdapter adapter;
    private String searchText;
    private SearchListener listener;
    private Searchserver.SearchType searchType;
    public SearchMatchModule(View parent, SearchListener listener) {
        this.listener = listener;
        container = parent.findViewById(R.id.search_match_container);
        recyclerView = (RecyclerView) parent.findViewById(R.id.search_match_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(parent.getContext()));
        adapter = new SearchMatchAdapter();
        recyclerView.setAdapter(adapter);
        // Any scroll-state change, including the start of a drag, hides the keyboard of the
        // search_edit view found in the parent.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                ContextUtil.hideSoftKeyboard(parent.findViewById(R.id.search_edit));
            }
        });
    }

    public void showView() {
        // The visibility check skips redundant setVisibility calls; a null container makes both
        // toggles do nothing.
        if (container != null && container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }
    }

    public void hideView() {
        if (container != null && container.getVisibility() != View.GONE) {
            container.setVisibility(View.GONE);
        }
    }

    public void updateMatchSearch(final Searchserver.SearchType searchType) {
        // The keyword comes from the searchText field, so the request uses the value stored by the
        // latest postSearchMatchTask.
        SearchService.getRelatedHotSearches(searchText, searchType,
                new SignalResponseCallback() {
                    @Override
                    public int onSignalResponse(byte[] data) {
                        // Returns 0 after a parsed reply, and -2 when the data is null or is not a
                        // valid HotSearchReply; on failure the shown list is left as it was.
                        if (data != null) {
                            Searchserver.HotSearchReply reply;
                            try {
                                reply = Searchserver.HotSearchReply.parseFrom(data);
                                showHotSearches(reply);
                                return 0;
                            } catch (InvalidProtocolBufferException e) {
                                e.printStackTrace();
                            }
                        }

                        return -2;
                    }
                });
    }

    private void showHotSearches(final Searchserver.HotSearchReply reply) {
        // Adapter changes run on the main thread. An empty or null reply clears the list only when
        // it has rows, so an already empty list is not redrawn.
        TaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (reply != null && !CollectionUtil.empty(reply.getHotSearchesList())) {
                    if (adapter != null) {
                        adapter.setData(reply.getHotSearchesList());
                    }
                } else {
                    if (adapter != null && adapter.getItemCount() > 0) {
                        adapter.setData(Collections.<String>emptyList());
                    }
                }
            }
        });
    }

    public void removeSearchMatchTask() {
        TaskExecutor.removeTask(matchTask);
    }

    /**
     * Removing the task before posting it again debounces input: typing abc within 500 ms posts
     * three times, but only one post survives, and it runs with searchText abc.
     */
    public void postSearchMatchTask(String inputKeyword, Searchserver.SearchType searchType) {
        searchText = inputKeyword;
        this.searchType = searchType;
        TaskExecutor.removeTask(matchTask);
        TaskExecutor.execute(matchTask, 500);
    }

    /**
     * Reads searchText and searchType when it runs, not when it was posted, and does nothing for
     * an empty keyword.
     */
    private Runnable matchTask = new Runnable() {
        @Override
        public void run() {
            if (!StringUtils.isEmpty(searchText)) {
                updateMatchSearch(searchType);
            }
        }
    };

    public class SearchMatchAdapter extends RecyclerView.Adapter<SearchMatchAdapter.MatchViewHolder> {
        private List<String> items;

        /**
         * Keeps the given list by reference and redraws all rows.
         */
        public void setData(List<String> data) {
            this.items = data;
            notifyDataSetChanged();
        }

        public void addData(List<String> newData) {
            // Appends into the same list object last passed to setData; when there are no items
            // yet, the new list replaces it instead.
            if (CollectionUtil.empty(items)) {
                setData(newData);
            } else {
                items.addAll(newData);
                notifyDataSetChanged();
            }
        }

        @Override
        public MatchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_match, parent, false);
            return new MatchViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MatchViewHolder holder, int position) {
            final String keyword = items.get(position);
            // Each bind highlights the current searchText, so rows bound later show the newer
            // input.
            holder.titleView.setText(StringUtils.getHighlightText(keyword, searchText));
            // The listener is set again on every bind, so a recycled row reports the keyword of
            // its current position.
            holder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.goSearch(keyword);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return CollectionUtil.empty(items) ? 0 : items.size();
        }

        public class MatchViewHolder extends RecyclerView.ViewHolder {
            private View contentView;
            private TextView titleView;
            public MatchViewHolder(View itemView) {
                super(itemView);
                contentView = itemView;
                titleView = (TextView) itemView.findViewById(R.id.tv_item_search_match);
            }
        }
    }
}
