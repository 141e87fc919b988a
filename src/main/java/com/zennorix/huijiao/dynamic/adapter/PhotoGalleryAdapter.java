/*
 * Supplies full-screen zoomable images to a Gallery from one of two sources: a fixed list given
 * through setData, or a GalleryDataProvider queried on every access. Setting one source clears the
 * other. Each accessor checks the list first, then the provider, and otherwise reports no items.
 * Each getView loads the current photo and asks ImageLoader2 to preload its immediate neighbours.
 */
package com.zennorix.huijiao.dynamic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.zennorix.huijiao.dynamic.bean.Photo;
import com.zennorix.huijiao.support.selectpicture.ImageLoader2;
import com.zennorix.huijiao.support.selectpicture.ZoomImageView;
import com.zennorix.huijiao.utils.StringUtils;

import java.util.List;

/**
 * 动态图片的填充适配器
 */
public class PhotoGalleryAdapter extends BaseAdapter {


    private Context context;
    private List<Photo> photos;
    private GalleryDataProvider galleryProvider;

    public PhotoGalleryAdapter(Context context) {
        this.context = context;
    }

    public void setAdapterInterface(GalleryDataProvider dataProvider) {
        this.galleryProvider = dataProvider;
        // The two sources are exclusive: installing a provider drops any fixed list, and setData
        // below drops the provider.
        photos = null;
    }

    public void setData(List<Photo> photos) {
        this.photos = photos;
        this.galleryProvider = null;
    }

    @Override
    public int getCount() {
        if (photos != null) {
            return photos.size();
        } else if (galleryProvider != null && galleryProvider.getGalleryData() != null) {
            return galleryProvider.getGalleryData().size();
        } else {
            return 0;
        }
    }

    @Override
    public Photo getItem(int position) {
        if (photos != null) {
            return photos.get(position);
        } else if (galleryProvider != null && galleryProvider.getGalleryData() != null) {
            return galleryProvider.getGalleryData().get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ZoomImageView zoomImageView = null;
        // Recycled views are reused after clearCache; new ones are created with the adapter's
        // context.
        if (convertView != null) {
            zoomImageView = ((ZoomImageView) convertView);
            zoomImageView.clearCache();
        } else {
            zoomImageView = new ZoomImageView(context);
        }
        zoomImageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
        Photo item = getItem(position);
        if (item != null && !StringUtils.isEmpty(item.getPath())) {
            // Passes -1 for both size arguments here, unlike the thumbnail width the list adapters
            // pass.
            ImageLoader2.loadImage(zoomImageView, item.getPath(), -1, -1);
        }

        //加载附近的图片
        preLoadNearImage(position);
        return zoomImageView;
    }

    public void preLoadNearImage(int position) {
        if (photos != null) {
            preloadPhotos(position, photos);
        } else if (galleryProvider != null && galleryProvider.getGalleryData() != null) {
            preloadPhotos(position, galleryProvider.getGalleryData());
        }
    }

    private void preloadPhotos(int position, List<Photo> photos) {
        //加载后一张
        if (position >= 0 && position < photos.size() - 1) {
            Photo nextPhoto = photos.get(position + 1);
            if (nextPhoto != null && !StringUtils.isEmpty(nextPhoto.getPath())) {
                ImageLoader2.preloadBitmap(nextPhoto.getPath(), -1, -1);
            }
        }
        //加载前一张
        if (position - 1 >= 0) {
            Photo b4Photo = photos.get(position - 1);
            if (b4Photo != null && !StringUtils.isEmpty(b4Photo.getPath())) {
                ImageLoader2.preloadBitmap(b4Photo.getPath(), -1, -1);
            }
        }

    }


    public interface GalleryDataProvider {
        List<Photo> getGalleryData();
    }
}
