/*
 * Shows a list of room users, each with a button whose label is shared by all rows and set with
 * setRightBtnText. A tap on a button is forwarded to the CoupleItemClickCallback with the user and
 * the row position. Incoming users are copied into the adapter's own list: setUsers replaces,
 * addUsers appends, and remove drops a row by position, each followed by a full redraw. Users
 * flagged as official get the official mark instead of the age and gender badge.
 */
package com.zennorix.huijiao.hotline.room.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.videoroom.user.json.RoomUser;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.UserConfig2;

import java.util.LinkedList;
import java.util.List;

public class CoupleSelectAdapter extends RecyclerView.Adapter<CoupleSelectAdapter.OnlineUserViewHolder> {

    public class OnlineUserViewHolder extends RecyclerView.ViewHolder{

        private ImageView avatar;
        private TextView nicknameText;
        private View ageContainer;
        private ImageView genderIcon;
        private TextView ageText;
        private Button selectButton;

        public OnlineUserViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            nicknameText = (TextView) itemView.findViewById(R.id.tv_nickname);
            ageContainer = itemView.findViewById(R.id.age_container);
            genderIcon = (ImageView) itemView.findViewById(R.id.iv_gender_icon);
            ageText = (TextView) itemView.findViewById(R.id.tv_age);
            selectButton = (Button) itemView.findViewById(R.id.btn_item_select);
        }
    }


    private CoupleItemClickCallback itemClickCallback;
    /**
     * The adapter's own list; callers' lists are copied into it and never kept.
     */
    private List<RoomUser> users = new LinkedList<>();
    private String rightBtnText = "";

    public CoupleSelectAdapter(CoupleItemClickCallback itemClickCallback){
        this.itemClickCallback = itemClickCallback;
    }

    /**
     * users must not be null; an empty list clears the display.
     */
    public void setUsers(List<RoomUser> users) {
        this.users.clear();
        this.users.addAll(users);
        notifyDataSetChanged();
    }

    public void addUsers(List<RoomUser> users){
        this.users.addAll(users);
        notifyDataSetChanged();
    }

    /**
     * position must be in 0..size-1, or List.remove throws IndexOutOfBoundsException.
     */
    public void remove(int position) {
        users.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Does not notify; the new label appears on rows as they are next bound.
     */
    public void setRightBtnText(String rightBtnText) {
        this.rightBtnText = rightBtnText;
    }

    @Override
    public OnlineUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_couple_room_user, parent, false);
        return new OnlineUserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final OnlineUserViewHolder holder, final int position) {
        // A holder asked for a position past the list is left as it was.
        if (CollectionUtil.empty(users) || position >= users.size()){
            return;
        }

        final RoomUser user = users.get(position);

        holder.nicknameText.setText(user.getNickname());
        holder.selectButton.setText(rightBtnText);

        //头像
        String smallHeadUrl = user.getSmallHeadUrl();
        // Without a URL the avatar view is not touched.
        if (!CollectionUtil.empty(smallHeadUrl)){
            ImageLoader2.loadBitmapWithSubImageView(smallHeadUrl,holder.avatar,R.drawable.default_head);
        }
        //加载官方
        if(UserConfig2.isUserFromOffical(user.getUserId())) {
            //是官方
            HuijiaoUtils.setOfficalMark(holder.ageContainer, holder.genderIcon, holder.ageText);
        } else {
            int age = user.getAge();
            int sex = user.getSex();
            HuijiaoUtils.setAgeTextViewBackgroundByAge(sex,age,holder.ageText,holder.ageContainer,holder.genderIcon);
        }
        holder.selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickCallback != null){
                    // position is the index at bind time; remove calls notifyDataSetChanged, which
                    // rebinds rows so later taps carry the shifted indices.
                    itemClickCallback.onItemClick(user, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return CollectionUtil.empty(users) ? 0 : users.size();
    }

    public interface CoupleItemClickCallback{
        void onItemClick(RoomUser user, int position);
    }
}
