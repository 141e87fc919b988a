/*
 * Lists LocalMusicInfo items in a RecyclerView. Each row shows the title, artist with size in
 * megabytes, and uploader, and its right side shows a download icon, a progress circle or a
 * selection tag according to the item's state. A click on a state-0 row asks the listener to play
 * it. A click on a state-2 row stores its id in DefaultPrefs under "DYNAMIC_MUSIC_ID", posts a
 * MusicInfo on the event bus and finishes the host activity. A long click hands the item to the
 * listener for deletion. The tag is recomputed from the stored id on every bind, so any change to
 * the choice needs a rebind.
 */
package com.zennorix.huijiao.dynamic.music.ui;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.dynamic.state.MusicInfo;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.music.model.LocalMusicInfo;
import com.zennorix.huijiao.music.player.MusicPlayerManager;
import com.zennorix.huijiao.support.widget.DownLoadProgressCircleView;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.DefaultPrefs;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DynamicLiveMusicListAdapter extends RecyclerView.Adapter<DynamicLiveMusicListAdapter.LiveMusicViewHolder> {

    private Activity activity;
    private OnMusicActionListener listener;
    /**
     * One decimal place and at least one integer digit, so 0.25 MB shows as 0.2 or 0.3 by the
     * format's rounding, never as .2.
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("##0.0");

    public DynamicLiveMusicListAdapter(Activity activity, OnMusicActionListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * setData keeps the caller's list itself, so later addData, insertData and removeData calls
     * change that same list.
     */
    private List<LocalMusicInfo> data = new ArrayList<>();

    public void setData(List<LocalMusicInfo> newData) {
        data = newData;
        notifyDataSetChanged();
    }

    /**
     * When the current list is empty, newData is adopted as the list; otherwise it is appended.
     * Either way every row is redrawn.
     */
    public void addData(List<LocalMusicInfo> newData) {
        if (CollectionUtil.empty(data)) {
            setData(newData);
        } else {
            data.addAll(newData);
            notifyDataSetChanged();
        }
    }

    /**
     * position must lie in 0..size, or List.add throws IndexOutOfBoundsException.
     */
    public void insertData(LocalMusicInfo localMusicInfo, int position) {
        if (data != null) {
            data.add(position, localMusicInfo);
            notifyDataSetChanged();
        }
    }

    /**
     * There is no null or range guard here; an invalid position throws from List.remove.
     */
    public void removeData(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    public List<LocalMusicInfo> getData() {
        return data;
    }

    @Override
    public LiveMusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_music_dynamic, parent, false);
        return new LiveMusicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final LiveMusicViewHolder holder, final int position) {
        final LocalMusicInfo music = data.get(position);
        // Stores the bound adapter position on the item itself.
        music.setPosition(position);
        holder.titleView.setText(music.getTitle());
        holder.sizeView.setText(formatSubtitle(music.getArtist(), music.getSize()));
        holder.uploaderView.setText(String.format("上传者:%s", music.getOwnerNick()));
        // only items not yet downloaded may be played on click
        boolean enableToPlay = true;
        // States -1 and 0 show the same not-downloaded icon, but a click plays only state 0. State
        // 1 shows progress, and state 2 shows the tag. Any other value sets no visibility, so the
        // row keeps whatever the recycled holder showed before.
        switch (music.getState()) {
            case -1:
                holder.progressContainer.setVisibility(View.GONE);
                holder.addIcon.setVisibility(View.VISIBLE);
                holder.addIcon.setImageResource(R.drawable.ic_not_download);
                break;
            case 0:
                holder.progressContainer.setVisibility(View.GONE);
                holder.addIcon.setVisibility(View.VISIBLE);
                holder.addIcon.setImageResource(R.drawable.ic_not_download);
                break;
            case 1:
                holder.progressContainer.setVisibility(View.VISIBLE);
                holder.addIcon.setVisibility(View.GONE);
                // If the progress carries a fraction, the cast drops it, so 42.9 shows as 42%.
                int progress = (int) music.getProgress();
                holder.progressCircle.setProgress(progress);
                holder.progressPercent.setText(progress + "%");
                enableToPlay = false;
                break;
            case 2:
                holder.progressContainer.setVisibility(View.GONE);
                enableToPlay = false;
                holder.addIcon.setVisibility(View.VISIBLE);
                // Compares the item with the id saved by updateSelect, so only the chosen
                // downloaded item gets the selected tag.
                if (data.get(position).getId() == DefaultPrefs.getInstance().getLong("DYNAMIC_MUSIC_ID")) {
                    holder.addIcon.setImageResource(R.drawable.icon_item_dynamic_tag_selected);
                } else {
                    holder.addIcon.setImageResource(R.drawable.icon_item_dynamic_tag_normal);
                }
                break;
            default:
                enableToPlay = false;
                break;
        }
        // Copies the bind-time result into a final local so the anonymous click listener can
        // capture it.
        final boolean isEnableToPlay = enableToPlay;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicPlayerManager.getInstance().getCurrentMusic();
                // Only state 0 plays, and only with a listener. Only a downloaded item (state 2)
                // is selected, posts its title and local path, and closes the activity.
                if (music.getState() == 0) {
                    // isEnableToPlay was fixed at bind time, while the state check above reads the
                    // item at click time. An item that became state 0 after binding under another
                    // state does not play until it is rebound.
                    if (listener != null && isEnableToPlay) {
                        listener.playMusic(music);
                    }
                    return;
                } else if (music.getState() == 2) {
                    // Saves the id and refreshes every row before the event is posted and the
                    // activity closes.
                    updateSelect(position);
                    EventBusHelper.getInstance().post(new com.zennorix.huijiao.dynamic.state.MusicInfo(data.get(position).getTitle(),data.get(position).getLocalPath()));
                    activity.finish();
                }
            }
        });
        // Returns true only when a listener takes the delete. Otherwise it returns false and the
        // long press is not consumed.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.deleteMusic(music);
                    return true;
                } else {
                    return false;
                }
            }
        });

    }

    /**
     * Persists the item's id as the current choice; notifyDataSetChanged makes onBindViewHolder
     * redraw every state-2 tag against it.
     */
    public void updateSelect(int position){
        DefaultPrefs.getInstance().putLong("DYNAMIC_MUSIC_ID",data.get(position).getId());
        notifyDataSetChanged();
    }

    /**
     * Divides bytes by 1024 twice. For example, 1572864 bytes gives 1.5, so the line reads "artist
     * · 1.5M"; a null artist prints as "null".
     */
    private String formatSubtitle(String artist, long size) {
        String sug = decimalFormat.format((double) size / 1024 / 1024) + "M";
        return artist + " · " + sug;
    }

    @Override
    public int getItemCount() {
        // Reports zero rows whenever CollectionUtil.empty treats the list as empty.
        return CollectionUtil.empty(data) ? 0 : data.size();
    }

    /**
     * Looks up each row's child views once, so binding does not search the layout again.
     */
    public class LiveMusicViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView titleView;//音乐标题
        private TextView sizeView;//音乐大小
        private TextView uploaderView;
        private View rightContainer;//右侧控件容器
        private ImageView addIcon;//添加icon文件
        private DownLoadProgressCircleView progressCircle;
        private TextView progressPercent;
        private LinearLayout progressContainer;

        public LiveMusicViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleView = (TextView) itemView.findViewById(R.id.tv_music_name);
            sizeView = (TextView) itemView.findViewById(R.id.tv_music_siger_size);
            uploaderView = (TextView) itemView.findViewById(R.id.tv_music_uploader);
            rightContainer = itemView.findViewById(R.id.fl_right_container);
            addIcon = (ImageView) itemView.findViewById(R.id.iv_add_music);
            progressCircle = (DownLoadProgressCircleView) itemView.findViewById(R.id.pb_loading_progress);
            progressPercent = (TextView) itemView.findViewById(R.id.pb_loading_progress_pencent);
            progressContainer = (LinearLayout) itemView.findViewById(R.id.ll_pb_loading_progress);
        }
    }

    /**
     * Row clicks call playMusic for state-0 items, and long clicks call deleteMusic for any item.
     */
    public interface OnMusicActionListener {

        void deleteMusic(LocalMusicInfo music);

        void playMusic(LocalMusicInfo music);

        void stopMusic(LocalMusicInfo music);
    }
}
