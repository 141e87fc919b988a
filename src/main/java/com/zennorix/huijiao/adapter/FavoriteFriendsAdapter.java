/*
 * Shows current online users as rows of avatar, nickname, age and gender badge, city and
 * signature, followed by one footer row that drives paging. The footer's holder is kept in a field
 * each time it is built or rebound, so the state methods (loading, reset, no more data) act on
 * whichever footer was bound last and do nothing before one exists. Tapping the footer shows the
 * loading state and asks the listener to load more 100 ms later; the caller then settles the
 * footer with resetFooterView or setFooterDisableState.
 */
package com.zennorix.huijiao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.CurOnlineUser;
import com.zennorix.huijiao.networkold.DisplayUtil;
import com.zennorix.huijiao.networkold.ImageDelayLoader;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.support.delayloaderview.DelayLoaderAdapter;

import java.util.ArrayList;

/**
 * 当前在线用户列表展示，底部带加载更多视图
 */
public class FavoriteFriendsAdapter extends DelayLoaderAdapter {

    /**
     * Set by resetRefreshView. The next bind of the footer restores its idle text and clears the
     * flag, so a reset can be requested before the footer view exists.
     */
    private boolean footerResetPending;
    private TagSquareAdapter.TagSquareListener loadMoreCallback;
    /**
     * The last footer holder created or recycled in getView; null until the footer is first bound.
     */
    private FooterViewHolder footerHolder;

    private Context context;
    private ArrayList<CurOnlineUser> onlineUsers;

    /**
     * One third of the display width, computed once when the adapter is created.
     */
    final int itemWidth = DisplayUtil.getDisWidth() / 3;

    public FavoriteFriendsAdapter(Context context, ArrayList<CurOnlineUser> beans, TagSquareAdapter.TagSquareListener
            loadMoreCallback,
                                  ImageDelayLoader imageLoader) {
        super(context, imageLoader);
        this.context = context;
        this.onlineUsers = beans;
        this.loadMoreCallback = loadMoreCallback;
    }

    @Override
    public int getCount() {
        AppLogUtil.i("FavoriteFriendsAdapter", "getCount:" + (onlineUsers.size() + 1));
        // An empty list yields no rows at all, so no footer. Otherwise one extra row is the
        // footer, so 5 users give a count of 6.
        return onlineUsers.size() == 0 ? 0 : onlineUsers.size() + 1;
    }

    @Override
    public CurOnlineUser getItem(int position) {
        // The footer position and anything beyond it map to null, which getView checks before
        // binding a user row.
        if (position < onlineUsers.size()) {
            return onlineUsers.get(position);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the footer, which is the last row; type 1 is a user row. With 5 users,
        // position 5 is the footer.
        int type = (position == getCount() - 1) ? 0 : 1;
        AppLogUtil.i("FavoriteFriendsAdapter", "getItemViewType:position:" + position + "/type:" + type);
        return type;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }


    @Override
    public void updataIndex(View parent, int currentFirst) {

    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        int itemType = getItemViewType(index);
        AppLogUtil.i("FavoriteFriendsAdapter", "-------getView    itemType:" + itemType);
        if (itemType == 0) {
            if (convertView == null) {
                footerHolder = new FooterViewHolder();

                convertView = mInflater.inflate(
                        R.layout.pull_to_load_footer, null);
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.list_item_space_bg));
                footerHolder.progressBar = convertView.findViewById(R.id.pull_to_load_footer_progressbar);
                footerHolder.hintView = (TextView) convertView.findViewById(R.id.pull_to_load_footer_hint_textview);
                AppLogUtil.i("FavoriteFriendsAdapter", "foot_inflat text:" + footerHolder.hintView.getText().toString());
                // The listener reads the footerHolder field at click time, not the holder of this
                // view. It starts loading only if a listener is set, no load is already showing
                // (the progress bar is not visible) and the listener reports that loading more is
                // enabled.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (loadMoreCallback != null && footerHolder.progressBar.getVisibility() != View
                                .VISIBLE) {
                            if (loadMoreCallback.isLoadMoreEnable()) {
                                setFooterLoadingDelay();
                            }
                        }
                    }
                });
                convertView.setTag(footerHolder);
            } else {
                footerHolder = (FooterViewHolder) convertView.getTag();
            }

            if (footerResetPending) {
                footerHolder.progressBar.setVisibility(View.GONE);
                footerHolder.hintView.setText("点击加载更多");
                footerResetPending = false;
            }
            AppLogUtil.i("FavoriteFriendsAdapter", "foot_ text:" + footerHolder.hintView.getText().toString());
        } else if (itemType == 1) {
            OnlineUserViewHolder holder;
            if (convertView == null) {
                holder = new OnlineUserViewHolder();
                convertView = mInflater.inflate(
                        R.layout.item_current_online, null);
                holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
                holder.nicknameView = (TextView) convertView.findViewById(R.id.tv_nickname);
                holder.ageView = (TextView) convertView.findViewById(R.id.tv_age);
                holder.ageContainer = convertView.findViewById(R.id.age_container);
                holder.genderIconView = (ImageView) convertView.findViewById(R.id.iv_gender_icon);
                holder.cityView = (TextView) convertView.findViewById(R.id.tv_city);
                holder.signatureView = (TextView) convertView.findViewById(R.id.tv_signature);

                convertView.setTag(holder);
            } else {
                holder = (OnlineUserViewHolder) convertView.getTag();
            }

            // Type-1 positions are all below the user count, because only the last row is the
            // footer, so this null check guards the same range.
            CurOnlineUser user = getItem(index);
            if (user != null) {
                HuijiaoUtils.setAgeTextViewBackgroundByAge(user.getSex(), user.getAge(), holder.ageView, holder
                        .ageContainer, holder.genderIconView);

                // Concatenating with an empty string turns a null nickname into the text null
                // instead of passing null to setText.
                holder.nicknameView.setText("" + user.getNickname());
                holder.cityView.setText(user.getCity());
                String sign = user.getSign();
                // A null or empty signature falls back to a fixed placeholder sentence.
                if (sign != null && sign.length() > 0) {
                    holder.signatureView.setText(sign);
                } else {
                    holder.signatureView.setText("总有一天你会遇见一个阳光灿烂的人！");
                }

                // Avatars are loaded directly through ImageLoader2 here, not through the delay
                // loader, which gets no URL from getItemImageUrl.
                ImageLoader2.loadBitmapWithSubImageView(ImageLoader2.getTrueLoadUrl(user.getSmallUrl(), 55, 55),
                        holder.avatarView);
            }
        }
        return convertView;
    }

    class OnlineUserViewHolder {
        ImageView avatarView;
        TextView nicknameView;
        View ageContainer;
        ImageView genderIconView;
        TextView ageView;
        TextView cityView;
        TextView signatureView;
    }

    class FooterViewHolder {
        View progressBar;
        TextView hintView;
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public String getItemImageUrl(int index) {
        return null;
    }


    /**
     * Only marks the footer for reset; the change appears when the list next rebinds the footer.
     */
    public void resetRefreshView() {
        footerResetPending = true;
    }

    /**
     * Unlike resetRefreshView, this updates the current footer at once, if one has been bound.
     */
    public void resetFooterView() {
        AppLogUtil.i("FavoriteFriendsAdapter", "resetFooterView:点击加载更多");
        if (footerHolder != null) {
            footerHolder.progressBar.setVisibility(View.GONE);
            footerHolder.hintView.setText("点击加载更多");
        }
    }

    public void setFooterLoading() {
        AppLogUtil.i("FavoriteFriendsAdapter", "setFooterLoading:正在加载...");
        if (footerHolder != null) {
            footerHolder.progressBar.setVisibility(View.VISIBLE);
            footerHolder.hintView.setText("正在加载...");
        }
    }

    /**
     * Shows the loading state immediately and posts onClickLoadMore on the hint view after 100 ms.
     * It calls loadMoreCallback without a null check; the footer click checks it before calling
     * this method.
     */
    public void setFooterLoadingDelay() {
        AppLogUtil.i("FavoriteFriendsAdapter", "setFooterLoading:正在加载...");
        if (footerHolder != null) {
            footerHolder.progressBar.setVisibility(View.VISIBLE);
            footerHolder.hintView.setText("正在加载...");
            footerHolder.hintView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadMoreCallback.onClickLoadMore();
                }
            }, 100);
        }
    }

    /**
     * Also forces the hint visible, then shows the no-more-data text with the progress bar hidden.
     */
    public void setFooterDisableState() {
        AppLogUtil.i("FavoriteFriendsAdapter", "setFooterDisableState:没有更多数据了...");
        if (footerHolder != null) {
            footerHolder.progressBar.setVisibility(View.GONE);
            footerHolder.hintView.setVisibility(View.VISIBLE);
            footerHolder.hintView.setText("没有更多数据了");
        }
    }

    /**
     * Returns the last user in the list, or null when the list is empty.
     */
    public CurOnlineUser getLastUser() {
        if (onlineUsers.size() > 0) {
            return onlineUsers.get(onlineUsers.size() - 1);
        }
        return null;
    }
}
