/*
 * Sign-in screen that shows a month calendar of signed days and a hold-to-record voice flow, and
 * acts as the SignInView of a SignInPresenterImpl. The presenter drives it through the view
 * callbacks: updateSignStatus switches layouts by a status code, updateSignMonthView fills the
 * per-day state map that the calendar decor reads, and the record and play callbacks move the
 * progress views. User input goes the other way, from touch and click listeners into presenter
 * calls. Delayed tips, the reward dialog and their dismiss tasks are kept in fields so that
 * onDestroy can remove them before it detaches the presenter and clears the shared calendar
 * manager.
 */
package com.zennorix.huijiao.signin;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.aigestudio.datepicker.bizs.calendars.DPCManager;
import cn.aigestudio.datepicker.bizs.decors.DPDecor;
import cn.aigestudio.datepicker.views.MonthView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.manager.UserManager;
import com.zennorix.huijiao.profit.widget.CircleProgressView;
import com.zennorix.huijiao.record.RecordAudioInfo;
import com.zennorix.huijiao.signin.model.AddSignInRecordingRes;
import com.zennorix.huijiao.signin.model.SignInHistoryRes;
import com.zennorix.huijiao.signin.model.SignInMonthHistory;
import com.zennorix.huijiao.signin.model.SignTextRes;
import com.zennorix.huijiao.signin.model.SignUIStatus;
import com.zennorix.huijiao.signin.view.SignAudioPlayView;
import com.zennorix.huijiao.support.circleimageview.CircleImageView;
import com.zennorix.huijiao.support.widget.ToastDialog;
import com.zennorix.huijiao.ui.activity.FriendUserInfoActivity;
import com.zennorix.huijiao.ui.activity.webview.SingleWebPageActivity;
import com.zennorix.huijiao.utils.ActivityFragmentUtil;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.DensityUtil;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.TimeUtil;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.cpiz.android.bubbleview.BubblePopupWindow;
import com.cpiz.android.bubbleview.BubbleRelativeLayout;
import com.cpiz.android.bubbleview.BubbleStyle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewSignInActivity extends BaseActivity implements View.OnClickListener, SignInView {

    TextView monthText;
    SignInDatePicker datePicker;

    View unsignedLayout;
    View signedLayout;

    Button commitButton;
    TextView unsignText;

    CircleProgressView recordProgress;
    CircleImageView recordButton;
    View audioRecordLayout;
    SignAudioPlayView audioPlayView;
    View audioResendLayout;
    View rerecordButton;
    View sendButton;
    View viewProfileButton;

    TextView signBottomText;

    /**
     * Calendar state keyed by a date string in yyyy-M-d form. The decor looks up each drawn date
     * here, so every key must use the same pattern as the dates the calendar passes in. Entries
     * are replaced, not merged, when a month is refilled or a sign-in succeeds.
     */
    private Map<String, SignInDayState> dayStates = new HashMap<>();
    private SignInPresenter presenter;
    /**
     * Last recording result received under status 4, kept so the view-profile click can open that
     * user's page.
     */
    private AddSignInRecordingRes recordingRes;
    /**
     * True until the first onResume, so the help bubble is tried at most once for each activity
     * instance.
     */
    private boolean firstResume;
    /**
     * Built on the first reward of type 2 and reused after that; onDestroy dismisses it and nulls
     * it.
     */
    @Nullable
    private SignAwardDialog signInDialog;

    /**
     * Held so that cancelPendingTasks can remove the posted runnable; the same instance is reused
     * by later showCalendarTips calls.
     */
    @Nullable
    private ShowCalendarTipsTask calendarTipsTask;

    /**
     * The reward and help-tip runnables are posted to the main thread through TaskExecutor and
     * kept in these fields only so they can be removed or run on destroy.
     */
    @Nullable
    private Runnable rewardDismissTask;

    @Nullable
    private Runnable helpTipsTask;

    @Nullable
    private Runnable helpTipsDismissTask;

    /**
     * Views are looked up before attachView, so any callback the presenter makes from then on
     * finds them set.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstResume = true;
        setContentView(R.layout.activity_new_sign_in);
        monthText = (TextView) findViewById(R.id.month_text);
        datePicker = (SignInDatePicker) findViewById(R.id.sign_date_picker);
        unsignedLayout = findViewById(R.id.layout_status_unsigned);
        signedLayout = findViewById(R.id.layout_status_signed);
        commitButton = (Button) findViewById(R.id.btn_commit_sign_in);
        unsignText = (TextView) findViewById(R.id.unsign_text);
        recordProgress = (CircleProgressView) findViewById(R.id.btn_record_progress);
        recordButton = (CircleImageView) findViewById(R.id.btn_record);
        audioRecordLayout = findViewById(R.id.audio_record_btn_layout);
        audioPlayView = (SignAudioPlayView) findViewById(R.id.audio_play_view);
        audioResendLayout = findViewById(R.id.audio_record_btn_resend_layout);
        rerecordButton = findViewById(R.id.btn_sign_rerecord);
        sendButton = findViewById(R.id.btn_sign_send);
        viewProfileButton = findViewById(R.id.btn_sign_view_profile);
        signBottomText = (TextView) findViewById(R.id.sign_bottom_tv);
        setTitleBackEnableNoFinish(true,false);
        setTitle(getString(R.string.my_sign_in));
        setTitleFunction(R.drawable.icon_sign_help_desc_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10160008, null);
                SingleWebPageActivity.skipWithUrl(NewSignInActivity.this, "https://viphd.example/mpages/1711p4/index.html?a=5", "签到规则");
            }
        });

        // The presenter must exist before setupRecordViews, because that method ends in
        // updateSignStatus, whose default branch calls presenter.getSignWords().
        presenter = new SignInPresenterImpl();
        presenter.attachView(this);

        setupRecordViews();
        bindClickListeners();
        setupCalendarListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            showHelpDescTips(getFunctionView());
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving needs a confirmation only while the presenter holds a recording; with none, back
        // works as usual.
        if (!presenter.hasRecord()) {
            super.onBackPressed();
        } else {
            new ToastDialog(NewSignInActivity.this, "提示", "放弃已录制的语音吗？", "确定", "取消", null, new ToastDialog.ConfirmListener() {
                @Override
                public void onPositiveClick() {
                    // NewSignInActivity.super calls the base onBackPressed directly, so confirming
                    // skips this override's recording check.
                    NewSignInActivity.super.onBackPressed();
                }
            }, null);
        }
    }

    @Override
    protected void onDestroy() {
        // Pending tasks are cancelled first so that no delayed tip or dismiss runs against views
        // that are being torn down.
        cancelPendingTasks();

        if (signInDialog != null && signInDialog.isShowing()) {
            signInDialog.dismiss();
            signInDialog = null;
        }

        dismissProgressDialog();
        // DPCManager is reached through getInstance, so its decor list would carry over to the
        // next calendar unless it is cleared here.
        clearCalendarState();
        presenter.detachView();
        super.onDestroy();
    }

    /**
     * Removes each queued runnable and nulls its field, so calling this twice does nothing the
     * second time.
     */
    private void cancelPendingTasks() {
        if (calendarTipsTask != null) {
            TaskExecutor.removeTask(calendarTipsTask);
            calendarTipsTask = null;
        }
        if (rewardDismissTask != null) {
            TaskExecutor.removeTask(rewardDismissTask);
            rewardDismissTask = null;
        }
        if (helpTipsTask != null) {
            TaskExecutor.removeTask(helpTipsTask);
            helpTipsTask = null;
        }
        if (helpTipsDismissTask != null) {
            // The help-bubble dismiss is run, not only removed, so a bubble that is still open
            // closes now instead of staying on the dying window.
            helpTipsDismissTask.run();
            TaskExecutor.removeTask(helpTipsDismissTask);
            helpTipsDismissTask = null;
        }
    }

    @Override
    public void setDate(int year, int month) {
        datePicker.setDate(year, month);
    }

    @Override
    public void updateSignMonthView(SignInMonthHistory history) {
        fillMonthView(history);
    }

    @Override
    public <T> void updateSignStatus(SignUIStatus<T> signUIStatus) {
        dismissProgressDialog();
        // Status 2 shows the record button, 3 shows playback with rerecord and send, and 4 shows
        // playback with a profile link. Any other value, including the 1 posted at startup, shows
        // the unsigned layout. The upload progress dialog is dismissed before any branch runs.
        switch (signUIStatus.getStatus()) {
            case 2:
                signedLayout.setVisibility(View.VISIBLE);
                unsignedLayout.setVisibility(View.GONE);

                recordButton.setVisibility(View.VISIBLE);
                recordProgress.setVisibility(View.VISIBLE);
                audioPlayView.setVisibility(View.GONE);
                audioRecordLayout.setVisibility(View.GONE);
                // Falls back to an empty text until the presenter has loaded its sign words.
                signBottomText.setText((presenter.getSignWords() != null) ? presenter.getSignWords().getWord2() : "");

                // An attached SignInHistoryRes marks a sign-in that just succeeded. Today's entry
                // is stored as signed with today=true, the picker moves to that month, and then
                // the streak is reported and the reward dialog is shown.
                if (signUIStatus.getAttachInfo() != null && signUIStatus.getAttachInfo() instanceof SignInHistoryRes) {
                    SignInHistoryRes signInHistoryRes = (SignInHistoryRes) signUIStatus.getAttachInfo();
                    String key = TimeUtil.getStrFromStamp("yyyy-M-d", signInHistoryRes.getSignInTime());
                    dayStates.put(key, new SignInDayState(key,
                            true,
                            signInHistoryRes.getRewardNum(),
                            true));
                    Pair<Integer, Integer> yearMonth = TimeUtil.getYearMonth(signInHistoryRes.getSignInTime());
                    datePicker.setDate(yearMonth.first, yearMonth.second);

                    reportConsecutiveSignIn(signInHistoryRes);
                    showRewardDialog(signInHistoryRes);
                }
                // Posted on every status-2 update; showCalendarTips itself checks the stored tip
                // flag.
                showCalendarTips(recordButton);
                break;
            case 3:
                signedLayout.setVisibility(View.VISIBLE);
                unsignedLayout.setVisibility(View.GONE);

                recordButton.setVisibility(View.GONE);
                recordProgress.setVisibility(View.GONE);
                audioPlayView.setVisibility(View.VISIBLE);
                audioPlayView.setEnable(true);
                audioRecordLayout.setVisibility(View.VISIBLE);

                audioResendLayout.setVisibility(View.VISIBLE);
                viewProfileButton.setVisibility(View.GONE);
                signBottomText.setText(getString(R.string.sign_in_tips_receive_voice));

                if (signUIStatus.getAttachInfo() != null
                        && signUIStatus.getAttachInfo() instanceof RecordAudioInfo) {
                    RecordAudioInfo recordAudioInfo = (RecordAudioInfo) signUIStatus.getAttachInfo();
                    User currentLoginUser = UserManager.getInstance().getCurrentLoginUser();
                    if (currentLoginUser != null && recordAudioInfo != null) {
                        String userSmallUrl = currentLoginUser.getSmallUrl();
                        // The recording duration is in milliseconds and is truncated to whole
                        // seconds, e.g. 4900 ms shows as 4.
                        audioPlayView.setData(userSmallUrl, (int) (recordAudioInfo.recordingDuration / 1000));
                    }
                }
                break;

            case 4:
                signedLayout.setVisibility(View.VISIBLE);
                unsignedLayout.setVisibility(View.GONE);

                recordButton.setVisibility(View.GONE);
                recordProgress.setVisibility(View.GONE);
                audioPlayView.setVisibility(View.VISIBLE);
                audioPlayView.setEnable(true);
                audioRecordLayout.setVisibility(View.VISIBLE);

                audioResendLayout.setVisibility(View.GONE);
                viewProfileButton.setVisibility(View.VISIBLE);

                if (signUIStatus.getAttachInfo() != null && signUIStatus.getAttachInfo() instanceof AddSignInRecordingRes) {
                    // Kept in the field even when its user or audio is missing; the profile click
                    // checks getUser again before using it.
                    recordingRes = (AddSignInRecordingRes) signUIStatus.getAttachInfo();
                    // The player needs both the user's avatar and the audio. Without them it stays
                    // visible but disabled and the profile button hides, which is the same result
                    // as when no recording result arrived at all.
                    if (recordingRes.getUser() != null && recordingRes.getAudio() != null) {
                        audioPlayView.setData(recordingRes.getUser().getSmallUrl(), (int) (recordingRes.getAudio().getDuration() / 1000));
                        signBottomText.setText((presenter.getSignWords() != null) ? presenter.getSignWords().getWord3() : "");
                    } else {
                        // 拿到数据无效
                        audioPlayView.setVisibility(View.VISIBLE);
                        audioPlayView.setEnable(false);
                        viewProfileButton.setVisibility(View.GONE);
                        signBottomText.setText(getString(R.string.sign_word3_no_data));
                    }
                } else {
                    // 没拿到数据
                    audioPlayView.setVisibility(View.VISIBLE);
                    audioPlayView.setEnable(false);
                    viewProfileButton.setVisibility(View.GONE);
                    signBottomText.setText(getString(R.string.sign_word3_no_data));
                }
                break;
            default:
                signedLayout.setVisibility(View.GONE);
                unsignedLayout.setVisibility(View.VISIBLE);
                // The server's words replace the layout's own texts only when they are non-empty;
                // otherwise the texts already in the views stay.
                SignTextRes signWords = presenter.getSignWords();
                if (signWords != null) {
                    if (!StringUtils.isEmpty(signWords.getWord1())){
                        unsignText.setText(signWords.getWord1());
                    }
                    if (!StringUtils.isEmpty(signWords.getWord4())) {
                        commitButton.setText(signWords.getWord4());
                    }
                }
                break;
        }

    }

    private void reportConsecutiveSignIn(SignInHistoryRes signInHistoryRes) {
        // The streak is capped at 5 for the report, e.g. 8 days sends "5" and 3 days sends "3".
        int consecutiveDays = signInHistoryRes.getConsecutiveTimes() > 5 ? 5 : signInHistoryRes.getConsecutiveTimes();
        StatisticsReporter.reportTimesEvent(StatisticsReporter.code10160004, new String[]{String.valueOf(consecutiveDays)});
    }

    @Override
    public void onPlayInfoListener(boolean isPlaying, int playProgress, int milliDuration) {
        if (isPlaying) {
            audioPlayView.startPlay();
        } else {
            audioPlayView.stopPlay();
        }
        // playProgress is a percent of milliDuration; values outside 1..100 change only the
        // playing state.
        if (playProgress > 0 && playProgress <= 100) {
            // milliDuration * playProgress is an int product taken before the float division. For
            // example, 7500 ms at 40 gives 300000 / 100 / 1000 = 3 s, and any positive progress
            // shows at least 1 s.
            int seconds = (int) Math.floor(milliDuration * playProgress / 100F / 1000F);
            seconds = Math.max(seconds, 1);
            audioPlayView.setPlayProgress(seconds);
        }
    }

    @Override
    public void onRecordStateChanged(boolean isRecording, long maxRecordDuration) {
        // Each state change resets the ring: the max duration becomes its total and progress
        // restarts at 0, and onRecordProgress then fills it in the same units.
        recordProgress.setTotalProgress((int) maxRecordDuration);
        recordProgress.setProgress(0);

        if (isRecording) {
            recordButton.setImageResource(R.drawable.ic_signin_recording_btn);
            ViewGroup.LayoutParams layoutParams = recordButton.getLayoutParams();
            // The button shrinks to 65dp while recording and goes back to 71dp when idle.
            // requestLayout is needed because the LayoutParams are edited in place.
            layoutParams.width = layoutParams.height = DensityUtil.dip2px(this, 65);
            recordButton.requestLayout();
        } else {
            recordButton.setImageResource(R.drawable.ic_signin_record);
            ViewGroup.LayoutParams layoutParams = recordButton.getLayoutParams();
            layoutParams.width = layoutParams.height = DensityUtil.dip2px(this, 71);
            recordButton.requestLayout();
        }
    }

    @Override
    public void onRecordProgress(long progress) {
        recordProgress.setProgress((int) progress);
    }

    @Override
    public void toastMessage(String message) {
        showToast(message);
    }

    private void bindClickListeners() {
        rerecordButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        viewProfileButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_sign_rerecord) {
            if (presenter != null) {
                presenter.reRecord();
            }
        } else if (v.getId() == R.id.btn_sign_send) {
            if (presenter != null) {
                // The dialog stays up until the presenter's next updateSignStatus call, which
                // dismisses it first.
                showProgressDialog("上传中");
                presenter.sendRecord();
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10160006, null);
            }
        } else if (v.getId() == R.id.btn_sign_view_profile) {
            if (recordingRes != null && recordingRes.getUser() != null) {
                // Reports the viewed user's id together with a fixed source code, then opens that
                // user's profile.
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10170003, new String[]{recordingRes.getUser().getUserId() + "", StatisticsReporter.altTypeCode4});
                FriendUserInfoActivity.skipTo(NewSignInActivity.this, recordingRes.getUser().getUserId(), "");
            }
        } else if (v.getId() == R.id.btn_commit_sign_in) {
            if (presenter != null) {
                presenter.signIn();
            }
        }
    }

    private void setupCalendarListeners() {
        datePicker.setOnDateChangeListener(new MonthView.OnDateChangeListener() {
            @Override
            public void onYearChange(int year) {

            }

            @Override
            public void onMonthChange(int month) {
                // A month change reloads that month's history. The year comes from the picker
                // because this listener gets only the month, and onYearChange is empty, so a year
                // change alone reloads nothing.
                presenter.loadSignMonthList(datePicker.getCurrentYear(), month);
            }
        });
        datePicker.setDPDecor(new DPDecor() {
            @Override
            public void drawDecorBG(Canvas canvas, Rect rect, Paint paint, String date) {
                super.drawDecorBG(canvas, rect, paint, date);
                // Only dates present in dayStates get a circle. Today without a sign-in is
                // skipped, signed days get one fill color and other past days get another.
                if (dayStates.containsKey(date)) {
                    SignInDayState signInDayState = dayStates.get(date);
                    if (signInDayState.today && !signInDayState.signed) {
                        return;
                    }
                    int color = paint.getColor();
                    if (signInDayState.signed) {
                        paint.setColor(0xFFFFEC6A);
                    } else {
                        paint.setColor(0xFFE6E3E3);
                    }
                    // The circle fills the cell's width, and the saved color is put back
                    // afterwards because the paint is shared with the rest of the calendar
                    // drawing.
                    canvas.drawCircle(rect.centerX(), rect.centerY(), rect.width() / 2, paint);
                    paint.setColor(color);
                }
            }
        });
    }

    private void fillMonthView(SignInMonthHistory signInMonthHistory) {
        Pair<Integer, Integer> yearMonth = TimeUtil.getYearMonth(signInMonthHistory.getCurrentTime());
        // When cacheThisMonth returns true for this month, dayStates and the picker keep their
        // current drawing and nothing is redrawn.
        if (presenter.cacheThisMonth(yearMonth.first, yearMonth.second)) {
            AppLogUtil.i("NewSignInActivity", "fillInSignInDateCache hit cache, so does not invalidate month view.");
            return;
        }
        List<String> allDaysMonthByDate = TimeUtil.getAllDaysMonthByDate(new Date(signInMonthHistory.getCurrentTime()));
        if (CollectionUtil.empty(allDaysMonthByDate)) {
            return;
        }
        long todayTimeStamp = presenter.getTodayTimeStamp();
        // The round trip through the yyyy-M-d pattern keeps only the calendar date of the first
        // sign-in, so that whole day falls inside the range below.
        long firstSignTimeMonthStartTimeStamp = TimeUtil.getDateByPattern(TimeUtil.getStrFromStamp("yyyy-M-d", presenter.getFirstSignTimeStamp()), "yyyy-M-d").getTime();
        List<String> dayDecoracteList = new ArrayList<>();
        for (String date : allDaysMonthByDate) {
            long millisecond = TimeUtil.getDateByPattern(date, "yyyy-M-d").getTime();
            // Only days from the first sign-in day up to today are decorated. For example, with a
            // first sign-in on the 10th and today the 20th, the 10th to the 20th start as unsigned
            // and all other days get no circle.
            if (millisecond <= todayTimeStamp && millisecond >= firstSignTimeMonthStartTimeStamp) {
                boolean isToday = ContextUtil.isSameDay(todayTimeStamp, millisecond);
                dayStates.put(date, new SignInDayState(date, false, 0, isToday));
                dayDecoracteList.add(date);
            }
        }
        // The decor list goes to the shared DPCManager and this month is invalidated before the
        // signed entries are laid over the unsigned defaults.
        DPCManager.getInstance().setDecorBG(dayDecoracteList);
        DPCManager.getInstance().invalidateDPInfo(yearMonth.first, yearMonth.second);
        if (!CollectionUtil.empty(signInMonthHistory.getSignInHistory())) {
            for (SignInHistoryRes signInHistoryRes : signInMonthHistory.getSignInHistory()) {
                String key = TimeUtil.getStrFromStamp("yyyy-M-d", signInHistoryRes.getSignInTime());
                // Reward type 0 stores 0 whatever rewardNum says. History entries always get
                // today=false, and today's circle is still drawn because the decor skips only
                // unsigned today entries.
                int rewardNum = signInHistoryRes.getRewardType() == 0 ? 0 : signInHistoryRes.getRewardNum();
                dayStates.put(key, new SignInDayState(key, true, rewardNum, false));
            }
        }
        // Redraws the picker so the decor reads the updated dayStates.
        datePicker.invalidateView();
    }

    private void clearCalendarState() {
        dayStates.clear();
        DPCManager.getInstance().clearAll();
    }

    private void setupRecordViews() {
        recordButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppLogUtil.d("NewSignInActivity", "onTouch evt:" + event.getAction());
                // DOWN starts recording, and UP or CANCEL stops it, so a gesture that a parent
                // takes over still ends the recording. Returning true consumes DOWN, which keeps
                // UP and CANCEL coming to this listener.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    presenter.startRecord();
                }
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    presenter.stopRecord();
                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10160005, null);
                }
                return true;
            }
        });
        audioPlayView.setPlayBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A single play button toggles playback, based on the presenter's current playing
                // state.
                if (presenter.isPlaying()) {
                    presenter.stopPlay();
                } else {
                    presenter.playRecord();
                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10160007, null);
                }
            }
        });
        // The screen starts in the unsigned layout, because 1 falls to the default branch, and
        // stays there until the presenter reports another status.
        updateSignStatus(new SignUIStatus<>(1, null));
    }

    private void showCalendarTips(View view) {
        // The stored status is updated before the task is posted, and the bubble appears 500 ms
        // later on the main thread.
        if (UserConfig2.getSignTipsCalendarShowStatus()) {
            UserConfig2.setSignTipsCalendarShowStatus();
            if (calendarTipsTask == null) {
                // Weak references keep the queued task from holding the activity or the anchor
                // view once they are gone.
                calendarTipsTask = new ShowCalendarTipsTask(new WeakReference<>(view), new WeakReference<>(NewSignInActivity.this));
            }
            TaskExecutor.postToMainThread(calendarTipsTask, 500L);
        }
    }

    private void showHelpDescTips(final View anchor) {
        if (UserConfig2.getSignTipsHelpDescStatus()) {
            UserConfig2.setSignTipsHelpDescStatus();
            helpTipsTask = new Runnable() {
                @Override
                public void run() {
                    AppLogUtil.i("NewSignInActivity", "mShowHelpDescTipsRunnable");
                    // Because of the 500 ms delay, the activity may already be finishing when this
                    // runs.
                    if (!ActivityFragmentUtil.activityIsAlive(NewSignInActivity.this)) {
                        return;
                    }

                    RelativeLayout parentView = new RelativeLayout(anchor.getContext());
                    parentView.setLayoutParams(new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    BubbleRelativeLayout bubbleView = (BubbleRelativeLayout) LayoutInflater
                            .from(anchor.getContext())
                            .inflate(R.layout.layout_sign_in_help_desc_tips_bubbleview, parentView, false);
                    parentView.addView(bubbleView);
                    final BubblePopupWindow bubblePopup = new BubblePopupWindow(parentView,
                            bubbleView);
                    bubblePopup.setCancelOnTouch(true);
                    bubblePopup.setCancelOnTouchOutside(true);
                    bubblePopup.showArrowTo(anchor, BubbleStyle.ArrowDirection.Up);
                    // Stored so cancelPendingTasks can close the bubble early. Otherwise it closes
                    // itself after 3 s, and any dismiss error is only logged.
                    helpTipsDismissTask = new Runnable() {
                        @Override
                        public void run() {
                            if (bubblePopup.isShowing()) {
                                try {
                                    bubblePopup.dismiss();
                                } catch (Exception ex) {
                                    AppLogUtil.e("NewSignInActivity", "dismiss:" + ex.getMessage());
                                }
                            }
                        }
                    };

                    TaskExecutor.postToMainThread(helpTipsDismissTask, 3000);
                }
            };
            TaskExecutor.postToMainThread(helpTipsTask, 500L);
        }
    }

    /**
     * Static nested task that holds only weak references, so a queued post cannot keep the
     * activity alive.
     */
    private static class ShowCalendarTipsTask implements Runnable {

        private WeakReference<View> viewRef;
        private WeakReference<Activity> activityRef;

        ShowCalendarTipsTask(WeakReference<View> viewRef, WeakReference<Activity> activityRef) {
            this.viewRef = viewRef;
            this.activityRef = activityRef;
        }

        @Override
        public void run() {
            View view = viewRef.get();
            final Activity activity = activityRef.get();
            if (view == null || activity == null) {
                return;
            }

            RelativeLayout parentView = new RelativeLayout(view.getContext());
            parentView.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            BubbleRelativeLayout bubbleView = (BubbleRelativeLayout) LayoutInflater.from(view.getContext())
                            .inflate(R.layout.layout_sign_in_tips_bubbleview, parentView, false);
            parentView.addView(bubbleView);
            BubblePopupWindow bubblePopup = new BubblePopupWindow(parentView,
                    bubbleView);
            bubblePopup.setCancelOnTouch(true);
            bubblePopup.setCancelOnTouchOutside(true);
            bubblePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setWindowAlpha(activity, 1.0f);
                }
            });
            // The window dims to half alpha while the bubble shows, and the dismiss listener
            // restores full alpha.
            setWindowAlpha(activity, 0.5f);
            if (!activity.isFinishing()) {
                // The bubble is skipped if the activity is finishing, and its arrow is offset by
                // 10dp from the anchor.
                bubblePopup.showArrowTo(view, BubbleStyle.ArrowDirection.Up, DensityUtil.dip2px(activity, 10));
            }
        }

        /**
         * Reads the window attributes, changes the alpha and passes them back through
         * setAttributes, which is what applies the change.
         */
        private void setWindowAlpha(Activity targetActivity, float alpha) {
            WindowManager.LayoutParams lp = targetActivity.getWindow().getAttributes();
            lp.alpha = alpha;
            targetActivity.getWindow().setAttributes(lp);
        }
    }

    private void showRewardDialog(SignInHistoryRes signInHistoryRes) {
        // Only reward type 2 shows the dialog. It is built once, so its text keeps the count from
        // the first call. A dialog already showing is dismissed and shown again, and a task posted
        // for 2 s later closes it.
        if (signInHistoryRes.getRewardType() == 2) {
            if (signInDialog == null) {
                signInDialog = new SignAwardDialog(NewSignInActivity.this, "获得守护翅膀" + " x" + signInHistoryRes.getRewardNum());
            }
            if (signInDialog.isShowing()) {
                signInDialog.dismiss();
            }
            signInDialog.show();
            rewardDismissTask = new Runnable() {
                @Override
                public void run() {
                    if (signInDialog != null && signInDialog.isShowing()) {
                        signInDialog.dismiss();
                    }
                }
            };
            TaskExecutor.postToMainThread(rewardDismissTask, 2000L);
        }
    }

    /**
     * State of one calendar date. The decor reads only signed and today, while rewardNum keeps the
     * count from the history or from a new sign-in.
     */
    private class SignInDayState {
        final String dayKey;
        final boolean signed;
        final int rewardNum;
        final boolean today;

        SignInDayState(String dayKey, boolean signed, int rewardNum, boolean today) {
            this.dayKey = dayKey;
            this.signed = signed;
            this.rewardNum = rewardNum;
            this.today = today;
        }
    }
}
