/*
 * Static JNI bindings into the native protocol library. A static initializer loads gnustl_shared
 * and then c_protocol when the class is first used. Every method is a static native entry point
 * with no Java body. Most return an int whose meaning the native side defines, while getResMsg and
 * getSignature return Objects, getPassName a String and getRecentActiveTime a long. The methods
 * share no Java-side state, and nothing here enforces any order of calls.
 */
package com.renviren.ndk;

import com.zennorix.huijiao.utils.LogUtil;
import com.renviren.ndk.dto.LoginInfoDto;

/**
 * 
 * 本类提供相关底层jni方法接口
 * 
 */
public class NativeInterface {

	static {
		// Runs once, on the class's first use. gnustl_shared, the NDK shared C++ runtime, is
		// loaded first so it is already in the process before c_protocol loads.
		try {
			System.loadLibrary("gnustl_shared");
			System.loadLibrary("c_protocol");
		} catch (Throwable e) {
			LogUtil.e("NativeInterface", "load lib failed", e);
			// Any Throwable from either load, such as an UnsatisfiedLinkError for a missing
			// library, is logged and then ends the process with status 0. The app therefore does
			// not go on to call native methods whose library failed to load.
			Runtime.getRuntime().exit(0);
		}
	}

	/**
	 * Like every method below, this passes its arguments straight to native code with no Java-side
	 * checks. A null string or array arrives in JNI as null.
	 */
	public static final native int initProtocol(String cfgPath, String rPath, boolean writeCfg, int clientType);

	public static final native int initSignature(int port, String ip);

	/**
	 * 初始化的时候向底层发送需要的数据
	 */
	public static final native int initYYModuleReq(int loginSourceFrom);

	/**
	 * Receives the LoginInfoDto object itself rather than separate values; most of its fields have
	 * only setters in Java.
	 */
	public static final native int loginConSrv(LoginInfoDto loginInfo);

	/**
	 * 获取同步服务器时间戳
	 */
	public static final native int getSyncServerTimestamp();

	/**
	 * 获取异步服务器时间戳
	 */
	public static final native int getAsyncServerTimestamp();
	/**
	 * 获取异步服务器秘钥
	 */
	public static final native int getAsyncSecretKey();

	/**
	 * 获取同步服务器秘钥
	 */
	public static final native int getSyncSecretKey();

	public static final native int pingServer();

	/**
	 * Takes the recipients as an int array and the payload as raw bytes; neither is copied or
	 * checked on the Java side.
	 */
	public static final native int sendMsg(int type, int[] recverArr,byte[] byteArr);

	public static final native int setAudioParameter(int param_type,int obj1,int obj2,int aud_dev_type);
	public static final native int setWebSrvIp(String webSrvIp);
	public static final native int enterBroadcastRoom(int userId);
	public static final native int exitBroadcastRoom();
	public static final native int setBroadcastRoomAudienceMute(int mute,int sequence);
	public static final native int setBroadcastRoomAudienceMike(int userId,int sequence);
	public static final native int changeBroadcastRoomLinkStatus(int userId);
	public static final native int broadcastRoomAudiencePrepareToLink(int userId);
	public static final native int broadcastKick(int userId);
	public static final native int broadcastBeKicked(int gameId,int groupNum,int sequence,int reason);
	public static final native int broadcastPraise(int sequence);

	public static final native int setMute(int uid, int mute);

	/**
	 * 获取连接服务器状态
	 */
	public static final native int getProtocolStatus();

	  public static final native int cancellationProtocol();

	public static final native int callWaitReq();

	public static final native int yyMikeOptResult(int gameId,int groupNum,int sequence,int userId);
	public static final native int MuteOptResult(int gameId,int groupNum,int sequence,int userId);
	public static final native int startGame(int gameId);
	public static final native int pauseGame(int gameId);
	public static final native int resumeGame(int gameId);
	public static final native int endGame(int gameId);

	public static final native int multiRcallSeatOpt(int gameId,int groupNum,int userId);
	public static final native int multiRcallHungup();
	public static final native int multiRcallEditTopic(String editorName);
	public static final native int multiRcallOut(int srvId,String groupName);
	public static final native int multiRcallgetSpeakerStatus();

	/**
	 * jid is a long here, while most other user and server identifiers in this class are ints.
	 */
	public static final native int roomCallOut(long jid, int srvId,int groupNum,String topic);

	/**
	 * 创建群组接口
	 */
	public static final native int createDiscussionGroup(String editorName);
	/**
	 * 获取聊天组在线、离线、占线人数接口
	 */
	public static final native int getDiscussGroupStatus(long[] jids);
	/**
	 * 修改讨论组名称接口
	 */
	public static final native int editDiscussionGroupName(String editorName);
	/**
	 * 修改讨论组话题接口
	 */
	public static final native int editDiscussionGroupTopic(String editorName);
	
	/**
	 * Takes user ids as an int array, unlike getDiscussGroupStatus, which takes long jids.
	 */
	public static final native int summonForDiscussGroup(int[] userIds);
	/**
	 * 接受讨论组电话请求接口
	 */
	public static final native int acceptDiscussGroupCall();
	/**
	 * 拒绝讨论组电话请求接口
	 */
	public static final native int refuseDiscussGroupCall();
	/**
	 * 开始群电话接口
	 */
	public static final native int startDiscussGroupCall(long jId);
	/**
	 * 挂断讨论组电话接口
	 */
	public static final native int hangupDiscussGroupCall();
	/**
	 * 退出群接口
	 */
	public static final native int quitDiscussGroup(long jId, int needDismiss);
	/**
	 * 接受或拒绝讨论组邀请接口
	 */
	public static final native int acceptOrRefuseDiscussionGroup(int accept);
	/**
	 * 上传用户信息接口
	 */
	public static final native int sendUserInfoToWebGame(int userId, String loveword);
	/**
	 * 检测该用户是否已被封禁接口
	 */
	public static final native int getUserAuthBlackList(int userid);
	/**
	 * 平台管理员用户解封禁接口
	 */
	public static final native int adminUserAuth(int userid, int type, int duration);
	/**
	 * Same srvId and uids arguments as callOutWithMood, without the mood and topic strings.
	 */
	public static final native int callOut(int srvId, int[] uids);
	/**
	 * 取消拨人请求,或者挂断
	 */
	public static final native int callCancel();
	/**
	 * 接听拨人请求
	 */
	public static final native int callAccept();
	/**
	 * 拒绝拨人请求
	 */
	public static final native int callRefuse();
	/**
	 * 点击随机匹配
	 */
	public static final native int callRandom_out(int srvId, int speaker_need, int audience_need, int call_age, String lanuage);
	/**
	 * Declared as Object, so callers must test the runtime type of the result before casting it.
	 */
	public static final native Object getResMsg();

	/**
	 * 随机拨
	 */
	public static final native int callRandomBegin();
	/**
	 * 结束本次随机
	 */
	public static final native int callRandom_hungup();

	/**
	 * 下班
	 */
	public static final native int callRandom_quit();
	/**
	 * 随机与导播对接
	 */
	public static final native int callRandomRobot_out(int srvId);
	public static final native int checkRecState();
	/**
	 * yy三方接口
	 */
	public static final native int InvokeThriftInfo(String bodyBuf, String strFuncID);

	public static final native int playFile(String myVideoId, int direction);

	public static final native int stopFile();

	public static final native int startDirectCallRecReq(String param1, int param2);

	public static final native int stopDirectCallRecReq(String param1, int param2);

    /**
     * Returns a long, unlike the int status codes of most other methods here.
     */
    public static final native long getRecentActiveTime();

	// test only
	public static final native int causeCrashForTest();

	public static final native int getBroadcastRoomPreparedAudiences();

	/**
	 * Also returns a plain Object, so its runtime type must be checked before use.
	 */
	public static final native Object getSignature(int flag, String uidList, int appId);

	/**
	 * Extends callOut with two extra strings, mood and topic, passed through unchanged.
	 */
	public static final native int callOutWithMood(int srvId, int[] uids, String mood, String topic);

	/**
	 * Returns a String from native code built from a long user id and an existing name.
	 */
	public static final native String getPassName(long userId, String oldName);

    public static final native int setPhonestatus(int mike,int usrId);
}
