/*
 * Loads the carousel list over the network and pushes it to the attached PgcView, and passes
 * follow and unfollow requests to RelationPoster, reporting each outcome through a callback. A
 * loading flag keeps one carousel request in flight at a time. A one-second repeating timer
 * reloads the list every 60 ticks while the view is resumed. attachView creates the timer,
 * onResumeView starts it, and onStopView and detachView stop it; detachView also drops the view,
 * so late responses are ignored.
 */
package com.zennorix.huijiao.ui.maintabs.live.pgc;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zennorix.huijiao.relation.RelationPoster;
import com.zennorix.huijiao.ui.maintabs.live.LiveDataApi;
import com.zennorix.huijiao.ui.maintabs.live.pgc.attention.AttentionCallback;
import com.zennorix.huijiao.ui.maintabs.live.pgc.attention.CancelAttentionCallback;
import com.zennorix.huijiao.ui.maintabs.live.pgc.model.CarouselResponse;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.RepeatTimer;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.network.loopj.callback.ResultCallback;

import java.util.List;

/**
 * Pgc模块Presenter
 */

class PgcPresenterImpl implements PgcPresenter {

    @Nullable
    private PgcView view;
    /**
     * Keeps at most one carousel request in flight; the success and failure callbacks both clear
     * it, whether or not a view is attached.
     */
    private boolean loading = false;
    private RepeatTimer timer;
    /**
     * Counts one-second timer ticks. At 60 it triggers a reload and resets, so reloads come about
     * once a minute while the timer runs.
     */
    private int tickCount = 0;  // 每分钟加载一次

    @Override
    public void attachView(PgcView vw) {
        this.view = vw;
        initTimer();
    }

    @Override
    public void detachView() {
        view = null;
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
    public void loadPgcData() {
        // A call made while a request is pending, whether from refreshData or from the timer, is
        // dropped rather than queued.
        if (loading) {
            return;
        }
        loading = true;
        ResultCallback callback = new ResultCallback(CarouselResponse.class) {
            @Override
            protected boolean onSuccess(Object data) {
                CarouselResponse carouselResponse = (CarouselResponse) data;
                return handleSuccess(carouselResponse);
            }

            protected boolean handleSuccess(CarouselResponse carouselResponse) {
                AppLogUtil.debug("PgcPresenterImpl", "onSuccess :" + carouselResponse.toString());
                loading = false;
                List<CarouselResponse.CarouselItem> pgcItems = carouselResponse.getCarousel_list();
                // The view may have been detached while the request was running; in that case the
                // result is dropped.
                if (view !=null) {
                    view.setPgcData(pgcItems);
                    view.onLoadFinish();
                }
                return false;
            }

            @Override
            protected boolean onFail(String message) {
                AppLogUtil.debug("PgcPresenterImpl", "onFail:" + message);
                loading = false;
                if (view != null) {
                    view.onLoadDataFail(message);
                    view.onLoadFinish();
                }
                return false;
            }
        };

        // The current user's launch count from UserConfig2 is sent with the request.
        LiveDataApi.getPgcData(callback, UserConfig2.getLaunchTimes());
    }

    /**
     * 关注
     *
     * @param userId 关注的用户id
     */
    @Override
    public void payAttentionTo(int userId,@NonNull final AttentionCallback callback) {

        RelationPoster.payAttentionTo(userId, true, new Runnable() {
            @Override
            public void run() {
                callback.onAttentionSuccess();
            }
        }, new RelationPoster.RelationFailCallback() {
            @Override
            public void onFail(String result) {
                callback.onAttentionFail();
            }
        });
    }

    /**
     * 取消关注
     *
     * @param yy 关注的用户id
     */
    @Override
    public void cancelAttentionTo(int yy,@NonNull final CancelAttentionCallback callback) {
        // Success and failure from RelationPoster are passed straight to the matching callback
        // method.
        RelationPoster.cancelAttentionTo(yy, new Runnable() {
            @Override
            public void run() {
                callback.onCancelAttentionSuccess();
            }
        }, new Runnable() {
            @Override
            public void run() {
                callback.onCancelAttentionFail();
            }
        });
    }

    private void initTimer() {
        // Ticks every 1000 ms and repeats until stopped.
        timer = new RepeatTimer(1000L, RepeatTimer.REPEAT_FOREVER, new RepeatTimer.TimerCallback() {
            @Override
            public boolean run() {
                // The count survives a stop and restart. For example, if the timer stops at tick
                // 45, the reload comes 15 ticks after it starts again.
                tickCount++;
                if (tickCount == 60) {
                    loadPgcData();
                    tickCount = 0;
                }
                return true;
            }
        });
    }


    private void startTimer() {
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
