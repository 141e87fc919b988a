/*
 * Shows the current user's discussion groups in a list and lets them open a group call or quit a
 * group. The list is filled first from DiscussionGroupManager's local data on a background thread,
 * then again after a server request whose groups are saved and reread. Two observers are
 * registered in onCreate and removed in onDestroy: one redraws the list when the group list
 * changes, the other handles quit results and group call status replies. Quitting starts with a
 * long press and a menu, then a confirm dialog, then quitGroupOrDeleteOne; the list only changes
 * when onQuitGroupResult later reports success. Group call status is requested after loading, on a
 * tap, and for the visible rows whenever scrolling stops.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.adapter.DiscussionGroupAdapter;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.DiscussionGroup;
import com.zennorix.huijiao.bean.MessageNote;
import com.zennorix.huijiao.call.group.GroupCallDialog;
import com.zennorix.huijiao.call.service.GroupCallService;
import com.zennorix.huijiao.dao.DiscussionGroupDao;
import com.zennorix.huijiao.event.GroupListObservable;
import com.zennorix.huijiao.event.MessageChangeNotifier;
import com.zennorix.huijiao.listener.GroupCallCallback;
import com.zennorix.huijiao.observer.CallEventBus;
import com.zennorix.huijiao.manager.DiscussionGroupManager;
import com.zennorix.huijiao.manager.MessageManager;
import com.zennorix.huijiao.networkold.JsonResponseCallback;
import com.zennorix.huijiao.support.widget.ConfirmDialog2;
import com.zennorix.huijiao.support.widget.ListDialog;
import com.zennorix.huijiao.utils.ConfigUtils;
import com.zennorix.huijiao.utils.GroupStatusUtils;
import com.zennorix.huijiao.utils.LogUtil;
import com.zennorix.huijiao.utils.PageTracker;
import com.zennorix.huijiao.utils.StatisticsUtils;
import com.zennorix.huijiao.utils.UserUtils;
import com.renviren.ndk.dto.GroupCallMemberMsg;
import com.renviren.ndk.dto.GroupStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 交友页面次级 - 讨论组
 */
public class DiscussionGroupActivity extends BaseActivity implements OnScrollListener,OnItemClickListener,OnItemLongClickListener{
	private final static String TAG = "DiscussionGroupActivity";
	private DiscussionGroupAdapter adapter;
	private ListView listView;
	private RelativeLayout noDataLayout;
	private Dialog deleteConfirmDialog;
	private Dialog itemMenuDialog;
	/** 监听器，监听群组列表状态发送变化 */
	private Runnable groupListObserver;
	/** 监听群通话状态改变 */
	private GroupCallCallback groupCallCallback;
	/** 当前选中的列表项，即要删除的讨论组 */
	private DiscussionGroup selectedGroup;
	/**
	 * Last values reported by onScroll, kept so onScrollStateChanged can request statuses for the
	 * visible rows once scrolling goes idle.
	 */
	private int firstVisibleItem;
	private int visibleItemCount;
	/**
	 * When true, the next onScroll that reports at least one visible row requests those rows'
	 * statuses and then clears the flag.
	 */
	private boolean pendingVisibleRequest;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs on every group list change notice: it rereads the manager's list and redraws the
		// adapter.
		groupListObserver = new Runnable() {
			
			@Override
			public void run() {
				DiscussionGroupManager manager = DiscussionGroupManager.getInstance();
				List<DiscussionGroup> groupList = manager.getMyDiscussioGroup();
				LogUtil.i(TAG, "observer--"+groupList);
				adapter.setDataList(groupList);
				adapter.notifyDataSetChanged();
			}
		};
		GroupListObservable.addObserver(groupListObserver);
		groupCallCallback = new GroupCallCallback() {

			public void onUpdateGroupCallMemberList(
					GroupCallMemberMsg groupCallMemberList) {

			}
			@Override
			public void onQuitGroupResult(long groupId, int quietQuserId,
					int resultCode) {
				// Quit results are handled only when the quitting user id equals the current
				// user's id.
				int myUserIdInt = UserUtils.getMyUserIdInt();
				if (quietQuserId == myUserIdInt) {
					LogUtil.i(TAG, "onQuitGroupResult--"+groupId+"userId:"+quietQuserId+"result:"+resultCode);
					// A result code of 0 counts as success; any other code shows a network error
					// toast and leaves the list unchanged.
					if (resultCode == 0) {
						DiscussionGroupManager manager = DiscussionGroupManager.getInstance();
						DiscussionGroupDao dao=DiscussionGroupDao.getInstance();
						// The group row is looked up by group id (narrowed to int) and the user id
						// before the manager deletes it.
						DiscussionGroup group =dao.queryDiscussionGroup((int)groupId, quietQuserId);
						manager.deleteDiscussionGroupRequest(group);
						List<DiscussionGroup> groupList = manager.getMyDiscussioGroup();
						LogUtil.i(TAG, "groupList--"+groupList);
						MessageManager messageManager =MessageManager.getInstance();
						List<MessageNote> list =messageManager.getMainPageMessage();
						// Main-page messages whose relation value is 17 and whose group id matches
						// the quit group are deleted, with a change notice sent after each
						// deletion.
						for (MessageNote msg : list) {
							int relation =msg.getRelation();
							if (relation == 17) {
								long id =msg.getGroupId();
								if (id == groupId) {
									messageManager.deleteMessage(msg);
									MessageChangeNotifier.onMessageChanged();
								}
							}
						}
						adapter.setDataList(groupList);
						adapter.notifyDataSetChanged();
					} else {
						showToast("网络异常,请稍后再试");
					}
				}
			}

			@Override
			public void onQuitGroupRequestTimeout() {
				
			}

			@Override
			public void onGroupCallKickedOff() {
				
			}

			// A status reply only redraws the list; the statuses in listStatus are logged and not
			// stored here.
			public void onGetGroupStatus(List<GroupStatus> listStatus) {
				LogUtil.i(TAG, "获取list状态:"+listStatus.size()+"--list:"+listStatus);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onGroupNameWithSensitive() {
				
			}

		};
		// Both observers are in place before the layout loads, so replies to requests made below
		// are not missed.
		CallEventBus.addObserver(groupCallCallback);
		setContentView(R.layout.activity_friend_discussion_group);
		initListView();
		setTitle("讨论组");
		// Runs after initListView because its callbacks use adapter and noDataLayout.
		loadGroupList();
	}
	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onPageResume("DiscussionGroupActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPagePause("DiscussionGroupActivity");
	}
	/**
	 * 从服务器拉去群列表，更新本地数据库
	 */
	private void loadGroupList(){
		String url = ConfigUtils.makeUrlBeforeLogin("getTalkGroupListByUserId.html");
		LogUtil.e(TAG, "获取讨论组数据请求:" + url);
		// The current user's id is passed as the "userId" parameter of the request.
		post(url, null, true, true, new JsonResponseCallback() {
			@Override
			public boolean onFail(JSONObject data) {
				LogUtil.e(TAG, "获取讨论组数据请求失败");
				// On failure the empty view shows only if nothing is loaded yet, so local rows
				// already on screen stay visible.
				if (adapter.getCount() == 0) {
					noDataLayout.setVisibility(View.VISIBLE);
				} else {
					noDataLayout.setVisibility(View.INVISIBLE);
				}
				return true;
			}
			
			@Override
			public boolean onSuccess(JSONObject data) {
				noDataLayout.setVisibility(View.INVISIBLE);
				LogUtil.e(TAG, "获取讨论组数据请求结果:"+data.toString());
				// The "groups" array is turned back into JSON text and then parsed into
				// DiscussionGroup objects.
				String dataS = data.getJSONArray("groups").toJSONString();
				LogUtil.e(TAG, ":"+data.toString());
				if (dataS != null) {
					final List<DiscussionGroup> list =JSON.parseArray(dataS, DiscussionGroup.class);
					LogUtil.i(TAG, "list:"+list);
					// An empty or missing list shows the empty view and skips the save, so local
					// rows are kept in the adapter.
					if (list != null && list.size() > 0) {
						// Saving and rereading happen off the main thread, and only the adapter
						// update is posted back with runOnUiThread.
						new Thread(new Runnable() {
							
							public void run() {
								DiscussionGroupManager manager =DiscussionGroupManager.getInstance();
								manager.saveDiscussionGroupQuest(list);
								final List<DiscussionGroup> groupList = manager.getMyDiscussioGroup(); 
								LogUtil.i(TAG, "onSuccess--"+groupList);
								runOnUiThread(new Runnable() {
									
									public void run() {
										adapter.setDataList(groupList);
										// The empty view depends on the reread list, which may
										// differ from the server list just saved.
										if (adapter.getCount() == 0) {
											noDataLayout.setVisibility(View.VISIBLE);
										} else {
											noDataLayout.setVisibility(View.INVISIBLE);
										}
										adapter.notifyDataSetChanged();
										//获取群组状态时要留意adapter刷新数据的时机
										if (groupList.size()>10) {
											List<DiscussionGroup> list =groupList.subList(0, 10);
											long []idAr =DiscussionGroupAdapter.getlongDisGrp(list);
											GroupCallService.getInstance().getGroupStatus(idAr);
										}else {
											long  []ids = DiscussionGroupAdapter.getlongDisGrp(groupList);
											LogUtil.i(TAG, "setDataList--"+Arrays.toString(ids));
											for (int i = 0; i < ids.length; i++) {
												long groupStatus =ids[i];
												LogUtil.i(TAG, "groupStatus--"+groupStatus);
											}
											GroupCallService.getInstance().getGroupStatus(ids);
										}
									}
								});
							}
						}).start();
					}else {
						noDataLayout.setVisibility(View.VISIBLE);
					}
				}else {
					noDataLayout.setVisibility(View.VISIBLE);
				}
				return true;
			}
		}, "userId",UserUtils.getMyUserId());
	}
	/**
	 * 初始化列表控件
	 */
	private void initListView() {
		listView = (ListView) findViewById(R.id.lv_discussion_group);
		// Removes the divider between rows.
		listView.setDivider(null);
		adapter = new DiscussionGroupAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		// Local groups are read on a worker thread and posted to the adapter, so the list can show
		// before the server replies.
		new Thread(new Runnable() {
			@Override
			public void run() {
				DiscussionGroupManager manager = DiscussionGroupManager.getInstance();
				final List<DiscussionGroup> groups = manager.getMyDiscussioGroup();
				LogUtil.i(TAG, "initLayout--"+groups);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						adapter.setDataList(groups);
						adapter.notifyDataSetChanged();
					}
				});
			}
		}).start();
		noDataLayout = (RelativeLayout) findViewById(R.id.rl_nodata_group);
	}
	/**
	 * item上的文字，用于显示删除动作
	 */
	private static final String [] MENUITEM = {"删除并退出"};

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The long-pressed group is kept in a field so the confirm dialog's buttons can read it
		// later.
		selectedGroup = (DiscussionGroup) adapter.getItem(position);
		// The menu has a single entry, so any click on it dismisses the menu and opens the confirm
		// dialog.
		itemMenuDialog =new ListDialog(this, selectedGroup.getGroupName(), MENUITEM, new OnItemClickListener(){

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LogUtil.i(TAG, "onItemClick");
				itemMenuDialog.dismiss();
				showDeleteConfirmDialog();
			}
			private void showDeleteConfirmDialog() {
				deleteConfirmDialog =new ConfirmDialog2(DiscussionGroupActivity.this, "提示", "确定删除并退出讨论组?", "取消", "确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Cancelling records the group id with "click_cancel" and a timestamp,
						// then only closes the dialog.
						StatisticsUtils.uploadRealTimeHaveCommHead("DELETE_DISCUSS","groupid",
								String.valueOf(selectedGroup.getGroupId()) + "", "click_cancel",System.currentTimeMillis());
						deleteConfirmDialog.dismiss();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						StatisticsUtils.uploadRealTimeHaveCommHead("DELETE_DISCUSS","groupid",
								String.valueOf(selectedGroup.getGroupId()) + "", "click_submit",System.currentTimeMillis());
						deleteConfirmDialog.dismiss();
						// The quit request is sent only if the network check passes. The list is
						// updated later, in onQuitGroupResult.
						if (ConfigUtils.checkNetworkConnection(true)) {
							LogUtil.i(TAG, "删除讨论组并退出--groupId"+selectedGroup.getGroupId());
							GroupCallService.getInstance().quitGroupOrDeleteOne(selectedGroup.getGroupId(), UserUtils.getMyUserIdInt());
						}
					}
				});
				deleteConfirmDialog.show();
			}
		});
		itemMenuDialog.show();
		// Returning true consumes the long press, so onItemClick does not also fire.
		return true;
	}

	public void onItemClick(AdapterView<?> adapterView, View arg1, int position,
			long id) {
		StatisticsUtils.Record("FRIEND_PAGE", "click_discuss_msg");
		// A tap opens the call dialog for the tapped group and then requests the status of that
		// one group.
		GroupCallDialog groupCallDialog=new GroupCallDialog(this);
		DiscussionGroup disGrop =(DiscussionGroup) adapter.getItem(position);
		long groupId = disGrop.getGroupId();
		StatisticsUtils.Record("FRIEND_PAGE", "click_discuss_id", groupId+"");
		groupCallDialog.showGroupCall(groupId);
		long [] ids =new long[1];
		ids[0] = groupId;
		GroupCallService.getInstance().getGroupStatus(ids);
	}
	protected void onDestroy() {
		super.onDestroy();
		// Removing both observers stops callbacks from reaching this activity after it is
		// destroyed.
		GroupListObservable.removeObserver(groupListObserver);
		CallEventBus.removeObserver(groupCallCallback);
		groupListObserver=null;
	};
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// Statuses are requested only when scrolling stops; fling and touch-scroll states do
		// nothing, so no requests go out mid-scroll.
		case OnScrollListener.SCROLL_STATE_IDLE:
			requestVisibleGroupStatus(firstVisibleItem, visibleItemCount);
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			break;
		}
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Stored for the next idle state; this method is called repeatedly while the list moves.
		this.firstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
		LogUtil.i(TAG, "onScroll--"+"firstVisibleItem:"+firstVisibleItem+"visibleItemCount:"+visibleItemCount);
		if (pendingVisibleRequest && visibleItemCount > 0) {
			requestVisibleGroupStatus(firstVisibleItem, visibleItemCount);
			pendingVisibleRequest = false;
		}
	}
	/**
	 * 请求当前可见列表项
	 */
	private void requestVisibleGroupStatus(int firstVisibleItem,
			int visibleItemCount) {
		// 更新当前可见item，优先获取可见item的状态
		List<Long> idList = new ArrayList<Long>();
		LogUtil.i(TAG, "requestCurrenVisibleItem--"+"firstVisibleItem:"+firstVisibleItem+"visibleItemCount:"+visibleItemCount);
		// Collects ids for rows firstVisibleItem through firstVisibleItem + visibleItemCount - 1.
		// For example, 3 and 5 cover indices 3 to 7 of the adapter's list.
		for (int idx = firstVisibleItem; idx < firstVisibleItem + visibleItemCount; idx++) {
			DiscussionGroup item = adapter.getList().get(idx);
			LogUtil.i(TAG, "group:"+item);
			idList.add(item.getGroupId());
		}
		// 获取过去一定时间内未获取过群状态的群组，以群ID为key 缓存状态
		long[] freshUserIds = GroupStatusUtils.checkCurrentDisGroupStatus(
				idList, "IS_GET_DISCUSSION_GROUP_STATUS_",
				1000*30);
		// Only the ids returned by the 30-second check (1000*30 ms), tracked under the
		// "IS_GET_DISCUSSION_GROUP_STATUS_" key prefix, are sent to the service.
		GroupCallService.getInstance().getGroupStatus(freshUserIds);
	}
	
}
