package com.zennorix.support.delayloaderview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import com.zennorix.huijiao.networkold.ImageDelayLoader;

/**
 * Adapter of a {@link DelayLoaderListView}: rows load their images through delayLoader, which the
 * list holds back while it scrolls; when it stops, the list asks for the visible rows' image urls
 * and lets each visible row update its images through updataIndex.
 */
public abstract class DelayLoaderAdapter extends BaseAdapter {
    /** The context and its inflater, under each name the adapters use. */
    protected Context context;
    protected Context mContext;
    protected LayoutInflater inflater;
    protected LayoutInflater mInflater;
    protected ImageDelayLoader delayLoader;

    public DelayLoaderAdapter(Context context, ImageDelayLoader delayLoader) {
        this.context = context;
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.mInflater = inflater;
        this.delayLoader = delayLoader;
    }

    public ImageDelayLoader getDelayLoader() {
        return delayLoader;
    }

    /** The image url of the row at position, or null when it has none. */
    public abstract String getItemImageUrl(int position);

    /** Loads the images of a visible row once scrolling has stopped. */
    public abstract void updataIndex(View itemView, int position);
}
