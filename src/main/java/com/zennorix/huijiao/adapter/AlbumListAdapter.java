/*
 * Fills one row per album, inflating a row only when none is recycled. Every bind sets the name,
 * count and cover again, so a recycled row never shows the previous album.
 */
package com.zennorix.huijiao.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.Album;
import com.zennorix.huijiao.utils.ImageLoader2;

import java.util.ArrayList;

/** The picker's album list: each album's cover, name and number of images. */
public class AlbumListAdapter extends BaseAdapter {

    private final Activity activity;
    /**
     * Kept by reference, not copied, so changes the caller makes show after notifyDataSetChanged.
     */
    private final ArrayList<Album> albums;

    public AlbumListAdapter(Activity activity, ArrayList<Album> albums) {
        this.activity = activity;
        this.albums = albums;
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Album getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when albums are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_choose_album, null);
        }
        Album album = albums.get(position);
        ((TextView) convertView.findViewById(R.id.item_choose_album_name)).setText(album.getAlbumName());
        ((TextView) convertView.findViewById(R.id.item_choose_album_number)).setText(
                String.valueOf(album.getAlbumPictureNumber()));
        // The cover path comes from the album itself; ImageLoader2 sets it into the row's cover
        // view.
        ImageLoader2.load(album.getAlbumPicturePath(), (ImageView) convertView.findViewById(R.id.item_choose_album_cover));
        return convertView;
    }
}
