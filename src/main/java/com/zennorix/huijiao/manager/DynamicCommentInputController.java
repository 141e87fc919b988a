/*
 * Drives the bottom comment bar of a list screen: a text box with an emoji panel, a voice recorder
 * and send and praise buttons. Keyboard, emoji panel and voice panel are switched as exclusive
 * modes through updataUiByStatus. Height changes reported by ResizeLayout become messages for
 * ResizeHandler, which tracks whether the keyboard is up and picks the next mode. Voice comments
 * go from startRecording through a one-second timer to stopRecording, optional playback, mixing
 * and startUpload, whose completion hands text and voice to the hosting activity. The activity
 * must implement CommentSendListener, since sends cast it directly, and release stops the timer
 * and frees the recorder.
 */
package com.zennorix.huijiao.manager;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.CallCategory;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.DynamicVoice;
import com.zennorix.huijiao.dynamic.view.CountDownTextView;
import com.zennorix.huijiao.networkold.DisplayUtil;
import com.zennorix.huijiao.player.MediaPlayerManager;
import com.zennorix.huijiao.record.VoiceRecordManager;
import com.zennorix.huijiao.service.DynamicWithVoicePublishManager;
import com.zennorix.huijiao.support.widget.ResizeLayout;
import com.zennorix.huijiao.upload.Bs2UploadManager;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.DefaultPrefs;
import com.zennorix.huijiao.utils.NetworkUtil;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.GuardedRunnable;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.support.emojicon.EmojiEditor;
import com.zennorix.support.emojicon.emoji.Emojicon;
import com.zennorix.support.emojikeyboard.EmojiKeyboardFragment;
import com.zennorix.support.emojikeyboard.EmojiKeyboardGridFragment;
import com.zennorix.support.mlistview.MListView;
import com.zennorix.support.pullrefresh.ui.PullToRefreshMListView;
import com.yy.yycloud.bs2.upload.Uploader;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 评论控制器
 */
public class DynamicCommentInputController implements View.OnClickListener {

    /**
     * Used both as the log tag and as the tag passed to the upload manager in startUpload.
     */
    final static String TAG = "CommentAgent";

    BaseActivity activity;
    
	EditText inputEditText;
	ImageButton addImageButton;
	View faces_ll_edit_content,faces_tv_send;
	ImageButton callButton;
	ImageView voiceToggleButton;
    View facesContainer;
    ListView listView;

    EmojiKeyboardFragment emojiFragment;

    View loadingView;

    /**
     * Chooses which list the bar scrolls and listens to: LIST_MODE_LISTVIEW uses listView and
     * LIST_MODE_PULLLISTVIEW uses pullListView; any other value leaves both null and skips all
     * list handling.
     */
    int listMode = 0;
    private static final int LIST_MODE_LISTVIEW = 0;
    private static final int LIST_MODE_PULLLISTVIEW = 1;


    ImageView micImage;
    /**
     * True while the recorder runs; set only by showRecordingUi and cleared by stopRecording,
     * resetRecordUi and the timer's maximum-length stop.
     */
    boolean isRecording;
    CountDownTextView durationText;
    Timer recordTimer;
    /**
     * Length in seconds of the last accepted take, copied from recordElapsedSeconds when recording
     * stops; it feeds the duration label, the playback countdown and the millisecond duration sent
     * with the upload.
     */
    private int recordedSeconds;
    boolean isPlayingVoice;
    /**
     * Bounds read from DefaultPrefs in loadRecordConfig; stopping before minRecordSeconds ticks
     * discards the take, and reaching maxRecordSeconds ends recording automatically.
     */
    int minRecordSeconds;
    int maxRecordSeconds;
    /**
     * Ticks counted by RecordTimerTask since recording started; stopRecordTimer puts it back to 0.
     */
    int recordElapsedSeconds;
    TextView recordingTimeText;
    private Drawable[] micAnimFrames;
    /**
     * True when an accepted take is waiting to be sent; it makes the send button mix and upload
     * voice instead of sending text alone.
     */
    boolean voiceReady;
    AnimationDrawable waveAnimation;
    private MListView pullListView;
    private ResizeLayout resizeLayout;
    /**
     * Sent unchanged as the type of the voice built in startUpload.
     */
    private int voiceType = 9;// 当前录音的类型
    View voiceRootView, publishVoiceLayout;
    View recordingLayout;
    View recordRootView;
    ImageView recordButtonImage, redDotImage;
    TextView recordHintText;
    ImageView playWaveImage, publishCloseButton;
    /**
     * Filled by the uploader's onGetFileName callback and read when the upload completes.
     */
    String uploadedFileName;
    DynamicVoice pendingVoice;

    
    /**
     * Callbacks the hosting activity must implement; the controller casts the activity to this
     * type whenever it sends text, voice or a praise.
     */
    public interface CommentSendListener {
        void sendText(String content, DynamicVoice dynamicVoice);
        void sendPraise(View view);
    }

    /**
     * Finds the views inside parentLayout, wires listeners and sizes the emoji panel to the last
     * measured keyboard height so the panel takes the keyboard's place at the same height; the
     * pull-to-refresh mode also hides the praise button.
     */
    public DynamicCommentInputController(BaseActivity activity, View parentLayout, int resizeLayout_id, int listviewId, int listMode) {

        this.activity = activity;
        this.listMode = listMode;
        resizeLayout = (ResizeLayout) parentLayout.findViewById(resizeLayout_id);

        if (listMode == LIST_MODE_LISTVIEW) {
            listView = (ListView) parentLayout.findViewById(listviewId);
        } else if (listMode == LIST_MODE_PULLLISTVIEW) {
            PullToRefreshMListView mPullListView = (PullToRefreshMListView) parentLayout.findViewById(listviewId);
            pullListView = mPullListView.getRefreshableView();
            parentLayout.findViewById(R.id.faces_btn_call).setVisibility(View.GONE);
        }

        bindViews(parentLayout);
        bindListeners();
        // A stored height of 0 means none was measured yet; the panel then keeps its layout height
        // and the dimension resource only becomes the remembered value.
        softInputHeight = UserConfig2.getSoptInputHight();
        if (softInputHeight != 0) {
            facesContainer.getLayoutParams().height = softInputHeight;
        } else {
            softInputHeight = activity.getResources().getDimensionPixelSize(R.dimen.face_botton_hight);
        }
        loadingView = parentLayout.findViewById(R.id.fl_dynamic_loading);

        loadRecordConfig();
    }

    /**
     * Reads the recording limits and preloads the ten microphone level frames that startMicWave
     * indexes, so valid indexes are 0 to 9.
     */
    private void loadRecordConfig() {
        minRecordSeconds = DefaultPrefs.getInstance().getInt("DYNAMIC_VOICE_RECORD_TIME_MIN");
        maxRecordSeconds = DefaultPrefs.getInstance().getInt("DYNAMIC_VOICE_RECORD_TIME_MAX");

        micAnimFrames = new Drawable[]{
            activity.getResources().getDrawable(R.drawable.record_animate_01),
            activity.getResources().getDrawable(R.drawable.record_animate_02),
            activity.getResources().getDrawable(R.drawable.record_animate_03),
            activity.getResources().getDrawable(R.drawable.record_animate_04),
            activity.getResources().getDrawable(R.drawable.record_animate_05),
            activity.getResources().getDrawable(R.drawable.record_animate_06),
            activity.getResources().getDrawable(R.drawable.record_animate_07),
            activity.getResources().getDrawable(R.drawable.record_animate_08),
            activity.getResources().getDrawable(R.drawable.record_animate_09),
            activity.getResources().getDrawable(R.drawable.record_animate_10)
        };

    }

    private void bindListeners() {
        faces_tv_send.setOnClickListener(this);
        addImageButton.setOnClickListener(this);
        callButton.setOnClickListener(this);

        //底部布局改变的监听
        ResizeLayout.OnResizeListener listener = new ResizeLayout.OnResizeListener() {

            // Treats the change in the root layout's height as the keyboard height. Example: a
            // 1920 px screen gives a cap of 1344 px; a drop from 1800 to 1100 changes by 700,
            // under the cap, so if it also clears the getPx(80) floor it is stored and applied to
            // the emoji panel.
            public void OnResize(int w, int h, int oldw, int oldh) {
                int change = Math.abs(h - oldh);
                //变化超过屏幕高度0.7或小于80视为无效数据
                if(change > DisplayUtil.getDisHight() * 0.7){
                    return;
                }
                if (change < DisplayUtil.getPx(80.0F)) {
                    return;
                }
                // Only a new height is written back, so repeated keyboard toggles do not rewrite
                // the preference or relayout the panel.
                if (change != softInputHeight) {
                    softInputHeight = change;
                    UserConfig2.setSoptInputHight(change);
                    facesContainer.getLayoutParams().height = change;

                }
                // 布局变矮表示输入法弹出
                boolean show = (h < oldh);
                // The mode change goes through resizeHandler rather than being applied here, so it
                // runs as a separate message after the resize callback returns.
                Message message = Message.obtain();
                message.what = 0;
                message.arg1 = show ? 1 : 0;
                message.arg2 = h;
                resizeHandler.sendMessage(message);

            }
        };
        resizeLayout.setOnResizeListener(listener);

        //编辑框touch监听
        inputEditText.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                updataUiByStatus(STATUS_INPUT);
                inputEditText.requestFocus();
                return false;
            }
        });

        //列表touch监听
        if (listMode == LIST_MODE_LISTVIEW) {
            // Touching the list closes the keyboard and every panel; returning false leaves the
            // touch to the list so scrolling still works.
            listView.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        updataUiByStatus(STATUS_RESET);
                        invisSoftinput();
                    }
                    return false;
                }
            });
        } else if (listMode == LIST_MODE_PULLLISTVIEW) {
            // Same reset-on-touch behaviour for the pull-to-refresh list.
            pullListView.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        updataUiByStatus(STATUS_RESET);
                        invisSoftinput();
                    }
                    return false;
                }
            });
        }

        inputEditText.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        inputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
    }

    /**
     * Looks up every view the controller drives; the voice and publish views get their click
     * listeners here rather than in bindListeners, and the play-wave background must be an
     * AnimationDrawable or the cast throws.
     */
    private void bindViews(View parentLayout) {
        facesContainer = parentLayout.findViewById(R.id.faces_container_layout);
        inputEditText = (EditText) parentLayout.findViewById(R.id.faces_et_content);
        addImageButton = (ImageButton) parentLayout.findViewById(R.id.faces_btn_addImage);
        faces_ll_edit_content = parentLayout.findViewById(R.id.faces_ll_edit_content);
        faces_tv_send = parentLayout.findViewById(R.id.faces_tv_send);

        callButton = (ImageButton) parentLayout.findViewById(R.id.faces_btn_call);
        voiceToggleButton = (ImageView) parentLayout.findViewById(R.id.iv_dynamic_voice);
        voiceToggleButton.setOnClickListener(this);
        voiceRootView = parentLayout.findViewById(R.id.dynamic_voice_root);
        recordingTimeText = (TextView) parentLayout.findViewById(R.id.tv_dynamic_recording_time);
        micImage = (ImageView) parentLayout.findViewById(R.id.iv_dynamic_mic);

        recordRootView = parentLayout.findViewById(R.id.dynamic_voice_record_root);
        recordingLayout = parentLayout.findViewById(R.id.ll_dynamic_comment_recording);
        publishVoiceLayout = parentLayout.findViewById(R.id.ll_dynamic_publish_voice);
        publishVoiceLayout.setOnClickListener(this);
        recordHintText = (TextView) parentLayout.findViewById(R.id.tv_dynamic_voice_record_hint);
        recordButtonImage = (ImageView) parentLayout.findViewById(R.id.iv_dynamic_voice_record);
        recordButtonImage.setOnClickListener(this);
        durationText = (CountDownTextView) parentLayout.findViewById(R.id.tv_dynamic_voice_duration);
        playWaveImage = (ImageView) parentLayout.findViewById(R.id.iv_dynamic_voice_play_wave);
        waveAnimation = (AnimationDrawable) playWaveImage.getBackground();

        publishCloseButton = (ImageView) parentLayout.findViewById(R.id.iv_dynamic_publish_voice_close);
        publishCloseButton.setOnClickListener(this);
        redDotImage = (ImageView) parentLayout.findViewById(R.id.right_red_dot);
    }

    /**
     * Dispatches every click the controller registered, keyed on the view id.
     */
    public void onClick(View v) {
    	if(v.getId()==R.id.faces_btn_addImage){
    		// Emoji button with the panel closed: if the keyboard is up, hide it first and let
    		// ResizeHandler open the panel once the layout reports the keyboard gone, so the two
    		// never share the screen; otherwise open the panel now. With the panel open, the same
    		// button switches back to the keyboard.
    		if(facesContainer.getVisibility()==View.GONE){
                if (softInputVisible) {
                    invisSoftinput();
                    reopenEmojiOnHide = true;
                }else{
                    updataUiByStatus(2);
                }
    		}else{
                updataUiByStatus(STATUS_INPUT);
                visSoftinpu();
    		}
    	}else if(v.getId()==R.id.faces_tv_send){
            String content_str = inputEditText.getText().toString().trim();
            AppLogUtil.i(TAG, "faces_et_content text:" + content_str);

            // Checks run in order: over 500 characters after trimming, then empty, then no
            // network; each shows a toast and keeps the text, except the empty case, which clears
            // leftover whitespace. Example: "  hi  " trims to "hi", length 2, and passes.
            if(content_str.length()>500){
                Toast.makeText(activity, "单次评论字数不能超过500", Toast.LENGTH_SHORT).show();
                return;
            }

            if(content_str.length()==0){
                Toast.makeText(activity, "请输入评论内容", Toast.LENGTH_SHORT).show();
                inputEditText.setText("");
                return;
            }
            if (!NetworkUtil.isNetworkOn()) {
                Toast.makeText(activity, "网络不可用", Toast.LENGTH_SHORT).show();
                return;
            }
            // With a take ready, sending starts mixing and shows the loading view; the text is
            // read again in startUpload's completion, so the box is not cleared here.
            if (voiceReady) {
                VoiceRecordManager.getInstance().stopPlayRecorder();
                startMixing();
            } else {
                ((CommentSendListener) activity).sendText(content_str, null);
                inputEditText.setText("");
            }
    	}else if(v.getId()==R.id.faces_btn_call){
            ((CommentSendListener) activity).sendPraise(v);
    	} else if (v.getId() == R.id.iv_dynamic_voice) {
            // The voice button flips its own selected state; when turning on, the keyboard and
            // emoji panel close now and the voice panel appears after 200 ms.
            voiceToggleButton.setSelected(!voiceToggleButton.isSelected());
            addImageButton.setSelected(false);

            if (voiceToggleButton.isSelected()) {
                showVoiceRootDelayed(200);
                hideKeyboard();
                hideEmojiFragment();
            } else {
                hideVoiceRoot();
            }

        } else if (v.getId() == R.id.iv_dynamic_voice_record) {

            // Recording is refused while CallCategory reports audio in use, and any media playback
            // is stopped so it does not overlap the recording.
            if (CallCategory.isAudioUsing()){
                return;
            }

            if (MediaPlayerManager.getInstance().isPlaying()) {
                MediaPlayerManager.getInstance().stop();
            }

            // startRecording sets isRecording only when it gets past its cache-directory check, so
            // the second test keeps the recording UI off after a failed start.
            if (!isRecording) {
                startRecording();
                if (isRecording) {
                    showRecordingUi();
                }
            } else {
                stopRecording();
            }
            
        } else if (v.getId() == R.id.iv_dynamic_publish_voice_close) {
            // Closing the publish bar discards the take: playback and recorder stop, the wave
            // returns to its first frame if it was playing, and the record button goes back to its
            // start state.
            cancelRecording();
            if (isPlayingVoice) {
                waveAnimation.selectDrawable(0);
                waveAnimation.stop();
            }
            isPlayingVoice = false;
            publishVoiceLayout.setVisibility(View.GONE);
            voiceReady = false;
            redDotImage.setVisibility(View.GONE);
            resetRecordUi();
        } else if (v.getId() == R.id.ll_dynamic_publish_voice) {
            toggleVoicePlayback();
        }

    }

    /**
     * Shows the loading view that startUpload's error and completion callbacks hide again, then
     * stops playback before asking VoiceRecordManager to mix.
     */
    private void startMixing() {
        loadingView.setVisibility(View.VISIBLE);
        VoiceRecordManager.getInstance().stopPlayRecorder();
        VoiceRecordManager.getInstance().mixRecord();
    }
    
    /**
     * Stops the record timer and frees the recorder and the player and mixer; meant for when the
     * host screen goes away.
     */
    public void release(){
    	stopRecordTimer();
    	VoiceRecordManager.getInstance().releaseRecord();
    	VoiceRecordManager.getInstance().releasePlayAndMix();
    }

    /**
     * Resets playback the same way as the stop branch of toggleVoicePlayback: wave back to frame
     * 0, player stopped, label back to the full length.
     */
    public void playBackEnd() {
        if (waveAnimation.isRunning()) {
            waveAnimation.selectDrawable(0);
            waveAnimation.stop();
        }
        VoiceRecordManager.getInstance().stopPlayRecorder();
        isPlayingVoice = false;
        durationText.setText(recordedSeconds + "s");
        durationText.stopTiming();
    }




    /**
     * STATUS_HIDE and STATUS_RESET share the value 0, so both names select the same branch of
     * updataUiByStatus; the emoji-panel mode uses the bare value 2.
     */
    private final int STATUS_HIDE = 0x00;
    private final int STATUS_RESET = 0x00;
    private final int STATUS_INPUT = 0x01;

    /**
     * Set when the emoji button had to close the keyboard first; ResizeHandler consumes it on the
     * next hide message to open the emoji panel.
     */
    private boolean reopenEmojiOnHide = false;
    /**
     * Updated only from ResizeHandler messages, so it changes only after the layout resize for the
     * keyboard arrives.
     */
    public boolean softInputVisible = false;//输入法显示状态符
    /**
     * Last measured keyboard height in pixels, used as the emoji panel height.
     */
    private int softInputHeight = 0;
    /**
     * Created with the field, so its messages are handled on the looper of the thread that builds
     * the controller.
     */
    private ResizeHandler resizeHandler = new ResizeHandler();

    class ResizeHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // arg1 of 0 means the layout grew (keyboard hidden) and 1 means it shrank (keyboard
            // shown); arg2 carries the new height and is not read here.
            if (msg.what == 0) {
                if (msg.arg1 == 0) {
                    softInputVisible = false;
                    if (reopenEmojiOnHide) {
                        updataUiByStatus(2);
                        reopenEmojiOnHide = false;
                    } else {
                        updataUiByStatus(STATUS_RESET);
                    }
                } else {
                    updataUiByStatus(STATUS_INPUT);
                    softInputVisible = true;
                }
            }
        }
    }

    /**
     * 输入法关闭
     */
    public void invisSoftinput() {
        // toggleSoftInput would open a hidden keyboard, so it is called only while
        // softInputVisible says the keyboard is up.
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (softInputVisible) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * List position to reveal when the keyboard or emoji panel opens: -1 means no scroll, 0 or
     * more is an item index, and any other negative value means the last item in plain list mode.
     */
    private int pendingListSelection = -1;

    /**
     * 输入法开启
     */
    public void visSoftinpu() {
        visSoftinpuWithListSelection(-1);
    }

    /**
     * 输入法开启
     */
    public void visSoftinpuWithListSelection(int position) {
        // Stores the position before updataUiByStatus reads it, then focuses the text box and asks
        // for the keyboard only if it is not already up.
        pendingListSelection = position;
        final InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        updataUiByStatus(STATUS_INPUT);
        inputEditText.requestFocus();
        if (!softInputVisible && imm != null) {
            imm.showSoftInput(inputEditText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Drops a ready take and returns the voice panel to its record state; does nothing when no
     * take is ready.
     */
    public void clearVoice() {
        if (voiceReady) {
            VoiceRecordManager.getInstance().stopRecord();
            redDotImage.setVisibility(View.GONE);
            publishVoiceLayout.setVisibility(View.GONE);
            recordingLayout.setVisibility(View.VISIBLE);
            resetRecordUi();
            voiceReady = false;
        }
    }


    /**
     * Applies one bar mode: STATUS_INPUT (keyboard), STATUS_HIDE or STATUS_RESET (everything
     * closed) or 2 (emoji panel); other values are ignored.
     */
    public void updataUiByStatus(int status) {
        switch (status) {
            case STATUS_INPUT:
                if (listMode == LIST_MODE_LISTVIEW) {
                    // Example: pendingListSelection 5 selects item 5, and -2 with 10 items selects
                    // item 9; the pull list always goes to its last item.
                    if (pendingListSelection != -1) {
                        listView.setSelection(
                                pendingListSelection >= 0 ? pendingListSelection : listView.getCount() - 1);
                    }
                } else if (listMode == LIST_MODE_PULLLISTVIEW) {
                    if (pendingListSelection != -1) {
                        pullListView.setSelection(pullListView.getCount() - 1);
                    }
                }

                facesContainer.setVisibility(View.GONE);
                hideEmojiFragment();
                addImageButton.setSelected(false);
                hideVoiceRoot();
                voiceToggleButton.setSelected(false);
                inputEditText.requestFocus();
                break;

            case STATUS_HIDE:
                // Closing the bar forgets the pending scroll, so later mode changes made without a
                // new position leave the list where it is.
                pendingListSelection = -1;

                facesContainer.setVisibility(View.GONE);
                hideEmojiFragment();
                addImageButton.setSelected(false);
                hideVoiceRoot();
                voiceToggleButton.setSelected(false);
                break;

            case 2:
                // 显示表情面板
                if (listMode == LIST_MODE_LISTVIEW) {
                    if (pendingListSelection != -1) {
                        listView.setSelection(
                                pendingListSelection >= 0 ? pendingListSelection : listView.getCount() - 1);
                    }
                } else if (listMode == LIST_MODE_PULLLISTVIEW) {
                    if (pendingListSelection != -1) {
                        pullListView.setSelection(pullListView.getCount() - 1);
                    }
                }

                facesContainer.setVisibility(View.VISIBLE);
                showEmojiFragment();
                addImageButton.setSelected(true);
                hideVoiceRoot();
                voiceToggleButton.setSelected(false);
                break;

            default:
                break;
        }
    }

    /**
     * Returns true when it used the back press to close the emoji panel; false means the panel was
     * not open and the press is left to the host.
     */
    public boolean onBackPressed() {
        if (facesContainer.getVisibility() == View.VISIBLE) {
            updataUiByStatus(STATUS_RESET);
            return true;
        }
        return false;
    }


    /**
     * Creates the emoji keyboard fragment on first use and adds it to the panel container; later
     * calls only show it. Transaction errors are logged and not rethrown.
     */
    public void showEmojiFragment() {
        try {
            if (activity instanceof FragmentActivity) {
                FragmentTransaction ft = activity.getSupportFragmentManager()
                        .beginTransaction();
                if (emojiFragment == null) {
                    emojiFragment = EmojiKeyboardFragment.newInstance(new EmojiInputListener());
                    ft.add(R.id.faces_container_layout,
                            emojiFragment);
                }
                facesContainer.setVisibility(View.VISIBLE);
                ft.show(emojiFragment);
                ft.commit();
            }
        } catch (Throwable e) {
            AppLogUtil.e(TAG, "", e);
        }
    }

    public void hideEmojiFragment() {
        hideFragment(emojiFragment);
        facesContainer.setVisibility(View.GONE);
    }

    /**
     * Skips fragments that are null, not attached or already hidden, so no empty hide transaction
     * is committed.
     */
    private void hideFragment(Fragment fragment) {
        if (fragment == null || !fragment.isAdded() || fragment.isHidden()) {
            return;
        }
        try {
            if (activity instanceof FragmentActivity) {
                FragmentTransaction ft = activity.getSupportFragmentManager()
                        .beginTransaction();
                ft.hide(fragment);
                ft.commit();
            }
        } catch (Throwable e) {
            AppLogUtil.e(TAG, "", e);
        }
    }

    public EditText getFaces_et_content() {
        return inputEditText;
    }

    /**
     * Routes emoji grid taps and delete presses into the text box through EmojiEditor.
     */
    private class EmojiInputListener implements EmojiKeyboardGridFragment.EmojiGridListener {
        @Override
        public void onDelete() {
            EmojiEditor.backspace(inputEditText);
        }
        @Override
        public void onClickEmoji(Emojicon emoji) {
            EmojiEditor.input(inputEditText, emoji);
        }
    }

    /**
     * Runs on the Timer's background thread, so each tick is posted to the UI thread before
     * touching fields and views. When the count reaches maxRecordSeconds the take is accepted at
     * exactly the maximum: with a maximum of 60, the 60th tick shows 60s/60s, stops the recorder
     * and opens the publish bar.
     */
    class RecordTimerTask extends TimerTask {
        @Override
        public void run() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recordElapsedSeconds++;
                    recordingTimeText.setText(String.format("%ds/%ds", recordElapsedSeconds, maxRecordSeconds));
                    if (recordElapsedSeconds >= maxRecordSeconds) {
                        AppLogUtil.d(TAG, "Maximum Duration Reached");
                        Toast.makeText(activity, "超过录制时间上限哦！", Toast.LENGTH_SHORT).show();
                        recordedSeconds = maxRecordSeconds;
                        recordRootView.setVisibility(View.GONE);
                        recordingLayout.setVisibility(View.GONE);
                        publishVoiceLayout.setVisibility(View.VISIBLE);
                        voiceReady = true;
                        redDotImage.setVisibility(View.VISIBLE);
                        durationText.setText(recordedSeconds + "s");
                        isRecording = false;
                        VoiceRecordManager.getInstance().stopRecord();
                        stopRecordTimer();
                    }
                }
            });
        }
    }

    /**
     * Posts the voice panel to appear after the delay; canRun reports whether the activity is
     * still in the foreground, and realRun only makes the panel visible.
     */
    private void showVoiceRootDelayed(long delayMillis) {

        TaskExecutor.postToMainThread(new GuardedRunnable() {
            @Override
            protected boolean canRun() {
                boolean foreground = activity != null && activity.isForeground();
                AppLogUtil.i(TAG, "canRun(), foreground = " + foreground);
                return foreground;
            }

            @Override
            protected void realRun() {
                AppLogUtil.i(TAG, "realRun()");
                voiceRootView.setVisibility(View.VISIBLE);
            }

        }, delayMillis);
    }

    private void hideVoiceRoot() {
        voiceRootView.setVisibility(View.GONE);
        voiceToggleButton.setSelected(false);
    }

    private void hideKeyboard() {
        ContextUtil.hideSoftKeyboard(inputEditText);
    }

    /**
     * Each recording gets a new Timer whose first tick comes one second after start; until then
     * the label shows 0s of the maximum.
     */
    private void startRecordTimer() {
        recordTimer = new Timer();
        recordTimer.schedule(new RecordTimerTask(), 1000, 1000);
        recordingTimeText.setText(String.format("%ds/%ds", 0, maxRecordSeconds));
    }

    /**
     * Cancels the timer if one exists and zeroes the tick count, so callers that need the recorded
     * length must read recordElapsedSeconds before this.
     */
    private void stopRecordTimer() {
        if (recordTimer != null) {
            recordTimer.cancel();
        }
        recordElapsedSeconds = 0;
    }

    /**
     * Fails with a toast when the application has no external cache directory, leaving isRecording
     * false; otherwise starts the recorder, the timer and the recording UI.
     */
    private void startRecording() {
        if (BLHJApplication.instance.getExternalCacheDir() == null) {
            ToastUtils.showToast("录音失败，保存文件失败");
            return;
        }
        VoiceRecordManager.getInstance().startRecord(false);
        startRecordTimer();
        recordRootView.setVisibility(View.VISIBLE);
        showRecordingUi();
    }

    private void stopRecording() {
        // A take shorter than minRecordSeconds is discarded: with a minimum of 3, stopping after 2
        // ticks shows the toast and resets the button, while 3 ticks or more is kept as
        // recordedSeconds.
        if (recordElapsedSeconds < minRecordSeconds) {
            Toast.makeText(activity, "录制时间低于" + minRecordSeconds + "s", Toast.LENGTH_SHORT).show();
            recordButtonImage.setImageResource(R.drawable.icon_dynamic_record_normal);
            recordHintText.setText(R.string.dynamic_voice_record_start);
            isRecording = false;
            voiceReady = false;
            redDotImage.setVisibility(View.GONE);
        }else{
            recordedSeconds = recordElapsedSeconds;
            recordingLayout.setVisibility(View.GONE);
            publishVoiceLayout.setVisibility(View.VISIBLE);
            isRecording = false;
            voiceReady = true;
            redDotImage.setVisibility(View.VISIBLE);
            durationText.setText(recordedSeconds + "s");
        }
        // Both branches stop the recorder and timer; the timer stops after recordedSeconds was
        // copied, since stopRecordTimer zeroes the count.
        VoiceRecordManager.getInstance().stopRecord();
        stopRecordTimer();
        recordRootView.setVisibility(View.GONE);
    }

    /**
     * Stops playback and recording and shows the record controls again; it leaves voiceReady and
     * isRecording as they are, so callers reset those themselves.
     */
    public void cancelRecording() {
        VoiceRecordManager.getInstance().stopPlayRecorder();
        VoiceRecordManager.getInstance().stopRecord();
        recordingLayout.setVisibility(View.VISIBLE);
        publishVoiceLayout.setVisibility(View.GONE);
    }

    private void resetRecordUi() {
        recordButtonImage.setImageResource(R.drawable.icon_dynamic_record_normal);
        recordHintText.setText(R.string.dynamic_voice_record_start);
        isRecording = false;
    }

    private void showRecordingUi() {
        recordButtonImage.setImageResource(R.drawable.icon_dynamic_record_recording);
        recordHintText.setText(R.string.dynamic_voice_record_stop);
        isRecording = true;
    }

	/**
	 * Starts or stops playback of the take, keeping the wave animation and the countdown label in
	 * step with the player; stopping restores the label to the full length.
	 */
	private void toggleVoicePlayback() {
		if (isPlayingVoice) {
			if (waveAnimation.isRunning()) {

				waveAnimation.selectDrawable(0);
				waveAnimation.stop();
			}
			VoiceRecordManager.getInstance().stopPlayRecorder();
			isPlayingVoice = false;
			durationText.setText(recordedSeconds + "s");
			durationText.stopTiming();
		} else {
			if (!waveAnimation.isRunning()) {
				waveAnimation.start();
			}
			VoiceRecordManager.getInstance().playRecorder();

			isPlayingVoice = true;
			durationText.setTime(recordedSeconds);
			durationText.startTiming();
		}
	}

	/**
	 * 开始上传文件
	 * 
	 */
	public void startUpload() {
	    // Uploads the mixed file whose path VoiceRecordManager reports; the error and completion
	    // callbacks hide the loading view.
	    Bs2UploadManager.getInstance().uploadAudio(TAG, VoiceRecordManager.getInstance().getMixSavePath(), new DynamicWithVoicePublishManager.IUploaderEventListener() {
            @Override
            public void onStart(Uploader uploader) {
            }

            @Override
            public void onProcess(Uploader uploader, float progress, long uploadFileSize, long fileSize) {
            }

            @Override
            public void onGetFileName(String name) {
                uploadedFileName = name;
            }

            @Override
            public void onError(Uploader uploader, int errorCode) {
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onComplete(Uploader uploader, String fileETag) {
                // Builds the voice from the name stored by onGetFileName, the length in
                // milliseconds (12 s becomes 12000) and voiceType, then sends it with the
                // untrimmed text box contents and clears the box.
                pendingVoice = new DynamicVoice();
                pendingVoice.setFileName(uploadedFileName);
                pendingVoice.setDuration(recordedSeconds * 1000);
                pendingVoice.setType(voiceType);
                ((CommentSendListener) activity).sendText(inputEditText.getText().toString(), pendingVoice);
                inputEditText.setText("");
                loadingView.setVisibility(View.GONE);
            }
        });
	}

	/**
	 * Shows one of the ten preloaded microphone frames; index must be 0 to 9.
	 */
	public void startMicWave(int index) {
		micImage.setImageDrawable(micAnimFrames[index]);

	}

}
