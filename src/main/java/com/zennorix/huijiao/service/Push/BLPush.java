/*
 * Routes server push messages to the code that refreshes or shows the matching data, choosing by
 * the integer type code. The two shorter onPush overloads feed the four-argument one. The
 * exception is a mood push that carries display fields, which is shown directly through
 * NoticeCenter. The four-argument onPush logs the push and hands a switch over the type to
 * TaskExecutor, so each handler runs as a submitted task rather than inline in the caller. Many
 * types only trigger pulls through the MessageProcess singleton, and the greet type checks the
 * open activity list before choosing its handler.
 */
package com.zennorix.huijiao.service.Push;

import android.app.Activity;

import com.zennorix.huijiao.hotline.room.refactor.HonorMedalAndNewUserMarkManager;
import com.zennorix.huijiao.message.greet.view.GreetActivity;
import com.zennorix.huijiao.networkold.BaseActivity2;
import com.zennorix.huijiao.relation.RelationPoster;
import com.zennorix.huijiao.service.NoticeCenter;
import com.zennorix.huijiao.service.NoticeCount;
import com.zennorix.huijiao.service.TaskManager;
import com.zennorix.huijiao.service.notification.NotificationCenter;
import com.zennorix.huijiao.service.pushpresenter.GreetHandler;
import com.zennorix.huijiao.service.pushpresenter.IntimacyHandler;
import com.zennorix.huijiao.service.pushpresenter.MessageHandler;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.CrashReportUtil;
import com.zennorix.huijiao.utils.JsonUtil;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

public class BLPush {
    public static final String TAG = "BLPush";

    /**
     * These are type codes as the server sends them, and onPush switches on these values; a code
     * with no case there, such as TYPE_FRIEND_REQUEST or the task codes 18 to 21, is dropped
     * without action.
     */
    public static final int TYPE_FRIEND_REQUEST = 1;
    public static final int TYPE_MISS_CALL = 2;
    public static final int TYPE_APPLY_CALL = 3;
    public static final int TYPE_AGREE_APPLY_CALL = 4;
    public static final int TYPE_DISCUSS = 5;
    public static final int TYPE_ANSWER_DISCUSS = 6;
    public static final int TYPE_PRAISE = 7;
    public static final int TYPE_UPLOAD_IMAGE = 8;
    public static final int TYPE_CHAT = 9;

    public static final int TYPE_SYSTEM_NOTICE = 10;
    public static final int TYPE_FRIEND_DYNAMIC = 11;
    public static final int TYPE_AGREE_FRIEND_REQUEST = 13;
    public static final int TYPE_OTHER_DEVICE_LOGIN = 14;
    public static final int TYPE_OTHER_DELETE_ME = 15;
    public static final int TYPE_UPDATE_MY_BLACK = 16;
    public static final int TYPE_UPDATE_ME_IN_BLACK = 17;
    public static final int TYPE_UPDATE_NEW_TASK_LIST = 18;
    public static final int TYPE_UPDATE_FINISH_TASK = 19;
    public static final int TYPE_UPDATE_TASK_PROGRESS = 20;
    public static final int TYPE_FINISH_NEW_USER_RC_GUIDE = 21;

    public static final int PUSH_TYPE_FRIEND_CHAT_MSG = 22;
    /**
     * Sits apart from the numbered sequence; onPush answers it by calling PushUtil.openStrategy4
     * with a fixed argument.
     */
    public static final int DATA_STRATEGY_TYPE = 999;

    public static final int PUSH_TYPE_AGREE_CALL_REQ = 23; //同意邀请
    public static final int PUSH_TYPE_REQ_CALL = 24; //请求通话
    public static final int PUSH_TYPE_RANDOM_CHAT_MSG = 25;
    public static final int PUSH_TYPE_STRANGER_CHAT_MSG = 26;
    public static final int PUSH_TYPE_UNREAD_DISCUSSION_GROUP_MSG = 27;
    public static final int PUSH_TYPE_CALL_SHARE_PRISE = 28;//通话分享点赞
    public static final int PUSH_TYPE_CALL_SHARE_DISCUSS = 29;//通话分享评论
    public static final int PUSH_TYPE_CALL_SHARE_ANSWER_DISCUSS = 30;//通话分享评论回复
    public static final int TYPE_LATER_EVALUATE_TAG = 31;
    public static final int PUSH_TYPE_HOLD_BY_OTHER = 32;
    public static final int PUSH_TYPE_HOLD_CACEL = 33;    //cancel hold process

    public static final int PUSH_TYPE_NEW_MOOD = 34;    //新的心情
    public static final int PUSH_TYPE_GREET = 37;    //新的打招呼
    public static final int PUSH_TYPE_MESSAGE = 38 ;    //新的私信消息
    public static final int PUSH_TYPE_INTIMACY_UP = 39;     //新的心动信号上升提示
    public static final int PUSH_TYPE_INTIMACY_DOWN = 40;     //新的心动信号下降提示
    public static final int PUSH_TYPE_FRIEND_START_LIVE = 41;     //好友关注主播开始直播提示
    public static final int PUSH_TYPE_ME_ANCHOR_START_LIVE = 42; //用户关注主播开始视频直播提示

    public static final int PUSH_TYPE_FRIEND_START_AUDIO_LIVE = 43; //好友关注主播开始语音直播提示
    public static final int PUSH_TYPE_FRIEND_BOOKING_AUDIO_LIVE = 44; //好友关注主播语音直播预约提示
    public static final int PUSH_TYPE_ACCOUNT_DISABLE = 45; //账户禁用提示
    public static final int PUSH_TYPE_MESSAGE_INVALID = 46; //违规token失效的push透传
    public static final int PUSH_TYPE_UPLOAD_LOG_MSG = 47;//服务器控制打开push上传log
    public static final int PUSH_TYPE_HONOR_MEDAL_UPGRADE = 56;//荣誉勋章升级push
    public static final int PUSH_TYPE_CHAT_INFO = 58;


    /** A push that carries only its type and sender, as the Umeng and Huawei channels send it. */
    public static void onPush(int type, int fromUid) {
        // Passes null for both param and body, so cases that read them, such as chat info, friend
        // dynamic and live notices, receive nulls on this path.
        onPush(type, fromUid, null, null);
    }

    /**
     * A mood push (PUSH_TYPE_NEW_MOOD) from the Huawei channel: shows the mood notice of publishId
     * at once. Other types go the usual way.
     */
    public static void onPush(int type, int publishId, String portraitKey, String ticker, String title, String desc) {
        if (type == PUSH_TYPE_NEW_MOOD) {
            NoticeCenter.notifyMood(publishId, portraitKey, ticker, title, desc, true, true, NoticeCount.TYPE_MOOD_MESSAGE);
        } else {
            // publishId goes on in the sender uid slot, and the display fields are not passed.
            onPush(type, publishId);
        }
    }

    /**
     * param and body are raw payload strings handed on as they are; only TYPE_FRIEND_DYNAMIC
     * parses param as JSON inside this switch.
     */
    public static void onPush(int type, final int fromUid, final String param, final String body) {

        AppLogUtil.d(TAG, "onPush: type=" + type + ", fromUid:" + fromUid + ", param:" + param + ", body:" + body);
        // The switch runs inside this Runnable, so onPush returns right after logging, and when
        // two pushes are handled relative to each other depends on TaskExecutor.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {

        switch (type) {

            case PUSH_TYPE_CHAT_INFO:
                AppLogUtil.i(TAG, "PUSH_TYPE_CHAT_INFO: "+param);
                PushUtil.onChatInfo(param);
                break;


            // These five codes share one path, where PushUtil.messageComming gets the sender,
            // param and body unchanged.
            case PUSH_TYPE_FRIEND_CHAT_MSG:
            case TYPE_MISS_CALL:
            case PUSH_TYPE_STRANGER_CHAT_MSG:
            case TYPE_SYSTEM_NOTICE:
            case PUSH_TYPE_MESSAGE:
                AppLogUtil.i(TAG, "PUSH_TYPE_FRIEND_CHAT_MSG TYPE_MISS_CALL PUSH_TYPE_STRANGER_CHAT_MSG..");
                PushUtil.messageComming(fromUid, param, body);
                break;
            case DATA_STRATEGY_TYPE:
                PushUtil.openStrategy4(2);
                break;

            // pullMessage does nothing when no account is logged in; otherwise it runs a
            // MessageHandler rather than a batched network request.
            case TYPE_APPLY_CALL:
            case TYPE_AGREE_APPLY_CALL:
            case TYPE_CHAT:
                MessageProcess.getInstance().pullMessage();
                break;
            // These go into MessageProcess's batched request group, so a burst of such pushes
            // during a running batch adds requests to it instead of starting a new batch.
            case TYPE_DISCUSS:
            case TYPE_ANSWER_DISCUSS:
            case TYPE_PRAISE:
            case TYPE_UPLOAD_IMAGE:
                MessageProcess.getInstance().pullDynamicMessage();
                break;
            // Has an explicit case but no action, so it ends the same way as an unknown type.
            case TYPE_OTHER_DEVICE_LOGIN:
                break;
            // Both conversation data and the friend list are refreshed; pullFriend also fires
            // FriendObservers once its response arrives.
            case TYPE_OTHER_DELETE_ME:
            case TYPE_AGREE_FRIEND_REQUEST:
                MessageProcess.getInstance().pullMessage();
                MessageProcess.getInstance().pullFriend();
                break;
            case TYPE_UPDATE_MY_BLACK:
                TaskManager.queryMineBlackerList();
                break;
            case TYPE_UPDATE_ME_IN_BLACK:
                TaskManager.queryMineInOthersBlackerList();
                break;
            case TYPE_FRIEND_DYNAMIC:
                // param must hold the JSON of a FriendDynamicMessage; when it parses to null the
                // push is only logged as an error, otherwise both the raw param and the parsed
                // object are passed on.
                NotificationCenter.FriendDynamicMessage friendDynamicMessage = JsonUtil.toObject(param, NotificationCenter.FriendDynamicMessage.class);
                if (friendDynamicMessage != null) {
                    NotificationCenter.getInstance().notifyNewFriendDynamic(type, param, friendDynamicMessage);
                } else {
                    AppLogUtil.e(TAG, "error TYPE_FRIEND_DYNAMIC push data");
                }
                break;

            case PUSH_TYPE_CALL_SHARE_PRISE:
            case PUSH_TYPE_CALL_SHARE_DISCUSS:
            case PUSH_TYPE_CALL_SHARE_ANSWER_DISCUSS:
            case PUSH_TYPE_HOLD_BY_OTHER:
                // The sender's attention relation is requested first, then the newest call-share
                // notices are pulled with a fresh NoticeCount.
                RelationPoster.getAttentionRelation(fromUid);
                PushUtil.onPullNewestCallShareNoticeList(new NoticeCount(), fromUid);
                break;

            case PUSH_TYPE_HOLD_CACEL:
                PushUtil.doCancelHold(fromUid);
                break;

            // With no break here, an up signal logs both lines and then reaches the same
            // IntimacyHandler call as a down signal.
            case PUSH_TYPE_INTIMACY_UP:
                AppLogUtil.i(TAG, "PUSH_TYPE_INTIMACY_UP");
                // fall through
            case PUSH_TYPE_INTIMACY_DOWN:
                AppLogUtil.i(TAG, "PUSH_TYPE_INTIMACY_DOWN");
                new IntimacyHandler().comeOn(fromUid);
                break;
            case PUSH_TYPE_FRIEND_START_LIVE:
                PushUtil.onFriendStartLive(type, fromUid, param, body);
                break;
            case PUSH_TYPE_FRIEND_START_AUDIO_LIVE:
            case PUSH_TYPE_FRIEND_BOOKING_AUDIO_LIVE:
                PushUtil.onFriendStartAudioLive(type, fromUid, param, body);
                break;

            case PUSH_TYPE_ME_ANCHOR_START_LIVE:
                PushUtil.onMEAnchorStartLive(body);
                break;

            case PUSH_TYPE_MESSAGE_INVALID:
                PushUtil.onMessageInvalid(param);
                break;
            case PUSH_TYPE_ACCOUNT_DISABLE:
                PushUtil.onAccountDisable(param);
                break;
            // When GreetActivity is anywhere in the tracked activity list, GreetHandler takes the
            // push; otherwise the general MessageHandler does.
            case PUSH_TYPE_GREET:
                if(BLPush.ifInSpecialAct(GreetActivity.class.getSimpleName())) {
                    new GreetHandler().comeOn();
                }else {
                    new MessageHandler().comeOn();
                }
                break;
            case PUSH_TYPE_UPLOAD_LOG_MSG:
                AppLogUtil.d(TAG,"服务器push上传log");
                CrashReportUtil.submitBilinLog("服务器push上传log","");
                break;
            case PUSH_TYPE_HONOR_MEDAL_UPGRADE:
                AppLogUtil.d(TAG,"push HonorMedal "+param);
                HonorMedalAndNewUserMarkManager.onHonorMedalUpgrade(param,body);
                break;
            // Unlisted codes end here with no effect, including PUSH_TYPE_NEW_MOOD when it arrives
            // through the plain overloads.
            default:
                break;
        }

            }
        });
    }

    /**
     * Scans BaseActivity2.activities in order and returns true at the first activity whose simple
     * class name equals val; package names are not compared, and an empty list gives false.
     */
    private static boolean ifInSpecialAct(String val) {
        AppLogUtil.i(TAG,"ifInSpecialAct.. param:"+val);
        boolean rs = false;
        for (Activity activity : BaseActivity2.activities) {
            AppLogUtil.i(TAG, "allActivities:" + activity.getClass().getSimpleName());
            if(activity.getClass().getSimpleName().equals(val)){
                return true;
            }
        }
        // Only reached when nothing matched, so rs is still false here.
        AppLogUtil.i(TAG,"ifInSpecialAct rs:"+rs);
        return rs;
    }

}
