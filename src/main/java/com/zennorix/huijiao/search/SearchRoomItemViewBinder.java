/*
 * Binds a RoomSearchItem from search results to a room row in a multitype list. The row shows the
 * room name and display id, with the keyword saved in DefaultPrefs under SEARCH_KEY_WORD
 * highlighted. It also shows the avatar or a default head, the user count, and how long ago the
 * room started. Tapping the row records the search entry source in RoomData and enters the room.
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
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.utils.DefaultPrefs;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.config.LiveSrcStat;

public class SearchRoomItemViewBinder extends me.drakeet.multitype.ItemViewBinder<RoomSearchItem, SearchRoomItemViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Both framework hooks delegate to the protected createViewHolder and bindItem, which a
        // subclass can override.
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull RoomSearchItem item) {
        bindItem(holder, item);
    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_live_ugc_search, parent, false);
        return new ViewHolder(root);
    }

    protected void bindItem(@NonNull ViewHolder holder, @NonNull final RoomSearchItem item) {
        // The keyword is read from preferences on every bind rather than passed in, so rows follow
        // whatever keyword was last saved there.
        holder.titleView.setText(StringUtils.getHighlightText(item.getName(), DefaultPrefs.getInstance().getString("SEARCH_KEY_WORD")));
        if (!StringUtils.isEmpty(item.getAvatar())) {
            ImageLoader2.load(item.getAvatar(), holder.avatarView, R.drawable.default_head);
        } else {
            holder.avatarView.setImageResource(R.drawable.default_head);
        }
        holder.audienceCountView.setText(item.getUser_num());
        holder.nicknameView.setText(StringUtils.getHighlightText(item.getDisplay_id(), DefaultPrefs.getInstance().getString("SEARCH_KEY_WORD")));
        // start_at holds seconds. The literal 0 shows 刚刚 (just now); other numbers are turned into
        // milliseconds for dealTimerhome.
        if ("0".equals(item.getStart_at())) {
            holder.cityView.setText("刚刚");
        } else {
            // A start_at that is not a number clears the text.
            try {
                long startTime = Long.parseLong(item.getStart_at());
                holder.cityView.setText(HuijiaoUtils.dealTimerhome(startTime * 1000));
            } catch (NumberFormatException e) {
                holder.cityView.setText("");
            }
        }

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // id is used as the user id and display_id as the room id; if either is not an
                // int, the tap does nothing. The entry source is set before enterRoom is called,
                // so it is in place when the room is entered.
                try {
                    int userID = Integer.parseInt(item.getId());
                    int roomID = Integer.parseInt(item.getDisplay_id());
                    RoomData.getInstance().setLiveEnterSrc(LiveSrcStat.BINLIN_SEARCH.toString());
                    NavigationUtils.enterRoom(view.getContext(), roomID, userID, "335-3301");
                } catch (NumberFormatException e) {
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView avatarView;
        private TextView nicknameView;
        private TextView audienceCountView;
        private TextView titleView;
        private TextView cityView;
        private TextView cityIconView;

        ViewHolder(@NonNull View parent) {
            super(parent);
            rootView = parent;
            avatarView = (ImageView) parent.findViewById(R.id.livelist_ugccom_hosthead);
            nicknameView = (TextView) parent.findViewById(R.id.livelist_ugccom_hostnick);
            audienceCountView = (TextView) parent.findViewById(R.id.livelist_ugccom_audiencecouont);
            titleView = (TextView) parent.findViewById(R.id.livelist_ugccom_title);
            cityView = (TextView) parent.findViewById(R.id.tv_city);
            cityIconView = (TextView) parent.findViewById(R.id.tv_city_icon);
            // The city icon is hidden once, at creation; bindItem never shows it again.
            cityIconView.setVisibility(View.GONE);
        }

    }
}
