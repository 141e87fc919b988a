/*
 * Supplies the purse screen with the repurchase package list, the withdrawable profit and the coin
 * balance. initQueryDatas first shows the list cached in the PurseInteractor, then asks the
 * turnover service for a fresh list and queries profit and coins; answers come back through the
 * base class callbacks or the request callback. Fresh lists are written back into the interactor
 * cache, and every view call is skipped when the view is null.
 */
package com.zennorix.huijiao.profit.contract;

import com.zennorix.huijiao.profit.bean.ProfitInformation;
import com.zennorix.huijiao.profit.bean.RePurchaseList;
import com.zennorix.huijiao.purse.bean.PurseIconAmount;
import com.zennorix.huijiao.purse.interactor.TurnoverRequester;
import com.zennorix.huijiao.utils.JsonUtil;
import com.zennorix.huijiao.utils.ListUtils;
import com.zennorix.huijiao.utils.UserIdProvider;
import com.zennorix.network.loopj.callback.StringCallback;

import java.util.ArrayList;

public class ProfitQueryPresenter extends ProfitPresenterBase {
    private PurseView view;
    private long coinsAmount = 0;

    public ProfitQueryPresenter(PurseView view) {
        super();
        this.view = view;
        // Starts from the interactor's cached coin amount so getPurseCoinsCount has a value before
        // the first query returns.
        coinsAmount = getPurseInteractor().getPurseCoinsAmount();
    }

    public void queryProfitInfo() {
        getProfitManager().queryProfitInfo();
    }

    public void queryPurseCoinsAmount() {
        getPurseInteractor().queryPurseCoinsAmount();
    }

    /**
     * Shows the withdrawable amount read from the interactor cache through getCanCheckoutProfit
     * rather than from the argument.
     */
    @Override
    public void onSuccessQueryProfitInfo(ProfitInformation information) {
        if (view == null) return;
        view.setCanCheckoutProfit(getCanCheckoutProfit());
    }

    @Override
    protected void showError(String error) {
        if (view == null) return;
        view.onFailedQuery(error);
    }


    public void initQueryDatas() {
        getPurchaseList();
        queryPurchaseList();
        queryProfitInfo();
        queryPurseCoinsAmount();
    }


    @Override
    public void onSuccessQueryPurseCoinsAmount(long totalCoins, long paidCoins) {
        // The balance is stored before the null-view check, so getPurseCoinsCount stays current
        // while no view is attached.
        this.coinsAmount = totalCoins;
        if (view == null) return;
        view.setPurseCoinsCount(totalCoins);
    }


    public float getCanCheckoutProfit() {
        ProfitInformation profitInfo = getProfitManager().getProfitInfo();
        // 0 when no profit information has been cached yet.
        return profitInfo == null ? 0 : profitInfo.canCheckoutProfit;
    }

    /**
     * Strictly greater: with 100.0 withdrawable, a 100-coin package is refused and a 99-coin one
     * allowed.
     */
    public boolean canRepurchase(int repurchaseCoins) {
        return getCanCheckoutProfit() > repurchaseCoins;
    }

    public long getPurseCoinsCount() {
        return this.coinsAmount;
    }

    /**
     * 获取服务器返回的标准套餐列表
     */
    public void getPurchaseList() {
        if (view != null)
            view.onSuccessQueryPurchaseList(getPurseInteractor().getRepurchaseList());
    }

    /**
     * 获取支持的充值及提现列表
     */
    public void queryPurchaseList() {
        int uid = UserIdProvider.getMyUserIdInt();
        RePurchaseList.RePurchaseListReq.RePurchaseListReqData data = new RePurchaseList.RePurchaseListReq.RePurchaseListReqData(uid);
        RePurchaseList.RePurchaseListReq req = new RePurchaseList.RePurchaseListReq(data);
        TurnoverRequester.post("query", req, new StringCallback() {
            @Override
            protected boolean onSuccess(String data) {
                parseRepurchaseList(data);
                return false;
            }

            @Override
            protected boolean onFail(String error) {
                showError(error);
                return false;
            }

        });
    }

    /**
     * A null body, a null parse result, a missing jsonMsg or an empty configs list all return
     * quietly and keep the cached list unchanged.
     */
    private void parseRepurchaseList(String strData) {
        if (strData == null) return;
        RePurchaseList.RePurchaseListResp repurchaseListResp = JsonUtil.toObject(strData, RePurchaseList.RePurchaseListResp.class);
        if (repurchaseListResp == null || repurchaseListResp.jsonMsg == null) {
            return;
        }
        if (ListUtils.size(repurchaseListResp.jsonMsg.configs) == 0) {
            return;
        }
        ArrayList<PurseIconAmount> list = new ArrayList<>();
        for (RePurchaseList.RePurchaseListResp.RePurchaseItem item : repurchaseListResp.jsonMsg.configs) {
            list.add(item.toPurseIconAmount());
        }
        // Cached before the view is told, so a later getPurchaseList call returns this list.
        getPurseInteractor().setRepurchaseList(list);
        if (view != null)
            view.onSuccessQueryPurchaseList(list);
    }
}
