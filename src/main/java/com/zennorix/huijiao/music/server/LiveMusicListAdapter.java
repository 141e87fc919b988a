/*
 * Binds music items to rows showing title, artist with size in megabytes, uploader and a
 * right-hand control. The control depends on the item's download state and on whether
 * MusicPlayerManager reports the item as its current track in player state 3 or 1. setData,
 * addData and removeData, and insertData once a list exists, end in notifyDataSetChanged, so every
 * change redraws the whole list. Taps and long presses go to a MusicActionListener, which decides
 * whether to download, play, stop or delete. The adapter changes nothing on an item except the
 * position it records when binding.
 */
package com.zennorix.huijiao.music.server;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.music.model.LocalMusicInfo;
import com.zennorix.huijiao.music.player.MusicPlayerManager;
import com.zennorix.huijiao.support.widget.DownLoadProgressCircleView;
import com.zennorix.huijiao.support.widget.PlayingAnimateView;
import com.zennorix.huijiao.utils.CollectionUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class LiveMusicListAdapter extends RecyclerView.Adapter<LiveMusicListAdapter.LiveMusicViewHolder> {

    /**
     * Keeps at least one integer digit and exactly one decimal, so 0.46 becomes "0.5" and 12
     * becomes "12.0".
     */
    private final DecimalFormat sizeFormat = new DecimalFormat("##0.0");

    /**
     * setData stores the list it is given rather than a copy, so addData, insertData and
     * removeData also change the caller's list.
     */
    private List<LocalMusicInfo> musicList = new ArrayList<>();
    /**
     * May be null; both the tap and long-press handlers check it before calling.
     */
    private MusicActionListener actionListener;

    public LiveMusicListAdapter(MusicActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setData(List<LocalMusicInfo> musicList) {
        this.musicList = musicList;
        notifyDataSetChanged();
    }

    public void addData(List<LocalMusicInfo> list) {
        // When CollectionUtil.empty reports the current list empty, the incoming list replaces it
        // through setData and becomes the backing list, instead of being copied in.
        if (CollectionUtil.empty(musicList)) {
            setData(list);
        } else {
            this.musicList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void insertData(LocalMusicInfo musicInfo, int position) {
        // Does nothing when the backing list is null; otherwise position must be between 0 and the
        // current size inclusive, or List.add throws.
        if (musicList != null) {
            this.musicList.add(position, musicInfo);
            notifyDataSetChanged();
        }
    }

    public void removeData(int position) {
        // position must be a valid index, or List.remove throws.
        this.musicList.remove(position);
        notifyDataSetChanged();
    }

    public List<LocalMusicInfo> getData() {
        return musicList;
    }

    @Override
    public LiveMusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_music, parent, false);
        return new LiveMusicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LiveMusicViewHolder holder, int position) {
        final LocalMusicInfo musicInfo = musicList.get(position);
        // Records on the item the position at which its row was last bound.
        musicInfo.setPosition(position);

        holder.titleView.setText(musicInfo.getTitle());
        holder.sizeView.setText(formatSubtitle(musicInfo.getArtist(), musicInfo.getSize()));
        holder.uploaderView.setText(String.format("上传者:%s", musicInfo.getOwnerNick()));
        // Fixed at bind time and captured by the tap listener, so a row bound while downloading
        // ignores taps until it is bound again in another state.
        final boolean enabled;
        switch (musicInfo.getState()) {
            // not downloaded
            case -1:
            case 0:
                enabled = true;
                holder.progressContainer.setVisibility(View.GONE);
                holder.addIcon.setVisibility(View.VISIBLE);
                holder.addIcon.setImageResource(R.drawable.ic_not_download);

                holder.playingView.setVisibility(View.GONE);
                break;
            // downloading: clicks are ignored
            case 1:
                enabled = false;
                holder.progressContainer.setVisibility(View.VISIBLE);
                holder.addIcon.setVisibility(View.GONE);

                holder.playingView.setVisibility(View.GONE);

                final int progress = (int) musicInfo.getProgress();
                holder.progressView.setProgress(progress);
                holder.progressPercentView.setText(progress + "%");
                break;
            // downloaded
            case 2: {
                enabled = true;
                // The animated playing view appears only when this item is the player's current
                // track and the player state is 3 or 1; otherwise the play icon is shown.
                LocalMusicInfo lastPlayMusicInfo = MusicPlayerManager.getInstance().getCurrentMusic();
                if (lastPlayMusicInfo != null) {
                    int lastPlayState = MusicPlayerManager.getInstance().getCurrentMusicState();
                    if (lastPlayMusicInfo.getId() == musicInfo.getId() && (lastPlayState == 3 || lastPlayState == 1)) {
                        holder.progressContainer.setVisibility(View.GONE);
                        holder.addIcon.setVisibility(View.GONE);

                        holder.playingView.setVisibility(View.VISIBLE);
                        holder.playingView.startFlip();
                    } else {
                        holder.progressContainer.setVisibility(View.GONE);
                        holder.addIcon.setVisibility(View.VISIBLE);
                        holder.addIcon.setImageResource(R.drawable.ic_music_play);

                        holder.playingView.setVisibility(View.GONE);
                        // Stops a flip animation that a recycled holder may still be running from
                        // an earlier bind.
                        holder.playingView.endFlip();
                    }
                } else {
                    holder.progressContainer.setVisibility(View.GONE);
                    holder.addIcon.setVisibility(View.VISIBLE);
                    holder.addIcon.setImageResource(R.drawable.ic_music_play);

                    holder.playingView.setVisibility(View.GONE);
                }
                break;
            }
            // Any other state disables taps and leaves the views as the recycled holder last had
            // them.
            default: {
                enabled = false;
                break;
            }
        }
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the player again at tap time, so the choice between stopMusic and
                // playMusic follows the current player state, by the same rule used when binding.
                LocalMusicInfo lastPlayMusicInfo = MusicPlayerManager.getInstance().getCurrentMusic();
                if (lastPlayMusicInfo != null) {
                    int lastPlayState = MusicPlayerManager.getInstance().getCurrentMusicState();
                    if (lastPlayMusicInfo.getId() == musicInfo.getId() && (lastPlayState == 3 || lastPlayState == 1)) {
                        if (actionListener != null && enabled) {
                            actionListener.stopMusic(musicInfo);
                        }
                    } else {
                        if (actionListener != null && enabled) {
                            actionListener.playMusic(musicInfo);
                        }
                    }
                } else {
                    if (actionListener != null && enabled) {
                        actionListener.playMusic(musicInfo);
                    }
                }
            }
        });
        // Long press reaches deleteMusic in every state, even when taps are disabled; returning
        // true consumes the event, so no click follows it.
        holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (actionListener != null) {
                    actionListener.deleteMusic(musicInfo);
                    return true;
                }
                return false;
            }
        });
    }

    private String formatSubtitle(String artist, long size) {
        // Divides by 1024 twice: 5,242,880 bytes gives 5.0, so the subtitle reads "artist · 5.0M".
        double msize = (double) size / 1024.0d / 1024.0d;
        String sizeStr = sizeFormat.format(msize) + "M";
        return artist + " · " + sizeStr;
    }

    @Override
    public int getItemCount() {
        // setData accepts whatever list it is given, so the count goes through
        // CollectionUtil.empty instead of calling size directly.
        return CollectionUtil.empty(musicList) ? 0 : musicList.size();
    }

    /**
     * Looks up each row view once at creation, so binding only sets values and visibility.
     */
    public class LiveMusicViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private TextView titleView;
        private TextView sizeView;
        private TextView uploaderView;

        private View rightContainer;
        private ImageView addIcon;
        private PlayingAnimateView playingView;

        private LinearLayout progressContainer;
        private DownLoadProgressCircleView progressView;
        private TextView progressPercentView;

        public LiveMusicViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.titleView = itemView.findViewById(R.id.tv_music_name);
            this.sizeView = itemView.findViewById(R.id.tv_music_siger_size);
            this.uploaderView = itemView.findViewById(R.id.tv_music_uploader);

            rightContainer = itemView.findViewById(R.id.fl_right_container);
            addIcon = itemView.findViewById(R.id.iv_add_music);
            playingView = itemView.findViewById(R.id.playing_view);

            progressView = itemView.findViewById(R.id.pb_loading_progress);
            progressPercentView = itemView.findViewById(R.id.pb_loading_progress_pencent);
            progressContainer = itemView.findViewById(R.id.ll_pb_loading_progress);
        }
    }

    /**
     * Implemented by the hosting screen; the adapter only reports which item was tapped or
     * long-pressed.
     */
    public interface MusicActionListener {
        void playMusic(LocalMusicInfo musicInfo);

        void stopMusic(LocalMusicInfo musicInfo);

        void deleteMusic(LocalMusicInfo musicInfo);
    }
}
