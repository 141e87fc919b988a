/*
 * Feeds a RecyclerView with one row per photo folder. setData copies the caller's folders into an
 * internal list. Each bind shows the folder's first photo as a thumbnail, at a width computed once
 * in the constructor, along with its name and photo count. Row taps go to the AlbumClickListener
 * given at construction, as the row's adapter position.
 */
package com.zennorix.huijiao.dynamic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.dynamic.DynamicUtils;
import com.zennorix.huijiao.dynamic.bean.PhotoFolder;
import com.zennorix.huijiao.support.selectpicture.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑列表界面适配器
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {

    private LayoutInflater inflater;
    private int photoWidth;
    private List<PhotoFolder> albums;
    private AlbumClickListener clickListener;

    public AlbumAdapter(Context context, AlbumClickListener albumClickListener) {
        this.inflater = LayoutInflater.from(context);
        this.albums = new ArrayList<>();
        this.clickListener = albumClickListener;
        // The thumbnail width is fetched once here and reused for every bind, rather than measured
        // per row.
        this.photoWidth = DynamicUtils.getPhotoSmallWidth(context);
    }

    /**
     * Copies entries into the adapter's own list, so later changes to the caller's list do not
     * show here. It does not notify the RecyclerView, so the caller must trigger a refresh
     * afterwards.
     */
    public void setData(List<PhotoFolder> albums) {
        this.albums.clear();
        this.albums.addAll(albums);
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumViewHolder(inflater.inflate(R.layout.item_dynamic_album, parent, false));
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, final int position) {
        PhotoFolder photoFolder = albums.get(position);
        // 加载封面图片
        ImageLoader2.loadImage(holder.imageView, photoFolder.getPhotoes().get(0).getPath(), photoWidth);
        holder.nameView.setText(photoFolder.getName());
        holder.countView.setText(String.valueOf(photoFolder.getPhotoes().size()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The listener receives the position captured when this row was bound.
                    clickListener.onAlbumClick(position);
                }
            }
        });
        // Odd positions get opaque white and even ones the off-white, so rows 0, 1 and 2 come out
        // off-white, white, off-white and the list is striped.
        if (position % 2 == 1) {
            holder.itemView.setBackgroundColor(0xFFFFFFFF);
        } else {
            holder.itemView.setBackgroundColor(0xFFFbfbfb);
        }
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameView, countView;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.item_album_image);
            nameView = (TextView) itemView.findViewById(R.id.item_album_name);
            countView = (TextView) itemView.findViewById(R.id.item_album_num);
        }
    }

    public interface AlbumClickListener {
        void onAlbumClick(int position);
    }
}
