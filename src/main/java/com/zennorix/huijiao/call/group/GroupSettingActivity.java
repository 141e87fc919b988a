/*
 * Settings screen for the active group call: it shows the group name and member avatars, lets the
 * user rename or leave the group, and lets a role-1 member kick others by long-press. onCreate
 * takes the call from CallStatusHelper.currentGroupCall, finishing at once if there is none, then
 * builds views sized from a 720x1280 reference layout. Between onStart and onStop a
 * GroupCallCallback registered on CallEventBus keeps the name and member rows in step with
 * updates, and closes the screen on a successful self-quit or a kick-off. Rename, quit and kick
 * requests go through GroupCallService, and each confirm or cancel uploads a statistics event.
 */
package com.zennorix.huijiao.call.group;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.MessageNote;
import com.zennorix.huijiao.call.service.CallStatusHelper;
import com.zennorix.huijiao.call.service.GroupCallService;
import com.zennorix.huijiao.listener.GroupCallCallback;
import com.zennorix.huijiao.observer.CallEventBus;
import com.zennorix.huijiao.manager.MessageManager;
import com.zennorix.huijiao.notify.MessageObservers;
import com.zennorix.huijiao.support.widget.ConfirmDialog2;
import com.zennorix.huijiao.support.widget.InputDialog;
import com.zennorix.huijiao.utils.LogUtil;
import com.zennorix.huijiao.utils.PageTracker;
import com.zennorix.huijiao.utils.StatisticsUtils;
import com.zennorix.huijiao.utils.UserUtils;
import com.renviren.ndk.dto.GroupCallMemberMsg;
import com.renviren.ndk.dto.GroupMemberInfo;
import com.renviren.ndk.dto.GroupStatus;

import java.util.ArrayList;
import java.util.List;

public class GroupSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Display pixels read in initViews; every size below is scaled as value * width / 720 or value
     * * height / 1280, so these must be set before refreshMemberViews runs.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * True only when the current user's entry in the call's member list has role 1; computed once
     * in onCreate and not recomputed on later member updates.
     */
    private boolean holder;
    private TextView groupNameText;
    private Button quitButton;
    private View groupNameRow;
    private LinearLayout memberLineOne;
    private LinearLayout memberLineTwo;

    /**
     * kickDialog is rebuilt on every long-press, while quitDialog and nameEditDialog are created
     * lazily and reused.
     */
    private ConfirmDialog2 kickDialog;
    private ConfirmDialog2 quitDialog;
    private InputDialog nameEditDialog;
    private GroupCallCallback groupCallListener;
    /**
     * Local copy of the members that drives the avatar rows and serves as the earlier state
     * compared against each incoming update.
     */
    private List<GroupMemberInfo> memberList;
    /**
     * Latest member message, replaced by every update; its group name is what a rejected rename
     * falls back to.
     */
    private GroupCallMemberMsg groupCallMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i("GroupSettingActivity", "onCreate");
        // With no active group call there is nothing to show, so the activity closes before any
        // view exists; the return also skips setContentView.
        if (CallStatusHelper.currentGroupCall == null) {
            finish();
            return;
        } else {
            this.groupCallMsg = CallStatusHelper.currentGroupCall;
        }
        // Stops at the current user's own entry whether or not its role is 1; null entries are
        // skipped, and if the user is absent holder stays false.
        for (GroupMemberInfo gmi : this.groupCallMsg.getMemberList()) {
            if (gmi != null && gmi.get_user_id() == UserUtils.getMyUserIdInt()) {
                // role 1 is the group holder
                if (gmi.get_role() == 1) {
                    this.holder = true;
                } //end of if
                break;
            } //end of if
        }//end of for
        // Lets this screen appear over the lock screen, wake the display and keep it awake.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.activity_call_group_setting);
        // Copied rather than aliased so onUpdateGroupCallMemberList has the previous membership to
        // compare with.
        memberList = new ArrayList<GroupMemberInfo>();
        memberList.addAll(groupCallMsg.getMemberList());
        initViews();
        LogUtil.i("GroupSettingActivity", "onCreate end");
    }

    @Override
    protected void onStart() {
        // A new listener is made on each onStart and removed in onStop, so updates only reach this
        // screen while it is started.
        groupCallListener = new GroupCallCallback() {

            @Override
            public void onUpdateGroupCallMemberList(GroupCallMemberMsg msg) {
                LogUtil.i("GroupSettingActivity", "onUpdateGroupCallMemberList");
                groupCallMsg = msg;
                if (!groupCallMsg.getGroupName().equals(groupNameText.getText().toString())) {
                    groupNameText.setText(groupCallMsg.getGroupName());
                }
                // Sizes that differ always rebuild; with equal sizes a rebuild happens only if
                // some old user id is missing from the new list. Example: old ids [1,2,3], new
                // [1,2,4] finds no 3 and rebuilds. Same ids in another order, or same ids with
                // changed nicknames or roles, leave the rows as they are.
                boolean needRefresh = false;
                if (groupCallMsg.getMemberList().size() == memberList.size()) {
                    for (int i = 0; i < memberList.size(); i++) {
                        GroupMemberInfo originGmi = memberList.get(i);
                        boolean contains = false;
                        for (GroupMemberInfo gmi : groupCallMsg.getMemberList()) {
                            if (originGmi.get_user_id() == gmi.get_user_id()) {
                                contains = true;
                                break;
                            }
                        }
                        if (!contains) {
                            needRefresh = true;
                            break;
                        }
                    }
                } else {
                    needRefresh = true;
                }

                if (needRefresh) {
                    memberList.clear();
                    memberList.addAll(groupCallMsg.getMemberList());
                    refreshMemberViews();
                }
            }

            @Override
            public void onQuitGroupResult(long groupId, int userId, int result) {
                LogUtil.i("GroupSettingActivity", "onQuitGroupResult,userId:" + userId + ", result:" + result);
                dismissProgressDialog();
                if (result == 0) {
                    // 成功
                    if (userId == UserUtils.getMyUserIdInt()) {
                        // 自己 退出
                        MessageManager manager = MessageManager.getInstance();
                        // Deletes each main-page message with relation 17 whose group id matches
                        // the group left, notifying observers after every single deletion.
                        List<MessageNote> messages = manager.getMainPageMessage();
                        for (MessageNote note : messages) {
                            if (note.getRelation() == 17) {
                                if (note.getGroupId() == groupId) {
                                    manager.deleteMessage(note);
                                    MessageObservers.onMessageChanged();
                                }
                            }
                        }
                        finish();
                    }
                } else {
                    // Any nonzero result, as well as the timeout below, shows the same network
                    // error toast.
                    showToast("网络异常,请稍后再试");
                }
            }

            @Override
            public void onQuitGroupRequestTimeout() {
                dismissProgressDialog();
                showToast("网络异常,请稍后再试");
            }

            @Override
            public void onGroupCallKickedOff() {
                // Leaves the settings screen once the current user is removed from the call.
                finish();
            }
            
            @Override
            public void onGetGroupStatus(List<GroupStatus> list) {

            }

            @Override
            public void onGroupNameWithSensitive() {
                // Reverts the name shown optimistically at submit to the last name carried in
                // groupCallMsg.
                groupNameText.setText(groupCallMsg.getGroupName());
                showToast("修改失败,讨论组名称包含敏感词");
            }

        };
        CallEventBus.addObserver(groupCallListener);
        // Read from CallStatusHelper rather than groupCallMsg each time the screen starts.
        groupNameText.setText(CallStatusHelper.currentGroupCall.getGroupName());
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageResume("GroupSettingActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPagePause("GroupSettingActivity");
    }

    private void initViews() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // Multiply before dividing so integer division loses less: on a 1080-wide screen, 28 *
        // 1080 / 720 = 42 px.
        int paddingBig = 28 * screenWidth / 720;

        // 讨论组名称
        groupNameRow = findViewById(R.id.group_setting_name_rl);
        groupNameRow.setPadding(paddingBig, 0, paddingBig, 0);
        // Heights scale from screen height: 114 * 1920 / 1280 = 171 px on a 1920-tall screen.
        groupNameRow.getLayoutParams().height = 114 * screenHeight / 1280;
        groupNameRow.setOnClickListener(this);
        TextView itemLabel = (TextView) findViewById(R.id.group_setting_name_tv_label);
        itemLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 34 * screenWidth / 720);
        groupNameText = (TextView) findViewById(R.id.group_setting_name_tv_name);
        groupNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * screenWidth / 720);
        RelativeLayout.LayoutParams groupNameParams = (RelativeLayout.LayoutParams) groupNameText.getLayoutParams();
        groupNameParams.rightMargin = 12 * screenWidth / 720;

        findViewById(R.id.group_setting_ll_main).setPadding(0, 0, 0, 40 * screenHeight / 1280);

        int paddingSmall = 12 * screenWidth / 720;
        memberLineOne = (LinearLayout) findViewById(R.id.group_setting_ll_line1);
        LinearLayout.LayoutParams lineOneParams = (LinearLayout.LayoutParams) memberLineOne.getLayoutParams();
        lineOneParams.setMargins(paddingSmall, 14 * screenHeight / 1280, paddingSmall, 0);

        memberLineTwo = (LinearLayout) findViewById(R.id.group_setting_ll_line2);
        LinearLayout.LayoutParams LineLayoutParams2 = (LinearLayout.LayoutParams) memberLineTwo.getLayoutParams();
        LineLayoutParams2.setMargins(paddingSmall, 50 * screenHeight / 1280, paddingSmall, 0);

        // Needs both member rows and the screen size from above to be set first.
        refreshMemberViews();

        quitButton = (Button) findViewById(R.id.group_setting_bt_del_quit);
        quitButton.setOnClickListener(this);
        quitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 38 * screenWidth / 720);
        RelativeLayout.LayoutParams btParams = (RelativeLayout.LayoutParams) quitButton.getLayoutParams();
        btParams.leftMargin = btParams.rightMargin = 35 * screenWidth / 720;
        btParams.height = 90 * screenHeight / 1280;
        btParams.bottomMargin = 80 * screenHeight / 1280;
    }

    /**
     * Clears both rows and builds a GroupMemberView for every member. At 720 px width each cell is
     * 174 px, so four cells fill 696 px and the 12 px side margins make up the full 720.
     */
    private void refreshMemberViews() {
        memberLineOne.removeAllViews();
        memberLineTwo.removeAllViews();

        int parentWidth = 174 * screenWidth / 720;
        LinearLayout.LayoutParams params = null;

        for (int i = 0; i < memberList.size(); i++) {
            GroupMemberInfo gmi = memberList.get(i);
            GroupMemberView gmv = new GroupMemberView(this, gmi.get_role(), gmi.get_user_id(), gmi.get_nick_name(),
                    gmi.getCallHeadUrl());
            params = new LinearLayout.LayoutParams(parentWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.width = parentWidth;
            // first four members go to line one, the rest to line two
            if (i / 4 < 1) {
                memberLineOne.addView(gmv.getView(), params);
            } else {
                memberLineTwo.addView(gmv.getView(), params);
            }
        }

        memberLineOne.invalidate();
        // Line two holds members from the fifth on, so below five members it would be empty and is
        // hidden.
        if (memberList.size() < 5) {
            memberLineTwo.setVisibility(View.GONE);
        } else {
            memberLineTwo.setVisibility(View.VISIBLE);
            memberLineTwo.invalidate();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.group_setting_name_rl:
                // Built once; its text is reset from the displayed name on every open, so it shows
                // the current name.
                if (nameEditDialog == null) {
                    nameEditDialog = new InputDialog(this, "讨论组名称", 10, "", "确定", "取消",
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    StatisticsUtils.uploadRealTimeHaveCommHead("DISCUSS_EDITNAME", "groupid", CallStatusHelper.groupId,
                                            "click_submit", System.currentTimeMillis());
                                    String input = nameEditDialog.getEditTextContent();
                                    // The new name is shown before the server answers;
                                    // onGroupNameWithSensitive reverts it. Empty or unchanged
                                    // input is sent as is.
                                    GroupCallService.getInstance().editGroupName(input);
                                    groupNameText.setText(input);

                                }
                            }, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    StatisticsUtils.uploadRealTimeHaveCommHead("DISCUSS_EDITNAME", "groupid", CallStatusHelper.groupId,
                                            "click_cancel", System.currentTimeMillis());

                                }
                            }, null);
                }
                String name = groupNameText.getText().toString();
                nameEditDialog.setEditText(name);
                nameEditDialog.show();
                break;
            case R.id.group_setting_bt_del_quit:
                if (quitDialog == null) {
                    quitDialog = new ConfirmDialog2(this, "提示", "删除并退出后,将退出聊天并不再接收此讨论组信息", "确定", "取消",
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    StatisticsUtils.uploadRealTimeHaveCommHead("DISCUSS_DELQUIT", "groupid", CallStatusHelper.groupId,
                                            "click_submit",
                                            System.currentTimeMillis());
                                    // Leaving uses the same request as kicking, with the user's
                                    // own id; the progress dialog shown next is dismissed by
                                    // onQuitGroupResult or onQuitGroupRequestTimeout.
                                    GroupCallService.getInstance()
                                            .quitGroupOrDeleteOne(CallStatusHelper.groupId, UserUtils.getMyUserIdInt());
                                    showProgressDialog("正在删除并退出讨论组,请稍后");
                                }
                            }, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    StatisticsUtils.uploadRealTimeHaveCommHead("DISCUSS_DELQUIT", "groupid", CallStatusHelper.groupId,
                                            "click_cancel",
                                            System.currentTimeMillis());
                                }
                            });
                }
                quitDialog.show();
                break;
        }
    }

    @Override
    protected void onStop() {
        LogUtil.i("GroupSettingActivity", "onDestroy");
        // Unregisters first, so no callback reaches the screen while dialogs are being dismissed.
        CallEventBus.removeObserver(groupCallListener);
        // A reference is cleared only when its dialog was showing; a hidden quit or name dialog is
        // kept and reused by onClick.
        if (kickDialog != null) {
            if (kickDialog.isShowing()) {
                kickDialog.dismiss();
                kickDialog = null;
            }
        }
        if (quitDialog != null) {
            if (quitDialog.isShowing()) {
                quitDialog.dismiss();
                quitDialog = null;
            }
        }
        if (nameEditDialog != null) {
            if (nameEditDialog.isShowing()) {
                nameEditDialog.dismiss();
                nameEditDialog = null;
            }
        }
        super.onStop();
    }

    public boolean isHolder() {
        return holder;
    }

    /**
     * Shows a kick confirmation and returns true only when the current user is holder and the
     * target is someone else; otherwise returns false and shows nothing.
     */
    public boolean onItemLongClick(final int id, final String name) {
        LogUtil.i("GroupSettingActivity", "onItemLongClick, isHolder:" + holder);
        if (holder && id != UserUtils.getMyUserIdInt()) {
            StringBuilder sb = new StringBuilder("确定要将 \"");
            sb.append(name);
            sb.append("\" 踢出讨论组吗?");
            // rebuilt each time so the listeners act on the member just long-clicked
            kickDialog = new ConfirmDialog2(this, "提示", sb.toString(), "确定", "取消", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    StatisticsUtils.uploadRealTimeHaveCommHead("DISCUSS_DELMEM", "groupid", CallStatusHelper.groupId,
                            "click_submit", System.currentTimeMillis(), "memid", id);
                    // The result returns through onQuitGroupResult with this member's id, which
                    // for another user only dismisses the progress dialog.
                    GroupCallService.getInstance().quitGroupOrDeleteOne(CallStatusHelper.groupId, id);
                    showProgressDialog("正在踢出" + name);
                }
            }, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    StatisticsUtils.uploadRealTimeHaveCommHead("DISCUSS_DELMEM", "groupid", CallStatusHelper.groupId,
                            "click_cancel", System.currentTimeMillis(), "memid", id);
                }
            });
            // Updates the message when the dialog's text differs from the prompt built above.
            if (!sb.toString().equals(kickDialog.getMessage())) {
                kickDialog.setMessage(sb.toString());
            }
            kickDialog.show();
            return true;
        }
        return false;

    }
}
