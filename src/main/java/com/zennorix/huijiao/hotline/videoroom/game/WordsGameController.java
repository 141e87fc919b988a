/*
 * Drives the truth-or-dare words game bar in a video room. It sends open, refresh and close
 * operations (0, 2 and 1) through GameApi.pushGame, and applies the forwarded protocols, from its
 * own push replies or from received pushes, to the GameTipsBar. Each client message carries an
 * operation type and a version. pushWordsGame stamps messages with an incremented
 * host.mAnchorVersion, and handleProtocol drops stale words by comparing against
 * host.mClientVersion. Incoming pushes are applied only when muted is false, while the close
 * messages from sendWordsGame and closeWordsGame and the per-word timing statistics are sent only
 * when muted is true.
 */
package com.zennorix.huijiao.hotline.videoroom.game;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.room.event.PluginListEvent;
import com.zennorix.huijiao.hotline.videoroom.game.api.GameApi;
import com.zennorix.huijiao.hotline.videoroom.game.entity.CustomClientMsgData;
import com.zennorix.huijiao.hotline.videoroom.game.entity.GameRoomStatusData;
import com.zennorix.huijiao.hotline.videoroom.game.entity.WordsData;
import com.zennorix.huijiao.hotline.videoroom.game.view.GameTipsBar;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomActivity;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.login.LoginStateHolder;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.JsonUtil;
import com.zennorix.huijiao.utils.NetworkUtil;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.network.loopj.callback.ResultCallback;
import com.zennorix.network.protocol.TransferProtocol;

import java.util.List;

/**
 * 文字派游戏:大冒险和真心话
 */

public class WordsGameController extends GamePresenterBase {


    private GameTipsBar gameBar;
    private int gameType = 1; // 游戏类型 1表示"真心话", 2表示"大冒险"
    /**
     * Id of the words currently shown, where -1 means none; reportEventEnd skips timing while it
     * is negative.
     */
    private int wordsId = -1;

    /**
     * Refresh reports the event and then pushes operation 2 for the current gameType; close ends
     * the timing of the shown words before pushing operation 1.
     */
    private GameTipsBar.GameBarListener barListener = new GameTipsBar.GameBarListener() {
        @Override
        public void onRefresh() {
            reportOpenOrRefreshWordsGame(gameType, 2);
            pushWordsGame(RoomData.getInstance().getRoomSid(), gameType, 2);
        }

        @Override
        public void onClose() {
            reportEventEnd(gameType, wordsId);
            pushWordsGame(RoomData.getInstance().getRoomSid(), gameType, 1);
        }
    };


    public WordsGameController(@NonNull RoomActivity activity, boolean muted, VideoRoomGameModule host) {
        super(activity, muted, host);
        // Must run in the constructor because gameBar is dereferenced by every show and hide
        // helper below.
        initView();
    }

    @Override
    protected void onEnter() {
        super.onEnter();
        // Only login state 1 proceeds, and sendWordsGame itself does nothing unless muted.
        if (LoginStateHolder.getState() != 1) {
            return;
        }
        // 关闭词语游戏
        sendWordsGame(host.hostRoomSid, gameType, 1);
    }

    @Override
    protected void onExit() {
        super.onExit();
        // 关闭词语游戏
        sendWordsGame(host.hostRoomSid, gameType, 1);
    }

    private void initView() {
        gameBar = (GameTipsBar) findViewById(R.id.room_game_bar);
        gameBar.setOnGameBarListener(barListener);
        gameBar.setHost(muted);
    }

    public GameTipsBar getGameTipsBar() {
        return gameBar;
    }


    // 词语游戏接收推送消息
    public void parseReceiveData(TransferProtocol transferProtocol) {
        // When muted, incoming pushes are skipped, and this side applies protocols only from its
        // own push replies (isSelfPush true).
        if (muted) {
            return;
        }
        handleProtocol(transferProtocol, false);
    }


    public void pushWordsGame(int roomSid, int gameType, int operationType) {
        // Each push bumps the anchor version and embeds it: 4 becomes 5 and the message carries
        // version 5, so an older reply that arrives later can fail the version check in
        // handleProtocol.
        host.mAnchorVersion += 1;
        AppLogUtil.d("WordsGame", "generateClientMsg mAnchorVersion: " + host.mAnchorVersion);
        // Close does not start the spinner, but open and refresh do, and their offline and failure
        // paths stop it again.
        if (operationType != 1) {
            showRefreshing();
        }
        sendGameMessage(roomSid, gameType, buildClientMsg(operationType, host.mAnchorVersion), operationType);
    }

    public void closeWordsGame(int roomSid) {
        if (muted) {
            // Version -1 makes handleProtocol close the bar whatever version is stored, and reset
            // the stored version to -1.
            sendGameMessage(roomSid, gameType, buildClientMsg(1, -1), 1);
        }
    }

    public void getGameRoomStatus(final int roomId) {
        // Reset to 0 before the request so that the next message with any version of 0 or more is
        // accepted.
        host.mClientVersion = 0;
        GameApi.getGameRoomStatus(new ResultCallback<GameRoomStatusData>(GameRoomStatusData.class) {
            @Override
            protected boolean onSuccess(GameRoomStatusData data) {
                if (data != null) {
                    // 房间已切换
                    if (!host.isCurrentRoom(roomId)) {
                        AppLogUtil.i("WordsGame", "getGameRoomStatus isSameRoom == false");
                        return false;
                    }

                    // 切换当前的游戏类型
                    gameType = data.getSubid();
                    String gameWords = data.getExtra();
                    // An empty extra leaves the bar unchanged.
                    if (!StringUtils.isEmpty(gameWords)) {
                        showGameWords(gameWords);
                    }
                    List<GameRoomStatusData.PluginInfo> mPluginList = data.getPluginList();
                    // Forwards the status's plugin list to PluginListEvent subscribers.
                    EventBusHelper.getInstance().post(new PluginListEvent(mPluginList));
                }
                return false;
            }

            @Override
            protected boolean onFail(String error) {
                AppLogUtil.i("WordsGame", "getGameRoomStatus onFail :" + error);

                // 获取信息失败,重置版本号
                host.mClientVersion = 0;
                // On failure the bar is shown as closed and versions start over from 0.
                onGameClosed();
                return false;
            }
        }, roomId);
    }


    private void sendWordsGame(int roomSid, int gameType, int operationType) {
        if (muted) {
            // Ends timing under the field gameType, the type the current words were shown with;
            // version -1 is the value handleProtocol always accepts for a close.
            reportEventEnd(this.gameType, wordsId);
            sendGameMessage(roomSid, gameType, buildClientMsg(operationType, -1), operationType);
        }
    }

    private void sendGameMessage(int roomSid, int gameType, String msg, final int operationType) {
        // Offline, no request is made and no callback runs, so the spinner started for open (0) or
        // refresh (2) is stopped here.
        if (!NetworkUtil.isNetworkOn()) {
            ToastUtils.showToast("网络未连接");
            if (operationType == 0 ||
                    operationType == 2) {
                hideRefreshing();
            }
            return;
        }

        GameApi.pushGame(new ResultCallback<TransferProtocol>(TransferProtocol.class) {
            @Override
            protected boolean onSuccess(TransferProtocol response) {
                AppLogUtil.d("游戏", "pushGame onSuccess");
                // 成功收到转发协议
                handleProtocol(response, true);
                return false;
            }

            @Override
            protected boolean onFail(String error) {
                AppLogUtil.i("WordsGame", "push words game onFail :" + error);
                onPushFailed(operationType);
                return false;
            }
        }, roomSid, gameType, msg);
    }

    // 按操作类型处理推送失败: 0开启 2刷新 1关闭
    private void onPushFailed(int operationType) {
        // Only open and refresh started the spinner, so only they stop it; a failed close is just
        // logged.
        if (operationType == 0) {
            String s;
            s = "启动游戏失败";
            ToastUtils.showToast(s);
            hideRefreshing();
        } else if (operationType == 2) {
            String s = "刷新游戏失败";
            ToastUtils.showToast(s);
            hideRefreshing();
        } else if (operationType == 1) {
            AppLogUtil.d("WordsGame", "关闭操作失败");
        }
    }

    private void showRefreshing() {
        gameBar.startRefreshBtnAnim();
    }

    private void hideRefreshing() {
        gameBar.stopRefreshBtnAnim();
    }

    // 处理游戏推送消息
    private void handleProtocol(TransferProtocol receive, boolean isSelfPush) {
        if (receive != null) {
            String msgString = receive.getClientMsg();
            int sid = receive.getSid();
            // A protocol for a room other than the current one is dropped before any state
            // changes.
            if (!host.isCurrentRoom(sid)) {
                return;
            }

            int preGameType;
            // The previous type is kept so the old words' timing ends under the key it began with;
            // gameType switches to the message type even if the client message fails to parse.
            preGameType = gameType;
            gameType = receive.getMsgType();
            CustomClientMsgData clientMsgData = JsonUtil.toObject(msgString, new TypeReference<CustomClientMsgData<Void>>() {});
            if (clientMsgData != null) {
                int gameVersion = clientMsgData.getVersion();
                int operationType = clientMsgData.getOperationType();
                if (operationType == 0 || operationType == 2) {
                    RoomData.getInstance().setWordsGameOpen(true);
                    // The spinner stops for every open or refresh reply, even one too old to
                    // display.
                    hideRefreshing();
                    // Stale replies are skipped: with mClientVersion 5, a refresh with version 3
                    // shows nothing.
                    if (gameVersion >= host.mClientVersion) {
                        String gameMessage = receive.getServerMsg();
                        if (!StringUtils.isEmpty(gameMessage)) {
                            WordsData wordsData = JsonUtil.toObject(gameMessage, WordsData.class);
                            if (wordsData != null) {
                                showGameWords(wordsData.getContent());
                                // The order matters: timing of the old words ends with the old id
                                // before wordsId is replaced and timing starts for the new id.
                                reportEventEnd(preGameType, wordsId);
                                wordsId = wordsData.getId();
                                beginEventTiming(receive.getMsgType(), wordsId);
                            }
                        }
                    }
                } else if (operationType == 1) {
                    RoomData.getInstance().setWordsGameOpen(false);
                    // A version of -1 marks a close from sendWordsGame or closeWordsGame, which
                    // always applies.
                    if (gameVersion == -1 || gameVersion >= host.mClientVersion) {
                        onGameClosed();
                    }
                }
                // 记录最新版本号
                if (gameVersion == -1 || gameVersion > host.mClientVersion) {
                    host.mClientVersion = gameVersion;
                }
            }
        }
    }

    /**
     * 上报开启或刷新游戏事件
     */
    public void reportOpenOrRefreshWordsGame(int gameType, int types) {
        String keyE = null;
        // The event code is chosen by game type, and types is reported as the only parameter, such
        // as 2 from the refresh button.
        if (gameType == 1) {
            keyE = StatisticsReporter.code10180001;
        } else if (gameType == 2) {
            keyE = StatisticsReporter.code10180002;
        }
        StatisticsReporter.reportTimesEvent(keyE, new String[]{String.valueOf(types)});
    }

    private void reportEventEnd(int gameType, int wordsId) {
        // Reports only when muted and words are shown (id >= 0), reading the elapsed time from the
        // timer that beginEventTiming started under the same key and id.
        if (muted && wordsId >= 0) {
            String keyEnd = null;
            if (gameType == 1) {
                keyEnd = StatisticsReporter.code10180005;
            } else if (gameType == 2) {
                keyEnd = StatisticsReporter.code10180006;
            }

            long costTime = StatisticsReporter.getEventTime(keyEnd, String.valueOf(wordsId));
            StatisticsReporter.reportTimesEvent(keyEnd, new String[]{String.valueOf(wordsId), String
                    .valueOf(costTime)});
        }
    }

    private void beginEventTiming(int msgType, int wordsId) {
        if (!muted) {
            return;
        }
        String keyBegan = null;
        // Types 1 and 2 map to the same two keys that reportEventEnd reads.
        if (msgType == 1) {
            keyBegan = StatisticsReporter.code10180005;
        } else if (msgType == 2) {
            keyBegan = StatisticsReporter.code10180006;
        }
        StatisticsReporter.sendEventTimeStatisticBegin(keyBegan, String.valueOf(wordsId));
    }

    private String buildClientMsg(final int operationType, int anchorVersion) {

        String clientMsg;

        // The operation type and version set here are the fields handleProtocol reads back, and
        // the data is always null.
        CustomClientMsgData clientMsgData = new CustomClientMsgData();
        clientMsgData.setOperationType(operationType);
        clientMsgData.setVersion(anchorVersion);
        clientMsgData.setData(null);

        clientMsg = JsonUtil.toJsonString(clientMsgData);
        AppLogUtil.d("WordsGame", "generateClientMsg : " + clientMsg);
        return clientMsg;
    }

    private void showGameWords(String gameWords) {
        String title = "#大冒险#";
        // Any type other than 1 keeps the 大冒险 title.
        if (gameType == 2) {
            title = "#大冒险#";
        } else if (gameType == 1) {
            title = "#真心话#";
        }
        gameBar.onReceiveGameWords(title, gameWords);
    }

    private void onGameClosed() {
        gameBar.onReceiveClose();
    }
}
