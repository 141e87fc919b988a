/*
 * Builds the options menu for a dynamic feed item, choosing entries by whether the item's author
 * is the current user. buildMenu collects labels and Runnable actions in two parallel lists and
 * passes both to DynamicBigPictureMenuDialog. The inner action classes read the outer activity,
 * listener, position, eventPrefix and callBack at run time. So setDownloadCallBack still takes
 * effect after the menu is built, and when set it replaces the default picture saving. Events are
 * recorded only when eventPrefix is non-empty.
 */
package com.zennorix.huijiao.ui.dialog;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.Dynamic;
import com.zennorix.huijiao.manager.FriendManager;
import com.zennorix.huijiao.relation.RelationPoster;
import com.zennorix.huijiao.support.widget.DynamicBigPictureMenuDialog;
import com.zennorix.huijiao.support.widget.ToastDialog;
import com.zennorix.huijiao.ui.maintabs.dynamic.FragmentDynamicSquareList;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.DynamicDialogUtil;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.UserIdProvider;
import com.zennorix.network.accessor.ReportAccessor;

import java.util.ArrayList;

public class DynamicMenu {

	/**
	 * Implemented by the host screen: it carries out the delete and supplies the picture URL and
	 * local path for a position.
	 */
	public interface DynamicActionListener{
        void onDeleteDynamic(Dynamic dynamic);
        String getSavePicUrl(int pos);
        String getSavePicPath(int pos);
    }
	
	private Activity activity;
	private Dynamic dynamic;
	/**
	 * Position passed to the listener's picture URL and path lookups.
	 */
	private int position;
	/**
	 * Prefix for recorded event codes. Empty or null turns recording off.
	 */
	private String eventPrefix;
	DynamicActionListener listener;
	DownloadCallback callBack;
	
	public DynamicMenu(Activity activity, Dynamic dynamic, int position, DynamicActionListener listener, String eventPrefix) {
		this.activity = activity;
		this.dynamic = dynamic;
		this.position = position;
		this.listener = listener;
		this.eventPrefix=eventPrefix;
	}
	

	
	/**
	 * 显示菜单
	 */
	public DynamicBigPictureMenuDialog showMenu(){
		// Returns null when no activity was given.
		DynamicBigPictureMenuDialog dialog = buildMenu(dynamic);
		
		return dialog;
	}

	private DynamicBigPictureMenuDialog buildMenu(Dynamic dynamic) {
		if(activity == null){
			return null;
		}
		int userId = dynamic.getDynamicUserId();
		ArrayList<String> item = new ArrayList<>();
		// Parallel lists: the label at index i runs the action at index i, so entries must always
		// be added in pairs.
		ArrayList<Runnable> action = new ArrayList<>();
		// Own item offers save picture, then delete. Anyone else's item offers an optional follow,
		// then block, report and save picture.
		if(userId == UserIdProvider.getMyUserIdInt()){//自己的动态：保存图片、删除动态
			item.add("");
			action.add(new SavePictureAction());
			item.add("");
			action.add(new DeleteDynamicAction(dynamic));
		}else{
			int relation = FriendManager.getInstance().getRelation(userId);
			// Relation values 5 and 1 leave out the follow entry; any other value adds it.
			if(relation != 5 && relation != 1 ){
				item.add("");
				action.add(new AttentionAction(userId));//关注动态的用户
			}
			item.add("");
			action.add(new BlockAction(userId));
			item.add("");
			action.add(new ReportAction(dynamic, userId));//举报动态
			item.add("");
			action.add(new SavePictureAction());
		}
		DynamicBigPictureMenuDialog dialog = new DynamicBigPictureMenuDialog(activity, item, action);
		dialog.setOnCancelClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!StringUtils.isEmpty(eventPrefix)){
					// Recorded only when the menu's cancel button is tapped.
					RecordAgent.onRecordEvent(eventPrefix+"-1100");
				}
			}
		});
		return dialog;
	}
	public DownloadCallback getDownloadCallBack() {
		return callBack;
	}

	public void setDownloadCallBack(DownloadCallback callBack) {
		this.callBack = callBack;
	}
	class DeleteDynamicAction implements Runnable{
		private Dynamic dynamic;
		
		public DeleteDynamicAction(Dynamic dynamic){
			this.dynamic = dynamic;
		}
		@Override
		public void run() {
			// Opening the confirm dialog records -1030. Confirm records -1031 and, if a listener
			// exists, deletes through it. The other button records -1032.
			if(!StringUtils.isEmpty(eventPrefix)){
				RecordAgent.onRecordEvent(eventPrefix+"-1030");
			}
			new ToastDialog(activity, null, "与这张图片同时发布的图文都会被删除", "", "", null,new ToastDialog.ConfirmListener() {
				
				@Override
				public void onPositiveClick() {
					if(listener != null){
						listener.onDeleteDynamic(dynamic);
					}
					if(!StringUtils.isEmpty(eventPrefix)){
						RecordAgent.onRecordEvent(eventPrefix+"-1031");
					}
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!StringUtils.isEmpty(eventPrefix)){
						RecordAgent.onRecordEvent(eventPrefix+"-1032");
					}
				}
			});
		}
	}
	/**
	 * 保存大图
	 */
	class SavePictureAction implements Runnable{
		@Override
		public void run() {
			if(listener != null){
				// A set download callback replaces the default save entirely. The URL and path are
				// only looked up without a callback, and nothing is saved if the listener or
				// either value is null.
				if(callBack!=null){
					callBack.callBack();
				}else{
					String url = listener.getSavePicUrl(position);
					String path = listener.getSavePicPath(position);
					if(url != null && path != null){
						DynamicDialogUtil.showDynamicSavePicture(activity, url, path);
					}
				}
			}
			
		}
	}
	
	class ReportAction implements Runnable{
		private Dynamic dynamic;
		private int userId;
		public ReportAction(Dynamic dynamic, int userId){
			this.userId = userId;
			this.dynamic = dynamic;
		}
		@Override
		public void run() {
			new DynamicBigPictureMenuDialog(activity, activity.getResources().getStringArray(R.array.str_report),  new DynamicBigPictureMenuDialog.MenuItemClickListener() {
				@Override
				public void clickMenuItem(int pos) {
					// Without a network connection the tap reports nothing.
					if (!ContextUtil.checkNetworkConnection(true)) 
						return;
					// The reason type comes from report_id at the same index as the tapped label
					// in str_report, so both arrays must share length and order.
					int reportType = activity.getResources().getIntArray(R.array.report_id)[pos];
					JSONObject extraParams=new JSONObject();
					// The content sent with the report is a JSON object holding the item id and
					// its creation time.
					extraParams.put("", Long.valueOf(dynamic.getDynamicId()));
					extraParams.put("createOn", Long.valueOf(dynamic.getDynamicCreateOn()));
					String content = extraParams.toString();
					int reportId = StatisticsReporter.getReportIdByContent(activity.getResources().getStringArray(R.array.str_report)[pos]);
					 // 举报对象userId,举报用户类型，举报理由
					StatisticsReporter.reportTimesEvent(StatisticsReporter.code10170019,
							new String[]{dynamic.getDynamicUserId() + "", "1", reportId + ""});
					new ReportAccessor().doPost(dynamic.getDynamicUserId(), 
							reportType, ReportAccessor.sourceB, content);
				}
				
			}, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
		}
		
	}
	
	class BlockAction implements Runnable{
		private int userId;
		public BlockAction(int userId){
			this.userId = userId;
		}
		@Override
		public void run() {
			DynamicDialogUtil.showDynamicBlockDialog(activity, userId, null, eventPrefix);
		}
		
	}
	
	class AttentionAction implements Runnable{
		private int userId;
		public AttentionAction(int userId){
			this.userId = userId;
		}
		@Override
		public void run() {
			// Stops without following when this check returns true.
			if(FragmentDynamicSquareList.checkInBlackListForHint(activity, userId)){
				return;
			}
			// Sends the follow request. Success runs an empty callback; failure shows a toast.
			RelationPoster.payAttentionTo(userId, true, new Runnable() {
				
				@Override
				public void run() {
				}
			}, new RelationPoster.RelationFailCallback() {
				@Override
				public void onFail(String failReason) {
					ToastUtils.showToast("");
				}
			});
		}
		
	}

	public interface DownloadCallback {
		void callBack();
	}
}
