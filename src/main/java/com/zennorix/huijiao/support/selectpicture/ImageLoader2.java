/*
 * Loads local image files into ImageViews on a shared pool of worker threads. Decoded bitmaps are
 * stored in ImageCache.bitmapCache under a key built from the path and the requested size. Each
 * load tags the view with its path first, and both the worker step and the main-thread step
 * compare that tag again. This keeps a view that has meanwhile been rebound to another path from
 * getting a stale bitmap. Cache writes and view updates are posted to mainHandler. preloadBitmap
 * fills the cache ahead of time without touching any view.
 */
package com.zennorix.huijiao.support.selectpicture;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.networkold.BitmapUtils;
import com.zennorix.huijiao.networkold.ImageCache;
import com.zennorix.huijiao.networkold.MyThreadPool;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.BitmapUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class ImageLoader2
{
	/**
	 * Bound to the main looper, so anything posted here may touch views no matter which thread
	 * queued it.
	 */
	static Handler mainHandler = new Handler(Looper.getMainLooper());
	private static ExecutorService executor = null;

	static
	{
		// API 13 and above use MyThreadPool with four core and four maximum threads over an
		// unbounded deque. Older releases get a standard fixed pool of four.
		if (android.os.Build.VERSION.SDK_INT >= 13)
		{
			executor = new MyThreadPool(4, 4, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingDeque<Runnable>());
		}
		else
		{
			executor = Executors.newFixedThreadPool(4);
		}
	}

	public static void loadImage(final ImageView view, final String path, final int reqWidth, final int reqHeight)
	{
		// The tag holds the latest path asked for on this view. Every later check compares against
		// it.
		view.setTag(R.id.tag_native_image_loader_path, path);
		if (ImageCache.bitmapCache.get(cacheKey(path, reqWidth, reqHeight)) != null)
		{
			AppLogUtil.i("NativeImageLoader", "cache bitmap not null");
			view.setImageBitmap(ImageCache.bitmapCache.get(cacheKey(path, reqWidth, reqHeight)));
		}
		else
		{
			// Blanks the view so a reused view does not show its previous picture while the new
			// one decodes.
			view.setImageBitmap(null);
			executor.submit(new Runnable()
			{
				public void run()
				{
					// Skips decoding when the view was already re-tagged before this task started
					// running.
					if (view.getTag(R.id.tag_native_image_loader_path).equals(path))
					{
						final Bitmap bitmap = BitmapUtils.loadBitmap(path, BitmapUtils.bitmapFromPath(path, reqWidth, reqHeight));
						if (bitmap == null)
						{
							AppLogUtil.i("NativeImageLoader", "local bitmap is null");
							return;
						}
						mainHandler.post(new Runnable()
						{
							@Override
							public void run()
							{
								AppLogUtil.i("NativeImageLoader", "local bitmap not null");
								// The result is cached even if the view has moved on, so the
								// decode is not wasted.
								ImageCache.bitmapCache.put(cacheKey(path, reqWidth, reqHeight), bitmap);
								// Checked again on the main thread because the tag may have
								// changed while decoding.
								if (view.getTag(R.id.tag_native_image_loader_path).equals(path))
								{
									AppLogUtil.i("NativeImageLoader", "set local bitmap");
									if (view instanceof ZoomImageView)
									{
										((ZoomImageView) view).setImageBitmap1(bitmap);
									}
									else
									{
										view.setImageBitmap(bitmap);
									}
								}
							}
						});
					}
				}
			});
		}
	}

	public static void loadImage(final ImageView view, final String path, final int reqSize)
	{
		view.setTag(R.id.tag_native_image_loader_path, path);
		// This variant keys on path, "#" and size, for example "/a.jpg#200". It displays through
		// showBitmap rather than setImageBitmap1.
		if (ImageCache.bitmapCache.get(path + "#" + reqSize) != null)
		{
			showBitmap(view, ImageCache.bitmapCache.get(path + "#" + reqSize));
		}
		else
		{
			view.setImageBitmap(null);
			executor.submit(new Runnable()
			{
				public void run()
				{
					if (view.getTag(R.id.tag_native_image_loader_path).equals(path))
					{
						final Bitmap bitmap = BitmapUtil.loadLocalBitmap(path, reqSize);
						if (bitmap == null)
						{
							return;
						}
						mainHandler.post(new Runnable()
						{
							@Override
							public void run()
							{
								ImageCache.bitmapCache.put(path + "#" + reqSize, bitmap);
								if (view.getTag(R.id.tag_native_image_loader_path).equals(path))
								{
									showBitmap(view, bitmap);
								}
							}
						});
					}
				}
			});
		}
	}

	public static void preloadBitmap(final String path, final int reqWidth, final int reqHeight)
	{
		if (ImageCache.bitmapCache.get(cacheKey(path, reqWidth, reqHeight)) == null)
		{
			executor.submit(new Runnable()
			{
				@Override
				public void run()
				{
					final Bitmap bitmap = BitmapUtils.loadBitmap(path, BitmapUtils.bitmapFromPath(path, reqWidth, reqHeight));
					if (bitmap == null)
					{
						return;
					}
					mainHandler.post(new Runnable()
					{
						@Override
						public void run()
						{
							ImageCache.bitmapCache.put(cacheKey(path, reqWidth, reqHeight), bitmap);
						}
					});
				}
			});
		}
	}

	public static void preloadBitmap(final String path, final int reqSize)
	{
		if (ImageCache.bitmapCache.get(path + "#" + reqSize) == null)
		{
			executor.submit(new Runnable()
			{
				@Override
				public void run()
				{
					final Bitmap bitmap = BitmapUtil.loadLocalBitmap(path, reqSize);
					mainHandler.post(new Runnable()
					{
						@Override
						public void run()
						{
							ImageCache.bitmapCache.put(path + "#" + reqSize, bitmap);
						}
					});
				}
			});
		}
	}

	private static void showBitmap(ImageView view, Bitmap bitmap)
	{
		if (view instanceof ZoomImageView)
		{
			((ZoomImageView) view).setImageBitmapCenter(bitmap);
		}
		else
		{
			view.setImageBitmap(bitmap);
		}
	}

	/**
	 * With the -1, -1 used by GalleryAdapter2, a path "/a.jpg" gives the key "/a.jpg-1#-1".
	 */
	private static String cacheKey(String path, int reqWidth, int reqHeight)
	{
		return path + reqWidth + "#" + reqHeight;
	}
}
