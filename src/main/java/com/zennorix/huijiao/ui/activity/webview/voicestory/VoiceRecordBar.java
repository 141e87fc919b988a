/*
 * Builds a bottom bar for recording a voice clip by holding a button, then playing it back,
 * discarding it or uploading it. Releasing the button stops the recorder, and the recorder's end
 * callback switches the bar from record mode to play mode. Playback goes through the shared
 * MediaPlayerManager singleton, which reports back to this view as its listener. Sending uploads
 * the recorded file and passes the uploaded name and the duration to the RecordListener. Touch,
 * recorder, upload and player callbacks all read and write the same recordInfo and the same
 * visibility state.
 */
package com.zennorix.huijiao.ui.activity.webview.voicestory;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.player.MediaPlayerManager;
import com.zennorix.huijiao.player.YMediaPlayerListener;
import com.zennorix.huijiao.record.RecordAudioInfo;
import com.zennorix.huijiao.record.Recorder;
import com.zennorix.huijiao.record.RecorderHolder;
import com.zennorix.huijiao.upload.Bs2UploadManager;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.ToastUtils;
import com.yy.yycloud.bs2.upload.Uploader;

import java.io.File;

public class VoiceRecordBar extends FrameLayout implements YMediaPlayerListener{
    /**
     * The activity hosting the bar; every call to it is null-checked.
     */
    @Nullable private RecordListener callback;
    //录音
    View recordButton;
    //播放录音
    View playBar;
    ProgressBar progressBar;
    ImageView playButton;
    TextView durationText;

    /**
     * Null until the first recording ends, which makes play and send do nothing until then.
     * Removing or sending keeps it; only the next finished recording replaces it.
     */
    @Nullable private RecordAudioInfo recordInfo;

    public VoiceRecordBar(@NonNull Context context) {
        this(context, null);
    }

    public VoiceRecordBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public void setCallback(@Nullable RecordListener callback) {
        this.callback = callback;
    }

    public void stop() {
        stopRecording();
        stopPlayback();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_webview_record_bar, this, true);
        this.recordButton = findViewById(R.id.btn_record);
        this.playBar = findViewById(R.id.layout_play_bar);
        this.progressBar = (ProgressBar) findViewById(R.id.pb_record);
        this.playButton = (ImageView) findViewById(R.id.iv_play_btn);
        this.durationText = (TextView) findViewById(R.id.tv_duration);
        playButton.setVisibility(VISIBLE);

        // The singleton holds one listener. It is set here and again on attach because detach
        // clears it.
        MediaPlayerManager.getInstance().setYMediaPlayerListener(this);

        this.recordButton.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppLogUtil.d("VoiceRecordBar", "mBtnRecord onTouch evt:" + event.getAction());
                // Returning true keeps the touch stream, so ACTION_UP arrives. Holding the button
                // records and lifting it or a cancelled gesture stops; other actions are ignored.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Dimmed while pressed. Every end path (recordEnd, recordCancel or a missing
                    // cache directory) restores full opacity.
                    recordButton.setAlpha(0.7f);
                    startRecording();
                } else if(event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    stopRecording();
                }

                return true;
            }
        });

        // Begins in record mode with the play bar hidden.
        setUiState(false);
        bindClickListeners();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        MediaPlayerManager.getInstance().setYMediaPlayerListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        AppLogUtil.d("VoiceRecordBar","onDetachedFromWindow");
        // Stops playback, drops the listener so the singleton no longer calls a detached view, and
        // discards any recording still in progress.
        MediaPlayerManager.getInstance().stop();
        MediaPlayerManager.getInstance().setYMediaPlayerListener(null);
        RecorderHolder.getRecorder().cancelRecord();
    }

    private void bindClickListeners() {
       findViewById(R.id.layout_record).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to play before a recording exists.
                if (recordInfo == null) {
                    return;
                }
                // Acts as a toggle: a tap while playing stops, otherwise the file path in
                // recordingUrl is played.
                if (MediaPlayerManager.getInstance().isPlaying()) {
                    MediaPlayerManager.getInstance().stop();
                } else {
                    if (!StringUtils.isEmpty(recordInfo.recordingUrl)) {
                        MediaPlayerManager.getInstance().playUrl(recordInfo.recordingUrl);
                    }
                }
            }
        });

        findViewById(R.id.btn_send).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRecord();
            }
        });

        findViewById(R.id.iv_remove_record).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaPlayerManager.getInstance().stop();
                // Returns to record mode; recordInfo is left as it was.
                setUiState(false);
            }
        });
    }

    private void setUiState(boolean hasDone) {
        // true means a finished clip is shown in the play bar; false shows the record button.
        if (hasDone) {
            recordButton.setVisibility(GONE);
            playBar.setVisibility(VISIBLE);
        } else {
            recordButton.setVisibility(VISIBLE);
            playBar.setVisibility(GONE);
        }
    }

    private void showDuration(RecordAudioInfo recordAudioInfo) {
        long duration = recordAudioInfo.recordingDuration;
        //显示录音时长
        long sendSec = duration/1000;
        // Integer division truncates, so 2500 ms shows as "2s" and 999 ms as "0s".
        durationText.setText(sendSec + "s");
    }

    private void startRecording() {
        File path = BLHJApplication.app.getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage is unavailable, and then recording
        // never starts and the listener is not told.
        if (path == null) {
            recordButton.setAlpha(1.0f);
            ToastUtils.showToast("录音失败，保存文件失败");
            return;
        }

        if (callback != null) {
            // The page is told before the recorder runs, so it hears isRecording true even if the
            // take is then cancelled.
            callback.onRecordStart();
        }

        RecorderHolder.getRecorder().startRecord(path.getPath(), 2000, 60 * 1000, 100, new Recorder.RecordCallback() {
            @Override
            public void recordBegin(boolean succ, String soundFile) {
                //录音开始

            }

            @Override
            public void recordProcess(long during) {

            }

            @Override
            public void recordLevel(int level) {

            }

            @Override
            public void recordEnd(String fileName, long duringMs) {
                // The recorder reports the end of a take here, after stopRecording or on its own.
                recordButton.setAlpha(1.0f);
                //录音结束
                recordInfo = new RecordAudioInfo(fileName, duringMs);
                setUiState(true);
                showDuration(recordInfo);
            }

            @Override
            public void recordCancel() {
                recordButton.setAlpha(1.0f);
                ToastUtils.showToast("录音时间过短，录制取消");
            }
        });
    }

    private void stopRecording() {
        // The outcome arrives later through recordEnd or recordCancel.
        RecorderHolder.getRecorder().stopRecord();
    }

    /**
     * 发送数据
     */
    private void sendRecord() {
        AppLogUtil.i("VoiceRecordBar", "sendRecord");
        if (recordInfo == null) {
            return;
        }

        // Uploads the local file that the last take recorded.
        Bs2UploadManager.getInstance().uploadAudio("VoiceRecordBar", recordInfo.recordingUrl, new Uploader.UploadListener() {
            @Override
            public void onStart(Uploader uploader) {
                AppLogUtil.i("VoiceRecordBar", "record upload onStart");
                if (callback != null) {
                    callback.onSendStart();
                }
            }

            @Override
            public void onProcess(Uploader uploader, float percent, long totalSize, long sentSize) {
            }

            @Override
            public void onComplete(Uploader uploader, String s) {
                // With no listener or an empty result, the bar stays in play mode and nothing is
                // reported.
                if (callback == null || TextUtils.isEmpty(s)) {
                    return;
                }
                // Keeps the text after the last slash, so "a/b/voice.aac" gives "voice.aac". With
                // no slash, lastIndexOf gives -1 and the whole string is kept.
                String filename = s.substring(s.lastIndexOf("/") + 1);
                AppLogUtil.i("VoiceRecordBar", "record upload complete fileName:" + filename
                        );
                setUiState(false);
                // The duration comes from the same recordInfo that was uploaded, in milliseconds.
                callback.onSendFinish(filename, recordInfo.recordingDuration);
            }

            @Override
            public void onError(Uploader uploader, int i) {
                AppLogUtil.e("VoiceRecordBar", "record upload error:" + i);
                ToastUtils.showToast("录音上传失败");
                // The bar stays in play mode, so the user can tap send again.
                if (callback != null) {
                    callback.onSendFail();
                }
            }
        });
    }



    private void stopPlayback() {
        // Checked first so that stopping from onPause does nothing when idle.
        if (MediaPlayerManager.getInstance().isPlaying()) {
            MediaPlayerManager.getInstance().stop();
        }
    }

    @Override
    public void onPlayStart() {
        // Switches the icon and label to their pause state while the clip plays.
        playButton.setImageResource(R.drawable.ic_music_pause);
        ((TextView) findViewById(R.id.tv_play_word)).setText(R.string.button_word_pause);
    }

    @Override
    public void onCompletion() {
        playButton.setImageResource(R.drawable.ic_music_play);
        ((TextView) findViewById(R.id.tv_play_word)).setText(R.string.button_word_play);
        // A finished clip resets both the icon and the progress bar, ready to play again.
        progressBar.setProgress(0);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPlayStop() {
        // Same reset as on completion, for a stop from a tap, remove, detach or onPause.
        playButton.setImageResource(R.drawable.ic_music_play);
        ((TextView) findViewById(R.id.tv_play_word)).setText(R.string.button_word_play);
        progressBar.setProgress(0);
    }

    @Override
    public void onError(int what, int extra) {
        // Shows the player's error code, then resets the controls as on stop.
        ToastUtils.showToast("播放错误:" + what);
        playButton.setImageResource(R.drawable.ic_music_play);
        ((TextView) findViewById(R.id.tv_play_word)).setText(R.string.button_word_play);
        progressBar.setProgress(0);
    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onProgress(String file, boolean looping, int position, int duration,
                           int progress) {
        // progress is the playback position as a whole percent, on the bar's default maximum of
        // 100.
        progressBar.setProgress(progress);
    }

    @Override
    public void onInfo(int what, int extra) {

    }

    @Override
    public void onSeekComplete() {

    }


    /**
     * Implemented by the hosting activity so it can show progress and tell the page about
     * recording and upload results.
     */
    interface RecordListener {
        void onRecordStart();

        void onSendStart();

        void onSendFinish(String fileName, long duration);

        void onSendFail();
    }
}
