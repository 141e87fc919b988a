/*
 * Shows a scrolling list of posts ("dynamics") in one of three modes picked by the intent's "type"
 * extra: the signed-in user's own posts (0), another user's posts (1), or friends' posts (2). Mode
 * 2 can also be scoped to a topic through the "from" extra. onCreate first fills the list from
 * DynamicManager's local cache. It then requests a server page, and each response callback filters
 * the items, merges or appends them into the shared dynamics list, writes them back to the cache
 * and hands the list to the inner DynamicAdapter. The adapter adds a load-more footer row, plus a
 * topic header at position 0 in topic mode, and binding that footer requests the next page. Voice
 * posts play through the shared MediaPlayerManager, with play state kept on each Dynamic's audio
 * and redrawn through refreshAdapter.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.Dynamic;
import com.zennorix.huijiao.bean.DynamicPictureUrl;
import com.zennorix.huijiao.bean.DynamicUser;
import com.zennorix.huijiao.bean.LocalImage;
import com.zennorix.huijiao.bean.RecommendTopicList;
import com.zennorix.huijiao.call.api.CallApi;
import com.zennorix.huijiao.dynamic.play.DynamicVoicePlayerManager;
import com.zennorix.huijiao.dynamic.publish.PublishActivity;
import com.zennorix.huijiao.dynamic.view.CountDownTextView;
import com.zennorix.huijiao.notify.DynamicSendRunnableObservers;
import com.zennorix.huijiao.manager.DynamicManager;
import com.zennorix.huijiao.manager.FriendManager;
import com.zennorix.huijiao.networkold.BaseActivity2;
import com.zennorix.huijiao.networkold.DisplayUtil;
import com.zennorix.huijiao.networkold.ImageLoader2;
import com.zennorix.huijiao.networkold.NetCallback;
import com.zennorix.huijiao.player.MediaPlayerManager;
import com.zennorix.huijiao.player.YMediaPlayerListener;
import com.zennorix.huijiao.relation.RelationPoster;
import com.zennorix.huijiao.service.DynamicPublishManager;
import com.zennorix.huijiao.service.PraiseManager;
import com.zennorix.huijiao.support.RoundedImageView;
import com.zennorix.huijiao.support.widget.DynamicBigPictureMenuDialog;
import com.zennorix.huijiao.support.widget.DynamicItemLayout;
import com.zennorix.huijiao.support.widget.ExtentableTextLayout;
import com.zennorix.huijiao.support.widget.PraiseContainerLayout;
import com.zennorix.huijiao.support.widget.ToastDialog;
import com.zennorix.huijiao.ui.activity.webview.SingleWebPageActivity;
import com.zennorix.huijiao.upload.Bs2UploadManager;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.DensityUtil;
import com.zennorix.huijiao.utils.DynamicDialogUtil;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.RateLimiter;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.UpLoadLogManager;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.network.accessor.AddBlockerAccessor;
import com.zennorix.network.accessor.ReportAccessor;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.support.NineImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Also acts as the click listener for the unread-message banner and the two guide views; onClick
 * dispatches on the view id.
 */
public class MyDynamicActivity extends BaseActivity implements View.OnClickListener {
    private ListView listView;
    private SmartRefreshLayout refreshLayout;
    private DynamicAdapter adapter;
    /**
     * The list the adapter renders. mergeDynamics replaces it with a new instance on a first page,
     * and later pages append to it, so adapter.setData must follow every replacement or the
     * adapter keeps drawing the old list.
     */
    private ArrayList<Dynamic> dynamics;
    private String photoPath;
    private Intent intent;
    private DynamicManager dynamicManager;
    /**
     * Set true by loadDynamics before a request and cleared by the response callbacks; the footer
     * row only starts another automatic page load while this is false.
     */
    private boolean requestLoading;
    /**
     * Mirrors what the last response said about further pages and is copied into the adapter,
     * whose footer uses it to decide whether to auto-load.
     */
    private boolean hasMoreData = true;
    /**
     * True means the next request sends a zero timestamp and its result replaces the list instead
     * of appending; pull-to-refresh and a successful publish result set it back to true.
     */
    private boolean isFirstPage = true;
    /**
     * Read only as the start timestamp for cache reads in initDataByType; it stays 0 unless some
     * other code changes it.
     */
    private long lastTimestamp;
    /**
     * Whose posts are shown in modes 0 and 1; taken from the "uid" extra and defaulting to the
     * signed-in user's id when the extra is absent.
     */
    private int userId;
    private DynamicUser dynamicUser;
    /**
     * Display mode from the "type" extra: 0 own posts, 1 another user's posts, 2 friends or topic
     * feed; it decides the loader, the title, refresh support and the user passed to the adapter.
     */
    private int type;
    private int myUserId;
    private List<ImageView> imageViews;
    /**
     * Page size for local cache reads in initDataByType; the server requests in this class send no
     * count parameter.
     */
    private final int pageSize = 20;
    private TextView noDataTitleView;
    private TextView noDataHintView;
    private boolean isFirstLoad = true;

    private RelativeLayout unreadContainer;
    private ImageView unreadAvatar;
    private TextView unreadCountText;
    /**
     * Unread comment and praise counts from DynamicManager, refreshed by refreshUnreadInfo and
     * forwarded to the message screen when the banner is tapped.
     */
    int commentCount;
    int praiseCount;
    /**
     * Which tab the message screen should open: -1 when both counts are non-zero, 0 for comments
     * only, 1 for praise only; otherwise it keeps its earlier value.
     */
    private int unreadPosition;
    private View noDataView;
    private boolean isLoadingTopic = false;
    /**
     * Set from the topic response; a value of 1 lets showGuideIfNeeded slide in the posting guide.
     */
    private int showEnterTopicHint;
    private boolean isFromTopic;
    private String topicTitle;
    private String topicId;
    private boolean isFromTaskCenter = false;
    TranslateAnimation slideInAnimation;
    private TranslateAnimation guideHideAnimation;
    private TranslateAnimation guideShowAnimation;
    private View guideView;
    private Button neverShowGuideButton;
    private String pageSource;
    private View emptyImageView;
    /**
     * Config key written true in initData when its stored value (default true) is still true, and
     * written false when the publish button is tapped.
     */
    private String guideShownKey = "first_guide";
    /**
     * Registered with DynamicSendRunnableObservers in initData and removed in onDestroy so it
     * cannot touch this activity's views afterwards.
     */
    private Runnable dynamicChangeRunnable;
    private DynamicNoticeReceiver dynamicNoticeReceiver;
    private long lastTopicTimestamp = 0;//这个接口的lastTimestamp含义和其他接口不一样，第一页时lastTimestamp应传0
    private int topicExhausted;//是否已经到所有的数据
    /**
     * Topic details parsed by applyTopicInfo from the topic response and drawn by the adapter's
     * header row; it stays null until the first topic response, which keeps the header container
     * hidden.
     */
    private RecommendTopicList.RecommendTopic recommendTopic;

    /**
     * Receives MediaPlayerManager callbacks once playAudio installs it, and onDestroy removes it.
     * The callbacks copy player state onto playingDynamic's audio: 2 while playing, 0 when
     * stopped, finished or failed. refreshAdapter then redraws the voice rows.
     */
    YMediaPlayerListener playerListener = new YMediaPlayerListener() {
        @Override
        public void onPlayStart() {
            AppLogUtil.i("MyDynamicActivity", "onPlayStart");
            // Status 2 makes getView start the wave animation and the countdown, and the
            // one-second timer feeds playedSeconds into that countdown. The
            // DynamicVoicePlayerManager stream is stopped here and started again on stop,
            // completion and destroy.
            playingDynamic.getAudio().setPlayStatus(2);
            refreshAdapter();
            handler.postDelayed(playTimerRunnable, 1000);
            DynamicVoicePlayerManager.getInstance().stopStream();
        }

        @Override
        public void onPlayStop() {
            AppLogUtil.i("MyDynamicActivity", "onPlayStop");
            // The timer and counter are reset before the null check, so a stop that arrives
            // without a tracked post still leaves no timer running.
            handler.removeCallbacks(playTimerRunnable);
            playedSeconds = 0;

            if (playingDynamic == null) {
                return;
            }

            playingDynamic.getAudio().setPlayStatus(0);
            refreshAdapter();
            DynamicVoicePlayerManager.getInstance().startStream();

            // Switching clips takes two steps. voiceClickListener stops the current clip when it
            // is playing (status 2), and this callback then starts the newly clicked one if its id
            // differs. For example, tapping post B while A plays stops A, and A's stop event then
            // calls playAudio(B).
            if (playingDynamic.getDynamicId()!= clickedDynamic.getDynamicId()) {
                playAudio(clickedDynamic);
            }
        }

        @Override
        public void onCompletion() {
            AppLogUtil.i("MyDynamicActivity", "onCompletion");
            // Same reset as a stop, but a finished clip never chains into another post.
            handler.removeCallbacks(playTimerRunnable);
            playedSeconds = 0;
            if (playingDynamic == null) {
                return;
            }

            playingDynamic.getAudio().setPlayStatus(0);
            refreshAdapter();
            DynamicVoicePlayerManager.getInstance().startStream();
        }

        @Override
        public void onBufferingUpdate(int percent) {
            AppLogUtil.i("MyDynamicActivity", "onBufferingUpdate");

        }

        @Override
        public void onSeekComplete() {
            AppLogUtil.i("MyDynamicActivity", "onSeekComplete");

        }

        @Override
        public void onError(int what, int extra) {
            AppLogUtil.i("MyDynamicActivity", "onError");
            // Errors reset the timer and mark the clip idle; unlike stop and completion, this path
            // does not call startStream.
            handler.removeCallbacks(playTimerRunnable);
            playedSeconds = 0;

            if (playingDynamic == null) {
                return;
            }

            playingDynamic.getAudio().setPlayStatus(0);
            refreshAdapter();
        }

        @Override
        public void onInfo(int what, int extra) {
            AppLogUtil.i("MyDynamicActivity", "onInfo");

        }

        @Override
        public void onPause() {
            AppLogUtil.i("MyDynamicActivity", "onPause");

        }

        @Override
        public void onResume() {
            AppLogUtil.i("MyDynamicActivity", "onResume");

        }

        @Override
        public void onProgress(String mUrl, boolean isLoopPlay, int duration, int mCurrentPosition, int mNowDuration) {
            AppLogUtil.i("MyDynamicActivity", "mUrl = " + mUrl + ", loop = " + isLoopPlay + ", playPosition = " + duration
                    + ", duration = " + mCurrentPosition + ", progress = " + mNowDuration);

        }
    };
    /**
     * Created during field initialisation on the thread that builds the activity, so the play
     * timer runs on that thread's looper.
     */
    private Handler handler = new Handler();
    private int playedSeconds;
    /**
     * Ticks once a second while audio plays, counting seconds already heard. getView shows the
     * remaining time as duration/1000 minus this count, so a 15000 ms clip shows 11 after four
     * ticks.
     */
    private Runnable playTimerRunnable = new Runnable() {
        @Override
        public void run() {
            playedSeconds++;
            handler.postDelayed(this, 1000);
        }
    };
    /**
     * The post whose audio was last handed to playAudio; clickedDynamic is the post most recently
     * tapped, and onPlayStop compares the two to decide whether to start the tapped one.
     */
    private Dynamic playingDynamic;
    private Dynamic clickedDynamic;

    private View.OnClickListener praiseClickListener;
    private View.OnClickListener avatarClickListener;
    /**
     * Shares the my_dynamic_activity_image tag key with the praise container; the tag holds the
     * list position, which getDynamicAt turns into a list index.
     */
    View.OnClickListener commentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int pos = (int) v.getTag(R.id.my_dynamic_activity_image);
            Dynamic dynamic = getDynamicAt(pos);
            if (dynamic == null) {
                return;
            }
            clickSeeMoreComments(dynamic);
            UpLoadLogManager.upload(pageSource + "-3104");
        }
    };
    private View.OnClickListener voiceClickListener;

    public MyDynamicActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dynamic);
        AppLogUtil.i("MyDynamicActivity", "onCreate");

        // initViews must run first because it reads the type extra and finds the views that
        // prepareSlideAnimation and initData use. initData then creates dynamicManager and the
        // adapter that initDataByType fills from the cache.
        initViews();
        setNoTitle();
        prepareSlideAnimation(unreadContainer);
        initData();
        initClickListeners();


        // Outside topic mode the page listens for notice broadcasts and shows the unread banner;
        // topic mode needs the guide animations that showGuideIfNeeded plays instead.
        if (!isFromTopic) {
            registerNoticeReceiver();
            refreshUnreadInfo();
        }

        if (isFromTopic) {
            initAnimations();
        }

        // Cached rows are shown immediately and the server page replaces them later. Without a
        // connection, topic mode shows the no-data view and hides the right title button, while
        // other modes keep whatever the cache gave.
        initDataByType();
        if (!ContextUtil.checkNetworkConnection(true)) {
            if (isFromTopic) {
                noDataView.setVisibility(View.VISIBLE);
                hideRightTitleFunction();
            }

        } else {
            // Counted as a refresh for logging and run silently, so the friend and topic loaders
            // skip the playPopo call on this first load.
            loadDynamics(true, true);
        }

        UpLoadLogManager.upload(pageSource + "-9999");

        // Any clip still playing from another screen is stopped so this page starts with no audio
        // running.
        if (MediaPlayerManager.getInstance().isPlaying()) {
            MediaPlayerManager.getInstance().stop();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLogUtil.i("MyDynamicActivity", "onResume");

        RecordAgent.onPageResume("MyDynamicActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLogUtil.i("MyDynamicActivity", "onPause");

        RecordAgent.onPagePause("MyDynamicActivity");

        // Audio does not keep playing while the page is paused. The row is reset to idle directly,
        // with the same steps onPlayStop runs, and the timer is cancelled.
        if (MediaPlayerManager.getInstance().isPlaying()) {
            MediaPlayerManager.getInstance().stop();
        }

        handler.removeCallbacks(playTimerRunnable);
        playedSeconds = 0;

        if (playingDynamic == null) {
            return;
        }

        playingDynamic.getAudio().setPlayStatus(0);
        refreshAdapter();
    }

    /**
     * Rows on screen are returned as the existing child views; off-screen positions get a freshly
     * built view from the adapter. Example: first visible position 5 with 4 children covers 5 to
     * 8, so position 7 maps to child index 2.
     */
    public View getViewByPosition(int pos, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    /**
     * Builds the listeners that getView attaches to every dynamic row. Each reads the row's list
     * position from a view tag, so one listener instance can serve all rows.
     */
    private void initClickListeners() {
        praiseClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag(R.id.my_dynamic_activity_image);
                // The row's ViewHolder is fetched only to run the praise animation on that row's
                // container.
                DynamicAdapter.ViewHolder holder = (DynamicAdapter.ViewHolder) getViewByPosition(pos, listView).getTag();

                Dynamic dynamic = getDynamicAt(pos);
                if (dynamic == null) {
                    return;
                }

                // Relation 2 shows the hint_in_my_black_list toast and relation 3 the
                // hint_in_target_black_list toast, and neither praises nor cancels.
                int relation = FriendManager.getInstance().getRelation(dynamic.getDynamicUserId());
                if (relation == 2) {
                    ToastUtils.showToast(getString(R.string.hint_in_my_black_list), Toast.LENGTH_SHORT);
                    return;
                } else if (relation == 3) {
                    ToastUtils.showToast(getString(R.string.hint_in_target_black_list), Toast.LENGTH_SHORT);
                    return;
                }

                // A post not yet praised (0) gets the animation, the praise request and a
                // statistics event. Otherwise the praise is cancelled. In both cases the local
                // flag and count change right after PraiseManager is called.
                if (dynamic.getIsPraise() == 0) {
                    ((PraiseContainerLayout) holder.praiseContainer).startAnim();
                    praise(dynamic);
                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10170004,
                            new String[]{"2"});

                } else {
                    cancelPraise2(dynamic);
                }
                UpLoadLogManager.upload(pageSource + "-3103");
            }
        };

        avatarClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag(R.id.tag_first);

                Dynamic dynamic = getDynamicAt(pos);
                if (dynamic == null) {
                    return;
                }

                int userId = dynamic.getDynamicUserId();
                // In the friends feed, topic pages open profile screens, while the plain friends
                // list opens this activity again for the tapped user: type 0 when it is the
                // signed-in user, type 1 otherwise. Modes 0 and 1 go straight to the own or friend
                // profile.
                if (type == 2) {
                    if (isFromTopic) {
                        if (userId == UserConfig2.getMyUserIdInt()) {
                            MyUserInfoActivity.skipTo(MyDynamicActivity.this, null);
                        } else {
                            FriendUserInfoActivity.skipTo(MyDynamicActivity.this, userId, null, ContextUtil.BLReportSource.BLReportSourcePersonalHomepageFromPersonalDynamicList.value());
                        }
                    } else {
                        if (userId == myUserId) {
                            MyDynamicActivity.skipTo(MyDynamicActivity.this, userId, 0);
                        } else {
                            MyDynamicActivity.skipTo(MyDynamicActivity.this, userId, 1);
                        }
                    }

                } else if (type == 0) {
                    MyUserInfoActivity.skipTo(MyDynamicActivity.this, null);
                } else if (type == 1) {
                    FriendUserInfoActivity.skipTo(MyDynamicActivity.this, userId, null, ContextUtil.BLReportSource.BLReportSourcePersonalHomepageFromPersonalDynamicList.value());
                }
                UpLoadLogManager.upload(pageSource + "-3105");
            }
        };
        voiceClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RateLimiter drops taps that follow too quickly, so a double tap cannot start and
                // stop the same clip at once.
                if (RateLimiter.getDefault().isQuick()) {
                    return;
                }
                int pos = (int) v.getTag(R.id.tag_voice);
                clickedDynamic = getDynamicAt(pos);
                if (clickedDynamic == null) {
                    return;
                }

                if (playingDynamic == null) {
                    playAudio(clickedDynamic);
                    return;
                }

                // The action depends on the current clip's status. At 1, while the URL is being
                // fetched, tapping the same post stops it and tapping another resets the first to
                // idle and starts the other. At 2, while playing, any tap stops the clip and
                // onPlayStop then starts a different tapped post. At 0 the tapped post simply
                // starts.
                if (playingDynamic.getAudio().getPlayStatus() == 1) {
                    if (playingDynamic.getDynamicId() == clickedDynamic.getDynamicId()) {
                        MediaPlayerManager.getInstance().stop();
                    } else {
                        playingDynamic.getAudio().setPlayStatus(0);
                        refreshAdapter();
                        playAudio(clickedDynamic);
                    }
                } else if (playingDynamic.getAudio().getPlayStatus() == 2) {
                    MediaPlayerManager.getInstance().stop();
                } else if (playingDynamic.getAudio().getPlayStatus() == 0) {
                    playAudio(clickedDynamic);
                }
            }
        };
    }

    /**
     * Marks the post as loading (status 1), which getView draws as a spinner. It then installs
     * playerListener and asks Bs2UploadManager for a download URL. Playback starts only when that
     * URL is non-empty; otherwise the status goes back to 0 and a toast is shown. The callback
     * reads the playingDynamic field when it runs, not the argument passed here.
     */
    private void playAudio(Dynamic dynamic) {
        this.playingDynamic = dynamic;

        if (playingDynamic.getAudio() != null) {
            playingDynamic.getAudio().setPlayStatus(1);
        }
        refreshAdapter();

        MediaPlayerManager.getInstance().setYMediaPlayerListener(playerListener);
        Bs2UploadManager.getInstance().getAudioDownloadUrl(playingDynamic.getAudio().getFileName(), playingDynamic.getAudio().getType(), new Bs2UploadManager.DownloadUrlCallback() {
            @Override
            public void onGetDownloadUrl(@Nullable String downloadUrl) {
                AppLogUtil.d("MyDynamicActivity", "getAudioDownloadUrl:" + downloadUrl);
                if (!StringUtils.isEmpty(downloadUrl)) {
                    MediaPlayerManager.getInstance().playUrl(downloadUrl);
                } else {
                    if (playingDynamic.getAudio() != null) {
                        playingDynamic.getAudio().setPlayStatus(0);
                    }

                    refreshAdapter();
                    showToast("获取播放地址失败！");
                }
            }
        });
    }

    /**
     * Modes 0 and 1 give every row the one shared dynamicUser. Mode 2 passes null because each
     * friend post carries its own user, which getDynamicUserAt reads.
     */
    private void refreshAdapter() {
        if (type == 1 || type == 0) {
            adapter.setData(dynamics, dynamicUser);

        } else if (type == 2) {
            adapter.setData(dynamics, null);
        }
    }

    /**
     * Turns a list position into an index in dynamics. In topic mode the header shifts every row
     * by one, so position 3 gives index 2. Positions past the end return null, and callers then do
     * nothing.
     */
    private Dynamic getDynamicAt(int pos) {
        int p = pos;
        if (isFromTopic) {
            // the topic header takes list position 0
            p = pos - 1;
        }

        if (dynamics != null && p < dynamics.size()) {
            return dynamics.get(p);
        }

        return null;
    }

    /**
     * Sends the cancel through PraiseManager, then drops the local flag to 0 and the count by one,
     * and redraws with the same per-mode user choice as refreshAdapter.
     */
    protected void cancelPraise2(Dynamic dynamic) {
        PraiseManager.getInstance().cancelPraise(new PraiseManager.MyDynamic(dynamic.getDynamicUserId(), dynamic.getDynamicId(), dynamic.getDynamicCreateOn()));
        dynamic.setIsPraise(0);
        dynamic.setTotalPraiseNum(dynamic.getTotalPraiseNum() - 1);

        if (type == 1 || type == 0) {
            adapter.setData(dynamics, dynamicUser);

        } else if (type == 2) {
            adapter.setData(dynamics, null);
        }
    }

    /**
     * Mirror of cancelPraise2: sends the praise, sets the flag to 1, raises the count by one and
     * redraws.
     */
    protected void praise(Dynamic dynamic) {
        PraiseManager.getInstance().praise(new PraiseManager.MyDynamic(dynamic.getDynamicUserId(), dynamic.getDynamicId(), dynamic.getDynamicCreateOn()));
        dynamic.setIsPraise(1);
        dynamic.setTotalPraiseNum(dynamic.getTotalPraiseNum() + 1);

        if (type == 1 || type == 0) {
            adapter.setData(dynamics, dynamicUser);

        } else if (type == 2) {
            adapter.setData(dynamics, null);
        }
    }

    /**
     * Every broadcast with this action re-reads the unread counts into the banner; the receiver is
     * kept in a field so onDestroy can unregister it.
     */
    private void registerNoticeReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zennorix.action.DYNAMIC_NOTICE");
        dynamicNoticeReceiver = new DynamicNoticeReceiver();
        registerReceiver(dynamicNoticeReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // The send observer and player listener are detached first so no later callback reaches
        // this finishing activity.
        DynamicSendRunnableObservers.removeObserver(dynamicChangeRunnable);
        MediaPlayerManager.getInstance().setYMediaPlayerListener(null);

        if (dynamicNoticeReceiver != null) {
            unregisterReceiver(dynamicNoticeReceiver);
            dynamicNoticeReceiver = null;

        }

        // Releases each collected image view's resources and drops the list.
        if (imageViews != null && imageViews.size() > 0) {
            for (ImageView piv : imageViews) {
                releaseImageViewResource(piv);
            }
            imageViews.clear();
            imageViews = null;
        }


        handler.removeCallbacks(playTimerRunnable);

        AppLogUtil.i("MyDynamicActivity", "onDestroy");
        // Restarts the stream that onPlayStart stops, in case the page closes while a clip is
        // playing.
        DynamicVoicePlayerManager.getInstance().startStream();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppLogUtil.i("MyDynamicActivity", "onBackPressed");

    }

    /**
     * Ends both the pull-to-refresh and load-more indicators; every response callback calls it
     * whether or not the request succeeded.
     */
    public void onLoad() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dynamic_unread_container:
                Intent intent = new Intent();
                // Picks the message tab from the counts. For example, 3 comments and 0 praises
                // gives 0, and 2 and 5 gives -1.
                if (commentCount > 0 && praiseCount > 0) {
                    unreadPosition = -1;

                } else if (commentCount > 0) {
                    unreadPosition = 0;

                } else if (praiseCount > 0) {
                    unreadPosition = 1;
                }
                intent.putExtra("message_is_from_dynamic", false).putExtra("message_position", unreadPosition).
                        putExtra("comment_count", commentCount).putExtra("praise_count", praiseCount);

                MyMessageActivity.skipTo(this, MyMessageActivity.class, intent);
                UpLoadLogManager.upload(pageSource + "-3114");
                RecordAgent.onRecordEvent("51-1300");
                break;

            // Tapping the guide opens the posting rules page and turns off this user's guide flag
            // so showGuideIfNeeded will not show it again.
            case R.id.dynamic_guide_user_post_rules:
                ContextUtil.setBooleanConfig("if_show_dynamic_guide" + UserConfig2.getMyUserId(), false);
                hideGuide();
                UpLoadLogManager.upload(pageSource + "-3129");
                SingleWebPageActivity.skipWithUrl(MyDynamicActivity.this, "https://pages.example/questionwhale/index.html", "");
                break;

            // Stores a per-user never-show flag, clears the per-user show flag and hides the
            // guide.
            case R.id.dynamic_never_show_guide:
                ContextUtil.setBooleanConfig("never_show_dynamic_guide" + UserConfig2.getMyUserId(), true);
                guideView.setVisibility(View.GONE);
                ContextUtil.setBooleanConfig("if_show_dynamic_guide" + UserConfig2.getMyUserId(), false);
                hideGuide();
                break;
        }
    }

    /**
     * Fills the list from the local cache before any server response and sets the page title for
     * the mode. Mode 1 takes its title from the cached user, so with no cached posts the title
     * waits for the first server page.
     */
    private void initDataByType() {
        switch (type) {
            case 0:
                // 我的动态
                lastTimestamp = 0L;
                setTitleFunctions();
                setTitle("我的动态");
                List<Dynamic> dynamicList = dynamicManager.getDynamicsByUserId(userId, lastTimestamp, pageSize, true);
                if (dynamicList != null && dynamicList.size() > 0) {
                    dynamicUser = dynamicManager.getDynamicUser(userId);
                    dynamics.addAll(dynamicList);
                    adapter.setData(dynamics, dynamicUser);

                }

                break;
            case 1:
                // 个人
                List<Dynamic> userDynamics = dynamicManager.getDynamicsByUserId(userId, lastTimestamp, pageSize, true);
                if (userDynamics != null && userDynamics.size() > 0) {
                    dynamicUser = dynamicManager.getDynamicUser(userId);
                    if (dynamicUser != null) {
                        String remarkName = dynamicUser.getRemarkName();
                        String nickName = dynamicUser.getNickname();
                        // The remark name wins when it is non-empty; otherwise the nickname is
                        // used.
                        String title = TextUtils.isEmpty(remarkName) ? nickName: remarkName;

                        setTitle(title);
                        dynamics.addAll(userDynamics);
                        adapter.setData(dynamics, dynamicUser);

                    }
                }
                break;
            case 2:
                // 朋友圈
                setTitleFunctions();
                // Topic pages show the topic title and load nothing from cache; the plain friends
                // feed shows its first 10 cached posts.
                if (isFromTopic) {
                    setTitle(topicTitle == null ? "" : topicTitle);
                } else {
                    setTitle("好友动态");
                    List<Dynamic> friendDynamics = dynamicManager.getMyFriendDynamics(0L, 10L, false);
                    if (friendDynamics != null && friendDynamics.size() > 0) {
                        dynamics.addAll(friendDynamics);
                        adapter.setData(dynamics, null);

                    }
                }
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppLogUtil.i("MyDynamicActivity", "onStop");

        // Read by the send observer and by the playPopo calls so neither acts while the page is
        // not visible.
        inBackground = true;
    }

    /**
     * Starts true so nothing treats the page as visible until onStart has run.
     */
    boolean inBackground = true;
    @Override
    protected void onStart() {
        super.onStart();
        inBackground = false;
        AppLogUtil.i("MyDynamicActivity", "onStart");

        if (!isFromTopic) {
            reloadDynamics();
        }
        if (isFirstLoad) {
            isFirstLoad = false;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Hides the banner when both counts are zero. Otherwise it shows the banner with its slide-in
     * (only if it was gone), loads the first unread avatar and shows the total, capped at 99+. For
     * example, 80 comments plus 30 praises shows the 99+ text.
     */
    private void refreshUnreadInfo() {

        String[] unreadInfo = dynamicManager.getMyUnreadDynamicInfo();
        commentCount = dynamicManager.getCommentCount();
        praiseCount = dynamicManager.getPraiseCount();

        if (commentCount == 0 && praiseCount == 0) {
            if (unreadContainer.getVisibility() == View.VISIBLE) {
                unreadContainer.clearAnimation();
                unreadContainer.setVisibility(View.GONE);
            }

        } else {
            // With no unread info the banner is left exactly as it was, even when the counts are
            // non-zero.
            if (unreadInfo != null) {
                if (unreadContainer.getVisibility() == View.GONE) {
                    unreadContainer.setVisibility(View.VISIBLE);
                    startViewAnimation(unreadContainer);
                }

                ImageLoader2.load_base(MyDynamicActivity.this, unreadInfo[0], unreadAvatar, true, 0, 0, R.drawable.default_head, true, null);
                if ((commentCount + praiseCount) > 99) {
                    unreadCountText.setText("99+条新消息");
                } else if ((commentCount + praiseCount) > 0) {
                    unreadCountText.setText((commentCount + praiseCount) + "条新消息");
                } else {
                    unreadContainer.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Re-reads the cache while keeping the same list instance (clear then addAll), so the
     * adapter's reference stays valid. The friends feed reads 20 posts on first load or when fewer
     * than 20 are listed, and otherwise as many as are listed, e.g. 35 for 35 rows. Modes 0 and 1
     * read one more than the current size, e.g. 21 for 20.
     */
    private void reloadDynamics() {
        if (type == 2) {
            // 朋友圈
            long count = 20L;
            if (isFirstLoad || dynamics == null || dynamics.size() < 20) {

            } else {
                count = dynamics.size();
            }
            List<Dynamic> friendDynamics = dynamicManager.getMyFriendDynamics(0L, count, false);
            dynamics.clear();
            dynamics.addAll(friendDynamics);
            adapter.setData(dynamics, null);

        } else if (type == 1 || type == 0) {
            List<Dynamic> list = dynamicManager.getDynamicsByUserId(userId, 0, dynamics.size() + 1, true);
            if (list != null) {
                dynamics.clear();
                dynamics.addAll(list);
                dynamicUser = dynamicManager.getDynamicUser(userId);
                adapter.setData(dynamics, dynamicUser);
            }

        }
    }

    private void initViews() {
        intent = getIntent();
        type = intent.getIntExtra("type", 0);
        guideView = findViewById(R.id.dynamic_guide_user_post_rules);
        guideView.setOnClickListener(this);
        neverShowGuideButton = (Button) findViewById(R.id.dynamic_never_show_guide);
        neverShowGuideButton.setOnClickListener(this);
        noDataView = findViewById(R.id.dynamic_no_data_main);
        noDataTitleView = (TextView) findViewById(R.id.dynamic_no_data_title);
        noDataHintView = (TextView) findViewById(R.id.dynamic_no_data_hint);
        unreadContainer = (RelativeLayout) findViewById(R.id.dynamic_unread_container);
        unreadContainer.setOnClickListener(this);
        unreadAvatar = (RoundedImageView) findViewById(R.id.dynamic_unread_avatar);
        emptyImageView = findViewById(R.id.iv_no_dynamic);
        unreadCountText = (TextView) findViewById(R.id.dynamic_unread_num);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        listView = (ListView) findViewById(R.id.listView1);

        // Pull-to-refresh is enabled only for the friends and topic feed; the layout's own
        // load-more stays off in all modes because paging runs through the adapter's footer row.
        if (type == 2) {
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setEnableRefresh(true);
        } else {
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setEnableRefresh(false);
        }
        listView.setDivider(getResources().getDrawable(R.color.alpha));

        listView.setDividerHeight(0);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull resets paging: the next request asks for the first page and the topic
                // cursor goes back to 0. It is not silent, so friend and topic loads may call
                // playPopo.
                isFirstPage = true;
                lastTopicTimestamp = 0;
                loadDynamics(true, false);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The raw list position is passed on, and openDynamicDetail re-checks bounds,
                // including the topic header offset.
                if (dynamics != null && position <= dynamics.size() && position >= 0) {
                    openDynamicDetail(position);
                }
            }
        });
    }

    /**
     * In topic mode position 0 is the header and position n is index n-1, so position 1 opens the
     * first post. The footer position fails the bounds check in both modes and opens nothing.
     */
    private void openDynamicDetail(int position) {
        if (isFromTopic) {
            if (dynamics.size() <= 0 || position - 1 >= dynamics.size() || position == 0) {
                return;
            }
            Dynamic dynamic = dynamics.get(position - 1);
            DynamicDetailActivity.skipWithDynamic(MyDynamicActivity.this, false, dynamic, dynamic.getDynamicUser());
            UpLoadLogManager.upload(pageSource + "-3113");

        } else {
            if (dynamics.size() <= 0 || position >= dynamics.size()) {
                return;
            }
            Dynamic dynamic = dynamics.get(position);
            DynamicDetailActivity.skipWithDynamic(MyDynamicActivity.this, false, dynamic, dynamic.getDynamicUser());
            UpLoadLogManager.upload(pageSource + "-3113");
        }
    }

    private void initData() {
        imageViews = new ArrayList<>();
        // Writes the key back as true when its stored value, defaulting to true, is true, so an
        // unset key becomes explicitly set.
        if (ContextUtil.getBooleanConfig(guideShownKey, true)) {
            ContextUtil.setBooleanConfig(guideShownKey, true);
        }

        // Runs when a post's send state changes. Outside topic mode it re-reads the cache. In
        // topic mode it acts only when the page is visible and onActivityResult has set
        // refreshPending; it then swaps row 0 for the newest cached friend post, which replaces
        // the copy inserted after publishing.
        dynamicChangeRunnable = new Runnable() {
            @Override
            public void run() {
                if (isFromTopic) {
                    if (!inBackground && refreshPending) {
                        refreshPending = false;
                        List<Dynamic> dynamicList = dynamicManager.getMyFriendDynamics(0L, 1L, false);
                        if (dynamics.size() > 0) {
                            dynamics.remove(0);
                        }

                        dynamics.add(0, dynamicList.get(0));
                        adapter.notifyDataSetChanged();
                    }

                } else {
                    reloadDynamics();
                }
            }
        };

        DynamicSendRunnableObservers.addObserver(dynamicChangeRunnable);
        dynamicManager = DynamicManager.getInstance();
        myUserId = UserConfig2.getMyUserIdInt();
        userId = intent.getIntExtra("uid", myUserId);

        topicTitle = intent.getStringExtra("title");
        topicId = intent.getStringExtra("topic_id");

        // A true "from" extra turns on topic mode: the header row, a one-position offset in every
        // row lookup, and the topic loader.
        isFromTopic = intent.getBooleanExtra("from", false);
        if (isFromTopic) {
            pageSource = "57";
        } else {
            if (userId == myUserId) {
                pageSource = "51";

            } else {
                pageSource = "52";
            }
        }

        // Arriving from the task centre opens the publish screen straight away, on top of this
        // page.
        isFromTaskCenter = intent.getBooleanExtra("isFromTaskCenter", false);
        if (isFromTaskCenter) {
            PublishActivity.skipTo(this, PublishActivity.class, new Intent());
        }

        dynamics = new ArrayList<>();
        if (dynamics != null) {
            // The adapter starts with the empty list and an empty user, so outside topic mode it
            // shows the empty image until cache or server data arrives.
            DynamicUser dynamicUser = new DynamicUser();
            adapter = new DynamicAdapter(MyDynamicActivity.this, type, hasMoreData, emptyImageView);
            adapter.setData(dynamics, dynamicUser);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onBackPressed(View v) {
        // Logs the back action before delegating to the base class's handling of this view-based
        // back call.
        UpLoadLogManager.upload(pageSource + "-3112");
        super.onBackPressed(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 3:
                // Request code 3 is the one goPublishWithPath uses. In topic mode the newest
                // cached friend post is put at the top, and refreshPending lets the send observer
                // replace that copy later.
                if (isFromTopic) {
                    refreshPending = true;
                    List<Dynamic> dynamicList = dynamicManager.getMyFriendDynamics(0L, 1L, false);
                    dynamics.add(0, dynamicList.get(0));
                    adapter.notifyDataSetChanged();
                }

                isFirstPage = true;
                // Paging restarts from the first page, and the scroll to the top is posted so it
                // runs after the list has laid out the changed data.
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.setSelection(0);
                    }
                });
                break;
            case 0:
                // Code 0 uses photoPath, which is saved and restored across activity recreation.
                // If the file is missing, a save-failure toast is shown instead of opening the
                // editor.
                if (photoPath != null) {
                    File file = new File(photoPath);
                    if (file.exists()) {
                        if (isFromTopic) {
                            goPublishWithPath(photoPath, topicTitle);
                        } else {
                            goPublishWithPath(photoPath, null);
                        }
                    } else {
                        showToast("保存图片失败");
                    }
                }
                break;
            case 1:
                // Code 1 takes the image path from the result's "path" extra. Both image codes
                // open the editor with the topic title in topic mode and with none otherwise.
                if (isFromTopic) {
                    goPublishWithPath(data.getStringExtra("path"), topicTitle);
                } else {
                    goPublishWithPath(data.getStringExtra("path"), null);
                }

                break;
        }
    }

    /**
     * Opens the post editor with request code 3, which onActivityResult handles when the editor
     * returns OK.
     */
    private void goPublishWithPath(String path, String topic) {
        AddDynamicActivity.skipToForResult(MyDynamicActivity.this, path, 3, pageSource, topic);
    }

    /**
     * Entry point from any Context. Relation 2 or 3 shows the matching hint toast and opens
     * nothing; otherwise the activity starts with the "uid" and "type" extras.
     */
    public static void skipTo(Context context, int uid, int type) {
        FriendManager friendManager = FriendManager.getInstance();
        int relation = friendManager.getRelation(uid);

        if (relation == 2) {
            Toast.makeText(context,
                    context.getString(R.string.hint_in_my_black_list),
                    Toast.LENGTH_SHORT).show();
            return;
        } else if (relation == 3) {
            Toast.makeText(context,
                    context.getString(R.string.hint_in_target_black_list),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(context, MyDynamicActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Same relation check as the Context version, but the start goes through the base activity's
     * skipTo helper.
     */
    public static void skipTo(Activity activity, int uid, int type) {
        FriendManager friendManager = FriendManager.getInstance();
        int relation = friendManager.getRelation(uid);

        if (relation == 2) {
            Toast.makeText(activity,
                    activity.getString(R.string.hint_in_my_black_list),
                    Toast.LENGTH_SHORT).show();
            return;
        } else if (relation == 3) {
            Toast.makeText(activity,
                    activity.getString(R.string.hint_in_target_black_list),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        skipTo(activity, MyDynamicActivity.class, new Intent().putExtra("uid", uid).putExtra("type", type));
    }

    /**
     * Topic entry: passes no uid, so userId falls back to the signed-in user, and no relation
     * check is made.
     */
    public static void skipTo(Activity activity, int type, boolean isFromTopic, String topic, String topicId) {
        skipTo(activity, MyDynamicActivity.class, new Intent().putExtra("from", isFromTopic).putExtra("type", type).putExtra("title", topic)
                .putExtra("topic_id", topicId));
    }

    /**
     * Chooses the loader by mode: topic and friend feeds both belong to mode 2, and modes 0 and 1
     * share one loader. The log code records whether this was a refresh or a next-page load.
     */
    private void loadDynamics(final boolean isForRefresh, final boolean silent) {
        requestLoading = true;

        if (type == 2) {
            if (isFromTopic) {
                loadTopicDynamics(silent, "queryDynamicListByTopic.html");
            } else {
                loadFriendDynamics(silent, "queryFriendDynamicList.html");
            }
        } else {
            loadMyDynamics(silent);
        }

        UpLoadLogManager.upload(pageSource + (isForRefresh ? "-3106" : "-3107"));
    }

    /**
     * Pages a single user's posts. The first page sends timestamp 0, and later pages send the
     * createOn of the last listed post as the cursor. That argument is evaluated when the request
     * is built, not when the response arrives.
     */
    private void loadMyDynamics(final boolean silent) {
        findViewById(R.id.fl_dynamic_loading).setVisibility(View.VISIBLE);
        post(ContextUtil.makeUrlAfterLogin("queryDynamicListByUser.html"), null, true, true, new NetCallback() {
            @Override
            public boolean onSuccess(JSONObject results) {
                findViewById(R.id.fl_dynamic_loading).setVisibility(View.GONE);
                requestLoading = false;
                onLoad();

                JSONArray jsonArray = results.getJSONArray("DynamicList");

                JSONObject userObject = results.getJSONObject("DynamicUser");
                // The user object from the response replaces dynamicUser, and every row in modes 0
                // and 1 then shows this user.
                dynamicUser = JSON.parseObject(userObject.toString(), DynamicUser.class);

                List<Dynamic> dynamics = new ArrayList<>();
                List<Dynamic> items;

                if (jsonArray != null && jsonArray.size() > 0) {
                    items = JSON.parseArray(jsonArray.toString(),
                            Dynamic.class);
                    // Because && binds tighter than ||, a post is removed when its first image's
                    // small URL does not start with http, or when its text contains "null",
                    // whether or not it has images.
                    for (Iterator<Dynamic> it = items.iterator(); it.hasNext(); ) {
                        Dynamic dynamic = it.next();
                        if (dynamic.getImgList().size() > 0 && !dynamic.getImgList().get(0).getSmallUrl().startsWith("http")
                                || dynamic.getContent().contains("null")) {
                            it.remove();
                        }
                    }
                    dynamics.addAll(items);

                }

                // Only the first page of another user's posts (mode 1) updates the title,
                // preferring the remark name.
                if (isFirstPage && type == 1 && dynamicUser != null) {
                    String remarkName = dynamicUser.getRemarkName();
                    String nickName = dynamicUser.getNickname();
                    String title = TextUtils.isEmpty(remarkName) ? nickName : remarkName;

                    setTitle(title);
                }

                if (dynamics.size() > 0) {
                    // A first page replaces the server-backed rows (mergeDynamics keeps local
                    // unsent posts in front) and overwrites the cache. Later pages are appended
                    // and added to the cache.
                    if (isFirstPage) {
                        isFirstPage = false;
                        MyDynamicActivity.this.dynamics = mergeDynamics(MyDynamicActivity.this.dynamics, dynamics);
                        dynamicManager.setDynamicsByUserId(dynamics, dynamicUser);
                    } else {
                        MyDynamicActivity.this.dynamics.addAll(dynamics);
                        dynamicManager.saveMoreDynamicByUserId(dynamics, dynamicUser);
                    }
                    hasMoreData = true;
                    adapter.setHasMoreData(hasMoreData);
                    adapter.setData(MyDynamicActivity.this.dynamics, dynamicUser);
                } else {
                    // An empty first page still merges, so the list is left with only local unsent
                    // posts; any empty page marks the footer as finished.
                    if (isFirstPage) {
                        isFirstPage = false;
                        dynamicManager.setDynamicsByUserId(dynamics, dynamicUser);
                        MyDynamicActivity.this.dynamics = mergeDynamics(MyDynamicActivity.this.dynamics, dynamics);
                    }

                    hasMoreData = false;
                    adapter.setHasMoreData(hasMoreData);
                    adapter.setMoreDataOver();
                    adapter.setData(MyDynamicActivity.this.dynamics, dynamicUser);

                }
                return true;
            }

            @Override
            public boolean onFail(JSONObject results) {
                findViewById(R.id.fl_dynamic_loading).setVisibility(View.GONE);
                onLoad();
                requestLoading = false;
                if (!DisplayUtil.checkNet()) {
                    showToast("当前网络不可用，请检查网络");
                }

                // A failure leaves paging open and resets the footer to state 0, so its tap
                // handler can start another request.
                hasMoreData = true;
                adapter.setHasMoreData(hasMoreData);
                adapter.setMoreDataReset();
                return true;
            }
        }, "targetUserId", userId,
                "timestamp", isFirstPage ? 0L : dynamics.get(dynamics.size() - 1).getDynamicCreateOn());
    }

    /**
     * Pages the friends feed with the same last-item timestamp cursor as loadMyDynamics, but sends
     * no user id.
     */
    private void loadFriendDynamics(final boolean silent, String url) {
        findViewById(R.id.fl_dynamic_loading).setVisibility(View.VISIBLE);
        post(ContextUtil.makeUrlAfterLogin(url), null, true, true, new NetCallback() {
            @Override
            public boolean onSuccess(JSONObject results) {
                findViewById(R.id.fl_dynamic_loading).setVisibility(View.GONE);

                // A successful response hides any no-data view left by an earlier failure.
                if (noDataView.getVisibility() == View.VISIBLE) {
                    noDataView.setVisibility(View.GONE);
                }

                requestLoading = false;
                // The playPopo call is made only for a non-silent first page while the page is
                // visible, so paging further down never triggers it.
                if (!silent) {
                    if (isFirstPage) {
                        if (!inBackground) {
                            CallApi.getInstance().playPopo();
                        }

                    }
                }


                onLoad();
                JSONArray jsonArray = results.getJSONArray("DynamicList");

                List<Dynamic> dynamics = new ArrayList<>();
                List<Dynamic> items;

                if (jsonArray != null && jsonArray.size() > 0) {
                    items = JSON.parseArray(jsonArray.toString(),
                            Dynamic.class);

                    for (Iterator<Dynamic> it = items.iterator(); it.hasNext(); ) {
                        Dynamic dynamic = it.next();
                        if (dynamic.getImgList().size() > 0 && !dynamic.getImgList().get(0).getSmallUrl().startsWith("http")
                                || dynamic.getContent().contains("null")) {
                            it.remove();
                        }
                    }

                    dynamics.addAll(items);
                }

                if (dynamics.size() > 0) {
                    if (isFirstPage) {
                        MyDynamicActivity.this.dynamics = mergeDynamics(MyDynamicActivity.this.dynamics, dynamics);
                        // The cache write for a first page runs on TaskExecutor. It captures this
                        // response's local page list, not the activity's list, which mergeDynamics
                        // has already replaced. Later pages are saved on the calling thread.
                        TaskExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                dynamicManager.setMyFriendDynamics(dynamics, false);
                            }
                        });

                        isFirstPage = false;
                    } else {
                        MyDynamicActivity.this.dynamics.addAll(dynamics);
                        dynamicManager.saveMoreMyFriendDynamic(dynamics, false);
                    }

                    hasMoreData = true;
                    adapter.setHasMoreData(hasMoreData);
                    adapter.setData(MyDynamicActivity.this.dynamics, null);
                } else {
                    if (isFirstPage) {
                        isFirstPage = false;
                        MyDynamicActivity.this.dynamics = mergeDynamics(MyDynamicActivity.this.dynamics, dynamics);
                        TaskExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                dynamicManager.setMyFriendDynamics(dynamics, false);
                            }
                        });
                    }

                    hasMoreData = false;
                    adapter.setHasMoreData(hasMoreData);
                    adapter.setMoreDataOver();
                    adapter.setData(MyDynamicActivity.this.dynamics, null);
                }

                return true;
            }

            @Override
            public boolean onFail(JSONObject results) {
                findViewById(R.id.fl_dynamic_loading).setVisibility(View.GONE);
                if (!DisplayUtil.checkNet()) {
                    showToast("当前网络不可用，请检查网络");
                }
                requestLoading = false;
                onLoad();
                hasMoreData = true;
                adapter.setHasMoreData(true);
                adapter.setMoreDataReset();
                // Returns false only when the failure carried no response body.
                return results != null;
            }
        }, "timestamp", isFirstPage ? 0L : dynamics.get(dynamics.size() - 1).getDynamicCreateOn());
    }

    /**
     * Pages a topic feed. The cursor here is lastTopicTimestamp as returned by the server, not a
     * post's createOn, and the server's exhausted flag decides whether more pages exist. The
     * request sends the user id, topic id, topic title and that cursor.
     */
    private void loadTopicDynamics(final boolean silent, String url) {
        findViewById(R.id.fl_dynamic_loading).setVisibility(View.VISIBLE);
        //话题接口的lastTimestamp含义和其他的不一样
        post(ContextUtil.makeUrlAfterLogin(url), null, true, true, new NetCallback() {
            @Override
            public boolean onSuccess(JSONObject results) {
                findViewById(R.id.fl_dynamic_loading).setVisibility(View.GONE);
                if (noDataView.getVisibility() == View.VISIBLE) {
                    noDataView.setVisibility(View.GONE);

                }

                // Keys missing from the response leave the previous values in place; the same
                // pattern is used for lastTimestamp and exhausted.
                if (results.getInteger("showEnterTopicHint") != null) {
                    showEnterTopicHint = results.getIntValue("showEnterTopicHint");
                }

                showGuideIfNeeded();
                // Topic info is applied before the rows, so a server-side topic name updates the
                // title and the header data first.
                applyTopicInfo(results.getJSONObject("dynamicTopic"));
                requestLoading = false;
                if (!silent) {
                    if (isFirstPage) {
                        if (!inBackground) {
                            CallApi.getInstance().playPopo();
                        }

                    }
                }


                onLoad();

                JSONArray jsonArray = results.getJSONArray("DynamicList");
                if (results.getLong("lastTimestamp") != null) {
                    lastTopicTimestamp = results.getLongValue("lastTimestamp");
                }

                if (results.getInteger("exhausted") != null) {
                    topicExhausted = results.getInteger("exhausted");
                }

                // exhausted 0 keeps paging open; any other value ends it and marks the footer
                // finished.
                if (topicExhausted == 0) {
                    hasMoreData = true;
                } else {
                    hasMoreData = false;
                    adapter.setMoreDataOver();
                }

                adapter.setHasMoreData(hasMoreData);

                List<Dynamic> dynamics = new ArrayList<>();
                List<Dynamic> items;

                if (jsonArray != null && jsonArray.size() > 0) {
                    items = JSON.parseArray(jsonArray.toString(),
                            Dynamic.class);

                    for (Iterator<Dynamic> it = items.iterator(); it.hasNext(); ) {
                        Dynamic dynamic = it.next();
                        if (dynamic.getImgList().size() > 0 && !dynamic.getImgList().get(0).getSmallUrl().startsWith("http")
                                || dynamic.getContent().contains("null")) {
                            it.remove();
                        }
                    }

                    dynamics.addAll(items);
                }

                if (dynamics.size() > 0) {
                    // filterDuplicates drops non-selected posts already seen as selected on an
                    // earlier page, so a post appears only once across pages.
                    List<Dynamic> dynamicList = filterDuplicates(dynamics);
                    if (isFirstPage) {
                        // In topic mode mergeDynamics keeps no local items, so a first page fully
                        // replaces the list.
                        MyDynamicActivity.this.dynamics = mergeDynamics(MyDynamicActivity.this.dynamics, dynamicList);
                        isFirstPage = false;
                    } else {
                        MyDynamicActivity.this.dynamics.addAll(dynamicList);
                    }
                    adapter.setData(MyDynamicActivity.this.dynamics, null);
                } else {
                    if (isFirstPage) {
                        isFirstPage = false;
                        MyDynamicActivity.this.dynamics = mergeDynamics(MyDynamicActivity.this.dynamics, dynamics);

                    }

                    // An empty page marks the footer finished even when the exhausted flag said
                    // more data exists.
                    adapter.setMoreDataOver();
                    adapter.setData(MyDynamicActivity.this.dynamics, null);
                }

                return true;
            }

            // Shows the guide only when the server hint is 1 and this user's show flag is true. It
            // slides down over 300 ms and hideGuideRunnable hides it after 5000 ms.
            private void showGuideIfNeeded() {
                if (showEnterTopicHint == 1) {
                    boolean ifShowGuide = ContextUtil.getBooleanConfig("if_show_dynamic_guide" + UserConfig2.getMyUserId(), false);
                    if (ifShowGuide) {
                        guideView.setVisibility(View.VISIBLE);
                        guideView.startAnimation(guideShowAnimation);
                        guideView.postDelayed(hideGuideRunnable, 5000);
                    }

                }
            }

            // Copies the topic fields into recommendTopic for the header row. The topic content
            // also overwrites topicTitle, which is the title shown, the value sent on the next
            // request, and what skipToTopicDynamicActivity compares against.
            private void applyTopicInfo(JSONObject jsonObject) {
                if (jsonObject != null) {
                    recommendTopic = new RecommendTopicList.RecommendTopic();
                    recommendTopic.setIntroductionUrl(jsonObject.getString("introductionUrl"));
                    recommendTopic.setDynamicTopicId(jsonObject.getString("dynamicTopicId"));
                    recommendTopic.setDynamicTopicContent(jsonObject.getString("dynamicTopicContent"));
                    recommendTopic.setDynamicTopicCreateOn(jsonObject.getLongValue("dynamicTopicCreateOn"));
                    recommendTopic.setIntroduction(jsonObject.getString("introduction"));

                    topicTitle = recommendTopic.getDynamicTopicContent();
                    setTitle(topicTitle);
                }
            }

            @Override
            public boolean onFail(JSONObject results) {
                findViewById(R.id.fl_dynamic_loading).setVisibility(View.GONE);
                // Err-626 and Err-627 replace the feed with the no-data view, with a closed-topic
                // or deleted-topic message, and hide the right title button. Other coded failures
                // end paging (hasMoreData false).
                if (results != null) {
                    String code = results.getString("result");
                    if ("Err-626".equals(code)) {
                        noDataView.setVisibility(View.VISIBLE);
                        noDataTitleView.setText("暂无内容");
                        noDataHintView.setText("官方暂未开放此话题");
                        hideRightTitleFunction();

                    } else if ("Err-627".equals(code)) {
                        noDataView.setVisibility(View.VISIBLE);
                        noDataTitleView.setText("暂无内容");
                        noDataHintView.setText("该话题已被删除");
                        hideRightTitleFunction();

                    } else {
                        if (!DisplayUtil.checkNet()) {
                            showToast("当前网络不可用，请检查网络");

                        }

                        requestLoading = false;

                        hasMoreData = false;
                        adapter.setHasMoreData(hasMoreData);
                        adapter.setMoreDataReset();
                    }

                    onLoad();
                    return true;
                }
                // A failure without a response body keeps paging open and resets the footer so it
                // can be tapped again.
                if (!DisplayUtil.checkNet()) {
                    showToast("当前网络不可用，请检查网络");
                }
                requestLoading = false;

                hasMoreData = true;
                adapter.setHasMoreData(hasMoreData);
                adapter.setMoreDataReset();
                onLoad();
                return false;
            }
        }, "userId", UserConfig2.getMyUserId(), "dynamicTopicId", topicId, "dynamicTopicContent", topicTitle, "timestamp", lastTopicTimestamp);
    }

    /**
     * Lays out up to three kinds of rows: a topic header at position 0 (topic mode only), one row
     * per post, and a load-more footer as the last row. It reads the activity's isFromTopic,
     * recommendTopic, playedSeconds and listeners directly.
     */
    public class DynamicAdapter extends BaseAdapter {
        private List<Dynamic> dynamics;
        private DynamicUser dynamicUser = new DynamicUser();
        private boolean hasMoreData = true;
        private View moreFooterView;
        private TextView moreHintText;
        /**
         * Footer state: 0 idle (tap to load), 1 loading, 2 no more data, as set by the three
         * setMoreData methods.
         */
        int moreState = 0;
        private Activity activity;
        private int type;
        private RoundedImageView topicImage;
        private TextView topicContent;
        private View emptyView;

        public DynamicAdapter(Activity activity, int type, boolean loadFirstData, View view) {
            this.activity = activity;
            this.type = type;
            this.emptyView = view;
        }

        public void setHasMoreData(boolean hasMoreData) {
            this.hasMoreData = hasMoreData;
        }

        /**
         * Example: a topic feed with 5 posts has 7 rows (header, 5 posts, footer). An empty topic
         * feed still shows its header (1 row). An empty list in other modes has 0 rows, so no
         * footer and no automatic paging.
         */
        @Override
        public int getCount() {
            if (dynamics.size() == 0) {
                if (isFromTopic) {
                    return 1;
                } else {
                    return 0;
                }
            } else {
                if (isFromTopic) {
                    return dynamics.size() + 2;
                } else {
                    return dynamics.size() + 1;
                }
            }
        }

        /**
         * Post rows return their Dynamic, while header and footer rows return the Integer
         * position, so callers must check the type or only ask for post rows before casting.
         */
        @Override
        public Object getItem(int position) {
            if (isFromTopic) {
                if (position > 0 && position < getCount() - 1) {
                    return dynamics.get(position - 1);
                } else {
                    return position;
                }

            } else {
                if (position < dynamics.size()) {
                    return dynamics.get(position);

                } else {
                    return position;
                }
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Three view types (0 header, 1 footer, 2 post) keep the ListView from handing a footer or
         * header view back as a post row's convertView.
         */
        @Override
        public int getViewTypeCount() {
            return 3;
        }

        /**
         * Outside topic mode, with 5 posts, positions 0 to 4 are post rows (2) and position 5 is
         * the footer (1).
         */
        @Override
        public int getItemViewType(int position) {
            if (isFromTopic) {
                if (position == 0) {
                    return 0;
                } else if (position == getCount() - 1) {
                    return 1;
                } else {
                    return 2;
                }

            } else {
                if (position < dynamics.size()) {
                    return 2;
                } else {
                    return 1;
                }

            }
        }

        public List<Dynamic> getData() {
            return dynamics;
        }

        /**
         * Keeps the caller's list by reference, so the activity and adapter share one list, and
         * in-place changes show after notifyDataSetChanged. The empty image is shown only outside
         * topic mode, where the header row covers the empty case.
         */
        public void setData(List<Dynamic> dynamics, DynamicUser user) {
            this.dynamics = dynamics;
            this.dynamicUser = user;
            if (dynamics.size() == 0) {
                if (!isFromTopic) {
                    emptyView.setVisibility(View.VISIBLE);
                }

            } else {
                emptyView.setVisibility(View.GONE);
            }

            notifyDataSetChanged();
        }

        /**
         * Takes an index into the list, not a list position, so topic-mode callers subtract the
         * header offset first. Out-of-range indexes are ignored.
         */
        public void removeData(int position) {
            if (position < 0 || position >= dynamics.size()) {
                return;
            }

            dynamics.remove(position);
            if (dynamics.size() == 0) {
                if (!isFromTopic) {
                    emptyView.setVisibility(View.VISIBLE);
                }

            } else {
                emptyView.setVisibility(View.GONE);
            }

            notifyDataSetChanged();
        }

        /**
         * Takes a list position. Mode 2 returns the post's own user, shifting by one for the topic
         * header; modes 0 and 1 return the shared user set through setData.
         */
        private DynamicUser getDynamicUserAt(int pos) {

            return type == 2 ? (isFromTopic ? dynamics.get(pos - 1).getDynamicUser() : dynamics.get(pos).getDynamicUser()) : dynamicUser;
        }

        public int getMoreState() {
            return moreState;
        }

        /**
         * The footer views only exist once a footer row has been bound, so each setter updates
         * moreState even when it cannot touch the views yet.
         */
        public void setMoreDataLoading() {
            moreState = 1;
            if (moreFooterView != null) {
                moreFooterView.setVisibility(View.VISIBLE);
                moreHintText.setText("正在加载更多...");
            }

        }

        public void setMoreDataReset() {
            moreState = 0;
            if (moreFooterView != null) {
                moreFooterView.setVisibility(View.GONE);
                moreHintText.setText("点击加载更多");
            }

        }

        public void setMoreDataOver() {
            moreState = 2;
            if (moreFooterView != null) {
                moreFooterView.setVisibility(View.GONE);
                moreHintText.setText("没有更多数据了");
            }

        }

        /**
         * Selected posts (any value other than 0) show the highlight icon in place of the time
         * text.
         */
        private void bindSelection(Dynamic dynamic, ViewHolder viewHolder) {
            if (dynamic == null || viewHolder == null) {
                return;
            }

            if (dynamic.getIsSelected() == 0) {
                viewHolder.niceIcon.setVisibility(View.GONE);
                viewHolder.timeText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.niceIcon.setVisibility(View.VISIBLE);
                viewHolder.timeText.setVisibility(View.GONE);
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            if (type == 1) {
                // The footer is inflated fresh on every bind, and its views are captured again, so
                // the setMoreData methods act on the newest footer.
                convertView = View.inflate(activity, R.layout.pull_to_load_footer, null);
                moreFooterView = convertView.findViewById(R.id.pull_to_load_footer_progressbar);
                moreHintText = (TextView) convertView.findViewById(R.id.pull_to_load_footer_hint_textview);
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (moreState == 0) {
                            setMoreDataLoading();
                            loadDynamics(false, false);
                        }
                    }
                });

                // Binding the footer is the scroll trigger: while more data exists and no request
                // is running, the state goes back to 0 and the next page is requested. A request
                // already running leaves the footer showing loading.
                if (hasMoreData) {
                    setMoreDataLoading();
                    if (!requestLoading) {
                        moreState = 0;
                        loadDynamics(false, false);

                    }

                } else {
                    // With no more data the footer just reflects moreState; it never starts a
                    // request here.
                    if (moreState == 0) {
                        moreFooterView.setVisibility(View.GONE);
                        moreHintText.setText("点击加载更多");
                    } else if (moreState == 1) {
                        moreFooterView.setVisibility(View.VISIBLE);
                        moreHintText.setText("正在加载更多...");
                    } else if (moreState == 2) {
                        moreFooterView.setVisibility(View.GONE);
                        moreHintText.setText("没有更多数据了");
                    }
                }

                return convertView;

            } else if (type == 0) {
                // The header is also rebuilt on every bind; its container stays hidden until a
                // topic response has filled recommendTopic.
                convertView = View.inflate(activity, R.layout.layout_recommend_topic_content_holder, null);
                View container = convertView.findViewById(R.id.recommend_topic_container);

                if (recommendTopic == null) {
                    container.setVisibility(View.GONE);
                } else {
                    container.setVisibility(View.VISIBLE);
                    topicImage = (RoundedImageView) convertView.findViewById(R.id.recommend_topic_picture);
                    topicContent = (TextView) convertView.findViewById(R.id.recommend_topic_content);

                    if (StringUtils.isEmpty(recommendTopic.getIntroduction())) {
                        topicContent.setVisibility(View.GONE);
                    } else {
                        topicContent.setVisibility(View.VISIBLE);

                        SpannableString spannableString = new SpannableString(recommendTopic.getIntroduction());
                        // 找出#/#之间的文本
                        String txt = recommendTopic.getIntroduction();
                        // Colours every #...# span in the introduction. For "Join #Summer# now"
                        // the match runs from index 5 to 13 and covers "#Summer#".
                        Pattern p = Pattern.compile("#[^#]+#");
                        Matcher m = p.matcher(txt);

                        while (m.find()) {
                            int start = m.start();
                            int end = m.end();
                            String topic = m.group();
                            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.dynamic_item_apply_call_text_color));
                            spannableString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        topicContent.setText(spannableString);
                    }

                    if (StringUtils.isEmpty(recommendTopic.getIntroductionUrl())) {
                        topicImage.setVisibility(View.GONE);
                    } else {
                        topicImage.setVisibility(View.VISIBLE);
                        // The image loads through HttpPoster, using the movie placeholder colour
                        // for loading and failure and a 74 dp size converted to pixels as the last
                        // argument.
                        HttpPoster.getImageFromNet(recommendTopic.getIntroductionUrl(), topicImage,
                                R.color.user_info_movie_default, R.color.user_info_movie_default,
                                0, DensityUtil.dip2px(activity, 74.0f));
                    }

                    // The separator line under the header is hidden only when both the text and
                    // the image are hidden.
                    if (topicContent.getVisibility() == View.GONE && topicImage.getVisibility() == View.GONE) {
                        convertView.findViewById(R.id.recommend_topic_line).setVisibility(View.GONE);
                    } else {
                        convertView.findViewById(R.id.recommend_topic_line).setVisibility(View.VISIBLE);
                    }
                }

                return convertView;
            }

            ViewHolder convert;
            // Only post rows reuse convertView, via the ViewHolder kept in its tag; the view types
            // keep header and footer views out of this path.
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.item_dynamic_page, null);
                convert = new ViewHolder();
                convert.nameText = (TextView) convertView
                        .findViewById(R.id.tv_name);
                convert.ageContainer = convertView.findViewById(R.id.age_container);
                convert.genderIcon = (ImageView) convertView.findViewById(R.id.iv_gender_icon);
                convert.ageText = (TextView) convertView
                        .findViewById(R.id.tv_age);
                convert.timeText = (TextView) convertView
                        .findViewById(R.id.tv_time);
                convert.contentLayout = (ExtentableTextLayout) convertView
                        .findViewById(R.id.tv_content);
                convert.commentText = (TextView) convertView.findViewById(R.id.tv_comment);
                convert.commentContainer = (LinearLayout) convertView.findViewById(R.id.comment_container);
                convert.praiseContainer = (LinearLayout) convertView.findViewById(R.id.praise_container);
                convert.praiseText = (TextView) convertView.findViewById(R.id.tv_praise);
                convert.resendContainer = convertView.findViewById(R.id.resend_container);
                convert.commentImage = (ImageView) convertView.findViewById(R.id.comment_image);
                convert.praiseImage = (ImageView) convertView.findViewById(R.id.praise_image);
                convert.avatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
                convert.moreView = convertView.findViewById(R.id.dynamic_item_more);
                convert.niceIcon = convertView.findViewById(R.id.iv_dynamic_nice);
                convert.imageGrid = (NineImageView) convertView.findViewById(R.id.image_9_view);
                convert.voiceContainer = (LinearLayout) convertView.findViewById(R.id.ll_item_voice);
                convert.durationText = (CountDownTextView) convertView.findViewById(R.id.tv_dynamic_voice_duration);
                convert.waveImage = (ImageView) convertView.findViewById(R.id.iv_dynamic_voice_play_wave);
                convert.loadingBar = (ProgressBar) convertView.findViewById(R.id.pb_dynamic_voice_play_loading);
                // The wave image's background must be an AnimationDrawable, because the play
                // states start and stop it directly.
                convert.waveAnimation = (AnimationDrawable) convert.waveImage.getBackground();
                convertView.setTag(convert);
            } else {
                convert = (ViewHolder) convertView.getTag();
            }

            convert.moreView.setVisibility(View.VISIBLE);
            ContextUtil.expandViewTouchDelegate(convert.moreView, 5, 5, 5, 5);

            // getItem applies the topic header offset, so this is always the post for this row.
            final Dynamic dynamic = (Dynamic) getItem(position);
            List<LocalImage> localImages = dynamic.getLocalImagesFromJson();

            convert.imageGrid.setImageUrls(dynamic.getImgList(), localImages);
            convert.imageGrid.setOnClickItemListener(new NineImageView.OnItemClickListener() {
                @Override
                public void onClick(int pos, ArrayList<DynamicPictureUrl> list) {
                    FriendManager friendManager = FriendManager.getInstance();
                    int relation = friendManager.getRelation(dynamic.getDynamicUserId());

                    if (relation == 2) {
                        ToastUtils.showToast(getString(R.string.hint_in_my_black_list), Toast.LENGTH_SHORT);
                        return;
                    } else if (relation == 3) {
                        ToastUtils.showToast(getString(R.string.hint_in_target_black_list), Toast.LENGTH_SHORT);
                        return;
                    }

                    // Inside this adapter, dynamicUser is the adapter's shared user. Posts without
                    // their own user (modes 0 and 1) get it attached so the picture viewer can
                    // show an author for every item. The list index passed on is corrected for the
                    // topic header.
                    for (Dynamic d : MyDynamicActivity.this.dynamics) {
                        if (d.getDynamicUser() == null && dynamicUser != null) {
                            d.setDynamicUser(dynamicUser);
                        }
                    }

                    DynamicBigPictureActivity.skipTo(MyDynamicActivity.this, isFromTopic ? position - 1 : position, MyDynamicActivity.this.dynamics, pos);
                }
            });

            // A post with an audio file name shows the voice bar instead of the image grid.
            if (dynamic.getAudio() == null || StringUtils.isEmpty(dynamic.getAudio().getFileName())) {
                convert.imageGrid.setVisibility(View.VISIBLE);
                convert.voiceContainer.setVisibility(View.GONE);
            } else {
                convert.imageGrid.setVisibility(View.GONE);
                convert.voiceContainer.setVisibility(View.VISIBLE);
                // Idle (0): the wave is stopped on frame 0 and the spinner hidden, and the full
                // length is shown in whole seconds, so 15500 ms shows 15s.
                if (dynamic.getAudio().getPlayStatus() == 0) {
                    if (convert.waveAnimation.isRunning()) {
                        convert.waveAnimation.selectDrawable(0);
                        convert.waveAnimation.stop();
                    }

                    convert.loadingBar.setVisibility(View.GONE);
                    convert.durationText.stopTiming();
                    convert.durationText.setText(dynamic.getAudio().getDuration() / 1000 + "s");

                } else if (dynamic.getAudio().getPlayStatus() == 1) {
                    if (convert.waveAnimation.isRunning()) {
                        convert.waveAnimation.selectDrawable(0);
                        convert.waveAnimation.stop();
                    }

                    convert.durationText.stopTiming();
                    convert.durationText.setText(dynamic.getAudio().getDuration() / 1000 + "s");
                    convert.loadingBar.setVisibility(View.VISIBLE);
                } else if (dynamic.getAudio().getPlayStatus() == 2) {
                    if (!convert.waveAnimation.isRunning()) {
                        convert.waveAnimation.start();
                    }

                    convert.loadingBar.setVisibility(View.GONE);
                    convert.durationText.reset();
                    int duration = (dynamic.getAudio().getDuration() / 1000) - playedSeconds;
                    convert.durationText.setTime(duration);
                    convert.durationText.startTiming();
                }
            }

            final DynamicUser user = getDynamicUserAt(position);
            final DynamicItemLayout dynamicItemLayout = (DynamicItemLayout) convertView.findViewById(R.id.include_item_dynamic_square_dynamic_layout);

            // Only the other-user mode (1) passes 3 as the last argument; all other modes pass 4.
            if (MyDynamicActivity.this.type == 1) {
                dynamicItemLayout.setDynamicData(user, dynamic, pageSource, true, false, true, 3);
            } else {
                dynamicItemLayout.setDynamicData(user, dynamic, pageSource, true, false, true, 4);
            }

            dynamicItemLayout.setDynamicContentClickListener(new DynamicItemLayout.ContentClickListener() {
                @Override
                public void onTopicClick(String topic) {
                    skipToTopicDynamicActivity(topic);
                }

                @Override
                public void onContentClick(Dynamic dynamic) {
                    openDynamicDetail(position);
                }
            });

            // Each shared listener finds its row through the position stored under its own tag
            // key: tag_voice for voice, my_dynamic_activity_image for praise and comment, and
            // tag_first for avatar and name.
            convert.voiceContainer.setTag(R.id.tag_voice, position);
            convert.voiceContainer.setOnClickListener(voiceClickListener);

            convert.praiseContainer.setTag(R.id.my_dynamic_activity_image, position);
            convert.praiseContainer.setOnClickListener(praiseClickListener);

            convert.commentContainer.setTag(R.id.my_dynamic_activity_image, position);
            convert.commentContainer.setOnClickListener(commentClickListener);

            convert.moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickMoreMenu(position);
                }
            });

            convert.resendContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retrying sends this same Dynamic object through DynamicPublishManager again.
                    DynamicPublishManager.getInstance().publishDynamic(dynamic, false);
                }
            });

            // The icons' selected state follows whether the signed-in user has already commented
            // on or praised the post.
            convert.commentImage.setSelected(dynamic.getIsComment() == 1);
            convert.praiseImage.setSelected(dynamic.getIsPraise() == 1);

            convert.avatarView.setTag(R.id.tag_first, position);
            convert.avatarView.setOnClickListener(avatarClickListener);

            convert.nameText.setTag(R.id.tag_first, position);
            convert.nameText.setOnClickListener(avatarClickListener);

            // The cast assumes the adapter's activity is a BaseActivity2. A missing user loads an
            // empty URL, and default_head is used both as placeholder and on failure.
            ImageLoader2.load_base((BaseActivity2) activity, user == null ? "" : user.getSmallUrl(),
                    convert.avatarView, true,
                    -1, -1,
                    R.drawable.default_head, true, null)
                    .setFailedResId(R.drawable.default_head);

            bindSelection(dynamic, convert);
            return convertView;
        }

        class ViewHolder {
            TextView nameText;
            View ageContainer;
            ImageView genderIcon;
            TextView ageText;
            TextView timeText;
            ExtentableTextLayout contentLayout;
            TextView commentText;
            TextView praiseText;
            View resendContainer;
            ImageView commentImage;
            ImageView praiseImage;
            LinearLayout praiseContainer;
            LinearLayout commentContainer;
            ImageView avatarView;
            View moreView;
            View niceIcon;
            NineImageView imageGrid;
            LinearLayout voiceContainer;
            CountDownTextView durationText;
            ImageView waveImage;
            ProgressBar loadingBar;
            AnimationDrawable waveAnimation;
        }
    }

    /**
     * Guide animations for topic mode. Show slides the guide from one of its own heights above
     * into place over 300 ms; hide slides it up by its own height, and fillAfter keeps it there
     * after the animation ends.
     */
    private void initAnimations() {
        guideShowAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        guideShowAnimation.setDuration(300);
        guideShowAnimation.setFillBefore(true);

        guideHideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        guideHideAnimation.setDuration(300);
        guideHideAnimation.setFillAfter(true);
    }

    /**
     * Cancels any pending automatic hide first, so a manual hide and the 5000 ms timer do not both
     * run.
     */
    private void hideGuide() {
        guideView.removeCallbacks(hideGuideRunnable);
        guideView.setVisibility(View.GONE);
        guideView.startAnimation(guideHideAnimation);
    }

    /**
     * The automatic hide also clears this user's show flag, so the guide appears at most once
     * unless the flag is set again.
     */
    private Runnable hideGuideRunnable = new Runnable() {
        @Override
        public void run() {
            hideGuide();
            ContextUtil.setBooleanConfig("if_show_dynamic_guide" + UserConfig2.getMyUserId(), false);
        }
    };

    class DynamicNoticeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshUnreadInfo();
        }
    }

    /**
     * Builds a new list: local posts that are still sending or failed to send come first (outside
     * topic mode only), then the server page. Example: local [sending A, sent B, failed C] and
     * server [D, E] give [A, C, D, E].
     */
    private ArrayList<Dynamic> mergeDynamics(ArrayList<Dynamic> dynamics, List<Dynamic> nextDynamics) {
        ArrayList<Dynamic> localDynamics = dynamics;
        ArrayList<Dynamic> result = new ArrayList<>();
        for (int i = 0; i < localDynamics.size(); i++) {
            Dynamic dynamic = localDynamics.get(i);
            // keep local items that are still sending or failed to send
            if (dynamic.getDynamicStatus() == Dynamic.DYNAMIC_STATUS_FAIL_UPLOAD_IMAGE
                    || dynamic.getDynamicStatus() == Dynamic.DYNAMIC_STATUS_IS_SENDING
                    || dynamic.getDynamicStatus() == Dynamic.DYNAMIC_STATUS_SRV_ERR
                    || dynamic.getDynamicStatus() == Dynamic.DYNAMIC_STATUS_SEND_TIME_OUT) {
                if (!isFromTopic) {
                    result.add(dynamic);
                }
            }
        }

        result.addAll(nextDynamics);
        return result;
    }

    /**
     * Set when a publish returns OK in topic mode and cleared once the send observer has swapped
     * in the updated top post.
     */
    private boolean refreshPending;

    /**
     * Tapping the topic already shown scrolls to the top and starts a refresh after 50 ms; any
     * other topic opens a new topic page with an empty topic id.
     */
    public void skipToTopicDynamicActivity(String topic) {
        if (topic.equals(topicTitle)) {
            listView.setSelection(0);
            refreshLayout.autoRefresh(50);
        } else {
            skipTo(MyDynamicActivity.this, 2, true, topic, "");
        }

    }

    /**
     * The bell opens the message screen. The publish button first checks
     * HuijiaoUtils.isNotAllowOperate, then clears guideShownKey and opens the publish screen with
     * entry code "3".
     */
    private void setTitleFunctions() {
        setTitleFunctionMessage(R.drawable.ic_bell, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordAgent.onRecordEvent("51-1300");
                StatisticsReporter.reportTimesEvent(StatisticsReporter.codeDynamicMessage, null);
                startActivity(new Intent(MyDynamicActivity.this, MyMessageActivity.class).putExtra("message_is_from_dynamic", false));
            }
        });

        setTitleFunction(R.drawable.send_dynamic_selected, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检测身份限制
                if (HuijiaoUtils.isNotAllowOperate()) {
                    return;
                }

                ContextUtil.setBooleanConfig(guideShownKey, false);
                PublishActivity.skipTo(MyDynamicActivity.this, PublishActivity.class, new Intent().putExtra(StatisticsReporter.dynamicPostEntryCode, "3"));
                UpLoadLogManager.upload(pageSource + "-3102");
            }
        });
    }

    /**
     * Keys each post as userId_dynamicId_createOn. Selected posts are always kept and their keys
     * remembered; a non-selected post is dropped if its key was remembered earlier. The set lives
     * for the whole activity, so if page 1 had selected post 7_42_1000, a plain copy of it on page
     * 2 is dropped. A null input returns null.
     */
    private List<Dynamic> filterDuplicates(List<Dynamic> dynamics) {
        if (dynamics != null) {
            if (selectedDynamicKeys == null) {
                selectedDynamicKeys = new HashSet<>();
            }

            List<Dynamic> result = new ArrayList<>();
            for (Dynamic d : dynamics) {
                String key = String.format("%s_%s_%s", d.getDynamicUserId(), d.getDynamicId(), d.getDynamicCreateOn());
                if (d.getIsSelected() == 1) {
                    selectedDynamicKeys.add(key);
                    result.add(d);
                    continue;
                }

                if (!selectedDynamicKeys.contains(key)) {
                    result.add(d);
                }
            }
            return result;
        }

        return null;
    }

    private Set<String> selectedDynamicKeys;

    public void clickSeeMoreComments(Dynamic dynamic) {
        DynamicDetailActivity.skipToSimple(this, dynamic.getDynamicUserId(), dynamic.getDynamicId(), dynamic.getDynamicCreateOn());
    }

    /**
     * Takes a list position. The author of their own post only gets a delete menu; other users'
     * posts get the follow, block and report menu.
     */
    public void clickMoreMenu(final int pos) {
        UpLoadLogManager.upload(pageSource + "-1002");
        if (adapter.getDynamicUserAt(pos).getUserId() != UserConfig2.getMyUserIdInt()) {
            showMoreMenu(pos);
        } else {
            new DynamicBigPictureMenuDialog(getContext(),
                    new String[]{"删除"},
                    new DynamicBigPictureMenuDialog.MenuItemClickListener() {
                        public void clickMenuItem(int itemIndex) {
                            if (itemIndex == 0) {
                                confirmDeleteDynamicAt(pos);
                            }
                        }
                    });
        }
    }

    /**
     * Names and actions are built as parallel lists in the same order. The follow entry is left
     * out when the relation is 1 or 5, so the dialog shows two or three entries.
     */
    private void showMoreMenu(final int pos) {
        List<String> menuNameList = new ArrayList<>();
        List<Runnable> runnables = new ArrayList<>();

        final int userId = adapter.getDynamicUserAt(pos).getUserId();
        int relation = FriendManager.getInstance().getRelation(userId);
        if (relation != 1 && relation != 5) {
            menuNameList.add("关注");
            runnables.add(new Runnable() {
                @Override
                public void run() {
                    clickMoreMenuFollow(pos);
                }
            });
        }
        menuNameList.add("屏蔽");
        runnables.add(new Runnable() {
            @Override
            public void run() {
                clickMoreMenuDropBlack(pos);
            }
        });
        menuNameList.add("举报");
        runnables.add(new Runnable() {
            @Override
            public void run() {
                clickMoreMenuReport(pos);
            }
        });

        new DynamicBigPictureMenuDialog(getContext(), menuNameList, runnables);
    }

    public void clickMoreMenuFollow(int pos) {
        // getItem applies the header offset, so the right post's author is followed. Success does
        // nothing visible, and failure shows a toast with the user id.
        final int userId = ((Dynamic) adapter.getItem(pos)).getDynamicUserId();
        RelationPoster.payAttentionTo(userId, true, new Runnable() {
            @Override
            public void run() {

            }
        }, new RelationPoster.RelationFailCallback() {
            @Override
            public void onFail(String result) {
                showToast("关注失败！" + userId);
            }
        });
    }

    public void clickMoreMenuDropBlack(final int pos) {
        // Stops early when there is no network, before any dialog opens.
        if (!ContextUtil.checkNetworkConnection(true)) {
            return;
        }

        final Dynamic dynamic = (Dynamic) adapter.getItem(pos);
        DynamicDialogUtil.showDynamicBlockDialog(MyDynamicActivity.this, dynamic.getDynamicUserId(), new ToastDialog.ConfirmListener() {
            @Override
            public void onPositiveClick() {
                dropBlackUser(dynamic);
                // Once confirmed, the block request goes out and the row is removed locally at
                // once; the position is turned into a list index by subtracting the header in
                // topic mode.
                adapter.removeData(isFromTopic ? pos - 1 : pos);
            }
        }, pageSource);
    }

    private void dropBlackUser(Dynamic dynamic) {
        AddBlockerAccessor accessor = new AddBlockerAccessor();
        accessor.doPost(dynamic.getDynamicUserId());
    }

    /**
     * The chosen option index is used on both the report_id and str_report arrays, so those two
     * resource arrays must stay the same length and order. The report content is a JSON object
     * holding the post's id and createOn.
     */
    public void clickMoreMenuReport(final int pos) {
        String[] options = getResources()
                .getStringArray(R.array.str_report);

        new DynamicBigPictureMenuDialog(MyDynamicActivity.this, options,
                new DynamicBigPictureMenuDialog.MenuItemClickListener() {
                    public void clickMenuItem(int itemIndex) {
                        if (!ContextUtil.checkNetworkConnection(true)) {
                            return;
                        }
                        int reportTypeIds[] = getResources().getIntArray(
                                R.array.report_id);
                        int reportType = reportTypeIds[itemIndex];
                        String[] reportStrs = getResources().getStringArray(
                                R.array.str_report);
                        int id = StatisticsReporter.getReportIdByContent(reportStrs[itemIndex]);

                        StatisticsReporter.reportTimesEvent(StatisticsReporter.codeDynamicReport, new String[]{
                                ((Dynamic) adapter.getItem(pos)).getDynamicUserId() + "", "1", ""+id});
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("id", ((Dynamic) adapter.getItem(pos)).getDynamicId());
                        jsonObject.put("createOn", ((Dynamic) adapter.getItem(pos)).getDynamicCreateOn());
                        String content = jsonObject.toString();

                        ReportAccessor accessor = new ReportAccessor();
                        accessor.doPost(((Dynamic) adapter.getItem(pos)).getDynamicUserId(),
                                reportType, ReportAccessor.sourceDynamic, content);
                    }
                });
    }

    /**
     * 删除动态确认对话框
     *
     * @param pos 动态在适配器中的位置
     */
    private void confirmDeleteDynamicAt(int pos) {
        // The instanceof check skips header and footer positions, whose items are Integers.
        if (adapter.getItem(pos) instanceof Dynamic) {
            Dynamic dynamic = (Dynamic) adapter.getItem(pos);
            showDeleteDialog(dynamic);
        }
    }

    /**
     * On confirm the delete goes to DynamicPublishManager and the same object is removed from the
     * shared list, which the adapter then redraws. Cancel does nothing.
     */
    private void showDeleteDialog(final Dynamic dynamic) {
        new ToastDialog(MyDynamicActivity.this, "删除动态", "确定要删除这条动态吗?",
                "删除", "取消", null,
                new ToastDialog.ConfirmListener() {
                    @Override
                    public void onPositiveClick() {
                        DynamicPublishManager.getInstance().delDynamicAction(dynamic);
                        dynamics.remove(dynamic);
                        adapter.notifyDataSetChanged();
                    }
                }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void startViewAnimation(View view) {
        view.startAnimation(slideInAnimation);

    }

    /**
     * Measuring with UNSPECIFIED gives a width before layout, so the banner slides in from its own
     * width to the right over 250 ms. The second setInterpolator replaces the first, so the
     * overshoot interpolator is the one applied.
     */
    private void prepareSlideAnimation(View view) {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        slideInAnimation = new TranslateAnimation(view.getMeasuredWidth(), 0, 0, 0);
        slideInAnimation.setDuration(250);
        slideInAnimation.setFillAfter(true);
        slideInAnimation.setInterpolator(new AccelerateInterpolator());
        slideInAnimation.setInterpolator(new OvershootInterpolator());

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the camera photo path across recreation so a request-code-0 result can still find
        // the file; onRestoreInstanceState reads it back.
        outState.putString("path", photoPath);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        photoPath = savedInstanceState.getString("path");
    }
}
