/*
 * Drives a photo-picking grid. Position 0 is a camera tile, and the remaining positions show the
 * current album's photos, read from a PhotoSelectCallback on every count and bind. Adapter
 * position p maps to album index p - 1, and that shifted index is what the select and photo click
 * callbacks receive. Selection is toggled through the callback, which also decides whether more
 * photos may be chosen. After every toggle the camera tile is rebound so it enables or dims itself
 * to match.
 */
package com.zennorix.huijiao.dynamic.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.dynamic.DynamicUtils;
import com.zennorix.huijiao.dynamic.bean.Photo;
import com.zennorix.huijiao.support.selectpicture.ImageLoader2;

import java.util.List;

/**
 * 首页 或者专辑中的照片选择适配器
 */
public class PhotoSelectAdapter extends RecyclerView.Adapter {

    //点击事件的回调
    private PhotoSelectCallback callback;
    private Context context;
    private LayoutInflater inflater;
    private int photoWidth, itemHeight;

    public PhotoSelectAdapter(Context context, int itemHeight) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.itemHeight = itemHeight;
        this.photoWidth = DynamicUtils.getPhotoSmallWidth(context);
    }

    /**
     * The field is assigned before the null check, so a null argument both throws and leaves the
     * callback cleared.
     */
    public void setAdapterInterface(PhotoSelectCallback adapterInterface) {
        this.callback = adapterInterface;
        if (callback == null) {
            throw new IllegalArgumentException("AdapterInterface can not be null");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1 is the camera tile, which only position 0 gets; any other type builds a
        // photo cell.
        if (1 == viewType) {
            return new CameraViewHolder(inflater.inflate(R.layout.item_dynamic_photo_select_camera, parent, false));
        }
        return new PhotoViewHolder(inflater.inflate(R.layout.item_dynamic_photo_select_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PhotoViewHolder) {
            if (callback != null) {
                List<Photo> photoes = callback.getCurrentAlbumPhotoes();
                PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
                if (photoes != null) {
                    //注意这里要从1开始
                    ImageLoader2.loadImage(photoViewHolder.photoImage, photoes.get(position - 1).getPath(), photoWidth);
                    // The icon's selected state is reset on every bind from the Photo's own flag,
                    // since the holder may carry the state of a recycled cell.
                    if (photoes.get(position - 1).isSelected()) {
                        photoViewHolder.selectIcon.setSelected(true);
                    } else {
                        photoViewHolder.selectIcon.setSelected(false);
                    }
                }
                // Both listeners are replaced on each bind and carry the shifted album index for
                // this position.
                photoViewHolder.selectIcon.setOnClickListener(new SelectClickListener(photoViewHolder.selectIcon, position-1));
                photoViewHolder.photoImage.setOnClickListener(new PhotoClickListener(position-1));
            }
        } else {
            if (callback != null) {
                // The camera tile is enabled and fully opaque while the callback allows more
                // selections. Once the limit is reached it is disabled at half alpha.
                if (callback.canSelectAnymore()) {
                    holder.itemView.setEnabled(true);
                    // Alpha is adjusted only when SDK_INT is above 11; otherwise only the enabled
                    // state changes.
                    if (Build.VERSION.SDK_INT > 11) {
                        ((CameraViewHolder) holder).cameraIcon.setAlpha(1f);
                        ((CameraViewHolder) holder).cameraText.setAlpha(1f);
                    }
                } else {
                    holder.itemView.setEnabled(false);
                    if (Build.VERSION.SDK_INT > 11) {
                        ((CameraViewHolder) holder).cameraIcon.setAlpha(0.5f);
                        ((CameraViewHolder) holder).cameraText.setAlpha(0.5f);
                    }
                }
            }
        }
    }



    @Override
    public int getItemCount() {
        //注意这里+1
        return callback != null && callback.getCurrentAlbumPhotoes() != null ? callback.getCurrentAlbumPhotoes().size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {

        return position == 0 ? 1 : 2;
    }

    /**
     * 继承callback必须实现的方法
     */
    public interface PhotoSelectCallback {
        @Nullable
        List<Photo> getCurrentAlbumPhotoes();

        void onClickCamera();

        boolean canSelectAnymore();

        void onPhotoSelectedChanged(int position, boolean isSelected);

        void onClickPhoto(int position);

        String limitMessage();
    }

    public class CameraViewHolder extends RecyclerView.ViewHolder {
        View cameraIcon, cameraText;

        public CameraViewHolder(View itemView) {
            super(itemView);
            // Each cell's height is forced to the itemHeight given at construction before any
            // content is bound.
            itemView.getLayoutParams().height = itemHeight;
            itemView.invalidate();
            this.cameraIcon = itemView.findViewById(R.id.dynamic_camera_iv);
            this.cameraText = itemView.findViewById(R.id.dynamic_camera_tv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onClickCamera();
                    }
                }
            });
        }
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView photoImage, selectIcon;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            itemView.getLayoutParams().height = itemHeight;
            itemView.invalidate();
            photoImage = (ImageView) itemView.findViewById(R.id.item_image_view_photo);
            selectIcon = (ImageView) itemView.findViewById(R.id.item_select);
        }
    }

    public class SelectClickListener implements View.OnClickListener {

        private int position;
        private View selectView;

        public SelectClickListener(View selectView, int position) {
            this.selectView = selectView;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (callback != null) {
                //触发点击事件,如果选中,则取消选择
                if (selectView.isSelected()) {
                    selectView.setSelected(false);
                    callback.onPhotoSelectedChanged(position, false);
                    // Position 0 is refreshed so the camera tile rebinds and re-reads
                    // canSelectAnymore now that the count has changed.
                    notifyItemChanged(0);
                    return;
                }
                //如果没有到达上限值,可以选中
                if (callback.canSelectAnymore()) {
                    selectView.setSelected(true);
                    callback.onPhotoSelectedChanged(position, true);
                    notifyItemChanged(0);
                } else {
                    // At the limit the icon stays unselected, and the callback's limitMessage is
                    // shown as a short toast through the application instance.
                    Toast.makeText(BLHJApplication.instance, callback.limitMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public class PhotoClickListener implements View.OnClickListener {
        private int position;

        public PhotoClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (callback != null) {
                callback.onClickPhoto(position);
            }
        }
    }
}
