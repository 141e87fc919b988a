/*
 * Decodes raw push bytes as a two-level protobuf envelope and routes each message onward. onPush
 * parses a Push.MaxTypeMessage, maps its type number to Push.MaxType and calls one private handler
 * per category. Each handler parses the inner buffer, maps the inner type number to its own enum,
 * and then calls a parser class or posts an event through EventBusHelper. Unknown type numbers are
 * logged and dropped. Parse failures are caught inside each handler, so one bad payload loses only
 * that message. Common messages also wait until RoomData reports that room info was fetched.
 */
package com.zennorix.huijiao.feature;

import bilin.Push;

import com.zennorix.huijiao.parser.BroadcastParser;
import com.zennorix.huijiao.parser.CCParser;
import com.zennorix.huijiao.parser.FlowerParser;
import com.zennorix.huijiao.parser.MatchingParser;
import com.zennorix.huijiao.parser.RoomUserParser;
import com.zennorix.huijiao.hotline.eventbus.EmptyEvent;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.eventbus.CountEvent;
import com.zennorix.huijiao.hotline.eventbus.IntEventO;
import com.zennorix.huijiao.hotline.room.event.MikeInfoListEvent;
import com.zennorix.huijiao.hotline.room.event.ResultIndexInfo;
import com.zennorix.huijiao.hotline.room.event.UserOptPair;
import com.zennorix.huijiao.hotline.room.refactor.AcceptLinkMicEvent;
import com.zennorix.huijiao.hotline.room.refactor.ClosedRoomEvent;
import com.zennorix.huijiao.hotline.room.refactor.SpeakingAuthChangedEvent;
import com.zennorix.huijiao.hotline.roomenter.bilin.HotLineProtocol;
import com.zennorix.huijiao.hotline.videoroom.karaoke.song.ChorusSongInfo;
import com.zennorix.huijiao.hotline.videoroom.karaoke.song.PendingSongInfo;
import com.zennorix.huijiao.hotline.videoroom.karaoke.song.PlayedSongInfo;
import com.zennorix.huijiao.hotline.videoroom.karaoke.song.ReadySongInfo;
import com.zennorix.huijiao.hotline.videoroom.karaoke.song.SkippedSongInfo;
import com.zennorix.huijiao.hotline.videoroom.karaoke.song.SongInfoList;
import com.zennorix.huijiao.hotline.videoroom.karaoke.song.SongOperation;
import com.zennorix.huijiao.hotline.videoroom.praise.PraiseLevel;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.service.BLTopCast;
import com.zennorix.huijiao.service.Push.BLPush;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.network.signal.PushListener;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Receives pushes from the signal layer through PushListener; each onPush call is handled on its
 * own, and the only field is the static log TAG, so the instance carries no per-message state.
 */
public class PushMessageListener implements PushListener {

    /**
     * Entry point for one raw push. Only the outer message is parsed here; its pushBuffer stays as
     * bytes so each handler can decode it with the message type that matches its category.
     */
    @Override
    public void onPush(byte[] src) {
        try {
            Push.MaxTypeMessage max = Push.MaxTypeMessage.parseFrom(src);
            // Protobuf's generated forNumber returns null instead of throwing for a number this
            // build's enum does not define, so such a type ends at the null check below instead of
            // reaching the switch.
            Push.MaxType maxType = Push.MaxType.forNumber(max.getMessageType());
            AppLogUtil.debug(TAG, "Push.MaxType = " + maxType);
            if (maxType == null) {
                AppLogUtil.debug(TAG, String.format("Push.MaxType = %d is not exist", max.getMessageType()));
                return;
            }
            // LOGIN_ELSEWHERE is the only case that ignores the payload; any MaxType value without
            // a case here falls to default and is discarded without a log line.
            switch (maxType) {
                case BC_MSG:
                    handleBroadcastMessage(max);
                    break;
                case COMMON_MSG:
                    handleCommonMessage(max);
                    break;

                case LOGIN_ELSEWHERE:
                    handleLoginElsewhere();
                    break;
                case MATCH_MSG:
                    handleMatchMessage(max);
                    break;
                case FLOWER_MSG:
                    handleFlowerMessage(max);
                    break;
                case PUSH_MSG:
                    handlePushProxyMessage(max);
                    break;
                case CC_MSG:
                    handleCcMessage(max);
                    break;
                default:
                    break;
            }

        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    /**
     * CC category: unwraps a MinTypeMessage from the outer pushBuffer and acts only on
     * CLIENT_P2P_TUNNEL, whose data is parsed as a CCMessage for CCParser; any other known minor
     * type is dropped without logging.
     */
    private void handleCcMessage(Push.MaxTypeMessage max) {
        AppLogUtil.info(TAG, "doParseCC");
        try {
            Push.MinTypeMessage min = Push.MinTypeMessage.parseFrom(max.getPushBuffer());
            Push.MinType_CC minType_CC = Push.MinType_CC.forNumber(min.getType());
            if (minType_CC == null) {
                AppLogUtil.debug(TAG, String.format("Push.MinType_CC = %d is not exist", min.getType()));
                return;
            }
            AppLogUtil.debug(TAG, "Push.MinType_CC = " + minType_CC);
            switch (minType_CC) {
                case CLIENT_P2P_TUNNEL:
                    // The data is parsed inside the argument, so a malformed CCMessage throws
                    // before CCParser is called and lands in this method's catch.
                    CCParser.doParserCC(Push.CCMessage.parseFrom(min.getData()));
                    break;
                default:
                    break;
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    /**
     * Flower category, built like the CC handler: only SENDFLOWERBROCAST_MINTYPE is acted on, with
     * its data parsed as SendFlowerBroadcast and handed to FlowerParser.
     */
    private void handleFlowerMessage(Push.MaxTypeMessage max) {
        AppLogUtil.info(TAG, "doParseFlowerResult");

        try {
            Push.MinTypeMessage min = Push.MinTypeMessage.parseFrom(max.getPushBuffer());
            Push.MinType_FLOWER minType_FLOWER = Push.MinType_FLOWER.forNumber(min.getType());
            if (minType_FLOWER == null) {
                AppLogUtil.debug(TAG, String.format("Push.MinType_FLOWER = %d is not exist", min.getType()));
                return;
            }
            AppLogUtil.debug(TAG, "Push.MinType_FLOWER = " + minType_FLOWER);
            switch (minType_FLOWER) {
                case SENDFLOWERBROCAST_MINTYPE:
                    FlowerParser.doParserSendFloweBC(Push.SendFlowerBroadcast.parseFrom(min.getData()));
                    break;
                default:
                    break;
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    /**
     * Match category: each handled minor type parses its data into its own message class and
     * passes it to the corresponding MatchingParser method.
     */
    private void handleMatchMessage(Push.MaxTypeMessage max) {
        AppLogUtil.info(TAG, "doParseMatchingResult");

        try {
            Push.MinTypeMessage min = Push.MinTypeMessage.parseFrom(max.getPushBuffer());
            Push.MinType_MATCH minType_MATCH = Push.MinType_MATCH.forNumber(min.getType());
            if (minType_MATCH == null) {
                AppLogUtil.debug(TAG, String.format("Push.MinType_MATCH = %d is not exist", min.getType()));
                return;
            }
            AppLogUtil.debug(TAG, "Push.MinType_MATCH = " + minType_MATCH);
            switch (minType_MATCH) {
                // These two known types are accepted but do nothing, so they are neither parsed
                // nor logged; only enum values with no case at all reach the default log.
                case MinType_MATCH_DO_NOT_USE:
                    break;
                case BROADCASTONLINEUSERCOUNT_MINTYPE:
                    break;
                case OPTIONALMATCHINGRESULT_MINTYPE:
                    MatchingParser.doParserOptionalMatchResult(Push.OptionalMatchResult.parseFrom(min.getData()));
                    break;
                case MATCHINGRESULT_MINTYPE:
                    MatchingParser.doParserMatchingResult(Push.MatchingResult.parseFrom(min.getData()));
                    break;
                case TALKACTION_MINTYPE:
                    MatchingParser.doParserTalkingAction(Push.TalkingAction.parseFrom(min.getData()));
                    break;
                case APPLYTALKING_MINTYPE:
                    MatchingParser.doParserApplyTalkingNotify(Push.ApplyTalkingNotify.parseFrom(min.getData()));
                    break;
                case REPORTTALKING_MINTYPE:
                    MatchingParser.doParserReportTalkingNotify(Push.ReportTalkingNotify.parseFrom(min.getData()));
                    break;
                default:
                    AppLogUtil.info(TAG, "doParseMatchMessage default");
                    break;
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    /**
     * Broadcast category differs from the others: the outer pushBuffer is parsed as a
     * Push.BroadcastMessage rather than a MinTypeMessage, though it likewise carries a type number
     * and a data payload.
     */
    private void handleBroadcastMessage(Push.MaxTypeMessage max) {

        try {
            Push.BroadcastMessage min = Push.BroadcastMessage.parseFrom(max.getPushBuffer());
            Push.MinType_BC minType_BC = Push.MinType_BC.forNumber(min.getType());
            if (minType_BC == null) {
                AppLogUtil.debug(TAG, String.format("Push.MinType_BC = %d is not exist", min.getType()));
                return;
            }
            AppLogUtil.info(TAG, "广播收到小类型 = " + minType_BC);
            // Cases either hand the parsed payload to RoomUserParser or turn it straight into an
            // event for EventBusHelper subscribers; NotifyRoomMickListInfo does both.
            switch (minType_BC) {
                case NotifyBaseRoomInfo:
                    AppLogUtil.info(TAG, "NotifyBaseRoomInfo");
                    // NotifyRoomLinkStatus below carries the same BaseRoomInfo payload to the same
                    // parser method, so both notifications update room info the same way.
                    RoomUserParser.doParserBaseRoomInfo(Push.BaseRoomInfo.parseFrom(min.getData()));
                    break;
                case NotifyRoomMickListInfo:
                    AppLogUtil.info(TAG, "NotifyRoomMickListInfo");
                    // Kept in a local because it is used twice: RoomUserParser processes it first,
                    // then the same mike list is posted as a MikeInfoListEvent.
                    Push.RoomMickListInfo mickListInfo = Push.RoomMickListInfo.parseFrom(min.getData());
                    RoomUserParser.doParserRoomMickListInfo(mickListInfo);
                    EventBusHelper.getInstance().post(new MikeInfoListEvent(mickListInfo.getMikeinfoList()));
                    break;
                case NotifyRoomUserListInfo:
                    Push.RoomUserListInfo userInfo = Push.RoomUserListInfo.parseFrom(min.getData());
                    // The parser receives the audience list together with two separate counts read
                    // from the same message, the total user number and the real total user number.
                    RoomUserParser.doParserUserListInfo(userInfo.getAudienceusersList(), userInfo
                            .getTotalusersnumber(), userInfo
                            .getRealtotalusersnumber());
                    break;
                case NotifyRoomKickUser:
                    AppLogUtil.info(TAG, "NotifyRoomKickUser");
                    // No payload is parsed for a kick; subscribers are told through an IntEventO
                    // with the fixed value 200.
                    EventBusHelper.getInstance().post(new IntEventO(200));
                    break;
                case NotifyUserBeForbidden:
                    AppLogUtil.info(TAG, "NotifyUserBeForbidden");
                    // Only the opt field of the forbidden-user info is used, and it is posted
                    // unchanged as a CountEvent.
                    Push.UserForbiddenInfo roomOpt = Push.UserForbiddenInfo.parseFrom(min.getData());
                    int optValue = roomOpt.getOpt();

                    EventBusHelper.getInstance().post(new CountEvent(optValue));
                    break;
                case NotifyRoomLinkStatus:
                    AppLogUtil.info(TAG, "NotifyRoomLinkStatus");
                    RoomUserParser.doParserBaseRoomInfo(Push.BaseRoomInfo.parseFrom(min.getData()));
                    break;
                case NotifyRoomPraise:
                    AppLogUtil.info(TAG, "NotifyRoomPraise");
                    Push.RoomPraiseInfo praiseCount = Push.RoomPraiseInfo.parseFrom(min.getData());
                    EventBusHelper.getInstance().post(new PraiseLevel(praiseCount.getCount()));
                    break;
                case NotifyRoomAudienceMute:
                    Push.RoomAudienceMuteInfo audienceMuteInfo = Push.RoomAudienceMuteInfo.parseFrom(min.getData());
                    // The operator id is narrowed by an int cast, which keeps only its low 32
                    // bits, then posted with opt and a third argument of 0 in a
                    // SpeakingAuthChangedEvent.
                    int userId = (int) audienceMuteInfo.getOptuserid();
                    int opt = audienceMuteInfo.getOpt();
                    EventBusHelper.getInstance().post(new SpeakingAuthChangedEvent(opt, userId, 0));
                    AppLogUtil.info(TAG, "NotifyRoomAudienceMute");
                    break;
                case NotifyAllRoomInfo:
                    AppLogUtil.info(TAG, "NotifyAllRoomInfo");
                    RoomUserParser.doParserAllRoomInfo(Push.AllRoomInfo.parseFrom(min.getData()));
                    break;
                case NotifyRoomMickOpt:
                    // One mike-operation message produces two events in this order: an
                    // AcceptLinkMicEvent carrying opt with two zero arguments, then a UserOptPair
                    // pairing the operator user id with the same opt.
                    Push.RoomMickOptInfo mickInfo = Push.RoomMickOptInfo.parseFrom(min.getData());
                    int mickOpt = mickInfo.getOpt();
                    AppLogUtil.debug(TAG, "NotifyRoomMickOpt:" + mickOpt);
                    EventBusHelper.getInstance().post(new AcceptLinkMicEvent(mickOpt, 0, 0));
                    EventBusHelper.getInstance().post(new UserOptPair(mickInfo.getOptuserid(), mickInfo.getOpt()));
                    break;
                case NotifyRoomForbiddenList:
                    // The list is parsed and processed before the log line, unlike most cases
                    // here, so a parse failure skips the log.
                    RoomUserParser.doParserRoomForbiddenList(Push.ForbiddenUidList.parseFrom(min.getData()));
                    AppLogUtil.info(TAG, "NotifyRoomForbiddenList");
                    break;
                case NotifyRoomClosed:
                    Push.RoomClosedInfo roomClosedInfo = Push.RoomClosedInfo.parseFrom(min.getData());
                    if (roomClosedInfo != null)
                        EventBusHelper.getInstance().post(new ClosedRoomEvent(roomClosedInfo.getHostnotifytext(), roomClosedInfo.getAudiencenotifytext()));
                    break;

                case NotifyRoomClearPreparedAudience:
                    AppLogUtil.debug(TAG, "NotifyRoomClearPreparedAudience");
                    // Clearing prepared audience has no payload; an EmptyEvent is posted as the
                    // signal.
                    EventBusHelper.getInstance().post(new EmptyEvent());
                    break;
                // Each song notification wraps its song in a different event class, so subscribers
                // tell these notifications apart by event type rather than by a field; which class
                // goes with which type is fixed by these cases.
                case NotifySongsList:
                    Push.SongsListInfo SongsList = Push.SongsListInfo.parseFrom(min.getData());
                    if (SongsList != null)
                        EventBusHelper.getInstance().post(new SongInfoList(SongsList.getSongsList()));
                    break;
                case NotifySongSetTop:
                    Push.SongSetTopInfo SongSetTop = Push.SongSetTopInfo.parseFrom(min.getData());
                    if (SongSetTop != null)
                        EventBusHelper.getInstance().post(new PlayedSongInfo(SongSetTop.getSong()));
                    break;
                case NotifyDelSong:
                    Push.DelSongInfo DeleteSong = Push.DelSongInfo.parseFrom(min.getData());
                    if (DeleteSong != null)
                        EventBusHelper.getInstance().post(new ReadySongInfo(DeleteSong.getSong()));
                    break;
                case NotifyStartSing:
                    Push.StartSingInfo StartSing = Push.StartSingInfo.parseFrom(min.getData());
                    if (StartSing != null)
                        EventBusHelper.getInstance().post(new SkippedSongInfo(StartSing.getSong()));
                    break;
                case NotifyPauseSong:
                    Push.PauseSongInfo PauseSong = Push.PauseSongInfo.parseFrom(min.getData());
                    if (PauseSong != null)
                        EventBusHelper.getInstance().post(new PendingSongInfo(PauseSong.getSong()));
                    break;
                case NotifyTerminateSong:
                    Push.TerminateSongInfo TerminateSong = Push.TerminateSongInfo.parseFrom(min.getData());
                    if (TerminateSong != null)
                        EventBusHelper.getInstance().post(new SongOperation(TerminateSong.getSong(), TerminateSong.getOptuserid()));
                    break;
                case NotifyAddSong:
                    Push.AddSongInfo AddSong = Push.AddSongInfo.parseFrom(min.getData());
                    if (AddSong != null)
                        EventBusHelper.getInstance().post(new ChorusSongInfo(AddSong.getSong()));
                    break;
                case NotifyBigExpression:
                    Push.BigExpressionInfo notifyBigExpression = Push.BigExpressionInfo.parseFrom(min.getData());
                    if (notifyBigExpression != null) {
                        // The event copies the sender uid, the expression id, the single result
                        // index, the count of result indexes and the list itself, so subscribers
                        // get both the single index and the full list.
                        ResultIndexInfo resultIndexInfo = new ResultIndexInfo(notifyBigExpression.getFromUid(), notifyBigExpression.getId(), notifyBigExpression.getResultIndex(), notifyBigExpression.getResultIndexesCount(), notifyBigExpression.getResultIndexesList());
                        EventBusHelper.getInstance().post(resultIndexInfo);
                    }
                    break;
                case NotifyRoomWaitingMickListInfo:
                    Push.RoomWaitingMickListInfo notifyRoomWaitingMickListInfo = Push.RoomWaitingMickListInfo.parseFrom(min.getData());
                    if (notifyRoomWaitingMickListInfo != null) {
                        // Only the waiting-mike list is passed on; RoomUserParser receives the
                        // list, not the whole message.
                        RoomUserParser.doParserRoomWaitingMickListInfo(notifyRoomWaitingMickListInfo.getMikewaitinglistList());
                    }
                    break;
                default:
                    // Enum values with no case here are logged and otherwise ignored.
                    AppLogUtil.info(TAG, "doParseBcMessage default");
                    break;
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }


    /**
     * Common category: like most others it unwraps a MinTypeMessage, but the payload is passed on
     * as raw bytes instead of being parsed here.
     */
    private void handleCommonMessage(Push.MaxTypeMessage max) {
        // Common messages are ignored until the room info has been fetched
        if (!RoomData.getInstance().isGetRoomInfoSucc()) {
            // Returning this early also skips the type lookup and logging, so a message dropped
            // here leaves no trace in the log.
            return;
        }
        try {
            Push.MinTypeMessage min = Push.MinTypeMessage.parseFrom(max.getPushBuffer());
            Push.MinType_COMMON minType_COMMON = Push.MinType_COMMON.forNumber(min.getType());
            if (minType_COMMON == null) {
                AppLogUtil.debug(TAG, String.format("Push.MinType_COMMON = %d is not exist", min.getType()));
                return;
            }
            // Converted to a byte array once, because every BroadcastParser method below takes raw
            // bytes and decodes its own payload type.
            byte[] pushBuff = min.getData().toByteArray();
            AppLogUtil.info("minType_common = " + minType_COMMON);
            // Every case maps one minor type to exactly one BroadcastParser method; the cases that
            // log differ from the rest only by that info line.
            switch (minType_COMMON) {
                case IM_MSG:
                    AppLogUtil.info(TAG,"IM_MSG");
                    BroadcastParser.dealRecvPubChatMsg(pushBuff);
                    break;

                case TURNOVER_MSG_NOTICE: //翻牌游戏收到翻牌活动开/结的广播
                    AppLogUtil.info(TAG,"TURNOVER_MSG_NOTICE");
                    BroadcastParser.dealTurnOverNotice(pushBuff);
                    break;

                case OPERATETOOLBOX:
                    AppLogUtil.info(TAG,"OPERATETOOLBOX");
                    BroadcastParser.dealAudioRoomGame(pushBuff);
                    break;

                // GUARDWING_BROACAST is routed to dealRecvProps rather than to a method of its
                // own.
                case GUARDWING_BROACAST:
                    AppLogUtil.info(TAG,"GUARDWING_BROACAST");
                    BroadcastParser.dealRecvProps(pushBuff);

                    break;

                case ROOM_MUSIC_STATUS_RES:
                    AppLogUtil.info(TAG,"ROOM_MUSIC_STATUS_RES");
                    BroadcastParser.dealRecvRoomMusicStatus(pushBuff);
                    break;

                case ACTIVE_TASK_UNICAST://现金大奖赛
                    AppLogUtil.info(TAG,"ACTIVE_TASK_UNICAST");
                    BroadcastParser.dealCashPrize(pushBuff);
                    break;

                case OFFICIALCHANNEL_UNICAST:
                    AppLogUtil.info(TAG,"OFFICIALCHANNEL_UNICAST");
                    BroadcastParser.dealOfficial(pushBuff);
                    break;

                case TYCOON_BROACAST:
                    BroadcastParser.dealTycoonBroacast(pushBuff);
                    break;

                case ROOM_TOOL_BAR_UNICAST:
                    BroadcastParser.dealRoomBanner(pushBuff);
                    break;

                case ENTRY_SHOW_BROACAST:
                    BroadcastParser.dealEntryShowBroacast(pushBuff);
                    break;

                case REDPACKET_COMING_BROADCAST://红包来了
                    AppLogUtil.info(TAG,"REDPACKET_COMING_BROADCAST");
                    BroadcastParser.dealRedPacketReceive(pushBuff);
                    break;

                case REDPACKET_FINISH_BROADCAST://红包结束
                    AppLogUtil.info(TAG,"REDPACKET_FINISH_BROADCAST");
                    BroadcastParser.dealRedPacketFinish(pushBuff);
                    break;

                case REDPACKET_GRAB_BROADCAST://红包已抢
                    AppLogUtil.info(TAG,"REDPACKET_GRAB_BROADCAST");
                    BroadcastParser.dealRedPacketUserGrabbed(pushBuff);
                    break;

                case CP_ROOM_INVITE://cp派对   拉人广播
                    BroadcastParser.dealEntryCpRoomInvite(pushBuff);
                    break;

                case CP_ROOM_ACCEPT://cp派对   接受邀请广播
                    BroadcastParser.dealEntryCpRoomAccept(pushBuff);
                    break;

                case ROOM_VIP_LEVEL_CHANGE://贵族等级
                    BroadcastParser.dealEntryVipLevelChange(pushBuff);
                    break;

                case CHAT_BROADCAST:
                    AppLogUtil.info(TAG,"CHAT_BROADCAST");
                    BroadcastParser.dealRecvChatBroadcast(pushBuff);
                    break;

                case POPUP_BROADCAST:
                    AppLogUtil.info(TAG,"POPUP_BROADCAST");
                    BroadcastParser.dealRecvPopupBroadcast(pushBuff);
                    break;

                case STAGE_BROADCAST:
                    AppLogUtil.info(TAG,"STAGE_BROADCAST");
                    BroadcastParser.dealRecvStageBroadcast(pushBuff);
                    break;

                case PLUGIN_STATUS_BROADCAST://广播小游戏插件状态
                    AppLogUtil.info(TAG,"PLUGIN_STATUS_BROADCAST");
                    BroadcastParser.dealRecvPluginStatusBroadcast(pushBuff);
                    break;

                case PANEL_BROADCAST:
                    AppLogUtil.info(TAG,"PANEL_BROADCAST ");
                    BroadcastParser.dealRecvPanelBroadcast(pushBuff);
                    break;
                // Handled by dealRelationValRankChangeBroadcast with no log line, like the tycoon,
                // banner and entry-show cases.
                case RELATION_VAL_RANK_CHANGE:
                    BroadcastParser.dealRelationValRankChangeBroadcast(pushBuff);
                    break;

                // A known common type without a case lands here and is only logged.
                default:
                    AppLogUtil.info(TAG, "doParseCommonMessage default");
                    break;
            }
        } catch (InvalidProtocolBufferException e) {
            // Unlike the other handlers, this catch also writes the exception message to the app
            // log before printing the stack trace.
            AppLogUtil.info("InvalidProtocolBufferException = " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Push-proxy category has no minor type: the pushBuffer is parsed as a PushProxyMessage, and
     * its business type, sender id, para and body go straight to BLPush.onPush.
     */
    private void handlePushProxyMessage(Push.MaxTypeMessage max) {
        AppLogUtil.info(TAG, "doParsePushProxyReqFromJava");
        try {
            Push.PushProxyMessage proxy = Push.PushProxyMessage.parseFrom(max.getPushBuffer());
            AppLogUtil.debug(TAG, "Receive push message from: [Mars]");
            // The sender user id is narrowed by the int cast, keeping only its low 32 bits, before
            // the call.
            BLPush.onPush(proxy.getBusiType(), (int) proxy.getFromUserid(), proxy.getPara(), proxy.getBody());

        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs when the account logs in on another device: the user is first notified through
     * BLTopCast with a fixed notice text, and only then does the logout start.
     */
    private void handleLoginElsewhere() {
        BLTopCast.notifyOtherDeviceLogin("其他设备登陆了");
        logoutForAnotherLogin();
    }


    /**
     * Log tag used by every AppLogUtil call in this class except the two info calls that take a
     * single argument.
     */
    private static final String TAG = "PushMessageListener";


    /**
     * Logout is delegated to the HotLineProtocol singleton's onAnotherLogin; this class keeps no
     * login state of its own.
     */
    private void logoutForAnotherLogin() {
        HotLineProtocol.INSTANCE.onAnotherLogin();
    }
}
