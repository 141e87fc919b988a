/*
 * Runs the dice game in a room: it rolls dice for the stage users, sends the rolls through
 * GameApi, and animates each result over a user's avatar. Results arrive by two paths, the reply
 * to pushDiceGame and room protocol messages in onProtocol. Both go through handleDiceResult,
 * which filters them by room and by the version counters kept on the shared VideoRoomGameModule.
 * Each result becomes an ImageView laid over the avatar. It plays a roll animation, shows the
 * final face, and is then removed by a step posted to the main-thread handler, whose pending steps
 * are cancelled on enter and exit.
 */
package com.zennorix.huijiao.hotline.videoroom.game;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.TypeReference;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.room.bean.StageUser;
import com.zennorix.huijiao.hotline.room.refactor.AudioRoomUserModule;
import com.zennorix.huijiao.hotline.videoroom.game.api.GameApi;
import com.zennorix.huijiao.hotline.videoroom.game.entity.CustomClientMsgData;
import com.zennorix.huijiao.hotline.videoroom.game.entity.DiceData;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomActivity;
import com.zennorix.huijiao.utils.JsonUtil;
import com.zennorix.huijiao.utils.LogUtil;
import com.zennorix.huijiao.utils.StatisticsUtil;
import com.zennorix.huijiao.utils.ToastUtil;
import com.zennorix.network.loopj.callback.ResultCallback;
import com.zennorix.network.protocol.TransferProtocol;
import com.zennorix.support.AdornHeaderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DicePresenter extends GamePresenterBase {
    /**
     * Main-looper handler that runs each dice animation step in order; clearing it in onEnter and
     * onExit drops any pending stop, face change or removal.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The dice view currently tracked for each user id, so a new roll for the same user first
     * removes the previous view, and onExit can detach all of them.
     */
    private Map<Integer, ImageView> imageViews = new HashMap<>();
    public DicePresenter(@NonNull RoomActivity activity, boolean muted, VideoRoomGameModule host) {
        super(activity, muted, host);
        setup();
    }

    private void setup() {

    }

    @Override
    protected void onEnter() {
        super.onEnter();
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onExit() {
        super.onExit();
        this.handler.removeCallbacksAndMessages(null);
        // Each view is detached from whatever parent it has now, since each was added to its
        // user's avatar layout; the map is then emptied so no stale view is removed later.
        for (ImageView diceView : imageViews.values()) {
            if (diceView.getParent() instanceof ViewGroup) {
                ((ViewGroup) diceView.getParent()).removeView(diceView);
            }
        }
        imageViews.clear();
    }

    void onProtocol(TransferProtocol transferProtocol) {
        // A muted presenter ignores incoming results, while pushDiceGame still shows the reply to
        // its own push.
        if (muted) return;
        handleDiceResult(transferProtocol, false);
    }

    void pushDiceGame(int displayGameId) {
        StatisticsUtil.reportTimesEvent(StatisticsUtil.code10180003, null);
        // buildClientMsg runs while the arguments are evaluated, before the request starts, so the
        // version counter is raised even when the push then fails; a successful reply passes
        // through the same filter as remote results.
        GameApi.pushGame(new ResultCallback<TransferProtocol>(TransferProtocol.class) {
            @Override
            protected boolean onSuccess(TransferProtocol transferProtocol) {
                LogUtil.d("游戏", "pushDiceGame onSuccess");
                handleDiceResult(transferProtocol, true);
                return false;
            }

            @Override
            protected boolean onFail(String s) {
                LogUtil.d("游戏", "pushDiceGame onFail");
                LogUtil.i("DiceGame", "push dice game onFail :" + s);
                ToastUtil.showToast("启动游戏失败");
                return false;
            }
        }, displayGameId, 3, buildClientMsg());
    }

    /**
     * Keeps only messages for the current room whose version is not older than the last one seen.
     * Example: with lastReceivedVersion 7, a message of version 6 is dropped and the value stays
     * 7, while version 7 or 8 is shown, and 8 then raises it to 8. A null parse result changes
     * nothing.
     */
    private void handleDiceResult(final TransferProtocol transferProtocol, boolean localMsg) {
        if (transferProtocol != null) {
            String clientMsg = transferProtocol.getClientMsg();
            int sId = transferProtocol.getSid();
            if (!host.isCurrentRoom(sId)) return;
            CustomClientMsgData<List<DiceData>> clientMsgData = JsonUtil.toObject(clientMsg, new TypeReference<CustomClientMsgData<List<DiceData>>>() {});
            if (clientMsgData != null) {
                int version = clientMsgData.getVersion();
                if (version >= host.lastReceivedVersion) {
                    final List<DiceData> data = clientMsgData.getData();
                    if (data != null && !data.isEmpty()) {
                        // 显示掷骰子的结果
                        showDiceResults(data);
                    }
                }
                // Raised to this version when it is newer, even when its data was empty.
                host.lastReceivedVersion = Math.max(host.lastReceivedVersion, version);
            }
        }
    }

    /**
     * Draws one dice for each entry whose uid is non-zero and whose avatar layout and header view
     * are both present; other entries are skipped. Any exception ends the loop and is only
     * printed, so entries after it are not drawn.
     */
    private void showDiceResults(List<DiceData> data) {
        if (data == null || data.isEmpty()) {
            return;
        }

        AudioRoomUserModule userModule = host.getUserModule();
        if (userModule == null) return;

        try {
            int size = data.size();
            for (int i = 0; i < size; i++) {
                DiceData diceData = data.get(i);
                int uid = diceData.getUid();
                if (uid != 0) {
                    Pair<RelativeLayout, AdornHeaderView> stageUserHeadLayout = userModule.getStageUserHeadLayout(uid);
                    if (stageUserHeadLayout != null && stageUserHeadLayout.first != null && stageUserHeadLayout.second != null) {
                        showDiceView(stageUserHeadLayout, diceData.getResult(), uid);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String buildClientMsg() {
        // Incremented before sending, so each push carries a new version. A counter at 4 sends
        // version 5. The counter first catches up with the last version seen.
        if (host.clientMsgVersion < host.lastReceivedVersion) {
            host.clientMsgVersion = host.lastReceivedVersion;
        }
        host.clientMsgVersion++;
        LogUtil.d("DiceGame", "generateClientMsg version:" + host.clientMsgVersion);
        // Operation type 0, the fresh version and a new roll per stage user; this JSON is what
        // handleDiceResult later parses back into the same type.
        CustomClientMsgData<List<DiceData>> clientMsgData = new CustomClientMsgData<>();
        clientMsgData.setOperationType(0);
        clientMsgData.setVersion(host.clientMsgVersion);
        clientMsgData.setData(collectDiceData());
        String json = JsonUtil.toJsonString(clientMsgData);
        LogUtil.d("DiceGame", "generateClientMsg : " + json);
        return json;
    }

    @NonNull
    private List<DiceData> collectDiceData() {
        // Always returns a list: empty when there is no user module or no stage user, otherwise
        // one roll per stage user in the order getStageUsers gives.
        List<DiceData> result = new ArrayList<>();
        AudioRoomUserModule userModule = host.getUserModule();
        if (userModule == null) return result;

        List<StageUser> stageUsers = userModule.getStageUsers();
        if (stageUsers == null || stageUsers.isEmpty()) return result;
        for (StageUser stageUser : stageUsers) {
            int uid = stageUser.getUserId();
            result.add(new DiceData(uid, rollDice()));
        }
        return result;
    }

    private int rollDice() {
        // Math.random is in [0, 1), so times 6 is in [0, 6) and the cast truncates to 0..5; adding
        // 1 gives 1..6. Example: 0.99 gives 5.94, then 5, then 6.
        return ((int) (Math.random() * 6.0)) + 1;
    }

    private void showDiceView(Pair<RelativeLayout, AdornHeaderView> avatarAndAdornHeader, final int result, int uid) {
        // 先把旧的删掉
        ImageView oldImage = imageViews.get(uid);
        if (oldImage != null) {
            avatarAndAdornHeader.first.removeView(oldImage);
        }

        final ImageView imageView = new ImageView(avatarAndAdornHeader.first.getContext());
        // A freshly created ImageView has no layout params, so this branch builds centred
        // wrap-content params; the size is then overridden to a square as tall as the header view.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        layoutParams.width = layoutParams.height = avatarAndAdornHeader.second.getHeight();
        imageView.setLayoutParams(layoutParams);
        // Registered before it is added to the parent, so the next roll for this uid, or onExit,
        // can find and remove it.
        imageViews.put(uid, imageView);
        avatarAndAdornHeader.first.addView(imageView);
        playDiceAnimation(avatarAndAdornHeader.first, imageView, result);
    }

    /**
     * Runs on the main thread in three steps: the roll animation for the chosen face, then the
     * static face once the animation's full length has passed, then removal from the avatar 5000
     * ms later.
     */
    private void playDiceAnimation(final RelativeLayout parent, final ImageView diceView, final int result) {
        diceView.setVisibility(View.VISIBLE);
        // 设置骰子的手动帧图片
        if (result == 1) {
            diceView.setImageResource(R.drawable.dice_1_drawable);
        } else if (result == 2) {
            diceView.setImageResource(R.drawable.dice_2_drawable);
        } else if (result == 3) {
            diceView.setImageResource(R.drawable.dice_3_drawable);
        } else if (result == 4) {
            diceView.setImageResource(R.drawable.dice_4_drawable);
        } else if (result == 5) {
            diceView.setImageResource(R.drawable.dice_5_drawable);
        } else if (result == 6) {
            diceView.setImageResource(R.drawable.dice_6_drawable);
        }

        // 加载摇骰子的动画
        final AnimationDrawable animationDrawable = ((AnimationDrawable) diceView.getDrawable());
        // Total play time is the sum of all frame durations; for example 10 frames of 80 ms give
        // 800 ms, and the animation is stopped after that delay.
        int total = 0;
        for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
            total += animationDrawable.getDuration(i);
        }
        animationDrawable.start();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animationDrawable.stop();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == 1) {
                            diceView.setImageResource(R.drawable.dice1);
                        } else if (result == 2) {
                            diceView.setImageResource(R.drawable.dice2);
                        } else if (result == 3) {
                            diceView.setImageResource(R.drawable.dice3);
                        } else if (result == 4) {
                            diceView.setImageResource(R.drawable.dice4);
                        } else if (result == 5) {
                            diceView.setImageResource(R.drawable.dice5);
                        } else if (result == 6) {
                            diceView.setImageResource(R.drawable.dice6);
                        }
                        // The final face stays visible for 5000 ms before the view leaves the
                        // avatar layout; its map entry stays until it is replaced or cleared in
                        // onExit.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                parent.removeView(diceView);
                            }
                        }, 5000);
                    }
                });
            }
        }, total);
    }
}
