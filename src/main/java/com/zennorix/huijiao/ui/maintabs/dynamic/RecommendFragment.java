/*
 * Shows the recommended feed of dynamics in a pull-to-refresh RecyclerView and turns taps on each
 * row into navigation, praise, follow, block, report and delete actions. RecommendPresenter
 * fetches pages and answers through the callback methods here: requestRecommendSuccess diffs the
 * result into RecommendAdapter, and complete ends the refresh or load-more and unlocks scrolling.
 * Scroll direction is turned into BackState events on the shared EventBus. A separate receiver
 * object turns DynamicStatus events into a one-second tick counter held by the adapter. The parent
 * fragment must be a DynamicFragment, because audio playback and list sync go through its top
 * player module.
 */
package com.zennorix.huijiao.ui.maintabs.dynamic;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.base.BaseFragment;
import com.zennorix.huijiao.bean.Dynamic;
import com.zennorix.huijiao.dynamic.state.DynamicStatus;
import com.zennorix.huijiao.dynamic.state.BackState;
import com.zennorix.huijiao.dynamic.bean.DynamicTopicListBean;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.manager.FriendManager;
import com.zennorix.huijiao.networkold.DisplayUtil;
import com.zennorix.huijiao.service.DynamicPublishManager;
import com.zennorix.huijiao.service.PraiseManager;
import com.zennorix.huijiao.relation.RelationPoster;
import com.zennorix.huijiao.support.widget.AutoLengthLayout;
import com.zennorix.huijiao.support.widget.DynamicBigPictureMenuDialog;
import com.zennorix.huijiao.support.widget.DynamicItemLayout;
import com.zennorix.huijiao.support.widget.PraiseContainerLayout;
import com.zennorix.huijiao.support.widget.ToastDialog;
import com.zennorix.huijiao.ui.activity.DynamicDetailActivity;
import com.zennorix.huijiao.ui.activity.FriendUserInfoActivity;
import com.zennorix.huijiao.ui.activity.MyUserInfoActivity;
import com.zennorix.huijiao.ui.activity.TopicDynamicActivity;
import com.zennorix.huijiao.ui.activity.UserInfoFavoriteItemActivity;
import com.zennorix.huijiao.ui.activity.dynamic.DynamicPicturesFragment;
import com.zennorix.huijiao.ui.activity.webview.SingleWebPageActivity;
import com.zennorix.huijiao.ui.maintabs.TabType;
import com.zennorix.huijiao.ui.maintabs.dynamic.recommend.RecommendPresenter;
import com.zennorix.huijiao.ui.maintabs.dynamic.adapter.RecommendAdapter;
import com.zennorix.huijiao.utils.BaseDiffUtilCallBack;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.LogUtils;
import com.zennorix.huijiao.utils.UserIdProvider;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.RateLimiter;
import com.zennorix.huijiao.utils.DefaultPrefs;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.UpLoadLogManager;
import com.zennorix.huijiao.utils.DynamicDialogUtil;
import com.zennorix.network.accessor.AddBlockerAccessor;
import com.zennorix.network.accessor.ReportAccessor;
import com.zennorix.support.CustomLinearLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 推荐界面
 */
public class RecommendFragment extends BaseFragment implements View.OnClickListener, DynamicListCallback {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RecommendPresenter recommendPresenter;
    private RecommendAdapter adapter;

    /**
     * Selects the branch in praiseDynamic and cancelPraiseDynamic; it is 2 here and nothing in
     * this class changes it.
     */
    private int dynamicListType = 2;
    private View guideRulesView;
    private Button neverShowGuideButton;
    private TranslateAnimation hideGuideAnimation;
    private TranslateAnimation showGuideAnimation;
    private PlayingStatusReceiver playingStatusReceiver;
    private CustomLinearLayoutManager layoutManager;
    /**
     * Prefix for every UpLoadLogManager code sent from this page; for example, "50" + "-1028"
     * gives "50-1028".
     */
    private String pageId = "50";

    /**
     * Holds the picture view last tapped in a row, set in clickDynamicPicture before the blacklist
     * check, so it is updated even when that check stops the tap.
     */
    private View clickView = null;
    private long lastUpdateTime = 0;

    /**
     * Together with headerHideArmed and scrollOffset, this drives the BackState events posted from
     * onScrolled; see the comment there.
     */
    private boolean headerShown = true;
    private boolean headerHideArmed = false;
    private int scrollOffset = 0;
    /**
     * Limits the guide banner to one showing per fragment instance, even if showGuideRules is
     * called again.
     */
    private boolean guideShown = false;

    public static RecommendFragment newInstance() {
        RecommendFragment recommendFragment = new RecommendFragment();
        return recommendFragment;
    }


    /**
     * Finds the views, builds the presenter with this fragment as its callback, and wires refresh,
     * scroll and row listeners; it must run before any presenter callback, because those callbacks
     * use adapter, layoutManager and refreshLayout.
     */
    @Override
    public void initView(View view) {
        refreshLayout = view.findViewById(R.id.refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);
        guideRulesView = view.findViewById(R.id.dynamic_square_guide_user_post_rules);
        neverShowGuideButton = view.findViewById(R.id.dynamic_square_never_show_guide);
        recommendPresenter = new RecommendPresenter(getActivity(), this);
        guideRulesView.setOnClickListener(this);
        neverShowGuideButton.setOnClickListener(this);
        initAnimations();
        // 刷新
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // layoutManager is assigned further down in initView; this listener reads the
                // field only when a refresh actually fires. Scrolling stays locked until
                // complete(false) turns it back on.
                layoutManager.setScrollEnabled(false);
                recommendPresenter.refreshRecommendData();
            }
        }).setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Scrolling stays locked while the next page loads; complete(true) unlocks it.
                layoutManager.setScrollEnabled(false);
                recommendPresenter.loadMoreRecommendData();
            }
        });
        //列表
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        layoutManager = new CustomLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RecommendAdapter(getActivity(), getActivity(), 0);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // At the very top of the list, BackState(false) is posted on every scroll event,
                // whatever the direction.
                if (!recyclerView.canScrollVertically(-1)) {
                    EventBusHelper.getInstance().post(new BackState(false));
                }
                // Upward deltas build up in scrollOffset. Only after the header was hidden (armed)
                // and the total passes -250 px is BackState(true) posted once. For example, three
                // moves of -100 give -300 and show it, while any downward move in between resets
                // the total to 0.
                if (dy < 0) {//up
                    scrollOffset += dy;
                    if (headerHideArmed && scrollOffset < -250) {
                        headerShown = true;
                        headerHideArmed = false;
                        EventBusHelper.getInstance().post(new BackState(true));
                    }
                } else if (dy > 0) {//down
                    // Any downward move clears the upward total. The first downward move after a
                    // show posts BackState(false) and arms the next show.
                    scrollOffset = 0;
                    if (headerShown) {
                        headerShown = false;
                        headerHideArmed = true;
                        EventBusHelper.getInstance().post(new BackState(false));
                    }
                }
            }
        });
        adapter.setDynamicContentClickListener(new DynamicItemLayout.ContentClickListener() {
            @Override
            public void onTopicClick(String topic) {
                //点击话题
                TopicDynamicActivity.skipTo(getActivity(), topic, "", "2");
            }

            @Override
            public void onContentClick(Dynamic dynamic) {
                //点击动态区域 跳转到动态详情
                openDynamicDetail(dynamic);
            }
        }).setOnClickRecommendSpanListener(new AutoLengthLayout.OnRecommendSourceClickListener() {//跳转到相关的兴趣爱好页
            @Override
            public void onClickRecommendSource(int userId, String recommendSource) {
                // Only values 1 to 3 open the favourites page, shifted to the index 0 to 2; other
                // values are ignored.
                if (userId > 0 && userId < 4) {
                    UserInfoFavoriteItemActivity.skipTo(getActivity(), userId - 1, recommendSource);
                }
            }
        }).setOnDynamicListener(new RecommendAdapter.DynamicActionListener() {
            @Override
            public void clickAvatarAndName(int position, Dynamic dynamic, TextView voiceContent) {
                int userId = dynamic.getDynamicUserId();
                if (userId == UserIdProvider.getMyUserIdInt()) {
                    MyUserInfoActivity.skipTo(getActivity(), null);
                } else {
                    // Other users open their profile with a report source; the event report below
                    // and the TabType(6) post run for both branches.
                    FriendUserInfoActivity.skipTo(getActivity(), userId, null, ContextUtil.BLReportSource.BLReportSourcePersonalHomepageFromPersonalDynamicList.value());
                }
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10170003, new String[]{userId + "", StatisticsReporter.altTypeCode2});
                EventBusHelper.getInstance().post(new TabType(6));
            }

            @Override
            public void clickDynamicPicture(int position, Dynamic dynamic, View view) {
                BaseActivity baseActivity = (BaseActivity) getActivity();
                // Only a BaseActivity host that is in the foreground opens the picture viewer,
                // which is added into the activity's root layout for this dynamic and position.
                if (baseActivity != null && baseActivity.isForeground()) {
                    setClickView(view);
                    if (checkInBlackListForHint(getActivity(), dynamic.getDynamicUserId())) {
                        return;
                    }

                    List<Dynamic> dynamics = new ArrayList<>();
                    dynamics.add(dynamic);
                    new DynamicPicturesFragment().addTo(getActivity(), R.id.activity_base_root_layout, dynamic, position, view);
                }
            }

            @Override
            public void clickDynamicPraise(int position, Dynamic dynamic, LinearLayout praise) {
                // Relations 2 and 4 show the my-black-list hint and 3 the target-black-list hint;
                // any of the three ends the tap without a praise change.
                int relation = FriendManager.getInstance().getRelation(dynamic.getDynamicUserId());
                if (relation == 2 || relation == 4) {
                    ToastUtils.showToast(getString(R.string.hint_in_my_black_list));
                    return;
                } else if (relation == 3) {
                    ToastUtils.showToast(getString(R.string.hint_in_target_black_list));
                    return;
                }
                // Only an isPraise of 0 counts as not yet praised. Any other value cancels the
                // praise, so a second tap undoes the first.
                if (dynamic.getIsPraise() == 0) {
                    praiseDynamic(dynamic, position);
                    boolean hasTopic = hasTopic(dynamic);
                    // Encodes audio presence for the statistics event: a dynamic with an audio
                    // object and a non-empty file name reports 2, else 1.
                    int audioStatus = dynamic.getAudio() != null && !StringUtils.isEmpty(dynamic.getAudio().getFileName()) ? 2 : 1;//1: 无语音， 2：有语音
                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10170004, new String[]{"1", String.valueOf(dynamic.getDynamicId()),
                            String.valueOf(audioStatus), String.valueOf(hasTopic), dynamic.getDynamicShowType() == 1 ? "2" : "1"});
                    ((PraiseContainerLayout) praise).startAnim();
                } else {
                    cancelPraiseDynamic(dynamic, position);
                }
            }

            @Override
            public void clickMoreMenu(int position, Dynamic dynamic) {
                // The owner check uses the adapter's user at this position, not
                // dynamic.getDynamicUserId. Other users' posts get the follow, block and report
                // menu, and the user's own posts get a single delete entry.
                if (adapter.getUser(position).getUserId() != UserIdProvider.getMyUserIdInt()) {
                    showMoreMenu(position, dynamic);
                } else {
                    new DynamicBigPictureMenuDialog(getContext(), new String[]{"删除"}, new DynamicBigPictureMenuDialog.MenuItemClickListener() {
                        @Override
                        public void clickMenuItem(int selectPosition) {
                            if (selectPosition == 0) {
                                clickDynamicDelete(position);
                            }
                        }
                    });
                }
            }

            @Override
            public void clickDynamicComment(int position, Dynamic dynamic) {
                openDynamicDetail(dynamic);
            }
        }).setOnVoiceItemClickListener(new RecommendAdapter.VoiceItemClickListener() {
            @Override
            public void onVoiceItemClick(Dynamic dynamic, int position) {
                // Quick repeated taps are dropped before playback. Playback receives the adapter's
                // whole list, so the player module can move on to other items.
                if (RateLimiter.getDefault().isQuick()) return;//快速点击返回
                LogUtils.i("RecommendFragment", "playAudio, {recommend} dynamics's hashcode is " + adapter.getDynamics().hashCode()
                        + " AND isRealtimeDynamic= Recommend");
                ((DynamicFragment) getParentFragment()).getDynamicTopPlayerModule().playAudio(dynamic, adapter.getDynamics(), 2);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard keeps one registration at a time. onDestroy unregisters and clears the receiver,
        // so a later onCreate on the same instance registers it again.
        if (playingStatusReceiver == null){
            playingStatusReceiver = new PlayingStatusReceiver();
            EventBusHelper.getInstance().regist(playingStatusReceiver);
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        recommendPresenter.refreshRecommendData();
    }

    public void refreshRecommendData() {
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_tab_recommend;
    }

    @Override
    public void onVisible() {
        super.onVisible();
    }

    /**
     * 刷新topic数据
     */
    @Override
    public void onDynamicTopicListSuccess(List<DynamicTopicListBean> dynamicTopicListBeans) {
        adapter.setDynamicTopicListBeans(dynamicTopicListBeans);
    }

    public void scrollToTop() {
        // The null check covers calls made before initView has found the list.
        if (recyclerView != null) recyclerView.scrollToPosition(0);
    }

    /**
     * A null dynamic is ignored. Otherwise a view event is reported with id, audio flag (2 with
     * audio, 1 without), topic flag and show-type flag ("2" when show type is 1). Then the detail
     * page opens with the dynamic and its author, and TabType(5) is posted.
     */
    private void openDynamicDetail(Dynamic dynamic) {
        if (dynamic == null) return;
        boolean hasTopic = hasTopic(dynamic);
        int audioStatus = dynamic.getAudio() != null && !StringUtils.isEmpty(dynamic.getAudio().getFileName()) ? 2 : 1;//1: 无语音， 2：有语音
        StatisticsReporter.reportTimesEvent(StatisticsReporter.code10060011, new String[]{String.valueOf(dynamic.getDynamicId()),
                String.valueOf(audioStatus), String.valueOf(hasTopic), dynamic.getDynamicShowType() == 1 ? "2" : "1"});
        DynamicDetailActivity.skipWithDynamic(getActivity(), false, dynamic, dynamic.getDynamicUser());
        EventBusHelper.getInstance().post(new TabType(5));
    }

    /**
     * Reports whether the content opens with a #topic#. The content must not be null, because
     * Pattern.matcher throws on null. The first check looks at the leading match, and start and
     * end keep the values of that match.
     */
    public static boolean hasTopic(Dynamic dynamic) {
        String content = dynamic.getContent();
        // The pattern matches a # followed by one or more non-# characters and a closing #. Only a
        // match equal to the opening text of the content sets topic. The final check allows at
        // most 20 characters between the hashes: "#旅行#" gives end - start = 4 and 4 - 3 = 1 < 20,
        // while 21 inner characters give 23 - 3 = 20, which fails.
        String pattern1 = "#[^#]+#";
        Pattern p = Pattern.compile(pattern1);
        Matcher m = p.matcher(content);
        String topic = "";
        int start = 0;
        int end = 0;
        while (m.find()) {
            start = m.start();
            end = m.end();
            if (content.startsWith(m.group())) {//开头是话题
                topic = m.group();
                break;
            }
        }
        return !TextUtils.isEmpty(topic) && end > start && end - start - 3 < 20;
    }

    /**
     * 检查与目标之间是否存在拉黑关系，如果是，提示
     *
     * @return 目标在自己的黑名单中或自己在目标的黑名单中，返回true；否则返回false
     */
    public static boolean checkInBlackListForHint(Activity activity, int targetId) {
        // Only relations 2 and 3 show a toast and return true; any other value, including 4,
        // returns false without a message.
        int relation = FriendManager.getInstance().getRelation(targetId);
        if (relation == 2) {
            Toast.makeText(activity, "请先将TA移出黑名单", Toast.LENGTH_SHORT).show();
            return true;
        } else if (relation == 3) {
            Toast.makeText(activity, "TA已把你拉入黑名单", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    protected void praiseDynamic(Dynamic dynamic, int position) {
        // The praise is sent through PraiseManager, then the local copy is updated at once (flag
        // set to 1, count plus one) so the row redraws without waiting for a reply.
        PraiseManager.getInstance().praise(new PraiseManager.MyDynamic(dynamic.getDynamicUserId(),
                dynamic.getDynamicId(), dynamic.getDynamicCreateOn()));
        dynamic.setIsPraise(1);
        dynamic.setTotalPraiseNum(dynamic.getTotalPraiseNum() + 1);
        // Both branches make the same updateData call. A dynamicListType outside 0 to 2 would
        // leave the row unrefreshed.
        if (dynamicListType == 1 || dynamicListType == 0) {
            adapter.updateData(dynamic, position);
        } else if (dynamicListType == 2) {
            adapter.updateData(dynamic, position);
        }
    }

    protected void cancelPraiseDynamic(Dynamic dynamic, int position) {
        // Mirrors praiseDynamic: the cancellation is sent first, then the flag is set to 0 and the
        // count is lowered by one locally before the row redraws.
        PraiseManager.getInstance().cancelPraise(new PraiseManager.MyDynamic(dynamic.getDynamicUserId(),
                dynamic.getDynamicId(), dynamic.getDynamicCreateOn()));
        dynamic.setIsPraise(0);
        dynamic.setTotalPraiseNum(dynamic.getTotalPraiseNum() - 1);
        if (dynamicListType == 1 || dynamicListType == 0) {
            adapter.updateData(dynamic, position);
        } else if (dynamicListType == 2) {
            adapter.updateData(dynamic, position);
        }
    }

    private void showMoreMenu(int position, Dynamic dynamic) {
        // menus and actions are parallel lists, so the label at index i runs the Runnable at index
        // i; both must get their entries in the same order.
        List<String> menus = new ArrayList<>();
        List<Runnable> actions = new ArrayList<>();
        final int userDstId = adapter.getUser(position).getUserId();
        int relation = FriendManager.getInstance().getRelation(userDstId);
        // Follow is offered only when the relation is neither 1 nor 5, so the menu has two or
        // three entries; block and report are always present.
        if (relation != 1 &&
                relation != 5) {
            menus.add("关注");
            actions.add(new Runnable() {
                @Override
                public void run() {
                    clickMoreMenuFollow(position, dynamic);
                }
            });
        }
        menus.add("屏蔽");
        actions.add(new Runnable() {
            @Override
            public void run() {
                clickMoreMenuDropBlack(position, dynamic);
            }
        });

        menus.add("举报");
        actions.add(new Runnable() {
            @Override
            public void run() {
                clickMoreMenuReport(position, dynamic);
            }
        });
        new DynamicBigPictureMenuDialog(getContext(), menus, actions);
    }

    public void clickMoreMenuFollow(int position, Dynamic dynamic) {
        final int userId = dynamic.getDynamicUserId();
        // A blacklist relation shows its toast and stops the follow before any request. On success
        // a statistics event is reported; on failure the toast includes the target user id.
        if (checkInBlackListForHint(getActivity(), userId)) {
            return;
        }
        RelationPoster.payAttentionTo(userId, true, new Runnable() {
            @Override
            public void run() {
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10170002,
                        new String[]{"7"});
            }
        }, new RelationPoster.RelationFailCallback() {
            @Override
            public void onFail(String reason) {
                ToastUtils.showToast("关注失败！" + userId);
            }
        });
    }

    public void clickMoreMenuDropBlack(int position, Dynamic dynamic) {
        // Without a network connection the block dialog is not shown at all.
        if (!ContextUtil.checkNetworkConnection(true)) {
            return;
        }
        DynamicDialogUtil.showDynamicBlockDialog(getActivity(), dynamic.getDynamicUserId(), new ToastDialog.ConfirmListener() {
            @Override
            public void onPositiveClick() {
                // After confirmation the block request is sent, the log code is uploaded and the
                // row at the captured position is removed at once, without waiting for the request
                // to finish.
                postBlockUser(dynamic);
                UpLoadLogManager.upload(pageId + "-1028");//屏蔽用户 -- 点击确定
                adapter.removeData(position);
            }
        }, pageId);
    }

    private void postBlockUser(Dynamic dynamic) {
        // Sends the block request for the author's user id; its result is not checked here.
        new AddBlockerAccessor().doPost(dynamic.getDynamicUserId());
    }

    /**
     * Shows the report reasons from R.array.str_report. The chosen index is reused in
     * R.array.report_id, so the two arrays must stay aligned and of equal length.
     */
    public void clickMoreMenuReport(int position, final Dynamic dynamic) {
        new DynamicBigPictureMenuDialog(getActivity(), getResources().getStringArray(R.array.str_report),
                new DynamicBigPictureMenuDialog.MenuItemClickListener() {
                    @Override
                    public void clickMenuItem(int selectPosition) {
                        // The network check runs after a reason is picked, so an offline pick
                        // closes without sending or logging.
                        if (!ContextUtil.checkNetworkConnection(true)) {
                            return;
                        }
                        int id = getResources().getIntArray(R.array.report_id)[selectPosition];
                        // The report body identifies the dynamic by id and creation time, for
                        // example {"id":123,"createOn":...}, and is sent with the author's user id
                        // and reason id.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("id", dynamic.getDynamicId());
                        jsonObject.put("createOn", dynamic.getDynamicCreateOn());
                        String content = jsonObject.toString();
                        new ReportAccessor().doPost(dynamic.getDynamicUserId(), id, ReportAccessor.sourceB, content);
                        UpLoadLogManager.upload(pageId + "-1025");//举报 -- 点击确定
                        // The statistics report id is looked up from the reason text, not from the
                        // report_id array.
                        int reportId = StatisticsReporter.getReportIdByContent(getResources().getStringArray(R.array.str_report)[selectPosition]);
                        StatisticsReporter.reportTimesEvent(StatisticsReporter.code10170019, new String[]{dynamic.getDynamicUserId() + "", "1", reportId + ""});
                    }
                }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpLoadLogManager.upload(pageId + "-1026");//举报 -- 点击取消
            }
        });
    }

    public void clickDynamicDelete(int selectPosition) {
        new ToastDialog(getActivity(), "删除动态", "确定要删除这条动态吗？", "删除", "取消",
                null, new ToastDialog.ConfirmListener() {
            @Override
            public void onPositiveClick() {
                // The index is checked again when the user confirms, because the list can change
                // while the dialog is open. Deletion is handed to DynamicPublishManager; this
                // method does not remove the row itself.
                if (adapter.getDynamics().size() > 0 && selectPosition >= 0 && selectPosition < adapter.getDynamics().size()) {
                    DynamicPublishManager.getInstance().delDynamicAction(adapter.getDynamics().get(selectPosition));
                    UpLoadLogManager.upload(pageId + "-1031");//删除动态 -- 点击确定
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpLoadLogManager.upload(pageId + "-1032");//删除动态 -- 点击取消
            }
        });
    }

    @Override
    public void complete(boolean loadMore) {
        if (loadMore) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishRefresh();
        }
        layoutManager.setScrollEnabled(true);
    }

    @Override
    public void showGuideRules() {
        // The banner needs the preference, which defaults to true, and the per-instance guideShown
        // flag. It slides in and is scheduled to hide after 10 * 1000 ms, which is 10 seconds.
        if (DefaultPrefs.getInstance().getBoolean("KEY_IS_SHOW_DYNAMIC_TIP", true)) {
            if (!guideShown) {
                guideShown = true;
                guideRulesView.setVisibility(View.VISIBLE);
                guideRulesView.startAnimation(showGuideAnimation);
                guideRulesView.postDelayed(hideGuideRunnable, 10 * 1000);
            }
        }
    }

    /**
     * Runs when the ten-second timer fires. It hides the banner and clears the per-user flag built
     * from the key plus the current user id; it does not clear KEY_IS_SHOW_DYNAMIC_TIP.
     */
    private Runnable hideGuideRunnable = new Runnable() {
        @Override
        public void run() {
            lazyLoad();
            ContextUtil.setBooleanConfig("if_show_dynamic_square_guide" + UserIdProvider.getMyUserId(), false); //不需要再引导页从主页面跳到动态广场
        }
    };

    @Override
    public void requestRecommendSuccess(ArrayList<Dynamic> dynamics, boolean loadMore, boolean isRefresh) {
        // The callback is built from the adapter's current list and the new page, and items count
        // as the same when their dynamicId matches. The diff is calculated before setDynamics
        // replaces the data, and dispatched after it, so the notifications describe the change to
        // the new data.
        BaseDiffUtilCallBack<Dynamic> baseDiffUtilCallBack = new BaseDiffUtilCallBack<>(adapter.getDynamics(), dynamics);
        baseDiffUtilCallBack.setOnAreItemsTheSameListener(new BaseDiffUtilCallBack.OnAreItemsTheSameListener<Dynamic>() {
            @Override
            public boolean itemsTheSame(Dynamic oldData, Dynamic newData) {
                return oldData.getDynamicId() == newData.getDynamicId();
            }
        });
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(baseDiffUtilCallBack);
        adapter.setDynamics(dynamics, isRefresh);
        diffResult.dispatchUpdatesTo(adapter);
        ((DynamicFragment) getParentFragment()).getDynamicTopPlayerModule().initDynamicData(dynamics, 2);
    }

    @Override
    public void requestRecommendError() {
        // A toast appears only when the network check fails; other errors are silent here.
        if (!DisplayUtil.checkNet()) {
            ToastUtils.showToast("当前网络不可用，请检查网络");
        }
    }

    public View getClickView() {
        return clickView;
    }

    public void setClickView(View clickView) {
        this.clickView = clickView;
    }

    /**
     * Created when the fragment is built, so the tick runnable runs on the thread that built the
     * fragment.
     */
    private Handler handler = new Handler();

    @Override
    public void onClick(View v) {
        // Both buttons clear KEY_IS_SHOW_DYNAMIC_TIP, so showGuideRules will not show the banner
        // again. The rules button also logs a code and opens the rules web page. The never-show
        // button also sets a per-user never-show flag.
        switch (v.getId()){
            case R.id.dynamic_square_guide_user_post_rules:
                DefaultPrefs.getInstance().putBoolean("KEY_IS_SHOW_DYNAMIC_TIP", false);
                ContextUtil.setBooleanConfig("if_show_dynamic_square_guide" + UserIdProvider.getMyUserId(), false); //不需要再引导页从主页面跳到动态广场
                lazyLoad();
                UpLoadLogManager.upload(pageId + "-3129");//点击发布规则
                SingleWebPageActivity.skipWithUrl(getActivity(), "https://pages.example/questionwhale/index.html", "");
                break;
            case R.id.dynamic_square_never_show_guide:
                DefaultPrefs.getInstance().putBoolean("KEY_IS_SHOW_DYNAMIC_TIP", false);
                ContextUtil.setBooleanConfig("never_show_dynamic_square_guide" + UserIdProvider.getMyUserId(), true); //不需要再引导页从主页面跳到动态广场
                ContextUtil.setBooleanConfig("if_show_dynamic_square_guide" + UserIdProvider.getMyUserId(), false); //不需要再引导页从主页面跳到动态广场
                lazyLoad();
                break;
        }
    }

    /**
     * A separate subscriber object is registered with EventBus instead of the fragment, and is
     * always delivered on the main thread.
     */
    public class PlayingStatusReceiver {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void OnPlayingStatusEvent(DynamicStatus playingStatus) {
            LogUtils.i("RecommendFragment", "OnPlayingStatusEvent, AND currentTab is Recommend");
            // Events are handled only while DynamicTabState.currentTab is 2. Status 0 stops the
            // tick and resets the time to 0. Status 2 removes any pending tick before posting a
            // new one, so only one chain runs. Every status seen on this tab redraws the list.
            if (DynamicTabState.currentTab == 2) {
                if (playingStatus.getStatus() == 0) {//重置计时
                    handler.removeCallbacks(timeTickRunnable);
                    adapter.setCurrentTime(0);
                } else if (playingStatus.getStatus() == 2) {
                    handler.removeCallbacks(timeTickRunnable);
                    handler.postDelayed(timeTickRunnable, 1000);
                }
                refreshAdapter();
            }
        }
    }

    /**
     * Removing the pending runnable cancels the ten-second timer when the banner is closed early.
     * The view is set to GONE and then given the slide-out animation.
     */
    private void lazyLoad() {
        guideRulesView.removeCallbacks(hideGuideRunnable);
        guideRulesView.setVisibility(View.GONE);
        guideRulesView.startAnimation(hideGuideAnimation);
    }

    private void initAnimations() {
        // Slides the banner down from one full height above its place to its place; fillBefore
        // holds the start position until the animation begins.
        showGuideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f
            , Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        showGuideAnimation.setDuration(300);
        showGuideAnimation.setFillBefore(true);
        // Slides the banner up by its own height and keeps that position when done. The end
        // listener then clears the animation so the view is not left transformed.
        hideGuideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f
            , Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        hideGuideAnimation.setDuration(300);
        hideGuideAnimation.setFillAfter(true);
        hideGuideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                guideRulesView.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Adds one to the adapter's time each second and posts itself again, so it keeps going until
     * removeCallbacks is called: on status 0, on a status 2 restart, or in onDestroy.
     */
    private Runnable timeTickRunnable = new Runnable() {
        @Override
        public void run() {
            adapter.setCurrentTime(adapter.getCurrentTime() + 1);
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onDestroy() {
        // Stops the tick chain and unregisters the receiver before the fragment is torn down.
        // Clearing the field lets a later onCreate register it again.
        handler.removeCallbacks(timeTickRunnable);
        if (playingStatusReceiver != null) {
            EventBusHelper.getInstance().unregist(playingStatusReceiver);
            playingStatusReceiver = null;
        }
        super.onDestroy();
    }

    private void refreshAdapter() {
        // Redraws every row so each one picks up the adapter's current time and playing state.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void unInitView() {

    }

    @Override
    public void updateAdapterVoiceItem() {

    }
}
