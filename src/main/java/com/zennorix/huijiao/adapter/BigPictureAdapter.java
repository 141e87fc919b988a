package com.zennorix.huijiao.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The full-screen picture pager's adapter under the name BigPictureAdapter: ImageGalleryAdapter.
 */
public class BigPictureAdapter extends ImageGalleryAdapter {

    public BigPictureAdapter(Context context, ArrayList<HashMap<String, Object>> items, float imageSize) {
        super(context, items, imageSize);
    }
}
