/*
 * Tests the call logs, which read call records that the test first saves through CallManager. A
 * plain activity stands for the launching screen, and each next screen is built from the intent
 * recorded on the previous one's shadow. The first test checks that tapping a random-call row
 * opens the partner's profile with uid 2002. The second goes from chat settings' call-log entry to
 * CallRecordActivity and expects one row for the partner. The third deletes the only random call
 * by long press and expects its message entry to be gone.
 */
package com.zennorix.huijiao.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.call.CallType;
import com.zennorix.huijiao.manager.CallManager;
import com.zennorix.huijiao.manager.MessageManager;
import com.zennorix.huijiao.utils.ContextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The random-call log from the message list and the call log from chat settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class CallHistoryTest {

    @Test
    public void randomCallLogListsTheCallAndOpensThePartner() {
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        // The record is saved before the screen is built, so the list is filled from it during
        // setup.
        CallManager.getInstance().saveRandomCallRecord(2002, System.currentTimeMillis(), "00:30");
        Activity messages = Robolectric.buildActivity(Activity.class).setup().get();
        // skipTo only records the intent on messages' shadow, and the screen is built from that
        // intent next.
        RandomCallRecordActivity.skipTo(messages, RandomCallRecordActivity.class, new Intent());
        Intent open = Shadows.shadowOf(messages).getNextStartedActivity();
        RandomCallRecordActivity log = Robolectric.buildActivity(RandomCallRecordActivity.class, open).setup().get();

        ListView list = log.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        // The shadow list creates its child views, so performItemClick has a row at position 0 to
        // click.
        Shadows.shadowOf(list).populateItems();
        Shadows.shadowOf(list).performItemClick(0);
        Intent profile = Shadows.shadowOf(log).getNextStartedActivity();
        assertEquals(FriendUserInfoActivity.class.getName(), profile.getComponent().getClassName());
        // The default 0 makes a missing uid extra fail, as distinct from 2002.
        assertEquals(2002, profile.getIntExtra("uid", 0));
    }

    @Test
    public void chatSettingsOpenTheCallLogWithThePartnersCalls() throws Exception {
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        CallManager.getInstance().saveCalloutWithAnswer(2002, System.currentTimeMillis(), "01:05", CallType.DIRECT_CALL);
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        // The partner is 2002, the same id as the saved call, so the log opened from settings
        // should list that call.
        ChatSettingActivity.skipToForResult(chat, 2002, "Amy", "", 7, false);
        ChatSettingActivity settings = Robolectric.buildActivity(ChatSettingActivity.class,
                Shadows.shadowOf(chat).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.check_call_log).performClick();
        Intent open = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(2002, open.getIntExtra("uid", 0));

        CallRecordActivity log = Robolectric.buildActivity(CallRecordActivity.class, open).setup().get();
        ListView list = log.findViewById(R.id.listView);
        // The adapter is set only after loading, so this waits for it to be non-null before
        // counting rows.
        ApiServer.await(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void deletingTheLastRandomCallRemovesItsMessageEntry() {
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        CallManager.getInstance().saveRandomCallRecord(2002, System.currentTimeMillis(), "00:30");
        RandomCallRecordActivity log = Robolectric.buildActivity(RandomCallRecordActivity.class).setup().get();
        ListView list = log.findViewById(R.id.listView);
        // Calls the listener directly, with a null row view and position and id 0.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        // The confirm dialog's right button carries out the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_button).performClick();
        assertEquals(0, list.getAdapter().getCount());
        // After the only record is deleted, the message entry looked up under -1002 must no longer
        // exist.
        assertNull(MessageManager.getInstance().getMessageByTargetUserId(-1002));
    }
}
