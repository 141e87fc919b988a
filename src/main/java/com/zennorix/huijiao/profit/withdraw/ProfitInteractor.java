/*
 * Fetches profit data and broadcasts the results. getWithdrawInfo, getUserBindMobileRequest and
 * queryProfitInfo report through static ProfitObserverHub methods. queryUserProfitInfo reports to
 * a callback supplied by the caller and saves the profit through ProfitDao. queryProfitInfo also
 * caches the latest ProfitInformation for getProfitInfo and posts an RmbEvent. getInstance returns
 * one lazily created shared instance, but because the constructor is public, other instances can
 * exist, each with its own cache.
 */
package com.zennorix.huijiao.profit.withdraw;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.dao.ProfitDao;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.eventbus.RmbEvent;
import com.zennorix.huijiao.networkold.DisplayUtil;
import com.zennorix.huijiao.networkold.NetCallback;
import com.zennorix.huijiao.notify.ProfitObserverHub;
import com.zennorix.huijiao.profit.bean.ProfitInformation;
import com.zennorix.huijiao.purse.interactor.TurnoverRequester;
import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.Profit;
import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.UserProfit;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.LogUtils;
import com.zennorix.network.loopj.callback.StringCallback;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.network.volley.http.ResponseCallback;

public class ProfitInteractor {
    /**
     * Null until queryProfitInfo first succeeds. Each later success replaces it, and failures
     * leave it unchanged.
     */
    private ProfitInformation profitInfo;
    /**
     * volatile makes sure a thread that sees a non-null instance also sees it fully constructed,
     * which double-checked locking relies on.
     */
    private static volatile ProfitInteractor instance;

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static ProfitInteractor getInstance() {
        if (instance == null) {
            synchronized (ProfitInteractor.class) {
                if (instance == null) {
                    instance = new ProfitInteractor();
                }
            }
        }
        return instance;
    }

    public ProfitInteractor() {
    }

    public void getWithdrawInfo(int userId) {

        new HttpPoster();
        // The userId is sent as the "userId" parameter and TAG is used as the request tag. TAG is
        // an instance field, so it is set before any method can run, even though it is declared
        // lower in the class.
        HttpPoster.post(new ResponseCallback() {
            @Override
            public boolean onSuccess(String response) {
                JSONObject jsonBody = JSON.parseObject(response);
                // When the result field is not "success", the hub is not notified.
                if (jsonBody != null && "success".equals(jsonBody.getString("result"))) {
                    // A present withdrawalInfo object is passed to the hub. A missing one is
                    // reported as empty, not as a failure.
                    if (jsonBody.getJSONObject("withdrawalInfo") != null) {
                        ProfitObserverHub.onSuccessGetWithdrawInfo(jsonBody.getJSONObject("withdrawalInfo"));
                    } else {
                        LogUtils.info("ProfitInteractor", "getWithdrawInfo Empty");
                        ProfitObserverHub.onGetWithdrawInfoEmpty();
                    }
                }
                return false;
            }

            @Override
            public boolean onFail(String errMsg) {
                // With no network, a fixed message is shown. Otherwise the error text from the
                // request is passed on.
                if (!DisplayUtil.checkNet()) {
                    ProfitObserverHub.onFailShowToast("当前网络不可用，请检查网络");
                } else {
                    ProfitObserverHub.onFailShowToast(errMsg);
                }
                return false;
            }
        }, ContextUtil.makeUrlAfterLogin("getWithdrawalInfo.html"), null, false, TAG, Request.Priority.LOW, "userId", userId);

    }

    public ProfitInformation getProfitInfo() {
        return profitInfo;
    }

    /**
     * Only a reply whose result is "success" is forwarded to the hub. Any other reply, and any
     * failure, is only logged.
     */
    public void getUserBindMobileRequest() {
        NetCallback callback = new NetCallback() {
            @Override
            public boolean onSuccess(final JSONObject object) {
                if (object != null && "success".equals(object.getString("result"))) {
                    ProfitObserverHub.onGetUserBindMobileRequest(object);
                }
                return true;
            }

            @Override
            public boolean onFail(final JSONObject object) {
                LogUtils.info(TAG, "获取当前绑定账号失败 ！");
                return false;
            }
        };
        BLHJApplication.post(ContextUtil.makeUrlBeforeLogin("getUserBindMobile.html"), null, false, false, callback, "mixed", 0);
    }

    private final String TAG = "ProfitInteractor";

    public void queryProfitInfo() {
        // A parse exception is logged and then handled like a null response, so the hub gets
        // "刷新失败".
        TurnoverRequester.post("bilin/account_revenue_info", new Profit.ProfitReq(), new StringCallback() {
            @Override
            public boolean onSuccess(final String s) {
                LogUtils.info(TAG, "queryProfitInfo resp:" + s);
                Profit.ProfitResp resp = null;
                try {
                    resp = JSON.parseObject(s, Profit.ProfitResp.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.error(TAG, e.getMessage());
                }
                if (resp == null || resp.data == null) {
                    ProfitObserverHub.onFailQueryProfitInfo("刷新失败");
                } else {
                    profitInfo = resp.data.toProfitInformation();
                    // The event carries todayProfit multiplied by 100 as a float, so 1.5 becomes
                    // 150.0.
                    EventBusHelper.getInstance().post(new RmbEvent(profitInfo.todayProfit * 100.0F));
                    // profitInfo is set before the hub is notified, so observers that call
                    // getProfitInfo see the new value.
                    ProfitObserverHub.onSuccessQueryProfitInfo(profitInfo);
                }
                return false;
            }

            @Override
            public boolean onFail(final String s) {
                LogUtils.info(TAG, "queryPurseIncomeInfo failed");
                ProfitObserverHub.onFailQueryProfitInfo("刷新失败");
                return false;
            }
        });
    }

    /**
     * On success, the callback gets the profit first, and only then is the profit saved under
     * userId. On failure, nothing is saved.
     */
    public void queryUserProfitInfo(final int userId, final UserProfit.UserProfitCallback callback) {
        TurnoverRequester.post("bilin/account_profit", new UserProfit.UserProfitReq(userId), new StringCallback() {
            @Override
            public boolean onSuccess(final String s) {
                LogUtils.info(TAG, "queryUserProfitInfo resp:" + s);
                UserProfit.UserProfitResp resp = null;
                try {
                    resp = JSON.parseObject(s, UserProfit.UserProfitResp.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.error(TAG, e.getMessage());
                }
                if (resp == null || resp.getData() == null) {
                    callback.onFailure();
                } else {
                    long profit = resp.getData().getProfit();
                    // The callback runs before the save, so an exception thrown from it skips the
                    // ProfitDao write.
                    callback.onSuccess(profit);
                    com.zennorix.huijiao.bean.Profit profit1 = new com.zennorix.huijiao.bean.Profit();
                    profit1.setUserId(userId);
                    profit1.setProfit(profit);
                    ProfitDao.saveProfit(profit1);
                }
                return false;
            }

            @Override
            public boolean onFail(final String s) {
                callback.onFailure();
                return false;
            }
        });
    }

}
