/*
 * Shows a paged list of selected topics fetched from querySelectedTopicList.html, with pull to
 * refresh and load more driven by a SmartRefreshLayout. A refresh requests from timestamp 0 and
 * replaces both the adapter data and the topics list. Load more sends the lastTimestamp saved from
 * the previous reply and appends to both. exhausted and lastTimestamp carry state from one reply
 * to the next request, and exhausted 1 tells the layout that no more data remain. Tapping a topic
 * passes its content and id to TopicDynamicActivity.skipTo and reports a statistics event.
 */
package com.zennorix.huijiao.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.adapter.RecommendTopicAdapter;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.RecommendTopicList;
import com.zennorix.huijiao.networkold.DisplayUtil;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.JsonUtil;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.network.volley.http.ResponseCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class RecommendTopicsActivity extends BaseActivity {


    private Context context;
    private SmartRefreshLayout refreshLayout;
    private ListView topicListView;
    private RecommendTopicAdapter topicAdapter;
    private View loadFailLayout;
    /**
     * Mirrors the rows held by topicAdapter and is used only to bound tapped positions. A refresh
     * replaces it and load more appends to it, in step with the adapter.
     */
    private ArrayList<RecommendTopicList.RecommendTopic> topics = new ArrayList<>();
    private String title = "";
    /**
     * Holds the last exhausted value read from a reply. A reply without the key keeps the previous
     * value, and only load more acts on it.
     */
    private int exhausted;
    private long lastTimestamp = 0;// 分页查询使用的时间戳, 由服务器返回

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_topics);
        title = getIntent().getStringExtra("title");
        setTitle(title);

        initViews();
        // Relies on context having been set by initViews just above. Swapping these calls would
        // pass null.
        topicAdapter = new RecommendTopicAdapter(context);
        topicListView.setAdapter(topicAdapter);
        // With no connection only the fail layout is shown. Pull to refresh can still load later,
        // and a successful reply hides the layout again.
        if (!ContextUtil.checkNetworkConnection(false)) {
            loadFailLayout.setVisibility(View.VISIBLE);
        } else {
            loadTopics();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        RecordAgent.onPageResume("RecommendTopicsActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        RecordAgent.onPagePause("RecommendTopicsActivity");
    }

    private void initViews() {
        context = this;
        loadFailLayout = findViewById(R.id.laod_fail_layout);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        topicListView = (ListView) findViewById(R.id.recomment_topics_listview);

        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clears an earlier no-more-data state so load more works again after a refresh.
                refreshLayout.setNoMoreData(false);
                loadTopics();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                AppLogUtil.info("RecommendTopicsActivity", "onFooterShown");
                loadMoreTopics();
            }
        });

        topicListView.setDivider(getResources().getDrawable(R.color.alpha));
        topicListView.setDividerHeight(0);
        topicListView.setOnItemClickListener(itemClickListener);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            // The size check keeps taps inside the loaded topics, since topics holds the same rows
            // as the adapter.
            if (topics.size() > 0) {
                if (position < RecommendTopicsActivity.this.topics.size()) {
                    //item 跳转页面
                    TopicDynamicActivity.skipTo(RecommendTopicsActivity.this,
                            RecommendTopicsActivity.this.topicAdapter.getItem(position).getDynamicTopicContent(),
                            RecommendTopicsActivity.this.topicAdapter.getItem(position).getDynamicTopicId(),
                            "3");
                    // Reports the topic id and its content, or an empty string when the content is
                    // empty.
                    StatisticsReporter
                            .reportTimesEvent(StatisticsReporter.code10150002,
                                    new String[]{
                                            RecommendTopicsActivity.this.topicAdapter.getItem(position).getDynamicTopicId() + "",
                                            StringUtils.isNotEmpty(RecommendTopicsActivity.this.topicAdapter.getItem(position).getDynamicTopicContent()) ? RecommendTopicsActivity.this.topicAdapter.getItem(position).getDynamicTopicContent() : ""
                                    });
                }
            }
        }
    };

    private void loadTopics() {
        requestTopics(new ResponseCallback() {
            @Override
            public boolean onSuccess(String response) {
                AppLogUtil.info("RecommendTopicsActivity", "onSuccess callback" + response);
                // Any successful reply hides the fail layout, even one that parses to no topics.
                if (RecommendTopicsActivity.this.loadFailLayout.getVisibility() == View.VISIBLE) {
                    RecommendTopicsActivity.this.loadFailLayout.setVisibility(View.GONE);
                }
                List<RecommendTopicList.RecommendTopic> topicList = null;
                try {
                    // The reply is read twice: once as a JSONObject for result, lastTimestamp and
                    // exhausted, and once through JsonUtil into RecommendTopicList for the topics.
                    JSONObject json = JSON.parseObject(response);
                    String result = json.getString("result");
                    if ("success".equals(result)) {
                        RecommendTopicList responseTopicList =
                                JsonUtil.toObject(response, RecommendTopicList.class);
                        if (responseTopicList != null) {
                            topicList = responseTopicList.getDynamicTopics();
                        }

                        // Both paging values are overwritten only when present. For example, a
                        // reply with lastTimestamp 1500 and no exhausted key makes the next load
                        // more send 1500, while exhausted keeps its old value.
                        if (json.getLong("lastTimestamp") != null) {
                            RecommendTopicsActivity.this.lastTimestamp =
                                    json.getLongValue("lastTimestamp");
                        }

                        if (json.getInteger("exhausted") != null) {
                            RecommendTopicsActivity.this.exhausted = json.getInteger("exhausted");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A null list, from a failed parse or a non-success result, leaves the shown
                // topics untouched.
                if (topicList != null) {
                    topics = (ArrayList<RecommendTopicList.RecommendTopic>) topicList;
                    topicAdapter.resetData(topicList);
                    topicAdapter.notifyDataSetChanged();
                }
                // finishRefresh runs on every success path, so the refresh header never stays open
                // after a reply.
                refreshLayout.finishRefresh();
                return true;
            }

            @Override
            public boolean onFail(String errorResponse) {
                AppLogUtil.info("RecommendTopicsActivity", "onFail callback: errorResponse=" + errorResponse);
                // A null error ends the refresh with no toast and returns true. Otherwise the
                // toast appears only when DisplayUtil.checkNet reports no network.
                if (errorResponse == null) {
                    refreshLayout.finishRefresh();
                    return true;
                }

                if (!DisplayUtil.checkNet()) {
                    RecommendTopicsActivity.this.showToast("当前网络不可用，请检查网络");
                }

                refreshLayout.finishRefresh();
                return false;
            }
        }, 0);
    }


    private void loadMoreTopics() {

        // Passes the lastTimestamp current at call time, and the callback updates it for the
        // following page.
        requestTopics(new ResponseCallback() {
            @Override
            public boolean onSuccess(String response) {
                List<RecommendTopicList.RecommendTopic> topicList = null;
                try {
                    JSONObject json = JSON.parseObject(response);
                    String result = json.getString("result");
                    if ("success".equals(result)) {
                        if (json.getLong("lastTimestamp") != null) {
                            RecommendTopicsActivity.this.lastTimestamp =
                                    json.getLongValue("lastTimestamp");
                        }

                        if (json.getInteger("exhausted") != null) {
                            RecommendTopicsActivity.this.exhausted = json.getInteger("exhausted");
                        }
                        RecommendTopicList responseTopicList =
                                JsonUtil.toObject(response, RecommendTopicList.class);
                        if (responseTopicList != null) {
                            topicList = responseTopicList.getDynamicTopics();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Appends to both topics and the adapter so the bound in the click listener stays
                // in step.
                if (topicList != null) {
                    RecommendTopicsActivity.this.topics.addAll(topicList);
                    topicAdapter.addData(topicList);
                    topicAdapter.notifyDataSetChanged();
                }
                // With exhausted 1 the footer is switched to no more data before load more ends.
                // Any other value just ends it.
                if (RecommendTopicsActivity.this.exhausted == 1) {
                    refreshLayout.finishLoadmoreWithNoMoreData();
                }
                refreshLayout.finishLoadmore();
                return true;
            }

            @Override
            public boolean onFail(String error) {
                // Load more is ended first, so every failure, a null error included, releases the
                // footer.
                refreshLayout.finishLoadmore();
                if (error == null) {
                    return true;
                }
                if (!DisplayUtil.checkNet()) {
                    RecommendTopicsActivity.this.showToast("当前网络不可用, 请检查网络");
                }
                return false;
            }
        }, lastTimestamp);
    }

    /**
     * 向服务器请求精选话题列表, 用于分页查询
     *
     * @param callback  服务器请求回调
     * @param timestamp 最后记录的时间戳(可传0)
     */
    private void requestTopics(ResponseCallback callback, long timestamp) {
        AppLogUtil.info("RecommendTopicsActivity", "loadFromServer=" + timestamp);
        // Sends the current user id and the paging timestamp, 0 for a fresh list, as name and
        // value pairs after the priority.
        new HttpPoster();
        //查询精选话题列表
        HttpPoster.post(callback, ContextUtil
                .makeUrlAfterLogin("querySelectedTopicList.html"), null, false,
                "RecommendTopicsActivity", Request.Priority.NORMAL,
                "userId", UserConfig2.getMyUserId(), "timestamp", timestamp);
    }

}
