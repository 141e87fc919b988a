/*
 * A room module that shows one-time guide bubbles after entering a live room. onEnterRoomSuccess
 * encodes the room state as a three-digit roomMode and shows a bubble when the matching persisted
 * flag is still true. It then calls onLinkClick at once to clear those flags, so each guide
 * appears only once. Each bubble is built on the main thread 500 ms later and closes itself after
 * 3000 ms; release dismisses any bubble still showing. initView must run first, because it finds
 * the views the bubbles point at.
 */
package com.zennorix.huijiao.hotline.room;

import android.os.Build;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomActivity;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomModule;
import com.zennorix.huijiao.support.widget.button.TintImageButton;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.LogUtils;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.cpiz.android.bubbleview.BubbleRelativeLayout;
import com.cpiz.android.bubbleview.BubblePopupWindow;
import com.cpiz.android.bubbleview.RelativePos;
import com.cpiz.android.bubbleview.e;

/**
 * 房间的引导模块
 */

public class RoomGuideModule extends RoomModule{
    /**
     * The anchor for every guide bubble except the xygb one, in the modes that are not
     * single-room.
     */
    private RelativeLayout linkLayout; //连麦按钮的布局
    /**
     * A red dot on the more button; it is shown to hosts until onMoreClick clears the more_clicked
     * flag.
     */
    private View moreDot;
    /**
     * The anchor for the xygb bubble.
     */
    private TintImageButton moreButton;
    /**
     * The most recently created bubble, kept so that release can dismiss it; each showBubble run
     * replaces it.
     */
    private BubblePopupWindow popup;

    /**
     * Hundreds digit is the maixu switch, tens digit the host flag and units digit the single-room
     * flag; it stays 0 until onEnterRoomSuccess runs, and onLinkClick reads it.
     */
    private int roomMode = 0; // 房间模式
    public RoomGuideModule(@NonNull RoomActivity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        super.initView();
        linkLayout = (RelativeLayout) activity.findViewById(R.id.link_rl);
        moreDot = activity.findViewById(R.id.red_dot_iv_more);
        moreButton = (TintImageButton) activity.findViewById(R.id.iv_bottonbar_more);
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * 进入直播间
     */
    public void onEnterRoomSuccess(){
        // Example: maixu switch 1, host, template type 2 gives 1*100 + 1*10 + 0 = 110. Only switch
        // values of 0 or 1 give codes that match a case below.
        int maixuSwitch = RoomData.getInstance().getMaixuswitch();
        int isHost = RoomData.getInstance().isHost() ? 1 : 0;
        int isSingleRoom = RoomData.getInstance().getRoomTemplateType() == 3 ? 1:0; // 直播间模板
        roomMode = maixuSwitch * 100 + isHost *10 + isSingleRoom; // 房间的模式
        // Codes with no case, such as 11 or 111 for a host in the single-room template, show no
        // bubble, but onLinkClick and the red dot still run.
        switch (roomMode){
            case 0: //  maixu switch == 0 && isHost == false && isSingleRoom == false
                // The flag defaults to true, so the guide shows on the first entry in this mode.
                if (ContextUtil.getBooleanConfig("audience_first_enter", true)) {
                    showBubble(linkLayout,activity.getString(R.string.guide_maixu_close_audience_enter));
                }
                break;
            case 1: // maixu switch == 0 && isHost == false && isSingleRoom == true
                if (ContextUtil.getBooleanConfig("audience_first_enter", true)) {
                    showBubble(linkLayout,activity.getString(R.string.guide_maixu_close_audience_enter));
                }
                break;
            case 10: //  maixu switch == 0 && isHost == true && isSingleRoom == false
                if (ContextUtil.getBooleanConfig("anchor_first_enter", true)) {
                    showBubble(linkLayout,activity.getString(R.string.guide_maixu_close_anchor_enter));
                } else {
                    // Once the host guide has been seen, the xygb bubble on the more button is
                    // tried instead; it is gated by its own per-user flag.
                    showXygbBubble(moreButton,activity.getString(R.string.guide_xygb_notice));
                }
                break;
            case 100: // maixu switch == 1 && isHost == false && isSingleRoom == false
                if (ContextUtil.getBooleanConfig("is_maixu_open_user", true)) {
                    showBubble(linkLayout,activity.getString(R.string.guide_maixu_open_audience_enter));
                }
                break;
            case 101: // maixu switch == 1 && isHost == false && isSingleRoom == true
                if (ContextUtil.getBooleanConfig("is_maixu_open_user", true)) {
                    showBubble(linkLayout,activity.getString(R.string.guide_maixu_close_audience_enter));
                }
                break;
            case 110: // maixu switch == 1 && isHost == true && isSingleRoom == false
                if (ContextUtil.getBooleanConfig("is_maixu_open_anchor", true)) {
                    showBubble(linkLayout,activity.getString(R.string.guide_maixu_open_anchor_enter));
                }else {
                    showXygbBubble(moreButton,activity.getString(R.string.guide_xygb_notice));
                }
                break;
        }
        // This must run after the flags have been read above. The scheduled bubble still appears,
        // because its runnable does not check the flags again.
        onLinkClick();
        // The dot appears only for hosts who have never clicked more.
        if(isHost == 1){
            if (ContextUtil.getBooleanConfig("more_clicked", true)) {
                moreDot.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Clears the flags for the current roomMode. In the switch-on modes it also clears the
     * matching switch-off flag, so that guide will not appear on a later entry. In modes 10 and
     * 110 it also clears the per-user xygb flag, so the xygb bubble is not shown in later rooms
     * for this user.
     */
    public void onLinkClick(){
        switch (roomMode){
            case 0:
                if (ContextUtil.getBooleanConfig("audience_first_enter", true)) {
                    ContextUtil.setBooleanConfig("audience_first_enter",false);

                }
                break;
            case 1:
                if (ContextUtil.getBooleanConfig("audience_first_enter", true)) {
                    ContextUtil.setBooleanConfig("audience_first_enter",false);
                }
                break;
            case 10:
                if (ContextUtil.getBooleanConfig("anchor_first_enter", true)) {
                    ContextUtil.setBooleanConfig("anchor_first_enter",false);
                    ContextUtil.setBooleanConfig("is_xygb_show" + UserConfig2.getMyUserId(),false);
                }
                break;
            case 100:
                if (ContextUtil.getBooleanConfig("is_maixu_open_user", true)) {
                    ContextUtil.setBooleanConfig("is_maixu_open_user",false);
                    ContextUtil.setBooleanConfig("audience_first_enter",false);
                }
                break;
            case 101:
                if (ContextUtil.getBooleanConfig("is_maixu_open_user", true)) {
                    ContextUtil.setBooleanConfig("is_maixu_open_user",false);
                    ContextUtil.setBooleanConfig("audience_first_enter",false);
                }
                break;
            case 110:
                if (ContextUtil.getBooleanConfig("is_maixu_open_anchor", true)) {
                    ContextUtil.setBooleanConfig("is_maixu_open_anchor",false);
                    ContextUtil.setBooleanConfig("anchor_first_enter",false);
                    ContextUtil.setBooleanConfig("is_xygb_show" + UserConfig2.getMyUserId(),false);
                }
                break;
        }
    }

    /**
     * Only hosts are affected: the first click clears more_clicked and hides the dot for good.
     */
    public void onMoreClick(){
        //房主
        if (RoomData.getInstance().isHost()) {
            if (ContextUtil.getBooleanConfig("more_clicked", true)) {
                ContextUtil.setBooleanConfig("more_clicked",false);
                moreDot.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Shows the bubble at most once per user id, because the flag is keyed by the user id and is
     * cleared before showing.
     */
    private void showXygbBubble(View view, String tip) {
        if (ContextUtil.getBooleanConfig("is_xygb_show" + UserConfig2.getMyUserId(), true)) {
            ContextUtil.setBooleanConfig("is_xygb_show" + UserConfig2.getMyUserId(),false);
            showBubble(view,tip);
        }
    }

    /**
     * The try block only catches exceptions thrown while posting; anything thrown inside the
     * runnable happens 500 ms later, outside it.
     */
    private void showBubble(View view,String tip){
        LogUtils.debug("寻友广播", "createXygbPopupwindow: view " + view);
        try {
            TaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.debug("寻友广播", "createXygbPopupwindow: activity " + activity);
                    // The activity can finish during the 500 ms delay, so no popup is shown for a
                    // finishing activity.
                    if (activity == null || activity.isFinishing()) return;
                    int offset; // 气泡相对view的偏移量
                    // Inflating against a RelativeLayout parent gives the bubble
                    // RelativeLayout.LayoutParams, which the cast a few lines below relies on.
                    RelativeLayout parentView = new RelativeLayout(activity);
                    parentView.setLayoutParams(new android.widget.RelativeLayout.LayoutParams
                            (ViewGroup.LayoutParams.WRAP_CONTENT
                                    , ViewGroup.LayoutParams.WRAP_CONTENT));
                    BubbleRelativeLayout xygbV = (BubbleRelativeLayout) LayoutInflater.from(activity)
                            .inflate(R.layout.xygb_bubbleview, parentView, false);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) xygbV.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    xygbV.setLayoutParams(params);
                    TextView xygbTextView = (TextView) xygbV.findViewById(R.id.quick_bubble_msg);
                    xygbTextView.setText(tip);
                    parentView.addView(xygbV);
                    // This overwrites the field without dismissing any earlier bubble.
                    popup = new BubblePopupWindow(parentView, xygbV);
                    popup.setCancelOnTouch(true);
                    popup.setCancelOnTouchOutside(true);
                    // Besides touches inside and outside, the bubble closes itself 3000 ms after
                    // it is shown.
                    popup.setCancelOnLater(3000);
                    popup.setArrowPosDelta(20);
                    // In the two single-room modes the bubble points at the audio link view
                    // instead of the passed view; if that view is missing or not visible, no
                    // bubble is shown.
                    if(roomMode == 101 || roomMode == 1){
                        View audioLinkV = getAudioRoomUserModule().getAudioLinkV();
                        if(audioLinkV!= null && audioLinkV.getVisibility() == View.VISIBLE){
                            // A positive navigation bar height moves the bubble up by that amount
                            // through a negative y offset.
                            offset = getNavigationBarHeight(audioLinkV);
                            if (offset > 0) {
                                popup.showArrowTo(audioLinkV, new RelativePos(4, 1), 0, -offset);
                            } else {
                                popup.showArrowTo(audioLinkV, new RelativePos(4, 1), 0,0);
                            }
                        }
                    }else {
                        offset = getNavigationBarHeight(view);
                        if (offset > 0) {
                            popup.showArrowTo(view, new RelativePos(4, 1), 0, -offset);
                        } else {
                            popup.showArrowTo(view, new RelativePos(4, 1), 0, 0);
                        }
                    }
                }
            }, 500);
        }catch (Exception e){
            LogUtils.error("BubbleRedPointModule", "createXygbPopupwindow exception:" + e.getMessage());
        }

    }


    /**
     * 获得底部导航栏的高度
     */
    private int getNavigationBarHeight(View view) {
        int deltaBottomMargin = 0;
        // Below KITKAT_WATCH the height is taken as 0, so the bubble gets no upward shift.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            deltaBottomMargin = e.getNavigationBarHeight(view);
        }
        return deltaBottomMargin;
    }

    @Override
    protected void release() {
        // Exceptions are swallowed so that super.release still runs, and the field is nulled even
        // when no bubble is showing.
        try {
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
            }
            popup = null;
        }catch (Exception e){
            e.printStackTrace();
        }
        super.release();
    }
}
