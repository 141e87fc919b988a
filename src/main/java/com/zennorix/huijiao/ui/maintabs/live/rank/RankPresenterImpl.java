/*
 * Fetches rank data through LiveDataApi and hands each result to the attached RankView, following
 * setRankData or loadRankDataFail with onLoadFinish. attachView builds a one-second repeating
 * timer that also triggers a reload every 60 ticks. onResumeView starts that timer, and onStopView
 * and detachView stop it.
 */
package com.zennorix.huijiao.ui.maintabs.live.rank;

import android.support.annotation.Nullable;

import com.zennorix.huijiao.ui.maintabs.live.LiveDataApi;
import com.zennorix.huijiao.ui.maintabs.live.rank.model.RankData;
import com.zennorix.huijiao.utils.RepeatTimer;
import com.zennorix.network.loopj.callback.ResultCallback;

/**
 * 直播天榜
 */

class RankPresenterImpl implements RankPresenter {

    /**
     * Set to null in detachView; both callbacks check it because a request may finish after the
     * view is gone.
     */
    @Nullable
    private RankView view;
    private RepeatTimer timer;
    /**
     * Not reset on stop or resume, so the count carries over a pause. If the timer stops at 45
     * ticks, a reload fires 15 ticks after it resumes.
     */
    private int tickCount = 0;


    RankPresenterImpl() {
    }

    @Override
    public void attachView(RankView view) {
        this.view = view;
        startTimer();
    }

    @Override
    public void detachView() {
        this.view = null;
        stopTimer();
    }

    @Override
    public void onResumeView() {
        resumeTimer();
    }

    @Override
    public void onStopView() {
        stopTimer();
    }

    @Override
    public void loadRankData() {

        LiveDataApi.getRankData(new ResultCallback<RankData>(RankData.class) {
            @Override
            protected boolean onSuccess(RankData data) {
                if (view != null) {
                    view.setRankData(data);
                    view.onLoadFinish();
                }
                return false;
            }

            @Override
            protected boolean onFail(String error) {
                if (view != null) {
                    view.loadRankDataFail(error);
                    view.onLoadFinish();
                }
                return false;
            }
        });
    }

    // 每秒计数一次，满60次重新加载天榜数据
    private void startTimer() {
        // The period is 1000 ms with infinite repeats. After about a minute of running, the count
        // reaches 60, loadRankData runs and the count returns to 0.
        timer = new RepeatTimer(1000L, RepeatTimer.REPEAT_INFINITE, new RepeatTimer.TimerCallback() {
            @Override
            public boolean run() {
                tickCount++;
                if ((tickCount) == 60) {
                    loadRankData();
                    tickCount = 0;
                }
                return true;
            }
        });
    }

    private void resumeTimer() {
        if (timer != null) {
            timer.start();
        }
    }

    private void stopTimer() {
        if (timer != null) {
            timer.stop();
        }
    }

}
