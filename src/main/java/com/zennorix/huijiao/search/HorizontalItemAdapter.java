/*
 * Feeds a horizontally scrolled strip of user search hits. Each cell shows an avatar, the nickname
 * and the ID with the search keyword highlighted, plus a gender or official badge. The keyword is
 * read from DefaultPrefs under SEARCH_KEY_WORD on every bind, so the highlight follows whatever
 * value was last stored there, not anything passed to the adapter. setData only swaps the list
 * reference, so the caller must notify the adapter afterwards. Tapping a cell opens that user's
 * profile by numeric id.
 */
package com.zennorix.huijiao.search;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.ui.activity.FriendUserInfoActivity;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.DefaultPrefs;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.UserIdProvider;

import java.util.List;

public class HorizontalItemAdapter extends RecyclerView.Adapter<HorizontalItemAdapter.ViewHolder> {
    /**
     * Held by reference and replaced wholesale by setData; the adapter never copies or edits it.
     */
    private List<UserSearchItem> items;

    public void setData(@NonNull List<UserSearchItem> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_horizontal, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull HorizontalItemAdapter.ViewHolder holder, int position) {
        final UserSearchItem item = items.get(position);
        String avatarUrl = item.getAvatar();
        // With no URL, the default head is set directly, so a recycled cell never keeps the
        // previous user's avatar.
        if(!CollectionUtil.empty(avatarUrl)){
            ImageLoader2.loadBitmapWithSubImageView(avatarUrl, holder.avatarView, R.drawable.default_head);
        }else{
            holder.avatarView.setImageResource(R.drawable.default_head);
        }
        holder.nicknameView.setText(StringUtils.getHighlightText(item.getName(), DefaultPrefs.getInstance().getString("SEARCH_KEY_WORD")));
        holder.idView.setText(StringUtils.getHighlightText(item.getBilin_id(), DefaultPrefs.getInstance().getString("SEARCH_KEY_WORD")));
        holder.itemView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The profile screen needs an int id. A non-numeric id throws
                // NumberFormatException, which is caught and logged, so the tap does nothing
                // instead of crashing.
                try{
                    FriendUserInfoActivity.skipTo(holder.itemView.getContext(), Integer.parseInt(item.getId()), 0, null, ContextUtil.BLReportSource.BLReportSourcePersonalHomepageFromSearchBilinID.value());
                }catch(Throwable exception){
                    exception.printStackTrace();
                }
            }
        });
        // The official mark takes precedence over sex. A parse failure on id or sex, or a sex
        // other than 0 or 1, leaves the gender views cleared.
        holder.genderIcon.setImageDrawable(null);
        holder.genderContainer.setBackgroundResource(0);
        try {
            // The id is parsed before sex, so a non-numeric id also skips the sex check and leaves
            // both gender views cleared.
            if (UserIdProvider.isUserFromOffical(Integer.parseInt(item.getId()))) {
                holder.genderIcon.setImageResource(R.drawable.user_offical_crown);
                holder.genderContainer.setBackgroundResource(R.drawable.shape_bg_offical_mark);
            } else if (Integer.parseInt(item.getSex()) == 0) {//女
                holder.genderContainer.setBackgroundResource(R.drawable.shape_bg_sex_girl);
                holder.genderIcon.setImageResource(R.drawable.icon_gender_girl);
            } else if (Integer.parseInt(item.getSex()) == 1) {//男
                holder.genderContainer.setBackgroundResource(R.drawable.shape_bg_sex_boy);
                holder.genderIcon.setImageResource(R.drawable.icon_gender_boy);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Reports zero whenever CollectionUtil.empty judges the list empty, which lets the strip
        // be attached before setData supplies anything.
        return CollectionUtil.empty(items) ? 0 : items.size();
    }

    /**
     * Caches the views that each bind touches. Its itemView field holds the same view as the
     * inherited field of that name.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nicknameView;
        TextView idView;
        View itemView;
        View genderContainer;
        ImageView genderIcon;

        ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
            nicknameView = (TextView) itemView.findViewById(R.id.tv_nickname);
            idView = (TextView) itemView.findViewById(R.id.tv_id);
            genderContainer = itemView.findViewById(R.id.gender_container);
            genderIcon = (ImageView) itemView.findViewById(R.id.iv_gender_icon);
        }
    }
}
