/*
 * Lists the users on the blacklist held by FriendManager and lets the user remove one. A row tap
 * asks for confirmation and posts a delete request; on success the entry is dropped from
 * FriendManager, the local list and the adapter. A RelationStatusNotifier listener, registered in
 * onCreate and removed in onDestroy, prunes entries locally when a listed user's relation changes.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.adapter.BlackListAdapter;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.Blacker;
import com.zennorix.huijiao.manager.FriendManager;
import com.zennorix.huijiao.networkold.NetCallback;
import com.zennorix.huijiao.notify.RelationStatusNotifier;
import com.zennorix.huijiao.support.widget.ConfirmDialog;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.RecordAgent;

import java.util.List;

public class BlackListManagerActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
	private ListView listView;
	private List<Blacker> blackers;
	private BlackListAdapter adapter;
	private Activity activity;
	private FriendManager manager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_black_list_manager);
		setupListView();
		setupAdapter();
		// Registered only after the adapter is set up, because the listener uses manager, blackers
		// and adapter.
		RelationStatusNotifier.registListener(relationListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		RecordAgent.onPageResume("BlackListManagerActivity");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		RecordAgent.onPagePause("BlackListManagerActivity");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		RelationStatusNotifier.unregistListener(relationListener);
	}
	
	RelationStatusNotifier.RelationStatusListener relationListener = new RelationStatusNotifier.RelationStatusListener()
	{
		@Override
		public void onStatusChanged(int userId, int status)
		{
		}
		
		@Override
		public void onRelationChanged(int userId, int status)
		{
			// The activity's own list: onItemClick reads its positions, and setData copies it into the adapter
			List<Blacker> data = blackers;
			if(data != null){
				for(int i=0;i<data.size();i++){
					Blacker blacker = data.get(i);
					if( blacker.getTargetUserId() == userId ){
						// status 2: the user is still blacklisted
						if( status != 2 ){
							// Any status other than 2 ends the blacklisting, so the entry leaves
							// FriendManager as well as the list.
							manager.moveoutBlackList(blacker.getTargetUserId());
							data.remove(i);
							adapter.setData(data);
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		}
	};
	
	private void setupListView()
	{
		listView = (ListView) findViewById(R.id.listview);
		listView.setDivider(null);
		listView.setOnItemClickListener(this);
	}

	/**
	 * The adapter is attached before any data arrives. If FriendManager returns null, the list
	 * stays empty and blackers stays null.
	 */
	private void setupAdapter()
	{
		activity = this;
		manager = FriendManager.getInstance();
		adapter = new BlackListAdapter(activity);
		listView.setAdapter(adapter);
		blackers = manager.getBlackList();
		if(blackers != null){
			adapter.setData(blackers);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
	{
		// The row's Blacker is captured now, so both the request and the success handler act on
		// the user who was tapped.
		final Blacker target = blackers.get(position);
		new ConfirmDialog(activity, "移出黑名单", "确定要将TA移出黑名单吗？", "取消", "确定", null, new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				// Sends the target's user ID under the name targetUserId. The entry is removed
				// only in onSuccess; a failure just shows a toast and leaves the list as it was.
				post(ContextUtil.makeUrlAfterLogin("deleteBlacker.html"), null, true, false, new NetCallback(){

					@Override
					public boolean onSuccess(JSONObject result)
					{
						manager.moveoutBlackList(target.getTargetUserId());
						// Removes the entry at the position captured at click time, then hands the
						// same list to the adapter.
						blackers.remove(position);
						adapter.setData(blackers);
						return false;
					}

					@Override
					public boolean onFail(JSONObject result)
					{
						Toast.makeText(activity, "移出黑名单失败", Toast.LENGTH_SHORT).show();
						return true;
					}
					
				}, "targetUserId", target.getTargetUserId());
			}
		}).show();
	}
}
