/*
 * Drives the find-friends broadcast feature inside a room. startAction clears a stored red-dot
 * flag, then either requests the broadcast state at once or first asks the user, through a
 * confirmation dialog, to turn on automatic mic joining. requestFriendBroadcast calls GameApi with
 * the user id, room sid and an audio flag, and the response picks one of two UIs: a countdown
 * dialog with payout figures when the room's audio-live type is 1, or otherwise an empty dialog or
 * a countdown button, depending on the remaining milliseconds. An EventBus subscriber registered
 * in the constructor sets hasSent when a Look4FriendsEvent arrives, and onEnter dismisses the
 * latest dialog and unregisters that subscriber.
 */
package com.zennorix.huijiao.hotline.videoroom.game;

import android.support.annotation.NonNull;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.eventbus.IntEvent;
import com.zennorix.huijiao.hotline.room.refactor.AudioRoomUserModule;
import com.zennorix.huijiao.hotline.videoroom.game.api.GameApi;
import com.zennorix.huijiao.hotline.videoroom.game.message.Look4FriendsEvent;
import com.zennorix.huijiao.hotline.videoroom.game.message.RedDotEvent;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomActivity;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.support.widget.ToastDialog;
import com.zennorix.huijiao.support.widget.GetFriendBroadcastDialog;
import com.zennorix.huijiao.support.widget.button.ExceedFrequencyDialog;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.UserIdProvider;
import com.zennorix.network.volley.http.ResponseCallback;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendGameModule extends GamePresenterBase {

  private RoomActivity roomActivity;



  /**
   * Built on the first countdown response and kept; later responses push new values into the same
   * instance instead of building another.
   */
  private ExceedFrequencyDialog countDownButton;//计时按钮
  /**
   * Replaced with a new instance on every dialog response, so onEnter can only dismiss the most
   * recent one.
   */
  private GetFriendBroadcastDialog countdownDialog;

  private AudioRoomUserModule userModule;
  private FriendBroadcastSubscriber eventSubscriber;
  private boolean hasSent; // 是否已经发过一条广播

  /**
   * The subscriber is registered as soon as the module exists and stays registered until onEnter
   * runs.
   */
  public FriendGameModule(@NonNull RoomActivity activity, boolean isHost, VideoRoomGameModule presenter, AudioRoomUserModule userModule) {
    super(activity, isHost, presenter);
    this.roomActivity = activity;
    this.userModule = userModule;
    eventSubscriber = new FriendBroadcastSubscriber();
    EventBusHelper.getInstance().regist(eventSubscriber);

  }
  /**
   * A non-static inner class, so its handler can write the outer hasSent flag; with
   * ThreadMode.ASYNC the handler runs on an EventBus background thread, not the UI thread.
   */
  public class FriendBroadcastSubscriber {
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void handleEvent(Look4FriendsEvent event) {
      hasSent = true;
    }
  }

  @Override
  protected void onEnter() {
    super.onEnter();
    // The dialog exists only after a successful request, so it may still be null here.
    if (countdownDialog != null) {
      countdownDialog.dismiss();
    }
    if (eventSubscriber != null) {
      EventBusHelper.getInstance().unregist(eventSubscriber);
    }
  }

  @Override
  protected void onExit() {
    super.onExit();
  }

  //广播红包初始化的时候，没有计数倒时，只显示信息，没有按钮 (针对语聊房)
  private void showEmptyCountdownDialog(){
    // Only the dialog, the hot line id and cleared content are used here, with no countdown
    // values, for the case where the old-style response reports 0 ms left.
    countdownDialog = new GetFriendBroadcastDialog(activity,RoomData.getInstance().currentHotLineId());

    countdownDialog.clearContent();
    // The dialog was just built, so this check only guards against the constructor having shown it
    // already.
    if (!countdownDialog.isShowing()){
      countdownDialog.show();
    }
  }

  //处理语聊房的数据
  private void showCountdownDialog(int countdownLimitCount, long countdownMillis, int rmbCountWhen3,
      int bipayCountWhen3, int rmbCountWhen4, int bipayCountWhen4, boolean isInWhiteList) {
    // All payout figures and the whitelist flag come from requestFriendBroadcast, already
    // defaulted or clamped there.
    countdownDialog = new GetFriendBroadcastDialog(
        activity,
        RoomData.getInstance().currentHotLineId(),
        countdownLimitCount,
        countdownMillis,
        rmbCountWhen3,
        bipayCountWhen3,
        rmbCountWhen4,
        bipayCountWhen4,
        isInWhiteList);
    countdownDialog.clearContent();
    if (!countdownDialog.isShowing()) {
      countdownDialog.show();
    }
  }

  private void showCountDownButton(long countDown, long viewCount, String content) {
    // The first call passes the values through the constructor; a reused instance needs
    // refreshView and showCountDown to redraw with the new values.
    if (countDownButton == null) {
      countDownButton = new ExceedFrequencyDialog(activity, countDown, viewCount, content);
    } else {
      countDownButton.setViewCount(viewCount);
      countDownButton.setCountDownMillis(countDown);
      countDownButton.setContent(content);
      countDownButton.refreshView();
      countDownButton.showCountDown();
    }

    if (!countDownButton.isShowing()){
      countDownButton.show();
    }
  }


  /**
   * Entry point for the find-friends menu item; it is reached from the game panel after the panel
   * bar has been hidden.
   */
  public void startAction() {
    boolean redPointStatus = UserIdProvider.getRedPointStatus("GET_FRIEND_BOARDCAST_RED_DOT_STATUS");
    // Only the first tap after the flag is unset stores it and posts RedDotEvent(true);
    // VideoRoomGameModule's subscriber passes that event on to the game panel adapter.
    if (!redPointStatus) {
      //持久化
      UserIdProvider.setRedPointStatus("GET_FRIEND_BOARDCAST_RED_DOT_STATUS");
      //用户手动点击 隐藏小红点
      EventBusHelper.getInstance().post(new RedDotEvent(true));
    }
    // Without a user module the auto-mic state can't be read, so the feature just reports failure.
    if(userModule != null) {
      if (userModule.isAutoMicSettingStatus()) {
        // Auto mic is already on, so no guidance dialog is needed.
        requestFriendBroadcast();
      } else {
        //弹窗引导用户一键上麦
        new ToastDialog(activity, null, getResources().getString(R.string.get_friend_dialog_title),
            "一键开启", "暂时不发", null, new ToastDialog.ConfirmListener() {
          @Override
          public void onPositiveClick() {
            // Statistic value "1" marks the confirm choice and "2" marks the decline; only
            // confirming continues to the request, after posting IntEvent(1).
            StatisticsReporter.reportTimesEvent(StatisticsReporter.code10180008, new String[]{"1"});
            EventBusHelper.getInstance().post(new IntEvent(1));
            requestFriendBroadcast();
          }
        }, new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            StatisticsReporter.reportTimesEvent(StatisticsReporter.code10180008, new String[]{"2"});
          }
        });
      }
    } else {
      ToastUtils.showToast("打开寻友广播功能失败");
    }
  }

  /**
   * Shows a progress dialog, and each callback branch dismisses it before doing anything else.
   */
  private void requestFriendBroadcast() {
    if(null != roomActivity) {
      roomActivity.showProgressDialog();
    }
    // 1 only when the room's audio-live type is 1, else 0; the same value is sent to the server
    // and chooses the response branch below.
    int audioFlag = RoomData.getInstance().getRoomTypeOfAudioLive() == 1 ? 1 : 0;
    GameApi.getLastFindFriendsBroadcast(new ResponseCallback() {
      @Override
      public boolean onSuccess(String responseBody) {
        if(null != roomActivity) {
          roomActivity.dismissProgressDialog();
        }
        JSONObject body = JSON.parseObject(responseBody);
        boolean isNewStyle = (audioFlag != 0);
        if (isNewStyle) {
          Integer countdownLimitCount = body.getInteger("countdownLimitCount");
          Long countdownMillis = body.getLong("countdownMillis");
          // getBooleanValue yields false when the key is absent, so a missing flag stores 2, the
          // same as an explicit false.
          boolean isInfreeWhiteList = body.getBooleanValue("isInfreeWhiteList");
          if (isInfreeWhiteList) {
            RoomData.getInstance().setIsInWhiteList(1);
          } else {
            RoomData.getInstance().setIsInWhiteList(2);
          }

          //使用默认值
          int rmbCountWhen3, rmbCountWhen4, bipayCountWhen3, bipayCountWhen4;
          // These defaults stay in force when txts is missing or when either sub-map is missing.
          rmbCountWhen3 = 20;
          rmbCountWhen4 = 100;
          bipayCountWhen3 = 1000;
          bipayCountWhen4 = 5000;


          JSONObject txts = body.getJSONObject("txts");
          // If any of the three is missing, every payout default is kept and the countdown falls
          // back to a limit of 5 and 0 ms.
          if (countdownLimitCount == null || countdownMillis == null
              || txts == null) {
            AppLogUtil.debug("GetFriendGame", "getLastFindFriendsBroadcast fail in "
                + "RedPacketsSendDialogActivity with null countdownLimitCount");

            //使用默认值
            countdownLimitCount = 5;
            countdownMillis = 0L;
          } else {
            //有的数据使用
            JSONObject bilinBiMap = txts.getJSONObject("bilinbipay");
            if (bilinBiMap != null) {
              // getIntValue gives 0 for an absent key, so a present map only partly filled
              // overrides the defaults with 0; for example packNumber {"3":30} gives rmbCountWhen3
              // = 30 and rmbCountWhen4 = 0.
              bipayCountWhen3 = bilinBiMap.getIntValue(String.valueOf(3));
              bipayCountWhen4 = bilinBiMap.getIntValue(String.valueOf(4));
            }
            JSONObject packNumberMap = txts.getJSONObject("packNumber");
            if (packNumberMap != null) {
              rmbCountWhen3 = packNumberMap.getIntValue(String.valueOf(3));
              rmbCountWhen4 = packNumberMap.getIntValue(String.valueOf(4));

            }

          }
          // Negative limits are clamped, for example -2 becomes 0.
          if (countdownLimitCount < 0) {
            AppLogUtil.error("GetFriendGame", "getLastFindFriendsBroadcast fail in "
                + "RedPacketsSendDialogActivity with error countdownLimitCount : "
                + countdownLimitCount);
            countdownLimitCount = 0;
          }
          // countdownMillis is non-null here because the missing-data branch sets it to 0L and the
          // other branch required it to be present.
          showCountdownDialog(countdownLimitCount, countdownMillis, rmbCountWhen3,
              bipayCountWhen3, rmbCountWhen4, bipayCountWhen4, isInfreeWhiteList);
        } else {
          Long countdownMillis = body.getLong("countdownMillis");
          Long viewCount = body.getLong("viewCount");
          String content = body.getString("content");
          //请求成功
          if (countdownMillis != null) {
            // Exactly 0 shows the empty dialog; any other value, negative included, goes to the
            // countdown button, with viewCount defaulting to 0 and content to an empty string.
            if (countdownMillis == 0) {//倒计时为0
              showEmptyCountdownDialog();
            } else {
              viewCount = viewCount != null ? viewCount : 0 ;
              content = StringUtils.isEmpty(content) ? "" : content;
              showCountDownButton(countdownMillis, viewCount, content);
            }
          } else {
            // A response without countdownMillis is treated as a failure, with the same toast as
            // onFail.
            ToastUtils.showToast("寻友广播功能打开失败");
          }
        }
        return false;
      }

      @Override
      public boolean onFail(String errorMsg) {
        if(null != roomActivity) {
          roomActivity.dismissProgressDialog();
        }
        ToastUtils.showToast("寻友广播功能打开失败");
        return false;
      }

    }, UserIdProvider.getMyUserIdInt(), RoomData.getInstance().getRoomSid(), audioFlag);
  }

  /**
   * hasSent is written on a background thread by the subscriber and read here by callers.
   */
  public boolean isHasSent() {
    return hasSent;
  }
}
