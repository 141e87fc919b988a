/*
 * photos() picks the list to show: data when set, otherwise the provider's list, otherwise
 * nothing. getCount and each page ask it afresh, so a provider's list is read live. Each page is a
 * plain ImageView added straight to the container and used as its own key. getItemPosition makes
 * the pager rebuild every page after notifyDataSetChanged.
 */
package com.zennorix.huijiao.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zennorix.huijiao.dynamic.adapter.PhotoGalleryAdapter;
import com.zennorix.huijiao.dynamic.bean.Photo;
import com.zennorix.huijiao.support.selectpicture.ImageLoader2;

import java.util.List;

/**
 * Full-size pages of the photos being picked or published: the photos set with setData, or else
 * those of the gallery's data provider. A tap on a page tells the click callback.
 */
public class AlbumViewPagerAdapter extends PagerAdapter {

    public interface OnImageClickListener {
        void onImageClick(int position);
    }

    private final Context context;
    private List<Photo> data;
    private PhotoGalleryAdapter.GalleryDataProvider adapterInterface;
    private OnImageClickListener clickCallBack;

    public AlbumViewPagerAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Photo> data) {
        this.data = data;
    }

    public void setAdapterInterface(PhotoGalleryAdapter.GalleryDataProvider adapterInterface) {
        this.adapterInterface = adapterInterface;
    }

    public void setClickCallBack(OnImageClickListener listener) {
        clickCallBack = listener;
    }

    /**
     * data wins even when empty; with neither source, null makes getCount 0.
     */
    private List<Photo> photos() {
        return data != null ? data : adapterInterface != null ? adapterInterface.getGalleryData() : null;
    }

    @Override
    public int getCount() {
        List<Photo> photos = photos();
        return photos == null ? 0 : photos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so identity is the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView page = new ImageView(context);
        page.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int size = context.getResources().getDisplayMetrics().widthPixels;
        // Both requested sides are the screen width, e.g. 1080 x 1080 on a 1080-pixel-wide screen;
        // FIT_CENTER then shows the whole photo at its own aspect ratio.
        ImageLoader2.loadImage(page, photos().get(position).getPath(), size, size);
        page.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (clickCallBack != null) {
                    // position is captured per page, so the callback gets the index the page was
                    // built for.
                    clickCallBack.onImageClick(position);
                }
            }
        });
        container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so a
        // replaced or removed photo never stays on screen.
        return POSITION_NONE;
    }
}
