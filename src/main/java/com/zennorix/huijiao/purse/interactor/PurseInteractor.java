/*
 * Singleton that runs the purse requests: pay options, recharge payment URLs, coin balance, wallet
 * score, and paged recharge and repurchase history. Each query posts through TurnoverRequester or
 * HttpPoster, parses the reply, caches it in a field and reports to a PurseQueryCallback or
 * PayHistoryCallback held by weak reference, falling back to a no-op callback once the referent is
 * collected. The setters for those callbacks must run before any reply arrives, because the
 * resolve methods dereference the reference fields directly. On a LogoutEvent the instance
 * unregisters from the event bus and drops itself, so the next getInstance starts with empty
 * caches.
 */
package com.zennorix.huijiao.purse.interactor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.login.LogoutEvent;
import com.zennorix.huijiao.profit.bean.RepurchaseRecord;
import com.zennorix.huijiao.purse.bean.IntegerLargerOrderMap;
import com.zennorix.huijiao.purse.bean.PurseIconAmount;
import com.zennorix.huijiao.purse.bean.PurseRechargeRecordData;
import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.Recharge;
import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.RechargeList;
import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.RechargeRecord;
import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.TurnoverProtocolBase;
import com.zennorix.huijiao.purse.presenter.NoOpPayHistoryCallback;
import com.zennorix.huijiao.purse.presenter.NoOpPurseCallback;
import com.zennorix.huijiao.purse.presenter.PayHistoryCallback;
import com.zennorix.huijiao.purse.presenter.PurseQueryCallback;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.JsonUtil;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.network.loopj.callback.ResultCallback;
import com.zennorix.network.loopj.callback.StringCallback;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.yy.hiidostatis.api.HiidoSDK;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PurseInteractor {
    private static PurseInteractor instance;
    /**
     * Last balance reported by coinsQuery; 0 until a query succeeds.
     */
    private long purseCoinsAmount = 0;
    /**
     * Weak references let a screen be collected while a request is in flight; a reply arriving
     * after that goes to a no-op callback instead.
     */
    private WeakReference<PurseQueryCallback> callback;
    private WeakReference<PayHistoryCallback> repurchaseHistoryCallback;
    private WeakReference<PayHistoryCallback> rechargeHistoryCallback;
    private CoinsAmountQuery coinsQuery;

    private ArrayList<PurseIconAmount> payList;
    private ArrayList<PurseIconAmount> repurchaseList;

    private long userWalletScore=0;
    private boolean showScore =false;//是否显示 score
    /**
     * Page of the most recent queryRechargeHistory call; the reply handler reads it to decide
     * whether to clear the cached list, so it reflects whichever query was issued last.
     */
    private int rechargeHistoryPage = 1;


    /**
     * Both histories are keyed by record id with the largest id first, and are handed directly to
     * history callbacks, so callers see the live cached map.
     */
    private IntegerLargerOrderMap<PurseRechargeRecordData> rechargeHistory = new IntegerLargerOrderMap<PurseRechargeRecordData>();

    private IntegerLargerOrderMap<PurseRechargeRecordData> repurchaseHistory = new IntegerLargerOrderMap<PurseRechargeRecordData>();

    /**
     * Private so that only getInstance builds it; the coins callback caches the balance before
     * forwarding it, so getPurseCoinsAmount returns the value the screen was just told.
     */
    private PurseInteractor() {
        coinsQuery = new CoinsAmountQuery();
        coinsQuery.setCallback(new CoinsAmountQuery.CoinsAmountCallback() {
            @Override
            public void onSuccess(long coinsAmount, long todayIncome) {
                purseCoinsAmount = coinsAmount;
                currentCallback().onSuccessQueryPurseCoinsAmount(coinsAmount, todayIncome);
            }

            @Override
            public void onFail(String message) {
                currentCallback().onFailedQueryPurseCoinsAmount(message);
            }
        });
        // Registration is what lets handleEvent receive LogoutEvent; release undoes it.
        EventBusHelper.getInstance().regist(this);

    }

    public static PurseInteractor getInstance() {
        if (instance == null) {
            synchronized (PurseInteractor.class) {
                instance = new PurseInteractor();
            }
        }

        return instance;
    }

    private PurseQueryCallback currentCallback() {
        PurseQueryCallback result = callback.get();
        return result == null ? NoOpPurseCallback.instance() : result;
    }

    /**
     * Nulling instance means the next getInstance creates a new object with fresh caches and no
     * callbacks, so callers must set their callbacks again.
     */
    public void release() {
        EventBusHelper.getInstance().unregist(this);
        instance = null;
    }

    public void setCallback(PurseQueryCallback callback) {
        this.callback = new WeakReference<>(callback);
    }

    public void setRePurchaseHistoryCallback(PayHistoryCallback historyCallback) {
        this.repurchaseHistoryCallback = new WeakReference<>(historyCallback);
    }

    public void setRechargeHistoryCallback(PayHistoryCallback historyCallback) {
        this.rechargeHistoryCallback = new WeakReference<>(historyCallback);
    }

    PayHistoryCallback resolveRechargeHistoryCallback() {
        PayHistoryCallback result = rechargeHistoryCallback.get();
        return result == null ? NoOpPayHistoryCallback.getInstance() : result;
    }

    private PayHistoryCallback resolveRepurchaseHistoryCallback() {
        PayHistoryCallback result = repurchaseHistoryCallback.get();
        return result == null ? NoOpPayHistoryCallback.getInstance() : result;
    }

    public ArrayList<PurseIconAmount> getPayList() {
        return payList;
    }

    public ArrayList<PurseIconAmount> getRepurchaseList() {
        return repurchaseList;
    }

    public void setRepurchaseList(ArrayList<PurseIconAmount> repurchaseList) {
        this.repurchaseList = repurchaseList;
    }

    public void queryRechargeList() {
        int uid = UserConfig2.getMyUserIdInt();
        RechargeList.RechargeListReq.RechargeListReqData reqData = new RechargeList.RechargeListReq.RechargeListReqData(uid, "");

        RechargeList.RechargeListReq req = new RechargeList.RechargeListReq(reqData);

        // Both outcomes go to handlePayListResponse; a transport failure passes null so it takes
        // the same failure path as a bad body.
        StringCallback stringCallback = new StringCallback() {
            @Override
            public boolean onSuccess(String result) {
                AppLogUtil.i("query pay list", result);
                handlePayListResponse(result);
                return false;
            }

            @Override
            public boolean onFail(String message) {
                handlePayListResponse(null);
                return false;
            }
        };

        TurnoverRequester.post("query", req, stringCallback);
    }

    private void handlePayListResponse(String resp) {
        AppLogUtil.i("query pay list", "resp-" + resp);

        if (resp != null) {
            RechargeList.RechargeListResp response = null;
            try {
                response = JSON.parseObject(resp, RechargeList.RechargeListResp.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only a reply with jsonMsg.confList present counts as success; an empty confList
            // still succeeds and replaces payList with an empty list.
            if (response != null
                    && response.jsonMsg != null
                    && response.jsonMsg.confList != null) {
                ArrayList<PurseIconAmount> purseIconAmounts = new ArrayList<>();
                for (RechargeList.RechargeListResp.PayItem item : response.jsonMsg.confList) {
                    purseIconAmounts.add(item.toPurseIconAmount());
                }
                // payList is replaced rather than merged, so getPayList returns the latest full
                // list.
                payList = purseIconAmounts;
                currentCallback().onSuccessQueryPayList(payList);
                return;
            }
        }
        // Reached on transport failure, unparseable JSON, or a missing jsonMsg or confList;
        // payList keeps its previous value.
        AppLogUtil.e("query pay list", "query pay list failed－");
        currentCallback().onFailQueryPayList("刷新失败");
    }

    public long getUserWalletInfo() {
        return userWalletScore;
    }

    public void queryUserWalletInfo() {
        // This call goes through HttpPoster rather than TurnoverRequester, with an empty body.
        String url = ContextUtil.makeUrlAfterLogin("getUserWalletInfo.do");
        ResultCallback resultCallback = new ResultCallback(String.class) {
            @Override
            protected boolean onSuccess(Object result) {
                String response = (String) result;
                AppLogUtil.i("PurseInteractor", "queryUserWalletInfo:" + response);
                // An empty body gives no callback at all; fastjson's getLongValue and
                // getBooleanValue yield 0 and false for missing keys, so a reply lacking score
                // reports 0.
                if (StringUtils.isNotEmpty(response)) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    userWalletScore = jsonObject.getLongValue("score");
                    showScore = jsonObject.getBooleanValue("isShowScore");
                    currentCallback().onSuccessQueryUserWalletInfo(userWalletScore, showScore);
                }
                return false;
            }

            @Override
            protected boolean onFail(String message) {
                // Failure is only logged; the PurseQueryCallback is not told, and the cached score
                // stays as it was.
                AppLogUtil.i("response = " + message);

                return false;
            }
        };
        HttpPoster.post(resultCallback, url, "", false, "", Request.Priority.NORMAL);
    }

    /**
     * The three public methods only pick the channel; everything else is shared in
     * requestRechargeUrl.
     */
    public void queryAliPayUrl(int coinProductId, float rmb, long requestId) {
        requestRechargeUrl(Recharge.RECHARGE_CHANNEL.ALI_PAY, coinProductId, rmb, requestId);
    }

    public void queryWeChatPayUrl(int coinProductId, float rmb, long requestId) {
        requestRechargeUrl(Recharge.RECHARGE_CHANNEL.WECHAT_PAY, coinProductId, rmb, requestId);
    }

    public void queryUnionPayUrl(int coinProductId, float rmb, long requestId) {
        requestRechargeUrl(Recharge.RECHARGE_CHANNEL.UNION_PAY, coinProductId, rmb, requestId);
    }

    private void requestRechargeUrl(final Recharge.RECHARGE_CHANNEL channel, int coinProductId, float rmb, long requestId) {

        AppLogUtil.i("query pay list", "req:" + channel.getPayChannel());
        int uid = UserConfig2.getMyUserIdInt();
        String ext = null;
        // ext is a one-key JSON object holding the hdid from HiidoSDK, serialized to a string for
        // the request.
        JSONObject object = new JSONObject();
        object.put("hdid", HiidoSDK.instance().getHdid(BLHJApplication.instance));
        ext = object.toJSONString();
        // coinProductId goes in as a decimal string, e.g. 6 becomes "6"; rmb and requestId pass
        // through unchanged.
        Recharge.RechargeReq.RechargeReqData reqData = new Recharge.RechargeReq.RechargeReqData(uid, channel, Integer.toString(coinProductId), rmb, requestId,
                ext);

        Recharge.RechargeReq req = new Recharge.RechargeReq(reqData);

        // channel is final so both callbacks can hand it on, letting the single handler route the
        // reply to the matching channel callback.
        StringCallback stringCallback = new StringCallback() {
            @Override
            public boolean onSuccess(String result) {
                AppLogUtil.i(channel.getPayChannel(), result);
                handleRechargeUrlResponse(channel, result);
                return false;
            }

            @Override
            public boolean onFail(String message) {
                handleRechargeUrlResponse(channel, null);
                return false;
            }
        };


        TurnoverRequester.post("api", req, stringCallback);
    }

    private void handleRechargeUrlResponse(Recharge.RECHARGE_CHANNEL channel, String resp) {

        AppLogUtil.i(channel.getPayChannel(), "resp-" + resp);
        Recharge.RechargeResp response = null;
        try {
            // A null body from onFail and an unparseable one both leave response null, because the
            // exception is caught.
            response = JSON.parseObject(resp, Recharge.RechargeResp.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = null;
        if (response != null
                && response.jsonMsg != null
                && response.jsonMsg.payUrl != null) {
            // A URL issued for another user id is dropped with no callback at all, so the screen
            // hears neither success nor failure.
            if (response.jsonMsg.uid != UserConfig2.getMyUserIdInt()) {
                AppLogUtil.e(channel.getPayChannel(), "got pay url, but not mime－" + resp);
                return;
            } else {
                url = response.jsonMsg.payUrl;
            }

        } else {
            AppLogUtil.e(channel.getPayChannel(), "query pay url failed－" + resp);
        }

        // url stays null on any failure above, which selects the fail callback for the channel.
        switch (channel) {
            case ALI_PAY: {
                if (url != null) {
                    currentCallback().onSuccessQueryAliPayUrl(url);
                } else {
                    currentCallback().onFailQueryAliPayUrl("充值失败");
                }
                return;
            }
            case WECHAT_PAY: {
                if (url != null) {
                    currentCallback().onSuccessQueryWeChatPayUrl(url);
                } else {
                    currentCallback().onFailQueryWeChatPayUrl("充值失败");
                }
                break;
            }
            // UNION_PAY gets no callback; it leaves the switch and only the log line below runs.
            case UNION_PAY: {
                break;
            }
            default:
                return;
        }
        // Runs for the cases that break out of the switch instead of returning.
        AppLogUtil.i(channel.getPayChannel(), "not support");
    }


    public IntegerLargerOrderMap<PurseRechargeRecordData> getRepurchaseHistory() {
        return repurchaseHistory;
    }

    public IntegerLargerOrderMap<PurseRechargeRecordData> getRechargeHistory() {
        return rechargeHistory;
    }

    public void queryRepurchaseHistory(int page) {

        // -1 asks for the first page; for later pages the smallest cached id (the last key, since
        // keys run descending) is sent as the cursor, e.g. cached ids 50, 42, 31 give 31.
        long historyId = -1;
        List<Long> keys = repurchaseHistory.getKeys();
        int len = keys.size();
        if (page != 1 && len > 0) {
            historyId = keys.get(len - 1);
        }

        // 20 is the number of records requested per page.
        RepurchaseRecord.RepurchaseRecordReq req = new RepurchaseRecord.RepurchaseRecordReq(20, historyId);

        String url = "bilin/account_exchange_info";
        postHistoryRequest(url, req, true);
    }

    public void queryRechargeHistory(int page) {
        final int pageSize = 20;
        AppLogUtil.i("PurseInteractor", "queryRechargeHistory page:" + page + " page size:" + pageSize);

        // Page 0 means restart at 1. A negative page, or one past what is cached, is clamped to
        // the page after the cached records: with 45 records, page 5 gives 5 * 20 = 100 > 45, so
        // page becomes 45 / 20 + 1 = 3; page 2 with 40 records stays 2, since 40 > 40 is false.
        if (page == 0) {
            page = 1;
        } else {
            if (page < 0 || page * pageSize > rechargeHistory.size()) {
                page = rechargeHistory.size() / pageSize + 1;
            }
        }

        // Saved before posting so handleRechargeHistoryResponse knows whether this reply starts
        // the list anew.
        rechargeHistoryPage = page;
        RechargeRecord.RechargeRecordReq req = new RechargeRecord.RechargeRecordReq(page, pageSize);

        String url = "bilin/get_charge_order";

        postHistoryRequest(url, req, false);
    }

    /**
     * isRePurchase is final so the anonymous callback can capture it; it selects which parser and
     * which history callback receive the reply.
     */
    private void postHistoryRequest(String url, TurnoverProtocolBase.Req req, final boolean isRePurchase) {

        StringCallback stringCallback = new StringCallback() {
            @Override
            public boolean onSuccess(String result) {
                if (isRePurchase) {
                    handleRepurchaseHistoryResponse(result);
                } else {
                    handleRechargeHistoryResponse(result);
                }
                return false;
            }

            @Override
            public boolean onFail(String message) {
                // A transport failure reports the same message as a parse failure, and the cached
                // history is left untouched.
                if (isRePurchase) {
                    resolveRepurchaseHistoryCallback().onFail("刷新失败");
                } else {
                    resolveRechargeHistoryCallback().onFail("刷新失败");
                }
                return false;
            }
        };
        TurnoverRequester.post(url, req, stringCallback);
    }


    private void handleRepurchaseHistoryResponse(String resp) {

        RepurchaseRecord.RepurchaseRecordResp response = JsonUtil.toObject(resp, RepurchaseRecord.RepurchaseRecordResp.class);
        // A reply that maps but has no data counts as failure; a null history list still reports
        // success with the map unchanged.
        if (response == null || response.data == null) {
            resolveRepurchaseHistoryCallback().onFail("刷新失败");
        } else {
            if (response.data.history != null) {
                rechargeHistory.clear();

                for (RepurchaseRecord.RepurchaseRecordResp.RespItem item : response.data.history) {
                    PurseRechargeRecordData recordInformation = item.toRecordInformation();
                    // Records are keyed by id and put keeps the first value, so a record already
                    // cached is not replaced by a newer copy with the same id.
                    repurchaseHistory.put(recordInformation.id, recordInformation);
                }
            }
            resolveRepurchaseHistoryCallback().onSuccess(repurchaseHistory);
        }
    }

    private void handleRechargeHistoryResponse(String resp) {

        RechargeRecord.RechargeRecordResp response = null;
        try {
            response = JSON.parseObject(resp, RechargeRecord.RechargeRecordResp.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The parse exception is caught above, so a bad body reaches the failure branch as a null
        // response.
        if (response == null || response.data == null) {
            resolveRechargeHistoryCallback().onFail("刷新失败");
        } else {
            // Only the first page starts the list anew; a later page adds to it.
            if (rechargeHistoryPage == 1) rechargeHistory.clear();

            // Records land in descending id order whatever the response order, and an id already
            // cached keeps its earlier record, so a record repeated across pages is not
            // duplicated.
            for (RechargeRecord.RechargeRecordResp.RespData item : response.data) {
                PurseRechargeRecordData recordInformation = item.toRecordInformation();
                rechargeHistory.put(recordInformation.id, recordInformation);
            }
            // The live map is passed, so the callback sees every page merged since the last page-1
            // query.
            resolveRechargeHistoryCallback().onSuccess(rechargeHistory);
        }
    }

    public long getPurseCoinsAmount() {
        return purseCoinsAmount;
    }

    /**
     * The result returns through the constructor's CoinsAmountCallback, which caches it in
     * purseCoinsAmount.
     */
    public void queryPurseCoinsAmount() {
        coinsQuery.query();
    }

    /**
     * Delivered on the main thread; release unregisters and drops the singleton so a later session
     * starts with empty caches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(LogoutEvent event) {
        AppLogUtil.d("PurseInteractor", "logoutEvent");
        this.release();
    }

}
