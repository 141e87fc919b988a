/*
 * Static navigation helpers that build Intents or call a target screen's own static skip method to
 * open screens for login, password reset, red packets, music and karaoke pickers, audio rooms,
 * profiles and web pages. The class holds no state of its own. A few methods first read app-wide
 * singletons (UserConfig2, FriendManager, CallManager, RoomData, RateLimiter) to decide which
 * screen or dialog to show, or to record how a room was entered. Several methods cast the passed
 * Context to Activity, so callers must pass an Activity there. The music-picker helpers take a
 * WeakReference and do nothing once it has been cleared.
 */
package com.zennorix.huijiao.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.Dynamic;
import com.zennorix.huijiao.call.CallActivity;
import com.zennorix.huijiao.dynamic.music.ui.DynamicMusicActivity;
import com.zennorix.huijiao.dynamic.music.ui.search.DynamicSearchMusicActivity;
import com.zennorix.huijiao.dynamic.publish.PublishActivity;
import com.zennorix.huijiao.dynamic.tag.DynamicTagListActivity;
import com.zennorix.huijiao.emojirain.TestEmojiRainActivity;
import com.zennorix.huijiao.hotline.bean.HotlineDirectType;
import com.zennorix.huijiao.hotline.creation.view.HotLineCreationActivity;
import com.zennorix.huijiao.hotline.room.audienceonline.AudienceOnlineActivity;
import com.zennorix.huijiao.hotline.room.redpackets.model.GetLuckyMoneyDetailRsp;
import com.zennorix.huijiao.hotline.room.redpackets.view.RedPacketDetailActivity;
import com.zennorix.huijiao.hotline.room.redpackets.view.RedPacketOpenDialogActivity;
import com.zennorix.huijiao.hotline.room.redpackets.view.RedPacketsRecordListActivity;
import com.zennorix.huijiao.hotline.room.redpackets.view.RedPacketsSendDialogActivity;
import com.zennorix.huijiao.hotline.roomenter.AudioRoomEnterer;
import com.zennorix.huijiao.hotline.roomenter.RoomIds;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.manager.CallManager;
import com.zennorix.huijiao.manager.FriendManager;
import com.zennorix.huijiao.message.apply.CallDialogPresenter;
import com.zennorix.huijiao.message.chat.CallRelation;
import com.zennorix.huijiao.music.karaoke_search_music.view.KaraokeHotMusicActivity;
import com.zennorix.huijiao.music.karaoke_search_music.view.SearchKaraokeSongActivity;
import com.zennorix.huijiao.music.local.AddLocalMusicActivity;
import com.zennorix.huijiao.music.server.MusicActivity;
import com.zennorix.huijiao.music.server.search.SearchMusicActivity;
import com.zennorix.huijiao.newlogin.activity.AboardPwdLoginActivity;
import com.zennorix.huijiao.newlogin.activity.CompleteProfileActivity;
import com.zennorix.huijiao.newlogin.activity.FindPwdActivity;
import com.zennorix.huijiao.newlogin.activity.InputSmsActivity;
import com.zennorix.huijiao.newlogin.activity.LoginFirstActivity;
import com.zennorix.huijiao.newlogin.activity.LoginSecondActivity;
import com.zennorix.huijiao.newlogin.activity.PwdLoginActivity;
import com.zennorix.huijiao.newlogin.activity.ResetPwdActivity;
import com.zennorix.huijiao.search.SearchActivity;
import com.zennorix.huijiao.search.SearchFriendActivity;
import com.zennorix.huijiao.signin.NewSignInActivity;
import com.zennorix.huijiao.signin.mine.MySignInActivity;
import com.zennorix.huijiao.ui.activity.AttentionActivity;
import com.zennorix.huijiao.ui.activity.BilinInternalShareActivity;
import com.zennorix.huijiao.ui.activity.FriendUserInfoActivity;
import com.zennorix.huijiao.ui.activity.ImageDetailActivity;
import com.zennorix.huijiao.ui.activity.MyUserInfoActivity;
import com.zennorix.huijiao.ui.activity.NewLoadingActivity;
import com.zennorix.huijiao.ui.activity.ToneQualityActivity;
import com.zennorix.huijiao.ui.activity.control.PersonalHomepageDialogs;
import com.zennorix.huijiao.ui.activity.webview.FullScreenWebPageActivity;
import com.zennorix.huijiao.ui.activity.webview.SingleWebPageActivity;
import com.zennorix.huijiao.ui.maintabs.MainActivity;
import com.zennorix.huijiao.ui.maintabs.bilin.online.OnlineUser;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.RateLimiter;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.SystemUtils2;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.UserConfig2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NavigationUtils {
    //打开web页面自带导航栏
    public static void toWeb(final Context context,final String webUrl){
        // A null title is passed through, so the two overloads differ only in whether a title
        // reaches the web screen.
        SingleWebPageActivity.skipWithUrl(context, webUrl, null);
    }

    //打开web页面自带导航栏(可设置标题)
    public static void toWeb(final Context context,final String webUrl,final String title){
        SingleWebPageActivity.skipWithUrl(context, webUrl, title);
    }

    /**
     * Resumes the app toward a dispatch page, but only while the app process is alive; otherwise
     * it does nothing.
     */
    public static void toMain(Context context,String dispatchPage){
        Intent intent;
        Context ctx = context ;
        // Returns before any lookup when the context is null or the dispatch page is empty, so no
        // Intent is built in those cases.
        if (context==null || StringUtils.isEmpty(dispatchPage)){
            return;
        }
        // When this check fails, nothing is started and the request is dropped.
        if (SystemUtils2.isAppAlive(ctx, "com.zennorix.huijiao.activity")) {
            // Reuses the main screen if it already exists; otherwise it routes through the loading
            // screen, which receives a launchMode extra, so start-up runs before dispatching.
            if (SystemUtils2.isExistActivity(ctx, MainActivity.class)) {
                intent = new Intent(ctx, MainActivity.class);
            } else {
                // 主页面不存在时先初始化日志，再从启动页进入
                AppLogUtil.init();
                AppLogUtil.i("NavigationUtils", "[YYPush Track] init LogUtil");
                intent = new Intent(ctx, NewLoadingActivity.class);
                intent.putExtra("launchMode", "YYPush");
            }
            // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a
            // non-Activity Context, and ctx may be one here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (!TextUtils.isEmpty(dispatchPage)) {
                // The receiving screen reads the target page under this key.
                intent.putExtra("KEY_DISPATCH_PAGE", dispatchPage);
            }

            ctx.startActivity(intent);
        }

    }


    /**
     * 签到
     */
    public static void toSignIn(Context context){
        context.startActivity(new Intent(context, NewSignInActivity.class));
    }

    /**
     * 我的签到
     */
    public static void toMySignIn(Context context){
        context.startActivity(new Intent(context, MySignInActivity.class));
    }

    /**
     * emoji表情雨
     */
    public static void toEmojiRainActivity(Context mContext) {
        mContext.startActivity(new Intent(mContext, TestEmojiRainActivity.class));
    }

    /**
     *
     * 发送红包
     */
    public static void toRedPacketsSend(Context mContext) {
        // The send screen is started without extras.
        mContext.startActivity(new Intent(mContext, RedPacketsSendDialogActivity.class));
    }

    /**
     * 打开红包详情
     * @param mContext
     * @param packetInfo
     */
    public static void toRedPacketsDetail(Context mContext, @NonNull GetLuckyMoneyDetailRsp packetInfo,int fromSource) {
        // Both values travel as extras whose key strings must match what RedPacketDetailActivity
        // reads; fromSource is an int chosen by the caller.
        Intent intent = new Intent(mContext, RedPacketDetailActivity.class);
        intent.putExtra("KEY_PACKETS_DETAIL_INFO",packetInfo);
        intent.putExtra("KEY_PACKETS_DETAIL_FROM_SOURCE",fromSource);
        mContext.startActivity(intent);
    }

    /**
     * 打开抢红包页面
     * @param mContext
     */
    public static void toRedPacketsOpenPage(Context mContext,GetLuckyMoneyDetailRsp packetInfo) {
        // packetInfo is not checked for null here, unlike the @NonNull detail variant.
        Intent intent = new Intent(mContext, RedPacketOpenDialogActivity.class);
        intent.putExtra("KEY_RED_PACKETS_OPEN_INFO", packetInfo);
        mContext.startActivity(intent);
    }

    /**
     * 红包记录列表页
     * @param mContext
     */
    public static void toRedPacketsRecordList(Context mContext) {
        Intent intent = new Intent(mContext, RedPacketsRecordListActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * 进入语音直播间
     * @param context
     * @param sid
     * @param entId
     * @param liveEnterSrc  进入语音直播间的来源标记
     */
    public static void skip2AudioLiveRoom(Context context, int sid, int entId, String liveEnterSrc) {
        // Uses the same log text as the official-room variant, so the log alone does not tell the
        // two apart.
        AppLogUtil.d("NavigationUtils", "skip2LiveRoom");
        //需要同时记录进入直播间的源来源
        new AudioRoomEnterer(false).enterAudioRoom(context, new RoomIds.Builder().setSid(sid).setEntId(entId).build());
        // The entry source is stored on the RoomData singleton after enterAudioRoom returns, not
        // before it.
        RoomData.getInstance().setLiveEnterSrc(liveEnterSrc);
    }

    /**
     * 进入语音直播间
     * 官方号直播间
     * @param context
     * @param sid
     * @param entId
     * @param liveEnterSrc  进入语音直播间的来源标记
     */
    public static void skip2AudioLiveRoomForOfficial(Context context, int sid, int entId, String liveEnterSrc) {
        AppLogUtil.d("NavigationUtils", "skip2LiveRoom");
        //需要同时记录进入直播间的源来源
        new AudioRoomEnterer(false).enterAudioRoomForOfficial(context, new RoomIds.Builder().setSid(sid).setEntId(entId).build());
        RoomData.getInstance().setLiveEnterSrc(liveEnterSrc);
    }

    /**
     * Compares userId with the logged-in user's id: a match opens the caller's own profile, and
     * any other id opens the other user's profile. context must be an Activity because it is cast.
     */
    public static void skip2UserHomepage(Context context,int userId,boolean clickLog,int sourceType){
        if (userId == UserConfig2.getMyUserIdInt()) {
            MyUserInfoActivity.skipTo((Activity) context, "发现");
        } else {
            FriendUserInfoActivity.skipToInOnlineUser((Activity) context, userId, clickLog, "发现", sourceType);
        }
    }

    /**
     * 跳转到个人主页
     *     如果是自己的话，跳转到自己的主页，否则跳转到对方的主页
     */
    public static void skip2UserHomepage(Context context,int userId,boolean clickLog,int sourceType, boolean openDialog){
        // Same routing as the overload above; openDialog is passed only to the other-user page and
        // is ignored when the id is the caller's own.
        if (userId == UserConfig2.getMyUserIdInt()) {
            MyUserInfoActivity.skipTo((Activity) context, "发现");
        } else {
            FriendUserInfoActivity.skipToInOnlineUser((Activity) context, userId, clickLog, "发现", sourceType,openDialog);
        }
    }

    /**
     * 跳转到个人主页
     * 根据本地关系、服务器关系和通话状态弹出对应的对话框或提示
     */
    public static void skip2PersonalHomepage(Context context, @NonNull OnlineUser user){
        // Decides what to show from two relation values and a communication status. For the
        // logged-in user or an official account it shows the message dialog. For local relation 3,
        // 4 or 2 it shows a toast. Otherwise it picks a dialog.
        AppLogUtil.d("NavigationUtils", "skip2PersonalHomepage");
        FriendManager friendManager = FriendManager.getInstance();
        int userId = user.getUserId();
        // The local relation comes from FriendManager's cache; the server relation, read below,
        // comes from the OnlineUser object and is mapped to the same local scale.
        int relation = friendManager.getRelation(userId);

        // This check runs before any relation check, so it wins even when a relation value is also
        // set.
        if(userId == UserConfig2.getMyUserIdInt() || UserConfig2.isUserFromOffical(userId)){
            //自己或官方帐号
            PersonalHomepageDialogs.showMessagePersonalHomepage((Activity)context,
                    userId,user.getNickname(),user.getNickname(),user.getSmallProfileImgUrl());
        }else if(relation == 3 || relation == 4){
            //黑名单
            ToastUtils.showToast("提示:你已经将对方拉黑",0);
        }else if(relation == 2){
            //拉入黑名单
            ToastUtils.showToast("提示:你已将对方拉入黑名单，请先将TA移除黑名单",0);
        }else{
            int serverRelation = FriendManager.getInstance().serverRelation2localRelation(user.getAttentionRelation());
            // A value of 1 from either source is enough for the call-message dialog. For example,
            // local 0 with server 1 still takes this branch.
            if(serverRelation == 1 || relation == 1){
                PersonalHomepageDialogs.showMessageCallMsgPersonalHomepage((Activity)context,
                        user.getUserId(),user.getNickname(),user.getNickname(),user.getSmallProfileImgUrl());
            }else if(serverRelation == 0){
                // With server relation 0, status 1001 opens the apply dialog at once, without the
                // LIMITED check made in the final fallback.
                int communicationStatus = friendManager.getUserCommunctionStatus(user.getUserId());
                if(communicationStatus == 3001){
                    PersonalHomepageDialogs.showMessageCallPersonalHomepage((Activity) context, user.getUserId(), user.getNickname());
                }else if(communicationStatus == 2002){
                    CallDialogPresenter callDialogPresenter = new CallDialogPresenter();
                    callDialogPresenter.showAgreeCallDialog(context,user.getUserId());
                }else if(communicationStatus == 1001){
                    CallDialogPresenter callDialogPresenter = new CallDialogPresenter();
                    callDialogPresenter.showApplyCallDialogWithCurOnlineUser(context,user);
                }else{
                    // The fallback checks CallManager first. If the call relation is already
                    // LIMITED, it shows a "wait for reply" toast and returns, so no second apply
                    // dialog opens.
                    if (CallManager.getInstance().getCallRelation(user.getUserId()) == CallRelation.LIMITED) {
                        ToastUtils.showToast("已申请，请耐心等待对方回应");
                        return;
                    }
                    CallDialogPresenter callDialogPresenter = new CallDialogPresenter();
                    callDialogPresenter.showApplyCallDialogWithCurOnlineUser(context,user);
                }
            }else{
                // Same as the branch above except that 1001 has no case of its own. For example,
                // server relation 2 with status 1001 falls through to the LIMITED check before the
                // apply dialog.
                int communicationStatus = friendManager.getUserCommunctionStatus(user.getUserId());
                if(communicationStatus == 3001){
                    PersonalHomepageDialogs.showMessageCallPersonalHomepage((Activity) context, user.getUserId(), user.getNickname());
                }else if(communicationStatus == 2002){
                    CallDialogPresenter callDialogPresenter = new CallDialogPresenter();
                    callDialogPresenter.showAgreeCallDialog(context,user.getUserId());
                }else{
                    if (CallManager.getInstance().getCallRelation(user.getUserId()) == CallRelation.LIMITED) {
                        ToastUtils.showToast("已申请，请耐心等待对方回应");
                        return;
                    }
                    CallDialogPresenter callDialogPresenter = new CallDialogPresenter();
                    callDialogPresenter.showApplyCallDialogWithCurOnlineUser(context,user);
                }
            }
        }
    }




    /**
     * bilin 查看在线用户
     */
    public static void toAudienceOnlineActivity(Context context,int totalNum){
        // The caller's total count is passed as an extra under key_total_num; the list screen does
        // not compute it.
        Intent intent = new Intent(context, AudienceOnlineActivity.class);
        intent.putExtra("key_total_num", totalNum);
        context.startActivity(intent);
    }


    /**
     * 开始语音直播
     * @param context
     * @param types
     */
    public static void toStartAudioLive(Context context,@Nullable List<HotlineDirectType> types){
        // Returns early when checkNetworkConnection reports no connection, so the creation screen
        // is never opened offline; types may be null and is passed on unchanged.
        if (!ContextUtil.checkNetworkConnection(true)) {
            return;
        }
        HotLineCreationActivity.skipTo((Activity) context, true, types);
    }

    /**
     * 我关注的人接口
     */
    public static void toMeAttention(Context context){
        Intent intent = new Intent(context,
                AttentionActivity.class);
        // Both attention helpers use the same extra key. Only the value differs, and it selects
        // which list AttentionActivity shows.
        intent.putExtra("FragmentAttentionMe",
                "FragmentMeAttention");
        context.startActivity(intent);
    }

    /**
     * 关注我的人接口
     */
    public static void toAttentionMe(Context context){
        Intent intent = new Intent(context,
                AttentionActivity.class);
        intent.putExtra("FragmentAttentionMe",
                "FragmentAttentionMe");
        context.startActivity(intent);
    }

    /**
     * 进入登录页面
     * @param context
     */
    public static void toLoginFirst(Context context){
        context.startActivity(new Intent(context,LoginFirstActivity.class));
    }

    public static void toLoginSecond(Context context){
        context.startActivity(new Intent(context,LoginSecondActivity.class));
    }


    public static void toInputSms(Context context,String fromSrc,String areaCode,String mobile,String smsToken){
        Intent intent =new Intent(context,InputSmsActivity.class);
        // The four strings travel under separate keys; a null value still adds its key, unlike the
        // optional token in toCompleProfileActivity.
        intent.putExtra("fromSrc",fromSrc);
        intent.putExtra("areaCode",areaCode);
        intent.putExtra("mobile",mobile);
        intent.putExtra("smsToken",smsToken);
        context.startActivity(intent);
    }

    public static void toPwdLogin(Context context){
        context.startActivity(new Intent(context,PwdLoginActivity.class));
    }

    public static void toAboardPwdLogin(Context context){
        context.startActivity(new Intent(context,AboardPwdLoginActivity.class));
    }

    public static void toFullScreenWebPageActivity(Activity activity,String webPage){
        // Requires an Activity rather than a plain Context because
        // FullScreenWebPageActivity.skipWithUrl takes one.
        FullScreenWebPageActivity.skipWithUrl(activity,webPage);
    }

    public static void toResetPwd(Context context,String mobile,String areaCode,String validSmsToken){
        Intent intent =new Intent(context,ResetPwdActivity.class);
        // mobile, areaCode and the already validated SMS token are forwarded under the key names
        // ResetPwdActivity reads.
        intent.putExtra("mobile",mobile);
        intent.putExtra("areaCode",areaCode);
        intent.putExtra("validSmsToken",validSmsToken);
        context.startActivity(intent);
    }

    public static void toFindPwd(Context context){
        context.startActivity(new Intent(context,FindPwdActivity.class));
    }

    public static void toCompleProfileActivity(@NonNull Context context, @NonNull int loginType, String validToken){
        Intent intent=new Intent(context,CompleteProfileActivity.class);
        // loginType is always added; it is a primitive, so @NonNull has no effect on it.
        intent.putExtra("loginType",loginType);
        // The third-party user info is omitted when null or empty, so the receiver finds no key
        // instead of an empty value.
        if (StringUtils.isNotEmpty(validToken)) {
            intent.putExtra("thirdUserInfoForRegister", validToken);
        }
        context.startActivity(intent);
    }

    /**
     * 跳转到发布动态界面
     */
    public static void toPublishActivity(Context context){
        context.startActivity(new Intent(context,PublishActivity.class));
    }

    public static void toAddLocalMusicActivity(@NonNull WeakReference<Context> contextWeakReference) {
        // Does nothing when the referent has been cleared, so a destroyed container does not start
        // a screen; the same guard repeats in each WeakReference helper below.
        if (contextWeakReference.get() != null) {
            Context context = contextWeakReference.get();
            context.startActivity(new Intent(context, AddLocalMusicActivity.class));
        }
    }

    public static void toSearchMusicActivity(@NonNull WeakReference<Context> contextWeakReference) {
        if (contextWeakReference.get() != null) {
            Context context = contextWeakReference.get();
            context.startActivity(new Intent(context, SearchMusicActivity.class));
        }
    }

    public static void toMusicActivity(@NonNull WeakReference<Context> containerActivity) {
        if (containerActivity.get() != null) {
            Context context = containerActivity.get();
            context.startActivity(new Intent(context, MusicActivity.class));
        }
    }

    public static void toKaraokeHotMusicActivity(@NonNull WeakReference<Context> containerActivity) {
        if (containerActivity.get() != null) {
            Context context = containerActivity.get();
            context.startActivity(new Intent(context, KaraokeHotMusicActivity.class));
        }
    }

    public static void toSearchKaraokeSongActivity(@NonNull WeakReference<Context> containerActivity) {
        if (containerActivity.get() != null) {
            Context context = containerActivity.get();
            context.startActivity(new Intent(context, SearchKaraokeSongActivity.class));
        }
    }

    public static void toToneQualityActivity(Context context) {
        context.startActivity(new Intent(context, ToneQualityActivity.class));
    }

    /**
     * 进入直播间
     * @param context
     * @param userId
     * @param mSid
     */
    public static void enterRoom(Context context,int userId,int mSid, String enterSrc){
        // Drops the call if the shared rate limiter reports a too-quick repeat, so a double tap
        // neither records clicks nor enters twice.
        if (RateLimiter.getDefault().isQuick()) {
            return;
        }
        // A fixed click event is recorded before entry, and the caller's enterSrc is recorded
        // after it, so each accepted call records two events.
        RecordAgent.recordRealTimeClick("14-1224");

        // Only the sid is set, not entId. The third argument is true when userId is the logged-in
        // user's id.
        new AudioRoomEnterer(false).enterAudioRoom(context, new RoomIds.Builder().setSid(mSid).build(), userId == UserConfig2.getMyUserIdInt());
        RecordAgent.recordRealTimeClick(enterSrc);
    }

    public static void toSearchActivity(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    /**
     * 跳转到随机电话页面
     * @param context
     */
    public static void skip2RandomCall(Context context,String source){
        AppLogUtil.d("NavigationUtils", "skip2RamdomCall");
        // context must be an Activity; the source string is forwarded to CallActivity unchanged.
        CallActivity.skipRancomCall((Activity) context, source);
    }

    /**
     * 查看大图
     * @param context
     * @param urls
     * @param index
     */
    public static void toImageDetailActivity(Context context, ArrayList<HashMap<String,Object>> urls, int index, Dynamic dynamic){
        Intent intent = new Intent(context, ImageDetailActivity.class);
        // urls is an ArrayList of HashMaps, both Serializable, so the list can be placed directly
        // as an extra; index selects the image shown first.
        intent.putExtra("urls", urls);
        intent.putExtra("index", index);
        // The dynamic extra is omitted when null, so the receiver finds no key rather than a null
        // value.
        if (dynamic != null) {
            intent.putExtra("dynamic", dynamic);
        }
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public static void toBilinInternalShareActivity(Context context) {
        context.startActivity(new Intent(context, BilinInternalShareActivity.class));
    }

    public static void toFriendSearchActivity(Context context) {
        context.startActivity(new Intent(context, SearchFriendActivity.class));
    }

    public static void toDynamicTagListActivity(Context context) {
        context.startActivity(new Intent(context, DynamicTagListActivity.class));
    }

    public static void toDynamicMusicActivity(@NonNull WeakReference<Context> containerActivity) {
        if (containerActivity.get() != null) {
            Context context = containerActivity.get();
            // Music screens for the dynamics feature follow the same cleared-reference guard as
            // the other music helpers.
            context.startActivity(new Intent(context, DynamicMusicActivity.class));
        }
    }

    public static void toDynamicSearchMusicActivity(@NonNull WeakReference<Context> containerActivity) {
        if (containerActivity.get() != null) {
            Context context = containerActivity.get();
            context.startActivity(new Intent(context, DynamicSearchMusicActivity.class));
        }
    }
}
