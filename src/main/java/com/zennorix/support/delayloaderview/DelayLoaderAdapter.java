package com.zennorix.support.delayloaderview;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.zennorix.huijiao.networkold.ImageDelayLoader;

/**
 * Adapter of a {@link DelayLoaderListView}: rows load their images through delayLoader, which the
 * list holds back while it scrolls; when it stops, the list asks for the visible rows' image urls
 * and lets each visible row update its images through updataIndex.
 */
public abstract class DelayLoaderAdapter extends BaseAdapter {
    protected Context context;
    protected ImageDelayLoader delayLoader;

    public DelayLoaderAdapter(Context context, ImageDelayLoader delayLoader) {
        this.context = context;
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
