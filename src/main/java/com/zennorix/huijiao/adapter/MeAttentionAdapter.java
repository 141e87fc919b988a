/*
 * Shows the users the current user follows, followed by one footer row that drives paging. Friend
 * rows have view type 0 and the footer has type 1. Drawing the footer calls onLoadMore when more
 * data exists, no load is running, the last load did not fail and the network is up; after a
 * failure it offers tap-to-retry. The caller sets hasMoreData, loading and loadMoreFailed, and
 * must call notifyDataSetChanged after setData or addData. A long press on a row asks for
 * confirmation and then cancels the follow by one of two routes, chosen by the friend's type.
 */
package com.zennorix.huijiao.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.Friend;
import com.zennorix.huijiao.bean.RelationResponse;
import com.zennorix.huijiao.manager.FriendManager;
import com.zennorix.huijiao.support.widget.ConfirmDialog;
import com.zennorix.huijiao.ui.activity.FriendUserInfoActivity;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.network.volley.http.HttpPoster;

import java.util.ArrayList;
import java.util.List;

/**
 * Adpater of myAttention
 * 
 */
public class MeAttentionAdapter extends BaseAdapter {
	private Context context;
	private List<Friend> friends;
	/**
	 * These three flags are set by the caller and read only while drawing the footer.
	 */
	private boolean hasMoreData = true;
	private boolean loadMoreFailed = false;
	private boolean loading = false;

	private OnLoadMoreListener listener;

	public OnLoadMoreListener getmListener() {
		return listener;
	}

	public void setHasMoreData(boolean hasMoreData) {
		this.hasMoreData = hasMoreData;
	}

	public void setLoadMoreFailed(boolean loadMoreFailed) {
		this.loadMoreFailed = loadMoreFailed;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	public List<Friend> getDataSource() {
		return friends;
	}

	public void setListener(OnLoadMoreListener listener) {
		this.listener = listener;
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	public MeAttentionAdapter(Context context) {
		this.context = context;
		friends = new ArrayList<>();
	}

	/**
	 * Scans from the end and returns the last positive attention timestamp, for example 200 for
	 * [300, 200, 0]. If none is positive it returns the first friend's value; an empty list gives
	 * 0.
	 */
	public long getLastAttentionTimeStamp() {
		int count = friends.size();
		if (count > 0) {
			Friend friend = null;
			long time_stamp = 0;
			for (int i = count - 1; i >= 0; i--) {
				friend = friends.get(i);
				time_stamp = friend.getAttentionTimeStamp();
				if (time_stamp > 0) {
					return time_stamp;
				}
			}
			return time_stamp;
		}
		return 0;
	}

	/**
	 * Replaces the contents but keeps the same list instance, so getDataSource stays valid; the
	 * argument must not be null.
	 */
	public void setData(List<Friend> friends) {
		AppLogUtil.i("MeAttentionAdapter",
				"setData+friends.size=" + friends.size());
		this.friends.clear();
		this.friends.addAll(friends);
	}

	public void addData(List<Friend> friends) {
		this.friends.addAll(friends);
	}

	// 添加好友
	public void addFriend(Friend friend) {
		if (friends == null)
			return;
		// Inserts at the top and refreshes the list.
		friends.add(0, friend);
		notifyDataSetChanged();
	}

	// 改变好友（修改备注名）
	public void changeFriend(int userId, String name) {
		if (friends == null)
			return;
		for (int i = 0; i < friends.size(); i++) {
			if (friends.get(i).getUserId() == userId) {
				friends.get(i).setRemarkName(name);
				break;
			}
		}
		notifyDataSetChanged();
	}

	// 删除好友
	public void deleteFriend(int userId) {
		if (friends == null)
			return;
		int index = -1;
		for (int i = 0, count = friends.size(); i < count; i++) {
			if (friends.get(i).getUserId() == userId) {
				index = i;
				break;
			}
		}
		// Refreshes only when a user was actually removed.
		if (index != -1) {
			friends.remove(index);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// The footer is added only when there is at least one friend: 3 friends give 4 rows, and 0
		// friends give 0 rows with no footer.
		int count = friends.size() == 0 ? 0 : friends.size() + 1;
		AppLogUtil.i("MeAttentionAdapter", "getCount()" + count);
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Rows expose no item, so getItem returns null for every position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Only the position after the last friend, the footer, has type 1.
		return position < friends.size() ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		if (type == 0) {
			FriendViewHolder holder = null;
			if (convertView != null) {
				holder = (FriendViewHolder) convertView.getTag();
				// A recycled view without a holder tag is dropped and inflated anew.
				if (holder == null) {
					convertView = null;
				}
			}
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.item_main_friend_normal, null);
				holder = new FriendViewHolder();
				holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
				holder.callIconLayout = (RelativeLayout) convertView.findViewById(R.id.iv_call_icon_layout);
				holder.callLine = convertView.findViewById(R.id.friend_info_call_line);
				holder.name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.ageContainer = convertView.findViewById(R.id.age_container);
				holder.genderIcon=(ImageView)convertView.findViewById(R.id.iv_gender_icon);
				holder.age=(TextView)convertView.findViewById(R.id.tv_age);
				holder.city = (TextView) convertView.findViewById(R.id.tv_city);
				holder.sign = (TextView) convertView.findViewById(R.id.tv_sign);
				convertView.setTag(holder);
			}

			// set data;
			final Friend friend = friends.get(position);
			AppLogUtil.i("MeAttentionAdapter", "position " + position
					+ " fiend name " + friend.getRemarkName()
					+ " timestamp " + friend.getAttentionTimeStamp());
			
			// The call icon and its divider are hidden in this list.
			holder.callIconLayout.setVisibility(View.INVISIBLE);
			holder.callLine.setVisibility(View.INVISIBLE);


			// Requests a 55x55 avatar, with default_head used as both placeholder and error image.
			HttpPoster.getImageFromNet(ImageLoader2.getTrueLoadUrl(
					friend.getSmallUrl(), 55, 55), holder.avatar,
					R.drawable.default_head, R.drawable.default_head, 0, 0);

			// A non-empty remark name takes precedence over the nickname.
			holder.name.setText(TextUtils.isEmpty(friend.getRemarkName()) ? friend.getNickname() : friend.getRemarkName());

			// Official accounts get the official mark in place of the age and gender badge.
			if (UserConfig2.isUserFromOffical(friend.getUserId())){
				HuijiaoUtils.setOfficalMark(holder.ageContainer, holder.genderIcon, holder.age);
			}else{
				HuijiaoUtils.setAgeTextViewBackgroundByAge(friend.getSex(),
						friend.getAge(), holder.age, holder.ageContainer,holder.genderIcon);
			}

			holder.city.setText(friend.getCity());

			holder.sign.setText(friend.getSign());

			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					RecordAgent.onRecordEvent("59-3105");
					StatisticsReporter.reportTimesEvent(
							StatisticsReporter.code10170003, new String[]{
									friend.getUserId()+"",
									StatisticsReporter.altTypeCode4
							});
					// The context must be an Activity, or this cast throws.
					FriendUserInfoActivity.skipTo((Activity) context, friend
							.getUserId(), "我关注的", ContextUtil.BLReportSource.BLReportSourcePersonalHomepageFromFollowingList.value());
				}
			});

			convertView.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View arg0) {
					showCancelAttentionDialog(friend.getType(), friend.getUserId());
					// Returning true consumes the long press, so the click listener does not also
					// fire.
					return true;
				}
			});

			return convertView;
		} else {
			// The footer is inflated fresh each time rather than recycled.
			convertView = View.inflate(context, R.layout.pull_to_load_footer, null);
			ProgressBar pb = (ProgressBar) convertView.findViewById(R.id.pull_to_load_footer_progressbar);
			TextView tv = (TextView) convertView.findViewById(R.id.pull_to_load_footer_hint_textview);

			if (hasMoreData) {
				// has
				if (loadMoreFailed) {
					// load data error
					pb.setVisibility(View.GONE);
					tv.setText("点击加载更多");
					tv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The loading flag blocks a second retry while a request is running.
							if (loading)
								return;
							if (listener != null) {
								listener.onLoadMore();
							}
						}
					});
				} else {
					// When offline, no text is set and no load starts.
					if(ContextUtil.checkNetworkConnection(false)){
						// normal
						pb.setVisibility(View.VISIBLE);
						tv.setText("数据加载中...");
						tv.setOnClickListener(null);
						// The footer may be drawn many times, so onLoadMore fires again on each
						// draw unless the caller has called setLoading(true).
						if (!loading) {
							if (listener != null) {
								listener.onLoadMore();
							}
						}
					}

				}
			} else {
				pb.setVisibility(View.GONE);
				tv.setText("没有更多数据了");
				tv.setOnClickListener(null);
			}
			return convertView;
		}
	}

	/**
	 * View holder for a followed user's item.
	 */
	class FriendViewHolder {
		ImageView avatar;
		RelativeLayout callIconLayout;
		View callLine;
		TextView name;
		View ageContainer;
		ImageView genderIcon;
		TextView age;
		TextView city;
		TextView sign;
	}

	private void showCancelAttentionDialog(final int type, final int userId) {
		// The cancel button gets a null listener; only the confirm button cancels the follow.
		new ConfirmDialog(context, "提示", "确定要取消对TA的关注吗?", "取消", "确定", null,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						cancelAttention2(type,userId);
					}
				}).show();
	}

	private void cancelAttention2(int type, int userId) {
		// Type 0 goes through RelationPoster and type 1 through MeRelationManager; any other type
		// does nothing. Neither route removes the row; deleteFriend does that.
		if (type == 0) {
			com.zennorix.huijiao.relation.RelationPoster.cancelAttentionTo(userId,new Runnable() {
				@Override
				public void run() {
					//取消关注
					int count = ContextUtil.getIntConfig(
									"meAttentionTotalNum"
											+ UserConfig2.getMyUserId(), 0);
					// Decrements the stored follow count for the current user, for example 12
					// becomes 11.
					ContextUtil.setIntConfig(
							"meAttentionTotalNum"
									+ UserConfig2.getMyUserId(), --count);
					ToastUtils.showToast("取消关注成功！");
				}
			}, new Runnable() {
				@Override
				public void run() {
					ToastUtils.showToast("取消关注失败");
				}
			});
		}
		if (type == 1) {

			com.zennorix.huijiao.relation.MeRelationManager.getInstance().cancelAttention(userId,new com.zennorix.huijiao.relation.MeRelationManager.AttentionCallback() {
				@Override
				public void onSuccess(RelationResponse response) {
					// Passes the server's new relation to FriendManager after a type-1 cancel.
					FriendManager.updateRelationFromCancelAttentionResponse(response.getUserId(),response.relation);
					ToastUtils.showToast("取消关注成功！");
				}

				@Override
				public void onFail() {
					ToastUtils.showToast("取消关注失败");}
			});

		}
	}
}
