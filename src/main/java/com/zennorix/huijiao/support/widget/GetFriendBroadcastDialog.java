/*
 * Lets the user type a find-friends broadcast of 5 to 30 characters and send it. In ordinary rooms
 * it goes out as a free broadcast; in official rooms, after a confirmation dialog, it goes out as
 * a paid red packet of type 3 (broadcast) or 4 (top broadcast). Construction inflates one of two
 * layouts depending on isOfficialRoom, binds listeners and starts a coin balance query. The
 * balance result, the cooldown timer and the radio group all feed the shared fields lastBalance,
 * isIdle, packetType and remainTimes into refreshSendState(). That method enables or disables
 * sending and shows a recharge link when coins run short. onDetachedFromWindow() cancels the timer
 * and clears the balance callback.
 */
package com.zennorix.huijiao.support.widget;

import android.app.Activity;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.Look4FriendsInfo;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.room.redpackets.RedPacketsApi;
import com.zennorix.huijiao.hotline.room.redpackets.model.SendLuckyMoneyReq;
import com.zennorix.huijiao.hotline.room.redpackets.model.SendRedPacketsRsp;
import com.zennorix.huijiao.hotline.videoroom.game.api.GameApi;
import com.zennorix.huijiao.hotline.videoroom.game.message.Look4FriendsEvent;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.hotline.videoroom.user.json.RoomUser;
import com.zennorix.huijiao.manager.UserManager;
import com.zennorix.huijiao.purse.interactor.CoinsAmountQuery;
import com.zennorix.huijiao.purse.view.MyPurseActivity;
import com.zennorix.huijiao.ui.widget.LoadingDialog;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.network.loopj.callback.ResultCallback;

import java.text.SimpleDateFormat;

public class GetFriendBroadcastDialog extends BaseDialog implements View.OnClickListener {

    private EditText contentInput; // 找朋友广播输入框
    private View sendView; // 发送广播

    private TextView limitHintView; // 字数限制提示
    /**
     * Count and coin price of a type 3 red packet. The second constructor replaces these defaults,
     * and the price appears on the radio label and in the confirmation text.
     */
    private int broadcastNum = 20;
    private int broadcastMoney = 1000;

    /**
     * Count and coin price of a type 4 top broadcast, used the same way as the type 3 pair above.
     */
    private int topBroadcastNum = 100;
    private int topBroadcastMoney = 5000;

    /**
     * Chooses both the layout and the send path. refreshSendState() and the countdown write to
     * views that are bound only when this is true, and every path that reaches them starts from an
     * official-room branch.
     */
    private boolean isOfficialRoom;
    private Activity activity;
    private LoadingDialog progressDialog;
    private String broadcastMsg;//广播内容
    private int roomId;

    //红包
    private int packetType = 3;// 3：广播，4：置顶广播

    private RadioGroup packetTypeGroup;
    private RadioButton broadcastRadio;
    private RadioButton broadcastTopRadio;
    private TextView balanceView;
    private TextView errorMsgView;
    private TextView sendTextView;
    private TextView remainTimesView;
    /**
     * Top broadcasts left. Type 4 sending stays disabled while this is 0 or less. This class only
     * displays the value and never changes it after construction.
     */
    private int remainTimes = 5;
    private CoinsAmountQuery balanceInteractor;
    private CountDownTimer countDownTimer;
    SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
    /**
     * Remaining cooldown before another type 3 broadcast. The first constructor leaves it at 0,
     * which means no countdown runs.
     */
    private long countdownMillis;
    /**
     * False while the cooldown runs. Type 3 sending requires this to be true.
     */
    private boolean isIdle = true;
    /**
     * When true, an official room is handled like an ordinary one, so the free-broadcast layout
     * and send path are used.
     */
    private boolean suppressOfficial = false;
    /**
     * refreshSendState() treats -1 as enough coins, so sending stays allowed until a query
     * succeeds, and also if it never does.
     */
    private long lastBalance = -1; // -1 表示余额尚未查询到

    /**
     * 构造函数
     *
     * @param activity
     * @param roomId   房间ID
     */
    public GetFriendBroadcastDialog(Activity activity, @NonNull int roomId) {
        super(activity, R.style.get_friend_dialog_style);
        this.activity = activity;
        this.roomId = roomId;
        // Audio room type 1 selects the official layout. This constructor has no suppress flag, so
        // that rule applies unchanged.
        this.isOfficialRoom = RoomData.getInstance().getRoomTypeOfAudioLive() == 1;
        init();
    }

    /**
     * 构造函数
     *
     * @param activity
     * @param roomId   房间ID
     */
    public GetFriendBroadcastDialog(Activity activity, @NonNull int roomId, int remainTimes, long countdownMillis, int broadcastNum, int broadcastMoney, int topBroadcastNum, int topBroadcastMoney, boolean isSuppressOfficial) {
        super(activity, R.style.get_friend_dialog_style);
        this.remainTimes = remainTimes;
        this.countdownMillis = countdownMillis;
        this.activity = activity;
        this.roomId = roomId;
        this.broadcastNum = broadcastNum;
        this.broadcastMoney = broadcastMoney;
        this.topBroadcastNum = topBroadcastNum;
        this.topBroadcastMoney = topBroadcastMoney;
        this.suppressOfficial = isSuppressOfficial;
        // Both conditions must hold: an official room with isSuppressOfficial true falls back to
        // the free-broadcast layout and path.
        this.isOfficialRoom = RoomData.getInstance().getRoomTypeOfAudioLive() == 1 && !suppressOfficial;
        init();
    }

    @Override
    public void onDetachedFromWindow() {
        // Dismissing, clearing the balance callback on the query object and cancelling the timer
        // keep later results and ticks from updating a dialog that has left its window.
        dismiss();
        if (balanceInteractor != null) {
            balanceInteractor.setCallback(null);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer =null;
        }

    }


    private void init() {
        // The views must exist before listeners are bound and before a balance result can arrive
        // and update them.
        initViews();
        bindListeners();

        queryBalance();
    }

    private void queryBalance() {
        balanceInteractor = new CoinsAmountQuery();
        balanceInteractor.setCallback(new CoinsAmountQuery.CoinsAmountCallback() {
            @Override
            public void onSuccess(long balance, long purse) {
                // Stored even when the dialog is hidden, so any later refreshSendState() uses the
                // latest balance.
                lastBalance = balance;
                //更新页面
                if (isShowing() && balanceView != null) {
                    balanceView.setText(String.format(getContext().getResources().getString(R.string.red_packets_send_balance), balance));
                    //如果倒计时不为0
                    startCountDown();
                    refreshSendState();
                }
            }

            @Override
            public void onFail(String reason) {
            }
        });
        balanceInteractor.query();
    }

    private void startCountDown() {
        // With 0 or a negative value no timer is created and isIdle stays true.
        if(countdownMillis>0) {
            isIdle=false;
            countDownTimer = new CountDownTimer(countdownMillis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Only type 3 shows the countdown. While type 4 is selected, the ticks keep
                    // running but leave the label alone.
                    if(packetType==3) {
                        // Formats the remaining time as mm:ss. For example, 125000 ms gives
                        // 125000/60000 = 2 and 125 % 60 = 5, so "02:05". The text between the
                        // first and last space is colored, so the resource string needs a space on
                        // each side of the colored part.
                        String tem = String.format(getContext().getResources().getString(R.string.red_packet_broadcast_error), String.format("%02d:%02d", millisUntilFinished / 60000, (millisUntilFinished / 1000) % 60));
                        int indexStart = tem.indexOf(' ');
                        int indexEnd = tem.lastIndexOf(' ');
                        SpannableStringBuilder span = new SpannableStringBuilder(tem);
                        span.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.red_packets_span_link)), indexStart + 1, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        sendTextView.setText(span);
                    }
                }

                @Override
                public void onFinish() {
                    // The cooldown has ended. If type 4 is selected, isIdle is still set here, and
                    // the next switch back to type 3 picks it up through refreshSendState().
                    isIdle = true;
                    if (packetType == 3) {
                        errorMsgView.setVisibility(View.GONE);
                        refreshSendState();
                    }
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * 刷新发送状态
     */
    private void refreshSendState() {
        boolean showError = false;
        if (packetType == 3){
            // Example: lastBalance 800 and broadcastMoney 1000 make enable false. With isIdle true
            // the button is disabled and the recharge error shows; while the cooldown runs, the
            // error is hidden instead.
            boolean enable = lastBalance==-1 ||lastBalance>=broadcastMoney;

            boolean sendSwitch = isIdle && enable;
            sendView.setEnabled(sendSwitch);
            sendTextView.setEnabled(sendSwitch);
            // During the cooldown the label is left to onTick, which writes the remaining time
            // into it.
            if(isIdle) {
                sendTextView.setText(R.string.find_to_chat_send);
            }
            remainTimesView.setEnabled(sendSwitch);
            remainTimesView.setVisibility(View.GONE);

            if(isIdle && !enable) {
                showError = true;
            }else {
                errorMsgView.setVisibility(View.GONE);
            }
        }else {
            boolean enable = lastBalance==-1 ||lastBalance>=topBroadcastMoney;
            // Type 4 ignores the cooldown. It needs both a remaining count above 0 and at least
            // topBroadcastMoney coins.
            boolean sendSwitch = remainTimes > 0 && enable;
            sendView.setEnabled(sendSwitch);
            sendTextView.setEnabled(sendSwitch);
            remainTimesView.setEnabled(sendSwitch);
            remainTimesView.setVisibility(View.VISIBLE);

            errorMsgView.setVisibility(View.GONE);
            sendTextView.setText(R.string.find_to_chat_send);

            if(remainTimes>0 && !enable) {
                showError = true;
            }
        }
        if(showError) {
            String message = getContext().getResources().getString(R.string.red_packets_send_input_balance_not_enough);
            // Only the text after the first full-width comma becomes the tappable link to the
            // purse. If the message has no such comma, indexOf returns -1 and the whole message
            // becomes the link.
            int indexStart = message.indexOf("，"); // 逗号之后的部分可点击
            SpannableStringBuilder span = new SpannableStringBuilder(message);
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    skipToPurse();
                }
            }, indexStart + 1, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.red_packets_span_link)), indexStart + 1, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod, the ClickableSpan would not receive taps.
            errorMsgView.setMovementMethod(LinkMovementMethod.getInstance());
            errorMsgView.setVisibility(View.VISIBLE);
            errorMsgView.setText(span);
        }

    }

    /**
     * 跳转到充值
     */
    private void skipToPurse() {
        MyPurseActivity.skipTo(getContext());
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // 根据房间是否是官方房，来绘制不同类型的视图
        View tempView = null;
        if (isOfficialRoom) {
            tempView = inflater.inflate(R.layout.dialog_get_friend_broadcast_official, null);
        } else {
            tempView = inflater.inflate(R.layout.dialog_get_friend_broadcast, null);
        }
        setContentView(tempView);
        setCanceledOnTouchOutside(true);

        contentInput = (EditText) findViewById(R.id.et_find);
        sendView = findViewById(R.id.tv_send);

        limitHintView = (TextView) findViewById(R.id.tv_limit_hint);
        // These views exist only in the official layout and stay null otherwise, which is why
        // every later use of them sits behind an official-room path.
        if (isOfficialRoom) {
            packetTypeGroup = (RadioGroup) findViewById(R.id.red_packet_type_group);
            errorMsgView = (TextView) findViewById(R.id.err_msg_tv);
            remainTimesView = (TextView) findViewById(R.id.remain_times_tv);
            remainTimesView.setText(String.format(getContext().getResources().getString(R.string.red_packet_broadcast_top_times), remainTimes));
            remainTimesView.setVisibility(View.GONE);
            sendTextView = (TextView) findViewById(R.id.send_textview);
            balanceView = (TextView) findViewById(R.id.my_bilin_dollar);
            broadcastRadio = (RadioButton) findViewById(R.id.red_packet_type_broadcast_bt);
            broadcastTopRadio = (RadioButton) findViewById(R.id.red_packet_type_broadcast_top_bt);
            broadcastRadio.setText(String.format(getContext().getResources().getString(R.string.find_to_chat_broadcast), broadcastMoney));
            broadcastTopRadio.setText(String.format(getContext().getResources().getString(R.string.find_to_chat_broadcast_top), topBroadcastMoney));
            // At this point lastBalance is -1 and isIdle is true, so type 3 sending starts
            // enabled.
            refreshSendState();
        }

    }

    /**
     * 绑定事件监听器
     */
    private void bindListeners() {
        sendView.setOnClickListener(this);
        // 给编辑框绑定监听器，获得用户输入的字数，并且提示显示出来
        contentInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int len = s.length();
                // The counter shows the raw, untrimmed length against 30, the same upper bound
                // checkContent() applies after trimming.
                limitHintView.setText(String.valueOf(len) + "/30");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 官方房会多一个红包种类选择框
        if (isOfficialRoom) {
            packetTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Any checked id other than the top-broadcast button maps to type 3.
                    packetType = checkedId == R.id.red_packet_type_broadcast_top_bt ? 4 : 3;
                    refreshSendState();
                }
            });
        }
    }

    /**
     * 点击事件监听
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {
            case R.id.tv_send: {
                // Validation runs on the trimmed text, and the same trimmed text is what gets
                // sent.
                broadcastMsg = contentInput.getText().toString().trim();
                if (!checkContent(broadcastMsg)) {
                    return;
                }

                // Free broadcasts go out without confirmation, and the dialog closes at once,
                // before the request returns.
                if(!isOfficialRoom) {
                    publishBroadcast();
                    dismissSelf();
                    return;
                }
                // The confirmation text shows the price of the type selected at the moment of the
                // tap. The ToastDialog instance is not kept.
                new ToastDialog(
                        getContext(),
                        "",
                        String.format(getContext().getResources().getString(R.string.find_to_chat_dialog_content), (packetType == 3? broadcastMoney : topBroadcastMoney)),
                        getContext().getResources().getString(R.string.ensure_dialog_ensure),
                        getContext().getResources().getString(R.string.ensure_dialog_cancel),
                        null,
                        new ToastDialog.ConfirmListener() {
                            @Override
                            public void onPositiveClick() {
                                // sendRedPacket() shows the progress dialog before this dismissal.
                                // The progress dialog is closed later by the request callbacks.
                                sendRedPacket(packetType);

                                dismissSelf();

                            }
                        });
            }
            break;
        }

    }

    /**
     * 发送上报
     *
     * @param broadcastType 上报的类型
     */
    private void reportBroadcastEvent(int broadcastType) {
        int roomType = 0;
        // Type 3 reports 2 when the room's audio type is 1 and 1 otherwise; type 4 reports 3.
        // packetType stays 3 in ordinary rooms, so free broadcasts also report 1 or 2; for
        // example, a suppressed official room reports 2.
        if (packetType == 3) {
            roomType = RoomData.getInstance().getRoomTypeOfAudioLive() == 1 ? 2 : 1;
        } else if (packetType == 4) {
            roomType = 3;
        }
        StatisticsReporter.reportTimesEvent(
                StatisticsReporter.code10180007,
                new String[]{broadcastType + "",
                        RoomData.getInstance().getWhiteType(),
                        RoomData.getInstance().getHostUid() + "",
                        RoomData.getInstance().currentHotLineId() + "",
                        roomType + ""});
    }

    /**
     * 发送高级红包
     *
     * @param broadcastType 广播类型
     */
    private void sendRedPacket(int broadcastType) {
        // Declared final so the success callback can pass the request to reportSendSuccess().
        final SendLuckyMoneyReq request = new SendLuckyMoneyReq();
        //主持人ID
        RoomUser host = RoomData.getInstance().getHost();
        // Host and sender fields are set only when RoomData and UserManager return an object.
        if (host != null) {
            request.setAnchor(host.getUserId());
            request.setAnchorNick(host.getNickname());
        }
        //我的信息
        User user = UserManager.getInstance().getCurrentLoginUser();
        if (user != null) {
            request.setLogo(user.getSmallUrl());
            request.setNick(user.getNickname());
            request.setCity(user.getCity());
        }
        // Amount and count come from the packetType field, which on the confirmation path holds
        // the same value as the argument.
        if (packetType == 3) {
            request.setMoney(broadcastMoney);
            request.setNum(broadcastNum);
        } else if (packetType == 4) {
            request.setMoney(topBroadcastMoney);
            request.setNum(topBroadcastNum);
        }

        request.setBroadcastType(packetType);
        request.setBroadcastMsg(broadcastMsg);
        request.setText("");
        // The request carries the room id from RoomData, not the roomId passed to this dialog's
        // constructor.
        request.setRoomId(RoomData.getInstance().getRoomSid());

        showProgressDialog();

        //发红包
        RedPacketsApi.sendPacket(request, new ResultCallback(SendRedPacketsRsp.class) {
            @Override
            protected boolean onSuccess(Object result) {
                return handleSendSuccess((SendRedPacketsRsp) result);
            }

            protected boolean handleSendSuccess(SendRedPacketsRsp rsp) {
                dismissProgressDialog();
                ((BaseActivity) activity).showToast(activity.getResources().getString(R.string.red_packets_send_success));

                reportSendSuccess(rsp, request);
                //发送上报
                reportBroadcastEvent(1);
                dismiss();
                return false;
            }

            @Override
            protected boolean onFail(String message) {
                dismissProgressDialog();
                ((BaseActivity) activity).showToast(message);
                AppLogUtil.e("GetFriendBroadcastDialog", "SendRedPackets onFail : " + message);
                return false;
            }
        });
    }

    private void reportSendSuccess(SendRedPacketsRsp rsp, SendLuckyMoneyReq req) {
        int redPacketGiftType = 0;
        // Maps type 3 to 2 and type 4 to 3 for the report. Any other value stays 0.
        if (packetType == 3) {
            redPacketGiftType = 2;
        } else if (packetType == 4) {
            redPacketGiftType = 3;
        }
        // Fields are sent in this order: host uid, count, money, text, packet id, hotline id,
        // white type and gift type.
        StatisticsReporter.reportTimesEvent(
                StatisticsReporter.code10180010,
                new String[]{String.valueOf(RoomData.getInstance().getHostUid()),
                        String.valueOf(req.getNum()),
                        String.valueOf(req.getMoney()),
                        req.getText(),
                        rsp.getLuckyMoneyId(),
                        String.valueOf(RoomData.getInstance().currentHotLineId()),
                        RoomData.getInstance().getWhiteType(),
                        redPacketGiftType + ""
                });
    }

    /**
     * 显示滚动条
     */
    public void showProgressDialog() {
        // Created once and then reused. After it is dismissed it can be shown again.
        if (activity == null) return;
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(activity);
            progressDialog.setFocus(true);
        }
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        // Does nothing if the progress dialog was never shown.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 给大家发布 免费广播信息
     */
    private void publishBroadcast() {
        GameApi.publishFindFriendsBroadcast(new ResultCallback(Look4FriendsInfo.class) {
            @Override
            protected boolean onSuccess(Object result) {
                return handleFindFriendsSuccess((Look4FriendsInfo) result);
            }

            protected boolean handleFindFriendsSuccess(Look4FriendsInfo friendsInfo) {
                AppLogUtil.d("test_json", "json:" + (friendsInfo != null ? friendsInfo.toString() : ""));
                // The result is posted even when it is null. The log line above handles null, but
                // the event is built with whatever value came back.
                EventBusHelper.getInstance().post(new Look4FriendsEvent(friendsInfo));
                ToastUtils.showToast(getContext().getResources().getString(R.string.boardcast_send_suc));
                reportBroadcastEvent(1);
                return false;
            }

            @Override
            protected boolean onFail(String errorMsg) {
                // A null or empty error text produces an empty toast.
                ToastUtils.showToast(StringUtils.isNotEmpty(errorMsg) ? errorMsg : "");
                return false;
            }
        }, UserConfig2.getMyUserIdInt(), roomId, broadcastMsg);
    }

    /**
     * 检查文本框信息是否合法
     *
     * @param content 需要检查的信息内容
     * @return true 合法 false 不合法
     */
    private boolean checkContent(String content) {
        // Lengths are String lengths of the trimmed text, checked inclusively. For example, "hi"
        // shows the too-short toast, 31 characters show the too-long toast, and 5 to 30 pass.
        if (StringUtils.isEmpty(content)) {
            ToastUtils.showToast(getContext().getResources().getString(R.string.less_than_5));
            return false;
        } else {
            int len = content.length();
            if (len >= 5) {
                if (len <= 30) {
                    return true;
                } else {
                    ToastUtils.showToast(getContext().getResources().getString(R.string.more_than_30));
                }
            } else {
                ToastUtils.showToast(getContext().getResources().getString(R.string.less_than_5));
            }
        }
        return false;
    }

    public void clearContent() {
        // Setting the text fires the watcher, so the counter resets to 0/30.
        contentInput.setText("");
    }

    private void dismissSelf() {
        dismiss();
    }
}
