/*
 * Holds the app's server settings as constants: hosts and URLs that differ by environment are
 * EnvValue objects, request paths without host sit in BLInterfaceV2, and error code strings sit in
 * ErrorCodes. An EnvValue picks its production or test string from DebugConfig each time
 * toString() runs, so callers should call toString() or concatenate at the moment of use. A string
 * stored earlier would keep the old environment after a later switch through Env.
 */
package com.zennorix.huijiao.utils.config;

import android.support.annotation.Keep;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 常量
 */
public class Constant {
    /**
     * Shared formatter for day-precision dates as four-digit year, month and day joined by
     * hyphens; the locale is the device default captured when Constant loads, so a later locale
     * change is not picked up.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());

    /**
     * Each EnvValue holds a production and a test value and picks one on every toString() from
     * DebugConfig.productUri, so switching environment needs no rebuild here. The test values are
     * read from DebugConfig's test hosts and scheme on each use, so a run can point them at this
     * machine. Loading Constant also loads DebugConfig, which reads app resources, so the
     * application instance must exist first. Unlike the others, bilinHost is not final and can be
     * replaced.
     */
    public static EnvValue bilinHost=new EnvValue("main.example", null) { protected String testValue() { return DebugConfig.bilinTestHost; } };
    /**
     * Same lazy pattern as bilinHost: in test mode the host comes from DebugConfig.meTestHost when
     * toString() runs, and the null passed as test value is never returned because testValue() is
     * overridden.
     */
    public static final EnvValue meHost=new EnvValue("profile.example", null) { protected String testValue() { return DebugConfig.meTestHost; } };
    /**
     * The field is final and its production string is fixed, so in test mode only
     * DebugConfig.appTestHost, read at call time, can change what it yields.
     */
    public static final EnvValue bilinAppHost=new EnvValue("api.example", null) { protected String testValue() { return DebugConfig.appTestHost; } };

    //统计
    public static final EnvValue statUrl=new EnvValue("https://stat.example/android", null) { protected String testValue() { return DebugConfig.scheme + DebugConfig.statTestHost + "/android"; } };
    //资金收支明细
    public static final EnvValue turnoverUrl=new EnvValue("https://turnover.example", null) { protected String testValue() { return DebugConfig.scheme + DebugConfig.turnoverTestHost; } };
    //实名认证URL
    public static final EnvValue realNameUrl=new EnvValue("https://pay-gate.example/realname/statusSubmit.do", null) { protected String testValue() {
            return DebugConfig.scheme + DebugConfig.payGateTestHost + "/realname/statusSubmit.do"; } };
    // 客服系统地址
    public static final EnvValue kfHost = new EnvValue("kf.example", null) { protected String testValue() { return DebugConfig.kfTestHost; } };



    /**
     * Android接口
     */
    @Keep
    public static final class BLInterfaceV2 {
        /**
         * 签到规则说明链接
         */
        public static final String SIGN_HELP_DESC_URL = "https://vip.example/mpages/1711p4/index.html?a=5";
        /**获取直播SDK token*/
        public static final String getYYLiveSdkToken="yylivesdk.do";
        /**获取根据不同的分类获取榜单*/
        public static final String getRankList = "v1/live/rankList";
        /**
         * The request paths here carry no leading slash and no host. Newer endpoints use a
         * versioned "v1/" prefix without suffix, while older ones end in ".do", and each string
         * must match the server path exactly.
         */
        public static final String getRecHotLineList = "v1/live/recHotLineListV2";
        /**
         * The banner list is requested from the carousel path, so the constant name and the path
         * differ.
         */
        public static final String getPgcBannerList = "v1/live/carousel";
        /**
         * The tag list path shares the "v1/rc/chattag/" prefix with setUserLabels and
         * getUserLabelStatus.
         */
        public static final String getUserLabels = "v1/rc/chattag/taglist";
        /**查询头像列表*/
        public static final String getRcHeadImage = "v1/home/rcHeaderImg";
        /**查询标签状态*/
        public static final String getUserLabelStatus = "v1/rc/chattag/tagstatus";
        /**
         * Each topic list has its own path under "v1/rc/".
         */
        public static final String getTruthTopic = "v1/rc/truthtopic";
        public static final String getPuaTopic = "v1/rc/puatopic";
        /**
         * The play-way list is requested from the "plugins" path under "v1/rc/".
         */
        public static final String getPlayWays = "v1/rc/plugins";
        /** 查询某个用户在用户详情卡显示的信息*/
        public static final String getUserDetailInCall = "v1/rc/userdetailincall";
        /* 上传个人标签 */
        public static final String setUserLabels = "v1/rc/chattag/settag";
        /**自动上麦设置*/
        public static final String setAutoMike = "bilin/setAutoMike";
        /**
         * Both this path and setAutoMike sit under the "bilin/" prefix, unlike most neighbours.
         */
        public static final String getAutoMikeStatus = "bilin/getAutoMikeStatus";
        public static final String getPublicChatBubble = "getPublicChatBubble.do";
        public static final String getPublicLikeStyle = "getPublicLikeStyle.do";
        /**
         * The constant name says honor medal, but the path requests getUserMedal.do, so search by
         * path when tracing server calls.
         */
        public static final String getHonorMedal = "getUserMedal.do";
        /**赠送礼物*/
        public static final String giveProps = "giveProps.do";
        public static final String getBottomIconList = "getBottomIconList.do";
        /**
         * The lucky-money paths all share the "bilin_hongbao/" prefix and carry no ".do" suffix,
         * unlike their neighbours.
         */
        public static final String getLuckyMoneyRecord = "bilin_hongbao/getLuckyMoneyRecord";
        public static final String getLuckyMoneyDetail = "bilin_hongbao/getLuckyMoneyDetail";
        public static final String grabLuckyMoney = "bilin_hongbao/grabLuckyMoney";
        public static final String sendLuckyMoney = "bilin_hongbao/sendLuckyMoney";
        public static final String getRoomLuckyMoneyList = "bilin_hongbao/getRoomLuckyMoneyList";


        /**--------------------------------------------个人相关接口----------------------------------------------*/
        /**
         * 更新用户头像
         */
        public static final String modifyHeadUrl = "modifyHeadUrl.do";

        //个人信息
        public static final String getUserRelationInfo = "getUserRelationInfo.do";

        /**--------------------------------------------用户接口----------------------------------------------*/

        // 保存用户设置的个人信息
        public static final String setUserConfigByKey = "setUserConfigByKey.do";

        // 获取用户设置的个人信息
        public static final String getUserConfigByKeys = "getUserConfigByKeys.do";

        public static final String randomHeadUrlList = "randomHeadUrlList.do";
        public static final String getSignInWords = "getSignInWords.do";
        public static final String addSignInRecording = "addSignInRecording.do";
        public static final String getSignInStatus = "getSignInStatus.do";
        public static final String getSignInHistory = "getSignInHistory.do";

        //获取签到日历
        public static final String getSignInHistoryByMonth = "getSignInHistoryByMonth.do";

        public static final String userSignIn = "userSignIn.do";

        /** 个人余额*/
        public static final String getUserWalletInfo = "getUserWalletInfo.do";

        public static final String queryPanelList = "queryPanelList.do";
        public static final String getVipInfo = "getVipInfo.do";

        /**------------------------------------热线相关接口-----------------------------------------------------*/


        // 热线
        public static final String getHotlineBannerList = "getHotlineBannerList.do";

        /**
         * The constant name drops the trailing 2, but the request goes to
         * queryUserByRecentLogin2.do.
         */
        public static final String getUserByRecentLogin = "queryUserByRecentLogin2.do";

        public static final String preStartOfficialHotline = "preStartOfficialHotline.do";
        public static final String startOfficialHotline = "startOfficialHotline.do";
        /**
         * Paths are compared character for character, so this spelling must be kept exactly as
         * written.
         */
        public static final String getOfficalHotlineRule = "getOfficalHotlineRule.do";
        public static final String createCpRoom = "createCpRoom.do";
        /**
         * The music paths share the "music/" prefix; deleteMyMusic maps to the removeMyMusic.do
         * path, not a delete path.
         */
        public static final String deleteMyMusic = "music/removeMyMusic.do";
        public static final String addMyMusic = "music/addMyMusic.do";
        public static final String musicStatusReport = "music/statusReport.do";
        public static final String queryMusicStatus = "music/musicStatus.do";
        public static final String handleCpRoomInvite = "handleCpRoomInvite.do";
        public static final String uploadMusic = "music/uploadMusic.do";
        public static final String hotMusic = "music/hotMusic.do";
        public static final String myMusic = "music/myMusic.do";
        public static final String getConfigByKey = "getConfigByKey.do";
        public static final String operateToolbox = "operateToolbox.do";
        /**
         * Despite its name, this requests hotlineDirect/getHotlineLiveRandom.do, in the same
         * "hotlineDirect/" group as getHotlineDirectList.
         */
        public static final String enterHotlineLiveRandom = "hotlineDirect/getHotlineLiveRandom.do";

        public static final String getRoomVipInfoList = "getRoomVipInfoList.do";

        /**--------------------------------------------热线等级版接口----------------------------------------------*/

        public static final String getHotlineDirectTypeList = "v1/live/categoryList";
        /**
         * The path is spelled "livingcardrecomandList" and must be sent as written.
         */
        public static final String getIndexRecommendList = "v1/live/livingcardrecomandList";
        public static final String getHotlineDirectList = "hotlineDirect/getHotlineDirectList.do";
        public static final String getAnticode = "getAnticode.do";

         public static final String getGameRoomStatus="getGameRoomStatus.do";
        // 获取动态话题
        public static final String getTopDynamicTopicList = "getTopDynamicTopicList.do";

        /**
         * 获取动态列表
         */
        public static final String getAudioDynamicList = "getAudioDynamicList.do";

        // 发微解广播
        public static final String publishFindFriendsBroadcast = "publishFindFriendsBroadcast.do";
        /**
         * The name ends in RedPackage, but the path requests
         * getFindFriendsBroadcastPayedTopList.do.
         */
        public static final String getFindFriendsBroadcastListRedPackage = "getFindFriendsBroadcastPayedTopList.do";
        // 获取微解广播列表
        public static final String getFindFriendsBroadcastList = "getFindFriendsBroadcastList.do";
        //获取微解广播列表
        public static final String getFindFriendsBroadcastListPage = "getFindFriendsBroadcastListPage.do";
        //举报微解广播列表
        public static final String reportFindFriendsBroadcast = "reportFindFriendsBroadcast.do";
        // 获取最新一条微解广播
        public static final String getLastFindFriendsBroadcast = "getLastFindFriendsBroadcast.do";

        /**
         * The broadcast progress paths use the "broadcast/" prefix, and the second one's path asks
         * for the media list.
         */
        public static final String broadcastGetProgress = "broadcast/getProgress.do";
        public static final String broadcastGetProgressMediaList = "broadcast/getProgressMediaList.do";

        /**------------------------------------文件上传相关-----------------------------------------------------*/

        public static final String getToken = "token/getToken.do";

        public static final String preUpload = "preUpload.do";

        /** 获取bs2 token*/
        public static final String getBs2Token = "getBs2Token.do";

        /***** 提现 */
        public static final String saveUserWithdrawData = "saveUserWithdrawData.do";
        public static final String getUserWithdrawData = "getUserWithdrawData.do";

        /**
         * 请求启动页活动
         */
        public static final String getStartPageActivity = "getStartPageActivity.do";

        /**获取直播间banner*/
        public static final String getLiveRoomBanner ="getLiveRoomBanner.do";

        public static final String getPopupPageActivity = "getPopupPageActivity.do";

        /**AB测试开关*/
        public static final String getIndexAbTestSwitch = "abSwitch.do";
        public static final String getDownloadUrl = "getDownloadUrl.do";


        /**
         * The constant name has no version, but the path targets addReportMessageV2.do.
         */
        public static final String addReportMessage = "addReportMessageV2.do";

        public static final String getEasterEgg="getEasterEgg.do";

        public static final String queryPluginList = "queryPluginList.do";

        /**------------------------------------------------- 官频语音相关------------------------------------------- */

        public static final String getOfficialChannelList = "getOfficialChannelList.do";

        /*直播类型*/
        // 直播大类型列表
        public static final String startLiveCategoryList = "v1/live/startLiveCategoryList";

        /**获取随机直播间id*/
        public static final String getRandomLiveId = "live/getRandomLiveId.do";

        /**
         * 获取随机昵称
         */
        public static final String getRandomNickname="getRandomNickname.do";

    }

    /**
     * The error code strings take the form "Err-" plus a number; the fields are static but not
     * final, so any code can reassign them at runtime.
     */
    public static final class ErrorCodes {
        public static String errorCode812= "Err-812";
        public static String errorCode813= "Err-813";
        public static String errorCode612= "Err-612";
    }
}
