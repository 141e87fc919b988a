/*
 * Presenter behind the notice entry. It fetches the followed-host list over the network, keeps the
 * last result in memory and hands that cached copy to the view on demand. Recent-watch data comes
 * from RecentWatchDataUtils through one shared callback. A RepeatTimer created in attachView runs
 * between onResumeView and onStopView and refetches every sixtieth tick. Results are dropped once
 * detachView clears the view.
 */
package com.zennorix.huijiao.ui.maintabs.live.notice;

import android.support.annotation.Nullable;

import com.zennorix.huijiao.hotline.live.attention.AttentionListResponse;
import com.zennorix.huijiao.hotline.live.interactor.liveresponse.AudioLiveItem;
import com.zennorix.huijiao.hotline.recent.RecentWatchDataUtils;
import com.zennorix.huijiao.ui.maintabs.live.LiveDataApi;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.RepeatTimer;
import com.zennorix.network.loopj.callback.ResultCallback;

import java.util.List;

class NoticePresenterImpl implements NoticePresenter{

    @Nullable
    private NoticeView view;

    /**
     * Last network list, held by reference and handed to the view as-is. It is null until the
     * first success and is kept when a request fails.
     */
    @Nullable
    private List<AudioLiveItem> attentionList;
    /**
     * False while a request is in flight, true once it succeeds or fails, and reset on detach.
     */
    private boolean networkLoaded = false;

    private RepeatTimer timer;
    /**
     * Ticks since the last timed refetch. Stopping the timer does not reset it, so counting
     * resumes where it left off.
     */
    private int pollCount = 0;

    /**
     * 获取"接着播"回调接口
     */
    private RecentWatchDataUtils.RecentWatchCallback recentWatchCallback = new RecentWatchDataUtils.RecentWatchCallback(){

        @Override
        public void onCallback(@Nullable List<AudioLiveItem> recentWatchData) {
            AppLogUtil.d("NoticePresenterImpl", "loadRecentWatchData onCallback: " + (CollectionUtil.empty(recentWatchData)?"null":recentWatchData.size()));
            if(null != view){
                view.onLoadRecentWatchData(recentWatchData);
            }
        }
    };

    @Override
    public void attachView(NoticeView view) {
        this.view = view;
        createTimer();
    }

    @Override
    public void detachView() {
        this.view = null;
        this.networkLoaded = false;
        stopTimer();
    }

    @Override
    public void onResumeView() {
        startTimer();
    }

    @Override
    public void onStopView() {
        stopTimer();
    }

    @Override
    public void loadAttentionDataByNetwork() {
        AppLogUtil.d("NoticePresenterImpl", "loadAttentionDataByNetwork");
        // Cleared before the request so checkLoadFinish reports only after this request completes.
        networkLoaded = false;
        LiveDataApi.getAttentionHotlineData(new ResultCallback(AttentionListResponse.class){

            @Override
            protected boolean onSuccess(Object data) {
                return handleAttentionList((AttentionListResponse) data);
            }

            protected boolean handleAttentionList(AttentionListResponse data){
                networkLoaded = true;
                // Cached first, so a later popup opening gets this list from
                // loadAttentionDataByCache without another request.
                attentionList = data.getAttentionList();
                if(null != view){
                    view.onLoadAttentionDataSuccess(data.getAttentionList());
                }
                checkLoadFinish();
                return false;
            }

            @Override
            protected boolean onFail(String errorMsg) {
                networkLoaded = true; // 访问网络失败
                if(null != view) {
                    view.onLoadAttentionDataFail();
                }
                checkLoadFinish();
                return false;
            }
        });
    }

    @Override
    public void loadAttentionDataByCache() {
        AppLogUtil.d("NoticePresenterImpl", "loadAttentionDataByCache : " + (CollectionUtil.empty(attentionList)?"null":attentionList.size()));
        // Delivers the cached list even when it is null or empty; the view then goes on to request
        // recent-watch data.
        if(null != view){
            view.onLoadAttentionDataByCacheSuccess(attentionList);
        }
    }

    /**
     * 先调用loadAttentionDataByNetwork，在attention调用回调中调用此方法
     */
    @Override
    public void loadRecentWatchData() {
        AppLogUtil.d("NoticePresenterImpl", "loadRecentWatchData : ");
        RecentWatchDataUtils.loadRecentWatchData(recentWatchCallback);
    }

    /**
     * 检测是否网络数据加载完成
     */
    private void checkLoadFinish(){
        // Both network callbacks set networkLoaded just before calling this, so an attached view
        // gets onLoadFinish after each request.
        if(networkLoaded && null != view){
            view.onLoadFinish();
        }
    }

    private void createTimer(){
        timer = new RepeatTimer(1000L, RepeatTimer.REPEAT_INFINITE, new RepeatTimer.TimerCallback() {
            @Override
            public boolean run() {
                ++pollCount;
                // Every sixtieth tick triggers a network refetch and restarts the count: ticks 1
                // to 59 do nothing, and tick 60 fetches.
                if(pollCount == 60){ // 60s
                    loadAttentionDataByNetwork();
                    pollCount = 0;
                }
                return true;
            }
        });
    }

    private void startTimer(){
        if(timer != null) {
            timer.start();
        }
    }

    private void stopTimer(){
        if(timer != null) {
            timer.stop();
        }
    }
}
