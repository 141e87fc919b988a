/*
 * Shows a dialog-style screen for opening one red packet. It reads a GetLuckyMoneyDetailRsp from
 * the intent, turns it into a RedPacketOpenViewModel, and closes right away if that fails.
 * bindViewModel styles the screen by packet type and shows either the grab button (status 0) or
 * the finished text with a details button. A grab calls RedPacketsApi.grabPacket and, on success,
 * opens the detail screen with origin 1. The details button fetches the detail and opens it with
 * origin 2. Both success paths close this screen; error code 22 instead switches it to the
 * finished state in place.
 */
package com.zennorix.huijiao.hotline.room.redpackets.view;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.hotline.room.redpackets.RedPacketsApi;
import com.zennorix.huijiao.hotline.room.redpackets.model.GetLuckyMoneyDetailRsp;
import com.zennorix.huijiao.hotline.room.redpackets.model.PacketBaseInfo;
import com.zennorix.huijiao.hotline.room.redpackets.model.PacketInfo;
import com.zennorix.huijiao.hotline.room.redpackets.model.TuHaoInfo;
import com.zennorix.huijiao.manager.UserManager;
import com.zennorix.huijiao.support.circleimageview.CircleImageView;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.network.loopj.callback.ResultCallback;

import java.io.Serializable;

public class RedPacketOpenDialogActivity extends BaseActivity implements View.OnClickListener {

    RelativeLayout rootLayout;
    ImageButton closeButton;
    CircleImageView avatarView;
    TextView nickText;
    TextView contentText;
    TextView finishText;
    ImageView grabButton; // 抢按钮
    TextView detailButton; // 查看详情按钮

    /**
     * Null only when the intent data can't be converted; onFail changes its status after error 22.
     */
    @Nullable
    private RedPacketOpenViewModel viewModel;
    private GetLuckyMoneyDetailRsp openRsp;
    /**
     * Text color for official packets (packetType 1), as an ARGB int.
     */
    private final int officialColor = 0xff5b3200;
    /**
     * Text color for every other packet type; the finished text uses its own color in that case.
     */
    private final int normalColor = 0xffffec6a;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GetLuckyMoneyDetailRsp result = (GetLuckyMoneyDetailRsp) getIntent().getSerializableExtra("KEY_RED_PACKETS_OPEN_INFO");
        // The room id comes from the response and is 0 when the response is null, which transform
        // rejects.
        RedPacketOpenViewModel vm = RedPacketOpenViewModel.transform(result, result != null ? result.getRoomId() : 0);
        openRsp = result;
        viewModel = vm;
        // Checked before setContentView, so no layout is inflated for bad data.
        if (viewModel == null) {
            AppLogUtil.e("RedPacketOpenDialogActivity", "info is null, finish.");
            finish();
            return;
        }
        setContentView(R.layout.activity_red_packets_open);
        rootLayout = findViewById(R.id.packets_open_layout);
        closeButton = findViewById(R.id.packets_open_close_iv);
        avatarView = findViewById(R.id.packets_open_user_civ);
        nickText = findViewById(R.id.packets_open_user_nick_iv);
        contentText = findViewById(R.id.packets_open_text_tv);
        finishText = findViewById(R.id.packets_open_finish_tv);
        grabButton = findViewById(R.id.packets_open_grab_iv);
        detailButton = findViewById(R.id.packets_open_view_detail);
        bindClickListeners();
        setNoTitleBar();
        setNoBackground();
        // Touching outside the dialog area closes the screen.
        setFinishOnTouchOutside(true);
        bindViewModel(viewModel);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sets every style, text and visibility it controls on each call, so it can run again after
     * the status changes.
     */
    private void bindViewModel(@Nullable RedPacketOpenViewModel viewModel) {
        if (viewModel == null) {
            return;
        }
        // Any packetType other than 1 gets the normal style.
        if (viewModel.packetType == 1) { // 官方红包
            rootLayout.setBackgroundResource(R.drawable.bg_red_packets_open_offical);
            closeButton.setImageResource(R.drawable.btn_red_packets_open_close_offical);
            grabButton.setImageResource(R.drawable.btn_red_packets_open_grab_offical);
            nickText.setTextColor(officialColor);
            contentText.setTextColor(officialColor);
            detailButton.setTextColor(officialColor);
            finishText.setTextColor(officialColor);
        } else {
            rootLayout.setBackgroundResource(R.drawable.bg_red_packets_open_normal);
            closeButton.setImageResource(R.drawable.btn_red_packets_open_close_normal);
            grabButton.setImageResource(R.drawable.btn_red_packets_open_grab_normal);
            nickText.setTextColor(normalColor);
            contentText.setTextColor(normalColor);
            detailButton.setTextColor(normalColor);
            finishText.setTextColor(0xffebe6c7);
        }
        ImageLoader2.loadBitmapWithSubImageView(viewModel.userAvatar, avatarView);
        nickText.setText(viewModel.nick);
        contentText.setText(viewModel.text);
        // Status 0 means the packet can still be grabbed; any other value shows the finished text
        // and the details button.
        if (viewModel.status == 0) {
            grabButton.setVisibility(View.VISIBLE);
            finishText.setVisibility(View.GONE);
            detailButton.setVisibility(View.GONE);
        } else {
            grabButton.setVisibility(View.GONE);
            finishText.setVisibility(View.VISIBLE);
            detailButton.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.packets_open_grab_iv) { // 抢红包
            if (viewModel != null) {
                grabPacket(viewModel.packetId, viewModel.roomId);
            }
        } else if (v.getId() == R.id.packets_open_close_iv) { // 关闭
            onBackPressed();
        } else if (v.getId() == R.id.packets_open_view_detail) { // 查看详情
            if (viewModel != null) {
                requestPacketDetail(viewModel.packetId, 2);
            }
        }
    }

    private void bindClickListeners() {
        grabButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        detailButton.setOnClickListener(this);
    }

    /**
     * Shows a progress dialog first. Every reply that arrives while the screen is still open
     * dismisses it, and so does the no-user path. The current user's small avatar url, nickname
     * and city are sent along with the packet and room ids.
     */
    private void grabPacket(String packetId, int roomId) {
        showProgressDialog();
        User u = UserManager.getInstance().getCurrentLoginUser();
        if (u != null) {
            RedPacketsApi.grabPacket(packetId, roomId, u.getSmallUrl(), u.getNickname(), u.getCity(), new ResultCallback<GetLuckyMoneyDetailRsp>(GetLuckyMoneyDetailRsp.class) {
                @Override
                protected boolean onSuccess(GetLuckyMoneyDetailRsp result) {
                    return onGrabResult(result);
                }

                protected boolean onGrabResult(GetLuckyMoneyDetailRsp result) {
                    // Once the screen is closing, nothing more is done with the reply.
                    if (isFinishing()) {
                        return false;
                    }
                    dismissProgressDialog();
                    // Origin value 1 marks a detail screen opened after grabbing, versus 2 from
                    // the details button.
                    int userOpenFrom = 1;
                    NavigationUtils.toRedPacketsDetail(getContext(), result, userOpenFrom);
                    finish();
                    return false;
                }

                @Override
                protected boolean onFail(String desc) {
                    if (isFinishing()) {
                        return false;
                    }
                    dismissProgressDialog();
                    // Error 22 keeps the dialog open and redraws it as already grabbed. Any other
                    // error shows the description and closes the screen.
                    if (getErrCode() == 22) {
                        if (viewModel != null) {
                            viewModel.status = 1;
                            bindViewModel(viewModel);
                        }
                        return false;
                    }
                    showToast(desc);
                    finish();
                    return false;
                }
            });
        } else {
            // No logged-in user: nothing is sent, and the screen closes with a message.
            AppLogUtil.e("RedPacketOpenDialogActivity", "grabPacket user = null");
            dismissProgressDialog();
            showToast("login is error!");
            finish();
        }
    }

    /**
     * An empty packet id returns before the progress dialog is shown, so nothing is left spinning.
     */
    private void requestPacketDetail(String packetId, final int from) {
        AppLogUtil.i("RedPacketOpenDialogActivity", "reqPacketDetail:" + packetId);
        if (StringUtils.isEmpty(packetId)) {
            return;
        }
        showProgressDialog();
        RedPacketsApi.getPacketDetail(packetId, new ResultCallback<GetLuckyMoneyDetailRsp>(GetLuckyMoneyDetailRsp.class) {
            @Override
            protected boolean onSuccess(GetLuckyMoneyDetailRsp result) {
                return onDetailResult(result);
            }

            protected boolean onDetailResult(GetLuckyMoneyDetailRsp result) {
                if (isFinishing()) {
                    return false;
                }
                dismissProgressDialog();
                NavigationUtils.toRedPacketsDetail(getContext(), result, from);
                finish();
                return false;
            }

            @Override
            protected boolean onFail(String desc) {
                // On failure the screen stays open, so the user can tap details again.
                if (!isFinishing()) {
                    dismissProgressDialog();
                    showToast(desc);
                }
                return false;
            }
        });
    }

    @Keep
    public static class RedPacketOpenViewModel implements Serializable {
        int status; // 0 : 抢 1 : 已抢
        String packetId;
        String userAvatar;
        String nick;
        String text;
        int packetType;
        int roomId;

        public RedPacketOpenViewModel(int status, String packetId, String userAvatar,
                                      String nick, String text,
                                      int packetType, int roomId) {
            this.status = status;
            this.packetId = packetId;
            this.userAvatar = userAvatar;
            this.nick = nick;
            this.text = text;
            this.packetType = packetType;
            this.roomId = roomId;
        }

        @Nullable
        public static RedPacketOpenViewModel transform(@Nullable GetLuckyMoneyDetailRsp openRsp, int roomId) {
            RedPacketOpenViewModel vm;
            if (openRsp == null || roomId <= 0) {
                return null;
            }
            PacketInfo info = openRsp.getLuckyMoneyInfo();
            if (info == null) {
                return null;
            }
            TuHaoInfo tuhaoInfo = info.getTuhaoInfo();
            PacketBaseInfo baseInfo = info.getBaseInfo();
            if (baseInfo == null) {
                return null;
            }

            vm = new RedPacketOpenViewModel(
                                openRsp.getStatus(),
                                baseInfo.getLuckyMoneyId(),
                                tuhaoInfo != null ? tuhaoInfo.getLogo() : null,
                                tuhaoInfo != null ? tuhaoInfo.getNick() : null,
                                baseInfo.getText(),
                                baseInfo.getLuckyType(),
                                roomId);
            return vm;
        }
    }
}
