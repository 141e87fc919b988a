/*
 * Shows search results for one keyword in a RecyclerView backed by a MultiTypeAdapter. Three item
 * types are registered: SearchCategory headers, one UserSearchResult row holding all user hits,
 * and one RoomSearchItem per room. sendSearchRequest starts a fresh user-and-room search at offset
 * 0, and its response replaces the list or shows the failed view. Load-more then requests further
 * room pages and appends them. searchGeneration ties each load-more reply to the search it was
 * sent for, and the SearchResults holder keeps the parsed users for the user-more screen.
 */
package com.zennorix.huijiao.search;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import bilin.searchserver.Searchserver;

import com.alibaba.fastjson.JSON;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.DefaultPrefs;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.network.signal.SignalResponseCallback;
import com.google.protobuf.InvalidProtocolBufferException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

public class SearchResultView {
    private View resultContainer;
    private RecyclerView resultRecyclerView;
    private SmartRefreshLayout refreshLayout;
    private View failedView;
    private String searchKeyword;
    /**
     * Start index of the next load-more page. It begins at 20 because the first search returns up
     * to 20 rows from 0, grows by 20 per accepted reply, and load-more stops once it reaches 100.
     */
    private int resultOffset = 20;
    /**
     * Incremented for each new search, so that load-more responses for an earlier search are ignored.
     */
    private int searchGeneration;

    private MultiTypeAdapter adapter;

    /**
     * Parsed headers and lists of the current search; they are reset before each search and read
     * by searchUserListener.
     */
    private SearchResults results = new SearchResults();
    private SearchUserMoreListener searchUserListener = new SearchUserMoreListener() {
        @Override
        public void goSearchUser() {
            if(resultContainer.getContext()==null){
                return;
            }
            // Nothing opens unless the current search produced users. The keyword and the user
            // list, serialized as a JSON string, are passed to SearchUserMoreActivity.
            if( results==null || results.userList==null|| CollectionUtil.empty(results.userList.users)){
                return;
            }
            Intent intent = new Intent(resultContainer.getContext(), SearchUserMoreActivity.class);
            intent.putExtra("searchText", searchKeyword);
            intent.putExtra("searchData", JSON.toJSONString(results.userList.users));
            resultContainer.getContext().startActivity(intent);
        }
    };


    public SearchResultView(View root) {
        resultContainer = root.findViewById(R.id.search_result_container);
        failedView = root.findViewById(R.id.rl_failed_root_view);
        // Sets the failed view's tip text and hides its second line once, so later failures only
        // need to toggle visibility.
        showNoResultTips();

        resultRecyclerView = (RecyclerView) root.findViewById(R.id.search_result_recyclerview);
        refreshLayout = (SmartRefreshLayout) root.findViewById(R.id.refresh_layout);
        // Only load-more is enabled, and only when the list overflows the screen.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Page limit: with pages of 20, offsets 20, 40, 60 and 80 are requested, and at
                // 100 the layout is told there is no more data.
                if (resultOffset >= 100) {
                    if (SearchResultView.this.refreshLayout != null) {
                        SearchResultView.this.refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                        return;
                    }
                    sendSearchLoadMoreRequest(searchKeyword);
                    // The spinner is closed after 2000 ms whether or not the reply has arrived;
                    // appendRoomResults also closes it when a reply does arrive.
                    TaskExecutor.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (SearchResultView.this.refreshLayout != null) {
                                SearchResultView.this.refreshLayout.finishLoadMore();
                            }
                        }
                    }, 2000L);
            }
        });

        adapter = new MultiTypeAdapter();
        // Both user binders receive searchUserListener, the only route in this class to
        // SearchUserMoreActivity.
        adapter.register(SearchCategory.class, new CategoryItemViewBinder(searchUserListener));
        adapter.register(UserSearchResult.class, new HorizontalItemViewBinder(searchUserListener));
        adapter.register(RoomSearchItem.class, new SearchRoomItemViewBinder());

        resultRecyclerView.setLayoutManager(new LinearLayoutManager(resultContainer.getContext()));
        resultRecyclerView.setAdapter(adapter);
    }

    public void hideView() {
        if (resultContainer != null && resultContainer.getVisibility() != View.GONE) {
            resultContainer.setVisibility(View.GONE);
        }
        // Hiding also empties the adapter, so a shown view holds no stale rows until the next
        // response fills it.
        if (adapter != null && adapter.getItemCount() > 0) {
            adapter.setItems(Collections.emptyList());
            adapter.notifyDataSetChanged();
        }
        if (refreshLayout != null && refreshLayout.getVisibility() != View.GONE) {
            refreshLayout.setVisibility(View.GONE);
        }
        if (failedView != null && failedView.getVisibility() != View.GONE) {
            failedView.setVisibility(View.GONE);
        }
    }

    public void showView() {
        if (resultContainer != null && resultContainer.getVisibility() != View.VISIBLE) {
            resultContainer.setVisibility(View.VISIBLE);
        }
    }

    private void showResultList() {
        if (failedView != null && failedView.getVisibility() !=View.GONE) {
            failedView.setVisibility(View.GONE);
        }
        if (refreshLayout != null && refreshLayout.getVisibility() != View.VISIBLE) {
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showFailedView() {
        if (refreshLayout != null && refreshLayout.getVisibility() != View.GONE) {
            refreshLayout.setVisibility(View.GONE);
        }
        if (failedView != null && failedView.getVisibility() !=View.VISIBLE) {
            failedView.setVisibility(View.VISIBLE);
        }
    }

    public void sendSearchRequest(String text) {
        // resetSearchState must run first. It returns the offset to 20, re-arms load-more and
        // clears the old sections, so the new response is not merged with the previous keyword's
        // lists.
        resetSearchState();
        DefaultPrefs.getInstance().putString("SEARCH_KEY_WORD", text);
        searchKeyword = text;
        // Bumping the generation before sending means any load-more reply still in flight for the
        // previous keyword is dropped.
        searchGeneration++;

        SearchService.search(text, new SignalResponseCallback() {
            @Override
            public int onSignalResponse(byte[] responseBytes) {
                // Returns -2 for no body or bad bytes, and 0 once the parsed response is handed to
                // showSearchResults.
                if (responseBytes == null) {
                    return -2;
                }

                int result = -2;
                try {
                    Searchserver.SingleSearchResponse response = Searchserver.SingleSearchResponse.parseFrom(responseBytes);
                    showSearchResults(response);

                    result = 0;
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
                return result;
            }
        });
    }

    public void sendSearchLoadMoreRequest(String text) {
        // Captures the generation at send time. A reply whose generation no longer matches belongs
        // to an earlier search and is answered with 0 without touching the list.
        final int generation = searchGeneration;
        SearchService.search(text, Searchserver.SearchType.ROOM, resultOffset, new SignalResponseCallback() {
            @Override
            public int onSignalResponse(byte[] responseBytes) {
                if (responseBytes == null) {
                    return -2;
                }
                if (generation != searchGeneration) {
                    return 0;
                }

                int result = -2;
                try {
                    // The offset advances as soon as a current-generation reply arrives, before
                    // parsing; for example, a reply to the request at 40 sets it to 60 for the
                    // next request.
                    resultOffset += 20;
                    Searchserver.SingleSearchResponse response = Searchserver.SingleSearchResponse.parseFrom(responseBytes);
                    appendRoomResults(response);

                    result = 0;
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
                return result;
            }
        });
    }

    private void appendRoomResults(final Searchserver.SingleSearchResponse response) {
        TaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                // The spinner stops first. A missing or empty data map, or a room entry without
                // docs, then marks no more data, so load-more stays off until the next
                // resetSearchState.
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                }
                if (response == null || CollectionUtil.empty(response.getDataMap())) {
                    if (refreshLayout != null) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    return;
                }

                Map<String, Searchserver.SearchResult> results = response.getDataMap();
                if (results.containsKey("room")) {
                    Searchserver.SearchResult result = results.get("room");
                    if (result == null || CollectionUtil.empty(result.getDocsList())) {
                        if (refreshLayout != null) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        return;
                    }

                    List<String> list = result.getDocsList();
                    // Pages are appended only when the adapter already shows items. New rooms go
                    // after everything currently listed, including the user section.
                    if (adapter.getItemCount() > 0) {
                        List addList = new ArrayList<>();
                        for (String doc : list) {
                            addList.add(JSON.parseObject(doc, RoomSearchItem.class));
                        }

                        List dataList = adapter.getItems();
                        dataList.addAll(addList);
                        adapter.setItems(dataList);

                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void showSearchResults(final Searchserver.SingleSearchResponse response) {

        TaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A missing or empty data map shows the failed view and leaves the list as it
                    // was.
                    if (response == null || CollectionUtil.empty(response.getDataMap())) {
                        showFailedView();
                        return;
                    }

                    Map<String, Searchserver.SearchResult> dataMap = response.getDataMap();

                    // Each entry key selects a section: "user" docs become one UserSearchResult
                    // row and "room" docs become RoomSearchItem rows. Other keys and entries
                    // without docs are skipped.
                    for (Map.Entry<String, Searchserver.SearchResult> entry : dataMap.entrySet()) {
                        String key = entry.getKey();

                        Searchserver.SearchResult result = entry.getValue();
                        if (result == null || CollectionUtil.empty(result.getDocsList())) {
                            continue;
                        }

                        if ("user".equals(key)) {
                            List<String> users = result.getDocsList();
                            if (!CollectionUtil.empty(users)) {
                                List<UserSearchItem> userList = new ArrayList<>();
                                for (String doc : users) {
                                    userList.add(JSON.parseObject(doc, UserSearchItem.class));
                                }

                                results.userHeader = new SearchCategory(key);
                                results.userList = new UserSearchResult(userList);
                            }
                        } else if ("room".equals(key)) {
                            if (!CollectionUtil.empty(result.getDocsList())) {
                                List<RoomSearchItem> roomList = new ArrayList<>();
                                for (String doc : result.getDocsList()) {
                                    roomList.add(JSON.parseObject(doc, RoomSearchItem.class));
                                }

                                results.roomHeader = new SearchCategory(key);
                                results.roomList = roomList;
                            }
                        }
                    }

                    List list = new ArrayList();

                    if (results.userList != null && !CollectionUtil.empty(results.userList.users)) {
                        // With 10 users or fewer, the header is replaced by a SearchCategory keyed
                        // "user_more"; with more than 10, the "user" header is kept. For example,
                        // 4 users give a user_more header followed by the single user row.
                        if (results.userList.users.size() <= 10) {
                            results.userHeader = new SearchCategory("user_more");
                            list.add(results.userHeader);
                        } else {
                            list.add(results.userHeader);
                        }
                        list.add(results.userList);
                    }

                    // Rooms follow users: the room header, then one row per room.
                    if (!CollectionUtil.empty(results.roomList)) {
                        list.add(results.roomHeader);
                        list.addAll(results.roomList);
                    }

                    // If neither section produced rows, for example when both entries had empty
                    // docs, the failed view is shown instead of an empty list.
                    if (!CollectionUtil.empty(list)) {
                        adapter.setItems(list);
                        adapter.notifyDataSetChanged();
                        showResultList();
                    } else {
                        showFailedView();
                    }
                } catch (Exception ex) {
                    // Any exception while parsing or binding is logged, and the views stay as they
                    // were.
                    AppLogUtil.e( "SearchResultModule", ex);
                }
            }
        });
    }

    private void showNoResultTips() {
        TextView tips = (TextView) failedView.findViewById(R.id.tv_fail_tips_1);
        View v = failedView.findViewById(R.id.tv_fail_tips_2);
        v.setVisibility(View.GONE);
        tips.setText("啊哦，暂时没有找到你想到的哦！");
    }

    private void resetSearchState() {
        // setNoMoreData(false) re-enables load-more after an earlier search ran out. The offset
        // returns to 20, the page after the first search's 20 rows.
        refreshLayout.setNoMoreData(false);
        resultOffset = 20;

        results.userHeader = null;
        results.userList = null;
        results.roomHeader = null;
        results.roomList = null;
    }

    /**
     * Holder for the current search's headers and lists, filled by showSearchResults and cleared
     * by resetSearchState.
     */
    private static class SearchResults {
        private SearchCategory userHeader;
        private SearchCategory roomHeader;
        private UserSearchResult userList;
        private List<RoomSearchItem> roomList;
    }
}
