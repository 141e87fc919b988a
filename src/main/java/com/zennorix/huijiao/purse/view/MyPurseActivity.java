/*
 * Shows the user's coin balance and spending score, lists recharge amounts, and starts a payment
 * once an amount and a pay type are chosen. A PursePresenter is created with this activity as its
 * PurseView. onCreate fills the views from the values the presenter already returns, and onStart
 * then asks it to query the balance, pay list and wallet info, whose results come back through the
 * setters. Picking an amount in the list stores it and opens a two-item pay-type menu. That menu
 * asks the presenter for an Alipay or WeChat pay URL, and the URL returned is handed to the
 * matching payment screen.
 */
package com.zennorix.huijiao.purse.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.networkold.DisplayUtil;
import com.zennorix.huijiao.purse.presenter.PursePresenter;
import com.zennorix.huijiao.purse.adapter.ChoosePayAmountAdapter;
import com.zennorix.huijiao.purse.bean.PurseIconAmount;
import com.zennorix.huijiao.purse.view.pay.AlipayViewActivity;
import com.zennorix.huijiao.support.widget.ToastDialog;
import com.zennorix.huijiao.ui.dialog.MenuDialog;
import com.zennorix.huijiao.utils.LogUtils;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.share.WeixinShare;

import java.util.ArrayList;

public class MyPurseActivity extends BaseActivity implements PurseView {

    private Context context;
    private TextView coinsText;
    private PursePresenter presenter;
    private RecyclerView amountRecycler;
    private ChoosePayAmountAdapter amountAdapter;
    /**
     * Created on first use and then reused; later openings only change its title, so the click
     * listener built the first time stays in place.
     */
    private MenuDialog payTypeDialog;
    /**
     * Written by the list's selection callback before the pay-type dialog opens, and read both for
     * the dialog title and when a pay type is clicked.
     */
    private PurseIconAmount selectedAmount;
    private TextView scoreText;
    private ImageView scoreHelpIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.i("MyPurseActivity", "onCreate");
        setContentView(R.layout.activity_my_purse);
        context = this;
        // Must exist before initViews and loadData, because loadData reads from it straight away.
        presenter = new PursePresenter(this);
        initViews();
        // Fills the screen from whatever the presenter holds now; the fresh values arrive later
        // from the queries in onStart.
        loadData();
        RecordAgent.recordRealTimeClick("334-9999");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.i("MyPurseActivity", "onDestroy");
        // Paired with the presenter created in onCreate.
        presenter.onDestroy();
    }

    private void initViews() {
        setTitle(getResources().getString(R.string.title_my_purse));
        setTitleFunction(getResources().getString(R.string.text_pay_histroy),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RecordAgent.recordRealTimeClick("334-1248");
                        MyPurseRechargeHistoryActivity.skipTo(context);
                    }
                });
        coinsText = findViewById(R.id.tv_my_purse_banlance);
        //得分
        scoreText = findViewById(R.id.tv_my_score);
        scoreHelpIcon = findViewById(R.id.iv_score_help);
        scoreHelpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击帮助icon，提示
                new ToastDialog(MyPurseActivity.this,
                        "什么是消费积分",
                        "1、消费1比邻币=1积分。   \n2、积分每月1号清零，不累计。",
                        null,
                        null,
                        "我知道啦",
                        null,
                        null);
            }
        });

        amountRecycler = findViewById(R.id.my_purse_choose_pay_amount_recycleview);
        amountRecycler.setLayoutManager(new LinearLayoutManager(context));
        amountAdapter = new ChoosePayAmountAdapter(context);
        amountRecycler.setAdapter(amountAdapter);
        // Each pick replaces the stored amount and reopens the pay-type dialog for it.
        amountAdapter.setPurseIconAmountSelected(new ChoosePayAmountAdapter.OnAmountSelectedListener() {
            @Override
            public void onPurseAmoutSelected(PurseIconAmount amount) {
                selectedAmount = amount;
                showDialogChoosePayType();
            }
        });
    }

    private void loadData() {
        setPurseCoinsAmount(presenter.getPurseCoinsAmount());
        ArrayList<PurseIconAmount> iconAmounts = presenter.getPayList();
        // A null list leaves the adapter's current items untouched.
        if (iconAmounts != null) {
            setPayList(iconAmounts);
        }
        // The score row starts hidden whatever value is passed; only a later setScore call with
        // true shows it.
        setScore(presenter.getUserWalletInfo(),false);
    }

    @Override
    public void setPayList(ArrayList<PurseIconAmount> list) {
        amountAdapter.setmIconAmountList(list);
    }

    @Override
    public void setAliPayUrl(String url) {
        LogUtils.i("MyPurseActivity", "aliPay url:" + url);
        AlipayViewActivity.skipTo(MyPurseActivity.this, url);
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.i("MyPurseActivity", "onStart");
        // onStart runs after onCreate and again each time the screen returns to the foreground, so
        // all three values are re-queried each time and reach the view through the PurseView
        // setters.
        presenter.queryPurseCoinsAmount();
        presenter.queryPayList();
        presenter.queryUserWalletInfo();
    }

    @Override
    public void setWeChatPayUrl(String url) {
        LogUtils.i("MyPurseActivity", "wechat url:" + url);
        WeixinShare.getInstance().pay(url);
    }

    @Override
    public void setPurseCoinsAmount(long amount) {
        coinsText.setText("比邻币：" + amount);
    }

    @Override
    public void setScore(long score, boolean isVisible) {
        // The hint icon is shown and hidden together with the score text.
        if(isVisible){
            scoreText.setVisibility(View.VISIBLE);
            scoreHelpIcon.setVisibility(View.VISIBLE);
            scoreText.setText("消费积分：" + score);
        }
        else{
            scoreText.setVisibility(View.GONE);
            scoreHelpIcon.setVisibility(View.GONE);
        }
    }

    public static void skipTo(Context context) {
        context.startActivity(new Intent(context, MyPurseActivity.class));
    }

    public void showDialogChoosePayType() {
        // Too little free storage stops the flow with a toast, before the click is recorded or any
        // dialog opens.
        if (!DisplayUtil.isSdFreeEnough()) {
            showToast("内存卡剩余空间不足");
            return;
        }
        RecordAgent.recordRealTimeClick("334-1249");

        // Shows bonus coins added to the base amount, e.g. virtualCoin 600, offers 60 and rmb 6
        // give 660 coins for 6 yuan.
        String title = String.format("充值：%d比邻币（%d元）", selectedAmount.virtualCoin + selectedAmount.offers, selectedAmount.rmb);

        if (payTypeDialog == null) {
            payTypeDialog = new MenuDialog(MyPurseActivity.this, title,
                    new String[] { "支付宝", "微信" }, new MenuDialog.MenuItemListener() {
                        @Override
                        public void clickMenuItem(int index) {
                            // Here index 0 is Alipay and 1 is WeChat, which is the reverse of the
                            // pay-type menu in RechargePopUpDialog.
                            if (index == 0) {//支付宝
                                RecordAgent.recordRealTimeClick("334-1245");
                                // Reads selectedAmount when the item is clicked, so the reused
                                // dialog always pays for the latest selection.
                                presenter.queryAliPayUrl(selectedAmount.cid, selectedAmount.rmb);
                            } else if (index == 1) {//微信
                                RecordAgent.recordRealTimeClick("334-1246");
                                presenter.queryWeChatPayUrl(selectedAmount.cid, selectedAmount.rmb);
                            }

                            if (payTypeDialog != null)
                                payTypeDialog.dismiss();
                        }
                    });
        } else {
            // The title is the only thing that changes when the dialog is reused.
            payTypeDialog.setTitle(title);
        }
        payTypeDialog.show();
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }
}
