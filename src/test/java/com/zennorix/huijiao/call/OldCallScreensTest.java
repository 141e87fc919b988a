/*
 * Puts call state into statics (CallState, CallStatusHelper) and stored config before building
 * each screen, since the tests rely on what the screens find when they set up. bindCallService
 * lets bindService to NewCallService succeed by giving Robolectric the binder that the service's
 * onBind returns. The group tests cover answering and hanging up, and member rows in settings. The
 * room tests cover the entry timeout for room type 1 and the early finish for any other type.
 */
package com.zennorix.huijiao.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renviren.ndk.dto.GroupCallMemberMsg;
import com.renviren.ndk.dto.GroupMemberInfo;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.MessageNote;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.call.group.GroupCallActivity;
import com.zennorix.huijiao.call.group.GroupSettingActivity;
import com.zennorix.huijiao.call.room.RoomCallActivity;
import com.zennorix.huijiao.call.service.CallServiceBinder;
import com.zennorix.huijiao.call.service.CallStatusHelper;
import com.zennorix.huijiao.call.service.NewCallService;
import com.zennorix.huijiao.dao.UserDao;
import com.zennorix.huijiao.manager.MessageManager;
import com.zennorix.huijiao.utils.ContextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

/**
 * The old group and room call screens: an incoming group call is answered, its settings
 * list the members, and my room, with no room-call server to answer, gives up after its entry wait.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class, instrumentedPackages = "com.yy.yylivesdk4cloud.helper")
public class OldCallScreensTest {

    /**
     * Sets only the id, role and nick name; every other field keeps its default.
     */
    private static GroupMemberInfo member(int userId, int role, String name) {
        GroupMemberInfo info = new GroupMemberInfo();
        info.set_user_id(userId);
        info.set_role(role);
        info.set_nick_name(name);
        return info;
    }

    /** Robolectric binds services without creating them: hand over what NewCallService.onBind gives. */
    private static void bindCallService() {
        Application app = RuntimeEnvironment.getApplication();
        // onBind is called on an instance Robolectric never created, with a null intent; the cast
        // requires a CallServiceBinder back.
        CallServiceBinder binder = (CallServiceBinder) new NewCallService().onBind(null);
        // Every later bindService for this component is handed this binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NewCallService.class), binder);
    }

    @Test
    public void incomingGroupCallIsAnsweredOnTheTalkPage() {
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        User caller = new User();
        caller.setUserId(3003);
        caller.setNickname("caller");
        UserDao.getInstance().saveUser(caller);
        // 42: a group call is ringing here.
        CallState.setCallState(42);
        CallState.setCallTargetUserId(3003);
        CallState.setGroupCallGroupId(5);
        GroupCallMemberMsg call = new GroupCallMemberMsg();
        call.setGroupName("周末");
        ArrayList<GroupMemberInfo> members = new ArrayList<>();
        members.add(member(3003, 1, "caller"));
        members.add(member(1001, 0, "me"));
        call.setMemberList(members);
        // CallStatusHelper gets the same group id and name as CallState; currentGroupCall and
        // groupMemberMsg both refer to the one message.
        CallStatusHelper.groupId = 5;
        CallStatusHelper.groupName = "周末";
        CallStatusHelper.currentGroupCall = CallStatusHelper.groupMemberMsg = call;
        bindCallService();

        // Built only after the state and binding above are in place.
        ActivityController<GroupCallActivity> c = Robolectric.buildActivity(GroupCallActivity.class).setup();
        GroupCallActivity page = c.get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.call_group_pick_page).getVisibility());
        // The picker shows the saved User 3003's nickname.
        assertEquals("caller", ((TextView) page.findViewById(R.id.group_pick_tv_name)).getText().toString());

        // Accepting must swap the pick page for the multi-talk page and mark the call as a group
        // call.
        page.findViewById(R.id.group_pick_bt_accept).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.call_page_multi_talk).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.call_group_pick_page).getVisibility());
        assertTrue(CallState.isGroupCall());

        // Hanging up must finish the screen, return CallState to idle and store a conversation
        // entry.
        page.findViewById(R.id.group_talk_bt_hangup).performClick();
        assertTrue(page.isFinishing());
        assertTrue(CallState.isCallIdle());
        // The call is kept as the group's conversation, under target id groupId * -1004.
        MessageNote note = MessageManager.getInstance().getMessageByTargetUserId(-5020);
        assertEquals("周末", note.getNickname());
        assertTrue(note.getContent().startsWith("通话时间:"));
        c.destroy();
        // Clears the shared group call so later tests start without one.
        CallStatusHelper.currentGroupCall = CallStatusHelper.groupMemberMsg = null;
    }

    @Test
    public void settingsListTheMembersInRowsOfFour() {
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        GroupCallMemberMsg call = new GroupCallMemberMsg();
        call.setGroupName("周末");
        ArrayList<GroupMemberInfo> members = new ArrayList<>();
        members.add(member(1001, 1, "me"));
        // i runs from 2 to 5 and adds users 1002 to 1005 named m2 to m5, giving five members with
        // me.
        for (int i = 2; i <= 5; i++) {
            members.add(member(1000 + i, 0, "m" + i));
        }
        call.setMemberList(members);
        CallStatusHelper.currentGroupCall = call;

        GroupSettingActivity page = Robolectric.buildActivity(GroupSettingActivity.class).setup().get();
        assertEquals("周末", ((TextView) page.findViewById(R.id.group_setting_name_tv_name)).getText().toString());
        // Rows of four split the five members as 4 in line1 and 1 in line2, which must be visible.
        assertEquals(4, ((LinearLayout) page.findViewById(R.id.group_setting_ll_line1)).getChildCount());
        LinearLayout second = page.findViewById(R.id.group_setting_ll_line2);
        assertEquals(1, second.getChildCount());
        assertEquals(View.VISIBLE, second.getVisibility());
        // The holder may remove another member, never themself.
        assertTrue(page.onItemLongClick(1002, "m2"));
        // The holder's own id returns false.
        assertEquals(false, page.onItemLongClick(1001, "me"));
        CallStatusHelper.currentGroupCall = null;
    }

    @Test
    public void myRoomWithoutAnAnswerClosesAfterTheEntryWait() {
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        User me = new User();
        me.setUserId(1001);
        me.setNickname("me");
        UserDao.getInstance().saveUser(me);
        // Room settings are keyed by the user id appended to the key: type 1 and room id 77 for
        // user 1001.
        ContextUtil.setIntConfig("MY_ROOM_INFO_TYPE1001", 1);
        ContextUtil.setLongConfig("MY_ROOM_INFO_ID1001", 77);
        bindCallService();

        RoomCallActivity page = Robolectric.buildActivity(RoomCallActivity.class).setup().get();
        assertEquals("me的房间", ((TextView) page.findViewById(R.id.title_content)).getText().toString());
        // The screen takes its call id, 77, from that stored config.
        assertEquals(77, page.getCallId());
        assertFalse(page.isFinishing());

        // Seven virtual seconds pass the entry wait with no server reply, which must end in the
        // network toast and a finishing screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals("当前网络不佳,请稍后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void myRoomOfAnotherTypeClosesWithoutCallingOut() {
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        User me = new User();
        me.setUserId(1001);
        me.setNickname("me");
        UserDao.getInstance().saveUser(me);
        // Type 2, and no room id stored.
        ContextUtil.setIntConfig("MY_ROOM_INFO_TYPE1001", 2);
        bindCallService();

        RoomCallActivity page = Robolectric.buildActivity(RoomCallActivity.class).setup().get();
        // Finishes during setup, with no looper idling needed.
        assertTrue(page.isFinishing());
        // Only type 1 is entered: the call service is not bound, so no room callout goes out.
        assertTrue(shadowOf((Application) RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
    }
}
