/*
 * Binds scanned music files to list rows, each showing title, artist, size in megabytes and an
 * upload-state marker. The caller supplies the list through setData and may later edit items in
 * place and refresh single rows. Taps are filtered by the item's state at tap time: eligible items
 * go to the ItemCallback, which starts an upload, and already uploaded ones only show a toast.
 */
package com.zennorix.huijiao.music.local;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.music.model.LocalMusicInfo;
import com.zennorix.huijiao.support.widget.DownLoadProgressCircleView;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.ToastUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 本地歌曲列表适配器
 */

public class LocalMusicListAdapter extends RecyclerView.Adapter<LocalMusicListAdapter.LocalMusicViewHolder>{

    /**
     * Pattern ##0.0 gives at least one integer digit and exactly one decimal, e.g. 0.5 or 12.3.
     */
    private final DecimalFormat sizeFormat = new DecimalFormat("##0.0");
    private ItemCallback itemCallback;

    /**
     * Holds the caller's list itself, not a copy; it stays null until setData, and
     * AddLocalMusicActivity edits its items through getData.
     */
    private List<LocalMusicInfo> musicList = null;

    public LocalMusicListAdapter(ItemCallback itemCallback) {
        this.itemCallback = itemCallback;
    }

    public void setData(List<LocalMusicInfo> musicList) {
        this.musicList = musicList;
        notifyDataSetChanged();
    }

    public List<LocalMusicInfo> getData() {
        return musicList;
    }

    @Override
    public LocalMusicListAdapter.LocalMusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_local_music, parent, false);

        return new LocalMusicListAdapter.LocalMusicViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final LocalMusicViewHolder holder, int position) {
        final LocalMusicInfo info = musicList.get(position);
        // Writes the bound row index back onto the item.
        info.setPosition(position);
        holder.titleView.setText(info.getTitle());
        holder.artistSizeView.setText(formatArtistAndSize(info.getArtist(), info.getSize()));

        // 根据上传状态，显示小标签
        int state = info.getState();
        if (state == 3) {
            // 已上传：隐藏右侧标签
            holder.rightContainer.setVisibility(View.GONE);
        } else {
            // Every branch below sets all three indicators because rows are recycled; without
            // this, a row reused from an uploading item would keep showing its progress ring.
            holder.rightContainer.setVisibility(View.VISIBLE);
            switch (state) {
                case 0:     // 等待上传
                    holder.addIcon.setImageLevel(0);
                    holder.addIcon.setVisibility(View.VISIBLE);
                    holder.progressContainer.setVisibility(View.GONE);
                    holder.waitView.setVisibility(View.GONE);
                    break;
                case 1:     // 上传中
                    holder.addIcon.setVisibility(View.GONE);
                    holder.progressContainer.setVisibility(View.VISIBLE);
                    holder.waitView.setVisibility(View.GONE);
                    // Progress is truncated, not rounded: 42.9 is shown as 42%.
                    int progress = (int)info.getProgress();
                    holder.progressCircle.setProgress(progress);
                    String progressStr = progress + "%";
                    holder.progressPercentView.setText(progressStr);
                    break;
                case 2:     // 排队等待
                    holder.addIcon.setVisibility(View.GONE);
                    holder.progressContainer.setVisibility(View.GONE);
                    holder.waitView.setVisibility(View.VISIBLE);
                    holder.waitView.setBackgroundResource(R.drawable.shape_wait_upload);
                    holder.waitView.setText("等待");
                    holder.waitView.setTextColor(Color.parseColor("#c3c3c3"));
                    break;
                case 3:     // 已上传
                    holder.addIcon.setVisibility(View.VISIBLE);
                    holder.addIcon.setImageLevel(1);
                    holder.progressContainer.setVisibility(View.GONE);
                    holder.waitView.setVisibility(View.GONE);
                    ToastUtils.showToast("上传成功");
                    break;
                case -1:    // 失败
                    holder.addIcon.setVisibility(View.GONE);
                    holder.progressContainer.setVisibility(View.GONE);
                    holder.waitView.setVisibility(View.VISIBLE);
                    holder.waitView.setBackgroundResource(R.drawable.shape_upload_music_fail);
                    holder.waitView.setText("失败");
                    holder.waitView.setTextColor(Color.parseColor("#CC0000"));
                    break;
                default:
                    break;
            }
        }

        // Reads the state when tapped, not when bound. Waiting (0) and failed (-1) items both go
        // to the callback, so a failed upload can be retried; uploading and queued items ignore
        // taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (info.getState()) {
                    case 0:
                        if (itemCallback != null) {
                            itemCallback.onCallback(info);
                        }
                        break;
                    case 3:
                        ToastUtils.showToast("该伴奏歌曲已经上传过了");
                        break;
                    case -1:
                        if (itemCallback != null) {
                            itemCallback.onCallback(info);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both give 0, so no row is bound before setData supplies data.
        return CollectionUtil.empty(musicList) ? 0 : musicList.size();
    }

    private String formatArtistAndSize(String artist, long size) {
        // 将byte换成M
        double dSize = size;
        // Bytes become megabytes by dividing by 1024 twice: 5,242,880 bytes gives 5.0M and
        // 1,572,864 bytes gives 1.5M, joined to the artist with a dot.
        String sizeStr = sizeFormat.format(dSize / 1024 / 1024) + "M";
        return artist + " · " + sizeStr;
    }

    public class LocalMusicViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView titleView;

        private TextView artistSizeView;

        private View rightContainer;
        private ImageView addIcon;
        private TextView waitView;          // 包含（等待，失败）

        // 进度
        private DownLoadProgressCircleView progressCircle;
        private TextView progressPercentView;
        private LinearLayout progressContainer;

        public LocalMusicViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            titleView = (TextView)itemView.findViewById(R.id.tv_music_name);
            artistSizeView = (TextView)itemView.findViewById(R.id.tv_music_siger_size);
            rightContainer = itemView.findViewById(R.id.fl_right_container);
            addIcon = (ImageView)itemView.findViewById(R.id.iv_add_music);
            waitView = (TextView)itemView.findViewById(R.id.tv_upload_music_wait);
            progressCircle = (DownLoadProgressCircleView)itemView.findViewById(R.id.pb_loading_progress);
            progressPercentView = (TextView)itemView.findViewById(R.id.pb_loading_progress_pencent);
            progressContainer = (LinearLayout)itemView.findViewById(R.id.ll_pb_loading_progress);
        }
    }

    public interface ItemCallback {
        void onCallback(LocalMusicInfo musicInfo);
    }
}
