/*
 * Lists the call records with one user, whose id comes from the "uid" extra, 20 at a time. Each
 * page is fetched off the main thread by TaskExecutor and handed back through a Handler. The first
 * page becomes callNotes and builds the adapter; later pages arrive in msg.obj and are appended to
 * callNotes. Reaching the last row while idle advances offset and fetches again. Long-press
 * deletes one record after confirmation.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.adapter.CallRecordAdapter;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.CallNote;
import com.zennorix.huijiao.manager.CallManager;
import com.zennorix.huijiao.support.widget.ConfirmDialog;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

import java.util.List;

public class CallRecordActivity extends BaseActivity implements Callback,
		OnScrollListener, OnItemClickListener {

	private ListView listView;
	private CallRecordAdapter adapter;
	private Activity activity;

	private CallManager callManager;

	/**
	 * Row offset of the next page in the query; it grows by 20 per page and shrinks by 1 per
	 * deletion.
	 */
	private int offset = 0;

	private Intent intent;
	/**
	 * Turns false when a page returns fewer than 20 rows; no further pages are requested after
	 * that.
	 */
	private boolean hasMore = true;
	/**
	 * Set while a fetch is in flight, so scroll events cannot start a second overlapping load.
	 */
	private boolean loading;
	private int targetUid;
	private Handler handler;
	private List<CallNote> callNotes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview_apply_all);
		initView();
		listView.setPadding(
				getResources().getDimensionPixelSize(
						R.dimen.fragment_friend_padding_LandR), 0, getResources()
						.getDimensionPixelSize(
								R.dimen.fragment_friend_padding_LandR), 0);
		listView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				
				new ConfirmDialog(CallRecordActivity.this, "删除通话记录", "通话记录删除后将不可恢复", "取消", "确定", null, 
						new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								CallNote callNote = adapter.getItem(position);
								callManager.deleteCallRecord(callNote);
								adapter.removeItemData(callNote);
								// Keeps the query offset in line with the rows still shown; for
								// example, with 20 loaded, one deleted and then a scroll, offset
								// becomes -1 + 20 = 19, the first row not yet loaded.
								offset--;
							}
						}).show();
			
						
				return true;
			}
		});
		initData();
		loadCallRecords();
	}

	@Override
	protected void onResume() {
		super.onResume();
		RecordAgent.onPageResume("CallRecordActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		RecordAgent.onPagePause("CallRecordActivity");
	}

	private void loadCallRecords() {
		loading = true;
		TaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// The first load fills callNotes directly and sends an empty message; later loads
				// pass their page in msg.obj so handleMessage appends it.
				if (callNotes == null) {
					callNotes = callManager.getCallRecordByTargetUserId(
							targetUid, offset, 20L);
					if (callNotes.size() < 20) {
						hasMore = false;
					}
				} else {
					List<CallNote> notes = callManager
							.getCallRecordByTargetUserId(targetUid, offset, 20L);
					if (notes.size() < 20) {
						hasMore = false;
					}
					handler.obtainMessage(0, notes).sendToTarget();
					return;
				}
				handler.sendEmptyMessage(0);
			}
		});
	}

	private void initData() {
		activity = this;
		// Created on the main thread in onCreate, so handleMessage runs on the UI thread even
		// though loads run on a worker.
		handler = new Handler(this);
		intent = getIntent();
		targetUid = intent.getIntExtra("uid", -1);
		callManager = CallManager.getInstance();
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.listView);
		listView.setDivider(null);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public boolean handleMessage(Message msg) {
		// On the first message callNotes is already set by the worker, so the adapter is built on
		// it; later messages append and refresh.
		if (adapter == null) {
			adapter = new CallRecordAdapter(callNotes, activity);
			listView.setAdapter(adapter);
		} else {
			if (msg.obj != null) {
				callNotes.addAll((List<CallNote>) msg.obj);
			}
			adapter.notifyDataSetChanged();
		}
		loading = false;
		return true;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_FLING:
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

			break;
		case OnScrollListener.SCROLL_STATE_IDLE:
			if (loading) {
				return;
			}
			if (!hasMore) {
				return;
			}
			// Load the next page once the last item is visible
			if (listView.getLastVisiblePosition() + 1 == callNotes.size()) {
				// getLastVisiblePosition is 0-based, so with 20 rows it returns 19 and 19 + 1
				// matches the size.
				offset += 20;
				loadCallRecords();
			}
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

}
