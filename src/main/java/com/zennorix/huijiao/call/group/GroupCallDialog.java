/*
 * Builds the dialog's views in code each time showGroupCall runs. It loads the group for the
 * current user's id from DiscussionGroupDao and shows the group's name and its members' nicknames
 * joined by "、". It then adds a button that dismisses the dialog and hands the group id to
 * GroupCallService.
 */
package com.zennorix.huijiao.call.group;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.DiscussionGroup;
import com.zennorix.huijiao.bean.GroupMember;
import com.zennorix.huijiao.call.service.GroupCallService;
import com.zennorix.huijiao.dao.DiscussionGroupDao;
import com.zennorix.huijiao.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

/** A discussion group's name and members, with a button that starts a call with the group. */
public class GroupCallDialog extends Dialog {

    private final Activity activity;

    public GroupCallDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void showGroupCall(final long groupId) {
        // The long id is cast to int, so an id above Integer.MAX_VALUE wraps to another value
        // before the lookup. A null group leaves both text views empty, but the call button is
        // still offered.
        DiscussionGroup group = DiscussionGroupDao.getInstance().queryDiscussionGroup((int) groupId,
                UserUtils.getMyUserIdInt());
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView nameView = new TextView(activity);
        TextView membersView = new TextView(activity);
        if (group != null) {
            nameView.setText(group.getGroupName());
            List<String> names = new ArrayList<>();
            if (group.getGroupMembers() != null) {
                for (GroupMember member : group.getGroupMembers()) {
                    names.add(member.getNickname());
                }
            }
            // TextUtils.join returns an empty string when there are no members. A member whose
            // nickname is null shows up as the text "null".
            membersView.setText(TextUtils.join("、", names));
        }
        Button callButton = new Button(activity);
        callButton.setText(R.string.group_call_start);
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog is already closed whatever startGroupCall does
                // next.
                dismiss();
                GroupCallService.getInstance().startGroupCall(groupId);
            }
        });
        layout.addView(nameView);
        layout.addView(membersView);
        layout.addView(callButton);
        // setContentView replaces any earlier layout, so calling showGroupCall again on the same
        // dialog rebuilds it for the new group.
        setContentView(layout);
        show();
    }
}
