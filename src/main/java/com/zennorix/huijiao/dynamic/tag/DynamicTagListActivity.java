/*
 * Shows a pull-to-refresh, load-more list of topics fetched from the server, and hands the tapped
 * topic's content back to the calling screen as a "tag" extra with RESULT_OK. A refresh posts
 * querySelectedTopicList.html with timestamp 0 and replaces the list. A load-more posts to the
 * same endpoint with the lastTimestamp saved from the previous reply and appends to the list. Both
 * replies overwrite the shared lastTimestamp and exhausted fields, so each later page depends on
 * the reply before it. topics is updated alongside the adapter because the click handler reads the
 * chosen topic by position from topics.
 */
package com.zennorix.huijiao.dynamic.tag;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.RecommendTopicList;
import com.zennorix.huijiao.dynamic.adapter.DynamicTagAdapter;
import com.zennorix.huijiao.dynamic.publish.PublishActivity;
import com.zennorix.huijiao.networkold.NetUtil;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.JsonUtil;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.network.volley.http.ResponseCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class DynamicTagListActivity  extends BaseActivity{
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private DynamicTagAdapter topicAdapter;
    /**
     * Read by the click handler at the tapped position; a refresh replaces it and a load-more
     * appends to it.
     */
    private List<RecommendTopicList.RecommendTopic> topics = new ArrayList<>();
    /**加载到的时间戳**/
    private long lastTimestamp = 0l;
    private View noNetView;
    private View noDataView;
    /**是否已加载完所有数据 1：是  0:否**/
    private int exhausted;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_tag_list);
        initViews();
        // Runs after initViews because loadFromServer uses refreshLayout and noNetView.
        loadFromServer();
    }

    private void initViews(){
          setTitle(getString(R.string.dynamic_tag_list_title));
          noDataView = findViewById(R.id.layout_no_data_my_sign_in);
          noNetView = findViewById(R.id.layout_no_net);
          listView = (ListView) findViewById(R.id.lv_dynamic_tag);
          topicAdapter = new DynamicTagAdapter(this);
          topicAdapter.setOnItemClickListener(new DynamicTagAdapter.OnTagItemClickListener() {
              @Override
              public void onItemClick(int position) {
              	// The intent only carries the result through setResult, so the caller must have
              	// started this screen for a result; nothing is launched here.
              	Intent intent = new Intent(DynamicTagListActivity.this, PublishActivity.class);
              	intent.putExtra("tag", topics.get(position).getDynamicTopicContent());
                setResult(RESULT_OK, intent);
                finish();
              }
          });
        listView.setAdapter(topicAdapter);
        listView.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadFromServer();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                AppLogUtil.i("DynamicTagListActivity", "onFooterShown");
                loadMore();
            }
        });
    }

    private void loadFromServer() {
    	// Without a connection no request is sent: the no-network view is shown and the refresh
    	// spinner is stopped.
    	if (!ContextUtil.checkNetworkConnection(true)) {
            if (noNetView != null) {
                noNetView.setVisibility(View.VISIBLE);
            }
            hideRightTitleFunction();
            refreshLayout.finishRefresh();
        } else {
            if (noNetView != null) {
                noNetView.setVisibility(View.GONE);
            }
            AppLogUtil.i("DynamicTagListActivity", "loadFromServer=0");
            // Clears a no-more-data state left by an exhausted load-more, so the footer can load
            // again after a refresh.
            refreshLayout.setNoMoreData(false);

    		HttpPoster httpPoster= new HttpPoster();

            String url = ContextUtil.makeUrlAfterLogin("querySelectedTopicList.html");
            // The request posts userId and timestamp 0, so every refresh asks for the first page.
            httpPoster.post(new ResponseCallback() {
                @Override
                public boolean onSuccess(String result) {
                    AppLogUtil.i("DynamicTagListActivity", "onSuccess callback" + result);
                    List<RecommendTopicList.RecommendTopic> userSignIns = null;
                    try{
                    	JSONObject obj = JSON.parseObject(result);
                    	// Only a "result" of "success" is read. Any other value, or a parse
                    	// exception, leaves userSignIns null, and the list on screen stays as it
                    	// was.
                    	if("success".equals(obj.getString("result"))){
                    			RecommendTopicList signInList = JsonUtil.toObject(result, RecommendTopicList.class );
                    			if (signInList != null) {
                    				userSignIns = signInList.getDynamicTopics();
                    			}
                    			// Fields missing from the reply keep their previous values rather
                    			// than being reset.
                    			if(obj.getLong("lastTimestamp") != null){
                    				lastTimestamp = obj.getLongValue("lastTimestamp");
                    			}
                    			if(obj.getInteger("exhausted") != null){
                    				exhausted = obj.getInteger("exhausted");
                    			}
                    } 
                    } catch (Exception e) {
                    	e.printStackTrace();
                    }
                    if (userSignIns != null) {
                        // topics now refers to the parsed list itself, so later appends from
                        // loadMore go into it.
                        topics = (ArrayList<RecommendTopicList.RecommendTopic>) userSignIns;
                        topicAdapter.resetData(userSignIns);
                        topicAdapter.notifyDataSetChanged();
                    }

                    // Reached on every success path, including unparsable replies, so the spinner
                    // always stops.
                    refreshLayout.finishRefresh();
                    return true;
                }

                @Override
                public boolean onFail(String errorResponse) {
                    AppLogUtil.i("DynamicTagListActivity", "onFail callback: errorResponse=" + errorResponse);

                    // A null error response returns early, before the toast.
                    if (null == errorResponse) {
                        refreshLayout.finishRefresh();
                        return true;
                    }

                    // The toast appears only when a fresh check finds no network; other failures
                    // end silently.
                    if (!NetUtil.checkNet()) {
                        showToast("当前网络不可用，请检查网络");
                    }

                    refreshLayout.finishRefresh();
                    return false;
                }
            }, url, null,false, "DynamicTagListActivity", Request.Priority.NORMAL,"userId",UserConfig2.getMyUserId(),"timestamp",0);

      }
    }

    /**
     * Unlike a refresh, no connectivity check runs first, and any failure comes back through
     * onFail. The request sends the stored lastTimestamp, so it continues from the last page
     * received.
     */
    private void loadMore(){
        String url = ContextUtil.makeUrlAfterLogin("querySelectedTopicList.html");
		HttpPoster httpPoster= new HttpPoster();
        httpPoster.post(new ResponseCallback() {
            @Override
            public boolean onSuccess(String result) {
                AppLogUtil.i("DynamicTagListActivity", "onSuccess callback" + result);
                List<RecommendTopicList.RecommendTopic> userSignIns = null;
                try{
                	JSONObject obj = JSON.parseObject(result);
                	if("success".equals(obj.getString("result"))){
                			RecommendTopicList signInList = JsonUtil.toObject(result, RecommendTopicList.class );
                			if (signInList != null) {
                				userSignIns = signInList.getDynamicTopics();
                			}
                			if(obj.getLong("lastTimestamp") != null){
                				lastTimestamp = obj.getLongValue("lastTimestamp");
                			}
                			if(obj.getInteger("exhausted") != null){
                				exhausted = obj.getInteger("exhausted");
                			}
                } 
                } catch (Exception e) {
                	e.printStackTrace();
                }
                if (userSignIns != null) {
                    // Appending to both topics and the adapter keeps click positions aligned with
                    // the rows shown.
                    topics.addAll(userSignIns);
                    topicAdapter.addData(userSignIns);
                    topicAdapter.notifyDataSetChanged();
                }
                // For example, a reply with exhausted 1 disables further load-more until a refresh
                // calls setNoMoreData(false).
                if (exhausted == 1) {
                    refreshLayout.finishLoadmoreWithNoMoreData();
                }

                refreshLayout.finishLoadmore();
                return true;
            }

            @Override
            public boolean onFail(String errorResponse) {
                AppLogUtil.i("DynamicTagListActivity", "onFail callback: errorResponse=" + errorResponse);

                // Called before the null check so that every failure path stops the footer's
                // loading state.
                refreshLayout.finishLoadmore();

                if (null == errorResponse) {
                    return true;
                }

                if (!NetUtil.checkNet()) {
                    showToast("当前网络不可用, 请检查网络");
                }
                return false;
            }
        }, url, null,false, "DynamicTagListActivity", Request.Priority.NORMAL,"userId", UserConfig2.getMyUserId(),"timestamp",lastTimestamp);

    }
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
}
