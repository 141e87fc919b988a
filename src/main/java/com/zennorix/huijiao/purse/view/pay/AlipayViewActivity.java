/*
 * Launches an Alipay payment for the order string passed in the `PAY_URL` extra and reports the
 * outcome. `onCreate` hands the string to `pay`, which runs the blocking `PayTask.pay` call on
 * `TaskExecutor` and sends the raw result back through `resultHandler` as message `what == 1`. The
 * handler reads the result status, shows a toast, posts a `CoinsEvent` on success, and then closes
 * the activity whatever the outcome.
 */
package com.zennorix.huijiao.purse.view.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.hotline.eventbus.CoinsEvent;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

/**
 * 支付宝支付
 */
public class AlipayViewActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null if the activity was started without the extra; `skipTo` is the helper that always
        // sets it.
        String data = getIntent().getStringExtra("PAY_URL");
        Log.v("ali_pay", getSDKVersion());
        pay(data);
    }


    /**
     * 支付
     */
    public void pay(final String url) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // Built on the worker thread because `PayTask.pay` blocks until the payment flow
                // returns.
                PayTask aliPay = new PayTask(AlipayViewActivity.this);
                String payInfo = aliPay.pay(url, true);
                Message result = Message.obtain();
                result.what = 1;
                result.obj = payInfo;
                // Hands the raw result string back to the handler, which runs on the thread the
                // activity was created on.
                resultHandler.sendMessage(result);

            }
        };
        TaskExecutor.execute(payRunnable);
    }

    /**
     * 支付结果回调
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                AlipayResult resultObj = new AlipayResult((String) msg.obj);
                resultObj.getResult();
                String resultStatus = resultObj.getResultStatus();
                // Only status "9000" counts as paid and triggers the coins refresh event; "8000"
                // gets its own pending toast, and any other value, including null, falls through
                // to failure.
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtils.showToast("支付成功");
                    EventBusHelper.getInstance().post(new CoinsEvent());
                } else {
                    if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtils.showToast("支付结果确认中");

                    } else {
                        ToastUtils.showToast("支付失败");
                    }
                }
                // Runs for every outcome, so the activity exists only for one payment attempt.
                AlipayViewActivity.this.finish();
            }
        }

    };

    /**
     * get the sdk version. 获取SDK版本号
     */
    public String getSDKVersion() {
        PayTask payTask = new PayTask(this);
        String version = payTask.getVersion();
        AppLogUtil.i("AlipayViewActivity",version);
        return version;
    }

    public static void skipTo(Context context,String url){
        Intent intent = new Intent(context, AlipayViewActivity.class);
        intent.putExtra("PAY_URL",url);
        context.startActivity(intent);
    }

}
