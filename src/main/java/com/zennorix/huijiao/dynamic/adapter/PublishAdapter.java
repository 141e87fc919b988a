/*
 * Lays out the photos chosen for a post from the PublishCallback's list, followed by an add tile
 * while fewer than nine are chosen. Photo cells report close and open taps to the callback. The
 * add tile launches PhotoSelectActivity for a result, passing the current count as an extra. The
 * callback's list is re-read on every count, type and bind, so the adapter holds no copy of it.
 */
package com.zennorix.huijiao.dynamic.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.dynamic.DynamicUtils;
import com.zennorix.huijiao.dynamic.bean.Photo;
import com.zennorix.huijiao.dynamic.select.PhotoSelectActivity;
import com.zennorix.huijiao.support.selectpicture.ImageLoader2;
import com.zennorix.huijiao.utils.AppLogUtil;

import java.util.ArrayList;

/**
 * 发布动态图片列表适配器
 */
public class PublishAdapter extends RecyclerView.Adapter {

    //点击事件的回调
    private PublishCallback callback;
    private Context context;
    private LayoutInflater inflater;
    private int photoWidth, itemHeight;

    public PublishAdapter(Context context, int itemHeight) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.itemHeight = itemHeight;
        this.photoWidth = DynamicUtils.getPhotoSmallWidth(context);
    }

    /**
     * Throws on null, but only after storing it, which leaves the adapter with no callback.
     */
    public void setAdapterInterface(PublishCallback adapterInterface) {
        this.callback = adapterInterface;
        if (callback == null) {
            throw new IllegalArgumentException("AdapterInterface can not be null");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1 is a chosen photo and any other type is the add tile; getItemViewType below
        // decides which.
        if (1 == viewType) {
            return new NormalViewHolder(inflater.inflate(R.layout.item_dynamic_publish_normal, parent, false));
        }
        return new AddViewHolder(inflater.inflate(R.layout.item_dynamic_publish_add, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof NormalViewHolder) {
            // A null slot in the list gets no image but still gets its click listeners.
            if (callback.getPublishPhotoes().get(position) != null) {
                ImageLoader2.loadImage(((NormalViewHolder) holder).photoImage, callback.getPublishPhotoes().get(position).getPath(), photoWidth);
            }
            ((NormalViewHolder) holder).closeView.setOnClickListener(new PublishCloseClickListener(position));
            holder.itemView.setOnClickListener(new PublishPhotoClickListener(position));
        }
    }


    @Override
    public int getItemCount() {
        // 最多9张,未满时多出一个添加按钮
        return callback != null && callback.getPublishPhotoes() != null ? (callback.getPublishPhotoes().size() < 9 ? callback.getPublishPhotoes().size() + 1 : 9) : 1;
    }

    @Override
    public int getItemViewType(int position) {

        // Positions inside the photo list are type 1, and the position equal to its size, the
        // trailing add tile, is type 2. With 3 photos, positions 0 to 2 are photos and 3 is the
        // add tile.
        return position < callback.getPublishPhotoes().size() ? 1 : 2;
    }

    /**
     * 继承callback必须实现的方法
     */
    public interface PublishCallback {
        ArrayList<Photo> getPublishPhotoes();

        void onClickPhotoClose(int position);

        void onClickPhoto(int position);
    }

    public class AddViewHolder extends RecyclerView.ViewHolder {

        public AddViewHolder(View itemView) {
            super(itemView);
            itemView.getLayoutParams().height = itemHeight;
            itemView.invalidate();
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //判断publishPhotoList
                    if (callback.getPublishPhotoes().size() < 9) {
                        Intent intent = new Intent();
                        intent.putExtra("INTENT_KEY_SELETED_NUM", callback.getPublishPhotoes().size());
                        PhotoSelectActivity.skipToForResult((Activity) context, PhotoSelectActivity.class, 4094, intent);
                    }
                }
            });
        }
    }

    public class NormalViewHolder extends RecyclerView.ViewHolder {
        ImageView photoImage;
        View closeView;


        public NormalViewHolder(View itemView) {
            super(itemView);
            itemView.getLayoutParams().height = itemHeight;
            itemView.invalidate();
            photoImage = (ImageView) itemView.findViewById(R.id.item_image_view_photo);
            closeView = itemView.findViewById(R.id.item_close_rl);
        }
    }

    public class PublishCloseClickListener implements View.OnClickListener {

        private int position ;

        public PublishCloseClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            AppLogUtil.i("PublishAdapter", "onClick, index:" +position);
            if (callback != null) {
               callback.onClickPhotoClose(position);
            }
            // After notifying the callback, the whole list is redrawn so every cell rebinds its
            // positions and listeners against the callback's current list.
            notifyDataSetChanged();
        }
    }

    public class PublishPhotoClickListener implements View.OnClickListener {
        private int position;

        public PublishPhotoClickListener(int position) {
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
