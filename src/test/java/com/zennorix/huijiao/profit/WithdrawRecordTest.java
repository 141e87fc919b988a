/*
 * Parses a withdraw-history reply with fastjson and checks how each record converts to
 * WithdrawRecordData. Amounts arrive in fen, hundredths of a yuan, and come out in yuan. The
 * numeric status maps onto the Status enum.
 */
package com.zennorix.huijiao.profit;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.zennorix.huijiao.profit.bean.WithdrawRecordData;
import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.WithdrawRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Withdraw history rows from the server's reply. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawRecordTest {

    @Test
    public void withdrawRecordsKeepTheFenAndMapTheStatus() {
        // Three records cover status 1, 2 and 7; only the first one carries a withdrawAccount.
        WithdrawRecord.WithdrawRecordRes res = JSON.parseObject(
                "{\"code\":1,\"data\":[{\"id\":3,\"applyTime\":\"1500000000000\",\"amount\":1999,\"withdrawAccount\":\"a@b.c\",\"status\":1},"
                        + "{\"id\":4,\"applyTime\":\"1500000000000\",\"amount\":100,\"status\":2},"
                        + "{\"id\":5,\"applyTime\":\"1500000000000\",\"amount\":100,\"status\":7}]}",
                WithdrawRecord.WithdrawRecordRes.class);

        WithdrawRecordData done = res.data.get(0).toRecordData();
        // 1999 fen becomes 19.99 yuan; the tolerance absorbs float rounding.
        assertEquals(19.99f, done.rmb, 0.0001f);
        assertEquals(3, done.id);
        assertEquals("a@b.c", done.withdrawAccount);
        // Status 1 gives SUCCEED, 2 gives FAILED and 7 gives WITHDRAWING, as the three status
        // checks show.
        assertEquals(WithdrawRecordData.Status.SUCCEED, done.status);
        assertEquals(WithdrawRecordData.Status.FAILED, res.data.get(1).toRecordData().status);
        assertEquals(WithdrawRecordData.Status.WITHDRAWING, res.data.get(2).toRecordData().status);
    }
}
