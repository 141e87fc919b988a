/*
 * Sends like and unlike requests for dynamics and keeps the server in step with the local like
 * state held by DynamicManager. praise and cancelPraise update the local state first. addPraise or
 * canclePraiseImpl then send the request, unless one for the same dynamic is already in flight, as
 * tracked in myDynamics. When a reply arrives and the local state has flipped in the meantime, the
 * opposite request is sent, so rapid taps end with the server matching the last local state.
 * rePublishPraise resends the dynamics DynamicManager lists as failed, in the direction of their
 * stored like flag.
 */
package com.zennorix.huijiao.service;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.bean.Dynamic;
import com.zennorix.huijiao.manager.DynamicManager;
import com.zennorix.huijiao.networkold.NetCallback;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.LogUtils;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PraiseManager {
    private static PraiseManager praiseManager = new PraiseManager();
    private DynamicManager dynamicManager;
    /**
     * Identifies a dynamic by author id, dynamic id and creation time; equals is not overridden,
     * so list removal goes by instance while the in-flight check compares the three fields.
     */
    public static class MyDynamic {
        int dynamicUserId;
        long dynamicId;
        long dynamicCreateOn;
        @Override
        public String toString() {
            return "MyDynamic [dynamicUserId=" + dynamicUserId + ", dynamicId="
                    + dynamicId + ", dynamicCreateOn=" + dynamicCreateOn + "]";
        }
        public MyDynamic(int dynamicUserId, long dynamicId, long dynamicCreateOn) {
            this.dynamicCreateOn = dynamicCreateOn;
            this.dynamicId = dynamicId;
            this.dynamicUserId = dynamicUserId;

        }

    }
    private PraiseManager() {
        dynamicManager = DynamicManager.getInstance();
    }

    public static PraiseManager getInstance() {
        return praiseManager;
    }

    private final String TAG = "PraiseManager";
    /**
     * 所有的正在网络交互的赞的列表。如果点击过快，则后来的不重新请求网络.当服务器返回数据时，才从列表里面移除
     */
    private final List<MyDynamic> myDynamics = Collections.synchronizedList(new ArrayList<MyDynamic>());

    /**
     * The local like is recorded before the request, so the later reply can compare against the
     * latest state.
     */
    public void praise(MyDynamic dynamic) {
        dynamicManager.praiseDynamic(dynamic.dynamicUserId, dynamic.dynamicId, true);
        addPraise(dynamic);
    }

    /**
     * 用户主动点击取消赞也要调用此方法
     *
     */
    public void cancelPraise(MyDynamic dynamic) {
        LogUtils.i(TAG, "cancelPraise");
        dynamicManager.praiseDynamic(dynamic.dynamicUserId, dynamic.dynamicId, false);
        canclePraiseImpl(dynamic);
    }

    /**
     * Matches on all three fields rather than equals, so a new MyDynamic for the same dynamic
     * counts as in flight. Callers hold the myDynamics lock, which also guards the iteration over
     * the synchronized list.
     */
    private boolean isRequestNet(MyDynamic dynamic) {
        for (MyDynamic d : myDynamics) {
            if (d != null && dynamic != null // 利用短路运算，先判断d 和
                    // dynamic是否为null，再用来判断是否相等
                    && d.dynamicCreateOn == (dynamic.dynamicCreateOn)
                    && d.dynamicId == (dynamic.dynamicId)
                    && d.dynamicUserId == (dynamic.dynamicUserId)) {
                return true;
            }
        }
        return false;
    }

    protected void canclePraiseImpl(final MyDynamic myDynamic) {
        synchronized (myDynamics) {
            // Checking and adding under one lock keeps two threads from both sending for the same
            // dynamic; a skipped tap is not lost, because the reply handler re-reads the local
            // state.
            if (isRequestNet(myDynamic)) {
                LogUtils.i(TAG, "正在请求网络中，此次点击不请求网路");
                return;
            }
            LogUtils.i(TAG, "发送取消赞的请求，当前动态为：" + myDynamic.toString());
            myDynamics.add(myDynamic);
        }
        // The request runs outside the lock; its parameters are the dynamic id, the author id and
        // the creation time.
        BLHJApplication.post(
                ContextUtil.makeUrlAfterLogin("deleteDynamicPraise.html"),
                null, true, false,
                new NetCallback() {
                    @Override
                    public boolean onSuccess(JSONObject obj) {
                        LogUtils.i(TAG, "取消赞成功");
                        // Removal must come before any follow-up call, or the follow-up would see
                        // the dynamic still in flight and skip. Example: an unlike is sent, the
                        // user likes again, and the reply finds isPraise 1, so addPraise sends a
                        // like.
                        myDynamics.remove(myDynamic);
                        Dynamic dynamic = dynamicManager.getDynamicById(
                                myDynamic.dynamicUserId, myDynamic.dynamicId);
                        if (dynamic != null && dynamic.getIsPraise() == 1) {// 如果当前赞取消了又被赞了。则再发送赞请求
                            addPraise(myDynamic);
                            return true;
                        }
                        dynamicManager.praiseResult(
                                myDynamic.dynamicUserId, myDynamic.dynamicId,
                                true);
                        return false;
                    }

                    @Override
                    public boolean onFail(JSONObject object) {
                        myDynamics.remove(myDynamic);
                        // On failure the entry is freed and praiseResult gets false; Err-807 and
                        // Err-808 also show a toast.
                        dynamicManager.praiseResult(
                                myDynamic.dynamicUserId, myDynamic.dynamicId,
                                false);
                        LogUtils.i(TAG, "取消赞失败");
                        if (object != null) {
                            String code = object.getString("result");
                            if ("Err-807".equals(code)){
                                showToast("对方已对你进行了权限设置");
                            } else if("Err-808".equals(code)){
                                showToast("此动态已删除");
                                // For a deleted dynamic, the result is reported again as true
                                // after the false above.
                                dynamicManager.praiseResult(
                                        myDynamic.dynamicUserId, myDynamic.dynamicId,
                                        true);
                            }
                        }
                        return true;
                    }
                }, "dynamicId", myDynamic.dynamicId, "dynamicUserId",
                myDynamic.dynamicUserId, "dynamicCreateOn",
                myDynamic.dynamicCreateOn);
    }

    protected void showToast(String msg) {
        ToastUtils.showToast(msg);
    }

    /**
     * Same guard and flow as canclePraiseImpl, but against addDynamicPraise.html.
     */
    protected void addPraise(final MyDynamic myDynamic) {
        synchronized (myDynamics) {
            if (isRequestNet(myDynamic)) {
                LogUtils.i(TAG, "正在请求网络中，此次点击不请求网路");
                return;
            }
            LogUtils.i(TAG, "发送赞的请求，当前动态为：" + myDynamic.toString());
            myDynamics.add(myDynamic);
        }
        BLHJApplication.post(
                ContextUtil.makeUrlAfterLogin("addDynamicPraise.html"),
                null, true, false, new NetCallback() {
                    @Override
                    public boolean onSuccess(JSONObject obj) {
                        LogUtils.i(TAG, "赞成功");
                        myDynamics.remove(myDynamic);
                        Dynamic dynamic = dynamicManager.getDynamicById(
                                myDynamic.dynamicUserId, myDynamic.dynamicId);
                        // isPraise 0 means the user unliked while the like was in flight, so an
                        // unlike is sent in turn; the two methods may bounce like this until the
                        // local state stops changing.
                        if (dynamic != null && dynamic.getIsPraise() == 0) {
                            canclePraiseImpl(myDynamic);
                            return true;
                        }
                        dynamicManager.praiseResult(
                                myDynamic.dynamicUserId, myDynamic.dynamicId,
                                true);
                        return true;
                    }

                    @Override
                    public boolean onFail(JSONObject object) {
                        dynamicManager.praiseResult(
                                myDynamic.dynamicUserId, myDynamic.dynamicId,
                                false);
                        LogUtils.i(TAG, "赞失败");
                        myDynamics.remove(myDynamic);
                        if (object != null) {
                            String code = object.getString("result");
                            if ("Err-807".equals(code)){
                                showToast("对方已对你进行了权限设置");
                            } else if("Err-808".equals(code)){
                                showToast("此动态已删除");
                                dynamicManager.praiseResult(
                                        myDynamic.dynamicUserId, myDynamic.dynamicId,
                                        true);
                            }
                        }
                        return true;
                    }
                }, "dynamicId", myDynamic.dynamicId, "dynamicUserId",
                myDynamic.dynamicUserId, "dynamicCreateOn",
                myDynamic.dynamicCreateOn);
    }

    public void rePublishPraise() {
        // Runs on TaskExecutor rather than on the calling thread.
        TaskExecutor.execute(new Runnable() {

            @Override
            public void run() {
                List<Dynamic> failPairses = dynamicManager
                        .getFailPairse();
                LogUtils.i(TAG, "rePublishPraise...");
                if (failPairses != null && failPairses.size() > 0) {
                    LogUtils.i(TAG, "rePublishPraise---failPairses size:"
                            + failPairses.size());
                    for (Dynamic failPairse : failPairses) {
                        // Each entry is marked as resending before its request is sent; the guard
                        // skips any request already in flight for the same dynamic.
                        dynamicManager
                                .updateDynamicPraiseResending(failPairse);
                        MyDynamic myDynamic = new MyDynamic(
                                failPairse.getDynamicUserId(),
                                failPairse.getDynamicId(),
                                failPairse.getDynamicCreateOn());
                        // isPraise 1 resends a like; any other value sends an unlike.
                        if (failPairse.getIsPraise() == 1) {
                            addPraise(myDynamic);
                        } else {
                            canclePraiseImpl(myDynamic);
                        }
                    }
                }
            }
        });
    }
}
