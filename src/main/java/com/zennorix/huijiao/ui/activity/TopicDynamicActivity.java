/*
 * Shows the posts of one topic and lets the user publish into it, and praise, comment on, follow,
 * block, report or delete posts. onCreate reads the topic title, id and source from the intent and
 * builds the views. When online, it starts a pull-to-refresh whose listener calls getDataFromNet,
 * which posts the topic query and feeds the parsed posts to TopicDynamicAdapter. The list
 * `dynamics` is shared state: server pages, the publish result, the send observer and the change
 * broadcast all edit it in place. Most handlers turn a list position into an index by subtracting
 * one. A fresh load needs lastTimestamp and isFirstPage reset together.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.adapter.TopicDynamicAdapter;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.Dynamic;
import com.zennorix.huijiao.bean.DynamicReaction;
import com.zennorix.huijiao.bean.DynamicUser;
import com.zennorix.huijiao.bean.RecommendTopicList;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.call.api.AudioEffectManager;
import com.zennorix.huijiao.dynamic.publish.PublishActivity;
import com.zennorix.huijiao.notify.DynamicSendRunnableObservers;
import com.zennorix.huijiao.manager.DynamicManager;
import com.zennorix.huijiao.manager.FriendManager;
import com.zennorix.huijiao.manager.UserManager;
import com.zennorix.huijiao.relation.RelationPoster;
import com.zennorix.huijiao.service.CommentDynamicManager;
import com.zennorix.huijiao.service.DynamicPublishManager;
import com.zennorix.huijiao.service.PraiseManager;
import com.zennorix.huijiao.support.widget.DynamicBigPictureMenuDialog;
import com.zennorix.huijiao.support.widget.PraiseContainerLayout;
import com.zennorix.huijiao.support.widget.ResizeRelativeLayout;
import com.zennorix.huijiao.support.widget.ToastDialog;
import com.zennorix.huijiao.ui.activity.dynamic.DynamicPicturesFragment;
import com.zennorix.huijiao.ui.activity.webview.SingleWebPageActivity;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.DynamicDialogUtil;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.LogUtils;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.UpLoadLogManager;
import com.zennorix.huijiao.utils.UserIdProvider;
import com.zennorix.network.accessor.AddBlockerAccessor;
import com.zennorix.network.accessor.ReportAccessor;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.network.volley.http.ResponseCallback;
import com.zennorix.support.emojicon.EmojiconEditText;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 话题动态列表
 * @attr ref: 从哪进入话题详情页
 * @attr topicTitle：话题名称
 */
public class TopicDynamicActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bottom comment bar. showSoftinput shows it, and hideSoftInput hides it. resizeListener also
     * hides it when the root layout stops shrinking.
     */
    public View commentLayout;
    /**
     * Written only by resizeListener. It is true after the root height shrinks and false after it
     * grows or stays the same.
     */
    public boolean isSoftKeyboardOpen;
    private TextView noDataTitleView;

    private InputMethodManager inputManager;
    private EmojiconEditText commentEditText;
    private View commentSendView;

    private String topicTitle;
    /**
     * List position of the last tapped post. sendComment and the send button use it as an adapter
     * position; DynamicChangeReceiver subtracts one to get an index into `dynamics`.
     */
    private int clickedPosition;
    private View noDataView;
    private static final String TAG = "TopicDynamicActivity";
    /**
     * Relative path; loadDynamics completes it with ContextUtil.makeUrlAfterLogin before posting.
     */
    private String listUrl = "queryDynamicListByTopic.html";
    private ArrayList<Dynamic> dynamics = new ArrayList<>();
    private TopicDynamicAdapter dynamicAdapter;
    private SmartRefreshLayout refreshLayout;
    private DynamicManager dynamicManager;
    /**
     * Derived from the response's "exhausted" field, where 0 means more pages exist. It is passed
     * to the adapter after every successful load.
     */
    private boolean hasMoreData = true;
    /**
     * True from the moment a request starts until either callback runs. The refresh listener skips
     * a new request while it is set, so two page loads never overlap through that path.
     */
    public boolean isLoading;
    private String topicId;
    /**
     * Paging cursor sent as the "timestamp" parameter. It is reset to 0 on pull-to-refresh and
     * replaced by each response that carries "lastTimestamp".
     */
    private long lastTimestamp;
    /**
     * While true, the next non-empty response is merged into the list with mergeDynamics instead
     * of appended. The first response after a reset also clears it.
     */
    private boolean isFirstPage = true;
    /**
     * Starts true and holds true whenever the activity is stopped. It suppresses the refresh sound
     * and makes friendDynamicRefresher do nothing.
     */
    public boolean isStopped = true;
    private int enterTopicHintState;
    /**
     * Prefix for every uploaded log code, so "-3106" is sent as "57-3106".
     */
    private String pageCode = "57";
    private DynamicUser myUser;
    private int selectedIndex = -1;
    /**
     * Set when the publish screen returns. friendDynamicRefresher consumes it once and then clears
     * it.
     */
    private boolean needRefreshTop;
    /**
     * Only assigned in onCreate (to 2). It makes the praise handlers pass a null user to the
     * adapter.
     */
    private int listMode;
    /**
     * Built from the "dynamicTopic" object of a response. The adapter receives it as topic content
     * on every successful load, even when it was never filled.
     */
    private RecommendTopicList.RecommendTopic recommendTopic;
    private ListView listView;
    private String fromSource = "";
    private TopicDynamicActivity topicActivity;
    /**
     * Visit start time. onDestroy turns the elapsed milliseconds into seconds for a statistics
     * event.
     */
    private long startTimeMillis = 0;
    private ResizeRelativeLayout resizeLayout;
    private DynamicChangeReceiver dynamicChangeReceiver;
    /**
     * File path of a photo for request code 0. It survives recreation through onSaveInstanceState
     * and onRestoreInstanceState.
     */
    private String imagePath;
    /**
     * Keys of posts that arrived with isSelected 1. The set is created lazily and is not cleared
     * by a refresh, so it spans every page loaded during the visit.
     */
    private Set<String> selectedDynamicKeys;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        ((FrameLayout.LayoutParams) getWindowView().getLayoutParams()).setMargins(0, 0, 0, 0);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

        setContentView(R.layout.activity_topic_dynamic);
        // Empty user object. The adapter gets it once in initViews, before any data loads.
        myUser = new DynamicUser();

        listMode = 2;

        // initData must run before initViews and initTitleBar, because both use topicTitle, and
        // before any request, which sends topicId and topicTitle.
        initData();
        registerChangeReceiver();
        initTitleBar();
        // Views must exist before the network check below, because the offline branch touches
        // noDataView and the title bar.
        initViews();

        // Without a network connection, no request is made. The empty view stays and the publish
        // button is hidden.
        if (!ContextUtil.checkNetworkConnection(true)) {
            noDataView.setVisibility(View.VISIBLE);
            hideRightTitleFunction();
            // Set on both branches so that onDestroy always measures from the real start of the
            // visit.
            startTimeMillis = System.currentTimeMillis();
            return;
        }

        // Triggers the refresh listener after a 500 ms delay. The listener resets paging state and
        // calls getDataFromNet.
        startRefresh();

        UpLoadLogManager.upload(pageCode + "-9999");
        startTimeMillis = System.currentTimeMillis();
    }

    /**
     * Reads the three extras written by skipTo and registers friendDynamicRefresher with the send
     * observers. onDestroy removes that registration.
     */
    private void initData() {
        topicActivity = this;
        dynamicManager = DynamicManager.getInstance();
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        topicTitle = getIntent().getStringExtra("title");
        topicId = getIntent().getStringExtra("topic_id");
        fromSource = getIntent().getStringExtra("from");
        // Shows the intent title at once. A later response may replace it with the server's topic
        // text.
        setTitle(topicTitle == null ? "" : topicTitle);
        DynamicSendRunnableObservers.addObserver(friendDynamicRefresher);
    }


    /**
     * Puts the publish button into the title bar. loadDynamics calls this again after an error
     * state, to bring back the button that hideRightTitleFunction removed.
     */
    private void initTitleBar() {
        setTitleFunction(R.drawable.send_dynamic_selected, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Publishing is refused when HuijiaoUtils forbids operations. In that case the
                // screen is not opened and nothing is logged.
                if (HuijiaoUtils.isNotAllowOperate()) {
                    return;
                }

                Intent intent = new Intent();
                intent.putExtra("KEY_TOPIC_TITLE", topicTitle);
                intent.putExtra(StatisticsReporter.dynamicPostEntryCode, "2");

                // Request code 3 matches the publish-return case in onActivityResult, which
                // inserts the new post at the top.
                PublishActivity.skipToForResult(TopicDynamicActivity.this, PublishActivity.class,
                        3, intent);

                UpLoadLogManager.upload(pageCode + "-3102");
            }
        });


    }


    /**
     * Marks the screen as loading and fetches one page. isRefresh only chooses which log code is
     * uploaded; paging itself is driven by lastTimestamp and isFirstPage.
     */
    public void getDataFromNet(final boolean isRefresh, boolean silent) {
        isLoading = true;
        loadDynamics(silent);

        UpLoadLogManager.upload(pageCode + (isRefresh ? "-3106" : "-3107"));
    }

    /**
     * Posts the topic query at low priority with the user id, topic id, topic title and cursor.
     * Both callbacks clear isLoading and end the refresh animation through onLoad. silent only
     * decides whether the first-page sound can play.
     */
    private void loadDynamics(final boolean silent) {
        new HttpPoster();
        HttpPoster.post(new ResponseCallback() {
            @Override
            public boolean onFail(String response) {
                // The network-down case is recognised by this exact message text. Both branches
                // clear isLoading. In the other branch, a JSON response is expected.
                if ("网络未连接".equals(response)) {
                    showToast("当前网络不可用，请检查你的网络设置");
                    isLoading = false;
                    dynamicAdapter.resetFailFooter();
                    onLoad();
                } else {
                    isLoading = false;
                    // A failure body that is not JSON is only logged. jsonObject then stays null,
                    // and the error views are left untouched.
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = JSONObject.parseObject(response);
                    } catch (JSONException e) {
                        LogUtils.i(TAG, "onFail:response is not JSON");
                    }
                    LogUtils.i(TAG, "onFail:response=" + response);
                    if (null != jsonObject) {
                        String result = jsonObject.getString("result");
                        // The server reports a deleted or not-yet-open topic with a result code.
                        // Each code shows the empty view with its own hint and hides the publish
                        // button.
                        if ("Err-627".equals(result)) {
                            /**
                             * 话题已被删除
                             */
                            LogUtils.i(TAG, "onFail:response.result" + result);
                            noDataView.setVisibility(View.VISIBLE);
                            noDataTitleView.setText("暂无内容");
                            noDataHintView.setText("该话题已被删除");
                            hideRightTitleFunction();
                        } else if ("Err-626".equals(result)) {
                            /**
                             * 话题暂未开放
                             */
                            LogUtils.i(TAG, "onFail:response.result" + result);
                            noDataView.setVisibility(View.VISIBLE);
                            noDataTitleView.setText("暂无内容");
                            noDataHintView.setText("官方暂未开放此话题");
                            hideRightTitleFunction();
                        }
                    }
                    // The refresh animation must end on every failure path, or the list would stay
                    // in its pulling state.
                    onLoad();
                }
                return false;
            }

            @Override
            public boolean onSuccess(String response) {

                final JSONObject jobject = JSONObject.parseObject(response);
                isLoading = false;
                // A successful load clears any earlier empty or error view and restores the
                // publish button that the error path hid.
                if (noDataView.getVisibility() == View.VISIBLE) {
                    noDataView.setVisibility(View.GONE);
                    initTitleBar();
                }


                // The sound plays only for a first page that was not requested silently, and only
                // while the activity is started.
                if (!silent && isFirstPage && !isStopped) {
                    AudioEffectManager.getInstance().playPopo();
                }
                if (jobject.getLong("lastTimestamp") != null) {
                    lastTimestamp = jobject.getLongValue("lastTimestamp");
                }

                if (jobject.getInteger("showEnterTopicHint") != null) {
                    enterTopicHintState = jobject.getIntValue("showEnterTopicHint");
                    showEnterTopicGuide();
                }
                // When the response names the topic, the title shown on screen comes from the
                // server. A missing topicId is also filled in, so later requests identify the
                // topic by id.
                applyTopicInfo(jobject.getJSONObject("dynamicTopic"));

                JSONArray jArray = jobject.getJSONArray("DynamicList");
                List<Dynamic> newDynamics = new ArrayList<>();
                if (jArray != null && jArray.size() > 0) {
                    newDynamics = JSON.parseArray(jArray.toString(), Dynamic.class);

                    // A post is dropped only when it has images and either its first small image
                    // URL does not start with "http" or its text contains "null". Posts without
                    // images always pass this check.
                    for (Iterator<Dynamic> iterator = newDynamics.iterator(); iterator.hasNext(); ) {
                        Dynamic dynamic = iterator.next();
                        if (dynamic.getImgList().size() > 0
                                && (!dynamic.getImgList().get(0).getSmallUrl().startsWith("http") || dynamic.getContent().contains("null"))) {
                            iterator.remove();
                        }
                    }
                }
                dynamicAdapter.setTopicContent(recommendTopic);

                // The default for "exhausted" depends on the page. With posts and no field, the
                // default is 0, meaning more pages. An empty page with no field defaults to 1,
                // which ends paging. For example, a page of 10 posts without the field sets
                // hasMoreData to true.
                int size = newDynamics.size();
                if (size > 0) {
                    int exhausted = 0;
                    if (jobject.getInteger("exhausted") != null) {
                        exhausted = jobject.getInteger("exhausted");
                    }
                    hasMoreData = exhausted == 0;
                    // Posts are filtered before merging, so an unselected repeat of an earlier
                    // selected post never reaches the list.
                    List<Dynamic> filteredDynamic = filterSelectedDynamics(newDynamics);
                    if (isFirstPage) {
                        // On a first page, local posts that are still unsent or failed stay at the
                        // top, and the server page replaces everything else.
                        dynamics = mergeDynamics(dynamics, filteredDynamic);
                        isFirstPage = false;
                    } else {
                        dynamics.addAll(filteredDynamic);
                    }
                    dynamicAdapter.setHasMoreData(hasMoreData);
                    dynamicAdapter.setData(dynamics, null);
                    LogUtils.i(TAG, response.toString());
                } else {
                    int exhausted = 1;
                    if (jobject.getInteger("exhausted") != null) {
                        exhausted = jobject.getInteger("exhausted");
                    }
                    hasMoreData = exhausted == 0;
                    // An empty first page still clears isFirstPage. Existing entries, such as
                    // unsent local posts, are then shown unchanged.
                    if (isFirstPage) {
                        isFirstPage = false;
                    }
                    dynamicAdapter.setHasMoreData(hasMoreData);
                    dynamicAdapter.setData(dynamics, null);
                }
                onLoad();
                return false;
            }

            // Copies the topic fields into a new RecommendTopic. A null object leaves
            // recommendTopic, the title and topicId as they were.
            private void applyTopicInfo(JSONObject dynamicTopic) {
                if (dynamicTopic != null) {
                    recommendTopic = new RecommendTopicList.RecommendTopic();
                    recommendTopic.setIntroductionUrl(dynamicTopic.getString("introductionUrl"));
                    recommendTopic.setDynamicTopicId(dynamicTopic.getString("dynamicTopicId"));
                    recommendTopic.setDynamicTopicContent(dynamicTopic.getString("dynamicTopicContent"));
                    recommendTopic.setDynamicTopicCreateOn(dynamicTopic.getLongValue("dynamicTopicCreateOn"));
                    recommendTopic.setIntroduction(dynamicTopic.getString("introduction"));

                    topicTitle = recommendTopic.getDynamicTopicContent();
                    setTitle(topicTitle);

                    if (TextUtils.isEmpty(topicId)) {
                        topicId = recommendTopic.getDynamicTopicId();
                    }
                }
            }

            // Shows the guide banner only when the per-user config flag is set. It slides the
            // banner in and schedules hideGuideRunnable to hide it after 10000 ms.
            private void showEnterTopicGuide() {
                enterTopicHintState = 1;
                if (1 == enterTopicHintState
                        && ContextUtil.getBooleanConfig("if_show_dynamic_square_guide" + UserIdProvider.getMyUserId(), false)
                        ) {
                    guideView.setVisibility(View.VISIBLE);
                    guideView.startAnimation(showAnimation);
                    guideView.postDelayed(hideGuideRunnable, 10000);
                }
            }
        }, ContextUtil.makeUrlAfterLogin(listUrl), null, true, TAG, Request.Priority.LOW,
                "userId", UserIdProvider.getMyUserId(),
                "dynamicTopicId", topicId,
                "dynamicTopicContent", topicTitle,
                "timestamp", lastTimestamp);
    }

    /**
     * Builds a new list: first every entry of the old list whose status is image upload failed,
     * sending, server error or send timeout, in their old order, then all new posts. For example,
     * old [A sending, B sent] and new [C, D] give [A, C, D]. Ordinary old posts are discarded.
     */
    private ArrayList<Dynamic> mergeDynamics(ArrayList<Dynamic> dynamics, List<Dynamic> newDynamics) {
        ArrayList<Dynamic> temp = new ArrayList<>();
        for (int i = 0; i < dynamics.size(); i++) {
            Dynamic mD = dynamics.get(i);
            boolean unsent = (mD.getDynamicStatus() == Dynamic.DYNAMIC_STATUS_FAIL_UPLOAD_IMAGE) || (mD.getDynamicStatus() == Dynamic.DYNAMIC_STATUS_IS_SENDING)
                    || (mD.getDynamicStatus() == Dynamic.DYNAMIC_STATUS_SRV_ERR) || (mD.getDynamicStatus() == Dynamic.DYNAMIC_STATUS_SEND_TIME_OUT);
            if (unsent) {
                temp.add(mD);
            }
        }
        temp.addAll(newDynamics);
        newDynamics = temp;
        return (ArrayList<Dynamic>) newDynamics;
    }

    /**
     * Binds the views and wires the listeners. Load-more is disabled on the refresh layout, so
     * that layout only produces pull-to-refresh.
     */
    private void initViews() {
        resizeLayout = (ResizeRelativeLayout) findViewById(R.id.topic_dynamic__resize_relativelayout);
        resizeLayout.setOnResizeListener(resizeListener);

        noDataView = findViewById(R.id.dynamic_no_data_main);
        noDataTitleView = (TextView) findViewById(R.id.dynamic_no_data_title);
        noDataHintView = (TextView) findViewById(R.id.dynamic_no_data_hint);

        guideView = findViewById(R.id.topic_dynamic_guide_user_post_rules);
        neverShowGuideButton = (Button) findViewById(R.id.topic_dynamic_never_show_guide);
        guideView.setOnClickListener(this);
        neverShowGuideButton.setOnClickListener(this);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        listView = (ListView) findViewById(R.id.topic_dynamic_listview);

        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting the cursor to 0 and setting isFirstPage makes the next response
                // replace the list through mergeDynamics instead of appending to it.
                if (!isLoading) {
                    lastTimestamp = 0;
                    isFirstPage = true;
                    getDataFromNet(true, false);
                }
            }
        });
        listView.setDivider(getResources().getDrawable(R.color.alpha));
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(itemClickListener);
        // The adapter starts bound to the same `dynamics` list object. Later setData calls replace
        // it when loadDynamics assigns a new merged list.
        dynamicAdapter = new TopicDynamicAdapter(this, itemListener);
        dynamicAdapter.setData(dynamics, myUser);
        listView.setAdapter(dynamicAdapter);
        initCommentViews();
        initAnimations();
    }


    private void startRefresh() {

        refreshLayout.autoRefresh(500);
    }


    /**
     * Auto-hide action for the guide banner. It also turns off the per-user flag, so the banner is
     * not shown again after it has timed out once.
     */
    private Runnable hideGuideRunnable = new Runnable() {
        @Override
        public void run() {
            hideGuide();
            ContextUtil.setBooleanConfig("if_show_dynamic_square_guide" + UserIdProvider.getMyUserId(), false);
        }
    };

    private TranslateAnimation showAnimation;
    private TranslateAnimation hideAnimation;
    private View guideView;
    private Button neverShowGuideButton;
    private TextView noDataHintView;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topic_dynamic_guide_user_post_rules:
                ContextUtil.setBooleanConfig("if_show_dynamic_square_guide" + UserIdProvider.getMyUserId(), false);
                hideGuide();
                UpLoadLogManager.upload(pageCode + "-3129");
                // Tapping the banner turns its flag off, hides it and opens the posting guide web
                // page.
                SingleWebPageActivity.skipWithUrl(this, "https://pages.example/guide/questionwhale/index.html", "");
                break;
            case R.id.topic_dynamic_never_show_guide:
                // Besides turning off the show flag, this sets a separate per-user "never show"
                // flag.
                ContextUtil.setBooleanConfig("never_show_dynamic_square_guide" + UserIdProvider.getMyUserId(), true);
                ContextUtil.setBooleanConfig("if_show_dynamic_square_guide" + UserIdProvider.getMyUserId(), false);
                hideGuide();
                break;
            default:
                break;
        }

    }

    /**
     * When the tapped topic is the one on screen, this scrolls to the top and refreshes after 50
     * ms instead of stacking another copy. Any other title opens a new topic screen with an empty
     * id and source "2".
     */
    public void skipToTopicDynamicActivity(String topicTitle) {
        /**
         * 跳到当前话题，就刷新
         */
        LogUtils.i(TAG, "skipToTopicDynamicActivity:topicTitle=" + topicTitle);
        if (topicTitle.equals(this.topicTitle)) {
            listView.setSelection(0);
            refreshLayout.autoRefresh(50);
        } else {
            skipTo(TopicDynamicActivity.this, topicTitle, "", "2");
        }
    }


    /**
     * Starts this screen with the extra keys that initData reads: "title", "topic_id" and "from".
     */
    public static void skipTo(Activity context, String topicTitle, String topicId, String ref) {
        skipTo(context, TopicDynamicActivity.class,
                new Intent()
                        .putExtra("title", topicTitle)
                        .putExtra("topic_id", topicId)
                        .putExtra("from", ref)
        );
    }

    /**
     * The show animation slides the banner down from one own height above its place over 300 ms.
     * The hide animation slides it up by its own height and keeps that end state, so the banner
     * stays off screen once the animation finishes.
     */
    private void initAnimations() {
        showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                -1.0f, Animation.RELATIVE_TO_SELF, 0);
        showAnimation.setDuration(300);
        showAnimation.setFillBefore(true);

        hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, -1.0f);
        hideAnimation.setDuration(300);
        hideAnimation.setFillAfter(true);
    }

    /**
     * 隐藏至顶部
     */
    private void hideGuide() {
        // Removes the pending auto-hide first, so hideGuideRunnable cannot run again after a
        // manual hide.
        guideView.removeCallbacks(hideGuideRunnable);
        guideView.setVisibility(View.GONE);
        guideView.startAnimation(hideAnimation);
    }

    /**
     * List positions start one past the post index. Position 3, for example, opens
     * dynamics.get(2). clickedPosition keeps the raw position, so the change broadcast can later
     * replace the edited post.
     */
    public void skipToDynamicDetailActivity(int position) {
        clickedPosition = position;
        position -= 1;
        if (position < dynamics.size()) {
            skipToDetail(dynamics.get(position));
        }

    }

    private void skipToDetail(Dynamic dynamic) {
        UpLoadLogManager.upload(pageCode + "-3113");
        DynamicDetailActivity.skipWithDynamic(this, true, dynamic, dynamic.getDynamicUser());
    }

    @Override
    public void onBackPressed() {
        // Clears fullscreen before the activity closes. After 200 ms it also clears the no-limits
        // flag and resets the window margins.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onBackPressed();
        getWindowView().postDelayed(new Runnable() {
            @Override
            public void run() {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                ((FrameLayout.LayoutParams) getWindowView().getLayoutParams()).setMargins(0, 0, 0, 0);
            }
        }, 200);
    }

    @Override
    public void onBackPressed(View v) {
        UpLoadLogManager.upload(pageCode + "-3112");
        super.onBackPressed(v);
    }

    /**
     * Builds a comment from the current user to the owner of the post at clickedPosition. Praise
     * and reply are 0 and status is 1, and the current time serves as both msgId and createOn. The
     * comment goes to CommentDynamicManager. The post's comment flag and count are updated locally
     * before any server result, and then the detail page opens.
     */
    private void sendComment(String message) {

        User myUser = UserManager.getInstance().getCurrentLoginUser();
        Dynamic mDynamic = dynamicAdapter.getItem(clickedPosition);
        DynamicReaction reaction = new DynamicReaction();
        reaction.setUserId(mDynamic.getDynamicUserId());
        reaction.setDynamicId(mDynamic.getDynamicId());

        reaction.setDynamicCreateOn(mDynamic.getDynamicCreateOn());
        reaction.setMsgId(System.currentTimeMillis());
        reaction.setFromUserId(UserIdProvider.getMyUserIdInt());
        reaction.setFromNickname(myUser.getNickname());
        reaction.setFromSmallUrl(myUser.getSmallUrl());
        reaction.setContent(message);
        reaction.setToUserId(mDynamic.getDynamicUserId());
        reaction.setCreateOn(System.currentTimeMillis());
        reaction.setIsPraise(0);
        reaction.setIsReply(0);
        reaction.setToRemarkName(mDynamic.getDynamicUser().getRemarkName());
        reaction.setStatus(1);

        CommentDynamicManager.getInstance().commentAndReply(reaction);

        mDynamic.setIsComment(1);
        mDynamic.setTotalCommentNum(mDynamic.getTotalCommentNum() + 1);
        dynamicAdapter.notifyDataSetChanged();
        skipToDetail(mDynamic);

    }

    /**
     * Runs when the send observers notify. It does nothing while the activity is stopped, and only
     * once per publish return. It then swaps the top entry of the list for the newest own post
     * from DynamicManager, so a post inserted by onActivityResult shows its updated send state.
     */
    private Runnable friendDynamicRefresher = new Runnable() {
        @Override
        public void run() {
            LogUtils.i(TAG, "Runnable-run--");
            if (isStopped) {
                return;
            }

            if (needRefreshTop) {
                needRefreshTop = false;
                List<Dynamic> temp = dynamicManager.getMyFriendDynamics(0, 1, false);
                // No local post means the list is left untouched, but the flag is already cleared,
                // so a later notification will not retry.
                if (temp == null || temp.size() < 1) {
                    return;
                }

                if (dynamics.size() > 0) {
                    dynamics.remove(0);
                }
                dynamics.add(0, temp.get(0));
                dynamicAdapter.notifyDataSetChanged();
            }

        }
    };

    @Override
    public void onDestroy() {
        // The observer and receiver registered during onCreate are released here, so neither runs
        // against a destroyed screen.
        DynamicSendRunnableObservers.removeObserver(friendDynamicRefresher);
        if (dynamicChangeReceiver != null) {
            unregisterReceiver(dynamicChangeReceiver);
        }
        // Elapsed seconds as a float: a visit of 90500 ms reports "90.5".
        float duration = (System.currentTimeMillis() - startTimeMillis) / 1000f;
        StatisticsReporter.reportTimesEvent(StatisticsReporter.code10060009,
                new String[]{fromSource, String.valueOf(topicId), String.valueOf(duration)});
        super.onDestroy();
    }

    /**
     * Forwards adapter row events to the matching public handlers. A delete tap on a row does
     * nothing; deletion goes through the more menu.
     */
    private TopicDynamicAdapter.TopicDynamicListener itemListener = new TopicDynamicAdapter.TopicDynamicListener() {
        @Override
        public void onClickMoreMenu(int position) {
            TopicDynamicActivity.this.clickMoreMenu(position);
        }

        @Override
        public void onClickDynamicPraise(int position, View view) {
            TopicDynamicActivity.this.clickDynamicPraise(position, view);
        }

        @Override
        public void onClickDynamicComment(int position) {
            TopicDynamicActivity.this.clickDynamicComment(position);
        }

        @Override
        public void onClickDynamicDelete(int position) {
        }

        @Override
        public void onClickAvatarAndName(int position, View view) {
            TopicDynamicActivity.this.clickAvatarAndName(position, view);
        }

        @Override
        public void onClickDynamicPicture(int position, int picturePosition, View view, Dynamic dynamic) {
            TopicDynamicActivity.this.clickDynamicPicture(position, picturePosition, view, dynamic);
        }
    };

    /**
     * Remembers which post the comment is for. The send button later reads that post back through
     * clickedPosition.
     */
    public void clickDynamicComment(int position) {
        clickedPosition = position;
        commentEditText.setHint("说点什么吧...");
        showSoftinput();
        UpLoadLogManager.upload(pageCode + "-3104");
    }

    public void showSoftinput() {
        if (commentLayout.getVisibility() == View.GONE) {
            commentLayout.setVisibility(View.VISIBLE);
        }
        commentEditText.requestFocus();
        //未指定软键盘状态时主动弹出
        if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
            inputManager.showSoftInput(commentEditText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Hides the bar, clears the draft text and closes the keyboard. A cancelled or sent comment
     * therefore never carries over to the next post.
     */
    public void hideSoftInput() {
        if (commentLayout.getVisibility() == View.VISIBLE) {
            commentLayout.setVisibility(View.GONE);
        }
        commentEditText.setText("");
        inputManager.hideSoftInputFromWindow(commentEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    private void initCommentViews() {
        commentLayout = findViewById(R.id.topic_dynamic_comment_layout);
        commentEditText = (EmojiconEditText) findViewById(R.id.topic_dynamic_comment_edittext);
        commentSendView = findViewById(R.id.topic_dynamic_comment_send);
        commentSendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i(TAG, "click send comment");
                // Text that is empty after trimming is ignored, so spaces alone never send a
                // comment.
                String comment = commentEditText.getText().toString().trim();
                if (StringUtils.isEmpty(comment)) {
                    return;
                }
                Dynamic mDynamic = dynamicAdapter.getItem(clickedPosition);
                // Blocked relations in either direction stop the send with a toast, and the bar
                // stays open.
                if (isRelationBlocked(TopicDynamicActivity.this, mDynamic.getDynamicUserId())) {
                    return;
                }
                sendComment(comment);
                hideSoftInput();
            }
        });
    }

    private static boolean isRelationBlocked(Activity activity, int userId) {
        int relation = FriendManager.getInstance().getRelation(userId);
        // 2：对方在我的黑名单中，3：我在对方的黑名单中
        if (relation == 2) {
            Toast.makeText(activity, "请先将TA移出黑名单", Toast.LENGTH_SHORT).show();
            return true;
        } else if (relation == 3) {
            Toast.makeText(activity, "TA已把你拉入黑名单", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            LogUtils.i(TAG, "onItemClickListener:position=" + position);
            // Position 0 is not a post and is skipped. Every other position opens its post's
            // detail page.
            if (position != 0) {
                skipToDynamicDetailActivity(position);
            }
        }
    };

    /**
     * Ends both the refresh and the load-more indicators, whichever one is running.
     */
    public void onLoad() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }


    private ResizeRelativeLayout.OnResizeListener resizeListener = new ResizeRelativeLayout.OnResizeListener() {
        @Override
        public void OnResize(ResizeRelativeLayout resizeRelativeLayout, int rootWidth, int newRootHeight, int oldRootWidth, int oldRootHeight) {
            LogUtils.i(TAG, "newH =" + newRootHeight + " oldH=" + oldRootHeight + "  isOpenSoftKeyboard=" + isSoftKeyboardOpen);
            // A shrinking root height is taken as the keyboard opening. Any other change counts as
            // closing, and the comment bar is hidden, so it does not stay on screen after the
            // keyboard is dismissed.
            if (newRootHeight < oldRootHeight) {
                isSoftKeyboardOpen = true;
            } else {
                isSoftKeyboardOpen = false;
                if (commentLayout.getVisibility() == View.VISIBLE) {
                    commentLayout.setVisibility(View.GONE);
                }

            }
            LogUtils.i(TAG, "after  newH =" + newRootHeight + " oldH=" + oldRootHeight + "  isOpenSoftKeyboard=" + isSoftKeyboardOpen);
        }
    };

    /**
     * Follows the post's author unless a block relation exists. On failure the toast shows the
     * user id; success is silent.
     */
    public void clickMoreMenuFollow(final int position) {
        final int userId = dynamicAdapter.getItem(position).getDynamicUserId();
        if (isRelationBlocked(TopicDynamicActivity.this, userId)) {
            return;
        }
        RelationPoster.payAttentionTo(userId, true, new Runnable() {
            @Override
            public void run() {
            }
        }, new RelationPoster.RelationFailCallback() {
            @Override
            public void onFail(String failReason) {
                ToastUtils.showToast("关注失败！" + userId);
            }
        });
    }

    /**
     * Needs a network connection before showing the block dialog. On confirm, it sends the block
     * request, logs it and removes the row at position minus one from the adapter.
     */
    public void clickMoreMenuDropBlack(final int position) {
        if (!ContextUtil.checkNetworkConnection(true)) {
            return;
        }
        final Dynamic dynamic = dynamicAdapter.getItem(position);
        DynamicDialogUtil.showDynamicBlockDialog(
                this,
                dynamic.getDynamicUserId(),
                new ToastDialog.ConfirmListener() {
                    @Override
                    public void onPositiveClick() {
                        blockDynamicUser(dynamic);
                        UpLoadLogManager.upload(pageCode + "-1028");
                        dynamicAdapter.removeData(position - 1);
                    }
                }, pageCode);
    }

    private void blockDynamicUser(final Dynamic mDynamic) {
        AddBlockerAccessor blockerAccessor = new AddBlockerAccessor();
        blockerAccessor.doPost(mDynamic.getDynamicUserId());
    }


    /**
     * The chosen index selects both the reason text from str_report and the numeric id from
     * report_id, so the two arrays must stay the same length and order. The report packet is JSON
     * holding the post id and createOn, and it is posted against the post's author with the B
     * report source.
     */
    public void clickMoreMenuReport(final int position) {
        new DynamicBigPictureMenuDialog(this, getResources().getStringArray(R.array.str_report),
                new DynamicBigPictureMenuDialog.MenuItemClickListener() {
                    @Override
                    public void clickMenuItem(int index) {
                        // The network is checked only after a reason is picked. Offline, the
                        // dialog choice does nothing.
                        if (!ContextUtil.checkNetworkConnection(true)) {
                            return;
                        }
                        int[] reportIds = getResources().getIntArray(R.array.report_id);
                        int packageType = reportIds[index];
                        JSONObject json = new JSONObject();
                        json.put("id", dynamicAdapter.getItem(position).getDynamicId());
                        json.put("createOn", dynamicAdapter.getItem(position).getDynamicCreateOn());
                        String packet = json.toString();
                        ReportAccessor accessor = new ReportAccessor();
                        accessor.doPost(dynamicAdapter.getItem(position).getDynamicUserId(), packageType, ReportAccessor.sourceB, packet);
                        UpLoadLogManager.upload(pageCode + "-1025");
                        int reportIndex = StatisticsReporter.getReportIdByContent(getResources().getStringArray(R.array.str_report)[index]);
                        StatisticsReporter.reportTimesEvent(StatisticsReporter.reportDynamicEvent, new String[]{dynamicAdapter.getItem(position).getDynamicUserId() + "", "1", reportIndex + ""});
                    }


                }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpLoadLogManager.upload(pageCode + "-1026");
            }
        });
    }

    /**
     * On confirm, asks DynamicPublishManager to delete the post, then removes that same object
     * from `dynamics` and redraws. Cancelling only logs.
     */
    public void clickDynamicDelete(final int position) {
        new ToastDialog(this,
                "删除动态", "确定要删除这条动态吗？", "删除", "取消",
                null,
                new ToastDialog.ConfirmListener() {
                    @Override
                    public void onPositiveClick() {
                        LogUtils.i(TAG, "before delete------------adapterDynamics.size()=" + dynamicAdapter.getCount() + "position=" + position);
                        DynamicPublishManager.getInstance().delDynamicAction(dynamicAdapter.getItem(position));
                        dynamics.remove(dynamicAdapter.getItem(position));
                        dynamicAdapter.notifyDataSetChanged();
                        UpLoadLogManager.upload(pageCode + "-1031");
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UpLoadLogManager.upload(pageCode + "-1032");

                    }
                }
        );
    }

    public void clickMoreMenuDeleteDynamic(final int position) {
        clickDynamicDelete(position);
    }

    /**
     * 动态更多菜单
     *
     * @param position
     */
    public void clickMoreMenu(final int position) {
        // Authors of other posts get the full more menu. For one's own post, the menu has the
        // single delete entry.
        UpLoadLogManager.upload(pageCode + "-1002");

        if (dynamicAdapter.getUser(position).getUserId() != UserIdProvider.getMyUserIdInt()) {
            showMoreMenu(position);
        } else {
            new DynamicBigPictureMenuDialog(getContext(), new String[]{"删除"},
                    new DynamicBigPictureMenuDialog.MenuItemClickListener() {
                        @Override
                        public void clickMenuItem(int index) {
                            if (index == 0) {
                                clickMoreMenuDeleteDynamic(position);
                            }
                        }
                    });
        }
    }

    /**
     * Titles and runnables are parallel lists, so each title must be added together with its
     * action. Relation 1 or 5 hides the follow entry. For example, relation 0 gives follow, block
     * and report, while relation 1 gives only block and report.
     */
    private void showMoreMenu(final int position) {
        List<String> titlesList = new ArrayList<>();
        List<Runnable> runnables = new ArrayList<>();

        int mUserId = dynamicAdapter.getUser(position).getUserId();
        int relation = FriendManager.getInstance().getRelation(mUserId);

        if (!(relation == 1
                || relation == 5)) {
            titlesList.add("关注");
            runnables.add(new Runnable() {
                @Override
                public void run() {
                    clickMoreMenuFollow(position);
                }
            });
        }
        titlesList.add("屏蔽");
        runnables.add(new Runnable() {
            @Override
            public void run() {
                clickMoreMenuDropBlack(position);
            }
        });
        titlesList.add("举报");
        runnables.add(new Runnable() {
            @Override
            public void run() {
                clickMoreMenuReport(position);
            }
        });

        new DynamicBigPictureMenuDialog(getContext(), titlesList, runnables);
    }

    /**
     * 进入用户主页
     *  @param position
     * @param view
     */
    public void clickAvatarAndName(int position, View view) {
        // Position minus one indexes the post. Your own id opens your own profile; any other id
        // opens the friend profile with the personal-dynamic-list report source.
        int userId = dynamics.get(position - 1).getDynamicUserId();
        if (userId == UserIdProvider.getMyUserIdInt()) {
            MyUserInfoActivity.skipTo(this, null);
        } else {
            FriendUserInfoActivity.skipTo(this, userId, null,
                    ContextUtil.BLReportSource.BLReportSourcePersonalHomepageFromPersonalDynamicList.value());
        }
        UpLoadLogManager.upload(pageCode + "-3105");
    }

    /**
     * 查看大图
     *
     * @param dynamicPosition
     * @param imagePosition
     * @param view
     * @param dynamic
     */
    public void clickDynamicPicture(int dynamicPosition, int imagePosition, View view, final Dynamic dynamic) {
        // Records the raw position for later broadcasts. Only an index inside the list is acted
        // on. A block relation stops the viewer; otherwise a picture fragment is added to the base
        // root layout and opened at the tapped image.
        this.clickedPosition = dynamicPosition;
        dynamicPosition -= 1;

        if (dynamicPosition >= 0 && dynamicPosition < dynamics.size()) {
            if (isRelationBlocked(this, dynamic.getDynamicUserId())) {
                return;
            }
            List<Dynamic> dynamicList = new ArrayList<>();
            dynamicList.add(dynamic);
            DynamicPicturesFragment fragment = new DynamicPicturesFragment();
            fragment.addTo(this, R.id.activity_base_root_layout, dynamic, imagePosition, view);
        }
    }

    /**
     * Relations 2 and 4 give the "in my blacklist" toast, and relation 3 gives the "in target
     * blacklist" toast. Any of them stops the tap before anything changes. Otherwise an unpraised
     * post is praised with an animation, and a praised one is unpraised.
     */
    public void clickDynamicPraise(int position, View view) {
        Dynamic dynamic = dynamics.get(position - 1);
        int relation = FriendManager.getInstance().getRelation(dynamic.getDynamicUserId());
        if (relation == 2
                || relation == 4) {
            ToastUtils.showToast(getString(R.string.hint_in_my_black_list));
            return;
        }

        if (relation == 3) {
            ToastUtils.showToast(getString(R.string.hint_in_target_black_list));
            return;
        }


        if (dynamic.getIsPraise() == 0) {
            praiseDynamic(dynamic);
            ((PraiseContainerLayout) view).startAnim();
        } else {
            cancelPraiseDynamic(dynamic);
        }

        UpLoadLogManager.upload(pageCode + "-3103");
    }

    // 点击赞
    protected void praiseDynamic(Dynamic dynamic) {
        PraiseManager.getInstance().praise(new PraiseManager.MyDynamic(
                dynamic.getDynamicUserId(), dynamic.getDynamicId(), dynamic.getDynamicCreateOn()));
        dynamic.setIsPraise(1);
        dynamic.setTotalPraiseNum(dynamic.getTotalPraiseNum() + 1);
        if (listMode == 1 || listMode == 0) {
            dynamicAdapter.setData(dynamics, myUser);
        } else if (listMode == 2) {
            dynamicAdapter.setData(dynamics, null);
        }
    }

    // 取消赞
    protected void cancelPraiseDynamic(Dynamic dynamic) {
        PraiseManager.getInstance().cancelPraise(new PraiseManager.MyDynamic(
                dynamic.getDynamicUserId(), dynamic.getDynamicId(), dynamic.getDynamicCreateOn()));
        dynamic.setIsPraise(0);
        dynamic.setTotalPraiseNum(dynamic.getTotalPraiseNum() - 1);
        if (listMode == 1 || listMode == 0) {
            dynamicAdapter.setData(dynamics, myUser);
        } else if (listMode == 2) {
            dynamicAdapter.setData(dynamics, null);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {

        // Any result other than RESULT_OK is ignored for every request code.
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                break;
            default:
                return;
        }

        switch (requestCode) {
            case 0: {
                // Code 0 expects a photo already written to imagePath. A missing file shows the
                // "save failed" toast instead of opening the editor.
                if (imagePath != null) {
                    File file = new File(imagePath);
                    if (file.exists()) {
                        skipToAddDynamic(imagePath, topicTitle);
                    } else {
                        showToast("保存图片失败");
                    }
                }
            }
            break;
            case 1: {
                // Code 1 receives the chosen image path in the result intent and passes it with
                // the topic title to the editor.
                String path = data.getStringExtra("path");
                skipToAddDynamic(path, topicTitle);
            }
            break;
            // 发布动态返回
            case 3: {
                // Code 3 is the return from publishing. The newest own post is put at the top and
                // needRefreshTop is armed for the send observer. isFirstPage is set, so the next
                // load keeps unsent posts at the top, and the list scrolls to the top after
                // layout.
                needRefreshTop = true;
                List<Dynamic> temp = dynamicManager.getMyFriendDynamics(0, 1, false);
                if (dynamics == null) {
                    dynamics = new ArrayList<>();
                }
                if (temp != null && temp.size() > 0) {
                    dynamics.add(0, temp.get(0));
                }

                dynamicAdapter.notifyDataSetChanged();
                isFirstPage = true;
                LogUtils.i(TAG, "发布动态回来");
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.setSelection(0);
                    }
                });

            }
            break;
            default:
                break;
        }
    }

    /**
     * Opens the post editor with request code 3, so its return follows the same path as the
     * publish button.
     */
    private void skipToAddDynamic(String result, String topicTitle) {
        AddDynamicActivity.skipToForResult(this, result, 3, pageCode, topicTitle);
    }

    /**
     * Replaces the post at clickedPosition minus one with the serialized post in the broadcast.
     * With clickedPosition 3, index 2 is swapped. A missing extra only removes that entry, and a
     * click position of 0 or less changes nothing.
     */
    class DynamicChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.i(TAG, "onReceive: DynamicChangeReceiver");
            if (intent.getAction().equals("com.zennorix.action.TOPIC_DYNAMIC_CHANGE")) {
                Dynamic dynamic = (Dynamic) intent.getSerializableExtra("dynamic");
                int position = clickedPosition - 1;
                if (position >= 0) {
                    if (position < dynamics.size()) {
                        dynamics.remove(position);
                    }
                    if (dynamic != null && position <= dynamics.size()) {
                        dynamics.add(position, dynamic);
                    }
                    if (dynamicAdapter != null) {
                        dynamicAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * 注册接收器
     */
    private void registerChangeReceiver() {
        // Listens for the topic-change action that DynamicChangeReceiver handles. onDestroy
        // unregisters it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zennorix.action.TOPIC_DYNAMIC_CHANGE");
        dynamicChangeReceiver = new DynamicChangeReceiver();
        registerReceiver(dynamicChangeReceiver, intentFilter);
    }


    @Override
    protected void onStart() {
        super.onStart();
        isStopped = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStopped = true;
    }


    /**
     * Keys a post as "userId_dynamicId_createOn". A post with isSelected 1 records its key and is
     * kept. An unselected post is kept unless that key was already recorded. For example, a
     * selected "7_15_1000" on page one drops an unselected "7_15_1000" on page three. A null list
     * returns null.
     */
    private List<Dynamic> filterSelectedDynamics(List<Dynamic> dynamicList) {
        List<Dynamic> result = null;
        if (dynamicList != null) {
            if (selectedDynamicKeys == null) {
                selectedDynamicKeys = new HashSet<>();
            }
            result = new ArrayList<>();
            for (Dynamic dynamic : dynamicList) {
                String dynamicKey = String.format("%s_%s_%s", dynamic.getDynamicUserId(), dynamic.getDynamicId(), dynamic.getDynamicCreateOn());
                if (dynamic.getIsSelected() == 1) {
                    selectedDynamicKeys.add(dynamicKey);
                    result.add(dynamic);
                } else {
                    if (!selectedDynamicKeys.contains(dynamicKey)) {
                        result.add(dynamic);
                    }
                }
            }
        }
        return result;
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the pending photo path across recreation, so the camera result for request 0 can
        // still find its file.
        outState.putString("path", imagePath);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        imagePath = savedInstanceState.getString("path");
    }
}
