/*
 * Binds IndexRecommend entries into cards that show a type label in a server-given color, a title,
 * the host's avatar and a running frame animation. setRecommends copies the given items into the
 * adapter's own list and redraws every card. A click on a card enters the host's audio room and
 * then reports a statistics event that reads the shared RoomData.
 */
package com.zennorix.huijiao.ui.maintabs.bilin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.Space;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.IndexRecommend;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.hotline.roomenter.AudioRoomEnterer;
import com.zennorix.huijiao.hotline.roomenter.RoomIds;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.manager.UserManager;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.config.LiveSrcStat;

import java.util.ArrayList;
import java.util.List;

public class IndexRecommendAdapter extends RecyclerView.Adapter<IndexRecommendAdapter.RecomHolder> {

    /**
     * Owned by the adapter; setRecommends refills it rather than keeping the caller's list.
     */
    private List<IndexRecommend> recommends;
    private Context context;

    public IndexRecommendAdapter(Context context) {
        recommends = new ArrayList<>();
        this.context = context;
    }

    public void setRecommends(List<IndexRecommend> recommends) {
        this.recommends.clear();
        this.recommends.addAll(recommends);
        // Rebinds every card, which restarts each card's animation and replaces its click
        // listener.
        notifyDataSetChanged();
    }

    @Override
    public RecomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_index_recommend, parent, false);
        return new RecomHolder(v);
    }

    @Override
    public void onBindViewHolder(RecomHolder holder, int position) {
        final IndexRecommend recommend = recommends.get(position);
        holder.cardType.setText(recommend.getShowTypeName());
        try {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse; the
            // catch then falls back to the orange_text resource color.
            holder.cardType.setBackgroundColor(Color.parseColor(recommend.getColor()));
        } catch (Exception e) {
            e.printStackTrace();
            holder.cardType.setBackgroundColor(ContextCompat.getColor(context, R.color.orange_text));//附上默认色值吧
        }
        holder.title.setText(recommend.getTitle());
        ImageLoader2.load(recommend.getLivingHostInfo().getSmallUrl(), holder.avatar);
        // The leading space shows only on the first card and the trailing space only on the last;
        // a single card shows both.
        holder.space1.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        holder.space2.setVisibility(position == recommends.size() - 1 ? View.VISIBLE : View.GONE);
        // The image's drawable must be an AnimationDrawable; it is started again on every bind.
        AnimationDrawable animationDrawable = (AnimationDrawable) holder.animImage.getDrawable();
        animationDrawable.start();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User user = UserManager.getInstance().getCurrentLoginUser();
                // The host id arrives as a string and is parsed to long for comparison with the
                // logged-in user; a non-numeric id throws NumberFormatException.
                boolean isSelfFirst = user != null && (Long.parseLong(recommend.getLivingHostInfo().getUserId()) == user.getUserId());
                // The live id string is parsed to int and becomes the room sid with entId 1.
                RoomIds roomIds = new RoomIds.Builder().setSid(Integer.parseInt(recommend.getLiveId())).setEntId(1).build();
                RoomData.getInstance().setLiveEnterSrc(LiveSrcStat.LOOK4FRIENDS.toString());
                AudioRoomEnterer enterer = new AudioRoomEnterer(false);
                enterer.enterAudioRoomWithEntranceType(context, roomIds, isSelfFirst, 4);
                String toUserId = recommend.getLivingHostInfo().getUserId();
                // The second-to-last field reads RoomData after the room entry started: template
                // type 3 sends "1", any other type sends "2".
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10080002
                        , new String[]{toUserId
                                , ""
                                , "1"
                                , "" + 17
                                , recommend.getShowTypeName()
                                , "0"
                                , "0"
                                , recommend.getLiveId()
                                , "" + (RoomData.getInstance().getRoomTemplateType() == 3 ? 1 : 2)
                                , String.valueOf(recommend.getShowTypeId())
                        });
            }
        });
    }

    @Override
    public int getItemCount() {
        return recommends.size();
    }

    /**
     * Looks up each child view once per holder, so binding does not search the view tree.
     */
    class RecomHolder extends RecyclerView.ViewHolder {

        TextView cardType;
        ImageView avatar;
        ImageView animImage;
        TextView title;
        Space space1;
        Space space2;

        RecomHolder(View itemView) {
            super(itemView);
            cardType = (TextView) itemView.findViewById(R.id.card_type);
            avatar = (ImageView) itemView.findViewById(R.id.user_avatar);
            animImage = (ImageView) itemView.findViewById(R.id.image_anim);
            // This id comes from a library R class rather than the app's own R.
            title = (TextView) itemView.findViewById(com.yy.uikit.R.id.title);
            space1 = (Space) itemView.findViewById(R.id.space1);
            space2 = (Space) itemView.findViewById(R.id.space2);
        }
    }
}
