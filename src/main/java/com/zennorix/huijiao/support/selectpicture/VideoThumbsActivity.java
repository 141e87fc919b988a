/*
 * A page lists the device's videos as a three-column grid of thumbnails and lets the user pick
 * one. In onCreate, loadVideos first queries the media store and fills the thumbs list with a
 * decoded thumbnail per video, skipping videos over the size limit when that limit is switched on.
 * initRecyclerView then binds an adapter to that same list. The adapter keeps the highlighted
 * position and reports taps through OnItemSelectedListener, which stores selectedThumb. The title
 * action returns the chosen video's file path as the result.
 */
package com.zennorix.huijiao.support.selectpicture;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频缩略图选择页。
 */
public class VideoThumbsActivity extends BaseActivity {
    
    private RecyclerView thumbsView;
    /**
     * Stays null until the user taps a thumbnail, and confirmSelection does nothing while it is
     * null.
     */
    private VideoThumb selectedThumb;
    private int maxSize;
    private List<VideoThumb> thumbs = new ArrayList<>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_thumbs);
        // The resource value is in megabytes and is turned into bytes to match the SIZE column: 20
        // gives 20 × 1024 × 1024 = 20971520.
        maxSize = getResources().getInteger(R.integer.max_video_size) * 1024 * 1024;
        loadVideos();
        initRecyclerView();
    }
    
    /**
     * 搜索所有的视频。
     */
    private void loadVideos() {
        // 描述数据库中字段映射
        String[] projection = new String[]{
                MediaStore.Video.Media._ID, // 唯一标识，根据此字段可以解析视频
                MediaStore.Video.Media.DATA, // 视频文件的绝对路径
                MediaStore.Video.Media.DISPLAY_NAME, // 视频文件的名字
                MediaStore.Video.Media.SIZE // 视频文件的大小
        };
        
        ContentResolver resolver = getContentResolver();
        // Sorted newest-modified first, so the most recent videos appear at the top of the grid.
        final Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Video.Media.DATE_MODIFIED + " desc");
        
        final int segmentCount = cursor.getCount();
        cursor.moveToFirst();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 1 asks for the thumbnails without any further downscaling.
        options.inSampleSize = 1;
        boolean needLimit = getResources().getBoolean(R.bool.max_video_size_limit_on);
        // With no videos at all, the empty prompt is shown and the grid stays empty.
        if (segmentCount == 0) {
            findViewById(R.id.null_prompt).setVisibility(View.VISIBLE);
        } else {
            for (int i = 0; i < segmentCount; i++) {
                cursor.moveToPosition(i);
                int sizeIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
                long size = cursor.getLong(sizeIndex);
                // Videos over maxSize are skipped only when the limit resource is on; with it off
                // every row is kept.
                if (!needLimit || size <= maxSize) {
                    int idIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
                    // The media store id is kept as thumbId because getThumbnail looks up the
                    // thumbnail by this id.
                    int videoId = cursor.getInt(idIndex);
                    VideoThumb item = new VideoThumb();
                    item.thumbId = videoId;
                    item.path = cursor.getString(cursor.
                            getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    // Each kept video's MICRO_KIND thumbnail is fetched and stored here, so every
                    // bitmap is loaded before the grid is built.
                    item.thumbnail = MediaStore.Video.Thumbnails.
                            getThumbnail(resolver, item.thumbId, MediaStore.Video.Thumbnails.MICRO_KIND, options);
                    thumbs.add(item);
                }
            }
        }
        cursor.close();
    }
    
    private void initRecyclerView() {
        thumbsView = (RecyclerView) findViewById(R.id.thumbs);
        // Three columns laid out vertically; row heights follow each thumbnail's own height.
        thumbsView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        // 适配器与数据关联
        VideoThumbsViewAdapter adapter = new VideoThumbsViewAdapter(this, thumbs);
        // 提供监听
        adapter.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                selectedThumb = thumbs.get(position);
            }
        });
        thumbsView.setAdapter(adapter);
        setTitleFunction("选择", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelection();
            }
        });
    }
    
    private void confirmSelection() {
        if (selectedThumb != null) {
            Intent intent = new Intent();
            // The path comes from the DATA column, the video file's absolute path, and is returned
            // in the "THUMB_PATH" extra.
            intent.putExtra("THUMB_PATH", selectedThumb.path);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
    
    private class VideoThumb {
        public int thumbId;
        public String path;
        public Bitmap thumbnail;
    }
    
    /**
     * Item点击回调
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }
    
    /**
     * Tracks a single selected position and redraws the whole grid on each change, so the old item
     * loses its highlight and the new one gains it.
     */
    private class VideoThumbsViewAdapter
            extends RecyclerView.Adapter<VideoThumbItemHolder> {
        private Context context;
        private List<VideoThumb> thumbs;
        private OnItemSelectedListener listener;
        /**
         * -1 means nothing is highlighted, since no bound position can equal it.
         */
        private int selectedPosition = -1;
        
        public void setListener(OnItemSelectedListener listener) {
            this.listener = listener;
        }
        
        public VideoThumbsViewAdapter(Context context, List<VideoThumb> thumbs) {
            this.context = context;
            this.thumbs = thumbs;
        }
        
        @Override
        public int getItemCount() {
            return thumbs.size();
        }
        
        @Override
        public VideoThumbItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View itemView = LayoutInflater.from(context).
                    inflate(R.layout.video_thumb_item, parent, false);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position was stored on the item view in onBindViewHolder, so this always
                    // reflects the item's latest binding.
                    int position = (Integer) itemView.getTag();
                    // Tapping the item that is already selected does nothing: no redraw and no
                    // callback.
                    if (position != selectedPosition) {
                        selectedPosition = position;
                        // 刷新UI
                        notifyDataSetChanged();
                        // 回调给Activity
                        if (listener != null) {
                            listener.onItemSelected(selectedPosition);
                        }
                    }
                }
            });
            return new VideoThumbItemHolder(itemView);
        }
        
        @Override
        public void onBindViewHolder(VideoThumbItemHolder holder, int position) {
            // Keeps the current position on the view so the click listener made in
            // onCreateViewHolder can find it.
            holder.itemView.setTag(position);
            holder.setItemData(thumbs.get(position), position == selectedPosition);
        }
    }
    
    private class VideoThumbItemHolder extends RecyclerView.ViewHolder {
        private ImageView thumbImage;
        private View borderView;
        
        public VideoThumbItemHolder(View itemView) {
            super(itemView);
            thumbImage = (ImageView) itemView.findViewById(R.id.thumb);
            borderView = itemView.findViewById(R.id.border);
        }
        
        public void setItemData(VideoThumb item, boolean hasBorder) {
            thumbImage.setImageBitmap(item.thumbnail);
            // The selected item is drawn fully opaque with its border visible, while the others
            // are dimmed to 60% with the border hidden.
            itemView.setAlpha(hasBorder ? 1f : 0.6f);
            borderView.setVisibility(hasBorder ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
