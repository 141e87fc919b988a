/*
 * Shows an incoming group call and forwards taps on its two buttons to the activity's
 * onClickAccept or onClickRefuse. The views are bound in initView, so the other methods need it to
 * have run first; otherwise their fields are still null. loadUserInfo fills the caller's name and
 * avatar, and the two state setters change the status text and whether accept can still be tapped.
 */
package com.zennorix.huijiao.call.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.call.BaseCallPage;
import com.zennorix.huijiao.manager.UserManager;
import com.zennorix.huijiao.utils.ImageLoader2;

/** The incoming group-call page: who calls, and answer or refuse. */
public class GroupPickPage extends BaseCallPage implements View.OnClickListener {
    private ImageView headImage;
    private TextView nameText;
    private TextView stateText;
    private View acceptButton;

    public GroupPickPage(GroupCallActivity activity) {
        super(activity);
    }

    @Override
    protected void initView() {
        headImage = (ImageView) findViewById(R.id.group_pick_iv_head);
        nameText = (TextView) findViewById(R.id.group_pick_tv_name);
        stateText = (TextView) findViewById(R.id.group_pick_tv_state);
        acceptButton = findViewById(R.id.group_pick_bt_accept);
        // Both buttons share this page as their listener, and onClick tells them apart by view id.
        acceptButton.setOnClickListener(this);
        findViewById(R.id.group_pick_bt_refuse).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.group_pick_bt_accept) {
            activity.onClickAccept();
        } else if (v.getId() == R.id.group_pick_bt_refuse) {
            activity.onClickRefuse();
        }
    }

    /** The caller, from the users this device knows. */
    public void loadUserInfo(int userId) {
        User user = UserManager.getInstance().getUser(userId);
        // An unknown user leaves the name and avatar views as they were rather than clearing them.
        if (user != null) {
            nameText.setText(user.getNickname());
            ImageLoader2.loadBitmapWithSubImageView(user.getSmallUrl(), headImage);
        }
    }

    public void setCalledWaitState() {
        stateText.setText(R.string.group_call_invited);
        acceptButton.setEnabled(true);
    }

    public void setCalledAcceptState() {
        stateText.setText(R.string.group_call_connecting);
        // Disabling accept once the call is answered stops a second tap from calling onClickAccept
        // again while it connects.
        acceptButton.setEnabled(false);
    }
}
