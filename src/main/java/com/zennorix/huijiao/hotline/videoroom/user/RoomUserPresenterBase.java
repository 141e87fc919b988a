/*
 * Holds the room-user state that RoomUserPresenter shares: the audience model, the cached host id,
 * the attached view and the batched enter/leave sets. init must run before reset or release,
 * because it creates those sets and the RepeatTimer that uses them. On each tick the timer merges
 * the batched sets into the model and refreshes the view. Model changes and query results reach
 * the view through the protected on-methods, each of which does nothing while no view is attached.
 */
package com.zennorix.huijiao.hotline.videoroom.user;

import android.support.annotation.Nullable;

import com.zennorix.huijiao.bean.RoomVipCardInfo;
import com.zennorix.huijiao.hotline.room.bean.UserMedalInfo;
import com.zennorix.huijiao.hotline.videoroom.refactor.Presenter;
import com.zennorix.huijiao.hotline.videoroom.user.json.RoomUser;
import com.zennorix.huijiao.hotline.videoroom.user.json.RoomUserDetail;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.RepeatTimer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class RoomUserPresenterBase extends Presenter {
	private static final String TAG = "RoomUserPresenterBase";
	protected boolean inited = false;
	/**
	 * Null while no view is attached, including after release; every use checks it first.
	 */
	@Nullable
	protected RoomUserListener userView;

	protected RoomAudienceManager roomUserModel;

	protected int hostId;

	public final static int GAG = 1;
	public final static int NOT_GAG = 0;

	/**
	 * Users recorded as entering or leaving since the last timer tick. The sets are emptied after
	 * each flush and on reset.
	 */
	protected Set<RoomUser> enterList, robotEnterList, leaveList;

	protected RepeatTimer enterLeaveUpdateTimer;

    protected int beforeHostId;

    public RoomUserPresenterBase() {
		AppLogUtil.i(TAG, "create RoomUserPresenter");
		roomUserModel = new RoomAudienceManager();
		// Sets hostId only if the newly created model already reports a host.
		if (roomUserModel.getHost() != null)
			hostId = roomUserModel.getHost().getUserId();
	}

	@Override
	public void release() {
		userView = null;
		enterLeaveUpdateTimer.stop();
		AppLogUtil.i(TAG, "release RoomUserPresenter");
	}

	public void init() {
		enterList = new HashSet<>();
		robotEnterList = new HashSet<>();
		leaveList = new HashSet<>();
		enterLeaveUpdateTimer = new RepeatTimer(2000,
				-1, new RepeatTimer.TimerCallback() {
			@Override
			public boolean run() {
				// Robots are reported to the view before they are merged into the model.
				if (robotEnterList.size() > 0 && userView != null) {
					userView.onRobotsEnter(robotEnterList);
				}
				boolean isHost = isHost();
				// The second argument is 0 when the current user is the host and 1 otherwise.
				roomUserModel.usersEnter(enterList, isHost ? 0 : 1);
				roomUserModel.robotsEnter(robotEnterList);
				roomUserModel.usersLeave(leaveList);

				// The sets are cleared only after all three have been handed to the model. The
				// view then gets the new count and list.
				clearEnterOrLeaveList();
				onAudiencesCountUpdated();
				onDisplayAudiencesUpdated();
				return true;
			}
		});

		// reset runs before inited is set, so this first reset does not notify the view.
		reset();
		inited = true;
	}

	public void reset() {
		enterLeaveUpdateTimer.stop();
		roomUserModel.reset();
		if (userView != null && inited) {
			userView.onAudiencesUpdated();
		}
		clearEnterOrLeaveList();
	}

	private void clearEnterOrLeaveList() {
		enterList.clear();
		robotEnterList.clear();
		leaveList.clear();
	}

	public void setUserView(RoomUserListener view) {
		userView = view;
		// A host the model already knows is pushed to the new view immediately.
		if(roomUserModel.getHost() != null)
			view.setHost(roomUserModel.getHost());
	}

	protected void setHost(RoomUser host) {
		// A null host is ignored, leaving the previous host and hostId in place.
		if(host != null) {
			roomUserModel.setHost(host);
			hostId = host.getUserId();
			if (userView != null) {
				userView.setHost(host);
			}
		}
	}

	public RoomUser getHost() {
		return roomUserModel.getHost();
	}

	public int getHostId() {
		return hostId;
	}

	public boolean isHost() {
		// Compares against the cached hostId, so the result is only as current as the last host
		// update.
		return getHostId() == getMyUid();
	}

	public int getDisplayAudiencesCount() {
		return roomUserModel.getDisplayAudiences().size();
	}

	public RoomUser getAudience(int index) {
		return roomUserModel.getDisplayAudiences().get(index);
	}

	public boolean isMeBeGagged() {
		return isUserGagged(getMyUid());
	}

	public boolean isUserGagged(int targetUserId) {
		return roomUserModel.isUserGagged(targetUserId);
	}

	public abstract boolean isMyself(int userId);

	public int getRoleByUserId(int targetUser) {
		// Default role 1 for every user; RoomUserPresenter overrides it for the host.
		return 1;
	}

	public abstract void reportUser(RoomUserHolder user);

	public abstract void switchPublicMsgAuth(int userId);

	public String getGaggedMsg() {
		return "你已被主播禁言";
	}

	protected void onDisplayAudiencesUpdated() {
		if (userView != null)
			userView.onAudiencesUpdated();
	}

	protected void onAudiencesCountUpdated() {
		if (userView != null) {
			userView.setCurrentAudienceCount(roomUserModel.getAudiencesCount());
		}
	}

	public abstract int getMyUid();

	public abstract void queryUserDetail(int userId);

	protected void onQueryUserDetailResponse(RoomUserDetail userDetail, List<UserMedalInfo> medalList, List<RoomVipCardInfo> vipCardList) {
		// A null detail is dropped, so the view never receives one.
		if (userView != null && userDetail != null)
			userView.onQueryUserDetailResponse(userDetail, medalList, vipCardList);
	}

	public void queryUserDetail(int userId, UserDetailCallback callback){}

	public abstract void queryUserPraiseCount(int userId);

	protected void onQueryPraiseCountResult(int userId, long praise) {
		if (userView != null) {
			userView.onQueryUserPraiseCountResult(userId, praise);
		}
	}

	/**
	 * 实时总观众人数
	 */
	public int getRealtotalusersnumber() {
		return roomUserModel.getRealtotalusersnumber();

	}

	public interface UserDetailCallback {
		void onQueryUserDetailResponse(RoomUserDetail userDetail);
	}
}
