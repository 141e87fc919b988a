package com.zennorix.huijiao.call.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renviren.ndk.dto.GroupCallMemberMsg;
import com.renviren.ndk.dto.GroupMemberInfo;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.MessageNote;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.call.CallState;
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

import java.util.ArrayList;

/** Job 31: the old group-call screens: an incoming group call is answered, and its settings list the members. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class, instrumentedPackages = "com.yy.yylivesdk4cloud.helper")
public class GroupCallActivityTest {

    private static GroupMemberInfo member(int userId, int role, String name) {
        GroupMemberInfo info = new GroupMemberInfo();
        info.set_user_id(userId);
        info.set_role(role);
        info.set_nick_name(name);
        return info;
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
        CallStatusHelper.groupId = 5;
        CallStatusHelper.groupName = "周末";
        CallStatusHelper.currentGroupCall = CallStatusHelper.groupMemberMsg = call;
        // Robolectric binds services without creating them: hand over what NewCallService.onBind gives.
        Application app = RuntimeEnvironment.getApplication();
        CallServiceBinder binder = (CallServiceBinder) new NewCallService().onBind(null);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NewCallService.class), binder);

        ActivityController<GroupCallActivity> c = Robolectric.buildActivity(GroupCallActivity.class).setup();
        GroupCallActivity page = c.get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.call_group_pick_page).getVisibility());
        assertEquals("caller", ((TextView) page.findViewById(R.id.group_pick_tv_name)).getText().toString());

        page.findViewById(R.id.group_pick_bt_accept).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.call_page_multi_talk).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.call_group_pick_page).getVisibility());
        assertTrue(CallState.isGroupCall());

        page.findViewById(R.id.group_talk_bt_hangup).performClick();
        assertTrue(page.isFinishing());
        assertTrue(CallState.isCallIdle());
        // The call is kept as the group's conversation, under target id groupId * -1004.
        MessageNote note = MessageManager.getInstance().getMessageByTargetUserId(-5020);
        assertEquals("周末", note.getNickname());
        assertTrue(note.getContent().startsWith("通话时间:"));
        c.destroy();
        CallStatusHelper.currentGroupCall = CallStatusHelper.groupMemberMsg = null;
    }

    @Test
    public void settingsListTheMembersInRowsOfFour() {
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        GroupCallMemberMsg call = new GroupCallMemberMsg();
        call.setGroupName("周末");
        ArrayList<GroupMemberInfo> members = new ArrayList<>();
        members.add(member(1001, 1, "me"));
        for (int i = 2; i <= 5; i++) {
            members.add(member(1000 + i, 0, "m" + i));
        }
        call.setMemberList(members);
        CallStatusHelper.currentGroupCall = call;

        GroupSettingActivity page = Robolectric.buildActivity(GroupSettingActivity.class).setup().get();
        assertEquals("周末", ((TextView) page.findViewById(R.id.group_setting_name_tv_name)).getText().toString());
        assertEquals(4, ((LinearLayout) page.findViewById(R.id.group_setting_ll_line1)).getChildCount());
        LinearLayout second = page.findViewById(R.id.group_setting_ll_line2);
        assertEquals(1, second.getChildCount());
        assertEquals(View.VISIBLE, second.getVisibility());
        // The holder may remove another member, never themself.
        assertTrue(page.onItemLongClick(1002, "m2"));
        assertEquals(false, page.onItemLongClick(1001, "me"));
        CallStatusHelper.currentGroupCall = null;
    }
}
