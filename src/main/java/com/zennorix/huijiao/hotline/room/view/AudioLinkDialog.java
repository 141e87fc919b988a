/*
 * Bottom dialog for managing a room's mic queue. It reads the role, the queue count, the stage
 * uids and the waiting users from an AudioLinkListener, and it reports every user action (auto-mic
 * toggle, link switch, cancel, clear, invite, seat-layout switch) back through that listener. The
 * layout is built in the constructor, which ends in refreshRoleView, so the listener must already
 * be set and able to answer queries at that point. After that, the owner calls updateStageUser and
 * updateWaitingUser when room data changes, and onAutoMicResp when an auto-mic request returns.
 * These calls reapply visibility rules keyed on role, lineType and the auto-mic state.
 */
package com.zennorix.huijiao.hotline.room.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.room.bean.AudienceStatus;
import com.zennorix.huijiao.hotline.room.bean.RoleStatusWrapper;
import com.zennorix.huijiao.hotline.room.view.adapter.AudioLinkAdapter;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.hotline.videoroom.user.json.RoomUser;
import com.zennorix.huijiao.support.widget.BaseDialog;
import com.zennorix.huijiao.support.widget.ToastDialog;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.DensityUtil;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;

public class AudioLinkDialog extends BaseDialog {

    /**
     * Queried on every refresh. The click handlers null-check it, but setup and the update methods
     * dereference it directly.
     */
    private AudioLinkListener listener;
    /**
     * A weak reference does not keep the context reachable. It is read only for the seat-layout
     * template text and the confirmation dialog.
     */
    private WeakReference<Context> contextRef;
    /**
     * Starts from the constructor argument and is changed only by onAutoMicResp. It decides
     * whether the manual host row shows and whether seats count as full.
     */
    private boolean autoMicEnabled;
    /**
     * Only compared with zero: for role 3, zero hides the seat-layout text.
     */
    private int seatCount;
    /**
     * The branches below test for 1, 2 and 3. Types 1 and 2 use the auto-mic checkbox and seat
     * text, and type 3 uses the link switch instead.
     */
    private int lineType;
    Switch linkSwitch;
    RecyclerView recyclerView;
    AudioLinkAdapter linkAdapter;
    RelativeLayout cancelLinkLayout;
    LinearLayout hostOperateLayout;
    /**
     * 程序设置勾选状态时，用该变量跳过一次勾选回调
     */
    private boolean suppressCheckCallback;
    TextView titleText;
    private RelativeLayout emptyLayout;
    private TextView emptyMsgText1;
    private TextView emptyMsgText2;
    TextView micSwitchText;
    CheckBox autoMicCheckBox;
    Button cancelLinkButton;
    TextView randomLinkButton;
    TextView clearLinkButton;

    /**
     * All fields are assigned before setupDialog, because setup immediately queries the listener
     * through refreshRoleView.
     */
    public AudioLinkDialog(@NonNull Context context, @NonNull int lineType, int seatCount, boolean autoMicEnabled, AudioLinkListener listener) {
        super(context, R.style.dialog_fullscreen_pop);
        contextRef = new WeakReference<>(context);
        this.lineType = lineType;
        this.autoMicEnabled = autoMicEnabled;
        this.seatCount = seatCount;
        this.listener = listener;
        setupDialog();
    }

    /**
     * Fills the full display width, is 400 dp tall, sits at the bottom with the popup animation
     * style, and is cancelled by a touch outside.
     */
    private void setupDialog() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.audio_dialog, null);
        setContentView(view);
        bindViews(view);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = window.getWindowManager().getDefaultDisplay().getWidth();
        params.height = getDialogHeight();
        params.gravity = Gravity.BOTTOM;
        params.windowAnimations = R.style.select_popup_bottom;
        window.setAttributes(params);
    }

    /**
     * Listeners are attached before refreshRoleView runs at the end, so the setChecked calls made
     * there already reach them. This is why the checkbox needs suppressCheckCallback, and why a
     * state change of the link switch during setup calls onLinkChecked.
     */
    private void bindViews(View view) {
        autoMicCheckBox = (CheckBox) view.findViewById(R.id.cbx_audio_dialog_head);
        titleText = (TextView) view.findViewById(R.id.tv_audio_dialog_head_title);
        micSwitchText = (TextView) view.findViewById(R.id.tv_audio_dialog_head_mikeswitch);
        linkSwitch = (Switch) view.findViewById(R.id.swt_dialog_head_link_status);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_audiodialog);
        cancelLinkLayout = (RelativeLayout) view.findViewById(R.id.ll_audiodialog_cancel_link);
        cancelLinkButton = (Button) view.findViewById(R.id.btn_audiodialog_cancel_link);
        hostOperateLayout = (LinearLayout) view.findViewById(R.id.ll_host_operate_mike);
        randomLinkButton = (TextView) view.findViewById(R.id.btn_audiodialog_random_link);
        clearLinkButton = (TextView) view.findViewById(R.id.btn_audiodialog_clear_link);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.rl_empty_audiodialog);
        emptyMsgText1 = (TextView) view.findViewById(R.id.tv_audiodialog_msg1);
        emptyMsgText2 = (TextView) view.findViewById(R.id.tv_audiodialog_msg2);
        autoMicCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Swallows exactly one callback caused by setAutoMicChecked and clears the flag,
                // so the next user tap is handled normally.
                if (suppressCheckCallback) {
                    suppressCheckCallback = false;
                    return;
                }

                if (listener != null) {
                    // Within two minutes of a broadcast, the toggle is undone and a toast is shown
                    // instead of notifying the listener.
                    if (listener.isHasSentXygbInLastTwoMinutes()) {
                        setCheckedSilently(!isChecked);
                        ToastUtils.showToast("发布寻友广播后，2分钟内不能关闭自动上麦");
                        return;
                    }
                    listener.onAutochecked(isChecked);
                    // Auto-mic on hides the manual random/clear row. Auto-mic off shows the row,
                    // and both buttons are enabled only when the queue count is above zero; a
                    // count of 0 leaves them disabled.
                    if (isChecked) {
                        hostOperateLayout.setVisibility(View.GONE);
                    } else {
                        hostOperateLayout.setVisibility(View.VISIBLE);
                        if (listener.getMyRoleStatusWrapper().getCount() > 0) {
                            randomLinkButton.setEnabled(true);
                            clearLinkButton.setEnabled(true);
                        } else {
                            randomLinkButton.setEnabled(false);
                            clearLinkButton.setEnabled(false);
                        }
                    }
                    // Runs after the change, so the empty message reads the checkbox's new state.
                    refreshEmptyView();
                }
            }
        });
        micSwitchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    Context context = contextRef.get();
                    String textContent = "";
                    // lineType 2 picks the three-seat template and any other value picks the
                    // six-seat one; showSwitchConfirm then offers the switch.
                    if (lineType == 2) {
                        textContent = context.getResources().getString(R.string.switch_three_seats_template);
                    } else {
                        textContent = context.getResources().getString(R.string.switch_six_seats_template);
                    }
                    showSwitchConfirm(lineType, textContent);
                }
            }
        });
        linkSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (listener != null) {
                    // Fires on user toggles and also on the setChecked in refreshRoleView whenever
                    // that call changes the state.
                    listener.onLinkChecked(isChecked);
                }
            }
        });

        cancelLinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The dialog closes only when a listener is present.
                    listener.onCancelLinked();
                    dismiss();
                }
            }
        });
        randomLinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    List<RoomUser> list = listener.getWaitingLinkMicUsers();
                    if (list == null || list.size() == 0) return;
                    int i = list.size();
                    // Math.random() is in [0,1), so the index is uniform over the list. With 4
                    // users, 0.9 × 4 = 3.6 truncates to index 3. The range check falls back to
                    // index 0.
                    int random = (int) (Math.random() * i);
                    if (random < 0 || random >= i) {
                        random = 0;
                    }
                    final RoomUser randomUser = list.get(random);
                    // On success, the chosen user is added to the adapter's connected set from the
                    // main thread. A failure leaves the list as it was.
                    listener.onRecycleBtnClick(randomUser, new ResultCallback() {
                        @Override
                        public void onSuccess() {
                            TaskExecutor.postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (linkAdapter != null) {
                                        linkAdapter.addConnectedUser(randomUser);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFail(int code, String msg) {

                        }
                    });
                }
            }
        });
        clearLinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClearLinked();
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Item invitations pass the adapter-supplied callback straight to the listener, so the
        // result goes back to the adapter rather than being handled here.
        AudioLinkAdapter.OnlineItemClickCallback callback = new AudioLinkAdapter.OnlineItemClickCallback() {
            @Override
            public void onItemClick(RoomUser user, int pos, ResultCallback cb) {
                if (listener != null) {
                    listener.onRecycleBtnClick(user, cb);
                }
            }
        };
        // refreshRoleView then gives the adapter the role before the stage and waiting lists are
        // filled.
        linkAdapter = new AudioLinkAdapter(callback, lineType);
        recyclerView.setAdapter(linkAdapter);
        refreshRoleView();

    }

    /**
     * Sets the header at setup from role and lineType. Types 1 and 2 hide the link switch; role 3
     * shows the seat label and restores the auto-mic state, and role 1 hides the checkbox and puts
     * the queue count in the title. Type 3 hides the checkbox and seat text, and for role 3 the
     * link switch mirrors isOpen. Roles other than 1 and 3 change nothing here; updateWaitingUser
     * sets their title.
     */
    private void refreshRoleView() {
        RoleStatusWrapper roleStatusWrapper = listener.getMyRoleStatusWrapper();
        int role = roleStatusWrapper.getRoleWrapper().getRole();
        int count = roleStatusWrapper.getCount();
        if (lineType == 1) {
            linkSwitch.setVisibility(View.GONE);
            if (role == 3) {
                micSwitchText.setText("6人麦位");
                setAutoMicChecked(autoMicEnabled);
                if (seatCount == 0) {
                    micSwitchText.setVisibility(View.GONE);
                } else {
                    micSwitchText.setVisibility(View.VISIBLE);
                }
            } else if (role == 1) {
                autoMicCheckBox.setVisibility(View.GONE);
                titleText.setText("排麦（" + count + "人）");
                micSwitchText.setVisibility(View.GONE);
            }
        } else if (lineType == 2) {
            linkSwitch.setVisibility(View.GONE);
            if (role == 3) {
                micSwitchText.setText("3人麦位");
                setAutoMicChecked(autoMicEnabled);
                if (seatCount == 0) {
                    micSwitchText.setVisibility(View.GONE);
                } else {
                    micSwitchText.setVisibility(View.VISIBLE);
                }
            } else if (role == 1) {
                autoMicCheckBox.setVisibility(View.GONE);
                titleText.setText("排麦（" + count + "人）");
                micSwitchText.setVisibility(View.GONE);
            }
        } else if (lineType == 3) {
            autoMicCheckBox.setVisibility(View.GONE);
            micSwitchText.setVisibility(View.GONE);
            if (role == 3) {
                titleText.setText("连线");
                linkSwitch.setChecked(roleStatusWrapper.isOpen());
            } else if (role == 1) {
                titleText.setText("等待连线（" + count + "人）");
                linkSwitch.setVisibility(View.GONE);
            }
        }
        // The adapter gets the role first, then the stage uids and waiting users; each of those
        // calls also refreshes the empty view.
        linkAdapter.setMyRole(role);
        updateStageUser();
        updateWaitingUser();
    }

    /**
     * Builds a ToastDialog only while the weakly held context is still an Activity. Confirming
     * asks the listener for the other layout (1 when lineType is 2, otherwise 2) and closes this
     * dialog. Any exception is printed and swallowed.
     */
    private void showSwitchConfirm(final int lineType, String content) {
        try {
            if (contextRef != null) {
                Context context = contextRef.get();
                if (context != null && context instanceof Activity) {
                    new ToastDialog(context, null, content, "确定", "取消",
                            null, new ToastDialog.ConfirmListener() {
                        @Override
                        public void onPositiveClick() {
                            if (lineType == 2) {
                                listener.onRoomTypeChanged(1);
                            } else {
                                listener.onRoomTypeChanged(2);
                            }
                            dismiss();
                        }
                    }, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag is set only when the state will actually change. setChecked with an unchanged state
     * fires no callback, so a leftover flag would swallow the user's next tap.
     */
    private void setAutoMicChecked(boolean autoMic) {
        if (autoMicCheckBox == null) {
            AppLogUtil.info("AudioLinkDialog", "autoMicCb is null.");
            return;
        }
        if (autoMic != autoMicCheckBox.isChecked()) {
            suppressCheckCallback = true;
        }
        if (autoMic) {
            autoMicCheckBox.setChecked(true);
        } else {
            autoMicCheckBox.setChecked(false);
        }
    }

    /**
     * 恢复自动上麦的勾选状态；在勾选回调中调用时不会再次触发回调
     */
    private void setCheckedSilently(boolean checked) {
        autoMicCheckBox.setChecked(checked);
    }

    /**
     * Only a successful response with finalStatus 1 or 0 updates autoMicEnabled and reports a
     * statistics event. Its values are: 1 for on or 2 for off; 1 when the room template type is 3,
     * else 2; then the hotline id. Other statuses and failures only log. Views are not refreshed
     * here; the next updateWaitingUser or updateStageUser call reads the new value.
     */
    public void onAutoMicResp(boolean isSuccess, int finalStatus) {
        try {
            if (isSuccess) {
                AppLogUtil.debug("AudioLinkDialog", "onAutoMicResp suc.");
                if (finalStatus == 1) {
                    autoMicEnabled = true;
                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10180016,
                            new String[]{"1", RoomData.getInstance().getRoomTemplateType() == 3 ? "1" : "2",
                                    String.valueOf(RoomData.getInstance().currentHotLineId())});
                } else if (finalStatus == 0) {
                    autoMicEnabled = false;
                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10180016,
                            new String[]{"2", RoomData.getInstance().getRoomTemplateType() == 3 ? "1" : "2",
                                    String.valueOf(RoomData.getInstance().currentHotLineId())});
                }
            } else {
                AppLogUtil.debug("AudioLinkDialog", "onAutoMicResp failed finalStatus:" + finalStatus);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the waiting users into the adapter before refreshEmptyView, so the empty check sees
     * the new item count.
     */
    public void updateWaitingUser() {
        List<RoomUser> waitingUsers = listener.getWaitingLinkMicUsers();
        linkAdapter.setWaitingUsersData(waitingUsers);
        RoleStatusWrapper roleStatusWrapper = listener.getMyRoleStatusWrapper();
        refreshEmptyView();
        int role = roleStatusWrapper.getRoleWrapper().getRole();
        int count = roleStatusWrapper.getCount();
        // Roles other than 3 never see the host row. Their cancel row shows only when the count is
        // nonzero and their audience status is LOADING, and role 2 gets the step-down button text.
        if (role != 3) {
            hostOperateLayout.setVisibility(View.GONE);
            if (count != 0 && roleStatusWrapper.getAudienceStatus() == AudienceStatus.LOADING) {
                cancelLinkLayout.setVisibility(View.VISIBLE);
            } else {
                cancelLinkLayout.setVisibility(View.GONE);
            }
            if (lineType == 3) {
                titleText.setText("等待连线（" + count + "人）");
            } else {
                titleText.setText("排麦（" + count + "人）");
            }

            if (role == 2) {
                cancelLinkButton.setText("下麦");
            }
        } else {
            // Role 3 sees the manual row only while auto-mic is off, with the buttons enabled only
            // when the count is above zero, matching the checkbox handler.
            cancelLinkLayout.setVisibility(View.GONE);
            if (!autoMicEnabled) {
                hostOperateLayout.setVisibility(View.VISIBLE);
                if (count > 0) {
                    randomLinkButton.setEnabled(true);
                    clearLinkButton.setEnabled(true);
                } else {
                    randomLinkButton.setEnabled(false);
                    clearLinkButton.setEnabled(false);
                }
            } else {
                hostOperateLayout.setVisibility(View.GONE);
            }

        }
    }


    /**
     * Seats count as full only with auto-mic on and exactly 3 uids for lineType 1, or exactly 6
     * uids for lineType 2. Since && binds tighter than ||, lineType 2 with 6 uids gives true, and
     * lineType 3 never does.
     */
    public void updateStageUser() {
        HashSet uids = listener.getStageUsersUid();
        linkAdapter.setConnectedUsersUid(uids);
        boolean isAutoMikeAndSeatsFull = false;
        if (autoMicEnabled
                && (lineType == 1 && uids.size() == 3 || lineType == 2 && uids.size() == 6)) {
            isAutoMikeAndSeatsFull = true;
        }
        linkAdapter.setIsAutoMikeAndSeatsFull(isAutoMikeAndSeatsFull);
        refreshEmptyView();
    }

    /**
     * The empty panel replaces the list only for role 3 with no adapter items. lineType 3 shows
     * one message chosen by isOpen. Other types show two messages chosen by the checkbox's current
     * state, not by autoMicEnabled.
     */
    private void refreshEmptyView() {
        RoleStatusWrapper roleStatusWrapper = listener.getMyRoleStatusWrapper();
        if (roleStatusWrapper.getRoleWrapper().getRole() == 3 && linkAdapter.getItemCount() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            if (lineType == 3) {
                emptyMsgText2.setVisibility(View.GONE);
                if (roleStatusWrapper.isOpen()) {
                    emptyMsgText1.setText(getContext().getResources().getString(R.string.tip_for_not_link));
                } else {
                    emptyMsgText1.setText(getContext().getResources().getString(R.string.tip_for_close_link));
                }
            } else {
                if (autoMicCheckBox.isChecked()) {
                    emptyMsgText1.setText(getContext().getResources().getString(R.string.tip_for_open_auto_link));
                    emptyMsgText2.setText(getContext().getResources().getString(R.string.tip_for_auto_link_after_on));
                } else {
                    emptyMsgText1.setText(getContext().getResources().getString(R.string.tip_for_not_link));
                    emptyMsgText2.setText(getContext().getResources().getString(R.string.tip_for_open_link_more));
                }
            }
        } else {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 400 dp converted to pixels for the current display density.
     */
    private int getDialogHeight() {
        int height = DensityUtil.dip2px(getContext(), 400);
        return height;
    }

    /**
     * Supplies the room state this dialog reads and receives its actions. getMyRoleStatusWrapper
     * and its role wrapper are dereferenced without null checks.
     */
    public interface AudioLinkListener {
        /**
         * Called with the new checkbox state only after the two-minute broadcast check passes.
         */
        void onAutochecked(boolean isChecked);

        /**
         * True makes the dialog revert the checkbox and show a toast instead of calling
         * onAutochecked.
         */
        boolean isHasSentXygbInLastTwoMinutes();

        RoleStatusWrapper getMyRoleStatusWrapper();

        /**
         * Raw set of stage user uids. Only its size is read here; the adapter receives the set
         * itself.
         */
        HashSet getStageUsersUid();

        List<RoomUser> getWaitingLinkMicUsers();

        /**
         * 连线开关
         */
        void onLinkChecked(boolean isOpen);

        /**
         * 取消/下麦
         */
        void onCancelLinked();

        /**
         * 清空麦位
         */
        void onClearLinked();

        /**
         * 邀请用户上麦
         */
        void onRecycleBtnClick(RoomUser user, ResultCallback resultCallback);

        /**
         * Receives 1 when the dialog's lineType is 2, otherwise 2.
         */
        void onRoomTypeChanged(int lineType);
    }

}
