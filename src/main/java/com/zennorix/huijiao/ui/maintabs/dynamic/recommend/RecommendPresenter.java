/*
 * Loads the data behind the recommended-posts tab and reports it to a DynamicListCallback. A
 * refresh resets the paging cursor nextSource to "0", then requests the topic strip and the first
 * page of hot posts at the same time. Load-more asks for the next page with the cursor from the
 * last response. isLoading lets only one list request run at a time and is cleared by both
 * outcomes of that request. A first page gets an empty Dynamic at index 0, and later pages are
 * appended to the same list.
 */
package com.zennorix.huijiao.ui.maintabs.dynamic.recommend;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.zennorix.huijiao.bean.Dynamic;
import com.zennorix.huijiao.dynamic.bean.DynamicTopicListBean;
import com.zennorix.huijiao.ui.maintabs.dynamic.DynamicListCallback;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.network.loopj.RequestHolder;
import com.zennorix.network.loopj.callback.ResultCallback;
import com.zennorix.network.loopj.callback.StringCallback;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class
RecommendPresenter {

    private DynamicListCallback view;
    private Context context;
    /**
     * Refresh and load-more both check and set this. Both list callbacks clear it.
     */
    private boolean isLoading;

    private long lastTime = 0L;
    private int pageIndex = -1;
    private int pageSize = -1;
    private boolean hasMore = true;
    private boolean topicsLoaded = false;
    private boolean firstPage = true;
    private List<Dynamic> dynamics = new ArrayList<>();
    private RequestHolder httpClient;
    public boolean autoLoad = true;
    /**
     * Paging cursor sent with every list request. "0" asks for the first page, and each successful
     * response replaces it.
     */
    private String nextSource = "0";

    public RecommendPresenter (Context context, DynamicListCallback view){
        this.view = view;
        this.context = context;
        this.httpClient = new RequestHolder();
    }

    /**
     * Not guarded by isLoading and does not change it. A response that fails to parse is only
     * printed, and the view gets no topic callback.
     */
    public void requestTopDynamicTopicList(){
        String url = ContextUtil.makeUrlAfterLogin("getTopDynamicTopicList.do");
        HttpPoster.post(new ResultCallback(String.class) {
            @Override
            protected boolean onSuccess(Object data) {
                String result = (String)data;
                try {
                    JSONObject json = new JSONObject(result);
                    // The "dynamicTopicList" array is turned back into text and parsed by fastjson
                    // into topic beans.
                    List<DynamicTopicListBean> jsonObjects = JSON.parseArray(json.getJSONArray("dynamicTopicList").toString(), DynamicTopicListBean.class);

                    view.onDynamicTopicListSuccess(jsonObjects);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            protected boolean onFail(String response) {
                AppLogUtil.i("response = " + response);
                return false;
            }
        },url, "getIndexRecommendList", false, "getIndexRecommendList", Request.Priority.NORMAL );
    }

    /**
     * 刷新
     */
    public void refreshRecommendData(){
        // A refresh that comes while any list request runs is dropped, without calling complete.
        if (isLoading){
            return;
        }
        isLoading = true;
        lastTime = 0L;
        firstPage = true;
        topicsLoaded = false;
        nextSource = "0";
        // Only the list request sets and clears isLoading, so the topic request may finish before
        // or after it.
        requestTopDynamicTopicList();
        loadRecommendList(false);
    }

    /**
     * 热门动态集合，加载更多
     */
    public void loadMoreRecommendData(){
        if (isLoading){
            // The running request ends only its own state, so the footer is closed here.
            view.complete(true);
            return;
        }
        isLoading = true;
        loadRecommendList(true);
    }

    private void loadRecommendList(final boolean loadMore) {

            String url = ContextUtil.makeUrlAfterLogin("queryHotDynamicList.html");
            HttpPoster.post(new StringCallback() {
                @Override
                public boolean onSuccess(String response) {
                    // complete is called before parsing, so the refresh or load-more indicator
                    // closes even when the body cannot be parsed.
                    view.complete(loadMore);
                    try {
                        JSONObject result = new JSONObject(response);
                        // The cursor is stored before the list is parsed, so a response whose
                        // cursor is read but whose list fails to parse still moves paging forward.
                        nextSource = result.getString("nextSource");
                        List<Dynamic> netDynamics = JSON.parseArray(result.getJSONArray("DynamicList").toString(), Dynamic.class);
                        // The guide rules are shown only when the page holds at least one post.
                        if (netDynamics.size()>0){
                            view.showGuideRules();
                        }
                        AppLogUtil.i( "RecommendPresenter","onSuccess, netDynamics.size() = " + netDynamics.size()+" AND isRealtimeDynamic= Recommend");
                        // On a first page, every post moves up one index so that index 0 is free
                        // for a header row, as RecommendAdapter draws position 0. The fresh list
                        // then takes the place of the old one.
                        if(!loadMore) {
                            Dynamic dynamic = new Dynamic();
                            //占位
                            netDynamics.add(0, dynamic);

                            dynamics.clear();
                            dynamics = netDynamics;
                        } else {
                            // Load-more appends to the list from earlier pages, which still starts
                            // with the empty entry.
                            dynamics.addAll(netDynamics);
                        }
                        view.requestRecommendSuccess((ArrayList<Dynamic>) dynamics,true,loadMore);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Cleared after a JSONException too, since it is caught above, so a later
                    // refresh or load-more can run.
                    isLoading = false;
                    return false;
                }

                @Override
                public boolean onFail(String response) {
                    view.complete(loadMore);
                    AppLogUtil.i("onFail = " + response);
                    isLoading = false;
                    return false;
                }
            }, url, "queryHotDynamicList", false, "queryHotDynamicList",
                    Request.Priority.NORMAL, "nextSource",nextSource);
    }
}
