/*
 * Shows a single-choice list of applying users whose rows come from a pluggable ApplyUserSource,
 * and keeps track of the choice by user id rather than by row position. Tapping a row or calling
 * setSelectedItem stores that user's id, rebinds every row so only the matching radio shows as
 * selected, and reports the id to the SelectChangedListener. After the source's list changes, the
 * host calls updateSelectedUidWhileDataSetChanged so that a selected user who has left is cleared
 * and reported as -1. No rows appear until setAdapterInterface supplies a source.
 */
package com.zennorix.huijiao.hotline.room.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.videoroom.user.json.BaseUser;
import com.zennorix.huijiao.support.widget.HotlineApplySexAageCity;
import com.zennorix.huijiao.utils.ImageLoader2;

public class ApplyAdapter extends RecyclerView.Adapter<ApplyAdapter.ApplyViewHolder> {
    public static class ApplyViewHolder extends RecyclerView.ViewHolder {
        ImageView radio;
        ImageView avatar;
        TextView nameText;
        HotlineApplySexAageCity sexAgeCity;
        View line;

        public ApplyViewHolder(View itemView) {
            super(itemView);
            radio = (ImageView) itemView.findViewById(R.id.apply_radio);
            avatar = (ImageView) itemView.findViewById(R.id.apply_user_avatar);
            nameText = (TextView) itemView.findViewById(R.id.apply_user_name);
            sexAgeCity = (HotlineApplySexAageCity) itemView.findViewById(R.id.apply_user_sex_age_city);
            line = itemView.findViewById(R.id.apply_line);
        }

    }

    public interface ApplyUserSource {
        BaseUser getApplyUser(int position);

        int getApplyListSize();
    }

    public interface SelectChangedListener {
        void onSelectChanged(int uid);
    }

    private ApplyUserSource dataSource;

    private LayoutInflater inflater;

    private SelectChangedListener selectChangedListener;

    /**
     * Sentinel for "nothing selected"; a real user id of -1 could not be told apart from it.
     */
    private final int noSelectionUid = -1;

    /**
     * The selection is a user id, so it follows the user if the source list is reordered; a row is
     * drawn as selected when its user's id equals this value.
     */
    private int selectedUid = noSelectionUid;

    public ApplyAdapter(Context con) {
        inflater = LayoutInflater.from(con);
    }

    public void setAdapterInterface(ApplyUserSource source){
        dataSource = source;
    }

    public void setOnSelectChangedListener(SelectChangedListener listener){
        selectChangedListener = listener;
    }

    @Override
    public ApplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ApplyViewHolder(inflater.inflate(R.layout.item_hotline_room_apply,parent,false));
    }

    @Override
    public void onBindViewHolder(ApplyViewHolder holder, int position) {
        if(dataSource != null) {
            BaseUser user = dataSource.getApplyUser(position);
            holder.nameText.setText(user.getNickname());
            // Each bind recomputes the radio state from selectedUid, which is why a selection
            // change calls notifyDataSetChanged rather than updating single rows.
            holder.radio.setSelected(user.getUserId() == selectedUid);
            holder.sexAgeCity.setSexAgeCity(user.getSex(),user.getAge(),user.getCityname());
            String smallUrl = user.getSmallHeadUrl();
            // With no small head URL the default head is set first; the loader call below still
            // runs, with the same default as its fallback.
            if (smallUrl == null || smallUrl.length() == 0) {
                holder.avatar.setImageResource(R.drawable.default_head);
            }
            ImageLoader2.loadBitmapWithSubImageView(ImageLoader2.getTrueLoadUrl(smallUrl,55, 55), holder.avatar, R.drawable.default_head);
            // Each bind creates a new listener that captures this row's user id, so a recycled
            // holder reports the user currently bound to it.
            holder.itemView.setOnClickListener(new ApplyClickListener(user.getUserId()));
        }
    }

    @Override
    public int getItemCount() {
        if(dataSource != null) {
            return dataSource.getApplyListSize();
        } else {
            return 0;
        }
    }

    public class ApplyClickListener implements View.OnClickListener{
        private int uid;

        public ApplyClickListener(int uid) {
            this.uid = uid;
        }

        @Override
        public void onClick(View v) {
            // The id is stored before the rebind so the new radio states get drawn; the listener
            // is told afterwards.
            selectedUid = uid;
            notifyDataSetChanged();
            if(selectChangedListener != null) {
                selectChangedListener.onSelectChanged(uid);
            }
        }
    }

    /**
     * position must be valid in the source. The user's id becomes the selection, and the listener
     * is notified even if that user was already selected.
     */
    public void setSelectedItem(int position) {
        if(dataSource != null) {
            selectedUid = dataSource.getApplyUser(position).getUserId();
            notifyDataSetChanged();
            notifySelectChanged();
        }
    }

    /**
     * Clears the selection without rebinding or notifying; visible radios keep their state until
     * the next bind.
     */
    public void reset() {
        selectedUid = noSelectionUid;
    }

    public int getSelectedUid() {
        return selectedUid;
    }

    public boolean availableSelectedUid() {
        return selectedUid != noSelectionUid;
    }

    /**
     * Scans the source in order. Example: selectedUid is 42 and the new list holds ids 7 and 9, so
     * there is no match, selectedUid returns to -1 and the listener receives -1. Nothing happens
     * when there is no selection or no source.
     */
    public void updateSelectedUidWhileDataSetChanged() {
        if(selectedUid == noSelectionUid)return;
        if(dataSource != null) {
            boolean existed = false;
            for (int i = 0; i < dataSource.getApplyListSize(); ++i) {
                BaseUser user = dataSource.getApplyUser(i);
                if(user.getUserId() == selectedUid){
                    existed = true;
                    break;
                }
            }
            if(!existed){
                selectedUid = noSelectionUid;
                notifySelectChanged();
            }
        }
    }

    private void notifySelectChanged() {
        if(selectChangedListener != null){
            selectChangedListener.onSelectChanged(selectedUid);
        }
    }
}
