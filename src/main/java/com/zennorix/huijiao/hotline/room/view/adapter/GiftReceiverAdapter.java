/*
 * Lists stage users as gift recipients, each with a seat label. The row whose position equals
 * selectedIndex is highlighted, and selectedIndex starts at 0, so the first row is selected by
 * default. Tapping a row moves the selection there, redraws all rows and passes the StageUser to
 * the callback. setStageUsers and setSelectedIndex only store their values, so the caller must
 * notify the adapter to redraw. Each holder caches the last avatar URL it loaded so the same image
 * is not reloaded.
 */
package com.zennorix.huijiao.hotline.room.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.room.bean.StageUser;
import com.zennorix.huijiao.utils.ImageLoader2;

import java.util.List;

public class GiftReceiverAdapter extends RecyclerView.Adapter<GiftReceiverAdapter.ItemViewHolder> {
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public String currentUrl = "";
        public TextView seatText;
        public RelativeLayout container;
        public ItemViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.audience_image);
            seatText = (TextView) itemView.findViewById(R.id.tv_seat);
            container = (RelativeLayout) itemView.findViewById(R.id.rl_audience);
        }
    }
    private List<StageUser> stageUsers;
    /**
     * Selection is by position, so after the list changes it points at whichever user now sits at
     * that index.
     */
    private int selectedIndex = 0;
    private LayoutInflater inflater;
    private ReceiverClickCallback callback;
    public GiftReceiverAdapter(Context con, ReceiverClickCallback callback) {
        inflater = LayoutInflater.from(con);
        this.callback = callback;

        setHasStableIds(false);
    }

    public void setStageUsers(List<StageUser> stageUsers) {
        this.stageUsers = stageUsers;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup p, int vt) {
        return new ItemViewHolder(inflater.inflate(R.layout.item_gift_receiver, p, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        if(stageUsers != null) {
            final StageUser stageUser = stageUsers.get(position);
            // The load URL is derived with 31 by 31, and loading is skipped when the holder
            // already shows this URL.
            String url = ImageLoader2.getTrueLoadUrl(stageUser.getSmallHeadUrl(), 31.0F,31.0F);
            if(holder.currentUrl != null && !holder.currentUrl.equals(url)) {
                ImageLoader2.loadBitmapWithSubImageView(url, holder.avatar, R.drawable.default_head);
                holder.currentUrl = url;
            }

            int mikeIndex = stageUser.getMikeIndex();
            // Mike index 0 is labelled 主 and others show their number; for example, index 2 shows
            // "2".
            if(mikeIndex == 0) {
                holder.seatText.setText("主");
            } else {
                holder.seatText.setText(""+ mikeIndex);
            }

            // Both views are set in either branch, so a recycled holder drops an old highlight.
            if(position == selectedIndex) {
                holder.seatText.setSelected(true);
                holder.container.setSelected(true);
            } else {
                holder.seatText.setSelected(false);
                holder.container.setSelected(false);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time; rebinding all rows clears the
                    // previous highlight.
                    selectedIndex = position;
                    notifyDataSetChanged();
                    if(callback != null) {
                        callback.onClickUser(stageUser);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if(stageUsers != null) {
            return stageUsers.size();
        } else {
            return 0;
        }
    }

    public interface ReceiverClickCallback {
        void onClickUser(StageUser user);
    }
}
