/*
 * Feeds a ListView of users who follow the current user, plus one extra footer row that drives
 * paging. The host fills the list with setData or addData and keeps setHasMoreData,
 * setLoadMoreFailed and setLoading in step with its requests. getView reads those three flags each
 * time the footer is drawn, and it may call OnLoadMoreListener.onLoadMore from inside that draw.
 * Tapping a user row opens that user's profile, while deleteFriend and changeFriend edit the list
 * in place and refresh it.
 */
package com.zennorix.huijiao.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.Friend;
import com.zennorix.huijiao.ui.activity.FriendUserInfoActivity;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.UserConfig2;

import java.util.ArrayList;
import java.util.List;

public class AttentionMeAdapter extends BaseAdapter {

    /**
     * Callback the footer row uses to ask the host for the next page; both the auto-load and the
     * retry tap call it only while loading is false and a listener is set.
     */
    public interface OnLoadMoreListener {
        public void onLoadMore();
    }

    private Context context;
    private List<Friend> friends;
    /**
     * Starts true, so the footer shows the loading state and asks for more until the host reports
     * the end.
     */
    private boolean hasMoreData = true;
    /**
     * When true while hasMoreData is true, the footer stops loading on its own and waits for a tap
     * to retry.
     */
    private boolean loadMoreFailed = false;
    /**
     * Keeps repeated onLoadMore calls from starting while a request is pending: the footer can be
     * redrawn many times, so the host should set this true while a request is running and false
     * when it ends.
     */
    private boolean loading = false;
    private OnLoadMoreListener listener;

    public AttentionMeAdapter(Context context) {
        this.context = context;
        friends = new ArrayList<>();
    }

    public void setHasMoreData(boolean hasMoreData) {
        AppLogUtil.i("AttentionMeAdapter", "hasMoreData=" + hasMoreData);
        this.hasMoreData = hasMoreData;
    }

    public void setLoadMoreFailed(boolean loadMoreFailed) {
        AppLogUtil.i("AttentionMeAdapter", "loadMoreFailed=" + loadMoreFailed);
        this.loadMoreFailed = loadMoreFailed;
    }

    public void setLoading(boolean loading) {
        AppLogUtil.i("AttentionMeAdapter", "setLoading=" + loading);
        this.loading = loading;
    }

    /**
     * Returns the adapter's own list, not a copy, so changes the caller makes to it appear on the
     * next refresh.
     */
    public List<Friend> getDataSource() {
        return friends;
    }

    public void setListener(OnLoadMoreListener listener) {
        AppLogUtil.i("AttentionMeAdapter", "setListener=null?" + (listener == null));
        this.listener = listener;
    }

    /**
     * Gives the attention timestamp of the last friend in the list, or 0 when the list is empty.
     */
    public long getLastAttentionTimeStamp() {
        int size = friends.size();
        AppLogUtil.i("AttentionMeAdapter", "当前 mFriends size " + size);
        if (size == 0) {
            return 0L;
        }
        return friends.get(friends.size() - 1).getAttentionTimeStamp();
    }

    /**
     * Copies the given items into the internal list in place of the old ones; like addData it does
     * not call notifyDataSetChanged, so the caller must.
     */
    public void setData(List<Friend> friends) {
        this.friends.clear();
        this.friends.addAll(friends);
    }

    public void addData(List<Friend> list) {
        friends.addAll(list);
    }

    /**
     * Removes only the first friend with a matching id and refreshes only when one was found; an
     * unknown id leaves both the list and the view untouched.
     */
    public void deleteFriend(int userId) {
        if(friends == null){
            return;
        }
        int position = -1;
        for(int i=0,length = friends.size();i<length;i++){
            if (friends.get(i).getUserId() == userId) {
                position = i;
                break;
            }
        }
        if(position != -1){
            friends.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * Caches a user row's child views so that a recycled row skips findViewById.
     */
    class FriendViewHolder {
        ImageView avatar;
        TextView nameView;
        View ageContainer;
        TextView ageView;
        ImageView genderIcon;
        TextView cityView;
        TextView signView;

        RelativeLayout callIconLayout;
        View callLine;
    }

    @Override
    public int getCount() {
        // Adds one slot for the footer, but only when there is data: with 3 friends the count is 4
        // and position 3 is the footer, while an empty list shows nothing and so never triggers a
        // load.
        return friends.size() == 0 ? 0 : friends.size() + 1;
    }

    @Override
    public Object getItem(int position) {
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
        // Positions inside the list are user rows (type 0); the single position equal to the list
        // size is the footer (type 1).
        if (position < friends.size()) {
            return 0;
        }
            return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        //普通的好友条目
        if (getItemViewType(position) == 0) {
            FriendViewHolder holder = null;
            // A recycled view without a FriendViewHolder tag cannot be rebound, so it is dropped
            // and a fresh row is inflated.
            if (convertView != null) {
                holder = (FriendViewHolder) convertView.getTag();
                if (holder == null) {
                    convertView = null;
                }
            }

            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_main_friend_normal, null);
                holder = new FriendViewHolder();
                holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
                holder.callIconLayout = (RelativeLayout) convertView.findViewById(R.id.iv_call_icon_layout);
                holder.callLine = convertView.findViewById(R.id.friend_info_call_line);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.ageView = (TextView) convertView.findViewById(R.id.tv_age);
                holder.ageContainer = convertView.findViewById(R.id.age_container);
                holder.genderIcon = (ImageView) convertView.findViewById(R.id.iv_gender_icon);
                holder.cityView = (TextView) convertView.findViewById(R.id.tv_city);
                holder.signView = (TextView) convertView.findViewById(R.id.tv_sign);
                convertView.setTag(holder);
            }

            final Friend friend = friends.get(position);

            // 复位
            holder.callIconLayout.setVisibility(View.INVISIBLE);
            holder.callLine.setVisibility(View.INVISIBLE);

            String loadUrl = ImageLoader2.getTrueLoadUrl(friend.getSmallUrl(), 55F, 55F);
            ImageLoader2.loadBitmapWithSubImageView(loadUrl, holder.avatar, R.drawable.default_head);
            // Shows the remark name when one is set, otherwise the nickname.
            holder.nameView.setText(TextUtils.isEmpty(friend.getRemarkName()) ? friend.getNickname() : friend.getRemarkName());
            if(UserConfig2.isUserFromOffical(friend.getUserId())){
                HuijiaoUtils.setOfficalMark(holder.ageContainer, holder.genderIcon, holder.ageView);
            }else{
                HuijiaoUtils.setAgeTextViewBackgroundByAge(friend.getSex(),friend.getAge(), holder.ageView, holder.ageContainer, holder.genderIcon);
            }
            holder.cityView.setText(friend.getCity());
            holder.signView.setText(friend.getSign());

            // The click opens the profile of this row's user; context must be an Activity for the
            // cast to succeed.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecordAgent.onRecordEvent("60-3105");

                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10170003,
                            new String[] { friend.getUserId() + "", StatisticsReporter.altTypeCode4 });

                    FriendUserInfoActivity.skipTo((Activity) context,
                            friend.getUserId(), "关注我的",
                            ContextUtil.BLReportSource.BLReportSourcePersonalHomepageFromFollowMeList.value());
                }
            });

            return convertView;

        } else {
            //好友列表底部的刷新更多数据

            View contentView = View.inflate(context, R.layout.pull_to_load_footer, null);
            ProgressBar progressBar = (ProgressBar) contentView.findViewById(R.id.pull_to_load_footer_progressbar);
            TextView footerTextView = (TextView) contentView.findViewById(R.id.pull_to_load_footer_hint_textview);

            AppLogUtil.i("AttentionMeAdapter", "getView:hasMoreData=" + hasMoreData);
            // The footer is inflated fresh on each call rather than recycled, and its look follows
            // the flags. More data after a failed load shows a tap-to-retry hint, more data
            // otherwise shows the spinner and starts the next load, and no more data shows an end
            // message with no click action.
            if (hasMoreData) {
                AppLogUtil.i("AttentionMeAdapter", "hasMoreData=" + hasMoreData);
                if (loadMoreFailed) {
                    progressBar.setVisibility(View.GONE);
                    footerTextView.setText("点击加载更多");
                    footerTextView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (!loading && listener != null) {
                                listener.onLoadMore();
                            }
                        }
                    });
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    footerTextView.setText("数据加载中...");
                    footerTextView.setOnClickListener(null);
                    AppLogUtil.i("AttentionMeAdapter", "getView:mListener==null?" + (listener == null));
                    AppLogUtil.i("AttentionMeAdapter", "getView:loading--->" + loading);
                    // Drawing the footer is itself the trigger for the next page, so only the
                    // loading flag keeps a redraw from starting a second request.
                    if (!loading && listener != null) {
                        listener.onLoadMore();
                    }
                }
            } else {
                progressBar.setVisibility(View.GONE);
                footerTextView.setText("没有更多数据了");
                footerTextView.setOnClickListener(null);
            }
            return contentView;
        }
    }

    /**
     * Sets the remark name on the first friend with this id and refreshes the list even when no
     * friend matched.
     */
    public void changeFriend(int userId, String remarkName) {
        if(friends ==null) {
            return;
        }
        for(int i=0;i<friends.size();i++){
            if(friends.get(i).getUserId() == userId){
                friends.get(i).setRemarkName(remarkName);
                break;
            }
        }
        notifyDataSetChanged();
    }
}
