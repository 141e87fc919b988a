/*
 * Adapts the banner library's ImageLoader to Glide; Glide.with uses the application context, so
 * loads follow the app lifecycle rather than the caller's.
 */
package com.zennorix.huijiao.call.random.banner;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

	@Override
	public void displayImage(Context context, Object path, ImageView imageView) {
		//加载图片, 简单用Glide，可用自己熟悉的图片加载框架来实现。
		Glide.with(context.getApplicationContext())
				.load(path)
				.into(imageView);
	}
}
