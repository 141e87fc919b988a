/*
 * Fetches one page of online audience for the current hotline room and reports back to the
 * attached view on the main thread. Each request builds a callback for both outcomes. Success and
 * failure both end the view's loading state first, and a success then passes on any non-empty list
 * of users. Detaching clears the view reference, so late results are dropped.
 */
package com.zennorix.huijiao.hotline.room.audienceonline;

import android.support.annotation.Nullable;

import bilin.Push.UserInfo2;

import com.zennorix.huijiao.audioroom.ResultCallback;
import com.zennorix.huijiao.feature.avatar.AudienceRoomManager;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.tencent.mars.xlog.Log;

import java.util.List;

public class AudienceOnlinePresenterImpl implements AudienceOnlinePresenter{

    @Nullable
    private AudienceOnlineView view;

    public AudienceOnlinePresenterImpl() {
    }

    @Override
    public void attachView(AudienceOnlineView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void onResumeView() {

    }

    @Override
    public void onStopView() {

    }

    @Override
    public void loadOnlineData(int page, boolean isFirst) {

        ResultCallback<List<UserInfo2>> callback = new ResultCallback<List<UserInfo2>>() {
            @Override
            public void onSuccess(final List<UserInfo2> users) {
                Log.i(TAG, "is in mian thread:" + ContextUtil.isMainThread());
                // Results are posted to the main thread because the callback may run on another
                // thread, as the log line above checks.
                TaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // onLoadFinish runs first so the loading flag clears even when the page is
                        // empty; an empty or null list leaves the view's list untouched.
                        if (view != null)
                            view.onLoadFinish();
                        if (!CollectionUtil.empty(users)) {
                            if (view != null) {
                                view.setOnlineList(users);
                            }
                        }
                    }
                });
            }

            @Override
            public void onFail(int code, String errMsg) {
                // A failure only ends loading, so the activity stays on its current page count and
                // shows no error.
                TaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null)
                            view.onLoadFinish();
                    }
                });
            }
        };

        // The room is the current hotline id from RoomData and the requester is the signed-in
        // user; the page and the boolean flag are forwarded unchanged.
        AudienceRoomManager.getInstance().getBroRoomUsersByPage(
                RoomData.getInstance().currentHotLineId(), UserConfig2.getMyUserIdInt(), page, isFirst, callback);
    }

    private final String TAG = "OnlineMorePresenterImpl";
}
