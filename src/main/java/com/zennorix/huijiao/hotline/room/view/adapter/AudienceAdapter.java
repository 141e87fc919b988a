/*
 * Shows room audience avatars in a RecyclerView. Each RoomUser and the row count come from an
 * AudienceDataSource, which also receives taps and long presses. Stable ids are on and item ids
 * are user ids, so RecyclerView can match rows to users across changes. For the signed-in user,
 * the row's avatar URL is refreshed from the current login user before drawing. Each holder
 * remembers the URL it last loaded and skips reloading an unchanged image.
 */
package com.zennorix.huijiao.hotline.room.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.hotline.videoroom.user.json.BaseUser;
import com.zennorix.huijiao.hotline.videoroom.user.json.RoomUser;
import com.zennorix.huijiao.manager.UserManager;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.UserConfig2;

public class AudienceAdapter extends RecyclerView.Adapter<AudienceAdapter.ImageViewHolder> {
    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        /**
         * The load URL last requested for this holder. It starts empty, so the first bind triggers
         * a load unless the computed URL is also empty.
         */
        public String currentUrl = "";
        public View space;
        public ImageViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.audience_image);
            space = itemView.findViewById(R.id.audience_space);
        }
    }

    private LayoutInflater inflater;
    private AudienceDataSource callback;
    public AudienceAdapter(Context context, AudienceDataSource callback) {
        inflater = LayoutInflater.from(context);
        this.callback = callback;
        // Stable ids come from getItemId, which reads the user id from the callback on every call.
        setHasStableIds(true);
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(inflater.inflate(R.layout.item_hotline_room_audience, parent, false));
    }

    @Override
    public long getItemId(int position) {
        // The user id is widened to long; two rows with the same user id would share one item id.
        return callback.getUser(position).getUserId();
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        if(callback != null) {
            RoomUser user = callback.getUser(position);
            // For the signed-in user, setSmallHeadUrl is called on the RoomUser returned by the
            // data source, so that row shows the login profile's current small avatar.
            if (UserConfig2.getMyUserIdInt() == user.getUserId()) {
                User currentUser = UserManager.getInstance().getCurrentLoginUser();
                if (currentUser != null)
                {
                    user.setSmallHeadUrl(currentUser.getSmallUrl());
                }
                else
                {
                    AppLogUtil.i("AudAdapter","getCurrentLoginUser is null");
                }

            }
            holder.image.setTag(position);
            String smallUrl = user.getSmallHeadUrl();
            String url = ImageLoader2.getTrueLoadUrl(smallUrl, 55,55);
            // The image is reloaded only when the URL differs from what this holder last loaded,
            // so rebinding a row for the same user does not restart the load.
            if (holder.currentUrl != null && !holder.currentUrl.equals(url)) {
                if (url == null || url.length() == 0) {
                    holder.image.setImageResource(R.drawable.default_head);
                }
                ImageLoader2.loadBitmapWithSubImageView(url, holder.image, R.drawable.default_head);
                holder.currentUrl = url;
            }
            holder.itemView.setOnClickListener(new AudienceClickListener(user));
            holder.itemView.setOnLongClickListener(new AudienceLongClickListener(user));
            // The spacer is shown on the last row only; for example, with 5 audience members only
            // position 4 shows it.
            holder.space.setVisibility(position == getItemCount() - 1 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        if(callback != null) {
            return callback.getAudienceCount();
        } else {
            return 0;
        }
    }

    public class AudienceLongClickListener implements View.OnLongClickListener{
        private BaseUser user;

        public AudienceLongClickListener(BaseUser user) {
            this.user = user;
        }

        @Override
        public boolean onLongClick(View v) {
            if(callback != null) {
                callback.onLongClickUser(user);
            }
            // Returning true consumes the long press, so no click is dispatched after it.
            return true;
        }
    }

    public class AudienceClickListener implements View.OnClickListener{
        private BaseUser user;

        public AudienceClickListener(BaseUser user) {
            this.user = user;
        }

        @Override
        public void onClick(View v) {
            if(callback != null) {
                callback.onClickUser(user);
            }
        }
    }

    /**
     * Supplies the rows and receives gestures; getUser is called for every position below
     * getAudienceCount.
     */
    public interface AudienceDataSource{
        RoomUser getUser(int position);
        int getAudienceCount();
        void onClickUser(BaseUser user);
        void onLongClickUser(BaseUser user);
    }
}
