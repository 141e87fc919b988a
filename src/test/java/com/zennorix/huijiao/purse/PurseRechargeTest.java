/*
 * Robolectric tests with no network: one checks how RechargeItemPopUpDialog renders tiers and
 * reports taps, one checks that it refuses an empty list. The third parses recharge-history JSON
 * with fastjson and checks how each RechargeRecord maps to a PurseRechargeRecordData. The dialog's
 * list is measured and laid out by hand, since nothing else lays it out here.
 */
package com.zennorix.huijiao.purse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.purse.bean.PurseRechargeRecordData;
import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.RechargeRecord;
import com.zennorix.huijiao.purse.view.RechargeItemPopUpDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The recharge amount picker and the recharge history records. */
@RunWith(RobolectricTestRunner.class)
public class PurseRechargeTest {

    @Test
    public void amountPickerShowsEachTierAndReportsTheTappedIndex() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> clicked = new ArrayList<>();
        // A label's text before the colon is the amount and the text after it is the extra line;
        // "30元" has no colon.
        RechargeItemPopUpDialog dialog = new RechargeItemPopUpDialog(activity, 1,
                Arrays.asList("6元:送1元", "30元"), new RechargeItemPopUpDialog.MenuItemListener() {
                    @Override
                    public void clickMenuItem(int index) {
                        clicked.add(index);
                    }
                });
        dialog.show();
        RecyclerView list = dialog.findViewById(R.id.dialog_pop_up_recharge_item_content);
        // The list gets no child views until it is measured and laid out; 480 by 800 leaves room
        // for both rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        ShadowLooper.idleMainLooper();

        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        // "6元:送1元" splits at the colon into "6元" and "送1元".
        assertEquals("6元", ((TextView) first.findViewById(R.id.recharge_amount_tv)).getText().toString());
        assertEquals("送1元", ((TextView) first.findViewById(R.id.recharge_amount_extra_tv)).getText().toString());
        // A label without a colon hides the extra line instead of leaving it empty.
        assertEquals(View.GONE, second.findViewById(R.id.recharge_amount_extra_tv).getVisibility());

        // The tap goes to the row's item container, and the listener gets the row's position, 1.
        second.findViewById(R.id.recharge_choose_pay_money_item).performClick();
        assertEquals(Arrays.asList(1), clicked);
    }

    @Test(expected = IllegalArgumentException.class)
    public void amountPickerRefusesAnEmptyList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The constructor throws on the empty list, so the null listener is never used.
        new RechargeItemPopUpDialog(activity, 2, new ArrayList<String>(), null);
    }

    @Test
    public void rechargeRecordsMapChannelStatusAndYuan() {
        RechargeRecord.RechargeRecordResp resp = JSON.parseObject(
                "{\"code\":1,\"data\":[{\"amount\":1999,\"id\":7,\"payChannel\":\"Zfb\",\"status\":1,\"chargeTime\":\"1500000000000\"},"
                        + "{\"amount\":600,\"id\":8,\"payChannel\":\"Weixin\",\"status\":3,\"chargeTime\":\"1500000000000\"},"
                        + "{\"amount\":600,\"id\":9,\"payChannel\":\"Unionpay\",\"status\":5,\"chargeTime\":\"1500000000000\"}]}",
                RechargeRecord.RechargeRecordResp.class);

        PurseRechargeRecordData paid = resp.data.get(0).toRecordInformation();
        // amount 1999 maps to 19: whole yuan, with the remainder of 99 dropped.
        assertEquals(19, paid.rmb);
        assertEquals("支付宝", paid.channel);
        assertEquals(PurseRechargeRecordData.Status.SUCCEED, paid.status);
        // Status 1 maps to SUCCEED and status 3 to PAYING; channel Zfb becomes "支付宝".
        assertEquals(PurseRechargeRecordData.Status.PAYING, resp.data.get(1).toRecordInformation().status);
        PurseRechargeRecordData refunded = resp.data.get(2).toRecordInformation();
        assertEquals(PurseRechargeRecordData.Status.FAILED, refunded.status);
        // Status 5 maps to FAILED, and the Unionpay channel has no name, so channel is null.
        assertNull(refunded.channel);
    }
}
