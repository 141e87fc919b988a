/*
 * Screen for writing and publishing a post made of text plus either photos or one recorded voice
 * clip. The title-bar action sends the photo paths when any photos exist, otherwise the pending
 * voice file, to a publish manager. Those callbacks post messages to PublishHandler, which
 * dismisses the progress dialog and finishes with RESULT_OK. Toolbar buttons (tag, emoji, album,
 * voice) flip their own selected state, clear the others and call applyFunction, which opens one
 * bottom panel and closes the rest. inputType records whether the keyboard, the emoji panel or
 * neither is up, and a keyboard layout listener, a 500 ms keyboardReady delay and 200 ms delayed
 * panel shows keep it in step. Text is capped at 300 characters, and a chosen tag is kept as a
 * highlighted prefix whose trailing text is mirrored in contentAfterTag.
 */
package com.zennorix.huijiao.dynamic.publish;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.dynamic.DynamicRecordModule;
import com.zennorix.huijiao.dynamic.DynamicActionCallback;
import com.zennorix.huijiao.dynamic.DynamicTagModule;
import com.zennorix.huijiao.dynamic.PlayMusicModule;
import com.zennorix.huijiao.dynamic.adapter.PhotoGalleryAdapter;
import com.zennorix.huijiao.dynamic.adapter.PublishAdapter;
import com.zennorix.huijiao.dynamic.bean.Photo;
import com.zennorix.huijiao.dynamic.view.CountDownTextView;
import com.zennorix.huijiao.networkold.DisplayUtil;
import com.zennorix.huijiao.record.VoiceRecordManager;
import com.zennorix.huijiao.service.DynamicWithImagesPublishManager;
import com.zennorix.huijiao.service.DynamicWithVoicePublishManager;
import com.zennorix.huijiao.support.NoFastClickListener;
import com.zennorix.huijiao.support.decoration.GridDecoration;
import com.zennorix.huijiao.support.widget.BackListenedEditText;
import com.zennorix.huijiao.support.widget.ToastDialog;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.DefaultPrefs;
import com.zennorix.huijiao.utils.DelayedTask;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.SoftKeyboardWatcher;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.support.emojicon.EmojiEditor;
import com.zennorix.support.emojicon.emoji.Emojicon;
import com.zennorix.support.emojikeyboard.EmojiKeyboardFragment;
import com.zennorix.support.emojikeyboard.EmojiKeyboardGridFragment;

import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Besides handling its own clicks, the activity serves as the photo adapter's callback, the
 * preview gallery's data source and the callback that the tag, record and playback modules call
 * back into (selectTag, closeTag, publishVoice, cancelPublishVoice, playCompleted).
 */
public class PublishActivity extends BaseActivity implements View.OnClickListener, PublishAdapter.PublishCallback, PhotoGalleryAdapter.GalleryDataProvider, DynamicActionCallback {

    private static final String TAG = "PublishActivity";
    /**
     * Request code whose result carries a chosen tag under the "tag" extra, which onActivityResult
     * passes on to selectTag.
     */
    private static final int REQUEST_CODE_TOPIC_REPLY = 0;
    /**
     * Static, so it is shared by every instance of this activity; showFragment uses it to add a
     * fragment to its container only the first time it is shown.
     */
    private static final Set<Fragment> sAttachedFragments = new HashSet<>();
    /**
     * Which input surface is up: NONE, EMOJI or KEYBOARD. It is read by toggleEmojiPanel,
     * onClickEditText and the keyboard layout listener to decide the next transition.
     */
    protected INPUT_TYPE inputType = INPUT_TYPE.NONE;
    private RecyclerView publishRecycler;
    private BackListenedEditText contentEdit;
    private TextWatcher textWatcher;
    // 图片选择
    private PublishAdapter photoAdapter;
    /**
     * The activity's own photo list; getPublishPhotoes and getGalleryData both return this same
     * object, so the grid adapter and the preview see removals at once.
     */
    private ArrayList<Photo> photos;
    private TextView tagText;
    private ImageView emojiButton;
    private ImageView albumButton;
    private ImageView voiceButton;
    private EmojiKeyboardFragment emojiFragment;
    private View emojiRoot;
    private View voiceRoot;
    private boolean emojiHeightApplied;
    // listen keyboard
    private SoftKeyboardWatcher layoutListener;
    private Handler handler;
    private String sourceTag;
    private ProgressDialog progressDialog;
    private String topicTitle;
    private AnimationDrawable waveAnimation;
    // 选中的话题
    private String selectedTag = "";
    private ImageView voiceCloseButton;
    private ImageView voiceWaveImage;
    private CountDownTextView voiceDurationText;
    private View publishVoiceLayout;
    private DynamicTagModule tagManager;
    private DynamicRecordModule recordModule;
    private PlayMusicModule voiceRecordPanel;
    // data
    private boolean previewing;
    /**
     * Set when a stored keyboard height greater than 0 was found, letting the emoji panel match
     * the keyboard's height.
     */
    private boolean softInputKnown;
    /**
     * True while a recorded clip is waiting to be published; it keeps the album button disabled
     * and decides whether the clip row is shown.
     */
    private boolean voiceReady;
    private boolean voicePlaying;
    private int softInputHeight;
    /**
     * Text after the tag prefix, or the whole text when no tag is chosen; used to rebuild the text
     * when a tag is added, replaced or removed.
     */
    private String contentAfterTag = "";
    /**
     * Side length in pixels of one square grid cell, from calcPhotoSize.
     */
    private int photoSize;
    /**
     * Cell count (photos plus the add cell) the grid height was last computed for, so
     * updatePhotoRowHeight can skip unchanged counts.
     */
    private int displayedPhotoCount;
    /**
     * Becomes true 500 ms after showKeyboard and false on hideKeyboard. The layout listener only
     * treats the keyboard hiding as "close everything" once this is true, so the layout passes
     * made while the keyboard is still opening are ignored.
     */
    private boolean keyboardReady = false;
    private final Runnable keyboardReadyTask = new Runnable() {
        @Override
        public void run() {
            keyboardReady = true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_publish);
        topicTitle = getIntent().getStringExtra("KEY_TOPIC_TITLE");
        photos = new ArrayList<>();
        // Created here on the main thread, so publish callbacks that send messages to it are
        // handled on the main thread.
        handler = new PublishHandler(PublishActivity.this);

        // initViews must run first: it finds the views that the modules and later calls use, and
        // it installs the text watcher before any topic title is put into the edit.
        initViews();
        initModules();
        readSourceTag();
    }

    private void initModules() {
        View contentView = findViewById(R.id.dynamic_base_layout);
        tagManager = new DynamicTagModule(contentView, this, this);
        recordModule = new DynamicRecordModule(contentView, this, this);
        voiceRecordPanel = new PlayMusicModule(contentView, this, this);
    }

    private void readSourceTag() {
        if (getIntent() != null) {
            // Entry code used only for statistics; when it is empty no publish event is reported.
            sourceTag = getIntent().getStringExtra(StatisticsReporter.dynamicPostEntryCode);
        }
    }

    private void initViews() {
        setTitle("发动态");
        setTitleFunction(R.drawable.icon_mood_publish, new NoFastClickListener() {
            @Override
            public void onNotFastClick(View v) {
                AppLogUtil.i(TAG, "publish dynamic");

                // Photos take priority: with any photo present the image path is used even if a
                // voice clip is pending; a voice post needs voiceReady; with neither only a toast
                // is shown.
                if (photos.size() > 0) {
                    ArrayList<String> paths = new ArrayList<String>();
                    for (Photo photo : photos) {
                        paths.add(photo.getPath());
                    }
                    String text = contentEdit.getText().toString();
                    // Only image posts get a default caption when the text is empty; voice posts
                    // send the text as typed, empty or not.
                    if (StringUtils.isEmpty(text)) {
                        text = "分享图片";
                    }

                    // The progress dialog is shown only on the image path; finishWithResult
                    // dismisses it.
                    showProgress();

                    DynamicWithImagesPublishManager.getInstance().saveAndPublishDynamicWithImages(paths, text, new DynamicWithImagesPublishManager.SaveAndPublishCallback() {
                        @Override
                        public void onSaveSuccess() {
                            if (handler != null) {
                                // Message 1 makes PublishHandler call finishWithResult.
                                handler.sendEmptyMessage(1);

                                if (StringUtils.isNotEmpty(sourceTag)) {
                                    // Report fields: entry code, post kind ("1" for images) and
                                    // "1" when a topic title came in with the intent, "2"
                                    // otherwise.
                                    String content = "1";
                                    if (StringUtils.isEmpty(topicTitle)) {
                                        content = "2";
                                    }

                                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10060002,
                                            new String[]{sourceTag, "1", content});
                                }
                            }
                        }

                        @Override
                        public void onSaveFail(int code) {
                            // Only failure code 1 sends message 2, which shows a damaged-file
                            // toast and then finishes through the fall-through in PublishHandler;
                            // other codes send nothing.
                            if (handler != null && code == 1) {
                                handler.sendEmptyMessage(2);
                            }
                        }
                    });

                } else if (voiceReady) {
                    final String text = contentEdit.getText().toString();
                    // Playback of the clip is stopped, and the wave animation is reset to its
                    // first frame, before the file is handed to the publisher.
                    if (voicePlaying) {
                        waveAnimation.selectDrawable(0);
                        waveAnimation.stop();

                        VoiceRecordManager.getInstance().stopPlayRecorder();
                        voicePlaying = false;
                        voiceDurationText.stopTiming();
                    }
                    DynamicWithVoicePublishManager.getInstance().saveAndPublishDynamicWithVoice(
                            text, VoiceRecordManager.getInstance().getMixSavePath(), recordModule.getRecordFileDuration(),
                            new DynamicWithVoicePublishManager.SaveAndPublishCallback() {
                                @Override
                                public void onSaveSuccess() {
                                    if (handler != null) {
                                        handler.sendEmptyMessage(1);

                                        if (StringUtils.isNotEmpty(sourceTag)) {
                                            // Second report field is "2" when the stored
                                            // preference says the clip was recorded with
                                            // accompaniment, "3" otherwise.
                                            boolean withAccompany = DefaultPrefs.getInstance().getBoolean("DYNAMIC_VOICE_WITH_ACCOMPANY");
                                            String content = "1";
                                            if (StringUtils.isEmpty(topicTitle)) {
                                                content = "2";
                                            }

                                            StatisticsReporter.reportTimesEvent(StatisticsReporter.code10060002,
                                                    new String[]{sourceTag, withAccompany?"2":"3", content});
                                        }
                                    }
                                }

                                @Override
                                public void onSaveFail(int code) {
                                    // A voice publish failure only shows a toast; the screen stays
                                    // open so the user can try again.
                                    ToastUtils.showToast("当前网络不可用，请检查你的网络设置");
                                }
                            });
                } else {
                    showToast("请至少上传一张图或一段语音哦！");
                }
            }
        });
        findViewById(R.id.actionbar_ll_back).setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNotFastClick(View v) {
                onBackPressed();
            }
        });

        contentEdit = (BackListenedEditText) findViewById(R.id.edit_text);
        contentEdit.setOnBackPressedListener(new BackListenedEditText.BackPressedListener() {
            @Override
            public void onBackPressed() {
                // The back key while typing only closes the keyboard and moves focus to the photo
                // grid, so the edit loses focus without leaving the screen.
                hideKeyboard();
                contentEdit.clearFocus();
                publishRecycler.requestFocus();
            }
        });
        textWatcher = new TextWatcher() {
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // start equals 300 when an edit begins right after the 300th character, i.e. the
                // user types at the end of a full text.
                if (start == 300) {
                    Toast.makeText(BLHJApplication.instance, "字数已达上限", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = contentEdit.getSelectionStart();
                selectionEnd = contentEdit.getSelectionEnd();
                // The watcher unregisters itself while it deletes and rewrites text, so its own
                // edits do not call it again; it is registered again at the end.
                contentEdit.removeTextChangedListener(textWatcher);
                // Extra characters are removed one at a time from just before the cursor, which
                // drops the newly typed ones. Example: 300 characters, paste 5 at the end, length
                // 305 with the cursor at 305; five passes delete [304,305) down to [300,301),
                // leaving 300 characters and the cursor at 300.
                while (s.length() > 300) {
                    s.delete(selectionStart - 1, selectionEnd);
                    selectionStart--;
                    selectionEnd--;
                }
                contentEdit.setSelection(selectionStart);

                // With a tag chosen, the text is assumed to start with it. Example: tag "#a#" and
                // text "#a# hi" gives contentAfterTag " hi". If the tag no longer appears, the tag
                // is reset in the tag module and the text is rebuilt from the trimmed
                // contentAfterTag with the cursor at 0, so deleting one character of the tag
                // removes the whole tag.
                if (!StringUtils.isEmpty(selectedTag)) {
                    if (s.toString().contains(selectedTag)) {
                        contentAfterTag = s.toString().trim().substring(selectedTag.length());
                    } else {
                        tagManager.resetTag(selectedTag);
                        selectedTag = "";
                        s.clear();
                        s.append(contentAfterTag.trim());
                        contentEdit.setSelection(0);
                    }
                } else {
                    contentAfterTag = s.toString();
                }
                contentEdit.addTextChangedListener(textWatcher);
            }
        };
        contentEdit.addTextChangedListener(textWatcher);
        // A topic title passed in the intent is pre-filled as colored text with its own delete and
        // click handling.
        if (!StringUtils.isEmpty(topicTitle)) {
            setupTopicSpan();
        }

        publishRecycler = (RecyclerView) findViewById(R.id.dynamic_publish_recycler);
        // The grid always has 3 columns; the same cell size is passed to the adapter and used for
        // the grid height.
        photoSize = calcPhotoSize(3, R.dimen.dynamic_publish_divide);
        photoAdapter = new PublishAdapter(this, photoSize);
        photoAdapter.setAdapterInterface(this);
        publishRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        // The grid's height is not driven by its content; updatePhotoRowHeight sets it by hand
        // whenever the photo count changes.
        publishRecycler.setHasFixedSize(true);
        publishRecycler.addItemDecoration(new GridDecoration(this, R.dimen.dynamic_publish_divide, 3));
        publishRecycler.setAdapter(photoAdapter);
        // With no photos this sizes the grid for the single add cell, i.e. one row.
        updatePhotoRowHeight(photos.size());

        tagText = (TextView) findViewById(R.id.tv_dynamic_tag);
        tagText.setOnClickListener(this);
        emojiButton = (ImageView) findViewById(R.id.iv_dynamic_emoji);
        emojiButton.setOnClickListener(this);
        albumButton = (ImageView) findViewById(R.id.iv_dynamic_album);
        albumButton.setOnClickListener(this);
        voiceButton = (ImageView) findViewById(R.id.iv_dynamic_voice);
        voiceButton.setOnClickListener(this);

        emojiRoot = findViewById(R.id.dynamic_emoji_root);
        // A stored keyboard height is applied to the emoji container before any panel is shown.
        applySoftInputHeight();
        // A tap on blank space in the root layout closes the keyboard and the panels through
        // applyFunction(OTHER).
        findViewById(R.id.dynamic_base_layout).setOnClickListener(this);
        listenLayoutChanges();

        voiceRoot = findViewById(R.id.dynamic_voice_root);

        publishVoiceLayout = findViewById(R.id.ll_dynamic_publish_voice);
        publishVoiceLayout.setOnClickListener(this);
        voiceCloseButton = (ImageView) findViewById(R.id.iv_dynamic_publish_voice_close);
        voiceCloseButton.setOnClickListener(this);
        voiceDurationText = (CountDownTextView) findViewById(R.id.tv_dynamic_voice_duration);
        voiceWaveImage = (ImageView) findViewById(R.id.iv_dynamic_voice_play_wave);
        // The wave image's background in the layout must be an AnimationDrawable, or this cast
        // throws ClassCastException.
        waveAnimation = (AnimationDrawable) voiceWaveImage.getBackground();
    }

    @Override
    protected void onResume() {
        super.onResume();
        RecordAgent.onPageResume(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        RecordAgent.onPagePause(TAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The layout listener and the three modules are released, and this instance's emoji
        // fragment is dropped from the static set so the set no longer holds it.
        removeLayoutListener();
        releaseModules();
        sAttachedFragments.remove(emojiFragment);
    }

    private void releaseModules() {
        tagManager.release();
        voiceRecordPanel.release();
        recordModule.release();
    }

    @Override
    public void onBackPressed() {
        AppLogUtil.i(TAG, "onBackPressed, isPreviewing:" + previewing);
        // Every back press first closes the keyboard, emoji and voice panels before deciding what
        // else to do.
        applyFunction(DYNAMIC_FUNCTION_TYPE.OTHER);

        // In preview, super.onBackPressed pops the preview fragment from the back stack;
        // FLAG_FULLSCREEN is cleared at once, the other flags and the top margin are reset after
        // the delay.
        if (previewing) {
            previewing = false;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            super.onBackPressed();
            // need to waiting 200ms
            getWindowView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                    ((FrameLayout.LayoutParams) getWindowView().getLayoutParams()).setMargins(0, 0, 0, 0);
                }
            }, 200);
            // Resumes the page tracking that openPreview paused.
            RecordAgent.onPageResume(TAG);
        } else if (StringUtils.isEmpty(contentEdit.getText().toString()) && photos.size() == 0 && !voiceReady) {
            super.onBackPressed();
        } else {
            showConfirmDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for request code 4094 carry picked photos under "SELECTED_PHOTOES"; they are
        // appended to the photos already chosen, then the grid is resized and redrawn.
        if (requestCode == 4094 && resultCode == RESULT_OK && data != null) {
            ArrayList<Photo> add = data.getParcelableArrayListExtra("SELECTED_PHOTOES");
            photos.addAll(add);
            updatePhotoRowHeight(photos.size());
            photoAdapter.notifyDataSetChanged();
        } else if(requestCode == REQUEST_CODE_TOPIC_REPLY && resultCode == RESULT_OK && data != null){
            // A chosen tag goes through selectTag, which enforces the length limit and rebuilds
            // the text.
            selectTag(data.getStringExtra("tag"));
            return;
        }
    }

    public void showToast(String message) {
        // Empty messages are ignored. The toast uses the application context, so it can still show
        // after PublishHandler finishes the activity.
        if (StringUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(BLHJApplication.instance, message, Toast.LENGTH_SHORT).show();
    }

    ///////////////////////// call back api /////////////////////////////////////
    @Override
    public ArrayList<Photo> getPublishPhotoes() {
        // Returns the live list, not a copy.
        return photos;
    }

    @Override
    public void onClickPhoto(int position) {
        openPreview(position);
    }

    @Override
    public void onClickPhotoClose(int position) {
        // Out-of-range positions remove nothing but still refresh the grid.
        if (photos != null && position >= 0 && position < photos.size()) {
            photos.remove(position);
        }
        updatePhotoRowHeight(photos.size());
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public List<Photo> getGalleryData() {
        return photos;
    }

    //////////////////////////////////////////////////////////

    private void openPreview(int position) {
        // Page tracking is paused here and resumed when back closes the preview. The preview is
        // added over the root layout with a back-stack entry so the back key pops it, and
        // previewing routes that back press to the preview branch.
        RecordAgent.onPagePause(TAG);
        hideKeyboard();

        PreviewFragment fragment = new PreviewFragment();
        fragment.setAdapterInterface(PublishActivity.this);
        fragment.setItemIndex(position);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(
                R.anim.activity_for_big_pic_enter, R.anim.activity_for_big_pic_finish,
                R.anim.activity_for_big_pic_enter, R.anim.activity_for_big_pic_finish);

        ft.add(R.id.activity_base_root_layout, fragment);
        ft.addToBackStack(null);
        // commitAllowingStateLoss does not throw if the activity's state was already saved, unlike
        // commit.
        ft.commitAllowingStateLoss();
        previewing = true;

        // The window goes fullscreen with layout past the screen limits, and the window view gets
        // a top margin from DisplayUtil.getS; onBackPressed undoes all three.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((FrameLayout.LayoutParams) getWindowView().getLayoutParams()).setMargins(
                0, DisplayUtil.getS(this), 0, 0);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    private void setupTopicSpan() {
        // The whole topic title is colored and the cursor is placed after it, so typing continues
        // behind the title.
        SpannableString sp = new SpannableString(topicTitle);
        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dynamic_item_apply_call_text_color)),
                0, topicTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentEdit.setText(sp);
        contentEdit.setSelection(sp.length());

        contentEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // On delete key down the text is searched for the title; if the cursor is not at 0
                // and lies inside or right after the title, the text is replaced by just the
                // title, the cursor moved to its end and the text color set to black. Returning
                // false still lets the edit handle the key itself.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    AppLogUtil.i(TAG, "setOnKeyListener:selection--------1");
                    int selectionIndex = contentEdit.getSelectionStart();
                    int lastIndex = 0;
                    for (int i = 0; i < contentEdit.length(); i++) {
                        int index = contentEdit.getText().toString().indexOf(topicTitle, lastIndex);
                        if (index != -1) {
                            if (selectionIndex != 0) {
                                if (selectionIndex >= index && selectionIndex <= index + topicTitle.length()) {
                                    contentEdit.setText(
                                            contentEdit.getText().toString().subSequence(index, index + topicTitle.length())
                                    );
                                    contentEdit.setSelection(contentEdit.length());
                                    contentEdit.setTextColor(getResources().getColor(R.color.black));
                                }
                            }
                        } else {
                            lastIndex = index + topicTitle.length();
                            AppLogUtil.i(TAG, "setOnKeyListener:selection--------3");
                        }
                    }
                }
                return false;
            }
        });

        // A tap that puts the cursor inside the title moves it to just after the title.
        contentEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectionIndex = contentEdit.getSelectionStart();
                int lastIndex = 0;
                for (int i = 0; i < contentEdit.length(); i++) {
                    int index = contentEdit.getText().toString().indexOf(topicTitle, lastIndex);
                    if (index != -1) {
                        if (selectionIndex != 0) {
                            if (selectionIndex >= index && selectionIndex <= index + topicTitle.length()) {
                                contentEdit.setSelection(index + topicTitle.length());
                            }
                        }
                    } else {
                        lastIndex = index + topicTitle.length();
                    }
                }
            }
        });
    }

    /**
     * Called from the preview when a photo is deleted there; removing the last photo while
     * previewing closes the preview through onBackPressed.
     */
    public void onPhotoDelete(int position) {

        if (photos != null) {
            if (photos.size() > 0 && position >= 0 && position < photos.size()) {
                photos.remove(position);
            }
            updatePhotoRowHeight(photos.size());

            photoAdapter.notifyDataSetChanged();
            if (photos.size() == 0 && previewing) {
                onBackPressed();
            }

        }
    }

    public void showConfirmDialog() {
        // Only the positive button has an action: it finishes the screen without publishing.
        new ToastDialog(this, "提示", "你确定放弃发布吗?", "放弃", "继续发布", null, new ToastDialog.ConfirmListener() {
            @Override
            public void onPositiveClick() {
                finish();
            }

        });
    }

    /**
     * Screen width minus both side borders and the dividers between columns, divided by 3.
     * Example: width 1080, border 30, divider 10, spanCount 3 gives (1080 - 60 - 20) / 3 = 333 px.
     */
    private int calcPhotoSize(int spanCount, int divideResId) {
        return (DisplayUtil.getDisWidth() -
                getResources().getDimensionPixelSize(R.dimen.standard_border_left) * 2 -
                getResources().getDimensionPixelSize(divideResId) * (spanCount - 1))
                / 3;
    }

    private void updatePhotoRowHeight(int photoCount) {
        // While there are fewer than 9 photos an extra add cell is counted. Example: 4 photos give
        // 5 cells and 2 rows; 9 photos give 9 cells and 3 rows.
        if (photoCount < 9) {
            ++photoCount;
        }
        if (photoCount == displayedPhotoCount) {
            return;
        }

        displayedPhotoCount = photoCount;
        int rowCount = displayedPhotoCount / 3;
        if (displayedPhotoCount % 3 > 0) {
            ++rowCount;
        }

        // Height is rows times cell size plus twice the top padding, so the top padding is also
        // used as the bottom padding.
        publishRecycler.getLayoutParams().height = photoSize * rowCount +
                publishRecycler.getPaddingTop() * 2;
        publishRecycler.postInvalidate();
    }

    ////////////////////////////// finish ///////////////////////////////

    private void finishWithResult() {
        // runOnUiThread runs the body at once when already on the main thread, and posts it there
        // otherwise.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private void showProgress() {
        // The dialog is created lazily; dismissProgress sets the field to null, so the next
        // showProgress builds a new one.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("正在发布...");
        }
        progressDialog.show();
    }

    private void dismissProgress(){
        // Exceptions from dismissing, for example when the window is already gone, are caught and
        // printed, not rethrown.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static nested handler holding only a SoftReference to the activity, so queued messages do
     * not keep it strongly reachable; messages that arrive after it is collected are ignored.
     * Message 1 means published, message 2 means a damaged image file.
     */
    public static class PublishHandler extends Handler {

        private SoftReference<PublishActivity> activityRef;

        public PublishHandler(PublishActivity activity) {
            activityRef = new SoftReference<PublishActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }

            switch (msg.what) {
                case 2:
                    activityRef.get().showToast("图片文件已损坏");// no break
                case 1:
                    activityRef.get().finishWithResult();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dynamic_tag:
                // Each toolbar case flips its own button and clears the other three before
                // applyFunction reads the selected states.
                tagText.setSelected(!tagText.isSelected());
                emojiButton.setSelected(false);
                albumButton.setSelected(false);
                voiceButton.setSelected(false);
                applyFunction(DYNAMIC_FUNCTION_TYPE.TAG);
                break;
            case R.id.iv_dynamic_emoji:
                emojiButton.setSelected(!emojiButton.isSelected());
                albumButton.setSelected(false);
                voiceButton.setSelected(false);
                tagText.setSelected(false);
                // The emoji panel itself is driven by inputType in toggleEmojiPanel, not by the
                // button's selected state; applyFunction only closes the other panels.
                toggleEmojiPanel();
                applyFunction(DYNAMIC_FUNCTION_TYPE.EMOJI);
                break;
            case R.id.iv_dynamic_album:
                albumButton.setSelected(!albumButton.isSelected());
                emojiButton.setSelected(false);
                voiceButton.setSelected(false);
                tagText.setSelected(false);
                applyFunction(DYNAMIC_FUNCTION_TYPE.ALBUM);
                break;
            case R.id.iv_dynamic_voice:
                voiceButton.setSelected(!voiceButton.isSelected());
                emojiButton.setSelected(false);
                albumButton.setSelected(false);
                tagText.setSelected(false);
                applyFunction(DYNAMIC_FUNCTION_TYPE.VOICE);
                break;
            case R.id.iv_dynamic_publish_voice_close:
                // voiceReady must be cleared before enableAlbumButton, which does nothing while a
                // clip is pending; the recorder UI is then shown again for a new recording.
                recordModule.cancelRecording();
                publishVoiceLayout.setVisibility(View.GONE);
                voiceReady = false;
                enableAlbumButton();
                recordModule.showRecordUI();
                break;
            case R.id.ll_dynamic_publish_voice:
                // Tapping the clip row starts or stops playback of the recorded clip.
                toggleVoicePlayback();
                break;
            case R.id.dynamic_base_layout:
                applyFunction(DYNAMIC_FUNCTION_TYPE.OTHER);
                break;
            case R.id.edit_text:
                onClickEditText();
                break;
            default:
                break;
        }
    }

    private void toggleVoicePlayback() {
        if (voicePlaying) {
            waveAnimation.selectDrawable(0);
            waveAnimation.stop();

            VoiceRecordManager.getInstance().stopPlayRecorder();
            voicePlaying = false;
            voiceDurationText.stopTiming();
            // After stopping, the countdown text is reset to the full clip length in seconds.
            voiceDurationText.setText(recordModule.getRecordFileDuration() + "s");
        } else {
            // Recording is paused before playback starts, so both do not run at once.
            recordModule.pauseRecord();

            waveAnimation.start();

            VoiceRecordManager.getInstance().playRecorder();
            voicePlaying = true;

            voiceDurationText.setTime(recordModule.getRecordFileDuration());
            voiceDurationText.startTiming();
        }
    }

    /**
     * 点击edittext时，如果当前不是键盘状态，则先关闭emoji弹框，显示键盘
     */
    public void onClickEditText(){
        AppLogUtil.i(TAG, "onClickEditText " + inputType);
        // Only acts when the keyboard is not already the active input, so repeated taps do not
        // restart the keyboard timer.
        if (inputType != INPUT_TYPE.KEYBOARD) {
            inputType = INPUT_TYPE.KEYBOARD;

            hideEmojiFragment();
            showKeyboard();
        }
    }

    private void toggleEmojiPanel() {

        // From NONE: close the keyboard, then show the emoji panel 200 ms later if still in the
        // foreground, and mark EMOJI at once. From EMOJI: hide the panel and mark KEYBOARD without
        // opening the keyboard. From KEYBOARD: close it, mark NONE, and the delayed show marks
        // EMOJI when it runs.
        switch (inputType) {
            case NONE:
                if (isForeground()) {
                    hideKeyboard();
                    showEmojiDelayed(200);
                }

                inputType = INPUT_TYPE.EMOJI;
                break;
            case EMOJI:
                hideEmojiFragment();
                inputType = INPUT_TYPE.KEYBOARD;
                break;
            default:
                hideKeyboard();
                AppLogUtil.d("test_click_emoji", "onClickEmojiButton none");
                inputType = INPUT_TYPE.NONE;
                showEmojiDelayed(200);
                break;
        }
    }

    private void showEmojiDelayed(long deralyTIme){
        // The delay lets the keyboard close before the panel appears. canRun checks isForeground,
        // and realRun shows the panel and sets EMOJI.
        TaskExecutor.postToMainThread(new DelayedTask.GuardedRunnable() {
            @Override
            protected boolean canRun() {
                boolean foreground = (PublishActivity.this != null && isForeground());
                AppLogUtil.i(TAG, "canRun(), foreground = " + foreground);
                return foreground;
            }

            @Override
            protected void realRun() {
                AppLogUtil.i(TAG, "realRun()");
                showEmojiFragment();
                inputType = INPUT_TYPE.EMOJI;
            }
        }, deralyTIme);
    }


    public void showEmojiFragment() {

        AppLogUtil.i(TAG, "showEmojFragment " + softInputKnown + " " + emojiHeightApplied);
        // Uses the stored keyboard height when known, otherwise 2/5 of the root view's height;
        // example: root 1920 px gives 768 px.
        if (softInputKnown) {
            emojiRoot.getLayoutParams().height = softInputHeight;
            emojiHeightApplied = true;
            AppLogUtil.i(TAG, "showEmojFragment 1 " + softInputHeight);
        } else {
            int height = getRootView().getHeight();
            height = height * 2 / 5;
            emojiRoot.getLayoutParams().height = height;
            AppLogUtil.i(TAG, "showEmojFragment 2 " + height);
        }

        // The emoji fragment is built once per activity and reused for every later show.
        if (emojiFragment == null) {
            emojiFragment = EmojiKeyboardFragment.newInstance(new EmojiGridFragmentGridListener());
        }
        showFragment(emojiFragment, R.id.dynamic_emoji_root);
    }

    public void hideEmojiFragment() {
        AppLogUtil.i(TAG, "hideEmojiFragment");
        hideFragment(emojiFragment, R.id.dynamic_emoji_root);
        emojiButton.setSelected(false);
        // inputType becomes NONE even when hideFragment returned early because the panel was not
        // showing.
        inputType = INPUT_TYPE.NONE;
    }

    private void applySoftInputHeight() {
        // Only a stored height greater than 0 is used; otherwise softInputKnown stays false and
        // showEmojiFragment falls back to a share of the root height.
        softInputHeight = UserConfig2.getSoptInputHight();
        if (softInputHeight > 0) {
            emojiRoot.getLayoutParams().height = softInputHeight;
            emojiHeightApplied = true;
            softInputKnown = true;
        }
    }

    private boolean isFragmentTracked(Fragment fragment) {
        return sAttachedFragments.contains(fragment);
    }

    protected void showFragment(Fragment fragment, int resId) {

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        AppLogUtil.i(TAG, "show fragment, name:" + fragment.toString());

        // Each fragment is added to a container only the first time. Later calls only show it
        // again. The set is static and shared by every instance, and onDestroy removes the emoji
        // fragment from it.
        if (!isFragmentTracked(fragment)) {
            AppLogUtil.i(TAG, "add fragment, name:" + fragment.toString());
            transaction.add(resId, fragment);
            sAttachedFragments.add(fragment);
        }
        // The container is made visible each time because hideFragment sets it to GONE.
        findViewById(resId).setVisibility(View.VISIBLE);
        transaction.show(fragment);
        transaction.commit();
    }

    protected void hideFragment(Fragment fragment, int resId) {
        // A null, not-added or already-hidden fragment is left alone and its container's
        // visibility is not changed.
        if (fragment == null || !fragment.isAdded() || fragment.isHidden())
            return;
        // If commit throws IllegalStateException, for example after the state was saved, it is
        // swallowed and the container stays visible.
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(fragment);
            transaction.commit();
            findViewById(resId).setVisibility(View.GONE);
        } catch (IllegalStateException e) {
        }
    }

    private void applyFunction(DYNAMIC_FUNCTION_TYPE type) {
        // Selecting a function opens its panel and closes the others. ALBUM disables the voice
        // button and VOICE disables the album button, so photos and a voice clip are not picked
        // together; deselecting a function closes only its own panel. The enable helpers still
        // refuse while photos or a clip exist.
        switch (type) {
            case TAG:
                if (tagText.isSelected()) {
                    showTagPanel();
                    hideKeyboard();
                    hideEmojiFragment();
                    hidePhotoGrid();
                    hideVoicePanel();
                    enableAlbumButton();
                    enableVoiceButton();
                } else {
                    hideTagPanel();
                }
                break;
            case EMOJI:
                if (emojiButton.isSelected()) {
                    hideTagPanel();
                    hidePhotoGrid();
                    hideVoicePanel();
                    enableAlbumButton();
                    enableVoiceButton();
                }
                break;
            case ALBUM:
                if (albumButton.isSelected()) {
                    showPhotoGrid();
                    hideKeyboard();
                    hideTagPanel();
                    hideEmojiFragment();
                    hideVoicePanel();
                    disableVoiceButton();
                } else {
                    hidePhotoGrid();
                    enableVoiceButton();
                }
                break;
            case VOICE:
                if (voiceButton.isSelected()) {
                    // The voice panel appears 200 ms later so the keyboard can close first.
                    showVoiceRootDelayed(200);
                    hideKeyboard();
                    hideTagPanel();
                    hidePhotoGrid();
                    disableAlbumButton();
                    hideEmojiFragment();
                } else {
                    hideVoicePanel();
                    enableAlbumButton();
                }
                break;
            case OTHER:
                hideKeyboard();
                hideEmojiFragment();
                hideVoicePanel();
                enableAlbumButton();

                if (voiceButton.isSelected()) {
                    enableVoiceButton();
                }
                break;
            default:
                break;
        }
    }

    private void showKeyboard(){
        // Restarts the 500 ms timer, so keyboardReady stays false while the keyboard is opening.
        ContextUtil.showSoftKeyboard(contentEdit);
        //过度时间内屏蔽掉关键盘的状态
        handler.removeCallbacks(keyboardReadyTask);
        handler.postDelayed(keyboardReadyTask, 500L);
    }

    private void hideKeyboard() {
        // Cancels a pending timer and clears keyboardReady at once, so the listener ignores the
        // keyboard closing that this call causes.
        ContextUtil.hideSoftKeyboard(contentEdit);
        handler.removeCallbacks(keyboardReadyTask);
        keyboardReady = false;
    }

    private void listenLayoutChanges() {
        if (layoutListener == null) {
            layoutListener = new SoftKeyboardWatcher();
        }
        // When the keyboard hides after keyboardReady was set while inputType is KEYBOARD,
        // everything is closed through applyFunction(OTHER). When it shows, the emoji and voice
        // panels are hidden and inputType becomes KEYBOARD; this must come after
        // hideEmojiFragment, which sets it to NONE.
        layoutListener.addOnGlobalLayoutListener(findViewById(R.id.dynamic_base_layout),
                new SoftKeyboardWatcher.KeyboardVisibilityListener() {
                    @Override
                    public void onVisibilityChanged(boolean visible) {
                        if (keyboardReady) {
                            AppLogUtil.d("test_hide", "inputtype:" + inputType);

                            if (inputType == INPUT_TYPE.KEYBOARD) {
                                AppLogUtil.d("test_hide", "visible:" + visible);
                                if (!visible) {
                                    applyFunction(DYNAMIC_FUNCTION_TYPE.OTHER);
                                }
                            }
                        }
                        if (visible) {
                            hideEmojiFragment();
                            hideVoicePanel();
                            inputType = INPUT_TYPE.KEYBOARD;
                        }
                    }
                });
    }

    private void removeLayoutListener() {
        if (layoutListener != null) {
            layoutListener.removeOnGlobalLayoutListener();
        }
    }

    private void showVoiceRootDelayed(long deralyTIme){
        TaskExecutor.postToMainThread(new DelayedTask.GuardedRunnable() {
            @Override
            protected boolean canRun() {
                boolean foreground = (PublishActivity.this != null && isForeground());
                AppLogUtil.i(TAG, "canRun(), foreground = " + foreground);
                return foreground;
            }

            @Override
            protected void realRun() {
                AppLogUtil.i(TAG, "realRun()");

                // The clip row is hidden while the recorder panel is open; hideVoicePanel shows it
                // again when a clip is pending.
                voiceRoot.setVisibility(View.VISIBLE);
                if (voiceReady) {
                    publishVoiceLayout.setVisibility(View.GONE);
                }
            }
        }, deralyTIme);
    }

    private void hideVoicePanel() {
        voiceRoot.setVisibility(View.GONE);
        voiceButton.setSelected(false);

        // Closing the recorder panel brings back the clip row only when a clip is pending.
        if (voiceReady) {
            publishVoiceLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showPhotoGrid() {
        publishRecycler.setVisibility(View.VISIBLE);
    }

    private void hidePhotoGrid() {
        publishRecycler.setVisibility(View.GONE);
    }

    private void showTagPanel() {
        tagManager.showTag();
    }

    private void hideTagPanel() {
        tagManager.hideTag();
    }

    /**
     * 允许选择图片
     */
    private void enableAlbumButton() {
        // Re-enabling is refused while a voice clip is pending.
        if (!voiceReady) {
            albumButton.setEnabled(true);
        }
    }

    private void disableAlbumButton() {
        albumButton.setEnabled(false);
    }

    private void enableVoiceButton() {
        // Re-enabling is refused while any photo is chosen.
        if (getPublishPhotoes().size() == 0) {
            voiceButton.setEnabled(true);
        }
    }

    private void disableVoiceButton() {
        voiceButton.setEnabled(false);
    }

    // region api
    @Override
    public void selectTag(String tag) {
        // The whole current text plus the tag and one space must fit in 300 characters. Example:
        // 295 characters and a 6-character tag give 295 + 7 = 302, so the tag is rejected with a
        // toast and the text is left as it is.
        if (contentEdit.getText().length() + (tag + " ").length() > 300) {
            Toast.makeText(BLHJApplication.instance, "字数已达上限", Toast.LENGTH_SHORT).show();
            return;
        }
        // selectedTag is set before setText, so the text watcher takes the tag branch and
        // recomputes contentAfterTag from the new text.
        selectedTag = tag;
        contentEdit.requestFocus();
        // The text becomes tag, space, then contentAfterTag, with the tag highlighted; since only
        // contentAfterTag is kept, any earlier tag is replaced.
        contentEdit.setText(StringUtils.getHighlightText(selectedTag + " " + contentAfterTag, selectedTag));
        contentEdit.setSelection(contentEdit.getText().toString().length());
        // Toggles the tag button, which was selected while the tag panel was open.
        tagText.setSelected(!tagText.isSelected());
        hideTagPanel();
        showKeyboard();
        tagManager.updateTag(tag);
    }

    @Override
    public void closeTag(int position) {
        // When the text still holds the tag it is replaced by contentAfterTag; the watcher then
        // finds the tag missing, resets it in the tag module and clears selectedTag.
        if (contentEdit.getText().toString() != null
                && contentEdit.getText().toString().indexOf(selectedTag) > -1
                ) {
            contentEdit.setText(
                    contentAfterTag
            );
        }
    }

    @Override
    public void publishVoice() {
        // Called when a recording is finished: the recorder panel closes and the clip row shows
        // the clip length in seconds.
        hideVoicePanel();
        publishVoiceLayout.setVisibility(View.VISIBLE);

        voiceReady = true;

        voiceDurationText.setText(recordModule.getRecordFileDuration() + "s");
    }

    @Override
    public void cancelPublishVoice() {
        // The animation goes back to its first frame before stopping, so the idle wave image looks
        // the same every time.
        waveAnimation.selectDrawable(0);
        waveAnimation.stop();

        publishVoiceLayout.setVisibility(View.GONE);
        voiceReady = false;
        voicePlaying = false;
    }

    @Override
    public void playCompleted() {
        // Playback ended by itself: the animation and countdown stop and the text goes back to the
        // full clip length.
        waveAnimation.selectDrawable(0);
        waveAnimation.stop();
        voiceDurationText.stopTiming();
        voiceDurationText.setText(recordModule.getRecordFileDuration() + "s");
        voicePlaying = false;
    }

    /**
     * Which toolbar function applyFunction should apply; OTHER closes the keyboard and the emoji
     * and voice panels.
     */
    protected enum DYNAMIC_FUNCTION_TYPE {
        TAG, EMOJI, ALBUM, VOICE, OTHER
    }

    // region emoji
    protected enum INPUT_TYPE {
        NONE, EMOJI, KEYBOARD
    }


    /**
     * Passed to EmojiKeyboardFragment.newInstance; taps on an emoji are inserted into contentEdit
     * and the delete key removes from it, both through EmojiEditor, so the text watcher's
     * 300-character limit and tag handling still apply.
     */
    private class EmojiGridFragmentGridListener implements EmojiKeyboardGridFragment.EmojiGridListener, Serializable {

        @Override
        public void onDelete() {
            EmojiEditor.backspace(contentEdit);
        }

        @Override
        public void onClickEmoji(Emojicon emojicon) {
            EmojiEditor.input(contentEdit, emojicon);

        }
    }
    // endregion

}
