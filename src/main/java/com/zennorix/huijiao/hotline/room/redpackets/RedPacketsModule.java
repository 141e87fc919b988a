/*
 * Keeps the room's red packet list on RedPacketsView in step with the server and its push events,
 * and opens a packet's page when one is chosen. The full list is fetched on channel join and on
 * network reconnect. Receive, grab and finish events, each checked against the current room sid,
 * add or remove single packets and add chat messages. A packet click, or entry into the room from
 * a stored channel name, requests the packet's detail, and openRedPacket then picks the open page
 * or the detail page. initView must run before initData, which registers with EventBus and
 * attaches the found view; release undoes both.
 */
package com.zennorix.huijiao.hotline.room.redpackets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.room.bean.RoomMsg;
import com.zennorix.huijiao.hotline.room.redpackets.events.RedPacketFinishEvent;
import com.zennorix.huijiao.hotline.room.redpackets.events.RedPacketGrabbedEvent;
import com.zennorix.huijiao.hotline.room.redpackets.events.RedPacketReceiveEvent;
import com.zennorix.huijiao.hotline.room.redpackets.model.GetLuckyMoneyDetailRsp;
import com.zennorix.huijiao.hotline.room.redpackets.model.GetRoomLuckyMoneyListRsp;
import com.zennorix.huijiao.hotline.room.redpackets.view.RedPacketViewModel;
import com.zennorix.huijiao.hotline.room.redpackets.view.RedPacketsView;
import com.zennorix.huijiao.hotline.room.redpackets.view.RedPacketsViewPresenter;
import com.zennorix.huijiao.hotline.videoroom.game.api.GameApi;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomActivity;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomModule;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.taskexecutor.JoinChannelEvent;
import com.zennorix.network.NetworkChangeEvent;
import com.zennorix.network.loopj.callback.ResultCallback;
import com.zennorix.network.volley.http.ResponseCallback;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RedPacketsModule extends RoomModule {

    private static final String TAG = "RedPacketsModule";

    /**
     * Set in initView and non-null only after it has run; initData attaches it to the presenter.
     */
    @NonNull
    private RedPacketsView packetsView;

    /**
     * Holds the packet list shown in packetsView; this module only feeds it models and reacts to
     * its clicks.
     */
    @NonNull
    private RedPacketsViewPresenter presenter = new RedPacketsViewPresenter();

    public RedPacketsModule(@NonNull RoomActivity activity) {
        super(activity);
        // A click opens the packet detail with source 5, then reports a statistics event with the
        // host uid, the packet id, the value 3, the hot line id and the white type.
        presenter.setOnPacketViewListener(new RedPacketsViewPresenter.OnPacketClickListener() {
            @Override
            public void onPacketClick(RedPacketViewModel model) {
                reqPacketDetail(model.getId(), 5);
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10180011,
                        new String[]{String.valueOf(RoomData.getInstance().getHostUid()), model.getId(),
                                String.valueOf(3),
                                String.valueOf(RoomData.getInstance().currentHotLineId()),
                                RoomData.getInstance().getWhiteType()});
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        packetsView = (RedPacketsView) findViewById(R.id.room_red_packets_view);
    }

    @Override
    public void initData() {
        AppLogUtil.debug(TAG, "initData");
        super.initData();
        EventBusHelper.getInstance().regist(this);
        presenter.attachView(packetsView);
    }

    @Override
    protected void release() {
        super.release();
        EventBusHelper.getInstance().unregist(this);
        presenter.detachView();
    }

    /**
     * release unregisters from EventBus and detaches the view, so after a reset no event reaches
     * the presenter until initData runs again.
     */
    @Override
    protected void resetData() {
        super.resetData();
        release();
    }

    /**
     * Joining a channel reloads the whole list and replaces whatever was shown before.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJoinChannel(JoinChannelEvent event) {
        AppLogUtil.info(TAG, "onJoinChannel");
        loadPackets();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RedPacketReceiveEvent event) {
        AppLogUtil.info(TAG, "on RedPacketReceiveEvent");
        // Room ids are compared with the room sid, so pushes for another room are ignored.
        if (event.getBaseInfo().getRoomId() != RoomData.getInstance().getRoomSid()) {
            AppLogUtil.debug(TAG, "on RedPacketReceiveEvent is not current sid.");
            return;
        }
        addPacketToView(event);
        showRedPacketsSendMsg(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RedPacketGrabbedEvent event) {
        AppLogUtil.info(TAG, "on RedPacketGrabbedEvent");
        if (event.getBaseInfo().getRoomId() != RoomData.getInstance().getRoomSid()) {
            AppLogUtil.debug(TAG, "on RedPacketGrabbedEvent is not current sid.");
            return;
        }
        // Only a grab by the current user removes the packet from the view; grabs by others only
        // add a chat message.
        if (event.getUserGrabInfo().getUid() == UserConfig2.getMyUserIdInt()) {
            removePacketFromView(event.getBaseInfo().getLuckyMoneyId());
        }
        showRedPacketsGrabMsg(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RedPacketFinishEvent event) {
        AppLogUtil.info(TAG, "on RedPacketFinishEvent");
        if (event.getRoomId() != RoomData.getInstance().getRoomSid()) {
            AppLogUtil.debug(TAG, "on RedPacketFinishEvent is not current sid.");
            return;
        }
        // A finished packet is removed from the view whoever grabbed it.
        removePacketFromView(event.getLuckyMoneyId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnNetworkChangeEvent(NetworkChangeEvent networkChange) {
        // Only the connected state triggers a reload; losing the connection keeps the current
        // list.
        if (networkChange.getNetState() == NetworkChangeEvent.STATE_CONNECTED) {
            AppLogUtil.debug(TAG, "OnNetworkChangeEvent CONNECTED");
            loadPackets();
        }
    }

    public void onEnterRoomSuccess() {
        getIsInfreeWhiteList();
        fromLook4Freind();
    }

    /**
     * Only audio live rooms of type 1 send the query. On success the flag becomes 1 when
     * isInfreeWhiteList is true, and 2 otherwise, including when the field is absent. On failure
     * it stays unchanged.
     */
    public void getIsInfreeWhiteList() {
        if (RoomData.getInstance().getRoomTypeOfAudioLive() != 1) {
            return;
        }
        ResponseCallback responseCallback = new ResponseCallback() {
            @Override
            public boolean onSuccess(String response) {
                if (JSON.parseObject(response).getBooleanValue("isInfreeWhiteList")) {
                    RoomData.getInstance().setIsInWhiteList(1);//白名单
                } else {
                    RoomData.getInstance().setIsInWhiteList(2);
                }
                return false;
            }

            @Override
            public boolean onFail(String errorMsg) {
                AppLogUtil.debug(TAG, "getLastFindFriendsBroadcast fail in " + "RedPacketsSendDialogActivity : " + errorMsg);
                return false;
            }
        };
        GameApi.getLastFindFriendsBroadcast(responseCallback, UserConfig2.getMyUserIdInt(), RoomData.getInstance().getRoomSid(), 1);
    }

    /**
     * Reads the static BLHJApplication.channelName only once and clears it before parsing, so a
     * later room entry does not reopen the same packet.
     */
    public void fromLook4Freind() {
        String channelName = BLHJApplication.channelName;
        BLHJApplication.channelName = null;
        if (channelName == null || channelName.length() <= 0) {
            return;
        }
        // The expected form is the room sid, then the packet id, comma separated. For "1234,abc"
        // in room 1234 the detail of "abc" is requested with source 6; a second value of "null"
        // skips the request.
        String[] strings = channelName.split(",");
        if (strings != null) {
            try {
                if (strings.length >= 2) {
                    // Integer.valueOf throws for a non-numeric first part, and the catch below
                    // swallows it, so a malformed value opens nothing.
                    if (Integer.valueOf(strings[0]) == RoomData.getInstance().getRoomSid() && !"null".equals(strings[1])) {
                        reqPacketDetail(strings[1], 6);
                        StatisticsReporter.reportTimesEvent(StatisticsReporter.code10180011, new String[]{String.valueOf(RoomData.getInstance().getHostUid()),
                                strings[1],String.valueOf(4), String.valueOf(RoomData.getInstance().currentHotLineId()),
                                RoomData.getInstance().getWhiteType()});
                    }
                }
            } catch (Exception e) {
                // malformed value, ignored
            }
        }
    }

    private void addPacketToView(RedPacketReceiveEvent event) {
        AppLogUtil.debug(TAG, "addPacketToView");
        RedPacketViewModel model = new RedPacketViewModel();
        model.setId(event.getBaseInfo().getLuckyMoneyId());
        model.setType(event.getBaseInfo().getLuckyType());
        // The seconds left from the event become the model's expiry value.
        model.setExpiredTime(event.getLeftSec());
        presenter.addPacket(model);
    }

    private void removePacketFromView(String packetId) {
        AppLogUtil.debug(TAG, "removePacketFromView");
        presenter.removePacket(packetId);
    }

    /**
     * Builds a User from the sender's info, so the chat line shows the sender's name, avatar and
     * city along with the packet id and types.
     */
    private void showRedPacketsSendMsg(RedPacketReceiveEvent event) {
        User user = new User();
        user.setUserId(event.getTuhaoInfo().getUid());
        user.setNickname(event.getTuhaoInfo().getNick());
        user.setSmallUrl(event.getTuhaoInfo().getLogo());
        user.setCity(event.getTuhaoInfo().getCity());
        getAudioRoomMessageModule().showRedPacketsMsg(RoomMsg.createRedPacketsSendMessage(user,
                event.getBaseInfo().getLuckyMoneyId(), event.getBaseInfo().getLuckyType(), event.getBaseInfo().getBroType()));
    }

    /**
     * Works like the send message but uses the grabber's info, and adds the sender's nick and the
     * amount grabbed.
     */
    private void showRedPacketsGrabMsg(RedPacketGrabbedEvent event) {
        User user = new User();
        user.setUserId(event.getUserGrabInfo().getUid());
        user.setNickname(event.getUserGrabInfo().getNick());
        user.setSmallUrl(event.getUserGrabInfo().getLogo());
        user.setCity(event.getUserGrabInfo().getCity());
        getAudioRoomMessageModule().showRedPacketsMsg(RoomMsg.createRedPacketsGrabMessage(user,
                event.getBaseInfo().getLuckyMoneyId(), event.getBaseInfo().getLuckyType(),
                event.getTuhaoNick(), event.getUserGrabInfo().getMoney()));
    }

    private void loadPackets() {
        AppLogUtil.debug(TAG, "loadPackets start");
        // Each branch calls setPackets with a whole list, so a reload drops packets the server no
        // longer returns.
        RedPacketsApi.getRoomPackets(RoomData.getInstance().getRoomSid(), new ResultCallback<GetRoomLuckyMoneyListRsp>(GetRoomLuckyMoneyListRsp.class) {
            @Override
            protected boolean onSuccess(GetRoomLuckyMoneyListRsp rsp) {
                AppLogUtil.debug(TAG, "loadPackets success");
                // A null or empty list on success clears the shown packets. A failure
                // clears them with setPackets(null).
                if (rsp != null && !CollectionUtil.empty(rsp.getLuckymoneyList())) {
                    List<RedPacketViewModel> list = new ArrayList<>();
                    for (GetRoomLuckyMoneyListRsp.GetRoomLuckyMoneyInfo info : rsp.getLuckymoneyList()) {
                        // Entries without base info yield null and are left out of the list.
                        RedPacketViewModel model = createPacketViewModel(info);
                        if (model != null) {
                            list.add(model);
                        }
                    }
                    presenter.setPackets(list);
                } else {
                    presenter.setPackets(new ArrayList<RedPacketViewModel>());
                }
                return false;
            }

            @Override
            protected boolean onFail(String s) {
                AppLogUtil.debug(TAG, "loadPackets fail");
                presenter.setPackets(null);
                return false;
            }
        });
    }

    /**
     * Returns null when base info is missing, because neither id nor type can be set without it.
     */
    @Nullable
    private RedPacketViewModel createPacketViewModel(GetRoomLuckyMoneyListRsp.GetRoomLuckyMoneyInfo info) {
        RedPacketViewModel model = new RedPacketViewModel();

        if (info.getBaseInfo() == null) {
            return null;
        }
        model.setId(info.getBaseInfo().getLuckyMoneyId());
        model.setType(info.getBaseInfo().getLuckyType());
        model.setExpiredTime(info.getLeftSec());

        return model;
    }

    /**
     * With SOURCE retention the annotation only marks the from parameter in source code; this
     * class passes 5 for a packet click and 6 for a channel name entry.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OpenRedPacketsDetailFrom {
    }

    public void reqPacketDetail(String packetId, @OpenRedPacketsDetailFrom final int from) {
        AppLogUtil.info(TAG, "reqPacketDetail:" + packetId);
        // An empty id returns before the progress dialog is shown, so no dialog is left open.
        if (StringUtils.isEmpty((packetId))) {
            return;
        }
        activity.showProgressDialog();
        RedPacketsApi.getPacketDetail(packetId, new ResultCallback<GetLuckyMoneyDetailRsp>(GetLuckyMoneyDetailRsp.class) {
            @Override
            protected boolean onSuccess(GetLuckyMoneyDetailRsp rsp) {
                // If the activity is gone or finishing, the response is dropped and no page is
                // opened.
                if (activity == null || activity.isFinishing()) {
                    return false;
                }
                activity.dismissProgressDialog();
                openRedPacket(activity, rsp, from);
                return false;
            }

            @Override
            protected boolean onFail(String s) {
                if (activity != null && !activity.isFinishing()) {
                    activity.dismissProgressDialog();
                    activity.showToast(s);
                }
                return false;
            }
        });
    }

    /**
     * Example: a detail whose grab info shows money 50 goes to the detail page. With no grab info,
     * or money 0, and from 5, the open page is shown instead.
     */
    public static void openRedPacket(@NonNull Context context, @NonNull GetLuckyMoneyDetailRsp rsp, int from) {
        AppLogUtil.info(TAG, "openRedPacket:" + rsp);

        boolean grabbed = rsp.getUserGrabInfo() != null && rsp.getUserGrabInfo().getMoney() > 0;
        // already grabbed packets, and those opened from source 3, go to the detail page
        if (grabbed || from == 3) {
            NavigationUtils.toRedPacketsDetail(context, rsp, from);
        } else {
            // rsp is changed in place: its roomId is set to the current room sid before it goes to
            // the open page.
            rsp.setRoomId(RoomData.getInstance().getRoomSid());
            NavigationUtils.toRedPacketsOpenPage(context, rsp);
        }
    }
}
