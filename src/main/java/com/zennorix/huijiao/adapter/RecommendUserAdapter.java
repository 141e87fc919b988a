/*
 * Lists recommended users below one header text row at position 0, so user index equals row
 * position minus one. Each user row shows profile details and a follow button whose tag holds the
 * row position. The button's click listener is attached once when the row view is created and
 * reads the tag at click time to find the current user. A follow request goes through
 * RelationPoster; on success the button turns into 已关注 and the model's relation is set to 1.
 */
package com.zennorix.huijiao.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.RecommendUser;
import com.zennorix.huijiao.relation.RelationPoster;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.BlackListHelper;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.ToastUtils;

import java.util.List;

@SuppressLint("InflateParams")
public class RecommendUserAdapter extends BaseAdapter {
    private List<RecommendUser> recommendUsers;
    private LayoutInflater inflater;
    public RecommendUserAdapter(Activity context, List<RecommendUser> recommendUsers) {
        this.recommendUsers = recommendUsers;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The header row is always counted, so a null or empty list gives 1.
        return (recommendUsers == null ? 0 : recommendUsers.size()) + 1;
    }

    public RecommendUser getRecommendUser(int position) {
        // Maps row to list index as position - 1, so row 3 is index 2. Only call it for positions
        // of 1 or more.
        return recommendUsers == null ? null : recommendUsers.get(position - 1);
    }

    @Override
    public Object getItem(int position) {
        return getRecommendUser(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id.
        return position;
    }

    public List<RecommendUser> getRecommendUsers() {
        return recommendUsers;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            // 说明文字
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_recommend_users_text, null);
            }
        } else {
            RecommendUserViewHolder holder = null;
            if (convertView == null) {
                convertView = createItemView();
            }
            // The holder was attached by createItemView, which creates every user row.
            holder = (RecommendUserViewHolder) convertView.getTag();

            RecommendUser recommendUser = getRecommendUser(position);

            holder.nickname.setText(recommendUser.getNickname());
            holder.city.setText(recommendUser.getCity());
            String sign = recommendUser.getSign();
            // A null or empty signature is replaced by a default line of text.
            if (null == sign || sign.length() <= 0) {
                sign = "总有一天你会遇见一个阳光灿烂的人！";
            }
            holder.signature.setText(sign);

            HuijiaoUtils.setAgeTextViewBackgroundByAge(recommendUser.getSex(),recommendUser.getAge(),holder.age,holder.ageContainer,holder.genderIcon);
            // Relation 5 or 1 shows the button as already followed, disabled and in 12sp text;
            // otherwise it reads 关注 in 14sp.
            if (recommendUser.getAttentionRelation() == 5
                    || recommendUser.getAttentionRelation() == 1) {
                holder.attention.setText("已关注");
                holder.attention.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
                holder.attention.setEnabled(false);
            } else {
                holder.attention.setText("关注");
                holder.attention.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                holder.attention.setEnabled(true);
            }
            // The tag is refreshed on every bind so that the one listener of a recycled row
            // targets the user now shown.
            holder.attention.setTag(Integer.valueOf(position));

            ImageLoader2.loadBitmapWithSubImageView(ImageLoader2.getTrueLoadUrl(recommendUser.getSmallUrl(), 55, 55),
                    holder.avatar);

        }
        return convertView;
    }

    private View createItemView() {
        View convertView = inflater.inflate(R.layout.item_recommend_users, null);
        RecommendUserViewHolder holder = new RecommendUserViewHolder();
        holder.avatar = ((ImageView) convertView.findViewById(R.id.iv_avatar));
        holder.nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
        holder.city = (TextView) convertView.findViewById(R.id.tv_city);
        holder.signature = (TextView) convertView.findViewById(R.id.tv_signature);
        holder.attention = (TextView) convertView.findViewById(R.id.tv_attention);
        holder.genderIcon=(ImageView)convertView.findViewById(R.id.iv_gender_icon);
        holder.age=(TextView)convertView.findViewById(R.id.tv_age);
        holder.ageContainer = convertView.findViewById(R.id.age_container);
        convertView.setTag(holder);
        // Binding here rather than in getView attaches one listener per row view.
        bindAttentionClick(holder);
        return convertView;
    }

    private void bindAttentionClick(final RecommendUserViewHolder holder) {
        holder.attention.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordAgent.onRecordEvent("71-1006");
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10170002, new String[] {
                    "8"
                });
                // The position comes from the tag at click time, not from when the listener was
                // created.
                final int position = (Integer) v.getTag();
                RecommendUser recommendUser = getRecommendUser(position);
                if (recommendUser != null) {
                    if (recommendUser.getAttentionRelation() == 5
                            && recommendUser.getAttentionRelation() == 1) {
                        return;
                    }
                    final int userId = recommendUser.getUserId();
                    // When the blacklist helper returns true, no follow request is sent.
                    if (BlackListHelper.checkInBlackListForHint(userId)) {
                        return;
                    }

                    RelationPoster.payAttentionTo(userId,true,new Runnable() {
                        @Override
                        public void run() {
                            // Updates both the button and the model, so rebinding the row keeps it
                            // in the followed state.
                            holder.attention.setText("已关注");
                            holder.attention.setEnabled(false);
                            getRecommendUser(position).setAttentionRelation(1);
                        }
                    },new RelationPoster.RelationFailCallback() {
                        @Override
                        public void onFail(String reason) {
                            // The failure toast appends the target user's id.
                            ToastUtils.showToast("关注失败！"+userId);
                        }
                    });
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header (type 0); every other position is a user row (type 1).
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    class RecommendUserViewHolder {
        ImageView avatar;
        TextView nickname;
        TextView city;
        TextView signature;
        TextView attention;
        ImageView genderIcon;
        TextView age;
        View ageContainer;
    }
}
