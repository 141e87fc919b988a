/*
 * Shows one full-screen ZoomImageView per map in the list, using the image path stored under the
 * "data" key. The image is loaded asynchronously by ImageLoader2.loadImage with -1 for both
 * requested dimensions.
 */
package com.zennorix.huijiao.support.selectpicture;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import java.util.HashMap;
import java.util.List;

public class GalleryAdapter2 extends BaseAdapter
{
	List<HashMap<String, String>> items;
	private Context context;

	public GalleryAdapter2(Context context, List<HashMap<String, String>> imagePathList)
	{
		this.context = context;
		this.items = imagePathList;
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int arg0)
	{
		return null;
	}

	@Override
	public long getItemId(int arg0)
	{
		return 0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2)
	{
		ZoomImageView v;
		if (arg1 != null)
		{
			// A recycled page first recycles the bitmap it last held through clearCache. Only then
			// is the new path requested.
			v = (ZoomImageView) arg1;
			v.clearCache();
		}
		else
		{
			v = new ZoomImageView(context);
		}
		String path = items.get(arg0).get("data").toString();
		v.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT));
		ImageLoader2.loadImage(v, path, -1, -1);
		return v;
	}


}
