/*
 * Offers purchase amounts that are paid from withdrawable profit. The fragment shows the
 * withdrawable profit and the coin balance kept by ProfitQueryPresenter and lists the choices
 * through ChoosePayAmountAdapter. The presenter and adapter are built in onCreateView, and onStart
 * fills the texts, attaches the adapter and starts the queries. Results come back through the
 * PurseView methods. Choosing an amount is checked with presenter.canRepurchase and then handed to
 * the host's WithdrawFragmentCallback. Showing the page again re-queries the balances, and
 * onDestroy releases the presenter.
 */
package com.zennorix.huijiao.profit.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.profit.contract.ProfitQueryPresenter;
import com.zennorix.huijiao.profit.contract.PurseView;
import com.zennorix.huijiao.purse.adapter.ChoosePayAmountAdapter;
import com.zennorix.huijiao.purse.bean.PurseIconAmount;
import com.zennorix.huijiao.utils.ToastUtils;

import java.util.ArrayList;

public class FragmentRepurchase extends Fragment implements PurseView, ChoosePayAmountAdapter.OnAmountSelectedListener {
    private WithdrawFragmentCallback listener;
    private TextView checkoutProfitText;
    private TextView bilinCoinText;
    private RecyclerView recyclerView;
    private ChoosePayAmountAdapter adapter;
    private ProfitQueryPresenter presenter;

    public void setInterface(WithdrawFragmentCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_my_profit_repurchase, null);
        initViews(root);
        // The presenter gets this fragment as its PurseView; onStart below depends on both objects
        // existing.
        initPresenterAndAdapter();
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The presenter's current values are shown first; PurseView callbacks such as
        // setCanCheckoutProfit replace them when a query reports back.
        checkoutProfitText.setText(""+presenter.getCanCheckoutProfit());
        bilinCoinText.setText(""+presenter.getPurseCoinsCount());
        // The adapter is attached again on every start, after it has been built.
        recyclerView.setAdapter(adapter);
        presenter.initQueryDatas();
    }

    private void  initViews(View root) {
        checkoutProfitText = (TextView)root.findViewById(R.id.tv_repurchase_checkout_profit);
        bilinCoinText = (TextView)root.findViewById(R.id.tv_repurse_bilincoin);
        recyclerView = (RecyclerView)root.findViewById(R.id.profit_repurchase_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void initPresenterAndAdapter() {
        presenter = new ProfitQueryPresenter(this);
        adapter = new ChoosePayAmountAdapter(getContext());
        adapter.setPurseIconAmountSelected(this);
    }

    @Override
    public void onSuccessQueryPurchaseList(ArrayList<PurseIconAmount> purseList) {
        if (adapter == null) return;
        // Replaces the list shown; nothing happens if the adapter has not been built yet.
        adapter.setmIconAmountList(purseList);
    }

    @Override
    public void onFailedQuery(String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void setCanCheckoutProfit(float profit) {
        // Plain float text, so 12.5f shows "12.5".
        checkoutProfitText.setText(""+profit);
    }

    @Override
    public void setPurseCoinsCount(long coinCount) {
        bilinCoinText.setText(""+coinCount);
    }

    /**
     * 购买左边币的请求
     */
    @Override
    public void onPurseAmoutSelected(PurseIconAmount amount) {
        if (presenter == null) {
            return; 
        }
        // The chosen amount's rmb is checked first; if the check fails, only a toast is shown and
        // nothing reaches the host.
        if (!presenter.canRepurchase(amount.rmb)) {
            ToastUtils.showToast("可提现余额不足，购买失败");
            return;
        }
        if (listener == null) return;
        // The host carries out the purchase for the selected amount.
        listener.clickSubmitButtonInRootFragment(amount);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the page becomes visible again, the coin balance and profit are queried again,
        // so changes made elsewhere are picked up.
        if (!hidden && presenter != null) {
            presenter.queryPurseCoinsAmount();
            presenter.queryProfitInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is created in onCreateView, so this assumes the view was built.
        presenter.release();
    }
}
