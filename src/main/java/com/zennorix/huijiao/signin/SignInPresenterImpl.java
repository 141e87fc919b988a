/*
 * Drives a daily sign-in screen: on attach it loads default phrases from resources, asks the
 * server for replacement phrases and the sign-in status, and registers itself as the shared media
 * player's listener. Every state change goes through setUiStatus, which stores an integer status
 * and pushes it to the attached view. The statuses are 1 not yet signed in, 2 signed in, 3 local
 * recording ready and 4 recording sent. User actions move the status forward: signIn, then
 * startRecord and stopRecord, then sendRecord, which uploads the file and then registers its name
 * with the server. Monthly history is fetched by offset from the current month and cached per
 * month until detachView resets everything.
 */
package com.zennorix.huijiao.signin;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.dynamic.play.DynamicVoicePlayerManager;
import com.zennorix.huijiao.player.MediaPlayerManager;
import com.zennorix.huijiao.player.YMediaPlayerListener;
import com.zennorix.huijiao.record.RecordAudioInfo;
import com.zennorix.huijiao.record.Recorder;
import com.zennorix.huijiao.record.RecorderHolder;
import com.zennorix.huijiao.signin.model.AddSignInRecordingRes;
import com.zennorix.huijiao.signin.model.SignAudio;
import com.zennorix.huijiao.signin.model.SignDate;
import com.zennorix.huijiao.signin.model.SignInHistoryRes;
import com.zennorix.huijiao.signin.model.SignInMonthHistory;
import com.zennorix.huijiao.signin.model.SignInStatusRes;
import com.zennorix.huijiao.signin.model.SignTextRes;
import com.zennorix.huijiao.signin.model.SignUIStatus;
import com.zennorix.huijiao.upload.Bs2UploadManager;
import com.zennorix.huijiao.utils.LogUtils;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.TimeUtil;
import com.zennorix.network.loopj.callback.ResultCallback;
import com.yy.yycloud.bs2.upload.Uploader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 签到 presenter 实现
 */
public class SignInPresenterImpl implements YMediaPlayerListener, SignInPresenter {
    /**
     * Null between detachView and the next attachView; every callback checks it, so replies that
     * arrive after detach still update fields but touch no UI.
     */
    @Nullable
    private SignInView view;
    /**
     * Assigned only in initPresenter, so it is null until the first attachView and getSignWords
     * can return null then.
     */
    @NonNull
    private SignTextRes signText;
    /**
     * Starts at status 0, which matches none of the checks in signIn or playRecord, so those do
     * nothing until the status reply arrives.
     */
    @NonNull
    private SignUIStatus<?> uiStatus = new SignUIStatus<>(0, null);

    /**
     * 当前时间
     */
    @Nullable
    private SignDate todayDate;
    /**
     * 第一次签到的时间
     */
    private long firstSignTime;
    /**
     * 最近一次请求的月份
     */
    @Nullable
    private SignDate lastReqMonthDate;
    /**
     * 已经加载的缓存
     */
    @NonNull
    private Map<SignDate, SignInMonthHistory> monthHistories = new HashMap<>();
    /**
     * 要录制的录音信息
     */
    @Nullable
    private RecordAudioInfo recordInfo;
    /**
     * 录音返回信息
     */
    @Nullable
    private SignAudio signAudio;

    @Override
    public void attachView(SignInView v) {
        this.view = v;

        // initPresenter runs after the assignment so the status and phrase updates it starts can
        // reach the new view.
        initPresenter();
    }

    /**
     * 设置 today date
     */
    private void initToday() {
        long time = System.currentTimeMillis();
        Pair<Integer, Integer> pair = TimeUtil.getYearMonth(time);
        // The local clock gives a first guess of the current year and month; fetchSignInStatus
        // later replaces it with the server's time.
        todayDate = new SignDate(pair.first, pair.second, time);
    }

    @Override
    public void detachView() {
        this.view = null;

        // The view is cleared first, so neither the reset nor any late callback reaches the old
        // view.
        resetState();
    }

    @Override
    public long getTodayTimeStamp() {
        // Returns 0 before the first attach or after detach.
        return todayDate != null ? todayDate.getTimeInMillis() : 0;
    }

    @Override
    public long getFirstSignTimeStamp() {
        return firstSignTime;
    }

    /**
     * 获取签到状态
     */
    private void fetchSignInStatus() {
        SignInApi.getSignInStatus(new ResultCallback<SignInStatusRes>(SignInStatusRes.class) {
            @Override
            protected boolean onSuccess(SignInStatusRes result) {
                return handleStatus(result);
            }

            protected boolean handleStatus(SignInStatusRes result) {
                // Stored before the switch so getFirstSignTimeStamp reflects the reply whatever
                // the status.
                firstSignTime = result.getFirstSignInTime();

                // Server status 2 maps to UI status 2. Server status 3 maps to UI 4, with the
                // audio and user wrapped as if just sent. Any other value maps to UI 1.
                switch (result.getSignInStatus()) {
                    case 2:
                        setUiStatus(new SignUIStatus<SignInHistoryRes>(2, null));
                        break;

                    case 3:
                        AddSignInRecordingRes res = new AddSignInRecordingRes();
                        res.setAudio(result.getAudio());
                        res.setUser(result.getUser());

                        setUiStatus(new SignUIStatus<>(4, res));

                        // Kept so playRecord can fetch this audio's download URL while in status
                        // 4.
                        signAudio = result.getAudio();
                        break;

                    default:
                        setUiStatus(new SignUIStatus<String>(1, null));
                        break;
                }

                // 以服务器返回的时间校准当前年月
                Pair<Integer, Integer> pair = TimeUtil.getYearMonth(result.getCurrentTime());
                // The month check in loadSignMonthList and the offsets it sends are then computed
                // against the server's month.
                todayDate = new SignDate(pair.first, pair.second, result.getCurrentTime());
                if (view != null) {
                    view.setDate(pair.first, pair.second);
                }

                return false;
            }

            @Override
            protected boolean onFail(String err) {
                // A failed status request falls back to status 1, letting the user try signIn.
                setUiStatus(new SignUIStatus<String>(1, "未签到"));
                showToast(err);

                return false;
            }
        });
    }

    /**
     * 读取签到语
     */
    private void fetchSignWords() {
        SignInApi.getSignWords(new ResultCallback<SignTextRes>(SignTextRes.class) {
            @Override
            protected boolean onSuccess(SignTextRes result) {
                return handleSignWords(result);
            }

            protected boolean handleSignWords(SignTextRes result) {
                // A null reply keeps the resource defaults set in initPresenter.
                if (result == null) {
                    // 使用默认读取的签到语
                    return false;
                }

                // Each phrase is replaced only when the server sent a non-empty one, so a partial
                // reply mixes server and default text.
                if (!TextUtils.isEmpty(result.getWord1())) {
                    signText.setWord1(result.getWord1());
                }

                if (!TextUtils.isEmpty(result.getWord2())) {
                    signText.setWord2(result.getWord2());
                }

                if (!TextUtils.isEmpty(result.getWord3())) {
                    signText.setWord3(result.getWord3());
                }

                return false;
            }

            @Override
            protected boolean onFail(String err) {
                // fail的时候用本地的默认签到语
                LogUtils.e("SignInPresenterImpl", "getSignInWords:" + err);

                return false;
            }
        });
    }

    @Nullable
    @Override
    public SignTextRes getSignWords() {
        return signText;
    }

    @Override
    public void loadSignMonthList(int year, int month) {
        // 未来空的数据
        if (todayDate != null && (year > todayDate.year
                || (year == todayDate.year && month > todayDate.month))) {
            // Reached when the month lies after today's, e.g. today in month 3 and a request for
            // month 5 of the same year; with todayDate null the check is skipped, and a rejected
            // request leaves lastReqMonthDate unchanged.
            LogUtils.e("SignInPresenterImpl", "不能加载比当前月更大的日期数据");
            return;
        }

        // 加载缓存中的数据
        SignDate key = new SignDate(year, month, 0);
        // Recorded before the cache lookup, so cached and fetched months both update it.
        lastReqMonthDate = key;
        if (monthHistories.containsKey(key)) {
            LogUtils.i("SignInPresenterImpl", "loadSignMonthList cache hit! year,month" + year + " " + month);
            if (view != null) {
                view.updateSignMonthView(monthHistories.get(key));
            }
        } else {
            // 不在缓存中就加载
            LogUtils.i("SignInPresenterImpl", "loadSignMonthList cache miss! year,month" + year + " " + month);
            // The argument is the offset in months from today: with today in month 2, asking for
            // month 11 of the previous year gives (-1)*12 + 11 - 2 = -3. With no todayDate the
            // current month (offset 0) is loaded.
            loadMonthHistory(todayDate != null ? (year - todayDate.year) * 12 + month - todayDate.month : 0);
        }
    }

    @Nullable
    @Override
    public SignDate getLastReqMonthDate() {
        return lastReqMonthDate;
    }

    @Override
    public boolean cacheThisMonth(int year, int month) {
        SignDate key = new SignDate(year, month, 0);
        // Uses the same (year, month, 0) key shape as the lookup in loadSignMonthList.
        return monthHistories.containsKey(key);
    }

    @Override
    public void signIn() {
        // Only status 1 allows signing in, which blocks repeats after a sign-in and any attempt
        // before the status reply.
        if (uiStatus.getStatus() != 1) {
            LogUtils.e("SignInPresenterImpl", "当前不是未签到状态，不允许执行签到");
            return;
        }

        SignInApi.signIn(new ResultCallback<SignInHistoryRes>(SignInHistoryRes.class) {
            @Override
            protected boolean onSuccess(SignInHistoryRes result) {
                return handleSignIn(result);
            }

            protected boolean handleSignIn(SignInHistoryRes result) {
                // The UI moves to status 2, carrying the server's reply for the view.
                setUiStatus(new SignUIStatus<>(2, result));

                return false;
            }

            @Override
            protected boolean onFail(String err) {
                showToast(err);
                return false;
            }
        });
    }

    @Override
    public void startRecord() {
        // Recording files go to the app's external cache directory, which is null when that
        // storage is unavailable.
        final File dir = BLHJApplication.instance.getExternalCacheDir();
        if (dir == null) {
            showToast("录音失败，保存文件失败");
            return;
        }

        // The same 60 * 1000L value passed here is reported to the view as the longest allowed
        // recording in milliseconds.
        RecorderHolder.getRecorder().startRecord(
                dir.getPath(),
                2000,
                60 * 1000L,
                100,
                new Recorder.RecordCallback() {
                    @Override
                    public void recordBegin(boolean state, String msg) {
                        if (view != null) {
                            showToast(msg);
                            // The view is told whether recording started, with the 60-second
                            // maximum for its countdown.
                            view.onRecordStateChanged(state,60 * 1000L);
                        }
                    }

                    @Override
                    public void recordProcess(long recordDurationMs) {
                        if (view != null) {
                            view.onRecordProgress(recordDurationMs);
                        }
                    }

                    @Override
                    public void recordEnd(String path, long duration) {
                        // Stored before the status change so hasRecord, playRecord and sendRecord
                        // see the new file.
                        recordInfo = new RecordAudioInfo(path, duration);

                        if (view != null) {
                            view.onRecordStateChanged(false,60 * 1000L);
                        }

                        // Status 3 enables local playback and sending of the finished recording.
                        setUiStatus(new SignUIStatus<>(3, recordInfo));
                    }

                    @Override
                    public void recordCancel() {
                        if (view != null) {
                            view.onRecordStateChanged(false,60 * 1000L);
                        }

                        // A cancel is reported to the user as a recording too short to keep; no
                        // recordInfo is stored.
                        showToast("录音时间过短，录制取消");
                    }

                    @Override
                    public void recordLevel(int decibel) {

                    }
                }
        );
    }

    @Override
    public void stopRecord() {
        // Ending the recording leads to recordEnd or recordCancel on the callback given in
        // startRecord.
        RecorderHolder.getRecorder().stopRecord();
    }

    @Override
    public void reRecord() {
        // Playback is stopped first so the old recording does not keep playing after the UI
        // returns to status 2.
        if (isPlaying()) {
            stopPlay();
        }

        // recordInfo is kept, but hasRecord turns false because it also requires status 3.
        setUiStatus(new SignUIStatus<String>(2, null));
    }

    @Override
    public boolean hasRecord() {
        return recordInfo != null && uiStatus.getStatus() == 3;
    }

    @Override
    public void sendRecord() {
        LogUtils.i("SignInPresenterImpl", "sendRecord");
        // There is nothing to send before a recording has ended.
        if (recordInfo == null) {
            return;
        }

        Bs2UploadManager.getInstance().uploadAudio("SignInPresenterImpl", recordInfo.recordingUrl, new Uploader.UploadListener() {
            @Override
            public void onComplete(Uploader task, String fileUrl) {
                // The upload succeeded, so its URL goes on to the server registration step.
                sendRecordToServer(fileUrl);
            }

            @Override
            public void onError(Uploader task, int errorCode) {
                showToast("录音上传失败");
                // Status 3 is set again so the view shows the recording as unsent and sending can
                // be retried.
                setUiStatus(new SignUIStatus<>(3, recordInfo));
            }

            @Override
            public void onProcess(Uploader task, float progress, long current, long total) {

            }

            @Override
            public void onStart(Uploader task) {

            }
        });
    }

    private void sendRecordToServer(String fileUrl) {
        if (recordInfo == null || StringUtils.isEmpty(fileUrl)) {
            return;
        }

        String fileName = null;
        int pos;
        // Keeps the text after the last slash, e.g. "a/b/rec.aac" gives "rec.aac"; a URL with no
        // slash, or one only at index 0, leaves fileName null.
        if ((pos = fileUrl.lastIndexOf("/")) > 0) {
            fileName = fileUrl.substring(pos + 1);
        }
        // Also catches a trailing slash, which yields an empty name; both cases return without
        // telling the user.
        if (StringUtils.isEmpty(fileName)) {
            return;
        }

        // The duration is sent as its decimal string form.
        SignInApi.addSignInRecording(fileName, String.valueOf(recordInfo.recordingDuration), new ResultCallback<AddSignInRecordingRes>(AddSignInRecordingRes.class) {
            @Override
            protected boolean onSuccess(AddSignInRecordingRes result) {
                return handleRecordAdded(result);
            }

            protected boolean handleRecordAdded(AddSignInRecordingRes result) {
                LogUtils.i("SignInPresenterImpl", "sendRecord2Server succ");
                showToast("录音发送成功");
                // Status 4 marks the recording as sent, and signAudio is kept for later cloud
                // playback.
                setUiStatus(new SignUIStatus<>(4, result));

                signAudio = result.getAudio();

                return false;
            }

            @Override
            protected boolean onFail(String err) {
                LogUtils.e("SignInPresenterImpl", "sendRecord2Server fail:" + err);
                showToast("录音发送失败 " + err);
                // Back to status 3 so the recording can be resent.
                setUiStatus(new SignUIStatus<>(3, recordInfo));
                return false;
            }
        });
    }

    @Override
    public void playRecord() {
        LogUtils.i("SignInPresenterImpl", "playRecord");

        // Status 3 plays the local file, status 4 plays the copy stored by the server, and other
        // statuses do nothing.
        if (uiStatus.getStatus() == 3) {
            // 录音完成，本地播放
            if (recordInfo == null || StringUtils.isEmpty(recordInfo.recordingUrl)) {
                return;
            }
            playUrl(recordInfo.recordingUrl);
        } else if (uiStatus.getStatus() == 4) {
            // 录音发送成功，从云中获取播放地址后播放
            if(signAudio != null && !StringUtils.isEmpty(signAudio.getFileName())){
                // The download URL arrives asynchronously; an empty one is reported as a failure.
                Bs2UploadManager.getInstance().getAudioDownloadUrl(signAudio.getFileName(),new Bs2UploadManager.DownloadUrlCallback(){
                    @Override
                    public void onGetDownloadUrl(@Nullable String downloadUrl) {
                        LogUtils.d("SignInPresenterImpl","getAudioDownloadUrl:"+downloadUrl);
                        if(!StringUtils.isEmpty(downloadUrl)){
                            playUrl(downloadUrl);
                        }else{
                            if(view != null) {
                                view.toastMessage("获取播放地址失败");
                            }
                        }
                    }
                });
            }else {
                if(view != null) {
                    view.toastMessage("获取播放地址失败");
                }
            }
        }
    }

    private void playUrl(String url) {
        MediaPlayerManager.getInstance().playUrl(url);
    }

    @Override
    public void stopPlay() {
        MediaPlayerManager.getInstance().stop();
    }

    @Override
    public boolean isPlaying() {
        return MediaPlayerManager.getInstance().isPlaying();
    }


    /**
     * 初始化，读取签到语，读取签到状态
     */
    private void initPresenter() {
        initToday();

        // Defaults are set before fetchSignWords so they remain if the request fails or returns
        // empty phrases.
        signText = new SignTextRes();
        signText.setWord1(BLHJApplication.instance.getString(R.string.sign_word1));
        signText.setWord2(BLHJApplication.instance.getString(R.string.sign_word2));
        signText.setWord3(BLHJApplication.instance.getString(R.string.sign_word3));

        // 读取签到语
        fetchSignWords();
        // 获取签到状态
        fetchSignInStatus();

        // Routes the shared player's events to the listener methods below; resetState removes the
        // registration.
        MediaPlayerManager.getInstance().setYMediaPlayerListener(this);
    }

    /**
     * 设置当前 UI 状态，存储状态信息，同时更新 UI
     *
     * @param status 当前的 ui status
     */
    private <T> void setUiStatus(SignUIStatus<T> status) {
        // Stored even when no view is attached, so the status checks in signIn, hasRecord and
        // playRecord still see the latest state.
        uiStatus = status;

        if (view != null) {
            view.updateSignStatus(uiStatus);
        }
    }

    private void showToast(String err) {
        if (view != null) {
            view.toastMessage(err);
        }
    }

    /**
     * 加载签到记录
     *
     * @param monthOffset 相对于当前月的偏移
     */
    private void loadMonthHistory(int monthOffset) {
        SignInApi.getSignInMonthHistory(monthOffset, new ResultCallback<SignInMonthHistory>(SignInMonthHistory.class) {
            @Override
            protected boolean onSuccess(SignInMonthHistory data) {
                return handleMonthHistory(data);
            }

            protected boolean handleMonthHistory(SignInMonthHistory data) {
                if (view != null){
                    // The view is updated before caching.
                    view.updateSignMonthView(data);
                }

                // 更新缓存数据
                Pair<Integer, Integer> pair = TimeUtil.getYearMonth(data.getCurrentTime());
                // The cache key comes from the year and month of the reply's own current time, not
                // from the requested year and month.
                SignDate key = new SignDate(pair.first, pair.second, data.getCurrentTime());
                monthHistories.put(key, data);
                return false;
            }

            @Override
            protected boolean onFail(String msg) {
                showToast(msg);
                return false;
            }
        });
    }

    /**
     * 重置状态，在 detach 中调用
     */
    private void resetState() {
        todayDate = null;
        lastReqMonthDate = null;
        firstSignTime = 0;

        signAudio = null;
        recordInfo = null;
        // Cancels any recording still running.
        RecorderHolder.getRecorder().cancelRecord();

        // Unregistered before the stop so this presenter no longer receives player events.
        MediaPlayerManager.getInstance().setYMediaPlayerListener(null);
        MediaPlayerManager.getInstance().stop();

        // uiStatus and signText are left as they are; the next attachView rebuilds signText, and
        // the status reply replaces uiStatus.
        monthHistories.clear();
    }

    @Override
    public void onInfo(int what, int extra) {
    }

    @Override
    public void onSeekComplete() {

    }

    @Override
    public void onCompletion() {
        // Also stops any stream on the separate dynamic voice player.
        DynamicVoicePlayerManager.getInstance().stopStream();
        if (view != null) {
            int max = MediaPlayerManager.getInstance().getDuration();
            // Progress is reported equal to the duration so the view's bar shows full at the end;
            // the view's argument order is (isPlaying, progress, max).
            view.onPlayInfoListener(false, max, max);
        }
    }

    @Override
    public void onProgress(String url, boolean isPlay, int backSeconds, int max, int progress) {
        if (view != null) {
            // The argument order changes from onProgress's (max, progress) to the view's
            // (progress, max).
            view.onPlayInfoListener(true, progress, max);
        }
    }

    @Override
    public void onBufferingUpdate(int i) {
    }

    @Override
    public void onPlayStart() {
        DynamicVoicePlayerManager.getInstance().stopStream();
        if (view != null) {
            int max = MediaPlayerManager.getInstance().getDuration();
            // Progress starts at 1 rather than 0.
            view.onPlayInfoListener(true, 1, max);
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onPlayStop() {
        DynamicVoicePlayerManager.getInstance().stopStream();
        if (view != null) {
            int max = MediaPlayerManager.getInstance().getDuration();
            // Same full-bar report as onCompletion.
            view.onPlayInfoListener(false, max, max);
        }
    }

    @Override
    public void onError(int what, int extra) {
        LogUtils.e("SignInPresenterImpl", "play error " + what);
        if (view != null) {
            // Zero progress and zero max reset the view's bar, and the toast shows the player's
            // error code.
            view.onPlayInfoListener(false, 0, 0);
            showToast("播放错误:" + what);
        }
    }


}
