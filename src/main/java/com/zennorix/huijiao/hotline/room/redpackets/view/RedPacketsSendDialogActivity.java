/*
 * Shows a dialog for sending a red packet in a room and sends it. There are three packet types:
 * type 0 takes a count and a total amount typed by the user, type 1 uses a fixed count and cost
 * and is locked by a countdown, and type 2 uses a fixed count and cost and is capped by a
 * remaining-times limit. The type selector is shown only in audio live rooms, whose fixed values,
 * rules and countdown come from a config request. Each text change, type switch and balance update
 * runs the validation helpers again, and they decide the error text and whether the send area is
 * enabled. The send action builds a request from the current type, posts it, reports a statistic
 * on success and closes the dialog. The typed input is saved on pause and restored on the next
 * open.
 */
package com.zennorix.huijiao.hotline.room.redpackets.view;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.hotline.room.redpackets.RedPacketsApi;
import com.zennorix.huijiao.hotline.room.redpackets.model.RedPacketsSendInputInfo;
import com.zennorix.huijiao.hotline.room.redpackets.model.SendLuckyMoneyReq;
import com.zennorix.huijiao.hotline.room.redpackets.model.SendRedPacketsRsp;
import com.zennorix.huijiao.hotline.videoroom.game.api.GameApi;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.hotline.videoroom.user.json.RoomUser;
import com.zennorix.huijiao.manager.UserManager;
import com.zennorix.huijiao.purse.interactor.CoinsAmountQuery;
import com.zennorix.huijiao.purse.view.MyPurseActivity;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.SharedPrefs.LoginPrefs;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.network.loopj.callback.ResultCallback;
import com.zennorix.network.volley.http.ResponseCallback;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * 发送红包弹窗页。
 */
public class RedPacketsSendDialogActivity extends BaseActivity {
    /**
     * Upper bound on the packet count typed for type 0; checkMaxNum rejects anything above it, and
     * checkMinMoney uses it to keep the minimum-amount message from showing at the same time.
     */
    private static final int DEFAULT_MAX_NUM = 999999;
    /**
     * Upper bound on the total amount typed for type 0; checkMaxMoney rejects anything above it.
     */
    private static final int DEFAULT_MAX_MONEY = 999999;

    /**
     * Writes the typed input to login prefs from a Runnable given to TaskExecutor. As a static
     * nested class it holds no reference to the activity, only the info object it was built with.
     */
    private static class SaveInputInfoTask implements Runnable {
        final RedPacketsSendInputInfo info;

        SaveInputInfoTask(RedPacketsSendInputInfo info) {
            this.info = info;
        }

        @Override
        public void run() {
            LoginPrefs.setRedPacketsSendInputInfo(BLHJApplication.instance, info);
        }
    }

    /**
     * Input restored from prefs by loadInputInfo; it stays null until that read finishes, and also
     * when nothing was saved.
     */
    @Nullable
    private RedPacketsSendInputInfo inputInfo;


    //==========================控件============================

    //红包个数tv
    TextView packetsNumTv;
    //红包个数tv2
    TextView packetsNumTv2;
    //红包个数et
    EditText packetsNumEt;
    //红包金额tv
    TextView packetsMoneyTv;
    //红包金额tv2
    TextView packetsMoneyTv2;
    EditText packetsMoneyEt;

    TextView myBilinDollarTv;

    TextView errMsgTv;

    EditText sendTextEt;

    View sendLayout;
    TextView sendTv;

    RadioGroup typeGroup;

    View packetNumLayout;
    View packetMoneyLayout;
    TextView redPacketNumTv;
    TextView redPacketTotalTv;

    View packetsNumInputLayout;
    View packetsMoneyInputLayout;

    TextView sendRuleTipsTv;

    TextView remainTimesTv;

    //==========================成员变量============================

    /**
     * 当前余额
     */
    private long balance = -1;
    /**
     * Created in initBalanceCallback during onCreate, which runs before onResume calls query() on
     * it. Its callback is cleared in onDestroy.
     */
    private CoinsAmountQuery purseInteractor;

    /**
     * 输入的红包个数（未校验）
     */
    private int packetsNum;
    /**
     * 输入的红包总金额（未校验）
     */
    private int packetsMoney;

    /**
     * Fixed count and cost for types 1 and 2. These defaults apply until loadBroadcastConfig
     * replaces them from the server response.
     */
    private int normalNum = 20;
    private int broadcastMoney = 1000;
    private int topNum = 100;
    private int topMoney = 5000;

    /**
     * Selected type: 0 normal, 1 broadcast, 2 broadcast top. It stays 0 outside audio live rooms,
     * because the selector is never shown there.
     */
    private int broadcastType = 0;

    /**
     * Remaining type 2 sends from the config; loadBroadcastConfig clamps it to zero or more, and
     * at zero the send area stays disabled for type 2.
     */
    private int topTimesLimit = 5;

    /**
     * Time left before type 1 may be sent; a value above zero starts startCountdown once the
     * config arrives.
     */
    private long countdownMillis = 0;

    /**
     * Formats the countdown's remaining milliseconds as minutes and seconds. startCountdown sets
     * its zone to GMT so the value reads as a duration with no local offset.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");

    private CountDownTimer countDownTimer;

    /**
     * 规则文案，broadcastRule 对应类型1，topRule 对应类型2
     */
    private String topRule;
    private String broadcastRule;

    /**
     * 是否音频直播间 true-是 false-视频直播间
     */
    private boolean isAudioLive;
    /**
     * 倒计时结束前不可发类型1红包
     */
    private boolean canSend = true;

    //是否是白名单
    private boolean inWhiteList = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are looked up right after setContentView, because every helper called below
        // reads them.
        setContentView(R.layout.activity_red_packets_send);

        packetsNumTv = (TextView) findViewById(R.id.packets_num_tv);
        packetsNumTv2 = (TextView) findViewById(R.id.packets_num_tv2);
        packetsNumEt = (EditText) findViewById(R.id.packets_num_ev);
        packetsMoneyTv = (TextView) findViewById(R.id.packets_money_tv);
        packetsMoneyTv2 = (TextView) findViewById(R.id.packets_money_tv2);
        packetsMoneyEt = (EditText) findViewById(R.id.packets_money_ev);
        myBilinDollarTv = (TextView) findViewById(R.id.my_bilin_dollar);
        errMsgTv = (TextView) findViewById(R.id.err_msg_tv);
        sendTextEt = (EditText) findViewById(R.id.packets_send_text_et);
        sendLayout = findViewById(R.id.packets_send_ll);
        sendTv = (TextView) findViewById(R.id.packets_send_tv);
        typeGroup = (RadioGroup) findViewById(R.id.red_packet_type_group);
        packetNumLayout = findViewById(R.id.red_packet_type_num_ll);
        packetMoneyLayout = findViewById(R.id.red_packet_type_money_ll);
        redPacketNumTv = (TextView) findViewById(R.id.red_packet_num);
        redPacketTotalTv = (TextView) findViewById(R.id.red_packet_total);
        packetsNumInputLayout = findViewById(R.id.packets_num_input_layout);
        packetsMoneyInputLayout = findViewById(R.id.packets_money_input_layout);
        sendRuleTipsTv = (TextView) findViewById(R.id.red_packet_send_rule_tips);
        remainTimesTv = (TextView) findViewById(R.id.remain_times_tv);

        // initRedPacketTypeGroup sets isAudioLive, so it must run before loadBroadcastConfig,
        // which returns early when that flag is false.
        bindClickListeners();
        setFinishOnTouchOutside(true);
        setNoBackground();
        setNoTitleBar();
        addTextWatchers();
        initRedPacketTypeGroup();

        // Focus moves to the count field after a 100 ms delay, and only if the dialog is not
        // already finishing by then.
        TaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    packetsNumEt.requestFocus();
                }
            }
        }, 100);

        loadBroadcastConfig();

        // The balance callback is registered here so it is in place before onResume fires the
        // first balance query.
        initBalanceCallback();

        // The send area starts disabled; only validateInput or updateErrorAndSendState turns it on
        // once the input or the type's conditions pass.
        sendLayout.setEnabled(false);

        loadInputInfo();
    }

    /**
     * The first Runnable reads the saved input into the field; the second fills the three inputs
     * from it and validates. Each count or amount is filled only if it is above zero, and the text
     * only if it is non-empty. Setting the text also fires the TextWatchers, which validate as
     * well.
     */
    private void loadInputInfo() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                inputInfo = LoginPrefs.getRedPacketsSendInputInfo(BLHJApplication.instance);
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (inputInfo != null) {
                    if (inputInfo.getPacketsNum() > 0)
                        packetsNumEt.setText(String.valueOf(inputInfo.getPacketsNum()));
                    if (inputInfo.getPacketsMoney() > 0)
                        packetsMoneyEt.setText(String.valueOf(inputInfo.getPacketsMoney()));
                    if (!CollectionUtil.empty(inputInfo.getPacketsText()))
                        sendTextEt.setText(String.valueOf(inputInfo.getPacketsText()));
                    validateInput();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        // Hides the keyboard and saves the current input each time the dialog leaves the
        // foreground, so the next open can restore it.
        super.onPause();
        ContextUtil.hideSoftKeyboard(getCurrentFocus());
        saveInputInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance is queried again on every resume, so a top-up made in the purse screen shows
        // once the user returns.
        purseInteractor.query();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops its ticks from writing to sendTv after destroy. Clearing the
        // callback keeps a late balance result from touching the views.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (null != purseInteractor) {
            purseInteractor.setCallback(null);
        }
    }

    /**
     * Saves the last parsed count and amount rather than reading the fields again. validateInput
     * skips parsing for types 1 and 2, so those fields keep the last normal-type values.
     */
    private void saveInputInfo() {
        AppLogUtil.d("RedPacketsSendDialogActivity", "saveInputInfo");
        RedPacketsSendInputInfo inputInfo = new RedPacketsSendInputInfo();
        inputInfo.setPacketsNum(packetsNum);
        inputInfo.setPacketsMoney(packetsMoney);
        inputInfo.setPacketsText(sendTextEt.getEditableText() != null ? sendTextEt.getEditableText().toString() : "");
        TaskExecutor.execute(new SaveInputInfoTask(inputInfo));
    }


    /**
     * The send area's listener only fires while the view is enabled, so the validation state set
     * elsewhere gates sending by tap.
     */
    private void bindClickListeners() {
        //设置打开发红包记录页监听
        findViewById(R.id.record_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRecordList();
            }
        });

        //发送红包监听
        sendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSendClick();
            }
        });
    }

    void openRecordList() {
        NavigationUtils.toRedPacketsRecordList(RedPacketsSendDialogActivity.this);
        // Opens the record list, then reports a statistics event for the tap.
        StatisticsReporter.reportTimesEvent(StatisticsReporter.code10180013, null);
    }

    /**
     * Performs no validation of its own; it relies on the send area being enabled only when the
     * checks have passed.
     */
    void onSendClick() {
        sendRedPacket();

    }

    /**
     * Collects the messages from the three type 0 checks so that only one is shown at a time.
     */
    private class InputErrors {
        @Nullable
        CharSequence numError;
        @Nullable
        CharSequence moneyError;
        /**
         * 根据红包个数算得单个红包的金额，是否满足最低金额
         */
        @Nullable
        CharSequence minMoneyError;

        /**
         * Returns the first non-empty message in this order: count error, then amount error, then
         * the too-little-money-per-packet error. It returns null when all three are empty.
         */
        @Nullable
        public CharSequence getError() {
            if (numError != null && numError.length() > 0) {
                return numError;
            }
            if (moneyError != null && moneyError.length() > 0) {
                return moneyError;
            }

            if (minMoneyError != null && minMoneyError.length() > 0) {
                return minMoneyError;
            }

            return null;
        }
    }

    /**
     * Sets the send state and balance message for the fixed-cost types 1 and 2. For type 0 it only
     * hides the error line, leaving validateInput to rebuild it.
     */
    private void updateErrorAndSendState() {
        /**
         为 false 时提示余额不足
         */
        boolean balanceOk;


        errMsgTv.setVisibility(View.GONE);
        if (broadcastType == 1) {
            boolean hasEnoughMoney;
            // A balance of -1 means not yet known and counts as enough; the condition reduces to a
            // known balance below the cost. For example, a balance of 800 against a cost of 1000
            // gives false.
            if (balance != -1 && (balance == -1 || balance < broadcastMoney)) {
                hasEnoughMoney = false;
            } else {
                hasEnoughMoney = true;
            }
            //同时要新增判断余额文案
            sendLayout.setEnabled(canSend && hasEnoughMoney);

            // While the type 1 countdown runs, the send area is already disabled for that reason,
            // so no balance message is raised.
            balanceOk = !canSend || hasEnoughMoney;

        } else if (broadcastType == 2) {
            boolean hasEnoughMoney;
            if (balance != -1 && (balance == -1 || balance < topMoney))
                hasEnoughMoney = false;
            else
                hasEnoughMoney = true;

            sendLayout.setEnabled(hasEnoughMoney && topTimesLimit > 0);
            // When no type 2 sends remain, the balance message is not shown.
            balanceOk = topTimesLimit <= 0 || hasEnoughMoney;
        }else {
            balanceOk = true;
        }

        if (!balanceOk) {
            String hasClickStr = getResources().getString(R.string.red_packets_send_input_balance_not_enough);
            // Only the part after the full-width comma is made clickable; if the string has no
            // such comma, indexOf gives -1 and the whole text becomes the link.
            int clickIndex = hasClickStr.indexOf("，") + 1;
            SpannableStringBuilder spanStr = new SpannableStringBuilder(hasClickStr);
            ClickableSpan clickSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    openPurse();
                }
            };
            spanStr.setSpan(clickSpan, clickIndex, hasClickStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置部分点击跳转
            spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_packets_span_link)), clickIndex, hasClickStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体颜色


            // LinkMovementMethod is needed for the ClickableSpan to receive taps; without it the
            // link text only shows its color.
            errMsgTv.setMovementMethod(LinkMovementMethod.getInstance());
            errMsgTv.setText(spanStr);
            errMsgTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the typed-input rows for type 0 and the fixed count and total rows for the other
     * types; the remaining-times line shows only for type 2. It then reruns the state checks,
     * which also revalidate the typed input for type 0.
     */
    private void updateTypeViews() {
        boolean isNormal = broadcastType == 0;
        packetsNumInputLayout.setVisibility(isNormal ? View.VISIBLE : View.GONE);
        packetsMoneyInputLayout.setVisibility(isNormal ? View.VISIBLE : View.GONE);
        packetNumLayout.setVisibility(isNormal ? View.GONE : View.VISIBLE);
        packetMoneyLayout.setVisibility(isNormal ? View.GONE : View.VISIBLE);
        remainTimesTv.setVisibility(broadcastType == 2 ? View.VISIBLE : View.GONE);

        updateErrorAndSendState();

        if (isNormal) {
            validateInput();
        }

        // While the type 1 countdown runs, the label is left as the countdown text from onTick.
        // Once the countdown ends, or for any other type, it is set back to the plain send text.
        if (broadcastType != 1 || (broadcastType == 1 && canSend)) {
            sendTv.setText(R.string.red_packets_send_text);
        }
    }

    /**
     * Does nothing unless countdownMillis is above zero. Otherwise it blocks type 1 sends by
     * clearing canSend and starts a timer that ticks every 1000 ms.
     */
    private void startCountdown() {
        if (countdownMillis > 0) {
            canSend = false;
            // With GMT, 90500 ms formats as 01:30; a local zone with a non-whole-hour offset would
            // shift the minutes.
            timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            countDownTimer = new CountDownTimer(countdownMillis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The label is rewritten only while type 1 is selected, but the timer keeps
                    // running for the other types, so canSend still flips when it ends.
                    if (broadcastType == 1) {
                        String hasClickStr = String.format(getResources().getString(R.string.red_packet_broadcast_error), timeFormat.format(millisUntilFinished));
                        // The color span covers the text between the first and the last space in
                        // the formatted string, which is meant to be the mm:ss value.
                        int clickIndex = hasClickStr.indexOf(' ');
                        int endIndex = hasClickStr.lastIndexOf(' ');
                        SpannableStringBuilder spanStr = new SpannableStringBuilder(hasClickStr);
                        spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_packets_span_link)), clickIndex + 1, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体颜色
                        sendTv.setText(spanStr);
                    }
                }

                @Override
                public void onFinish() {
                    // Sends become allowed again, and if type 1 is showing, its views and the
                    // label are refreshed at once.
                    canSend = true;
                    if (broadcastType == 1)
                        updateTypeViews();
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * The selector is made visible and given a listener only in audio live rooms; elsewhere
     * broadcastType stays 0 and validateInput always checks the typed input.
     */
    private void initRedPacketTypeGroup() {
        //判断是否是音频直播间
        isAudioLive = (RoomData.getInstance().getRoomTypeOfAudioLive() == 1);

        if (isAudioLive) {
            typeGroup.setVisibility(View.VISIBLE);

            typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.red_packet_type_normal_bt: {
                            broadcastType = 0;
                            sendRuleTipsTv.setText(R.string.red_packets_send_rule_tips);
                            break;
                        }

                        case R.id.red_packet_type_broadcast_bt: {
                            // The fixed count, cost and rule text are copied into the views when
                            // the button is checked, using whatever the config has set by then.
                            broadcastType = 1;
                            sendRuleTipsTv.setText(broadcastRule);
                            redPacketNumTv.setText(String.valueOf(normalNum));
                            redPacketTotalTv.setText(String.valueOf(broadcastMoney));
                            break;
                        }

                        case R.id.red_packet_type_broadcast_top_bt: {
                            broadcastType = 2;
                            sendRuleTipsTv.setText(topRule);
                            redPacketNumTv.setText(String.valueOf(topNum));
                            redPacketTotalTv.setText(String.valueOf(topMoney));

                            // Shows how many type 2 sends remain, formatted into the resource
                            // string.
                            remainTimesTv.setText(String.format(getResources().getString(R.string.red_packet_broadcast_top_times), topTimesLimit));
                            break;
                        }
                        default:
                            break;
                    }

                    // Every type change goes through updateTypeViews, which also handles the
                    // balance message and the enabled state.
                    updateTypeViews();
                }
            });
        }
    }

    /**
     * Both number fields validate on every edit, so the error line and the enabled state follow
     * each keystroke.
     */
    private void addTextWatchers() {
        packetsNumEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    // Keeps the cursor at the end of the field after each change.
                    packetsNumEt.setSelection(s.length());
                }
                validateInput();
            }
        });
        //红包金额输入框监听
        packetsMoneyEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    packetsMoneyEt.setSelection(s.length());
                }
                validateInput();
            }
        });
        packetsMoneyEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
                // The keyboard's send action only sends when the send area is enabled, which
                // matches the tap path.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (sendLayout.isEnabled()) {
                        sendRedPacket();
                    }
                }
                // Returning false lets the editor also run its default handling for the action.
                return false;
            }
        });
    }

    /**
     * Parses both fields, runs all three checks, shows the first error and enables sending only if
     * all three pass.
     */
    private void validateInput() {

        // Types 1 and 2 use fixed values that updateErrorAndSendState checks, so the typed fields
        // are not parsed for them.
        if (isAudioLive && broadcastType != 0)
            return;

        // A missing editable gives a count of -1, which checkMaxNum treats as no count entered.
        packetsNum = packetsNumEt.getEditableText() != null ? StringUtils.safeParseInt(packetsNumEt.getEditableText().toString()) : -1;
        packetsMoney = packetsMoneyEt.getEditableText() != null ? StringUtils.safeParseInt(packetsMoneyEt.getEditableText().toString()) : 0;
        // Tells apart an empty amount field from a typed zero, so only an explicit zero is flagged
        // by checkMaxMoney.
        boolean hasMoneyInput = packetsMoneyEt.getEditableText() != null ? !StringUtils.isEmpty(packetsMoneyEt.getEditableText().toString()) : false;

        InputErrors inputErrors = new InputErrors();
        // The three checks are stored in separate variables rather than joined with &&, so every
        // one runs and each field's colors are updated.
        boolean validPacketNum = checkMaxNum(packetsNum, inputErrors);
        boolean validPacketMoney = checkMaxMoney(packetsMoney, inputErrors, hasMoneyInput);
        boolean minMoneyValid = checkMinMoney(packetsNum, packetsMoney, inputErrors);

        errMsgTv.setText(inputErrors.getError());
        errMsgTv.setVisibility(CollectionUtil.empty(inputErrors.getError()) ? View.GONE : View.VISIBLE);

        sendLayout.setEnabled(minMoneyValid && validPacketNum && validPacketMoney);
    }

    /**
     * Each packet must get at least one unit, so the count may not exceed the total. For example,
     * a count of 10 with a total of 5 fails, and 5 with 5 passes.
     */
    private boolean checkMinMoney(int packetNum, int packetMoney, InputErrors inputErrors) {
        boolean enough = (packetNum <= packetMoney);
        // The message is shown only when an amount above zero is entered and the count is within
        // range. An empty amount, or a count already flagged as too large, still returns false but
        // adds no message of its own.
        if (!enough && packetMoney > 0 && packetNum <= DEFAULT_MAX_NUM) {
            inputErrors.minMoneyError = getResources().getString(R.string.red_packets_send_input_beyond_min_money);
        } else {
            inputErrors.minMoneyError = null;
        }
        return enough;
    }

    /**
     * 最大个数限制
     *
     * @param packetNum
     * @return 是否校验通过
     */
    private boolean checkMaxNum(int packetNum, InputErrors inputErrors) {
        // A count of 1 to DEFAULT_MAX_NUM passes. Zero, a negative value or a missing count gets
        // the please-enter message. Above the limit gets the over-limit message. The field and
        // both labels turn red on failure and back to the primary color on success.
        boolean valid;
        if (packetNum > DEFAULT_MAX_NUM) {
            inputErrors.numError = String.format(getResources().getString(R.string.red_packets_send_input_beyond_max_num), DEFAULT_MAX_NUM);

            packetsNumEt.setTextColor(getResources().getColor(R.color.red_packets_red));
            packetsNumTv.setTextColor(getResources().getColor(R.color.red_packets_red));
            packetsNumTv2.setTextColor(getResources().getColor(R.color.red_packets_red));

            valid = false;
        } else if (packetNum > 0) {
            inputErrors.numError = null;

            packetsNumEt.setTextColor(getResources().getColor(R.color.primary_text_color));
            packetsNumTv.setTextColor(getResources().getColor(R.color.primary_text_color));
            packetsNumTv2.setTextColor(getResources().getColor(R.color.primary_text_color));

            valid = true;
        } else {
            inputErrors.numError = getResources().getString(R.string.red_packets_send_input_num_please);

            packetsNumEt.setTextColor(getResources().getColor(R.color.red_packets_red));
            packetsNumTv.setTextColor(getResources().getColor(R.color.red_packets_red));
            packetsNumTv2.setTextColor(getResources().getColor(R.color.red_packets_red));

            valid = false;
        }

        return valid;
    }

    /**
     * 最大金额限制
     *
     * @param packetMoney
     * @param inputErrors
     * @return 是否校验通过
     */
    private boolean checkMaxMoney(int packetMoney, InputErrors inputErrors, boolean hasMoneyInput) {
        // Checks in this order: above DEFAULT_MAX_MONEY, then negative or an explicit zero, then
        // above a known balance. With an empty field and no known balance, a zero amount passes
        // here and is left to checkMinMoney.
        boolean valid;
        if (packetMoney > DEFAULT_MAX_MONEY) {
            inputErrors.moneyError = String.format(getResources().getString(R.string.red_packets_send_input_beyond_max_money), DEFAULT_MAX_MONEY);

            packetsMoneyEt.setTextColor(getResources().getColor(R.color.red_packets_red));
            packetsMoneyTv.setTextColor(getResources().getColor(R.color.red_packets_red));
            packetsMoneyTv2.setTextColor(getResources().getColor(R.color.red_packets_red));

            valid = false;
        } else if (packetMoney < 0 || (hasMoneyInput && packetMoney == 0)) {
            inputErrors.moneyError = getResources().getString(R.string.red_packets_send_input_with_negative);

            packetsMoneyEt.setTextColor(getResources().getColor(R.color.red_packets_red));
            packetsMoneyTv.setTextColor(getResources().getColor(R.color.red_packets_red));
            packetsMoneyTv2.setTextColor(getResources().getColor(R.color.red_packets_red));

            valid = false;
        } else if (balance != -1 && packetMoney > balance) {
            String hasClickStr = getResources().getString(R.string.red_packets_send_input_balance_not_enough);
            int clickIndex = hasClickStr.indexOf("，") + 1;
            SpannableStringBuilder spanStr = new SpannableStringBuilder(hasClickStr);
            ClickableSpan clickSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    openPurse();
                }
            };
            spanStr.setSpan(clickSpan, clickIndex, hasClickStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置部分点击跳转
            spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_packets_span_link)), clickIndex, hasClickStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体颜色


            // The span stored in moneyError only shows once validateInput sets it as the text, and
            // that needs the movement method set here to make the link respond.
            errMsgTv.setMovementMethod(LinkMovementMethod.getInstance());
            inputErrors.moneyError = spanStr;

            packetsMoneyEt.setTextColor(getResources().getColor(R.color.red_packets_red));
            packetsMoneyTv.setTextColor(getResources().getColor(R.color.red_packets_red));
            packetsMoneyTv2.setTextColor(getResources().getColor(R.color.red_packets_red));

            valid = false;
        } else {
            inputErrors.moneyError = null;

            packetsMoneyEt.setTextColor(getResources().getColor(R.color.primary_text_color));
            packetsMoneyTv.setTextColor(getResources().getColor(R.color.primary_text_color));
            packetsMoneyTv2.setTextColor(getResources().getColor(R.color.primary_text_color));

            valid = true;
        }
        return valid;
    }

    /**
     * Loads the type 1 and type 2 settings for audio live rooms only. The result updates the
     * fields read by the selector, startCountdown and sendRedPacket.
     */
    private void loadBroadcastConfig() {
        if (!isAudioLive)
            return;

        GameApi.getLastFindFriendsBroadcast(new ResponseCallback() {
            @Override
            public boolean onSuccess(String response) {
                com.alibaba.fastjson.JSONObject object = JSON.parseObject(response);
                Integer countdownLimitCount = object.getInteger("countdownLimitCount");
                Long countdownMillisTmp = object.getLong("countdownMillis");

                com.alibaba.fastjson.JSONObject textsJson = object.getJSONObject("txts");

                // The whitelist flag is passed to RoomData as 1 for true and 2 for false.
                inWhiteList = object.getBooleanValue("isInfreeWhiteList");
                if (inWhiteList) {
                    RoomData.getInstance().setIsInWhiteList(1);
                } else {
                    RoomData.getInstance().setIsInWhiteList(2);
                }
                // The fixed values are applied only when countdownLimitCount, countdownMillis and
                // txts are all present; otherwise the defaults remain and an error is logged.
                if (null != countdownLimitCount && null != countdownMillisTmp && null != textsJson) {
                    topTimesLimit = countdownLimitCount;
                    countdownMillis = countdownMillisTmp;

                    // Costs, counts and rules are each keyed by the type number as a string, "1"
                    // for type 1 and "2" for type 2. fastjson's getIntValue gives 0 for a missing
                    // key.
                    com.alibaba.fastjson.JSONObject costJson = textsJson.getJSONObject("bilinbipay");
                    if (null != costJson) {
                        int broadNormalCost = costJson.getIntValue(String.valueOf(1));
                        int broadTopCost = costJson.getIntValue(String.valueOf(2));

                        broadcastMoney = broadNormalCost;
                        topMoney = broadTopCost;
                    }

                    com.alibaba.fastjson.JSONObject numJson = textsJson.getJSONObject("packNumber");
                    if (null != numJson) {
                        int numNomal = numJson.getIntValue(String.valueOf(1));
                        int numTop = numJson.getIntValue(String.valueOf(2));

                        normalNum = numNomal;
                        topNum = numTop;
                    }

                    com.alibaba.fastjson.JSONObject rulesJson = textsJson.getJSONObject("desc");
                    if (null != rulesJson) {
                        String broadRule = rulesJson.getString(String.valueOf(1));
                        String topRuleTmp = rulesJson.getString(String.valueOf(2));

                        broadcastRule = broadRule;
                        topRule = topRuleTmp;
                    }


                } else {
                    String errorMsg = "getLastFindFriendsBroadcast fail in RedPacketsSendDialogActivity with null countdownLimitCount";
                    AppLogUtil.e("RedPacketsSendDialogActivity", errorMsg);
                }

                // The countdown starts only for a positive value, so a zero or missing countdown
                // leaves type 1 sendable at once.
                if (countdownMillis > 0) {
                    startCountdown();
                }

                // A negative limit from the server is clamped to 0, which keeps type 2 disabled,
                // and the raw value is logged.
                if (topTimesLimit < 0) {
                    topTimesLimit = 0;
                    String errorMsg = "getLastFindFriendsBroadcast fail in RedPacketsSendDialogActivity with error countdownLimitCount : " + countdownLimitCount;
                    AppLogUtil.e("RedPacketsSendDialogActivity", errorMsg);
                }

                return false;
            }

            @Override
            public boolean onFail(String errorMessage) {
                String errorMsg = "getLastFindFriendsBroadcast fail in RedPacketsSendDialogActivity : " + errorMessage;
                AppLogUtil.d("RedPacketsSendDialogActivity", errorMsg);
                return false;
            }
        }, UserConfig2.getMyUserIdInt(), RoomData.getInstance().getRoomSid(), isAudioLive ? 1 : 0);
    }

    /**
     * Updates balance and its label when a coin query succeeds. A failed query changes nothing, so
     * balance keeps its last value, which is -1 before the first success.
     */
    private void initBalanceCallback() {
        purseInteractor = new CoinsAmountQuery();
        purseInteractor.setCallback(new CoinsAmountQuery.CoinsAmountCallback() {
            @Override
            public void onSuccess(long coins, long diamond) {
                balance = coins;
                myBilinDollarTv.setText(String.format(getResources().getString(R.string.red_packets_send_balance), coins));

                // The balance check is re-run when an amount has been entered or a fixed-cost type
                // is picked.
                // updateTypeViews also calls validateInput for the normal type, so the new balance
                // reaches checkMaxMoney.
                if(packetsMoney>0 || broadcastType != 0){
                    updateTypeViews();
                }

            }

            @Override
            public void onFail(String reason) {

            }
        });
    }

    /**
     * 发红包
     */
    private void sendRedPacket() {
        // Builds the send request. The anchor fields are added only when a host is known, and the
        // sender fields only when a login user is present.
        final SendLuckyMoneyReq request = new SendLuckyMoneyReq();
        RoomUser hostInfo = RoomData.getInstance().getHost();
        if (hostInfo != null) {
            request.setAnchor(hostInfo.getUserId());
            request.setAnchorNick(hostInfo.getNickname());
        }

        User user = UserManager.getInstance().getCurrentLoginUser();
        if (user != null) {
            request.setLogo(user.getSmallUrl());
            request.setNick(user.getNickname());
            request.setCity(user.getCity());
        }
        // Types 1 and 2 send their fixed count and cost from the config, and type 0 sends the last
        // parsed typed values.
        if (broadcastType == 1) {
            request.setMoney(broadcastMoney);
            request.setNum(normalNum);
        } else if (broadcastType == 2) {
            request.setMoney(topMoney);
            request.setNum(topNum);
        } else {
            request.setMoney(packetsMoney);
            request.setNum(packetsNum);
        }

        // An empty message field is replaced by the default hint text, so the request always
        // carries some text.
        String hintTextStr = getString(R.string.red_packets_send_hint_text);
        request.setText(sendTextEt.getEditableText() != null && !StringUtils.isEmpty(sendTextEt.getEditableText().toString())
                ? sendTextEt.getEditableText().toString() : hintTextStr);
        request.setRoomId(RoomData.getInstance().getRoomSid());
        request.setBroadcastMsg("");
        request.setBroadcastType(broadcastType);

        // A progress dialog is shown while the request runs; both result paths dismiss it.
        showProgressDialog();
        RedPacketsApi.sendPacket(request, new ResultCallback(SendRedPacketsRsp.class) {
            @Override
            protected boolean onSuccess(Object data) {
                return handleSendSuccess((SendRedPacketsRsp) data);
            }

            protected boolean handleSendSuccess(SendRedPacketsRsp rsp) {
                dismissProgressDialog();
                showToast(getResources().getString(R.string.red_packets_send_success));

                // The event is reported before finish(), since it reads values from the request
                // and the response.
                reportSendEvent(rsp, request);
                finish();
                return false;
            }

            @Override
            protected boolean onFail(String reason) {
                dismissProgressDialog();
                showToast(reason);

                String errorMsg = "SendRedPackets onFail : " + reason;
                AppLogUtil.e("RedPacketsSendDialogActivity", errorMsg);
                return false;
            }
        });
    }

    private void reportSendEvent(SendRedPacketsRsp rsp, SendLuckyMoneyReq request) {
        int broadcastTypeToReport = 0;
        // Maps the internal type to the reported code: 0 becomes 1, 1 becomes 2, 2 becomes 3, and
        // any other value becomes 0.
        broadcastTypeToReport = broadcastType == 1 ? 2 : broadcastType == 2 ? 3 : broadcastType == 0 ? 1 : 0;

        StatisticsReporter.reportTimesEvent(StatisticsReporter.code10180010,
                new String[]{String.valueOf(RoomData.getInstance().getHostUid()),
                        String.valueOf(request.getNum()),
                        String.valueOf(request.getMoney()),
                        request.getText(), rsp.getLuckyMoneyId(),
                        String.valueOf(RoomData.getInstance().currentHotLineId()),
                        RoomData.getInstance().getWhiteType(),
                        "" + broadcastTypeToReport});
    }

    /**
     * Opens the purse screen when the insufficient-balance link is tapped; when the user returns,
     * onResume queries the balance again.
     */
    private void openPurse() {
        MyPurseActivity.skipTo(this);
    }
}
