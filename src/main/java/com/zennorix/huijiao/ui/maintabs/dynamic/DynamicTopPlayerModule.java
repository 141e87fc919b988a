/*
 * Drives a voice bar above the dynamic area that plays dynamics' audio one after another.
 * playAudio starts or toggles playback for a chosen dynamic, records its source in the static
 * sourceType and may call fetchDynamicList, whose results refill playItems; playNext takes the
 * first entry there not yet marked used. The current dynamic's audio status (0 idle, 1 loading, 2
 * playing) is kept in step with the bar icon and posted as DynamicStatus events.
 * PlayerEventSubscriber turns player state events into UI updates and advances on completion or
 * error. bindViews creates the views and registers the subscriber, so it must run first; release
 * unregisters it.
 */
package com.zennorix.huijiao.ui.maintabs.dynamic;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.Dynamic;
import com.zennorix.huijiao.dynamic.BaseDynamicModule;
import com.zennorix.huijiao.dynamic.bean.SelectableDynamic;
import com.zennorix.huijiao.dynamic.play.DynamicVoicePlayerManager;
import com.zennorix.huijiao.dynamic.play.VoiceStateEvent;
import com.zennorix.huijiao.dynamic.state.DynamicStatus;
import com.zennorix.huijiao.dynamic.state.PreviewState;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.player.MediaPlayerManager;
import com.zennorix.huijiao.ui.activity.DynamicDetailActivity;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.network.volley.http.ResponseCallback;

import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 动态区头部播放器
 */
public class DynamicTopPlayerModule extends BaseDynamicModule implements View.OnClickListener {
    private View voiceBar;
    private ImageView closeButton;
    private ImageView nextButton;
    private ImageView playButton;
    private TextView nicknameView;
    private TextView ageTextView;
    private ImageView genderIcon;
    private View ageContainer;
    private View playLoadingView;
    private TranslateAnimation showAnimation;
    private TranslateAnimation hideAnimation;
    private PlayerEventSubscriber eventSubscriber;
    /**
     * True while the current dynamic came only from the fetched batch, with no matching id in
     * dynamicList; while it is set, status changes and DynamicStatus posts are skipped and only
     * the icon updates.
     */
    private boolean isFromCache;
    /**
     * Set when playNext finds no unused entry; the next successful fetch then either resumes with
     * playNext or, if empty, ends the queue. It stays set after a failed request.
     */
    private boolean isWaitingForMore;
    /**
     * True after a start event has called stopStream, so the matching stop event knows to call
     * startStream.
     */
    private boolean isStreamPaused;
    /**
     * Fetched audio dynamics keyed by dynamic id, kept in the order the response listed them; each
     * entry's used flag marks it as already picked by playNext.
     */
    private LinkedHashMap<Long,SelectableDynamic> playItems = new LinkedHashMap<>();
    /**
     * List supplied by the caller; playNext looks up ids here so that status changes land on these
     * objects rather than on the separately parsed fetched ones.
     */
    private List<Dynamic> dynamicList;
    /**
     * Static, so every instance shares it; holds the last source passed to playAudio. Values 1 and
     * 3 make fetches page by creation time, all others by the dynamic's source value.
     */
    public static int sourceType;
    /**
     * Dynamic shown in the bar; stays null until playAudio or playNext first sets it, and the bar,
     * play button, player events and fetches all read it.
     */
    private Dynamic currentDynamic;
    /**
     * Context used to launch the detail screen from the bar.
     */
    private Activity activity;

    public DynamicTopPlayerModule(View rootView, Activity activity) {
        super(rootView);

        this.activity = activity;
    }

    /**
     * Looks up the bar's views, routes the bar and its three buttons to onClick and builds the
     * slide animations.
     */
    @Override
    protected void bindViews(View view) {
        voiceBar = view.findViewById(R.id.dynamic_square_voice_bar);
        voiceBar.setOnClickListener(this);
        closeButton = view.findViewById(R.id.dynamic_square_voice_close);
        closeButton.setOnClickListener(this);
        nextButton = view.findViewById(R.id.dynamic_square_voice_next);
        nextButton.setOnClickListener(this);
        playButton = view.findViewById(R.id.dynamic_square_voice_play);
        playButton.setOnClickListener(this);
        nicknameView = view.findViewById(R.id.dynamic_square_voice_name);
        ageTextView = view.findViewById(R.id.tv_age);
        genderIcon = view.findViewById(R.id.iv_gender_icon);
        ageContainer = view.findViewById(R.id.age_container);
        playLoadingView = view.findViewById(R.id.rl_dynamic_voice_play_loading_inner);
        initAnimations();

        // The null check keeps a repeated call from registering a second subscriber; release nulls
        // the field so a later call registers a fresh one.
        if (eventSubscriber == null) {
            eventSubscriber = new PlayerEventSubscriber();
            EventBusHelper.getInstance().regist(eventSubscriber);
        }
    }

    @Override
    public void release() {
        // Unregisters the event subscriber only; playback is left as it is.
        if (eventSubscriber != null) {
            EventBusHelper.getInstance().unregist(eventSubscriber);
            eventSubscriber = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dynamic_square_voice_bar:
                // Opens the detail screen for the dynamic now in the bar; currentDynamic must
                // already be set.
                DynamicDetailActivity.skipWithDynamic(activity,false,currentDynamic,currentDynamic.getDynamicUser());
                break;
            case R.id.dynamic_square_voice_close:
                // Stops only if something is playing, and hides only a visible bar so the hide
                // animation isn't run on a bar that is already gone.
                if (MediaPlayerManager.getInstance().isPlaying()){
                    MediaPlayerManager.getInstance().stop();
                }
                if (voiceBar.getVisibility() == View.VISIBLE) {
                    hideVoiceBar();
                }
                break;
            case R.id.dynamic_square_voice_next:
                // Clearing the flag means a stop event arriving before the next start won't call
                // startStream, and the next start event will call stopStream again.
                isStreamPaused = false;
                playNext();
                break;
            case R.id.dynamic_square_voice_play:
                // Acts as a toggle: stopping here changes neither icon nor status itself;
                // otherwise the current dynamic is played again.
                if (MediaPlayerManager.getInstance().isPlaying()) {
                    MediaPlayerManager.getInstance().stop();
                } else {
                    // Fetched-only entries skip the loading icon and status change; others show
                    // loading and are marked status 1 before playback starts.
                    if (!isFromCache) {
                        updatePlayerImageView(0);
                        currentDynamic.getAudio().setPlayStatus(1);
                        EventBusHelper.getInstance().post(new DynamicStatus(1));
                    }
                    DynamicVoicePlayerManager.getInstance().playVoiceWithDynamic(currentDynamic);
                }
                break;
            default:
                break;
        }
    }


    /**
     * 更新语音条，未显示时带动画显示
     */
    private void updateVoiceBar(Dynamic dynamic) {

        // Both branches refresh the labels; the slide-in runs only when the bar was hidden, so
        // updates while it is visible don't replay it.
        if (voiceBar.getVisibility() != View.VISIBLE) {
            initVoiceBar(dynamic);
            showVoiceBar();
        } else {
            initVoiceBar(dynamic);
        }
    }
    /**
     * 初始化语音条显示和隐藏动画
     */
    private void initAnimations() {
        // Slides in from one full own height above (Y offset from -1 to 0 of its height) over 300
        // ms; fillBefore applies the starting offset before the animation begins.
        showAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        showAnimation.setDuration(300);
        showAnimation.setFillBefore(true);

        // Slides up by its own height over 300 ms; fillAfter keeps it at the end position until
        // onAnimationEnd clears the animation.
        hideAnimation=new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        hideAnimation.setDuration(300);
        hideAnimation.setFillAfter(true);
        hideAnimation.setAnimationListener(new Animation.AnimationListener(){

            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing drops the retained end transform; the view is already GONE by now, so
                // it does not reappear.
                voiceBar.clearAnimation();
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * 初始化语音条数据
     */
    public void initVoiceBar(Dynamic dynamic) {
        nicknameView.setText(dynamic.getDynamicUser().getNickname());

        // Official accounts get the official mark in the badge instead of the sex and age styling.
        if (UserConfig2.isUserFromOffical(dynamic.getDynamicUser().getUserId())) {
            HuijiaoUtils.setOfficalMark(ageContainer, genderIcon, ageTextView);
        } else {
            HuijiaoUtils.setAgeTextViewBackgroundByAge(dynamic.getDynamicUser().getSex(), dynamic.getDynamicUser().getAge(),
                    ageTextView, ageContainer,
                    genderIcon);
        }
    }

    /**
     * 显示语音条并播放动画
     */
    public void showVoiceBar() {
        if (voiceBar != null) {
            voiceBar.setVisibility(View.VISIBLE);
            voiceBar.startAnimation(showAnimation);
        }
    }

    /**
     * 隐藏语音条
     */
    public void hideVoiceBar() {
        if (voiceBar != null) {
            // Visibility becomes GONE before the animation starts, so callers checking visibility
            // see the bar as hidden at once.
            voiceBar.setVisibility(View.GONE);
            voiceBar.startAnimation(hideAnimation);
        }
    }

    /**
     * 更新播放器界面
     * @param state <li>0:加载状态 </li><li>1:未播放状态 </li>2:已播放状态
     */
    public void updatePlayerImageView(int state) {
        // Values other than 0, 1 and 2 leave the views unchanged. Audio status pairs the other way
        // round: status 1 (loading) goes with state 0, status 0 with state 1, and status 2 with
        // state 2.
        switch (state) {
            case 0:
                playButton.setVisibility(View.GONE);
                playLoadingView.setVisibility(View.VISIBLE);
                break;
            case 1:
                playButton.setImageResource(R.drawable.icon_dynamic_top_play);
                playButton.setVisibility(View.VISIBLE);
                playLoadingView.setVisibility(View.GONE);
                break;
            case 2:
                playButton.setImageResource(R.drawable.icon_dynamic_top_stop);
                playButton.setVisibility(View.VISIBLE);
                playLoadingView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 播放下一条语音
     */
    private void playNext(){
        // Resets the outgoing dynamic to idle and the icon to play before picking the next entry.
        isFromCache = false;
        updatePlayerImageView(1);
        if (currentDynamic != null){
            currentDynamic.getAudio().setPlayStatus(0);
            EventBusHelper.getInstance().post(new DynamicStatus(0));
        }
        // Iterates in insertion order and stops at the first unused entry; each entry is marked
        // used when picked, so it plays at most once per batch.
        for (Long dynamicId : playItems.keySet()) {
            AppLogUtil.d("DynamicTopPlayerModule", "key = "+dynamicId +", dynamic id = "+playItems.get(dynamicId).getDynamic().getDynamicId()
             +", used = "+playItems.get(dynamicId).isUsed());
            if (!playItems.get(dynamicId).isUsed()){
                // If dynamicList holds the same id, that list object becomes currentDynamic so
                // status updates reach it, while the bar is filled from the fetched one. Example:
                // playItems {101 used, 102 unused} with 102 in dynamicList plays 102 with
                // isFromCache false.
                for (Dynamic dynamic : dynamicList) {
                    if (dynamic.getDynamicId() == dynamicId){
                        playItems.get(dynamicId).setUsed(true);
                        isFromCache = false;
                        currentDynamic = dynamic;
                        updateVoiceBar(playItems.get(dynamicId).getDynamic());
                        if (!isFromCache) {
                            updatePlayerImageView(0);
                            currentDynamic.getAudio().setPlayStatus(1);
                            EventBusHelper.getInstance().post(new DynamicStatus(1));
                        }
                        DynamicVoicePlayerManager.getInstance().playVoiceWithDynamic(dynamic);
                        return;
                    }
                }
                // No match in dynamicList: the fetched object itself plays, with isFromCache set
                // so no statuses are posted for it. Example: 102 unused but absent from
                // dynamicList is played this way.
                updateVoiceBar(playItems.get(dynamicId).getDynamic());
                playItems.get(dynamicId).setUsed(true);
                isFromCache = true;
                currentDynamic = playItems.get(dynamicId).getDynamic();
                DynamicVoicePlayerManager.getInstance().playVoiceWithDynamic(currentDynamic);
                return;
            }
        }
        // Every entry is used: note that playback should resume when the fetch returns, and
        // request more.
        isWaitingForMore = true;
        fetchDynamicList();
    }


    public void initVoicePlayerData(List<Dynamic> dynamicList){
        AppLogUtil.i("DynamicTopPlayerModule", "initVoicePlayerData");
        // A null list leaves playItems untouched; a non-null one replaces it entirely, dropping
        // the old used flags.
        if (dynamicList != null){
            playItems.clear();
            for (Dynamic dynamic : dynamicList) {
                playItems.put(dynamic.getDynamicId(),new SelectableDynamic(dynamic,false));
            }
            // An empty list still clears playItems before the toast, so the next playNext will
            // trigger a fetch.
            if (dynamicList.size() == 0){
                ToastUtils.showToast("语音列表已播放完毕！");
                return;
            }
        }
    }

    public void initDynamicData(List<Dynamic> dynamics,int source){
        // The list is accepted only for the source currently recorded, so data from another source
        // can't replace the lookup list.
        if (dynamics != null && DynamicTopPlayerModule.sourceType == source){
            dynamicList = dynamics;
        }
    }

    public void playAudio(Dynamic dynamic, List<Dynamic> dynamics, int source){
        AppLogUtil.i("DynamicTopPlayerModule","playAudio, {player} dynamics's hashcode is "+ (dynamics == null ? 0 : dynamics.hashCode()));
        // A null dynamic is ignored; a null list keeps the previous dynamicList.
        if (dynamic == null){
            return;
        }
        if (dynamics != null){
            dynamicList = dynamics;
        }

        if (currentDynamic == null){
            currentDynamic = dynamic;
        }

        // Switching to a different non-zero source resets the current dynamic to idle; source 0
        // never triggers this reset but is still stored below.
        if (source != 0){
            if (DynamicTopPlayerModule.sourceType != source){
                currentDynamic.getAudio().setPlayStatus(0);
                EventBusHelper.getInstance().post(new DynamicStatus(0));
            }
        }

        DynamicTopPlayerModule.sourceType = source;

        // With nothing fetched yet, any playback is stopped and a batch is requested, using
        // currentDynamic at this moment as the paging cursor.
        if (playItems.size() == 0){
            MediaPlayerManager.getInstance().stop();
            fetchDynamicList();
        }

        // isFromCache is cleared here, so every status update below in this method runs.
        isFromCache = false;

        updateVoiceBar(dynamic);

        // Same dynamic as before: status 0 starts it, status 1 (loading) stops it and resets it to
        // idle, status 2 (playing) stops it without changing status here.
        if (currentDynamic.getDynamicId() == dynamic.getDynamicId()){
            if (currentDynamic.getAudio().getPlayStatus() == 0){
                currentDynamic = dynamic;
                if (!isFromCache) {
                    updatePlayerImageView(0);
                    currentDynamic.getAudio().setPlayStatus(1);
                    EventBusHelper.getInstance().post(new DynamicStatus(1));
                }
                DynamicVoicePlayerManager.getInstance().playVoiceWithDynamic(dynamic);
            }else if (currentDynamic.getAudio().getPlayStatus() == 1){
                MediaPlayerManager.getInstance().stop();
                if (!isFromCache) {
                    currentDynamic.getAudio().setPlayStatus(0);
                    EventBusHelper.getInstance().post(new DynamicStatus(0));
                }
            }else if  (currentDynamic.getAudio().getPlayStatus() == 2){
                MediaPlayerManager.getInstance().stop();
            }
        }else {
            if (currentDynamic.getAudio().getPlayStatus() == 0){
                currentDynamic = dynamic;
                if (!isFromCache) {
                    updatePlayerImageView(0);
                    currentDynamic.getAudio().setPlayStatus(1);
                    EventBusHelper.getInstance().post(new DynamicStatus(1));
                }
                DynamicVoicePlayerManager.getInstance().playVoiceWithDynamic(currentDynamic);
            }else if (currentDynamic.getAudio().getPlayStatus() == 1){
                currentDynamic.getAudio().setPlayStatus(0);
                EventBusHelper.getInstance().post(new DynamicStatus(0));
                currentDynamic = dynamic;
                if (!isFromCache) {
                    updatePlayerImageView(0);
                    currentDynamic.getAudio().setPlayStatus(1);
                    EventBusHelper.getInstance().post(new DynamicStatus(1));
                }
                DynamicVoicePlayerManager.getInstance().playVoiceWithDynamic(currentDynamic);
            }else if (currentDynamic.getAudio().getPlayStatus() == 2){
                if (!isFromCache){
                    currentDynamic.getAudio().setPlayStatus(0);
                    EventBusHelper.getInstance().post(new DynamicStatus(0));
                }
                currentDynamic = dynamic;
                if (!isFromCache) {
                    updatePlayerImageView(0);
                    dynamic.getAudio().setPlayStatus(1);
                    EventBusHelper.getInstance().post(new DynamicStatus(1));
                }
                DynamicVoicePlayerManager.getInstance().playVoiceWithDynamic(dynamic);
            }
            // Refetches with the new currentDynamic as cursor; the result replaces playItems but
            // only continues playback if isWaitingForMore was set.
            fetchDynamicList();
        }
    }

    /**
     * 拉取语音动态列表
     */
    private void fetchDynamicList(){
        String url = ContextUtil.makeUrlAfterLogin("getAudioDynamicList.do");
        // Sources 1 and 3 page by the current dynamic's creation time under "timestamp"; any other
        // source pages by its source value under "nextSource". Example: sourceType 3 sends
        // timestamp = currentDynamic.getDynamicCreateOn(), so currentDynamic must be non-null
        // here.
        String timeParam = (sourceType == 1 || sourceType ==3)?"timestamp":"nextSource";
        long timeScope = (sourceType == 1 || sourceType ==3)?currentDynamic.getDynamicCreateOn():currentDynamic.getSource();
        HttpPoster.post(new ResponseCallback() {
            @Override
            public boolean onSuccess(String dataStr) {
                JSONObject jsonObject = JSON.parseObject(dataStr);
                JSONArray audioList = jsonObject.getJSONArray("audioDynamicList");
                // A non-empty batch replaces playItems; if playNext was waiting for it, playback
                // resumes with the batch's first entry, since all are unused.
                if (audioList != null && audioList.size()>0){
                    List<Dynamic> dynamics = JSON.parseArray(audioList.toString(), Dynamic.class);
                    initVoicePlayerData(dynamics);
                    AppLogUtil.i("DynamicTopPlayerModule", "onSuccess, audioDynamics.size() = " + dynamics.size());
                    if (isWaitingForMore){
                        isWaitingForMore = false;
                        playNext();
                    }
                }else {
                    // An empty batch after playNext ran out ends the queue: the finished toast
                    // shows and the stream is restarted. When nothing was waiting, an empty batch
                    // leaves playItems as they were.
                    if (isWaitingForMore){
                        isWaitingForMore = false;
                        ToastUtils.showToast("语音列表已播放完毕！");
                        isStreamPaused = false;
                        DynamicVoicePlayerManager.getInstance().startStream();
                        return true;
                    }
                }
                return true;
            }

            @Override
            public boolean onFail(String error) {
                // Failures are only logged; playItems and isWaitingForMore stay as they were, so a
                // waiting queue resumes only after a later successful fetch.
                AppLogUtil.i("response = "+error);
                return true;
            }
        }, url,
                null,
                false,
                "DynamicTopPlayerModule", Request.Priority.NORMAL,
                "type", sourceType,timeParam,timeScope);

    }

    /**
     * Registered on the event bus by bindViews; as an inner class its handlers read and update the
     * module's state directly.
     */
    public class PlayerEventSubscriber {
        /**
         * MAIN thread mode delivers events on the UI thread, where the view calls below belong.
         * Voice states: 0 start, 1 stop, 2 completion, 3 error.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void VoicePlayerEvent(VoiceStateEvent voiceEvent) {
            AppLogUtil.i("DynamicTopPlayerModule", "VoicePlayerEvent");
            if (voiceEvent.getVoiceState() == 0) {
                AppLogUtil.i("DynamicTopPlayerModule", "STATE_PLAY_START");
                // stopStream is called once per start; the flag keeps repeated start events from
                // calling it again until a stop event or a next click clears it.
                if (!isStreamPaused) {
                    isStreamPaused = true;
                    DynamicVoicePlayerManager.getInstance().stopStream();
                }
                if (!isFromCache) {
                    currentDynamic.getAudio().setPlayStatus(2);
                    EventBusHelper.getInstance().post(new DynamicStatus(2));
                }
                updatePlayerImageView(2);
            } else if (voiceEvent.getVoiceState() == 1) {
                AppLogUtil.i("DynamicTopPlayerModule", "STATE_PLAY_STOP");
                // A stop restarts the stream only if a start had paused it, then resets the
                // current dynamic to idle.
                if (isStreamPaused) {
                    DynamicVoicePlayerManager.getInstance().startStream();
                }
                isStreamPaused = false;
                if (!isFromCache) {
                    currentDynamic.getAudio().setPlayStatus(0);
                    EventBusHelper.getInstance().post(new DynamicStatus(0));
                }
                updatePlayerImageView(1);
            } else if (voiceEvent.getVoiceState() == 2) {
                AppLogUtil.i("DynamicTopPlayerModule", "STATE_PLAY_COMPLETION");
                // Completion resets the finished dynamic and moves on at once; isStreamPaused
                // stays true, so the next start event won't call stopStream again.
                if (!isFromCache) {
                    currentDynamic.getAudio().setPlayStatus(0);
                    EventBusHelper.getInstance().post(new DynamicStatus(0));
                }
                updatePlayerImageView(1);
                playNext();
            }else if (voiceEvent.getVoiceState() == 3) {
                AppLogUtil.i("DynamicTopPlayerModule", "STATE_PLAY_ERROR");
                ToastUtils.showToast("语音播放错误，请稍后再试！");
                if (!isFromCache) {
                    currentDynamic.getAudio().setPlayStatus(0);
                    EventBusHelper.getInstance().post(new DynamicStatus(0));
                }
                updatePlayerImageView(1);
                // After an error the next entry is tried after a 1000 ms delay on the main thread
                // rather than at once.
                TaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        playNext();
                    }
                },1000);
            }

        }

        /**
         * 语音未播放状态
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void OnPlayingStopEvent(PreviewState stateEvent) {
            // PreviewState events reset the current dynamic to idle and show the play icon,
            // without touching the stream or isStreamPaused.
            AppLogUtil.i("DynamicTopPlayerModule", "OnPlayingStopEvent");
            if (!isFromCache) {
                currentDynamic.getAudio().setPlayStatus(0);
                EventBusHelper.getInstance().post(new DynamicStatus(0));
            }
            updatePlayerImageView(1);
        }

    }
}
