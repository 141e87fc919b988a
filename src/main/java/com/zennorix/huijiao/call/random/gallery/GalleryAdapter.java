/*
 * Binds a list of matched users to gallery cells. Each cell inflates one item layout, shows the
 * user's nick and loads the avatar through Glide. Taps go to an optional listener with the cell's
 * current adapter position. The adapter keeps the list it was given, not a copy, so any change to
 * that list needs the usual RecyclerView notify calls before it shows.
 */
package com.zennorix.huijiao.call.random.gallery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennorix.huijiao.activity.R;

import java.util.List;

import bilin.Push;

/** The matched users of a random call, one avatar and name each, shown in a gallery row. */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    private final List<Push.MatchedUser> users;
    private OnItemClickListener onItemClickListener;

    public GalleryAdapter(Context context, List<Push.MatchedUser> users) {
        this.context = context;
        this.users = users;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The parent supplies only the layout params; attachToRoot false leaves attaching the view
        // to RecyclerView.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_random_call_gallery, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Push.MatchedUser user = users.get(position);
        holder.name.setText(user.getNick());
        Glide.with(context).load(user.getAvatar()).into(holder.avatar);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at click time, not captured from onBindViewHolder,
                    // because items inserted or removed above can shift it without a rebind. It is
                    // RecyclerView.NO_POSITION (-1) once the holder has left the adapter.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.iv_gallery_avatar);
            name = (TextView) itemView.findViewById(R.id.tv_gallery_name);
        }
    }
}
