/*
 * The adapter shows the given list directly, one ImageView per entry, sized and set up only when a
 * cell is first made. Every bind refreshes the tag and the image, since recycled cells carry the
 * previous entry's values.
 */
package com.zennorix.huijiao.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zennorix.huijiao.networkold.DimenUtil;
import com.zennorix.huijiao.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The picker's grid of device images, three square cells a row. Each cell carries its position in
 * the list as its tag and hands clicks to the activity, when it listens for them.
 */
public class ImageGridAdapter extends BaseAdapter {

    private final Activity activity;
    private final ArrayList<HashMap<String, String>> images;

    public ImageGridAdapter(Activity activity, ArrayList<HashMap<String, String>> images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            // Example: a width of 1080 pixels at density 3 gives (1080 - 24) / 3 = 352 pixels per
            // side.
            int side = (int) ((DimenUtil.getDisWidth() - 8.0f * DimenUtil.getDensity()) / 3);
            imageView = new ImageView(activity);
            imageView.setLayoutParams(new AbsListView.LayoutParams(side, side));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The listener is attached only when the cell is made; recycled cells keep it.
            if (activity instanceof View.OnClickListener) {
                imageView.setOnClickListener((View.OnClickListener) activity);
            }
        }
        // Set on every bind so a recycled cell reports its new position; the click listener reads
        // it from here.
        imageView.setTag(position);
        // The image's path is read from the entry's "data" key.
        ImageLoader2.load(images.get(position).get("data"), imageView);
        return imageView;
    }
}
