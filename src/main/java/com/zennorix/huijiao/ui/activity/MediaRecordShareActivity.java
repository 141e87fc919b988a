/*
 * Shares a recorded call: the user writes text of up to MAX_LENGTH characters, picks one tag and
 * posts both along with the call's duration. onCreate reads the ChatNote from the "phoneRecord"
 * extra. If it already carries a tag, that tag is shown read-only and the tag editor is hidden;
 * otherwise the tag picker sets tagId later. A voice player is set up with a fixed address and
 * registered with VoicePlayerCenter, the same address is downloaded, and onDestroy stops
 * MediaPlayerUtil. TextLimitWatcher trims input beyond the limit and keeps the counter text
 * current.
 */
package com.zennorix.huijiao.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennorix.huijiao.adapter.TagColors;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.ChatNote;
import com.zennorix.huijiao.bean.SuperPowerTag;
import com.zennorix.huijiao.call.multi.TagPickerDialog;
import com.zennorix.huijiao.data.SuperPowerManager;
import com.zennorix.huijiao.manager.TagManager;
import com.zennorix.huijiao.service.DownLoadService;
import com.zennorix.huijiao.service.VoicePlayerCenter;
import com.zennorix.huijiao.support.widget.AutoLinesLayout2;
import com.zennorix.huijiao.support.widget.VoicePlayerLayout;
import com.zennorix.huijiao.utils.ConfigUtils;
import com.zennorix.huijiao.utils.LogUtil;
import com.zennorix.huijiao.utils.MediaPlayerUtil;
import com.zennorix.huijiao.utils.UserUtils;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.network.volley.http.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

public class MediaRecordShareActivity extends BaseActivity implements View.OnClickListener {
    private ChatNote chatNote;
    private AutoLinesLayout2 tagsLayout;
    private EditText contentEdit;
    private Button cancelButton, shareButton;
    private List<SuperPowerTag> tags;
    private TagColors tagAdapter;
    /**
     * Shared by the watcher's trimming and by the counter text, for example "37/140".
     */
    private static int MAX_LENGTH = 140;
    private LinearLayout tagEditLayout;
    private TextView shareText;
    private RelativeLayout tagContainer;
    private TextView syncText;
    private VoicePlayerLayout voicePlayer;
    /**
     * 0 means no tag chosen; sharing requires a value above 0.
     */
    int tagId = 0;
    /**
     * Taken from the ChatNote's duration and sent unchanged as callTime; it stays 0 without a
     * record.
     */
    long callTime =0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recording_share);
        tagsLayout = (AutoLinesLayout2) findViewById(R.id.rc_superPowers);
        contentEdit = (EditText) findViewById(R.id.et_recording);
        contentEdit.addTextChangedListener(new TextLimitWatcher());
        cancelButton = (Button) findViewById(R.id.bt_cacel);
        cancelButton.setOnClickListener(this);
        shareButton = (Button) findViewById(R.id.bt_share);
        shareButton.setOnClickListener(this);
        shareText = (TextView) findViewById(R.id.tv_share);
        tagContainer = (RelativeLayout) findViewById(R.id.rl_add_tag);
        syncText = (TextView) findViewById(R.id.tv_sysch);
        tagEditLayout = (LinearLayout) findViewById(R.id.ll_tag_edit);
        tagEditLayout.setOnClickListener(this);
        voicePlayer = (VoicePlayerLayout) findViewById(R.id.voice_palyer_layout);
        voicePlayer.setPlayRes("http://cdn.example/rpGgPtPIYP98vWZsCrr8yQCprT4=/FgL3IIWu_EcmXriJjSkdyzY8ycOO");
        VoicePlayerCenter.regist(voicePlayer);
        String mUrl = "http://cdn.example/rpGgPtPIYP98vWZsCrr8yQCprT4=/FgL3IIWu_EcmXriJjSkdyzY8ycOO";
        String name = "FgL3IIWu_EcmXriJjSkdyzY8ycOO";
        DownLoadService.downloadM3u8File(mUrl, name, 2);


        // With no extras or no record, tagId and callTime stay 0 and the editor path below is
        // taken.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            chatNote = (ChatNote) extras.getParcelable("phoneRecord");
        }
        if (chatNote != null) {
            tagId = chatNote.getTagId();
            callTime = chatNote.getDurationTime();
        }
        if (tagId > 0) {
            tagEditLayout.setVisibility(View.GONE);
            // An id the manager does not know yields null; an empty SuperPowerTag takes its place
            // so the adapter still gets exactly one item.
            SuperPowerTag showTag = getSuperTag(tagId);
            if (showTag == null) {
                showTag = new SuperPowerTag();
            }
            tags = new ArrayList<>();
            tags.add(showTag);
            tagAdapter = new TagColors(tags, this);
            tagsLayout.setAdapter(tagAdapter);
            // Disabled so the preset tag cannot be changed here.
            tagsLayout.setEnabled(false);
            tagsLayout.setVisibility(View.VISIBLE);
        } else {
            tagsLayout.setVisibility(View.GONE);
            tagEditLayout.setVisibility(View.VISIBLE);

        }

    }

    public SuperPowerTag getSuperTag(int tagId) {
        return SuperPowerManager.getInstance().getTag(tagId);
    }

    @Override
    public void onClick(View view) {
        // The ids are checked with separate ifs, so after cancel calls finish() the later checks
        // still run but match nothing.
        int id = view.getId();
        if (id == R.id.bt_cacel) {
            finish();
        }
        if (id == R.id.bt_share) {
            // Posts userId, title (the trimmed text), tagId and callTime to the share endpoint. A
            // success is only logged.
            String mUrl = ConfigUtils.makeUrlBeforeLogin("getCallShareToken.html");
            String textContent = contentEdit.getText().toString().trim();
            LogUtil.i("MediaRecordShareActivity", "textContent---" + textContent + "-- tagId   --" + tagId);
            // Empty text or no tag makes the tap do nothing, with no message. The activity
            // finishes right after posting without waiting for the result, and a failure is
            // reported with a toast.
            if (!"".equals(textContent) && tagId > 0) {
                new HttpPoster().post(new ResponseCallback() {
                    @Override
                    public boolean onSuccess(String s) {
                        LogUtil.i("MediaRecordShareActivity", "发布分享成功--" + s);
                        return false;
                    }

                    @Override
                    public boolean onFail(String s) {
                        Toast.makeText(getApplicationContext(), "分享失败", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }, mUrl, null, false, "MediaRecordShareActivity", Request.Priority.LOW
                        , "userId", UserUtils.getMyUserId()
                        , "title", textContent
                        , "tagId", tagId
                        , "callTime", callTime);
                finish();
            }

        }
        if(id==R.id.ll_tag_edit){
            // Offers the user's own tags first and falls back to the full tag list when those are
            // null or empty.
            List<SuperPowerTag> mSuperPowetTags = TagManager.getInstance().getUserTagsByUserId(UserUtils.getMyUserIdInt());
            if (mSuperPowetTags == null || mSuperPowetTags.isEmpty()) {
                mSuperPowetTags = TagManager.getInstance().getAllTags();
            }
            TagPickerDialog dialog = new TagPickerDialog(this, new TagPickerDialog.TagPickerListener() {
                @Override
                public void changeLabe(int position, String gender, String tagName) {
                    tagEditLayout.setVisibility(View.GONE);
                    tagId = position;
                    SuperPowerTag showTag = getSuperTag(position);
                    if (showTag == null) {
                        showTag = new SuperPowerTag();
                    }
                    List<SuperPowerTag> selectedTags = new ArrayList<>();
                    selectedTags.add(showTag);
                    TagColors mAdapter = new TagColors(selectedTags, MediaRecordShareActivity.this);
                    tagsLayout.setAdapter(mAdapter);
                    tagsLayout.setEnabled(false);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT
                            , RelativeLayout.LayoutParams.WRAP_CONTENT);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

                    // The tags layout is removed before it is added again, because a view with a
                    // parent cannot be added a second time. It is re-added with wrap-content size,
                    // aligned to the container's right edge.
                    tagContainer.removeView(tagsLayout);
                    tagContainer.addView(tagsLayout,lp);
                    tagsLayout.setVisibility(View.VISIBLE);
                }
            }, mSuperPowetTags);
            dialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback started by the voice player so it does not outlive the screen.
        MediaPlayerUtil.stop();
    }

    /**
     * temp holds the CharSequence passed to beforeTextChanged, and afterTextChanged compares its
     * length with MAX_LENGTH.
     */
    class TextLimitWatcher implements TextWatcher {
        private CharSequence temp;//输入前的文本
        private int editStart;//光标开始位置
        private int editEnd;//光标结束位置
        private boolean bInputEnabled = true;//输入控制

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            editStart = contentEdit.getSelectionStart();
            editEnd = contentEdit.getSelectionEnd();
            LogUtil.i("ShareInput", "" + editStart);
            // Worked example: typing at the end up to 142 characters gives tempSelection 142 - 2 =
            // 140, so delete(140, 142) drops the last two characters. Pasting 5 characters at
            // position 10 into 138 gives 143 with the cursor at 15; tempSelection is 15 - 3 = 12,
            // so the last three pasted characters are removed.
            if (temp.length() > MAX_LENGTH) {
                Toast.makeText(MediaRecordShareActivity.this, "分享内容不能超过" + MAX_LENGTH, Toast.LENGTH_SHORT).show();
                // Taken before the delete, whose nested call of this watcher moves editStart.
                int tempSelection = editStart - (temp.length() - MAX_LENGTH);
                s.delete(tempSelection, editEnd);
                // Resetting the text also resets the cursor, so it is placed back at the trimmed
                // position.
                contentEdit.setText(s);
                contentEdit.setSelection(tempSelection);
            }
            shareText.setText(s.length() + "/" + MAX_LENGTH);
        }
    }
}
