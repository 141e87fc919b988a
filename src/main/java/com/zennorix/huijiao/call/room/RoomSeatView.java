package com.zennorix.huijiao.call.room;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renviren.ndk.dto.GameResult;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.StringUtils2;

import java.util.ArrayList;

/**
 * The seats of a room call: each seat holds a member (avatar, name, the host marked), is empty or
 * closed; the seats of the members speaking are marked. Above them the room's topic and game
 * line, below a speaker switch and leave.
 */
public class RoomSeatView implements View.OnClickListener {
    private final RoomCallActivity activity;
    private final View view;
    private final EditText topicText;
    private final TextView gameText;
    private final LinearLayout seatRow;
    private final View speakerButton;
    /** Per seat: the user sitting there (0 for none) and the name. */
    private final ArrayList<Integer> seatUsers = new ArrayList<>();
    private final ArrayList<String> seatNames = new ArrayList<>();

    public RoomSeatView(RoomCallActivity activity) {
        this.activity = activity;
        view = LayoutInflater.from(activity).inflate(R.layout.view_room_seats, null);
        topicText = (EditText) view.findViewById(R.id.room_seats_et_topic);
        gameText = (TextView) view.findViewById(R.id.room_seats_tv_game);
        seatRow = (LinearLayout) view.findViewById(R.id.room_seats_ll_seats);
        speakerButton = view.findViewById(R.id.room_seats_bt_speaker);
        speakerButton.setOnClickListener(this);
        view.findViewById(R.id.room_seats_bt_exit).setOnClickListener(this);
    }

    public View getView() {
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.room_seats_bt_speaker) {
            boolean on = !speakerButton.isSelected();
            activity.setSpeaker(on);
            activity.onSpeakerStateChanged(on);
        } else if (v.getId() == R.id.room_seats_bt_exit) {
            activity.onClickExitRoom();
        }
    }

    /** The cell of a seat; cells are added up to pos as seats become known. */
    private View seat(int pos) {
        while (seatRow.getChildCount() <= pos) {
            seatRow.addView(LayoutInflater.from(activity).inflate(R.layout.item_group_setting_member, seatRow, false));
            seatUsers.add(0);
            seatNames.add("");
        }
        return seatRow.getChildAt(pos);
    }

    private void showSeat(int pos, int userId, String name, String headUrl, boolean host, boolean open) {
        View cell = seat(pos);
        seatUsers.set(pos, userId);
        seatNames.set(pos, name);
        ((TextView) cell.findViewById(R.id.group_member_tv_name)).setText(name);
        ((TextView) cell.findViewById(R.id.group_member_tv_name)).setTextColor(0xFFFFFFFF);
        cell.findViewById(R.id.group_member_iv_holder).setVisibility(host ? View.VISIBLE : View.GONE);
        ImageView head = (ImageView) cell.findViewById(R.id.group_member_iv_head);
        if (headUrl != null) {
            ImageLoader2.loadBitmapWithSubImageView(headUrl, head);
        } else {
            head.setImageDrawable(null);
        }
        cell.setAlpha(open ? 1f : 0.3f);
    }

    public void setSeatUser(int pos, int userId, int role, String nickName, int sex, String headUrl) {
        showSeat(pos, userId, nickName, headUrl, role == 1, true);
    }

    public void clearSeat(int pos) {
        showSeat(pos, 0, activity.getString(R.string.room_seat_empty), null, false, true);
    }

    public void closeSeat(int pos) {
        showSeat(pos, 0, activity.getString(R.string.room_seat_closed), null, false, false);
    }

    /** The name of whoever sits at pos, "" for a seat without a member. */
    public String getUserMagicName(int pos) {
        return pos >= 0 && pos < seatUsers.size() && seatUsers.get(pos) != 0 ? seatNames.get(pos) : "";
    }

    public void setHeaderUrl(int userId, String headUrl) {
        for (int pos = 0; pos < seatUsers.size(); pos++) {
            if (seatUsers.get(pos) == userId) {
                ImageLoader2.loadBitmapWithSubImageView(headUrl, (ImageView) seat(pos).findViewById(R.id.group_member_iv_head));
            }
        }
    }

    /** Marks the seats (by position) of the members now speaking. */
    public void showSpeakerAnimation(ArrayList<Integer> speakingSeats) {
        for (int pos = 0; pos < seatRow.getChildCount(); pos++) {
            seatRow.getChildAt(pos).setSelected(speakingSeats != null && speakingSeats.contains(pos));
        }
    }

    public void setMultiTopic(String topic) {
        topicText.setText(topic);
    }

    /** A topic from the server; priority 4 is a game topic. */
    public void onMultiDynamic(String topic, int priority) {
        topicText.setText(topic);
    }

    /** The topic was refused for a sensitive word: back to its field to change it. */
    public void subjectRequestFocus() {
        topicText.requestFocus();
    }

    public void onMultiCallKickResult(int seat, String message) {
        toast(message);
    }

    public void onMultiGameResult(int rtn, ArrayList<GameResult> results) {
        gameText.setText(activity.getString(R.string.group_call_game_result, rtn, results == null ? 0 : results.size()));
        gameText.setVisibility(View.VISIBLE);
    }

    public void onMultiGameExit(int rtn) {
        gameText.setVisibility(View.GONE);
    }

    /** rtn 0: the room's members are being asked to form a discussion group. */
    public void tryCreateDiscussResult(int rtn) {
        toast(activity.getString(rtn == 0 ? R.string.room_discuss_asking : R.string.room_discuss_failed));
    }

    public void joinDiscussHandleResult(int rtn, int userId) {
        if (rtn == 0) {
            for (int pos = 0; pos < seatUsers.size(); pos++) {
                if (seatUsers.get(pos) == userId) {
                    toast(activity.getString(R.string.room_discuss_joined, seatNames.get(pos)));
                }
            }
        }
    }

    public void onCreateDiscussDone(int rtn) {
        toast(activity.getString(rtn == 0 ? R.string.room_discuss_created : R.string.room_discuss_failed));
    }

    public void onCreateGroupTimeout() {
        toast(activity.getString(R.string.room_discuss_failed));
    }

    public void setSpeakerSelect(boolean select) {
        speakerButton.setSelected(select);
    }

    public void release() {
        seatRow.removeAllViews();
        seatUsers.clear();
        seatNames.clear();
    }

    private void toast(String text) {
        if (!StringUtils2.isEmpty(text)) {
            Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
        }
    }
}
