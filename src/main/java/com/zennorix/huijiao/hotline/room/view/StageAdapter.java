package com.zennorix.huijiao.hotline.room.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.room.bean.RoleStatusWrapper;
import com.zennorix.huijiao.hotline.room.bean.StageUser;
import com.renviren.ndk.dto.HostAttention;

import java.util.List;

/**
 * The stage of the old room: one name per occupied seat, the compere marked "主持", a seat lit
 * while its user speaks, and the compere's follower count.
 */
class StageAdapter {
    private final RoomActivity activity;
    private final LinearLayout stageLayout;
    private final TextView attentionView;

    StageAdapter(RoomActivity activity) {
        this.activity = activity;
        stageLayout = (LinearLayout) activity.findViewById(R.id.layout_stage);
        attentionView = (TextView) activity.findViewById(R.id.tv_stage_attention);
    }

    void setStageUsers(List<StageUser> users, RoleStatusWrapper roleWrapper) {
        stageLayout.removeAllViews();
        if (users == null) {
            return;
        }
        for (StageUser user : users) {
            if (user.getUserId() == 0) {
                continue;
            }
            TextView seat = new TextView(activity);
            seat.setText(user.getRole() == 3 ? "主持 " + user.getNickname() : user.getNickname());
            seat.setTag(user.getUserId());
            seat.setPadding(12, 6, 12, 6);
            stageLayout.addView(seat);
        }
    }

    /** A seat is lit while its user's volume is above zero. */
    void setStageUserVolume(int userId, int volume) {
        View seat = stageLayout.findViewWithTag(userId);
        if (seat != null) {
            seat.setBackgroundResource(volume > 0 ? R.color.stage_seat_speaking : 0);
        }
    }

    /** Only the first entry's count is shown; an empty list leaves the label as it is. */
    void setStageAttentioned(List<HostAttention> data) {
        if (data != null && data.size() > 0) {
            attentionView.setText(data.get(0).getAttentionedCount() + "粉丝");
        }
    }
}
