/*
 * Lists more user results for a search and loads further results on scroll. The search text and
 * the first results, as JSON, arrive in the intent extras searchText and searchData and fill a
 * SearchUserListAdapter. Each load-more sends a USER search with the current searchLimit, parses
 * the protobuf response and appends the user docs on the main thread. searchLimit grows by 20 for
 * each response received, and load-more stops once it reaches 80.
 */
package com.zennorix.huijiao.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import bilin.searchserver.Searchserver;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.JsonUtil;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.network.signal.SignalResponseCallback;
import com.google.protobuf.InvalidProtocolBufferException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 搜索结果 -> 更多比邻用户
 */
public class SearchUserMoreActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private SearchUserListAdapter adapter;
    private List<UserSearchItem> users;
    private String searchText;

    /**
     * Starts at 20 and rises by 20 per response: requests go out with 20, 40 and 60, after which
     * the limit is 80 and the next pull ends with no more data.
     */
    private int searchLimit = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_user_more);
        setTitle("比邻用户");
        // Without an intent, users stays null, which the adapter treats as an empty list.
        if (getIntent() != null) {
            searchText = getIntent().getStringExtra("searchText");
            users = JsonUtil.toArray(getIntent().getStringExtra("searchData"), UserSearchItem.class);
        }
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SearchUserListAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setData(users);

        // Pull-to-refresh is off, and load-more only fires once the content fills the screen.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (searchLimit >= 80) {
                    if (SearchUserMoreActivity.this.refreshLayout != null) {
                        SearchUserMoreActivity.this.refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    return;
                }
                sendSearchLoadMoreRequest(searchText);
                // A fallback closes the loading footer after 2000 ms even if no response arrives.
                // Here refreshLayout is the callback's parameter, which shadows the field.
                TaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (refreshLayout != null) {
                            refreshLayout.finishLoadMore();
                        }
                    }
                }, 2000);
            }
        });
    }

    /**
     * 加载更多 真正发送请求的地方
     */
    public void sendSearchLoadMoreRequest(String searchText) {
        SearchService.search(searchText, Searchserver.SearchType.USER, searchLimit, new SignalResponseCallback() {

            @Override
            public int onSignalResponse(byte[] data) {
                if (data != null) {
                    Searchserver.SingleSearchResponse response;
                    try {
                        // The limit is raised before parsing, so a response that fails to parse
                        // still advances it. Returns 0 on success and -2 for null or invalid data.
                        searchLimit += 20;
                        response = Searchserver.SingleSearchResponse.parseFrom(data);
                        handleUserResult(response);
                        return 0;
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
                return -2;
            }
        });
    }

    private void handleUserResult(final Searchserver.SingleSearchResponse result) {
        TaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                // The footer is closed first; a null response, an empty map or empty user docs
                // then mark paging as finished.
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                }
                if (result == null || CollectionUtil.empty(result.getDataMap())) {
                    if (refreshLayout != null) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    return;
                }

                Map<String, Searchserver.SearchResult> resultMap = result.getDataMap();
                // If the map has no user key, nothing is appended and paging stays open.
                if (resultMap.containsKey("user")) {
                    Searchserver.SearchResult sResult = resultMap.get("user");
                    if (sResult == null || CollectionUtil.empty(sResult.getDocsList())) {
                        if (refreshLayout != null) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        return;
                    }
                    List<String> users = sResult.getDocsList();
                    List<UserSearchItem> newDatas = new ArrayList<>();
                    // Each doc is a JSON string, mapped to a UserSearchItem with fastjson.
                    for (String item : users) {
                        UserSearchItem user = com.alibaba.fastjson.JSON.parseObject(item, UserSearchItem.class);
                        newDatas.add(user);
                    }
                    adapter.addData(newDatas);
                }
            }
        });
    }
}
