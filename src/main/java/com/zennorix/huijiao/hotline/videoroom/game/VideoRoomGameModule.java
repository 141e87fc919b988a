/*
 * Hosts a room's game features. initData creates the words-game controller, the dice presenter and
 * the friend-broadcast module, and a panel listener routes taps on menu items by numeric code to
 * those modules, to the main and user room modules, or to confirmation dialogs for the room
 * template, the karaoke switch, bounty mode and game plugins. A GameEventSubscriber on the
 * EventBus hands game protocol messages for the current hot line to the controllers, reloads
 * words-game status after a reconnect, passes red-dot changes to the panel adapter and sets the
 * more button by role. initView must run before initData, which sets moreButton's visibility;
 * release unregisters the subscriber and calls onEnter on each game module, and resetData calls
 * onExit on two of them.
 */
package com.zennorix.huijiao.hotline.videoroom.game;

import android.support.annotation.NonNull;
import android.view.View;

import bilin.Push;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.official.data.RoleStatusHolder;
import com.zennorix.huijiao.hotline.room.bean.AudienceStatus;
import com.zennorix.huijiao.hotline.room.bean.GamePluginConfigInfo;
import com.zennorix.huijiao.hotline.room.bean.RoleWrapper;
import com.zennorix.huijiao.hotline.room.refactor.AudioRoomMainModule;
import com.zennorix.huijiao.hotline.room.refactor.AudioRoomUserModule;
import com.zennorix.huijiao.hotline.room.view.BountyModeDialog2;
import com.zennorix.huijiao.hotline.videoroom.game.entity.GameMenuItem;
import com.zennorix.huijiao.hotline.videoroom.game.message.ProtocolHolder;
import com.zennorix.huijiao.hotline.videoroom.game.message.RedDotEvent;
import com.zennorix.huijiao.hotline.videoroom.game.view.GameTipsBar;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomActivity;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomModule;
import com.zennorix.huijiao.support.widget.ToastDialog;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.network.NetworkChangeEvent;
import com.zennorix.network.protocol.TransferProtocol;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoRoomGameModule extends RoomModule {
  private RoomActivity activity;
  private WordsGameController wordsGameController;
  private DicePresenter dicePresenter;
  private FriendGameModule mGetFriendGame;
  private GamePanelFragment gamePanelFragment;
  private View moreButton;//更多按钮
  private GameEventSubscriber eventSubscriber;
  int gameType;
  int gameStatus;
  /**
   * Set in initData only when this user is the host; otherwise it stays 0.
   */
  int hostRoomSid;//主播sid
  int mAnchorVersion, mClientVersion, clientMsgVersion, lastReceivedVersion;// game message versions: sent by this host, last received

  public VideoRoomGameModule(@NonNull RoomActivity activity) {
    super(activity);
    this.activity = activity;
  }

  /**
   * Unregistering first means no protocol event reaches the modules while they are released;
   * releaseGameModules dereferences all three modules, so it expects initData to have run.
   */
  @Override
  protected void release() {
    super.release();
    if (eventSubscriber != null) {
      EventBusHelper.getInstance().unregist(eventSubscriber);
      eventSubscriber = null;
    }
    releaseGameModules();
  }

  @Override
  public void initView() {
    super.initView();
    moreButton = findViewById(R.id.iv_bottonbar_more);
  }

  @Override
  public void initData() {
    super.initData();
    // Only the host sees the more button at first; role change events can show or hide it later.
    if (RoomData.getInstance().isHost()) {
      hostRoomSid = RoomData.getInstance().getRoomSid();
      moreButton.setVisibility(View.VISIBLE);
    } else {
      moreButton.setVisibility(View.GONE);
    }
    // The null check keeps a repeated initData from registering a second subscriber; release
    // clears the field so the next initData registers a fresh one.
    if (eventSubscriber == null) {
      eventSubscriber = new GameEventSubscriber();
      EventBusHelper.getInstance().regist(eventSubscriber);
    }
    initGameModules();
  }

  /**
   * Dispatches on the menu item's code. Most branches also hide the panel; codes 1 to 4 don't call
   * hideGamePanelFragment here, and code 5 hides it only after a confirmed switch.
   */
  private GamePanelFragment.OnGameItemClickListener gameItemClickListener = new GamePanelFragment.OnGameItemClickListener() {
    @Override
    public void onClick(GameMenuItem item) {
      int code = item.code;
      AppLogUtil.debug("游戏","item onClick :"+code);
      switch (code) {
        // Codes 1 and 2 double as the words-game type passed to openGame.
        case 1:
        case 2:
          openGame(code);
          break;
        case 3:
          dicePresenter.pushDiceGame(RoomData.getInstance().getRoomSid());
          break;
        case 4:
          // Only the main module's panel bar is hidden before the friend broadcast starts; the
          // panel fragment is left as it is.
          AudioRoomMainModule audioRoomMainModule = getAudioRoomMainModule();
          if (audioRoomMainModule != null) {
            audioRoomMainModule.hideGamePanelBar();
          }
          mGetFriendGame.startAction();
          break;
        case 5:
          showSwitchTemplateDialog();
          break;
        case 6:
          if (getAudioRoomMainModule() != null) {
            getAudioRoomMainModule().onClickShare();
          }
          hideGamePanelFragment();
          break;
        case 7:
          if (getAudioRoomMainModule() != null) {
            getAudioRoomMainModule().onClickRedPackets();
          }
          hideGamePanelFragment();
          break;
        case 8:
          showKaraokeSwitchDialog();
          hideGamePanelFragment();
          break;
        case 9:
          if (getAudioRoomMainModule() != null) {
            getAudioRoomMainModule().onClickRoomLock();
          }
          hideGamePanelFragment();
          break;
        case 10:
          if (getAudioRoomMainModule() != null) {
            getAudioRoomMainModule().onClickRoomUnlock();
          }
          hideGamePanelFragment();
          break;
        case 11:
          if (getAudioRoomMainModule() != null) {
            getAudioRoomMainModule().onClickExpression();
          }
          hideGamePanelFragment();
          break;
        case 12:
          showBountyModeDialog();
          hideGamePanelFragment();
          break;
        case 13:
          // The statistic and the user module call need both the module and a live connection; the
          // panel is hidden in every case.
          if (getAudioRoomUserModule() != null && ContextUtil.checkNetworkConnection(true)) {
            StatisticsReporter.reportTimesEvent(StatisticsReporter.code10180035, new String[]{""+RoomData.getInstance().getRoomSid()});
            getAudioRoomUserModule().onClickCoupleRoom();
          }
          hideGamePanelFragment();
          break;
        case 14:
          // The item's sortOrder serves as the plugin type looked up in showGamePluginDialog.
          showGamePluginDialog(item.sortOrder);
          hideGamePanelFragment();
          if (getAudioRoomMainModule() != null) {
            getAudioRoomMainModule().resetInputType();
          }
          break;
      }
    }
  };

  /**
   * 展示模板更换弹窗
   */
  private void showSwitchTemplateDialog() {
    // The message depends on whether template type is 3; confirming needs a network connection,
    // and only then is the panel hidden.
    try {
      String msg;
      if (RoomData.getInstance().getRoomTemplateType() == 3 ) {
        msg = activity.getResources().getString(R.string.switch_entertainment_template);
      } else {
        msg = activity.getResources().getString(R.string.switch_radio_template);
      }
      ToastDialog mToastDialog = new ToastDialog(activity, null, msg, activity.getString(R.string.ensure_dialog_ensure), activity.getString(R.string.ensure_dialog_cancel), null, new ToastDialog.ConfirmListener() {
        @Override
        public void onPositiveClick() {
          if (ContextUtil.checkNetworkConnection(true)) {
            switchRoomTemplate();
            hideGamePanelFragment();
          }
        }
      }, null);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 展示精灵助手开关弹窗
   */
  private void showKaraokeSwitchDialog() {
    // Any exception while building the dialog is printed and swallowed, so a failure here shows no
    // dialog and leaves the karaoke state unchanged.
    try {
      String msg;
      // Karaoke switch 0 is off and 1 is on. Confirming calls switchKaraoke, which flips the
      // current state.
      if (RoomData.getInstance().getKaraokeswitch() == 0) {
        msg = activity.getResources().getString(R.string.switch_karaoke_open_msg);
      } else {
        msg = activity.getResources().getString(R.string.switch_karaoke_close_msg);
      }

      ToastDialog mToastDialog = new ToastDialog(activity, null, msg, activity.getString(R.string.ensure_dialog_ensure), activity.getString(R.string.ensure_dialog_cancel), null, new ToastDialog.ConfirmListener() {
        @Override
        public void onPositiveClick() {
          if (ContextUtil.checkNetworkConnection(true)) {
            switchKaraoke();
          }
        }
      }, null);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 点击悬赏模式
   */
  private void showBountyModeDialog() {
    try {

      // Picking the mode that is already active only shows a toast; any other mode is sent as its
      // enum number once the network check passes.
      BountyModeDialog2 mDialog = new BountyModeDialog2(activity,RoomData.getInstance().getBountyMode(), new BountyModeDialog2.ShareModeListener() {
        @Override
        public void onClickShareMode(Push.BaseRoomInfo.BOUNTYMODE newBountymode) {
          if(RoomData.getInstance().getBountyMode() == newBountymode){
              ToastUtils.showToast("当前已经是该分成模式了");
          }else if(ContextUtil.checkNetworkConnection(true)) {
            getAudioRoomUserModule().SetBountyMode(newBountymode.getNumber(),null);
          }
        }
      });
      mDialog.show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * A plugin config with status 1 blocks both words games. With karaoke off the game opens at
   * once; with it on, the user first confirms a dialog that turns karaoke off and then opens the
   * game.
   */
  private void openGame(int gameType) {
    if(RoomData.getInstance().gamePluginConfig != null &&
            RoomData.getInstance().gamePluginConfig.status == 1){
      ToastUtils.showToast(R.string.toast_game_plugin_close);
      return;
    }
    try {
      String msg = "";
      // A final copy lets the anonymous confirm listener capture the game type.
      final int tempGameType = gameType;
      if (RoomData.getInstance().getKaraokeswitch() == 0) {//WordsGameController精灵助手为关闭状态
        if (gameType == 1) {
          // Each opening reports (type, 1) first and then pushes the game for the room sid with a
          // trailing 0; the confirm path below repeats the same pair of calls.
          wordsGameController.reportOpenOrRefreshWordsGame(1, 1);
          wordsGameController.pushWordsGame(RoomData.getInstance().getRoomSid(), 1, 0);

        } else if (gameType == 2) {
          wordsGameController.reportOpenOrRefreshWordsGame(2, 1);
          wordsGameController.pushWordsGame(RoomData.getInstance().getRoomSid(), 2, 0);
        }
      } else {//WordsGameController精灵助手为开启状态
        if (gameType == 1) {
          msg = activity.getResources().getString(R.string.switch_xzh_open_msg);
        } else if (gameType == 2) {
          msg = activity.getResources().getString(R.string.switch_dmx_open_msg);
        }
        ToastDialog mToastDialog = new ToastDialog(activity, null, msg, activity.getString(R.string.ensure_dialog_ensure), activity.getString(R.string.ensure_dialog_cancel), null, new ToastDialog.ConfirmListener() {
          @Override
          public void onPositiveClick() {
            if (ContextUtil.checkNetworkConnection(true)) {
              switchKaraoke();
              if (tempGameType == 1) {
                wordsGameController.reportOpenOrRefreshWordsGame(1, 1);
                wordsGameController.pushWordsGame(RoomData.getInstance().getRoomSid(), 1, 0);

              } else if (tempGameType == 2) {
                wordsGameController.reportOpenOrRefreshWordsGame(2, 1);
                wordsGameController.pushWordsGame(RoomData.getInstance().getRoomSid(), 2, 0);
              }
            }
          }
        }, null);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void showGamePluginDialog(final int pluginType) {
    // Plugins can't be toggled while karaoke is on or a words game is open, mirroring openGame's
    // block in the other direction.
    if (RoomData.getInstance().getKaraokeswitch() == 1 || RoomData.getInstance().isWordsGameOpen()){
      ToastUtils.showToast(R.string.toast_game_plugin_close);
      return;
    }

    final GamePluginConfigInfo.Data data = getAudioRoomUserModule().getGamePlugin(pluginType);
    if (data == null) {
      return;
    }
    // Status 0 selects the alertOpen texts, and confirming then sends 1; any other status selects
    // alertClose and sends 0. For example a plugin with status 0 shows its open alert and
    // switchGamePlugin(type, 1) is called.
    String title = data.status == 0 ? data.alertOpen.alertTitle : data.alertClose.alertTitle;
    String content = data.status == 0 ? data.alertOpen.alertContent : data.alertClose.alertContent;
    String ok = data.status == 0 ? data.alertOpen.ok : data.alertClose.ok;
    String cancel = data.status == 0 ? data.alertOpen.cancel : data.alertClose.cancel;
    ToastDialog mToastDialog = new ToastDialog(activity, title, content, ok, cancel, null, new ToastDialog.ConfirmListener() {
      @Override
      public void onPositiveClick() {
        if (ContextUtil.checkNetworkConnection(true)) {
          StatisticsReporter.reportTimesEvent(StatisticsReporter.code10180040, new String[]{""+pluginType});
          getAudioRoomUserModule().switchGamePlugin(pluginType, data.status == 0 ? 1 : 0);
        }
      }
    }, null);
  }

  /**
   * Toggles between template 3 and the last stored template: from 3 the room goes back to
   * getLastRoomTemplateType, and from any other type it goes to 3.
   */
  private void switchRoomTemplate() {
    int templateType = 0;
    // Read before the switch request, so the statistic reports "2" when leaving template 3 and "1"
    // when entering it.
    int switchTemplate = RoomData.getInstance().getRoomTemplateType();
    if (RoomData.getInstance().getRoomTemplateType() == 3) {
      templateType = RoomData.getInstance().getLastRoomTemplateType();
    } else {
      templateType = 3;
    }

    getAudioRoomUserModule().switchBroRoomType(templateType);

    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10180018, new String[]{String.valueOf(RoomData.getInstance().currentHotLineId()), switchTemplate == 3 ? "2" : "1"});
  }

  /**
   * 精灵助手开关状态切换
   */
  private void switchKaraoke() {
    //判断游戏插件是否开启
    if(RoomData.getInstance().gamePluginConfig != null && RoomData.getInstance().gamePluginConfig.status == 1){
      ToastUtils.showToast(R.string.toast_game_plugin_close);
      return;
    }
    if (RoomData.getInstance().getKaraokeswitch() == 0) {  //打开精灵助手
      // Turning karaoke on closes any running words game in this room first, so the two don't run
      // at once.
      if (wordsGameController != null) {
        int gameRoomSid = RoomData.getInstance().getRoomSid();
        wordsGameController.closeWordsGame(gameRoomSid);
      }
      getAudioRoomUserModule().switchKaraoke(1);
      StatisticsReporter.reportTimesEvent(StatisticsReporter.code10250001, new String[]{"1"});

    } else {  //关闭精灵助手
      getAudioRoomUserModule().switchKaraoke(0);
      StatisticsReporter.reportTimesEvent(StatisticsReporter.code10250001, new String[]{"2"});
    }
  }

  @Override
  protected void resetData() {
    super.resetData();
    resetGameModules();
  }


  public class GameEventSubscriber {
    /**
     * Runs on the main thread, so the controllers can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnGameEvent(ProtocolHolder holder) {
      TransferProtocol receive = holder.getReceive();
      long tempSid = receive.getSid();
      // Messages are matched against the current hot line id, not the room sid used by
      // isCurrentRoom; messages for any other id are dropped.
      if (tempSid != RoomData.getInstance().currentHotLineId()) {
        AppLogUtil.debug("GameModule", "sid != tempSid");
        return;
      }
      // Types 1 and 2 both go to the words-game controller, which handles its own game type; type
      // 3 goes to dice, and any other type is ignored.
      switch (receive.getMsgType()) {
        case 1:
          wordsGameController.parseReceiveData(receive);
          break;
        case 2:
          wordsGameController.parseReceiveData(receive);
          break;
        case 3:
          dicePresenter.onProtocol(receive);
          break;
      }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnNetworkChangeEvent(NetworkChangeEvent event) {
      // After a reconnect, game state may have changed while offline, so the words-game status is
      // requested again for the room sid.
      if (event.getNetState() == NetworkChangeEvent.STATE_CONNECTED) {
        AppLogUtil.debug("GameModule", "OnNetworkChangeEvent CONNECTED");
        int gameRoomSid = RoomData.getInstance().getRoomSid();
        wordsGameController.getGameRoomStatus(gameRoomSid);
      }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnGetFriendRedDotChangeEvent(RedDotEvent redDotEvent) {
      // The panel and its adapter exist only after showGamePanelFragment has run, so earlier
      // red-dot events are dropped.
      if (redDotEvent != null && gamePanelFragment != null && gamePanelFragment.getGameAdapter() != null) {
        gamePanelFragment.getGameAdapter().onRedDotStatusChange(redDotEvent);
      }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeCompereInOfficial(RoleStatusHolder roleStatusHolder) {
      if (roleStatusHolder == null || roleStatusHolder.roleStatus == null) return;
      RoleWrapper roleWrapper = roleStatusHolder.roleStatus.getRoleWrapper();
      if (roleWrapper == null) {
        return;
      }
      // Role 3 gets the more button and host mode on the tips bar. Role 2 gets the button, role 1
      // gets it only while the audience status is LOADING, and any other role loses it; every role
      // other than 3 sets the tips bar to non-host.
      if (roleWrapper.getRole() == 3) {
        AppLogUtil.debug("testing_official", "btn game compere");
        if (moreButton != null) {
          moreButton.setVisibility(View.VISIBLE);
        }
        if (wordsGameController != null) {
          GameTipsBar gameTipsBar = wordsGameController.getGameTipsBar();
          if (gameTipsBar != null) {
            gameTipsBar.setHost(true);
            gameTipsBar.refreshView();
          }
        }
      } else {
        AppLogUtil.debug("testing_official", "btn game not compere");
        if (roleWrapper.getRole() == 2) {
          if (moreButton != null) {
            moreButton.setVisibility(View.VISIBLE);
          }
        } else if (roleWrapper.getRole() == 1) {
          if (roleStatusHolder.roleStatus.getAudienceStatus() == AudienceStatus.LOADING) {
            if (moreButton != null) {
              moreButton.setVisibility(View.VISIBLE);
            }
          } else {
            if (moreButton != null) {
              moreButton.setVisibility(View.GONE);
            }
          }
        } else {
          if (moreButton != null) {
            moreButton.setVisibility(View.GONE);
          }
        }
        if (wordsGameController != null) {
          GameTipsBar gameTipsBar = wordsGameController.getGameTipsBar();
          if (gameTipsBar != null) {
            gameTipsBar.setHost(false);
            gameTipsBar.refreshView();
          }
        }
      }
    }
  }

  AudioRoomUserModule getUserModule() {
    return getAudioRoomUserModule();
  }

  /**
   * 展示游戏panel
   *
   * @param roomType 房间类型
   * @param roleType 房间内角色
   */
  public void showGamePanelFragment(int roomType, int roleType) {
    // The fragment and its listener are created once; plugin config, room type and role are
    // refreshed on every show, so the items match the latest state.
    if (gamePanelFragment == null) {
      gamePanelFragment = new GamePanelFragment();
      gamePanelFragment.setOnGameItemClickListener(gameItemClickListener);
    }
    gamePanelFragment.setGamePluginConfigInfo(getAudioRoomUserModule().getGamePluginConfigInfo());
    gamePanelFragment.setRoomTypeRole(roomType, roleType);
    // The container is made visible before the fragment is shown into it; hideGamePanelFragment
    // reverses both steps.
    findViewById(R.id.room_game_root).setVisibility(View.VISIBLE);
    showFragment(gamePanelFragment, R.id.room_game_root);
  }


  public void hideGamePanelFragment() {
    AppLogUtil.info("GameModule", "hideGamePanelFragment");
    if (gamePanelFragment != null) {
      hideFragment(gamePanelFragment, R.id.room_game_root);
    }
    // The container is hidden even if the fragment was never created, and the main module's input
    // touch proxy is turned off.
    findViewById(R.id.room_game_root).setVisibility(View.GONE);
    if (getAudioRoomMainModule() != null) {
      getAudioRoomMainModule().setInputTouchProxyEnable(false);
    }
  }

  /**
   * Compares against the room sid, unlike GameEventSubscriber, which compares against the hot line
   * id.
   */
  boolean isCurrentRoom(long sid) {
    return sid == RoomData.getInstance().getRoomSid();
  }


  //初始化游戏相关
  private void initGameModules() {
    // All three modules take the same host flag, read once here; a later role change updates only
    // the tips bar, through the subscriber.
    boolean host = RoomData.getInstance().isHost();
    wordsGameController = new WordsGameController(activity, host, this);
    dicePresenter = new DicePresenter(activity, host, this);

    int roomSid = RoomData.getInstance().getRoomSid();
    // Closing before asking for status means the room starts with no words game from this client,
    // and status is then reloaded from the server.
    wordsGameController.closeWordsGame(roomSid);
    wordsGameController.getGameRoomStatus(roomSid);
    mGetFriendGame = new FriendGameModule(activity, host, this, getAudioRoomUserModule());
  }

  //释放游戏相关

  private void releaseGameModules() {
    // release calls onEnter on each module; for the friend module that dismisses its dialog and
    // unregisters its event subscriber.
    wordsGameController.onEnter();
    dicePresenter.onEnter();
    mGetFriendGame.onEnter();
  }


  private void resetGameModules() {
    // Only the words and dice modules get onExit on reset; the friend module keeps its state and
    // subscriber.
    wordsGameController.onExit();
    dicePresenter.onExit();
  }

  public FriendGameModule getmGetFriendGame() {
    return mGetFriendGame;
  }

  public WordsGameController getWordsGame() {
    return wordsGameController;
  }

}
