/*
 * Shows and hides the voice and video room bottom-bar buttons, which it finds in the activity's
 * layout when it is constructed. The first layout depends on the isHost flag; after that,
 * updateBottonUi switches on the role code in a RoleStatusWrapper. onEditInput and onDeEditInput
 * switch a text-input mode on and off, tracked by isClickEditInput. While that mode is on, the
 * one-argument updateBottonUi does nothing, so role changes wait until onDeEditInput applies them
 * with the check turned off. Every update ends by hiding the expression button when the room
 * template type is 3.
 */
package com.zennorix.huijiao.hotline.room.refactor;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import bilin.Push;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.room.bean.AudienceStatus;
import com.zennorix.huijiao.hotline.room.bean.RoleStatusWrapper;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomActivity;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.support.widget.button.TintImageButton;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

/**
 * 语音房和视频房底部button的操作
 */

public class BottomBarAction {

    private RelativeLayout layoutEditText;
    private EditText etInput;
    private TintImageButton ivRedPacket;
    private TintImageButton ivShare;
    private TintImageButton ivMute;
    private TintImageButton ivExpression;
    private TintImageButton ivGift;
    private TintImageButton ivMore;
    private RelativeLayout rlMusic;
    private RelativeLayout rlOfficial;
    private ImageView ivEmojInput;
    private ImageView commentSend;
    private RelativeLayout rlKaraoke;
    private boolean isHost = false;

    /**
     * True from onEditInput until onDeEditInput. It makes repeated calls to either method no-ops
     * and blocks role-driven updates from the one-argument updateBottonUi.
     */
    private boolean isClickEditInput;
    private RoomActivity activity;
    private RelativeLayout rlMore;

    /**
     * Views are looked up right away, so the activity's content view must already be set;
     * otherwise findViewById returns null and later visibility calls fail.
     */
    public BottomBarAction(@NonNull RoomActivity activity, @NonNull boolean isHost) {
        this.activity = activity;
        this.isHost = isHost;
        initView();
    }

    private void initView() {
        ivEmojInput = (ImageView) activity.findViewById(R.id.iv_emoj_input);
        layoutEditText = (RelativeLayout) activity.findViewById(R.id.layout_edit_text);
        etInput = (EditText) activity.findViewById(R.id.edit_text);
        ivRedPacket = (TintImageButton) activity.findViewById(R.id.iv_red_packet);
        ivShare = (TintImageButton) activity.findViewById(R.id.iv_bottonbar_share);
        ivMute = (TintImageButton) activity.findViewById(R.id.iv_bottonbar_mute_mic);
        rlKaraoke = (RelativeLayout) activity.findViewById(R.id.rl_botton_karaoke);
        rlMore = (RelativeLayout) activity.findViewById(R.id.rl_botton_more);
        ivMore = (TintImageButton) activity.findViewById(R.id.iv_bottonbar_more);
        rlMusic = (RelativeLayout) activity.findViewById(R.id.rl_botton_music);
        rlOfficial = (RelativeLayout) activity.findViewById(R.id.rl_botton_official);
        ivExpression = (TintImageButton) activity.findViewById(R.id.iv_expression);

        // In a lovers room, the audience branch does not touch the share button, so it keeps the
        // visibility it has in the layout.
        boolean isLoversRoom = RoomData.getInstance().getRoomSubType1() == Push.BaseRoomInfo.ROOMSUBTYPE.LOVERSROOM;

        if (!isHost) {//观众
            if (!isLoversRoom) {
                ivShare.setVisibility(View.VISIBLE);//房间类型不是情侣房
            }
            ivMute.setVisibility(View.GONE);
            ivRedPacket.setVisibility(View.VISIBLE);
        } else {
            ivMute.setVisibility(View.VISIBLE);
            rlMore.setVisibility(View.VISIBLE);
            ivMore.setVisibility(View.VISIBLE);
        }

        // The gift and send views are fetched after the role branch because that branch does not
        // use them; the input-mode methods need them.
        ivGift = (TintImageButton) activity.findViewById(R.id.iv_gift);
        commentSend = (ImageView) activity.findViewById(R.id.comment_send);
    }


    /**
     * 点击输入框和表情按钮的功能链，互补事件
     */
    public void onEditInput() {
        // Entering input mode hides every role-dependent button. Which of them should come back is
        // left to onDeEditInput through updateBottonUi.
        if (!isClickEditInput) {
            isClickEditInput = true;
            ivEmojInput.setVisibility(View.VISIBLE);
            commentSend.setVisibility(View.VISIBLE);
            rlMore.setVisibility(View.GONE);
            ivRedPacket.setVisibility(View.GONE);
            ivGift.setVisibility(View.GONE);
            ivShare.setVisibility(View.GONE);
            ivMute.setVisibility(View.GONE);
            rlKaraoke.setVisibility(View.GONE);
            rlMusic.setVisibility(View.GONE);
            rlOfficial.setVisibility(View.GONE);
            // After 500 ms on the main thread, puts the cursor after the last character; for text
            // "hi" the selection becomes 2.
            TaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    String content = etInput.getText().toString();
                    etInput.setSelection(content.length());
                }
            }, 500);
        }
    }

    /**
     * Restores the buttons that every role shows, then reapplies the role-dependent ones with the
     * input-mode check off, because the flag is still true at that point. If roleStatusWrapper is
     * null, mute, share, red packet and more stay hidden.
     */
    public void onDeEditInput(RoleStatusWrapper roleStatusWrapper) {
        if (isClickEditInput) {
            ivEmojInput.setVisibility(View.GONE);
            rlMusic.setVisibility(View.VISIBLE);
            rlOfficial.setVisibility(View.VISIBLE);
            rlKaraoke.setVisibility(View.VISIBLE);
            ivGift.setVisibility(View.VISIBLE);
            commentSend.setVisibility(View.GONE);
            updateBottonUi(roleStatusWrapper, false);
            isClickEditInput = false;
        }
    }

    /**
     * Default entry for role changes. It is skipped while the input box is active, so the keyboard
     * layout is not disturbed.
     */
    public void updateBottonUi(RoleStatusWrapper roleStatusWrapper) {
        updateBottonUi(roleStatusWrapper,true);
    }

    /**
     * 根据身份更新底部按钮的UI
     *
     * @param roleStatusWrapper 角色状态
     */
    public void updateBottonUi(RoleStatusWrapper roleStatusWrapper, boolean checkClickStatus) {

        if (checkClickStatus) {
            if (isClickEditInput) {
                return;
            }
        }

        if (roleStatusWrapper != null) {
            // Role codes other than 1, 2 and 3 leave every button as it was.
            switch (roleStatusWrapper.getRoleWrapper().getRole()) {
                case 1:    //观众（未上麦）
                    ivExpression.setVisibility(View.GONE);
                    // An audience member in LOADING status gets the same buttons as an on-mic
                    // user: more and mute shown, red packet and share hidden.
                    if (roleStatusWrapper.getAudienceStatus() == AudienceStatus.LOADING) {
                        rlMore.setVisibility(View.VISIBLE);
                        ivMore.setVisibility(View.VISIBLE);
                        ivMute.setVisibility(View.VISIBLE);
                        ivRedPacket.setVisibility(View.GONE);
                        ivShare.setVisibility(View.GONE);
                    } else {
                        rlMore.setVisibility(View.GONE);
                        ivMute.setVisibility(View.GONE);
                        //房间类型
                        boolean isLoversRoom = RoomData.getInstance().getRoomSubType1() == Push.BaseRoomInfo.ROOMSUBTYPE.LOVERSROOM;
                        if (!isLoversRoom) {
                            ivShare.setVisibility(View.VISIBLE);//房间类型不是情侣房
                        }
                        ivRedPacket.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2://房主
                    rlMore.setVisibility(View.VISIBLE);
                    ivMore.setVisibility(View.VISIBLE);
                    ivMute.setVisibility(View.VISIBLE);
                    ivExpression.setVisibility(View.VISIBLE);
                    ivRedPacket.setVisibility(View.GONE);
                    ivShare.setVisibility(View.GONE);
                    break;
                case 3://上麦用户
                    rlMore.setVisibility(View.VISIBLE);
                    ivMore.setVisibility(View.VISIBLE);
                    ivMute.setVisibility(View.VISIBLE);
                    ivRedPacket.setVisibility(View.GONE);
                    ivShare.setVisibility(View.GONE);
                    ivExpression.setVisibility(View.GONE);
                    break;
            }
        }
        //房间模板类型为3时不显示表情按钮
        if(RoomData.getInstance().getRoomTemplateType()==3){
            ivExpression.setVisibility(View.GONE);
        }
    }



}
