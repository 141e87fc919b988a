/*
 * Shows the user's like, comment and reply notices in a ListView. The list starts from
 * DataManager's stored notices and grows page by page from the server, using the last notice's
 * createOn as the timestamp cursor. The activity's dynamicNotices list is the source of truth; the
 * adapter holds its own copy, which setData replaces after every change, so both must be updated
 * together. A footer row loads more until a page comes back empty or with fewer than 100 items. A
 * broadcast receiver prepends fresh notices from DataManager, and the title button clears
 * everything on the server before finishing.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.Dynamic;
import com.zennorix.huijiao.bean.DynamicNotice;
import com.zennorix.huijiao.bean.DynamicPictureUrl;
import com.zennorix.huijiao.bean.DynamicUser;
import com.zennorix.huijiao.manager.DataManager;
import com.zennorix.huijiao.networkold.ActivityContext;
import com.zennorix.huijiao.networkold.ImageLoader;
import com.zennorix.huijiao.networkold.JsonResponseCallback;
import com.zennorix.huijiao.support.widget.ConfirmDialog2;
import com.zennorix.huijiao.utils.ConfigUtils;
import com.zennorix.huijiao.utils.LogUtil;
import com.zennorix.huijiao.utils.PageTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的动态消息记录（赞、评论、回复）
 */
public class LookMyDynamicRecordActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	/**
	 * Set in initData; used as the context for the dialog, toasts, the adapter and the detail
	 * intent.
	 */
	private Activity activity;
	private View.OnClickListener refreshClickListener;
	private DataManager dynamicManager;
	private DynamicNoticeAdapter adapter;
	private List<DynamicNotice> dynamicNotices;
	private ListView listView;
	private DynamicNoticeReceiver dynamicReceiver;
	private Resources resources;
	/**
	 * Turns false once a page shows no more data; here it only drives the one-time "no more" toast
	 * on idle scroll, while footer visibility comes from the adapter's hasNetData.
	 */
	private boolean canLoadMore = true;
	/**
	 * Keeps the "no more data" toast to one showing per activity instance.
	 */
	private boolean noMoreToastShown = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_look_my_dynamic_record);

		// initViews must run first because initData attaches the adapter to the listView it finds.
		initViews();
		initData();
		initRefreshListener();
		registerDynamicReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onPageResume("LookMyDynamicRecordActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPagePause("LookMyDynamicRecordActivity");
	}

	private void initRefreshListener() {
		refreshClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMoreRecords();
			}
		};
	}

	/**
	 * Fetches notices older than the last one held by sending its createOn as timestamp, so
	 * dynamicNotices must not be empty; the footer that triggers this appears only when the list
	 * has items.
	 */
	protected void loadMoreRecords() {
		String url = ConfigUtils.makeUrlAfterLogin("queryEarlyDynamicMsgList.html");
		post(url, null, true, true, new JsonResponseCallback() {

			@Override
			public boolean onSuccess(final JSONObject response) {
				JSONArray jsonArray = response.getJSONArray("DynamicNoticeList");
				List<DynamicNotice> dynamicNoticeList = JSON.parseArray(jsonArray.toString(), DynamicNotice.class);
				LogUtil.i("LookMyDynamicRecordActivity", dynamicNoticeList.toString());
				if (dynamicNoticeList != null && dynamicNoticeList.size() > 0) {
					// Example: a page of 37 is appended and ends paging, removing the footer; a
					// page of exactly 100 is appended and keeps the footer for another request.
					if (dynamicNoticeList.size() < 100) {
						//如果记录少于100，那么以后再也不请求服务器，不显示“查看更多”按钮了
						canLoadMore = false;
						adapter.setHasNetData(false);
						dynamicNotices.addAll(dynamicNoticeList);
						adapter.setData(dynamicNotices);
					} else {
						dynamicNotices.addAll(dynamicNoticeList);
						adapter.setData(dynamicNotices);
					}
				} else {
					//如果请求一次服务器 发现没有更多留言消息了，那么以后再也不请求服务器，不显示“查看更多”按钮了
					canLoadMore = false;
					adapter.setHasNetData(false);
					adapter.notifyDataSetChanged();
				}
				return false;
			}

			@Override
			public boolean onFail(final JSONObject errorResponse) {
				showToast("获取消息失败！");
				return true;
			}
		}, "timestamp", dynamicNotices.get(dynamicNotices.size() - 1).getCreateOn());

	};

	private void initViews() {
		listView = (ListView) findViewById(R.id.look_my_dynamic_record);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		setTitleFunction(R.drawable.clear, new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				showClearConfirmDialog();
			}
		});
	}

	protected void showClearConfirmDialog() {
		// Confirming runs clearAllMessages; the null listener is passed for the other button.
		ConfirmDialog2 messageShoew = new ConfirmDialog2(activity, "清空消息", "你确定要清空所有消息吗？", "取消", "确定", null, new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				clearAllMessages();
			}
		});
		messageShoew.show();
	}

	/**
	 * Local notices are cleared only after the server reports success, so a failed clear leaves
	 * the list untouched.
	 */
	protected void clearAllMessages() {
		String url = ConfigUtils.makeUrlAfterLogin("clearDynamicMsgList.html");
		post(url, null, true, false, new JsonResponseCallback() {

			@Override
			public boolean onSuccess(final JSONObject response) {
				dynamicNotices.clear();
				adapter.setData(dynamicNotices);
				showToast("消息清空完毕");
				finish();
				return true;
			}

			@Override
			public boolean onFail(final JSONObject errorResponse) {
				showToast("消息清空失败");
				return true;
			}
		});

	};

	/**
	 * The adapter copies the list it is given, so later changes to dynamicNotices show only after
	 * setData.
	 */
	private void initData() {
		activity = this;
		dynamicManager = DataManager.getInstance();
		resources = getResources();
		dynamicNotices = dynamicManager.getMyDynamicInfo();
		adapter = new DynamicNoticeAdapter(activity, dynamicNotices);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		// Nulling the field after unregistering keeps a second onDestroy pass from unregistering
		// twice.
		if (dynamicReceiver != null) {
			unregisterReceiver(dynamicReceiver);
			dynamicReceiver = null;
		}
		super.onDestroy();
	}

	private void registerDynamicReceiver() {
		IntentFilter filter = new IntentFilter();
		// Notices arriving on this action are pulled from DataManager by DynamicNoticeReceiver.
		filter.addAction("com.zennorix.action.DYNAMIC_NOTICE");
		dynamicReceiver = new DynamicNoticeReceiver();
		registerReceiver(dynamicReceiver, filter);
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case 0:
			LogUtil.toast(activity, "点击了查看更多，去网络加载数据");
			break;

		default:
			break;
		}
	}

	class DynamicNoticeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			List<DynamicNotice> myDynamicInfo = dynamicManager.getMyDynamicInfo();
			// Each broadcast puts DataManager's current notices ahead of the ones already shown,
			// then resyncs the adapter's copy.
			dynamicNotices.addAll(0, myDynamicInfo);
			adapter.setData(dynamicNotices);
		}
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// Positions below the notice count are data rows; the only position past them is the
		// footer, which loads the next page.
		if (position < dynamicNotices.size()) {
			DynamicNotice dynamicNotice = dynamicNotices.get(position);
			// Builds a minimal Dynamic for the detail page from the notice alone: one picture
			// entry holding the notice thumbnail.
			Dynamic dynamic = new Dynamic();
			ArrayList<DynamicPictureUrl> imgList = new ArrayList<DynamicPictureUrl>();
			imgList.add(new DynamicPictureUrl());
			dynamic.setImgList(imgList);
			dynamic.setDynamicCreateOn(dynamicNotice.getDynamicCreateOn());
			dynamic.setDynamicId(dynamicNotice.getDynamicId());
			dynamic.setDynamicUserId(dynamicNotice.getDynamicUserId());
			dynamic.getImgList().get(0).setSmallUrl(dynamicNotice.getDynamicSmallUrl());
			// Size is the string "w,h" with both sides set to dynamic_picture_max_size; for
			// example 300 px gives "300,300".
			dynamic.getImgList().get(0).setSize(getResources().getDimensionPixelSize(R.dimen.dynamic_picture_max_size) + "," + getResources().getDimensionPixelSize(R.dimen.dynamic_picture_max_size));
			DynamicUser dynamicUser = dynamicManager.getDynamicUser(dynamicNotice.getDynamicUserId());
			Intent intent = new Intent();
			intent.putExtra("dynamic", dynamic);
			intent.putExtra("type", 0);
			intent.putExtra("dynamicUser", dynamicUser);
			intent.setClass(activity, DynamicDetailActivity.class);
			startActivity(intent);
		} else {
			loadMoreRecords();
		}

	}

	/**
	 * Rows come from its own notices copy; when hasNetData is true a footer row follows the last
	 * notice.
	 */
	class DynamicNoticeAdapter extends BaseAdapter {
		private Activity context;
		private List<DynamicNotice> notices = new ArrayList<DynamicNotice>();
		private boolean hasNetData = true;

		public DynamicNoticeAdapter(final Activity context, final List<DynamicNotice> list) {
			this.context = context;
			this.notices.addAll(list);
		}

		public void setData(final List<DynamicNotice> list) {
			this.notices.clear();
			this.notices.addAll(list);
			this.notifyDataSetChanged();
		}

		// 有更多数据时在列表末尾多显示一个“查看更多”页脚
		@Override
		public int getCount() {
			// An empty list shows nothing, not even the footer; for example, 5 notices with
			// hasNetData give 6 rows and position 5 is the footer.
			return (notices.size() == 0) ? 0 : (hasNetData ? notices.size() + 1 : notices.size());

		}

		@Override
		public Object getItem(final int position) {
			// The footer has no notice, so its position number is returned in its place.
			return (position < notices.size()) ? notices.get(position) : position;
		}

		@Override
		public int getViewTypeCount() {
			// Two types let the ListView recycle notice rows and the footer apart, so a
			// convertView given for a data row always carries a ViewHolder tag.
			return 2;
		}

		@Override
		public int getItemViewType(final int position) {
			return (position < notices.size()) ? DATA_TYPE : REFRESH_TYPE;
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

		@Override
		public View getView(final int position, final View convertView, final ViewGroup parent) {
			View view = null;
			int type = getItemViewType(position);
			if (type == DATA_TYPE) {
				ViewHolder holder;
				if (convertView != null) {
					view = convertView;
					holder = (ViewHolder) view.getTag();
				} else {
					view = View.inflate(context, R.layout.item_look_my_dynamic_record, null);
					holder = new ViewHolder();
					holder.otherUserImage = (ImageView) view.findViewById(R.id.other_user_image);
					holder.nameText = (TextView) view.findViewById(R.id.tv_name);
					holder.contentText = (TextView) view.findViewById(R.id.tv_content);
					holder.dynamicImage = (ImageView) view.findViewById(R.id.my_dynamic_image);
					view.setTag(holder);
				}
				DynamicNotice dNotice = notices.get(position);
				holder.nameText.setText(dNotice.getFromNickname());
				// Praise is checked before reply; a notice that is neither counts as a comment.
				if (dNotice.getIsPraise() == 1) {
					holder.contentText.setText("赞了你的动态");
				} else if (dNotice.getIsReply() == 1) {
					holder.contentText.setText("回复了你的评论");
				} else {

					holder.contentText.setText("评论了你的动态");
				}
				String fromUrl = dNotice.getFromSmallUrl();
				// Empty URLs and any URL containing "default" show the bundled default head; the
				// cast requires the hosting activity to implement ActivityContext.
				if (fromUrl != null && fromUrl.length() > 0 && !fromUrl.contains("default")) {
					ImageLoader.load_base((ActivityContext) context, fromUrl, holder.otherUserImage, true, -1, -1, R.drawable.default_head, true, null).setDeletedResId(R.drawable.default_head)
							.setFailedResId(R.drawable.default_head);
				} else {
					holder.otherUserImage.setImageResource(R.drawable.default_head);
				}

				String smallPic = dNotice.getDynamicSmallUrl();
				if (smallPic != null && smallPic.length() > 0) {
					ImageLoader.load_base((ActivityContext) context, smallPic, holder.dynamicImage, true, -1, -1, R.drawable.default_head, true, null).setDeletedResId(R.drawable.default_head)
							.setFailedResId(R.drawable.default_head);
				} else {
					// Drops a load still running for the row's previous notice.
					holder.dynamicImage.setTag(R.id.tag_imageLoader, "");
					holder.dynamicImage.setImageDrawable(null);
				}
			} else {
				// The footer is inflated fresh each time and never reuses convertView.
				view = View.inflate(context, R.layout.item_relation_me_dynamic_footer, null);

			}
			return view;
		}

		public boolean isHasNetData() {
			return hasNetData;
		}

		public void setHasNetData(final boolean hasNetData) {
			this.hasNetData = hasNetData;
		}

		class ViewHolder {
			ImageView otherUserImage;
			TextView nameText, contentText;
			ImageView dynamicImage;
		}
	}

	/**
	 * View type values must stay within 0 up to getViewTypeCount() - 1, which is 2 here.
	 */
	static final int DATA_TYPE = 0;
	static final int REFRESH_TYPE = 1;

	@Override
	public void onScrollStateChanged(final AbsListView view, final int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING: // 惯性滚动
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: // 手触屏幕滚动
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: // 滑动停止
			// Fires on the first idle after paging has ended, then never again for this activity.
			if (!canLoadMore && !noMoreToastShown) {
				LogUtil.toast(activity, "没有更多数据了");
				noMoreToastShown = true;
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {

	}
}
