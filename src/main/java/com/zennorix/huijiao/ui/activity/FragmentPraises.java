package com.zennorix.huijiao.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.adapter.MyMessageAdapter;
import com.zennorix.huijiao.bean.Dynamic;
import com.zennorix.huijiao.bean.DynamicNotice;
import com.zennorix.huijiao.bean.DynamicUser;
import com.zennorix.huijiao.manager.DynamicManager;
import com.zennorix.huijiao.manager.UserManager;
import com.zennorix.huijiao.networkold.DisplayUtil;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.network.volley.http.ResponseCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class FragmentPraises extends Fragment {
    private MyMessageActivity myMessageActivity;
    private SmartRefreshLayout refreshLayout;
    private View emptyView;
    private DynamicManager noticeManager;
    private ArrayList<DynamicNotice> noticeList;
    private ListView listView;
    private Context appContext;
    private MyMessageAdapter adapter;
    public long lastReadTimestamp;
    private boolean hasMoreData;
    public long lastCommentTimestamp;
    private boolean commentsCleared;
    private PraiseRefreshListener refreshListener;
    private int initCount;
    private int count;
    private static final String TAG = "FragmentPraises";
    public boolean isLoadingMore;
    private boolean isFirstLoad = true;
    boolean isVisibleToUser;
    boolean isResumed;


    public static Fragment newInstance(int count) {
        FragmentPraises fragmentPraises = new FragmentPraises();
        Bundle bundle = new Bundle();
        bundle.putInt("count", count);
        fragmentPraises.setArguments(bundle);
        return fragmentPraises;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogUtil.i("DynamicSquareFragmentActivity", "praise on create");
        appContext = getActivity();
        myMessageActivity = (MyMessageActivity) getActivity();
        noticeManager = DynamicManager.getInstance();
        //获取下拉刷新前的未读消息数
        initCount = ContextUtil.getIntConfig(
                "notice_praise_count" + UserConfig2.getMyUserId(), 0);

        count = ContextUtil.getIntConfig("notice_praise_count"
                + UserConfig2.getMyUserId(), 0);
        AppLogUtil.i(TAG, "onCreate, count=" + count);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLogUtil.i("DynamicSquareFragmentActivity", "praise on create view");
        View rootView = inflater.inflate(R.layout.fragment_fragment_praises, null);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogUtil.i(TAG, "onResume");
        isResumed = true;
        if (isVisibleToUser && pendingInitLoad) {
            pendingInitLoad = false;
            if (myMessageActivity.isFromDynamic) {
                initCount = ContextUtil.getIntConfig(
                        "notice_praise_count" + UserConfig2.getMyUserId(), 0);
                initData(initCount);
            } else {
                initData(20);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLogUtil.i(TAG, "onPause");
        isResumed = false;
    }

    public void initData() {
        initData(count);
    }


    boolean pendingInitLoad = true;

    //改变fragment可见调用
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        AppLogUtil.i(TAG, "setUserVisibleHint isVisibleToUser=" + isVisibleToUser + "   isVisible="
                + isResumed);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser && isResumed && pendingInitLoad) {
            pendingInitLoad = false;//只加载一次数据
            if (myMessageActivity.isFromDynamic) {
                initCount = ContextUtil.getIntConfig(
                        "notice_praise_count" + UserConfig2.getMyUserId(), 0);
                initData(initCount);
            } else {//只加载20条
                initData(20);
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initViews(View rootView) {
        emptyView = rootView.findViewById(R.id.laod_fail_layout);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        listView = (ListView) rootView.findViewById(R.id.fragment_topics_listview);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(onRefreshListener);
        listView.setDivider(getResources().getDrawable(R.color.alpha));
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(itemClickListener);
        adapter = new MyMessageAdapter(appContext, emptyView, new MyMessageAdapter.MessageActionListener() {
            @Override
            public void onClickMore() {
                adapter.setMoreDataLoading();
                if (hasMoreData) {
                    if (isFirstLoad) {

                    }
                }
                loadMoreData();
            }

            @Override
            public void onHeadClick(int position) {
                int userId = adapter.getItem(position).getFromUserId();
                if (userId == UserConfig2.getMyUserIdInt()) {
                    MyUserInfoActivity.skipTo(getActivity(), null);
                } else {
                    FriendUserInfoActivity.skipTo(getActivity(), userId, null,
                            ContextUtil.BLReportSource.BLReportSourcePersonalHomepageFromPersonalDynamicList.value());
                    RecordAgent.onRecordEvent(MyMessageActivity.eventPrefix + "-1019");
                }
            }

        });
        listView.setAdapter(adapter);
    }

    private OnRefreshListener onRefreshListener =
            new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    AppLogUtil.i(TAG, "onPullDownToRefresh");
                    if (myMessageActivity.isFromDynamic) {
                        if (!isFirstLoad) {
                            initCount =
                                    ContextUtil.getIntConfig("notice_praise_count"
                                            + UserConfig2.getMyUserId(), 0);
                            count = ContextUtil.getIntConfig("notice_praise_count"
                                    + UserConfig2.getMyUserId(), 0);
                            if (count == 0) {//没有未读数, 直接从服务器拉取
                                loadMoreData();
                            } else {
                                refereshAfterClickToSeeMore();
                                onLoadComplete();
                                if (refreshListener != null) {
                                    refreshListener.onRefereshComplete();
                                }
                            }
                            return;
                        } else {
                            initCount =
                                    ContextUtil.getIntConfig("notice_praise_count"
                                            + UserConfig2.getMyUserId(), 0);
                            count = ContextUtil.getIntConfig("notice_praise_count"
                                    + UserConfig2.getMyUserId(), 0);
                        }
                    } else {
                        count = 20;
                    }
                    initData(count);
                    onLoadComplete();
                    if (refreshListener != null) {
                        refreshListener.onRefereshComplete();
                    }
                }

            };

    public void doPullReferesh() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh(200); // 显示pulldown状态
            listView.setSelection(0);
        }
    }

    public void setPraiseRefereshObserver(PraiseRefreshListener listener) {
        refreshListener = listener;
    }

    public interface PraiseRefreshListener {
        void onRefereshComplete();
    }

    public void initData(int count) {
        AppLogUtil.i(TAG, "INIT DATA count=" + count);
        int process_count = count;
        if (myMessageActivity.isFromDynamic) {
            lastReadTimestamp =
                    ContextUtil.getLongConfig("notice_praise_last_read_timestamp"
                            + UserConfig2.getMyUserId());
            adjustForCount(process_count);
        } else {
            lastReadTimestamp = 0;
            this.count = 20;
            isFirstLoad = false;
            hasMoreData = true;
        }
        AppLogUtil.i(TAG, "INIT DATA process_count=" + process_count);
        getDataFromDatabase(lastReadTimestamp, process_count);
        adapter.setHasMoreData(hasMoreData);
        adapter.resetData(noticeList, isFirstLoad);
        AppLogUtil.i(TAG, "INIT DATA adapter.getCount=" + adapter.getCount());
        if (adapter.getCount() > 1) {
            sendBroadcastIfClearEnableChanged(true);
            AppLogUtil.i(TAG, "INIT DATA adapter.getCount=" + true);
        } else {
            sendBroadcastIfClearEnableChanged(false);
            AppLogUtil.i(TAG, "INIT DATA adapter.getCount=" + false);
        }
    }

    private boolean hasPendingRefresh;

    public void refereshAfterClickToSeeMore() {
        getDataFromDatabase(0, 20);
        adapter.setHasMoreData(hasMoreData);
        adapter.resetData(noticeList, isFirstLoad);
        if (adapter.getCount() > 1) {
            sendBroadcastIfClearEnableChanged(true);
        } else {
            sendBroadcastIfClearEnableChanged(false);
        }
    }

    // 显示或者隐藏清空按钮
    public void sendBroadcastIfClearEnableChanged(boolean isEnable) {
        AppLogUtil.i(TAG, "sendBroadcastIfClearEnableChanged: enable=" + isEnable);
        Intent intent = new Intent("com.zennorix.ation.ACTION_MY_MESSAGE_CLEAR_ENABLE_CHANGED");
        intent.putExtra("enable", isEnable);
        intent.putExtra("position", 1);
        if (getActivity() == null) {
            return;
        }
        getActivity().sendBroadcast(intent);
    }

    private void adjustForCount(int process_count) {
        if (process_count > 20) {
            hasMoreData = true;
            isFirstLoad = false;
        } else {
            count = 0;
            hasMoreData = true;
            if (hasPendingRefresh) {
                isFirstLoad = true;
            } else {
                return;
            }
        }
    }

    public void getDataFromDatabase(long lastTimeStamp, int count) {
        noticeManager = DynamicManager.getInstance();
        noticeList =
                (ArrayList<DynamicNotice>) noticeManager
                        .getMyDynamicNoticePraiseList(lastTimeStamp, count);
        AppLogUtil.i(TAG, "getDataFromDatabase: count=" + count + "    size=" + noticeList.size()
                + " and lastTimeStamp=" + lastTimeStamp);
    }

    public void onLoadComplete() {
        // 结束刷新
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
    }

    public boolean isClearEnable() {
        if (adapter != null) {
            return adapter.getCount() > 1;
        }
        return false;
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AppLogUtil.i(TAG, "onItemClickListener: position=" + position);
            if (position < adapter.getCount() - 1) {
                DynamicNotice dynamicNotice = adapter.getItem(position);
                Dynamic dynamic = new Dynamic();
                dynamic.setContent("");
                dynamic.setDynamicId(dynamicNotice.getDynamicId());
                dynamic.setDynamicCreateOn(dynamicNotice.getDynamicCreateOn());
                dynamic.setDynamicUserId(dynamicNotice.getDynamicUserId());
                DynamicUser user = new DynamicUser();
                user.setUserId(dynamicNotice.getDynamicUserId());
                UserManager.getInstance().fillUesrInfo(user);
                dynamic.setDynamicUser(user);
                Intent intent = new Intent();// 创建Intent对象
                intent.setClass(getActivity(), DynamicDetailActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("dynamic", dynamic);
                intent.putExtra("dynamicUser", user);
                getActivity().startActivity(intent);
                RecordAgent.onRecordEvent(MyMessageActivity.eventPrefix + "\uff0d3113");
            } else {
                AppLogUtil.i(TAG, "onItemClickListener: else position=" + position);
            }
        }
    };

    private void loadMoreData() {
        isLoadingMore = true;
        ResponseCallback callback = new ResponseCallback() {

            @Override
            public boolean onSuccess(String content) {
                isLoadingMore = false;
                onLoadComplete();

                AppLogUtil.i(TAG, "getMoreData: timestamp=" + adapter.getLastTimestamp());
                try {
                    JSONObject result = JSON.parseObject(content);
                    if ("success".equals(result.getString("result"))) {
                        JSONArray jsonArray = result.getJSONArray("DynamicNoticeList");
                        String dynamicNoticeJsonString = jsonArray.toJSONString();
                        List<DynamicNotice> dynamicNoticeList =
                                JSON.parseArray(dynamicNoticeJsonString, DynamicNotice.class);

                        AppLogUtil.i(TAG,
                                "getMoreData: dynamicNoticeList==null?"
                                        + (dynamicNoticeList == null));
                        AppLogUtil
                                .i(TAG, "getMoreData: size=" + dynamicNoticeList.size());
                        if (dynamicNoticeList != null && dynamicNoticeList.size() > 0) {
                            AppLogUtil.i(TAG, "get more data count=" + count);
                            if (isFirstLoad) {
                                isFirstLoad = false;
                            } else {
                                if (count > 20) {
                                    count = count - 20;
                                    //若为最后一次拉取, 获得所剩的数据数
                                    if (count < 20) {//若剩余数小于默认请求数20, 说明这批数据为最后一批
                                        dynamicNoticeList = dynamicNoticeList.subList(0, Math.min(count, dynamicNoticeList.size()));
                                    }
                                    adjustForCount(count);
                                }
                            }
                            adapter.setHasMoreData(true);
                            adapter.addData(dynamicNoticeList, isFirstLoad);
                        } else {//返回数据为空
                            adapter.setHasMoreData(false);
                            adapter.setMoreDataOver();
                            if (isFirstLoad) {
                                isFirstLoad = false;
                            }
                        }
                        if (adapter.getCount() > 1) {
                            sendBroadcastIfClearEnableChanged(true);
                        } else {
                            sendBroadcastIfClearEnableChanged(false);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    adapter.setMoreDataReset();
                }
                return true;
            }

            @Override
            public boolean onFail(String content) {
                isLoadingMore = false;
                onLoadComplete();
                adapter.setMoreDataReset();
                if (content == null) {
                    return true;
                } else {
                    if (!DisplayUtil.checkNet()) {
                        showToast("当前网络不可用，请检查网络");
                    }
                }
                return false;
            }
        };
        loadFromServer(callback);
    }

    private void loadFromServer(ResponseCallback callback) {
        AppLogUtil.i(TAG, "loadFromServer=" + adapter.getLastTimestamp());
        HttpPoster httpPoster = new HttpPoster();
        String url = ContextUtil.makeUrlAfterLogin("queryEarlyDynamicMsgList.html");
        long timestamp = adapter.getLastTimestamp();
        if (timestamp == 0) {
            timestamp = ContextUtil.getLongConfig("notice_praise_last_read_timestamp" + UserConfig2.getMyUserId()) + 1;
            if (timestamp == 1) {//未存储过已读时间戳
                timestamp = 0;
            }
        }
        AppLogUtil.i(TAG, "loadFromServer: lastTimestamp=" + timestamp);
        httpPoster.post(callback, url, null, false, TAG, Request.Priority.NORMAL, "type",
                2, "userId", UserConfig2.getMyUserId(), "timestamp",
                timestamp);
    }

    public void clearAllPraises() {
        requestClearPraises();
    }

    private void requestClearPraises() {
        HttpPoster httpPoster = new HttpPoster();
        String url = ContextUtil.makeUrlAfterLogin("clearDynamicMsgList.html");
        ResponseCallback callback = new ResponseCallback() {

            @Override
            public boolean onSuccess(String content) {
                showToast("消息清空完毕");
                sendBroadcastIfClearEnableChanged(false);
                sendBroadcastIfClearEnableChanged(false);
                if (adapter.getItem(0) != null) {
                    noticeManager.removeAllPraiseNotices(adapter
                            .getItem(0).getCreateOn());
                    if (noticeList != null && noticeList.size() > 0) {
                        if (myMessageActivity.isFromDynamic) {
                            lastCommentTimestamp = noticeList.get(0)
                                    .getCreateOn();
                        }
                    }
                    noticeList = new ArrayList<DynamicNotice>();
                    adapter.resetData(noticeList, false);
                    commentsCleared = true;
                    count = 0;
                }
                return false;
            }

            @Override
            public boolean onFail(String content) {
                showToast("消息清空失败");
                return false;
            }
        };
        httpPoster.post(callback, url, null, false, TAG, Request.Priority.NORMAL, "type", 2, "userId",
                UserConfig2.getMyUserId());
    }

    private void showToast(String text) {
        Toast.makeText(appContext, text, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 查看了多少条赞的消息
        if (noticeList != null && noticeList.size() > 0) {
            if (myMessageActivity.isFromDynamic) {
                AppLogUtil.i(TAG, "onDestory: setLastTimestamp:"
                        + noticeList.get(0).getCreateOn() + "  comment_unread_count="
                        + ContextUtil.getIntConfig("notice_praise_count" + UserConfig2.getMyUserId(), 0)
                        + "  init_count=" + initCount);

                ContextUtil.setIntConfig("notice_praise_count" + UserConfig2.getMyUserId(),
                        ContextUtil.getIntConfig("notice_praise_count" + UserConfig2.getMyUserId(), 0)
                                - initCount);
                ContextUtil.setLongConfig("notice_praise_last_read_timestamp" + UserConfig2.getMyUserId(),
                        noticeList.get(0).getCreateOn());
                AppLogUtil
                        .i(TAG,
                                "ondetroy  current unread num="
                                        + ContextUtil.getIntConfig(
                                        "notice_praise_count"
                                                + UserConfig2.getMyUserId(), 0));
            } else {
                ContextUtil.setIntConfig("notice_praise_count" + UserConfig2.getMyUserId(), 0);
                ContextUtil.setLongConfig("notice_praise_last_read_timestamp" + UserConfig2.getMyUserId(),
                        noticeList.get(0).getCreateOn());
            }
            Intent intent = new Intent("com.zennorix.action.DYNAMIC_NOTICE");
            appContext.sendBroadcast(intent);
            UserConfig2.updateCommentAndPraiseNum();
        } else if (commentsCleared) {
            // 进入了清空模式
            if (myMessageActivity.isFromDynamic) {
                ContextUtil.setIntConfig("notice_praise_count" + UserConfig2.getMyUserId(),
                        ContextUtil.getIntConfig(
                                "notice_praise_count" + UserConfig2.getMyUserId(), 0)
                                - initCount);
                ContextUtil.setLongConfig(
                        "notice_praise_last_read_timestamp" + UserConfig2.getMyUserId(),
                        lastCommentTimestamp);

                AppLogUtil
                        .i(TAG,
                                "ondetroy  current unread num="
                                        + ContextUtil.getIntConfig(
                                        "notice_praise_count"
                                                + UserConfig2.getMyUserId(), 0));
            } else {
                ContextUtil.setIntConfig("notice_praise_count" + UserConfig2.getMyUserId(), 0);
                ContextUtil.setLongConfig(
                        "notice_praise_last_read_timestamp" + UserConfig2.getMyUserId(),
                        lastCommentTimestamp);

                AppLogUtil
                        .i(TAG,
                                "ondetroy  current unread num="
                                        + ContextUtil.getIntConfig(
                                        "notice_praise_count"
                                                + UserConfig2.getMyUserId(), 0));
            }
            Intent intent = new Intent("com.zennorix.action.DYNAMIC_NOTICE");
            appContext.sendBroadcast(intent);
            UserConfig2.updateCommentAndPraiseNum();
        }
    }

}
