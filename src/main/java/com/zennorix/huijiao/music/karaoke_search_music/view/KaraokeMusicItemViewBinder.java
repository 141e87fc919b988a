/*
 * Binds KaraokeSong items for a MultiType adapter. onCreateViewHolder inflates item_live_music
 * once per holder and caches its views. onBindViewHolder then sets them from the item on every
 * bind. The item's state decides whether the row shows a progress percentage or the add icon. The
 * icon's image marks a song as not downloaded, or downloaded and selected or not. This binder only
 * ever calls clickMusic; it never calls deleteMusic.
 */
package com.zennorix.huijiao.music.karaoke_search_music.view;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.music.karaoke_search_music.model.KaraokeSong;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A karaoke search result row: name, artist, and the download state (0 not downloaded, 1
 * downloading with its progress, 2 downloaded, selected or not); a tap goes to clickMusic.
 */
public class KaraokeMusicItemViewBinder extends ItemViewBinder<KaraokeSong, KaraokeMusicItemViewBinder.ViewHolder> {

    public interface OnMusicActionListener {
        void deleteMusic(KaraokeSong item);

        void clickMusic(KaraokeSong item);
    }

    /**
     * May be null, in which case taps on a row do nothing.
     */
    private final OnMusicActionListener listener;

    public KaraokeMusicItemViewBinder(OnMusicActionListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_live_music, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final KaraokeSong item) {
        holder.nameView.setText(item.getName());
        holder.artistView.setText(item.getArtist());
        // State 1 shows the progress and hides the icon, and every other state does the reverse.
        // Both views are set on each bind, so a reused holder never keeps the wrong one visible.
        if (item.getState() == 1) {
            holder.progressContainer.setVisibility(View.VISIBLE);
            holder.addIcon.setVisibility(View.GONE);
            // The cast cuts the fraction instead of rounding it: 42.9 shows "42%".
            holder.progressText.setText((int) item.getProgress() + "%");
        } else {
            holder.progressContainer.setVisibility(View.GONE);
            holder.addIcon.setVisibility(View.VISIBLE);
            // Any state other than 2, including 0, shows the not-downloaded icon. For state 2,
            // isSelected picks the selected or normal tag icon.
            holder.addIcon.setImageResource(item.getState() != 2 ? R.drawable.ic_not_download
                    : item.isSelected() ? R.drawable.icon_item_dynamic_tag_selected : R.drawable.icon_item_dynamic_tag_normal);
        }
        // A new listener on each bind captures this item, so a recycled holder reports its current
        // song and not an earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.clickMusic(item);
                }
            }
        });
    }

    /**
     * Holds the looked-up views, so findViewById runs once per inflated row rather than on every
     * bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView artistView;
        final ImageView addIcon;
        final View progressContainer;
        final TextView progressText;

        ViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_music_name);
            artistView = (TextView) itemView.findViewById(R.id.tv_music_siger_size);
            addIcon = (ImageView) itemView.findViewById(R.id.iv_add_music);
            progressContainer = itemView.findViewById(R.id.ll_pb_loading_progress);
            progressText = (TextView) itemView.findViewById(R.id.pb_loading_progress_pencent);
        }
    }
}
