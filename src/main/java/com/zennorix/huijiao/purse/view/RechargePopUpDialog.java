/*
 * A bottom sheet that helps the user recharge by a given shortfall of coins. It acts as a
 * PurseView for its own PursePresenter. Setting the shortfall asks the presenter for the pay list,
 * and when the list arrives the first amount that covers the shortfall is picked. Two rows open a
 * RechargeItemPopUpDialog, one to pick another amount and one to pick WeChat or Alipay; both rows
 * share the same popup field. The recharge button asks the presenter for a pay URL and closes the
 * sheet, and the returned URL is passed on to the Alipay screen or the WeChat pay call.
 */
package com.zennorix.huijiao.purse.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.purse.presenter.PursePresenter;
import com.zennorix.huijiao.purse.bean.PurseIconAmount;
import com.zennorix.huijiao.purse.view.pay.AlipayViewActivity;
import com.zennorix.huijiao.support.widget.BaseDialog;
import com.zennorix.huijiao.utils.LogUtils;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.share.WeixinShare;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

import java.util.ArrayList;

public class RechargePopUpDialog extends BaseDialog implements PurseView {

    private TextView needCoinText, amountText,extraText;
    private TextView payTypeText;
    private PursePresenter presenter;
    private RechargeItemPopUpDialog menuDialog;
    private Context context;
    /**
     * 0 means WeChat and 1 means Alipay, the same order as the pay-type popup's items, so its
     * index can be stored directly.
     */
    private int payType;
    private ArrayList<PurseIconAmount> amounts ;
    private PurseIconAmount selectedAmount;
    /**
     * Shortfall in coins; 0 means none, which also turns off the statistics report on recharge.
     */
    private int needCoinAmount;

    public RechargePopUpDialog(Context context, int needBiLinCoin) {
        super(context, R.style.dialog_fullscreen_menu);
        // Must be created before setupViews, because setNeedBilinCoinAmount calls into it during
        // setup.
        presenter = new PursePresenter(this);
        setupViews(context, needBiLinCoin);
    }

    private void setupViews(Context context, int needBiLinCoin) {
        this.context = context;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_pop_up_recharge, null);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        needCoinText = view.findViewById(R.id.need_bilincoin_tv);
        amountText = view.findViewById(R.id.recharge_amount_tv);
        extraText = view.findViewById(R.id.recharge_amount_extra_tv);
        payTypeText = view.findViewById(R.id.recharge_tool_tv);
        // Alipay is the default until the pay-type popup is used.
        payType = 1;
        payTypeText.setText("支付宝");

        setNeedBilinCoinAmount(needBiLinCoin);

        view.findViewById(R.id.recharge_amount_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping a row while any popup is open only closes it, so the same tap toggles
                // the popup.
                if (menuDialog != null && menuDialog.isShowing()) {
                    menuDialog.dismiss();
                    return;
                }
                ArrayList<String> items = new ArrayList<>();

                if (amounts != null && amounts.size() > 0) {
                    for (PurseIconAmount amount : amounts) {
                        String item = amount.virtualCoin + "比邻币（"+amount.rmb+"元）";
                        // Bonuses of 10000 or more are shown in units of ten thousand, e.g. offers
                        // 20000 gives t=2 and "送2万", while 5000 gives t=0 and "送5000".
                        int t = amount.offers /10000;
                        String extra = "";
                        if(t > 0){
                            extra = String.format("送%d万",t);
                        }else{
                            extra = String.format("送%d",amount.offers);
                        }
                        // Items without a bonus get no ':' part, so the popup hides their extra
                        // text.
                        if(amount.offers > 0){
                            item += ":"+extra;
                        }
                        items.add(item);
                    }
                    menuDialog = new RechargeItemPopUpDialog(context, 1, items, new RechargeItemPopUpDialog.MenuItemListener() {
                        @Override
                        public void clickMenuItem(int index) {
                            // The index is checked against the current list before use, so a list
                            // replaced while the popup was open is not indexed past its end.
                            if(index >= 0 && index <amounts.size()){
                                showAmount(amounts.get(index));
                            }
                            menuDialog.dismiss();
                        }
                    });
                    menuDialog.show();
                }
            }
        });

        view.findViewById(R.id.recharge_tool_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (menuDialog != null && menuDialog.isShowing()) {
                    menuDialog.dismiss();
                    return;
                }
                ArrayList<String> items = new ArrayList<>();
                items.add("微信支付");
                items.add("支付宝支付");
                // Type 2 puts this popup lower than the amount popup, which uses type 1.
                menuDialog = new RechargeItemPopUpDialog(context, 2, items, new RechargeItemPopUpDialog.MenuItemListener() {
                    @Override
                    public void clickMenuItem(int index) {
                        if (index == 0) {
                            payTypeText.setText("微信");
                        } else if (index == 1) {
                            payTypeText.setText("支付宝");
                        }

                        payType = index;
                        menuDialog.dismiss();
                    }
                });
                menuDialog.show();
            }
        });

        view.findViewById(R.id.recharge_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(selectedAmount != null){
                    // The report is sent only when a shortfall was set; the payment request goes
                    // out either way.
                    if(needCoinAmount != 0){
                        StatisticsReporter.reportTimesEvent(StatisticsReporter.code10080014,
                                new String[]{String.valueOf(RoomData.getInstance().currentHotLineId()), String.valueOf(RoomData.getInstance().getHostUid())});
                    }
                    if(payType == 0){
                        presenter.queryWeChatPayUrl(selectedAmount.cid,selectedAmount.rmb);
                    }else if(payType ==1){
                        presenter.queryAliPayUrl(selectedAmount.cid,selectedAmount.rmb);
                    }
                    // The sheet closes as soon as the request is sent; the URL callbacks below use
                    // the stored context, not the window.
                    dismiss();
                }else{
                    ToastUtils.showToast("请选择支付金额");
                }
            }
        });

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full display width and content height at the bottom, with a slide animation style.
        lp.width = window.getWindowManager().getDefaultDisplay().getWidth();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.select_popup_bottom;
        window.setAttributes(lp);
    }

    public void setNeedBilinCoinAmount(int amount) {
        // Each call queries the pay list again, and the result reaches setPayList, which picks the
        // default amount against this new shortfall.
        presenter.queryPayList();
        needCoinAmount = amount;
        if(amount > 0){
            String text = "还差"+amount+"比邻币";
            needCoinText.setText(text);
        }else{
            needCoinText.setText("");
        }
    }

    private void selectDefaultAmount(){
        // A negative shortfall or an empty list leaves the current selection unchanged.
        if(needCoinAmount < 0 || amounts == null || amounts.size() ==0){
            return;
        }

        for(PurseIconAmount amount : amounts){
            // With a shortfall of 500 and totals of 110, 660 and 1200, the 660 entry is picked; a
            // shortfall of 0 picks the first entry.
            if((amount.virtualCoin + amount.offers) >= needCoinAmount){
                showAmount(amount);
                return;
            }
        }
        // When no entry covers the shortfall, the last entry in the list is used.
        showAmount(amounts.get(amounts.size()-1));
    }

    private void showAmount( PurseIconAmount amount) {
        selectedAmount = amount;
        String item = selectedAmount.virtualCoin + "比邻币（"+selectedAmount.rmb+"元）";
        int t = selectedAmount.offers /10000;
        String extra = "";
        if(t > 0){
            extra = String.format("送%d万",t);
        }else{
            extra = String.format("送%d",selectedAmount.offers);
        }
        // The extra text is filled in even when the bonus is zero, but it is hidden in that case.
        extraText.setVisibility(selectedAmount.offers == 0?View.GONE:View.VISIBLE);
        extraText.setText(extra);
        amountText.setText(item);
    }

    @Override
    public void setPayList(ArrayList<PurseIconAmount> list) {
        amounts = list;
        // Picking the default is posted to the main thread, because it updates the TextViews.
        TaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                selectDefaultAmount();
            }
        });
    }

    @Override
    public void setPurseCoinsAmount(long amount) {
        // nothing
    }

    @Override
    public void setScore(long score, boolean b) {
        // nothing
    }

    @Override
    public void setAliPayUrl(String url) {
        LogUtils.i("RechargePopUpDialog", "aliPay url:" + url);
        // Uses the context stored in setupViews, which is still there after the sheet has been
        // dismissed.
        AlipayViewActivity.skipTo(context, url);
    }

    @Override
    public void setWeChatPayUrl(String url) {
        LogUtils.i("RechargePopUpDialog", "wechat url:" + url);
        WeixinShare.getInstance().pay(url);
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
