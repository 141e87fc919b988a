/*
 * Turns room push messages into room state for the UI. Each method reads fields from a Push
 * message, stores some of them in the RoomData singleton and posts typed events through
 * EventBusHelper. doParserAllRoomInfo is the full-snapshot path: it fans out to the base-info,
 * audience, forbidden-list and waiting-list parsers in that order. doParserRoomMickListInfo
 * handles mic-only updates. The nested RoomEventFactory builds the mic-seat and audience events
 * from converted user lists.
 */
package com.zennorix.huijiao.parser;

import bilin.Push;
import bilin.Push.BaseRoomInfo;
import bilin.Push.BaseRoomInfo.LINKSTATUS;
import bilin.Push.BaseRoomInfo.ROOMTYPE;
import bilin.Push.MikeInfo;
import bilin.Push.UserInfo2;

import com.zennorix.huijiao.hotline.eventbus.AutoLinkEvent;
import com.zennorix.huijiao.hotline.eventbus.BooleanEvent;
import com.zennorix.huijiao.hotline.eventbus.BountyModeEvent;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.eventbus.HotLineIdEvent;
import com.zennorix.huijiao.hotline.eventbus.IdListEvent;
import com.zennorix.huijiao.hotline.eventbus.IntEventV;
import com.zennorix.huijiao.hotline.eventbus.RoomUsersEvent;
import com.zennorix.huijiao.hotline.eventbus.StageUsersEvent;
import com.zennorix.huijiao.hotline.eventbus.UidEvent;
import com.zennorix.huijiao.hotline.eventbus.UserListEvent;
import com.zennorix.huijiao.hotline.eventbus.UserStampEvent;
import com.zennorix.huijiao.hotline.room.bean.StageUser;
import com.zennorix.huijiao.hotline.videoroom.karaoke.song.SongInfoList;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomUserHolder;
import com.zennorix.huijiao.hotline.videoroom.user.json.RoomUser;
import com.zennorix.huijiao.audioroom.UserInfoConverter;
import com.zennorix.huijiao.utils.AppLogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RoomUserParser {

	private static final String TAG = "RoomUserParser";
	/**
	 * Mic seats are posted first and only when the list is non-empty, so a snapshot with no mic
	 * info posts no seat event at all.
	 */
	public static void doParserAllRoomInfo(Push.AllRoomInfo pushContent) {
		AppLogUtil.d(TAG, "AllRoomInfo start   *****");
        if (null == pushContent) {
            AppLogUtil.d(TAG, "AllRoomInfo is null");
            return;
        }
        List<MikeInfo> mikeInfoList = pushContent.getMikeinfoList();
        if (mikeInfoList != null && mikeInfoList.size() > 0) {
            EventBusHelper.getInstance().post(RoomEventFactory.buildMikeInfoEvent(mikeInfoList));
        }
        BaseRoomInfo baseInfo  = pushContent.getBaseinfo();
        //房间信息
        doParserBaseRoomInfo(baseInfo);
        // The audience totals are read from baseInfo, so this step depends on the base info
        // carried in the same message.
        doParserUserListInfo(pushContent.getAudienceusersList(),baseInfo.getTotalusersnumber(),baseInfo.getRealtotalusersnumber());
        //禁言列表
        doParserRoomForbiddenList(pushContent.getForbiddenuids());

        Push.KaraokeInfo karaokeinfo = pushContent.getKaraokeinfo();
        if (karaokeinfo != null) {
            // The song list is posted only when the karaoke sub-message is non-null.
            EventBusHelper.getInstance().post(new SongInfoList(karaokeinfo.getSongsList()));
        }
        // This call always posts a waiting-list event, even when the snapshot carries no waiting
        // users.
        doParserRoomWaitingMickListInfo(pushContent.getMikewaitinglistList());
		AppLogUtil.d(TAG,"AllRoomInfo end *****");
	}

    /**
     * 房间信息
     * @param baseInfo
     */
	public static void doParserBaseRoomInfo(BaseRoomInfo baseInfo) {
		AppLogUtil.d(TAG,"BaseRoomInfo start****");
		if (null == baseInfo) {
			AppLogUtil.d(TAG,"BaseRoomInfo is null");
			return;
		}

		long roomid = baseInfo.getRoomid();
		baseInfo.getRoomstatus();
		ROOMTYPE roomtype = baseInfo.getRoomtype();
		// Subscribers receive the room type's enum number, not the enum constant itself.
		EventBusHelper.getInstance().post(new HotLineIdEvent(roomtype.getNumber()));
		// The link line counts as open for every link status except CLOSELINK.
		boolean isLinkLineOpen = baseInfo.getLinkstatus() != LINKSTATUS.CLOSELINK;
		EventBusHelper.getInstance().post(new BooleanEvent(isLinkLineOpen));
		// Auto-link is on only for a raw value of exactly 1; 0 and any other number mean off.
		boolean isAutolink = baseInfo.getAutolinkValue() == 1 ? true:false;
		EventBusHelper.getInstance().post(new AutoLinkEvent(isAutolink));
        // The raw karaoke switch value is both stored in RoomData and posted, wrapped in a
        // UidEvent.
        RoomData.getInstance().setKaraokeswitch(baseInfo.getKaraokeswitchValue());
		EventBusHelper.getInstance().post(new UidEvent(baseInfo.getKaraokeswitchValue()));
        EventBusHelper.getInstance().post(new BountyModeEvent(baseInfo.getBountymode()));
		//房主信息
		UserInfo2 host = baseInfo.getHost();
        // A host with user id 0 is treated like a missing host, so no holder event is posted. The
        // long id is cast to int, which keeps only its low 32 bits.
        if (host != null && host.getUserid() != 0) {
         	EventBusHelper.getInstance().post(new RoomUserHolder((int)host.getUserid(),host.getNick(),host.getAvatarurl()));
			AppLogUtil.d(TAG,"host uid:"+(int)host.getUserid()+" nick:"+host.getNick()+" url:"+host.getAvatarurl());
		}else{
			AppLogUtil.d(TAG,"host is null");
		}
		int mikewaitingusers = baseInfo.getMikewaitingusers();
		EventBusHelper.getInstance().post(new IntEventV(mikewaitingusers));

		int roomType2 = baseInfo.getRoomType2();
        RoomData.getInstance().setRoomTypeOfAudioLive(roomType2);

        // Protobuf forNumber returns null for a number with no matching constant, so RoomData can
        // be given null here.
        RoomData.getInstance().setRoomSubType1(Push.BaseRoomInfo.ROOMSUBTYPE.forNumber(baseInfo.getRoomSubType1()));

		int roomCategoryID = baseInfo.getRoomCategoryID();

		RoomData.getInstance().setHotlineDirectTypeId(roomCategoryID);

        int roomPendantLevel = baseInfo.getRoomPendantLevel();

		String title = baseInfo.getTitle();
        RoomData.getInstance().setRoomName(title);

		long hostBilinID = baseInfo.getHostBilinID();

        // For example, with roomType2 1 and roomid 8800, the stamp event carries (title, 8800)
        // instead of the host's own id.
        if(roomType2 == 1 ){
			//语音直播间取房间号
			hostBilinID = roomid;
		}

		EventBusHelper.getInstance().post(new UserStampEvent(title,hostBilinID));
		AppLogUtil.d(TAG, "roomid:"+roomid+" roomtype:"+roomtype.getNumber()+" isLinkLineOpen:"
				+isLinkLineOpen+ " isAutoLink:"+isAutolink+ " mikewaitingusers:"+mikewaitingusers+" roomType2:"+roomType2+" roomCategoryID:"+roomCategoryID+" title:"+title+" hostBilinID:"+hostBilinID);

		AppLogUtil.d(TAG,"BaseRoomInfo end****");

	}

	/**
	 * The room type is posted first, followed by the waiting count and the seats. The waiting list
	 * is re-posted only when the message's refresh flag is set; otherwise no waiting-list event
	 * goes out.
	 */
	public static void doParserRoomMickListInfo(Push.RoomMickListInfo pushContent) {
		AppLogUtil.d(TAG, "RoomMickListInfo begin****");
		BaseRoomInfo.ROOMTYPE roomtype = pushContent.getRoomtype();
		EventBusHelper.getInstance().post(new HotLineIdEvent(roomtype.getNumber()));
		AppLogUtil.d(TAG, " roomtype:"+roomtype.getNumber());
		doParserMikeInfo(pushContent.getMikeinfoList(),pushContent.getMikewaitingusers());
		if (pushContent.getIsFreshMikeWaitingUsers()) {
			doParserRoomWaitingMickListInfo(pushContent.getMikewaitinglistList());
		}
		AppLogUtil.d(TAG,"RoomMickListInfo end****");
	}

	/**
	 * A null list still posts an event, carrying an empty list, so subscribers get an update in
	 * both cases.
	 */
	public static void doParserRoomWaitingMickListInfo(List<UserInfo2> data) {
		if (data != null) {
			List<RoomUser> roommickUsers = UserInfoConverter.userInfos2RoomUserList(data);
			EventBusHelper.getInstance().post(new RoomUsersEvent(roommickUsers));
		}else {
			List<RoomUser> roommickUsers = new ArrayList<>();
			EventBusHelper.getInstance().post(new RoomUsersEvent(roommickUsers));
		}
	}

	/**
	 * The waiting count is posted even when the seat list is null or empty; only the seat event is
	 * skipped.
	 */
	public static void doParserMikeInfo(List<MikeInfo> mikes, int mikewaitingusers) {
		AppLogUtil.d(TAG, String.format("doParserMikeInfo mikewaitingusers=%d",mikewaitingusers));
		EventBusHelper.getInstance().post(new IntEventV(mikewaitingusers));
		if (null == mikes || mikes.size()<=0) {
			return;
		}
		EventBusHelper.getInstance().post(RoomEventFactory.buildMikeInfoEvent(mikes));
	}

	/**
	 * An empty or null audience list posts nothing, not even the total counts, which are then only
	 * logged as absent.
	 */
	public static void doParserUserListInfo(List<UserInfo2> userInfoList, int totalusersnumber, int realtotalusersnumber) {
		if (userInfoList != null && userInfoList.size()>0) {
			EventBusHelper.getInstance().post(RoomEventFactory.buildUserListEvent(userInfoList,
					totalusersnumber,realtotalusersnumber));
			AppLogUtil.d(TAG,"userInfoList size:"+userInfoList.size()+" totalusernumbers:"+totalusersnumber+" realtotalusersnumber:"+realtotalusersnumber);
		}else {
			AppLogUtil.d(TAG,"userInfoList is null");
		}

	}

	/**
	 * Each uid is narrowed with intValue, keeping its low 32 bits. An empty uid list still posts
	 * an empty IdListEvent.
	 */
	public static void doParserRoomForbiddenList(Push.ForbiddenUidList object) {
		List<Long> ls = object.getUidsList();
		if (ls == null) {
			return ;
		}
		ArrayList<Integer> idList = new ArrayList<>();
		for(Long l:ls) {
			idList.add(l.intValue());
		}
		EventBusHelper.getInstance().post(new IdListEvent(idList));
	}

	public static class RoomEventFactory {

		/**
		 * Converts mic infos to stage users, sorts them ascending by mic index, logs each one,
		 * then pads seat 0 if it is missing.
		 */
		static StageUsersEvent buildMikeInfoEvent(List<MikeInfo> mikeInfoList) {
			List<StageUser> mickUsers= UserInfoConverter.mikeInfos2StageUserList(mikeInfoList);
			// The comparator subtracts indexes, so seats with indexes 3, 1, 2 end up ordered 1, 2,
			// 3.
			Collections.sort(mickUsers, new Comparator<StageUser>() {
				@Override
				public int compare(StageUser lhs, StageUser rhs) {
					return lhs.getMikeIndex()-rhs.getMikeIndex();
				}
			});

			AppLogUtil.d(TAG, "MikeListInfo start");
			for (StageUser u : mickUsers) {
				AppLogUtil.d(TAG, u.toString());
			}
			AppLogUtil.d(TAG, "MikeListInfo end");

			// keep an empty slot for mic index 0 when nobody is on it
			if(mickUsers.size()>0 && mickUsers.get(0).getMikeIndex()!=0){
				StageUser stageUser = new StageUser();
				stageUser.setMikeIndex(0);
				stageUser.setMikeIndex(0);
				mickUsers.add(0, stageUser);
			}

			return new StageUsersEvent(mickUsers);
		}

		/**
		 * Both totals are passed into the event unchanged, alongside the converted users.
		 */
		static UserListEvent buildUserListEvent(List<UserInfo2> userInfoList,
												int totalNumber, int realTotalNumber) {
			List<RoomUser> roomUsers = UserInfoConverter.userInfos2RoomUserList(userInfoList);
			return new UserListEvent(roomUsers, totalNumber,realTotalNumber);
		}
	}

}
