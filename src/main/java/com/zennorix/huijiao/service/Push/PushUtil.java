/*
 * Handles push events by pulling new chat and system messages from the server, turning each entry
 * into a ChatNote, saving the sorted lists through MessageManager and then telling the chat and
 * message observers and NoticeCount. Batched chat queries share newMsgUseridMap under msgLock:
 * getMsgTargets takes up to queryMsgBatCnt ids out of it, and newqueryChatByMaxId calls itself
 * again through queryChatBat after every reply until no ids are left. Other entry points handle
 * live-start, account-disable, message-invalidate and chat-broadcast pushes, mostly by checking
 * for an open ChatActivity and by posting work to RepeatTimer or the UI thread. It also keeps a
 * once-a-day report schedule in shared preferences and shows a slide-in dialog at the top of the
 * foreground screen.
 */
package com.zennorix.huijiao.service.Push;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.bean.ChatNote;
import com.zennorix.huijiao.bean.ChatStamp;
import com.zennorix.huijiao.bean.MessageNote;
import com.zennorix.huijiao.bean.NotificationInRecordPageBean;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.bean.UserDetail;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.room.bean.ChatBroadcastInfo;
import com.zennorix.huijiao.hotline.room.event.ChatBroadcastEvent;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.manager.ChatManager;
import com.zennorix.huijiao.manager.MessageManager;
import com.zennorix.huijiao.manager.UserManager;
import com.zennorix.huijiao.message.chat.view.ChatActivity;
import com.zennorix.huijiao.networkold.BaseActivity2;
import com.zennorix.huijiao.networkold.NetCallback;
import com.zennorix.huijiao.relation.RelationPoster;
import com.zennorix.huijiao.request.QueryFriendDetailByCallRequest;
import com.zennorix.huijiao.request.UserDetailParser;
import com.zennorix.huijiao.notify.ChatObservers;
import com.zennorix.huijiao.notify.FriendObservers;
import com.zennorix.huijiao.notify.MessageObservers;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.service.BLTopCast;
import com.zennorix.huijiao.service.NoticeCount;
import com.zennorix.huijiao.service.Push.message.AccountDisableMsg;
import com.zennorix.huijiao.service.Push.message.InvalidateMessage;
import com.zennorix.huijiao.service.notification.NotificationCenter;
import com.zennorix.huijiao.service.pushpresenter.ChatHandler;
import com.zennorix.huijiao.service.pushpresenter.MessageHandler;
import com.zennorix.huijiao.support.widget.BaseDialog;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.call.service.CallServiceModule;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.JsonUtil;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.RepeatTimer;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.LogReporter;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.network.accessor.AccessException;
import com.zennorix.network.accessor.Callback2;
import com.zennorix.network.accessor.NoticeCountAccessor;
import com.zennorix.network.accessor.NoticeListAccessor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * 消息推送处理
 */
public class PushUtil {
	
	private final static String TAG = "PushUtil";
	/**
	 * Negative ids sit apart from real user ids, and getMsgTargets only queries ids above zero, so
	 * they never reach the batched chat query.
	 */
	public static final int RANDOM_CALL_FOLDER_USERID = -1002;// 立即通话
	public static final int JUST_ONLINE_FOLDER_USERID = -1003;// 刚刚在线
	public static final int DISCUSSION_GROUP_USERID = -1004;//讨论组
	public static final int GREET_USERID = -1005;//招呼
	public static final int DISCUSSION_GROUP_ZEAO_NUMBER = 0;//讨论组早晨接收消息数
	public static final int DISCUSSION_GROUP_HIT_NUMBER = 1;//讨论组@消息接收数
	
	/**
	 * Shared-preference key names; openStrategy4 uses the same literal "execAddUmengAtTime"
	 * directly and PLUSUMENGTIME_DATA through this constant.
	 */
	public static final String EXEC_PLUS_UMENG_DATA = "execAddUmengAtTime";
	public static final String PLUSUMENGTIME_DATA = "addUMengTime";

	private static boolean isDynamic;
	private static boolean isHasFriend;
	private static boolean isHasNew;
	private static boolean isLoadingData;

	@SuppressLint("SimpleDateFormat")
	public static boolean isSameDayOfMillis(final long ms1, final long ms2) {

		// A new formatter on each call, because SimpleDateFormat is not thread-safe. Days compare
		// in the default time zone, so 23:59 and 00:01 on the next day give false.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

		String day1 = format.format(new Date(ms1));
		String day2 = format.format(new Date(ms2));

		if (day1.equals(day2)) {

			return true;

		}

		return false;

	}


		//通过chatMsgId
	public static void newGetChatMsgByMaxId(final NoticeCount noticeCount,final int targetUser,final boolean hasMsg) {
	
		// A null stamp means there is no local history for this target, and both maxId and
		// timestamp are then sent as 0.
		ChatStamp cstamp=MessageManager.getInstance().getLastChatStamp(targetUser);

		long maxid=0;
		long timestamp=0;
		
		if(cstamp!=null){
			maxid=cstamp.getMaxId();
			timestamp=cstamp.getLastTimestamp();
		}
		// Target 0 selects the system message list, and any other id selects the ordinary chat
		// query.
		String url=targetUser==0?ContextUtil.makeUrlAfterLogin("querySystemMsgList.html"):ContextUtil.makeUrlAfterLogin("getChatMsgByMaxId.html");

		// The arguments after the callback are key/value pairs sent as request parameters.
		BLHJApplication.post(url, null, true, false, new NetCallback() {

			@Override
			public boolean onSuccess(JSONObject json) {
				
				List<ChatNote> chatList = new ArrayList<ChatNote>();
				try {
					// chat list
					JSONArray chatArry = json.getJSONArray("chat");
					// An empty or missing "chat" array returns before anything is saved or
					// noticed.
					if(chatArry== null || chatArry.size()==0)return false;
					for (Object chatItem : chatArry) {
						JSONObject chatObj = (JSONObject) chatItem;
						ChatNote chatNote = new ChatNote();
						
						chatNote.setBelongUserId(UserConfig2.getMyUserIdInt());
						chatNote.setState(3);
						chatNote.setFromUserId(chatObj.getIntValue("targetUserId")); 
						// chatMsgId and type are only read for entries from real senders; system
						// entries keep whatever ChatNote holds by default, and that value is
						// passed on to addSystemMessage and to the record call.
						if(chatNote.getFromUserId( ) != 0){
							chatNote.setChatMsgId(chatObj.getLongValue("chatMsgId"));
							chatNote.setType(chatObj.getIntValue("type"));
						}
						chatNote.setNickName(chatObj.getString("nickname"));
						chatNote.setSmallUrl(chatObj.getString("smallUrl"));
						chatNote.setContent(chatObj.getString("content"));
						chatNote.setToUserId(UserConfig2.getMyUserIdInt());
						chatNote.setTimestamp(chatObj.getLongValue("timestamp"));
						chatNote.setChatMsgType(chatObj.getIntValue("chatMsgType"));
						chatNote.setShowType(chatObj.getIntValue("showType"));
						chatList.add(chatNote);
						
						if(chatNote.getFromUserId()==0){
							noticeCount.addSystemMessage(chatNote.getNickName(),
									chatNote.getContent(), chatNote.getChatMsgType(),
									chatNote.getShowType(), chatNote.getTimestamp(),
									chatNote.getChatMsgId());

							// 统计系统消息
							long systemNoticeId = 0;
							// The content is parsed as JSON, and systemNoticeId is taken only when
							// shareContent has both "shareable" and "systemNoticeId". Any parse
							// error is caught and leaves the id at 0.
							if (chatNote.getContent() != null) {
								try {
									JSONObject shareContentJo = JSONObject
											.parseObject(chatNote.getContent()).getJSONObject("shareContent");
									boolean isShareable = shareContentJo != null
											&& shareContentJo.containsKey("shareable");
									if (isShareable
											&& shareContentJo
													.containsKey("systemNoticeId")) {
										systemNoticeId = shareContentJo
												.getLongValue("systemNoticeId");
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							RecordAgent.recordRealTime("PUSH", "msgid",String.valueOf(chatNote.getChatMsgId()),"noticeid",String.valueOf(systemNoticeId),"type","recv_push");
							
						}else {
							// Missed calls are counted apart from ordinary chats, and ordinary
							// chats are added with a count of 1 each.
							if (chatNote.getChatMsgType() == ChatNote.CHAT_TYPE_MISSED_CALL) {
								noticeCount.addMissedCall(chatNote.getFromUserId(),
										chatNote.getNickName(),
										chatNote.getContent(), chatNote.getTimestamp(),
										chatNote.getChatMsgId());
							} else {
								noticeCount.addChat(chatNote.getFromUserId(),
										chatNote.getNickName(),
										chatNote.getContent(), chatNote.getChatMsgType(),
										chatNote.getTimestamp(), 1,
										chatNote.getChatMsgId());
							}
						}
					}
					if(chatList.size() == 0 )return false;
					// Sorting uses ChatNote's own ordering and must run before saving, because the
					// observers below receive the same list.
					Collections.sort(chatList);
					
					// save message into database,
					// save chat into database,
					// notice chat window if it's opened and in current chat page.
					
					MessageManager.getInstance().saveCurrentUserChat(chatList);
					// The first note's sender stands for the whole list, since one request covers
					// a single target.
					ChatObservers.onChatChanged(chatList.get(0).getFromUserId(), chatList);
					MessageObservers.onMessageChanged();
					
					// Runs once, after every entry has been added, so a single notification covers
					// the whole batch.
					noticeCount.notice();
					return false;
				} catch (Exception e) {
					// Any parse or save error is logged and ends in true, the same value onFail
					// returns.
					AppLogUtil.error(TAG, e);
				}
				return true;
				
			}

			@Override
			public boolean onFail(JSONObject json) {
				return true;
			}
		}, "userId", UserConfig2.getMyUserId(),
				 "targetUserId", targetUser, "maxId", maxid, "timestamp", timestamp
						);
	}
	
	@SuppressLint("UseSparseArrays")
	static HashMap<Integer,String> newMsgUseridMap =new HashMap<Integer, String>();
	
	private static final Object msgLock = new Object();
	
	/**
	 * Both branches store an empty string under the id, so the call simply adds each target id,
	 * and duplicates collapse into one entry.
	 */
	private static void insertMsgUid(List<MessageNote> list){
		synchronized (msgLock) {
		Iterator<MessageNote> it=list.iterator();
		while(it.hasNext()){
			MessageNote re=it.next();
			if(newMsgUseridMap.containsKey(re.getTargetUserId())){
				int fromId=re.getTargetUserId();//得到id
				newMsgUseridMap.put(fromId, "");
			}else{
				newMsgUseridMap.put(re.getTargetUserId(), "");
			}
		}
		}
	}
	
	/**
	 * Batch size for getMsgTargets; at 1, each queryChatByMaxId request carries a single target.
	 */
	private static int queryMsgBatCnt=1;
	
	private static void queryChatBat(){
		newqueryChatByMaxId();
	}
	
	
	
	
	/**
	 * 取出一批待查询的user id（含maxId），并从待查询集合中移除
	 */
	private static JSONArray getMsgTargets(){
		// Id 0 (system messages) is sent at once through its own request with a fresh NoticeCount
		// and removed before the batch loop, so it never appears in msgTargets.
		synchronized (msgLock) {
			if(newMsgUseridMap.containsKey(0)){
				// 0是系统消息等需要单独处理
				newGetChatMsgByMaxId(new NoticeCount(),0,true);  
				newMsgUseridMap.remove(0);
			}
			Iterator<Integer> it = newMsgUseridMap.keySet().iterator();
			JSONArray arrayJsonObject=new JSONArray();
			List<Integer> qvidlist=new ArrayList<Integer>();
			while(it.hasNext()){
				int userid = it.next();
				
				// Ids at or below zero are skipped but not removed, so they stay in the map across
				// calls.
				if(userid<=0){
					continue;
				}
				MessageNote mn=MessageManager.getInstance().getMessageByTargetUserId(userid);
				long maxid=0;
				if(mn!=null){
					maxid=mn.getMaxid();
				}
				
				JSONObject obj=new JSONObject();
				// Both values are sent as strings. Example: id 5 with a stored maxid of 120 gives
				// {"targetUserId":"5","maxId":"120"}.
				obj.put("targetUserId",""+userid);
				obj.put("maxId", ""+maxid);
				arrayJsonObject.add(obj);//转成jsonobject数组
	
				qvidlist.add(userid);
				// With a batch size of 1 and pending ids {5, 9}, one of them is taken and the
				// other waits for the next call; HashMap gives no fixed order.
				if(arrayJsonObject.size()>=queryMsgBatCnt){
					break;
				}
			}
			
			if(arrayJsonObject.size()==0){
				// Null tells newqueryChatByMaxId that the chain of batch requests is finished.
				return null;
			}
			// Ids are removed after iteration ends, because removing them inside the keySet loop
			// would break the iterator.
			Iterator<Integer> userlist =qvidlist.iterator();
			while(userlist.hasNext()){
				int userid=userlist.next();
				newMsgUseridMap.remove(userid);
			}
			return arrayJsonObject;
		}
	}
	
	/**
	 * 查询所有通知计数
	 */
	public static void getAllKindsOfNoticeCount(){
		// The last read time is stored per user, so each account keeps its own count.
		long lastReadTime=ContextUtil.getLongConfig("lastReadTime"+UserConfig2.getMyUserId());
		NoticeCountAccessor noticeCountAccessor = new NoticeCountAccessor();
		noticeCountAccessor.doPost(new Callback2() {
			@Override
			public void onSuccess(Object data) {
				// Only an Integer result updates the stored count of new followers and tells
				// friend observers and the contact count.
				if (data instanceof Integer) {
					Integer result = (Integer) data;
					if (result != null) {
						ContextUtil.setIntConfig("attentionMeNewNum"+UserConfig2.getMyUserId(), result);
						FriendObservers.onFriendChanged();
						UserConfig2.updateContactsNum();
					}
				}
			}

			@Override
			public void onFailure(AccessException e) {
			}
		},lastReadTime);
	}
	
	/**
	 * 提取分享通知列表
	 * 
	 * @param noticeCount
	 */
	private static void queryNewestCallShareNoticeList(final NoticeCount noticeCount,final int pageIndex) {
		// Notices are fetched from the last time this user read them, using a key stored per user.
		long lastReadNoticeTime=ContextUtil.getLongConfig("attentionNoticeLastTime"+UserConfig2.getMyUserId());
		
		NoticeListAccessor noticeListAccessor = new NoticeListAccessor();
		noticeListAccessor.doPost(new Callback2() {
			@Override
			public void onSuccess(Object data) {
				if (data instanceof List) {
					List result = (List) data;
					if (result != null) {
						if (result.size() > 0) {
							// Only the last element of the returned list is passed to NoticeCount.
							NotificationInRecordPageBean notice=(NotificationInRecordPageBean) result.get(result.size()- 1 );
							noticeCount.addAttentionNotify(notice);
							
							noticeCount.notice();
						}
					}
				}
			}

			@Override
			public void onFailure(AccessException e) {
			}
		},lastReadNoticeTime);
	}
	
	/**
	 * 提取新消息列表
	 * 
	 */
	private static void newqueryChatByMaxId() {
		
		
		
		// getMsgTargets has already removed these ids from the pending set, so a failed request
		// does not send them again.
		JSONArray array=getMsgTargets();
		if(array==null)return;
	
		
		BLHJApplication.post(ContextUtil.makeUrlAfterLogin("queryChatByMaxId.html"), null, true, false, new NetCallback() {
					@Override
					public boolean onSuccess(JSONObject json) {
						JSONArray chatsArray = json.getJSONArray("chats");
						// A missing "chats" array is treated as empty, so the next batch is still
						// queried.
						if (chatsArray == null) chatsArray = new JSONArray();
						
				

						for (Object chatItem : chatsArray) {
							JSONObject chatObject = (JSONObject) chatItem;
							String name = chatObject.getString("nickname");
							String smallUrl = chatObject.getString("smallUrl");
							int targetUserId = chatObject.getIntValue("targetUserId");
							JSONArray chatArray = chatObject.getJSONArray("msg");
							if (chatArray == null || chatArray.isEmpty()) continue;
							
							List<ChatNote> chatList = new ArrayList<ChatNote>();
							for (Object msgItem : chatArray) {// 转成Json对象
									JSONObject obj = (JSONObject) msgItem;
									ChatNote chatNote = new ChatNote();
									chatNote.setBelongUserId(UserConfig2.getMyUserIdInt());
									chatNote.setState(3);
									chatNote.setToUserId(UserConfig2.getMyUserIdInt());
									// Nickname, avatar and sender come from the outer entry; each
									// message sets only its own id, content, time and types.
									chatNote.setNickName(name);
									chatNote.setSmallUrl(smallUrl);
									chatNote.setFromUserId(targetUserId);
									chatNote.setChatMsgId(obj.getLongValue("chatMsgId"));
									chatNote.setContent(obj.getString("content"));
									chatNote.setTimestamp(obj.getLongValue("timestamp"));
									chatNote.setChatMsgType(obj.getIntValue("chatMsgType"));
									chatNote.setType(obj.getIntValue("type"));
									chatList.add(chatNote);
							}
							Collections.sort(chatList);
							MessageManager.getInstance().saveCurrentUserChat(chatList);
							ChatObservers.onChatChanged(chatList.get(0).getFromUserId(),
									chatList);
							MessageObservers.onMessageChanged();
						}
						// Each reply starts the next batch, and the chain stops when getMsgTargets
						// returns null.
						queryChatBat();// 继续查询下一批
						return false;
					}

					@Override
					public boolean onFail(JSONObject json) {
						// A failure also moves on, so one failed batch does not hold up the
						// remaining ids.
						queryChatBat();// 继续查询下一批
						return false;
					}
				}, "msgTargets", array.toJSONString());
	}
	
	
	private static boolean isQueryNewestCallShareNoticeList=false;
	/**
	 * 启动通知提取流程
	 * @param noticeCount
	 * @param pageIndex
	 */
	public static void onPullNewestCallShareNoticeList(final NoticeCount noticeCount,final int pageIndex){
		// While the flag is set, a call makes no request and only sets the flag again.
		if(isQueryNewestCallShareNoticeList){
			isQueryNewestCallShareNoticeList=true;
		}else{
			doPullNewestCallShareNoticeList(noticeCount,pageIndex);
		}
	}
	
	/**
	 * 执行通知提前流程
	 * @param noticeCount
	 * @param pageIndex
	 */
	private synchronized static void doPullNewestCallShareNoticeList(final NoticeCount noticeCount,final int pageIndex){
		// Synchronized, so two threads cannot run the notice-list and notice-count requests
		// together.
		isQueryNewestCallShareNoticeList=true;
		queryNewestCallShareNoticeList(noticeCount, pageIndex);
		getAllKindsOfNoticeCount();
		isQueryNewestCallShareNoticeList=false;
		if(isQueryNewestCallShareNoticeList){
			isQueryNewestCallShareNoticeList=false;
			queryNewestCallShareNoticeList(noticeCount, pageIndex);
			getAllKindsOfNoticeCount();
		}else{
			isQueryNewestCallShareNoticeList=false;
		}
	}
	
	/**
	 * 删除本地通知中关注我的列表
	 */
	public synchronized static void doCancelHold(int userID){
		NoticeCount noticeCount=new NoticeCount();
		
		// The follower notification (id 64) is cleared when the stored count is 0 or 1 and kept
		// when it is higher. Example: a count of 3 leaves it shown.
		int atteMeNewNumSys=ContextUtil.getIntConfig("attentionMeNewNum"+UserConfig2.getMyUserId(), 0);
		if(atteMeNewNumSys>0){
			if(atteMeNewNumSys>1){
				//不处理
			}else{
				noticeCount.cancelNotification(64);//清除通知
			}
		}else{
			noticeCount.cancelNotification(64);//清除通知
		}
		//更新本地关注状态
		RelationPoster.getAttentionRelation(userID);
	}
	
	@SuppressLint("SimpleDateFormat")
	public static int getTodaySecondTimeStamp(long timeMill){
		SimpleDateFormat sdf =new SimpleDateFormat("HH:mm:ss");
		Date current = new Date(timeMill);
		String timeString = sdf.format(current);
		String[] segments  = timeString.split(":" );
		Integer []stimes={0,0,0};
		for(int i=0;i<segments.length;i++){
			stimes[i]=Integer.parseInt(segments[i]);
		}
		return stimes[0]*60*60+stimes[1]*60+stimes[2];
	}
	
	public static void openStrategy4(int plusUmengNumberOneDay){
		// The first run stores the current time as the start of the daily window.
		if(ContextUtil.getSP().getLong("begintime", 0)==0){
			ContextUtil.getSPEditor().putLong("begintime", System.currentTimeMillis()).commit();
		}
		// On a new day the window restarts, and the scheduled second, the run counter and the
		// success flag are all reset.
		if(!isSameDayOfMillis(System.currentTimeMillis(),ContextUtil.getSP().getLong("begintime", 0))){
			ContextUtil.getSPEditor().putLong("begintime", System.currentTimeMillis()).commit();
			ContextUtil.getSPEditor().putInt("execAddUmengAtTime", 0).commit();
			ContextUtil.getSPEditor().putLong(PLUSUMENGTIME_DATA, 0).commit();
			ContextUtil.getSPEditor().putInt("plusSuccessAdd",0).commit();
		}
		
		// Picks a random second between now and the end of today: sec + nextInt(86400 - sec).
		// Example: at sec 47109 the bound is 39291, so the target falls in 47109 to 86399. The
		// bound is never below 1, because sec is at most 86399.
		if(ContextUtil.getSP().getInt("execAddUmengAtTime", 0)==0){
			//我取一天中的某秒开始计算，防止多次进入晚上11.59秒
			int sec=getTodaySecondTimeStamp(System.currentTimeMillis());
			Random rand= new Random();
			int currencyRandom = rand.nextInt(60*60*24-sec);
			int secondsOfDay=sec+currencyRandom;
			// If sec and the random value are both 0, 0 is stored and a new second is drawn on the
			// next call, since the check above tests for 0.
			ContextUtil.getSPEditor().putInt("execAddUmengAtTime", secondsOfDay).commit();
		}

    	 String cnanelKey=null;
    	 try{
        	 ApplicationInfo appInfo = BLHJApplication.instance.getPackageManager().getApplicationInfo(BLHJApplication.instance.getPackageName(), PackageManager.GET_META_DATA);
        	 cnanelKey = appInfo.metaData.getString("UMENG_CHANNEL");
        	
		 }catch(PackageManager.NameNotFoundException e){
		 }


		// Runs only once the scheduled second has passed and fewer than plusUmengNumberOneDay runs
		// have been counted today; each run raises that counter by one.
		if(ContextUtil.getSP().getInt("execAddUmengAtTime", 0)>0&&getTodaySecondTimeStamp(System.currentTimeMillis())>=ContextUtil.getSP().getInt("execAddUmengAtTime", 0)
				   &&ContextUtil.getSP().getLong(PLUSUMENGTIME_DATA, 0)<plusUmengNumberOneDay){
			 long execTimes=ContextUtil.getSP().getLong(PLUSUMENGTIME_DATA, 0);
			 execTimes++;
			 ContextUtil.getSPEditor().putLong(PLUSUMENGTIME_DATA, execTimes).commit();
			 
			 // plusSuccessAdd limits the two uploads to once a day; a failed upload puts it back
			 // to 0 so a later call may try again.
			 if(ContextUtil.getSP().getInt("plusSuccessAdd",0)==0){
				 ContextUtil.getSPEditor().putInt("plusSuccessAdd",1).commit();
				 LogReporter.uploadRealTimeHaveCommHead("REPOERT", new NetCallback() {
					@Override
					public boolean onSuccess(JSONObject json) {
						return false;
					}	
				    @Override
					public boolean onFail(JSONObject json) {
				    	ContextUtil.getSPEditor().putInt("plusSuccessAdd",0).commit();
						return false;
					}
				 }, "step","recv","status",0);
				 
 		    	LogReporter.uploadRealTimeHaveCommHeadWithCallback("REPOERT", new NetCallback() {
 					@Override
 					public boolean onSuccess(JSONObject json) {
 						return false;
 					}	
 				    @Override
 					public boolean onFail(JSONObject json) {
 				    	ContextUtil.getSPEditor().putInt("plusSuccessAdd",0).commit();
 						return false;
 					}
 				 }, "step","send","status",0);
			 }
		}
	}
	/**
	 * Refreshes the open chat with this sender, or the message list, before posting the live
	 * notification through RepeatTimer. Any exception is swallowed.
	 */
	public static void onFriendStartLive(final int pushTypeId,final int fromUid, final String para,final String body) {
		try{
			if (ifinCurrnetChat(fromUid)) {
				new ChatHandler().comeOn(fromUid);
			} else {
				new MessageHandler().comeOn();
			}
			RepeatTimer timer = new RepeatTimer(0, new RepeatTimer.TimerCallback() {
				@Override
				public boolean run() {
					friendStartLiveNotiry(pushTypeId, fromUid, para, body);
					return false;
				}
			});
			timer.start();  
		}catch(Exception e){
			
		}
	}

	/**
	 * True when any activity in BaseActivity2.E is a ChatActivity whose uid equals the push
	 * sender.
	 */
	public static boolean ifinCurrnetChat(int pushMsgFromUid) {
		boolean isInCurrentChat1 =  false;
		AppLogUtil.info(TAG, "ifinCurrnetChat.. pushMsgFromUid:" + pushMsgFromUid);
		for (Activity  activity: BaseActivity2.E){
			AppLogUtil.info(TAG, "allActivities:" + activity.getClass().getSimpleName());
			if(!(activity instanceof ChatActivity)){
				continue;
			}
			ChatActivity chatActivity = (ChatActivity)activity;
			AppLogUtil.info(TAG, "chatActivity uid = " + chatActivity.getUid() + ", pushMsgFromUid:" + pushMsgFromUid);
			if(chatActivity.getUid() == pushMsgFromUid){
				isInCurrentChat1 =  true;
				break;
			}
		}
		AppLogUtil.info(TAG, "if in current pushMsg chatwindow " + isInCurrentChat1);
		return isInCurrentChat1;
	}

	/**
	 * Same flow as onFriendStartLive but with the audio notification, and without the try/catch.
	 */
	public static void onFriendStartAudioLive(final int pushTypeId,final int fromUid, final String para,final String body) {
		if (ifinCurrnetChat(fromUid)) {
			new ChatHandler().comeOn(fromUid);
		}
		else{
			new MessageHandler().comeOn();
		}
		RepeatTimer timer = new RepeatTimer(0, new RepeatTimer.TimerCallback() {
			@Override
			public boolean run() {
				friendStartAudioLiveNotiry(pushTypeId, fromUid, para, body);
				return false;
			}
		});
		timer.start();  
	}
	

	/**
	 * 关注主播直播
	 * @param content
	 */
	public static void onMEAnchorStartLive(final String content) {
		// The callback returns false, the same value the other RepeatTimer callbacks here use.
		RepeatTimer timer = new RepeatTimer(0, new RepeatTimer.TimerCallback() {
			@Override
			public boolean run() {
				handleMEStartLive(content);
				return false;
			}
		});
		timer.start();
	}
	
	private static void handleMEStartLive(final String content){
		//不处理这个消息
	}
	
	private static void friendStartLiveNotify(int pushTypeId, int fromUid, String para, String body,boolean isAudioMode) {
		// para must be JSON holding "channelID"; a parse failure or a null result drops the
		// notification.
		JSONObject result = null;
		try {
			result = JSONObject.parseObject(para);
		} catch (Exception e) {
			AppLogUtil.error(TAG, e);
		}
		if (result == null) {
			return;
		}

		int hotlineId = result.getIntValue("channelID");

		// No notification is shown when the user is already in that hotline, is hosting a live
		// room, or is in a call.
		if (RoomData.getInstance().currentHotLineId() == hotlineId) {
			return;
		}
		if (RoomData.getInstance().getRoomState() == RoomData.ROOM_STATE.LIVING) {
			return;
		}
		if (CallServiceModule.ifInCall()) {
			return;
		}
		NotificationCenter.getInstance().notifyNewFriendLive(pushTypeId, fromUid, para, body,isAudioMode,hotlineId);
		MessageObservers.onMessageChanged();
	}

	public static void friendStartLiveNotiry(int pushTypeId, int fromUid, String para, String body) {
		friendStartLiveNotify(pushTypeId, fromUid, para, body,false);
	}

	public static void friendStartAudioLiveNotiry(int pushTypeId, int fromUid, String para, String body) {
		friendStartLiveNotify(pushTypeId, fromUid, para, body,true);
	}

	/**
	 * Only refreshes the chat or message list, and raises no notification.
	 */
	public static void messageComming(int fromUid, String para, String body) {
		if (ifinCurrnetChat(fromUid)) {
			new ChatHandler().comeOn(fromUid);
		} else {
			new MessageHandler().comeOn();
		}
	}

	public static void onAccountDisable(String content) {
		AppLogUtil.info(TAG, "push onAccountDisable ");
		final AccountDisableMsg msg = JsonUtil.toObject(content,
				AccountDisableMsg.class);
		if (msg != null) {
			// Only a push addressed to the logged-in user raises the disable notice, and it is
			// shown on the UI thread.
			if (msg.getToUserId() == UserConfig2.getMyUserIdInt()) {
				RepeatTimer.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						BLTopCast.notifyAccountDisable(msg.getMsg());
					}
				});
			}
		}
	}

	public static void onMessageInvalid(String content) {
		AppLogUtil.debug(TAG, "push onMessageInvalid ");
		final InvalidateMessage msg = JsonUtil.toObject(content,
				InvalidateMessage.class);
		if (msg != null) {
			AppLogUtil.info(TAG, "push onMessageInvalid " + msg.getMsgId());
			RepeatTimer.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// cmd 1 clears the whole conversation with the sender; any other cmd deletes
					// the single message msgId from both the chat and message stores.
					if (msg.getCmd() == 1) {
						ChatManager.getInstance().clearChatAndMessageRecord(msg.getToUserId(), msg.getFromUserId());
						ChatObservers.onChatCleared(msg.getFromUserId());
					} else {
						ChatManager.getInstance().deleteChatRecord(msg.getToUserId(), msg.getFromUserId(), msg.getMsgId());
						MessageManager.getInstance().deleteMessageByMessageId(msg.getToUserId(), msg.getFromUserId(), msg.getMsgId());
					}
					// Stores a flag that invalidated messages were handled, then refreshes message
					// observers.
					ContextUtil.setBooleanConfig("has_invalid_message_data", true);
					MessageObservers.onMessageChanged();
				}
			});
		}
	}

	/**
	 * 启动内部通知栏
	 * @param application
	 * @param title
	 * @param content
	 * @param resultIntent 启动intent
	 * @param notificationId
	 */
	public static void showInnerPushNotification(final Application application,String title,String content,final Intent resultIntent,final int notificationId,String iconUrl){
		final Activity currentActivity=BLHJApplication.instance.getForegroundActivity();
		// Needs a foreground activity to host the dialog; without one nothing is shown.
		if(currentActivity==null)return;
		final BaseDialog mShareDialog=new BaseDialog(currentActivity, R.style.dialog_bottom_full);
		mShareDialog.setCanceledOnTouchOutside(true);
		mShareDialog.setCancelable(true);
		Window window=mShareDialog.getWindow();
		window.setGravity(Gravity.TOP);
		final View view=View.inflate(currentActivity, R.layout.inner_push_notification, null);
		TextView titleView=(TextView)view.findViewById(com.yy.uikit.R.id.title);
		TextView contentView=(TextView)view.findViewById(com.bili.baseall.R.id.content);
		titleView.setText(title);
		contentView.setText(content);
		// The icon is loaded only for a non-empty URL; otherwise the layout's own image stays.
		if(!StringUtils.isEmpty(iconUrl)){
			ImageView icon=(ImageView)view.findViewById(com.yy.uikit.R.id.icon);
			ImageLoader2.load(iconUrl,icon );
		}
		
		window.setContentView(view);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving a full-width banner as tall as its
        // content.
        window.setLayout(- 1, - 2);
        // Slides in from 600 px above over 1 s. When it ends, the slide-out is set up to start
        // after a 5 s delay, run for 1 s, and then dismiss the dialog.
        final ObjectAnimator showAni=ObjectAnimator.ofFloat(view, "translationY", new float[]{-600F,0});
        showAni.addListener(new AnimatorListenerAdapter(){
        	@Override
        	public void onAnimationEnd(Animator animation) {
        		super.onAnimationEnd(animation);
				final ObjectAnimator dismiss=ObjectAnimator.ofFloat(view, "translationY", new float[]{0,-600F});
				dismiss.addListener(new AnimatorListenerAdapter(){
					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);
						view.setVisibility(View.GONE);
						dismiss.cancel();
						// Dismisses only while the activity is alive and the dialog is still
						// showing, since a tap may already have closed it.
						if (!currentActivity.isFinishing() && mShareDialog != null
				                && mShareDialog.isShowing())
				        {
				            mShareDialog.dismiss();
				        }
					}
				});
				dismiss.setDuration(1000).setStartDelay(5000);
				dismiss.start();
				showAni.cancel();
        	}
        	
        });
        showAni.setDuration(1000).start();
        view.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Acts on touch-down: it hides and dismisses the banner, reports the tap when the
				// intent carries "notify_hiido", opens the main screen for the hotline id from the
				// intent (-1 when absent), and cancels the matching system notification.
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					//dismiss;
					view.setVisibility(View.GONE);
					if (!currentActivity.isFinishing() && mShareDialog != null
			                && mShareDialog.isShowing())
			        {
			            mShareDialog.dismiss();
			        }
					//add my hiido report
					HiidoPushBean hiidoPushBean = (HiidoPushBean) resultIntent.getSerializableExtra("notify_hiido");
					if(hiidoPushBean!=null){
						StatisticsReporter.reportTimesEvent("1017-0016", new String[]{hiidoPushBean.getTypeId(),hiidoPushBean.getMsgId(),hiidoPushBean.getChannel(),"1"});
					}
					//for hilive page
					int channelID = resultIntent.getIntExtra("notify_live_sid", -1);
					NavigationUtils.toMain(application, String.format("renviren://live/hotline?hotlineId=%d", channelID));
					
					cancelNotification(notificationId);
					
				}
				// Returns true for every event, so the view consumes all touches.
				return true;
			}
        });
        mShareDialog.show();
	}
	/**
	 * 取消当前通知
	 * @param notificationId
	 */
	public static void cancelNotification(int notificationId){
		// The manager may be null, in which case nothing is cancelled.
		NotificationManager mNotificationManager = (NotificationManager) BLHJApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE);
		if(mNotificationManager!=null){
			mNotificationManager.cancel(notificationId);
		}
	}
	/**
     *    获取用户头像
     */
    public static void getUserAvatar(final int userID, final IResult callback){
    	// A cached user answers at once on the calling thread; otherwise a detail request answers
    	// later through the same callback.
    	User user =UserManager.getInstance().getUserInfo(userID);
    	if(user!=null){
    		callback.onSuccess(user.getSmallUrl());
    	}else{
			QueryFriendDetailByCallRequest request = new QueryFriendDetailByCallRequest();
			request.setFriendUserId(userID);
			request.setCallBack(new NetCallback() {
				@Override
				public boolean onSuccess(JSONObject json) {
					AppLogUtil.info(TAG, "拿到userinfo："+json.toString());
					UserDetail userInfo = UserDetailParser.getUserDetail(json);
					// The small avatar URL comes from the parsed user detail.
					callback.onSuccess(userInfo.user.getSmallUrl());
					return true;
				}
				@Override
				public boolean onFail(JSONObject json) {
					AppLogUtil.info(TAG, "获取用户信息失败");
					callback.onFail();
					return true;
				}
			});
			request.excute();
    	}
    }

	/**
	 * 接收聊天框内容
	 * @param content
	 */
	public static void onChatInfo(String content) {
		AppLogUtil.debug(TAG, "push onChatInfo ");
		// Only a payload with a "data" field that maps to ChatBroadcastInfo is posted on the event
		// bus.
		JSONObject jsonObject = JSON.parseObject(content);
		if (jsonObject != null) {
			if (jsonObject.containsKey("data")) {
				ChatBroadcastInfo chatBroadcastInfo  = JsonUtil.toObject(jsonObject.getString("data"),ChatBroadcastInfo.class);
				if (chatBroadcastInfo != null) {
					EventBusHelper.getInstance().post(new ChatBroadcastEvent(3000 , chatBroadcastInfo));
				}
			}
		}
	}
	/**
	 * 自定义回调接口
	 */
	public interface IResult{
    	void onSuccess(String url);
    	void onFail();
    }
	
}
