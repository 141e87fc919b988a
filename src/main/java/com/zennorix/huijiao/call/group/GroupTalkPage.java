package com.zennorix.huijiao.call.group;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renviren.ndk.dto.GameResult;
import com.renviren.ndk.dto.GroupCallMemberMsg;
import com.renviren.ndk.dto.GroupMemberInfo;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.call.BaseCallPage;

import java.util.ArrayList;

/**
 * The group-call talk page: the group's name, its topic, a row per member (the ones speaking
 * marked), the latest game line, a speaker switch and hang-up.
 */
public class GroupTalkPage extends BaseCallPage implements View.OnClickListener {
    private final GroupCallActivity groupActivity;
    private TextView nameText;
    private EditText topicText;
    private TextView gameText;
    private LinearLayout memberList;
    private View speakerButton;
    private long enterTime;

    public GroupTalkPage(GroupCallActivity activity) {
        super(activity);
        groupActivity = activity;
    }

    @Override
    protected void initView() {
        nameText = (TextView) findViewById(R.id.group_talk_tv_name);
        topicText = (EditText) findViewById(R.id.group_talk_et_topic);
        gameText = (TextView) findViewById(R.id.group_talk_tv_game);
        memberList = (LinearLayout) findViewById(R.id.group_talk_ll_members);
        speakerButton = findViewById(R.id.group_talk_bt_speaker);
        speakerButton.setOnClickListener(this);
        findViewById(R.id.group_talk_bt_hangup).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.group_talk_bt_speaker) {
            boolean on = !speakerButton.isSelected();
            groupActivity.setSpeaker(on);
            groupActivity.onSpeakerStateChanged(on);
        } else if (v.getId() == R.id.group_talk_bt_hangup) {
            // Leaving the screen hangs the call up (GroupCallActivity.releaseCallResources).
            groupActivity.finish();
        }
    }

    @Override
    public void show() {
        enterTime = System.currentTimeMillis();
        super.show();
    }

    /** When the talk page was last shown, in ms. */
    public long getEnterTime() {
        return enterTime;
    }

    public void setGroupMemberInfo(GroupCallMemberMsg msg) {
        if (msg == null) {
            return;
        }
        nameText.setText(msg.getGroupName());
        topicText.setText(msg.getGroupTopic());
        memberList.removeAllViews();
        if (msg.getMemberList() != null) {
            for (GroupMemberInfo member : msg.getMemberList()) {
                TextView row = new TextView(contentView.getContext());
                row.setText(member.get_nick_name());
                row.setTag(member.get_user_id());
                row.setBackgroundResource(R.drawable.selector_group_call_speaking);
                row.setTextColor(0xFFFFFFFF);
                memberList.addView(row);
            }
        }
    }

    /** A topic from the server; key is its priority (4 for a game topic). */
    public void onMultiDynamic(String topic, int key) {
        topicText.setText(topic);
    }

    public void onMultiGameResult(int id, ArrayList<GameResult> result) {
        gameText.setText(resources.getString(R.string.group_call_game_result, id, result == null ? 0 : result.size()));
        gameText.setVisibility(View.VISIBLE);
    }

    public void onMultiGameExit(int id) {
        gameText.setVisibility(View.GONE);
    }

    /** Marks the rows of the members now speaking. */
    public void showSpeakerAnimation(ArrayList<Integer> speakers) {
        for (int i = 0; i < memberList.getChildCount(); i++) {
            View row = memberList.getChildAt(i);
            row.setSelected(speakers != null && speakers.contains(row.getTag()));
        }
    }

    /** The topic was refused for a sensitive word: back to its field to change it. */
    public void subjectRequestFocus() {
        topicText.requestFocus();
    }

    public void setSpeakerSelect(boolean select) {
        speakerButton.setSelected(select);
    }
}
