/*
 * Shows the users who praised one dynamic, loading them in pages from queryDynamicPraiseList.html.
 * The dynamic is identified by three intent extras that skip writes and loadIntentExtras reads.
 * onCreate reads them, builds the views, then starts the first page, which is posted to the
 * main-thread handler after a 500 ms delay and replaces the adapter data. Later pages are appended
 * by loadMore, which runs when the footer comes into view or onClickMore fires, and the adapter's
 * more state decides whether a request may start. Tapping a row passes that user's id to
 * FriendUserInfoActivity.skipTo, and relation changes from RelationStatusNotifier are forwarded to
 * the adapter.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.adapter.PraiseAdapter;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.Praise;
import com.zennorix.huijiao.notify.RelationStatusNotifier;
import com.zennorix.huijiao.notify.RelationStatusNotifier.RelationStatusListener;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.UpLoadLogManager;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.network.volley.http.ResponseCallback;
import com.zennorix.support.delayloaderview.DelayLoaderListView;

import java.util.List;

public class PraiseListActivity extends BaseActivity implements
        PraiseAdapter.LoadMoreListener, RelationStatusListener {


    private DelayLoaderListView pullRefreshListView;

    private ListView praiseListView;

    private PraiseAdapter adapter;

    private View loadFailView;
    private TextView noDataHint;

    /**
     * These three fields identify the dynamic and are sent with every page request. The initial
     * values stay in effect only when the intent has no positive dynamicUserId.
     */
    private int dynamicUserId = 1104;
    private long dynamicId = 60002940L;
    private long dynamicCreateOn = 1431420270960L;
    private int myUserId;
    private Handler handler = new Handler();


    /**
     * The extra keys must match the ones read in loadIntentExtras. A dynamicUserId of 0 or less
     * makes the other two extras ignored as well.
     */
    public static void skip(Activity activity, int dynamicUserId, long dynamicId, long dynamicCreateOnTimestamp) {
        Intent localIntent = new Intent();
        localIntent.setClass(activity, PraiseListActivity.class);
        localIntent.putExtra("dynamicUserId", dynamicUserId);
        localIntent.putExtra("dynamicId", dynamicId);
        localIntent.putExtra("dynamicCreateOn", dynamicCreateOnTimestamp);
        activity.startActivity(localIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("赞过的用户");
        setContentView(R.layout.activity_simple_list);
        myUserId = UserConfig2.getMyUserIdInt();

        // The extras must be read before loadFirstPage builds the request. initViews must also run
        // first, because loadFirstPage uses the list view, the adapter and the fail view.
        loadIntentExtras();

        initViews();

        loadFirstPage();

        // The listener is removed in onStop only once the activity is finishing, so relation
        // changes keep reaching the adapter while the activity sits stopped in the back stack.
        RelationStatusNotifier.registListener(this);
        UpLoadLogManager.upload(pageCode +"-9999");
    }

    @Override
    public void onBackPressed(View v) {
        UpLoadLogManager.upload(pageCode +"-3112");
        super.onBackPressed(v);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isFinishing()) {
            RelationStatusNotifier.unregistListener(this);
        }
    }

    private void loadIntentExtras() {
        Intent localIntent = getIntent();
        // All three extras are taken together but gated on dynamicUserId alone. For example, an
        // intent with dynamicUserId 0 and dynamicId 5 leaves every field at its initial value.
        if (localIntent.getIntExtra("dynamicUserId", 0) > 0) {
            dynamicUserId = localIntent.getIntExtra("dynamicUserId", 0);
            dynamicId = localIntent.getLongExtra("dynamicId", 0);

            dynamicCreateOn = localIntent.getLongExtra("dynamicCreateOn", 0);
        }

    }

    private void initViews() {
        adapter = new PraiseAdapter(this, this);
        loadFailView = findViewById(R.id.laod_fail_icon);
        noDataHint = (TextView)findViewById(R.id.no_data_hint);


        pullRefreshListView = (DelayLoaderListView) findViewById(R.id.listview);
        // Pull gestures are off. Paging comes from the footer listener and onClickMore, and the
        // refresh indicator is only started in code by loadFirstPage.
        pullRefreshListView.setPullLoadEnabled(false);
        pullRefreshListView.setPullRefreshEnabled(false);
        pullRefreshListView.setOnScrollPositionChangedListener(footerShownListener);


        praiseListView = pullRefreshListView.getRefreshableView();
        praiseListView.setDivider(null);
        pullRefreshListView.setAdapter(adapter);
        praiseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Praise praise = (Praise) adapter.getItem(position);
                if (praise == null) {
                    return;
                }
                int userId = praise.getUserId();
                FriendUserInfoActivity.skipTo(PraiseListActivity.this, userId,null);
                UpLoadLogManager.upload(pageCode +"-3105");
            }
        });
    }


    @Override
    public void onClickMore() {
        // This uses the same gate as footerShownListener: only state 0 starts a request.
        // setMoreDataLoading is called before loadMore, and loadMore's callbacks later set the
        // state to reset or over.
        if (adapter.getMoreState() == 0) {
            adapter.setMoreDataLoading();
            loadMore();
        }
    }

    /**
     * 加载默认第一页
     */
    private void loadFirstPage() {

        // Without a connection only the fail view is shown. No request is posted and the refresh
        // indicator is never started.
        if (!ContextUtil.checkNetworkConnection(false)) {
            loadFailView.setVisibility(View.VISIBLE);
            return;
        }

        // Every path of the callback below ends this indicator with onPullDownRefreshComplete.
        pullRefreshListView.doPullRefreshing(true, 0);

        ResponseCallback responseCallback = new ResponseCallback() {
            @Override
            public boolean onSuccess(String response) {
                AppLogUtil.info("PraiseListActivity", "onSuccess callback");
                List<Praise> praiseList = null;
                // A parse failure leaves praiseList null and exhausted 0. The fail view is then
                // shown, and loading more is stopped.
                int exhausted = 0;
                try {
                    JSONObject json = JSON.parseObject(response);
                    String result = json.getString("result");
                    if ("success".equals(result)) {
                        praiseList = JSON.parseArray(json.getJSONArray("PraiseList")
                                .toJSONString(), Praise.class);
                        exhausted = json.getIntValue("exhausted");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (praiseList == null) {
                    pullRefreshListView.onPullDownRefreshComplete();
                    adapter.setMoreDataOver();
                    loadFailView.setVisibility(View.VISIBLE);
                    noDataHint.setText("加载失败");
                    return true;
                }
                // A first page replaces whatever the adapter held. exhausted 1 marks the last
                // page. Any other value, including a missing key that getIntValue reads as 0,
                // leaves loading more open.
                adapter.resetData(praiseList);
                adapter.notifyDataSetChanged();
                if (exhausted == 1) {
                    adapter.setMoreDataOver();
                } else {
                    adapter.setMoreDataReset();
                }
                pullRefreshListView.onPullDownRefreshComplete();
                return true;
            }

            @Override
            public boolean onFail(String error) {
                AppLogUtil.info("PraiseListActivity", "onFail callback");
                pullRefreshListView.onPullDownRefreshComplete();
                loadFailView.setVisibility(View.VISIBLE);
                noDataHint.setText("加载失败");
                return false;
            }
        };

        // The request runs on the main thread 500 ms later, with timestamp 0 because there is no
        // last praise yet.
        handler.postDelayed(new Runnable() {
            public void run() {
                requestPraiseList(responseCallback, 0);
            }
        }, 500);
    }


    /**
     * Requests the praises after the adapter's last one, using getLastPraiseTimestamp as the
     * cursor, and appends them.
     */
    private void loadMore() {
        requestPraiseList(new ResponseCallback() {
            @Override
            public boolean onSuccess(String response) {
                List<Praise> praiseList = null;
                int exhausted = 0;
                try {
                    JSONObject json = JSON.parseObject(response);
                    String result = json.getString("result");
                    if ("success".equals(result)) {
                        praiseList = JSON.parseArray(json.getJSONArray("PraiseList")
                                .toJSONString(), Praise.class);
                        exhausted = json.getIntValue("exhausted");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A parse failure or non-success result adds nothing. With exhausted still 0, the
                // more state is reset so the footer can try again, whereas the first page stops
                // loading more on the same failure.
                if (praiseList != null) {
                    adapter.addData(praiseList);
                    adapter.notifyDataSetChanged();
                }
                if (exhausted == 1) {
                    adapter.setMoreDataOver();
                } else {
                    adapter.setMoreDataReset();
                }
                return true;
            }

            @Override
            public boolean onFail(String error) {
                // A failed request also resets the state, so the next footer showing retries the
                // same cursor.
                adapter.setMoreDataReset();
                return false;
            }
        }, adapter.getLastPraiseTimestamp());
    }


    /**
     * Fires when the footer scrolls into view and goes through the same state-0 gate as
     * onClickMore.
     */
    DelayLoaderListView.OnScrollPositionChangedListener footerShownListener = new DelayLoaderListView.OnScrollPositionChangedListener() {
        @Override
        public void onFooterShown() {
            AppLogUtil.info("PraiseListActivity", "onFooterShown");
            if (adapter.getMoreState() == 0) {
                adapter.setMoreDataLoading();
                loadMore();
            }
        }
    };

    /**
     * Prefix of every log code uploaded here. As a field initializer it is set before onCreate
     * runs.
     */
    private String pageCode = "56";
    /**
     * 向服务器请求点赞列表, 用于分页查询
     *
     * @param callback  服务器请求回调
     * @param praiseTs 最后一条点赞的时间戳
     */
    private void requestPraiseList(ResponseCallback callback, long praiseTs) {
        new HttpPoster();
        // The arguments after the priority are alternating name and value pairs. The three dynamic
        // fields identify the dynamic, and timestamp is the paging cursor, which is 0 for the
        // first page.
        HttpPoster.post(callback, ContextUtil
                        .makeUrlAfterLogin("queryDynamicPraiseList.html"), null, false,
                "queryDynamicPraiseList", Request.Priority.NORMAL, "dynamicId", dynamicId,
                "dynamicUserId", dynamicUserId, "dynamicCreateOn", dynamicCreateOn,
                "timestamp", praiseTs);
    }

    @Override
    public void onRelationChanged(int userId, int relationType) {
        // Keeps rows in step with relation changes while this activity is registered with
        // RelationStatusNotifier.
        adapter.updateRelation(userId, relationType);
    }

    @Override
    public void onStatusChanged(int userId, int statusType) {

    }
}
