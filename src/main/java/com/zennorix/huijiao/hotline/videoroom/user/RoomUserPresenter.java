/*
 * Concrete room-user presenter that connects the shared base state to the network and the event
 * bus. The constructor registers an EventListener whose main-thread handlers feed host, audience,
 * gag-list and gag-result events into roomUserModel and userView; release unregisters it before
 * the base cleanup runs. Reporting, gag toggling, user-detail and praise-count requests go out
 * through request helpers. Their results come back through the base methods
 * onQueryUserDetailResponse and onQueryPraiseCountResult.
 */
package com.zennorix.huijiao.hotline.videoroom.user;

import com.zennorix.huijiao.feature.avatar.AudioRoomManager;
import com.zennorix.huijiao.hotline.eventbus.CountEvent;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.eventbus.ForbiddenUserEvent;
import com.zennorix.huijiao.hotline.eventbus.IdListEvent;
import com.zennorix.huijiao.hotline.eventbus.StageUsersEvent;
import com.zennorix.huijiao.hotline.eventbus.UserListEvent;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.hotline.videoroom.user.json.RoomUser;
import com.zennorix.huijiao.profit.withdraw.ProfitInteractor;
import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.UserProfit;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.report.InLiveRoomActionReporter;
import com.zennorix.network.accessor.ReportAccessor;
import com.zennorix.network.loopj.HttpRequestBuilder;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.network.volley.http.ResponseCallback;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomUserPresenter extends RoomUserPresenterBase {
	private static final String TAG = "RoomUserPresenter";
	protected EventListener eventListener = new EventListener();

	public RoomUserPresenter() {
		EventBusHelper.getInstance().regist(eventListener);
	}

	@Override
	public void release() {
		EventBusHelper.getInstance().unregist(eventListener);
		super.release();
	}

	@Override
	public void reset() {
		super.reset();
	}

	@Override
	public boolean isMyself(int userId) {
		return userId == UserConfig2.getMyUserIdInt();
	}

	@Override
	public int getRoleByUserId(int targetUser) {
		// The host gets role 3; every other user falls back to the base role, which is 1.
		if(targetUser == getHostId())
			return 3;
		return super.getRoleByUserId(targetUser);
	}

	@Override
	public void reportUser(RoomUserHolder user) {
		// Nothing is reported when the holder has no listener. The listener's rowIndex serves as
		// the target user id for the action report.
		if (user.listener != null) {
			int targetUserId = user.listener.rowIndex;
			int role = getRoleByUserId(targetUserId);
			InLiveRoomActionReporter.reportActionWithTargetUser("20013473", getHostId(), targetUserId, role);
			// A columnIndex of -1 sends the audio-room report built from the holder's info. Any
			// other value posts rowIndex, columnIndex and spanCount through ReportAccessor.
			if (-1 == user.listener.columnIndex) {
				reportAudioRoom(user.info.userId, user.info.targetUserId, user.info.micUserIds);
			} else {
				ReportAccessor reportAccessor = new ReportAccessor();
				reportAccessor.doPost(user.listener.rowIndex, user.listener.columnIndex,
						RoomData.getInstance().currentHotLineId(), user.listener.spanCount, getHostId());
			}
		}
	}

	/**
	 * Posts to reportV2.html with common params, type and reasonType both fixed at 1, the cached
	 * host id, the current hotline id, the target and the mic user ids. Success and failure each
	 * show a toast.
	 */
	private void reportAudioRoom(int userId, int targetUserId, String micUserIds){
		String url = ContextUtil.makeUrlAfterLogin("reportV2.html");
		new HttpRequestBuilder(url)
				.setCallback(new ResponseCallback() {
					@Override
					public boolean onSuccess(String response) {
						ToastUtils.showToast("已举报");
						return true;
					}

					@Override
					public boolean onFail(String response) {
						ToastUtils.showToast("举报失败");
						return true;
					}
				})
				.withCommonParam(true)
				.addParams("type", 1, "reasonType", 1)
				.addData("hostUserId", hostId)
				.addData("liveId", RoomData.getInstance().currentHotLineId())
				.addParams("targetUserId", targetUserId)
				.addParams("micUserIds", micUserIds)
				.build()
				.execute();
	}

	@Override
	public void switchPublicMsgAuth(int userId) {
		// Flips the gag state: a gagged user is sent false to lift it, and any other user is sent
		// true to impose it. The current user's id goes along with the request.
		if (isUserGagged(userId)) {
			AudioRoomManager.getInstance().forbiddenUser(RoomData.getInstance().currentHotLineId(), UserConfig2.getMyUserIdInt(), userId, false);
		} else {
			AudioRoomManager.getInstance().forbiddenUser(RoomData.getInstance().currentHotLineId(), UserConfig2.getMyUserIdInt(), userId, true);
		}
	}

	@Override
	public int getMyUid() {
		return UserConfig2.getMyUserIdInt();
	}

	@Override
	public void queryUserDetail(int userId) {
		// Returns without sending a request or calling back when the connection check fails.
		if(!ContextUtil.checkNetworkConnection(false))
			return;
		String url;
		// Querying oneself uses queryUserDetail.html and querying anyone else uses
		// queryFriendDetail.html. Both send the caller's id as userId and the target as
		// friendUserId, and each call gets its own DetailResponseCallback.
		if(userId == UserConfig2.getMyUserIdInt()) {
			url = ContextUtil.makeUrlAfterLogin("queryUserDetail.html");
		}else {
			url = ContextUtil.makeUrlAfterLogin("queryFriendDetail.html");
		}
		HttpPoster.post(new DetailResponseCallback(this), url, null, false, TAG, Request.Priority.LOW,
				new Object[] {"userId", UserConfig2.getMyUserId(),
						"friendUserId", userId });
	}

	@Override
	public void queryUserPraiseCount(final int userId) {
		// Failures are ignored, so the view only hears about lookups that succeed.
		ProfitInteractor.getInstance().queryUserProfitInfo(userId, new UserProfit.UserProfitCallback() {
			@Override
			public void onSuccess(long value) {
				onQueryPraiseCountResult(userId, value);
			}

			@Override
			public void onFailure() {
			}
		});
	}

	/**
	 * Each handler runs on the main thread and changes the outer presenter's state: roomUserModel,
	 * hostId and userView.
	 */
	public class EventListener {
		@Subscribe(threadMode = ThreadMode.MAIN)
		public void onUpdateSpeakersList(StageUsersEvent event) {
			// beforeHostId takes RoomData's host uid on every event, including when the list is
			// empty.
			beforeHostId = RoomData.getInstance().getHostUid();
			AppLogUtil.i("EventListener", "onUpdateSpeakersList");
			int count = event.users.size();
			// An empty stage list only reports size 0 to the view; the host and hostId stay
			// unchanged.
			if(count == 0) {
				AppLogUtil.i("EventListener", "host list is null");
				if(userView != null) {
					userView.onHostListSize(count);
				}
				return;
			}
			// The first stage user is taken as the host, and hostId follows it.
			RoomUser host = event.users.get(0);
			roomUserModel.setHost(host);
			if(userView != null) {
				userView.setHost(host);
			}
			hostId = host.getUserId();

		}

		@Subscribe(threadMode = ThreadMode.MAIN)
		public void onUpdateAudienceList(UserListEvent event) {
			// Audience updates are dropped until the room info has loaded.
			if(!RoomData.getInstance().isGetRoomInfoSucc()) {
				return;
			}
			List<RoomUser> data = event.users;
			// An empty page keeps the previous display list but still notifies the view below.
			if (!CollectionUtil.empty(data)) {
				roomUserModel.setDisplayAudiences(data);
			}
			// A negative pageStart skips the count update. Otherwise pageStart is stored as the
			// current audience count and pageSize as the real total.
			if (event.pageStart >= 0) {
				roomUserModel.setCurrentAudiencesCount(event.pageStart);
				roomUserModel.setRealtotalusersnumber(event.pageSize);
				onAudiencesCountUpdated();
			}
			onDisplayAudiencesUpdated();
		}

		@Subscribe(threadMode = ThreadMode.MAIN)
		public void onUpdateGagUserList(IdListEvent event) {
			AppLogUtil.i("EventListener", "onUpdateGagUserList, " + event.ids.size());
			roomUserModel.setPublicMsgGaggedUsers(event.ids);
		}

		@Subscribe(threadMode = ThreadMode.MAIN)
		public void onUpdateMyGagStatus(CountEvent event) {
			AppLogUtil.i("EventListener", "onUpdateMyGagStatus, isMeBeGaged:" + event.count);
			int myUserId = UserConfig2.getMyUserIdInt();
			// A count of 1 adds the current user to the gag set; any other value removes them.
			if (event.count == 1)
				roomUserModel.addGaggedUser(myUserId);
			else
				roomUserModel.removeGaggedUser(myUserId);
		}

		@Subscribe(threadMode = ThreadMode.MAIN)
		public void onGagResult(ForbiddenUserEvent event) {
			AppLogUtil.i("EventListener", "onGagResult, event.mResult:" + event.result +
					",event.mOperation:" + event.operation + ",event.mTargetUser" + event.targetUser);
			if (userView != null) {
				userView.onGagResult(event.targetUser, event.operation, event.result);
			}
		}

		/**
		 * Replaces the host through the base setHost, which also updates hostId and the view.
		 */
		@Subscribe(threadMode = ThreadMode.MAIN)
		public void onHostUpdatedEvent(com.zennorix.huijiao.hotline.videoroom.refactor.RoomUserHolder event){
			AppLogUtil.i("EventListener", "HostUpdateEvent" + event.roomUser.toString());
			setHost(event.roomUser);
		}
	}
}
