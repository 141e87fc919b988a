/*
 * Builds list dialogs that offer actions on another user by id: a free call, a chat, or that
 * user's homepage. Each method creates its own ListDialog and acts on the tapped row's position,
 * so the order of the option strings must match the branches in the listener. The call rows check
 * HuijiaoUtils.isNotAllowOperate first, then the network, before CallActivity.skipDirectCall runs.
 * The homepage rows open FriendUserInfoActivity; the "from friend call" report source is passed
 * only by the two dialogs that also offer a call.
 */
package com.zennorix.huijiao.ui.activity.control;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.zennorix.huijiao.call.CallActivity;
import com.zennorix.huijiao.message.chat.view.ChatActivity;
import com.zennorix.huijiao.support.widget.ListDialog;
import com.zennorix.huijiao.ui.activity.FriendUserInfoActivity;
import com.zennorix.huijiao.ui.activity.MyUserInfoActivity;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.ContextUtil.BLReportSource;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.UserConfig2;

public class PersonalHomepageDialogs {
	
	/**
	 * Created eagerly when the class loads; getInstance always returns this same object, although
	 * every dialog method is static.
	 */
	private static PersonalHomepageDialogs instance = new PersonalHomepageDialogs();
	
	public static PersonalHomepageDialogs getInstance() {
		return instance;
	}
	
	public static void showMessageCallPersonalHomepage(final Activity activity, final int userId, String msg) {
		new ListDialog(activity, msg, new String[]{"免费电话", "个人主页"}, new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the call row; any other position is the homepage row.
				if(position == 0){
					if(HuijiaoUtils.isNotAllowOperate(userId)) {
						return;
					}
					// Passing true to checkNetworkConnection is the only guard; with no connection
					// the call is not started.
					if(ContextUtil.checkNetworkConnection(true)){
						AppLogUtil.i("ShowDialogMsg", "doCall,skipDirectCall...");
						CallActivity.skipDirectCall(activity, userId, 0);
					}
				} else {
					FriendUserInfoActivity.skipTo(activity, userId, null, BLReportSource.BLReportSourcePersonalHomepageFromFriendCall.value());
				}
			}
			
		}).show();
	}
	
	public static void showMessageCallMsgPersonalHomepage(final Activity activity, 
			final int userId, String msg, final String avatarUrl, final String nickName) {
		new ListDialog(activity, msg, new String[]{"免费电话", "发消息", "进入主页"}, new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// This call item checks isNotAllowOperate, then the network.
				if(position == 0){
					if(HuijiaoUtils.isNotAllowOperate(userId)) {
						return;
					}
					if(ContextUtil.checkNetworkConnection(true)){
						CallActivity.skipDirectCall(activity, userId, 0);
					}
				} else if(position == 1) {
					ChatActivity.skipTo(activity, userId, nickName, avatarUrl, false);
				} else {
					FriendUserInfoActivity.skipTo(activity, userId, null, BLReportSource.BLReportSourcePersonalHomepageFromFriendCall.value());
				}
			}
			
		}).show();
	}
	
	public static void showMessagePersonalHomepage(final Activity activity, final int userId, 
			final String nickName, String msg, final String avatarUrl) {
		new ListDialog(activity, msg, new String[]{"个人主页"}, new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(position == 0){
					// The current user's own id opens MyUserInfoActivity instead of the friend
					// page, and the friend page here gets no report source.
					if(userId ==UserConfig2.getMyUserIdInt()){
						MyUserInfoActivity.skipTo(activity, "");
					}else{
						FriendUserInfoActivity.skipTo(activity, userId, null);
					}
				}
			}
			
		}).show();
	}

}
