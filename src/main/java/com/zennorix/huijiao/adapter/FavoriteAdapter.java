/*
 * Binds a list of favorite movies, music or books to single-line rows, where the constructor's
 * type argument picks how every item is cast and formatted. Each row shows the title followed by a
 * detail in parentheses, and rows are recycled through a holder kept in the view's tag.
 */
package com.zennorix.huijiao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.Book;
import com.zennorix.huijiao.bean.Movie;
import com.zennorix.huijiao.bean.Music;

import java.util.ArrayList;
import java.util.List;

public class FavoriteAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Object> items;
	private int displayType;

	public FavoriteAdapter(Context context, List<Object> items, int type) {
		this.context = context;
		// The cast requires the caller to pass an ArrayList; any other List implementation fails
		// here with a ClassCastException.
		this.items = (ArrayList<Object>) items;
		this.displayType = type;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FavoriteViewHolder holder = null;
		if (convertView == null) {
			holder = new FavoriteViewHolder();
			convertView = View.inflate(context, R.layout.item_list_favorite, null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.item_favorite_text);
			convertView.setTag(holder);
		} else {
			holder = (FavoriteViewHolder) convertView.getTag();
		}

		// Type 0 shows the year, 1 the singer and 2 the author, so a movie titled Up from 2009
		// becomes Up(2009). Any other type leaves a recycled row's text as it was, and every item
		// must be of the class its case casts to.
		switch (displayType) {
		case 0:
			// Movie
			Movie movie = (Movie) getItem(position);
			holder.titleView.setText(movie.getTitle() + "(" + movie.getYear()
					+ ")");
			break;

		case 1:
			// Music
			Music music = (Music) getItem(position);
			holder.titleView.setText(music.getTitle() + "(" + music.getSinger()
					+ ")");
			break;
		case 2:
			// Book
			Book book = (Book) getItem(position);
			holder.titleView.setText(book.getTitle() + "(" + book.getAuthor()
					+ ")");
			break;
		default:
			break;
		}

		return convertView;
	}

	static class FavoriteViewHolder {
		TextView titleView;
	}
}
