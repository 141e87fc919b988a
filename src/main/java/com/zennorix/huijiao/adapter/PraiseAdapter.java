/*
 * Lists users who praised something, with a footer row that shows and triggers paging. The
 * moreState field is the footer's state machine: 0 is idle and clickable, 1 is loading and 2 means
 * no more data. The setMoreData methods change it and update the cached footer views at once, and
 * getView re-applies it on each bind. Each user row shows avatar, name, age badge, city, time and
 * a follow button whose look follows the stored relation. Tapping an unfollowed user's button
 * opens the add-attention dialog, and updateRelation patches the relation afterwards.
 */
package com.zennorix.huijiao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.Praise;
import com.zennorix.huijiao.manager.FriendManager;
import com.zennorix.huijiao.networkold.ImageDelayLoader;
import com.zennorix.huijiao.relation.AttentionDialogHelper;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.UpLoadLogManager;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.support.delayloaderview.DelayLoaderAdapter;

import java.util.ArrayList;
import java.util.List;

public class PraiseAdapter extends DelayLoaderAdapter implements View.OnClickListener {
    /**
     * An owned list: resetData and addData copy elements from the caller's lists instead of
     * keeping those lists.
     */
    private List<Praise> items = new ArrayList<>();

    /**
     * Prefix of the statistics key sent on a follow tap, which gives 56-1006.
     */
    private String statPrefix = "56";

    int moreState = 0;

    // 底部布局
    private TextView footerHintView;
    /**
     * Footer views cached from the last inflated footer, so the setMoreData methods can update it
     * without a rebind; null until the footer is first shown.
     */
    private View footerProgressBar;

    private LoadMoreListener loadMoreListener;

    public interface LoadMoreListener {
        void onClickMore();
    }

    public PraiseAdapter(Context context, LoadMoreListener loadMoreListener) {
        super(context, new ImageDelayLoader());
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Replaces the contents. Neither this method nor addData calls notifyDataSetChanged, so the
     * list refreshes only once that is called.
     */
    public void resetData(List<Praise> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public void addData(List<Praise> items) {
        this.items.addAll(items);
    }

    /**
     * Returns getCreateOn of the last item, or 0 when the list is empty.
     */
    public long getLastPraiseTimestamp() {
        if (items.size() > 0) {
            return items.get(items.size() - 1).getCreateOn();
        }
        return 0L;
    }

    @Override
    public int getCount() {
        // Empty data shows no footer either. Otherwise the footer is one extra row, so 10 praises
        // give 11 rows.
        return items.size() > 0 ? items.size() + 1 : 0;
    }

    @Override
    public Object getItem(int position) {
        if (position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is a praise row and type 0 is the footer at position items.size().
        if (position < items.size()) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {// 底部加载更多
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.pull_to_load_footer,
                        null);
                footerProgressBar = convertView.findViewById(R.id.pull_to_load_footer_progressbar);
                footerHintView = (TextView) convertView.findViewById(R.id.pull_to_load_footer_hint_textview);
                // Requests more only while moreState is 0. The click does not change the state
                // itself, so the footer stays clickable until setMoreDataLoading is called.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppLogUtil.i("DynamicPraiseAdapter", "click footer");
                        if (loadMoreListener != null && moreState == 0) {
                            loadMoreListener.onClickMore();
                        }
                    }
                });
            }

            // Re-applies the state on each bind, because the footer view may be recycled or
            // re-created after a setMoreData call.
            if (moreState == 0) {
                footerProgressBar.setVisibility(View.GONE);
                footerHintView.setText("点击加载更多");
            } else if (moreState == 1) {
                footerProgressBar.setVisibility(View.VISIBLE);
                footerHintView.setText("正在加载更多...");
            } else if (moreState == 2) {
                footerProgressBar.setVisibility(View.GONE);
                footerHintView.setText("没有更多数据了");
            }
        } else {
            PraiseViewHolder holder;
            if(convertView == null){
                convertView = mInflater.inflate(R.layout.item_dynamic_praise_list,null);
                holder = new PraiseViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (PraiseViewHolder)convertView.getTag();
            }

            // Type-1 positions are below items.size(), so the item is non-null here.
            Praise user = (Praise) getItem(position);
            int sex = user.getSex();
            int age = user.getAge();
            String fromImgUrl = user.getFromSmallUrl();

            HuijiaoUtils.setAgeTextViewBackgroundByAge(sex, age, holder.ageView, holder.ageContainer, holder.genderIconView);

            // A non-empty remark name takes precedence over the user's nickname.
            if (user.getRemarkName() != null && !"".equals(user.getRemarkName())) {
                holder.nicknameView.setText(user.getRemarkName());
            } else {
                holder.nicknameView.setText(user.getNickname());
            }

            holder.cityView.setText(user.getCity());
            holder.timeView.setText(HuijiaoUtils.getChatTime(user.getCreateOn(), false));

            if (user.getUserId() == UserConfig2.getMyUserIdInt()) {// 如果是自己
                // 不显示关注按钮
                holder.attentionView.setVisibility(View.GONE);
            } else {// 如果不是自己
                // 显示关注按钮并进行设置
                int relation = user.getAttentionRelation();
                // The followed states render as plain, non-clickable text. Any other value, not
                // only 0, shows the clickable follow button.
                if (relation == 2) {// 互相关注
                    holder.attentionView.setText("互相关注");
                    holder.attentionView.setTextColor(mContext.getResources().getColor(
                            R.color.std_line2_right_bt_attention_status_text_color));
                    holder.attentionView.setBackgroundColor(Color.TRANSPARENT);
                    holder.attentionView.setClickable(false);
                } else if (relation == 1) {// 已关注
                    holder.attentionView.setText("已关注");
                    holder.attentionView.setTextColor(mContext.getResources().getColor(
                            R.color.std_line2_right_bt_attention_status_text_color));
                    holder.attentionView.setBackgroundColor(Color.TRANSPARENT);
                    holder.attentionView.setClickable(false);
                } else {// 未关注
                    holder.attentionView.setText("关注");
                    holder.attentionView.setTextColor(mContext.getResources().getColor(
                            R.color.std_line2_right_bt_attention_action_text_color));
                    holder.attentionView.setBackgroundResource(R.drawable.selector_std_line2_right_bt_attention_bg);
                    holder.attentionView.setClickable(true);
                    // The position in the tag lets the single shared listener, this adapter, find
                    // the row's user in onClick.
                    holder.attentionView.setTag(position);
                    holder.attentionView.setOnClickListener(this);
                }
                holder.attentionView.setVisibility(View.VISIBLE);
            }

            ImageLoader2.loadBitmapWithSubImageView(ImageLoader2.getTrueLoadUrl(fromImgUrl,
                    55, 55), holder.avatarView);
        }
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void updataIndex(View parent, int size){

    }

    /**
     * Gives the delay loader the row's avatar URL; the footer position maps to null.
     */
    @Override
    public String getItemImageUrl(int position) {
        Praise user = (Praise) getItem(position);
        if (user != null) {
            return user.getFromSmallUrl();
        }
        return null;
    }

    /**
     * Looks up the row views once per inflated view; the holder is stored in the view's tag for
     * reuse.
     */
    static class PraiseViewHolder{
        public ImageView avatarView;
        public TextView nicknameView;
        public View ageContainer;
        public ImageView genderIconView;
        public TextView ageView;
        public TextView cityView;
        public TextView timeView;
        public TextView attentionView;

        public PraiseViewHolder(View convertView){
            avatarView = (ImageView)convertView.findViewById(R.id.iv_avatar);
            nicknameView = (TextView)convertView.findViewById(R.id.tv_name);
            ageContainer = convertView.findViewById(R.id.age_container);
            genderIconView = (ImageView)convertView.findViewById(R.id.iv_gender_icon);
            ageView = (TextView)convertView.findViewById(R.id.tv_age);
            cityView = (TextView)convertView.findViewById(R.id.tv_city);
            timeView = (TextView)convertView.findViewById(R.id.tv_time);
            attentionView = (TextView)convertView.findViewById(R.id.tv_attention);
        }
    }

    public int getMoreState() {
        return moreState;
    }

    /**
     * Each setter updates the cached footer only if it has been inflated; otherwise the new state
     * appears on the next bind of the footer.
     */
    public void setMoreDataLoading() {
        moreState = 1;
        if (footerProgressBar != null){
            footerProgressBar.setVisibility(View.VISIBLE);
            footerHintView.setText("正在加载更多...");
        }
    }

    public void setMoreDataReset() {
        moreState = 0;
        if (footerProgressBar != null) {
            footerProgressBar.setVisibility(View.GONE);
            footerHintView.setText("点击加载更多");
        }
    }

    public void setMoreDataOver() {
        moreState = 2;
        if (footerProgressBar != null) {
            footerProgressBar.setVisibility(View.GONE);
            footerHintView.setText("没有更多数据了");
        }
    }

    @Override
    public void onClick(View v) {
        // Reads the position stored when the button was bound as unfollowed. For example, a tap on
        // row 3 opens the attention dialog for the user at index 3 and uploads 56-1006.
        int position = (Integer) v.getTag();
        Praise user = (Praise) getItem(position);
        if (user != null) {
            int uid = user.getUserId();
            new AttentionDialogHelper().showAddAttention(mContext, uid, null, null, false);
            UpLoadLogManager.upload(statPrefix + "-1006");
        }
    }

    /**
     * Converts the local relation code with FriendManager before storing it, updates only the
     * first praise from that user, and refreshes the list even when no item matches.
     */
    public void updateRelation(int uid, int relation) {
        relation = FriendManager.localRelation2ServerRelation(relation);
        for(Praise item : items){
            if(item.getUserId() == uid){
                item.setAttentionRelation(relation);
                break;
            }
        }
        notifyDataSetChanged();
    }
}
