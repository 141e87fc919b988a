/*
 * Turns views into bitmaps, writes bitmaps to JPEG files, measures text height and manages the
 * app's image and WebView caches. The cache helpers share one directory, the parent of a path
 * built by ContextUtil.makeFilePath. getCacheSize reports that directory's size. clearCache trims
 * it on a TaskExecutor thread, then reports back on the UI thread.
 */
package com.zennorix.huijiao.utils;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.View;

import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.networkold.ImageLoader2;
import com.zennorix.huijiao.ui.activity.SettingsActivity;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils extends BitmapUtil {
	/**
	 * 必须调用view.layout(0, 0, x, y);
	 * 
	 * @param view
	 * @return
	 */
	public static Bitmap getBitmapFromLayoutView(View view) {
		// The result is the view's drawing cache, so the view must already be laid out with a
		// non-zero size, as the Javadoc says.
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		return view.getDrawingCache();
	}
	public static Bitmap getBitmapViewByMeasure(View view, int maxWidth, int minWidth) {
        view.setDrawingCacheEnabled(true);
        // A negative minWidth sets the width to exactly maxWidth and lets the height wrap. A
        // positive one is used as an exact height. Zero skips measure, so layout uses the view's
        // earlier measured size.
        if (minWidth < 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        } else if (minWidth > 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(minWidth, View.MeasureSpec.EXACTLY));
        }
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap viewBitmap = null;
        try {
            // Any exception is printed and null is returned.
            viewBitmap = view.getDrawingCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewBitmap;
    }

	/**
	 * save bitmap to file
	 * 
	 * @param bitmap
	 * @param quality
	 * @param filePath
	 */
	public static void saveBitmap(Bitmap bitmap, int quality, String filePath) {
		FileOutputStream fos = null;
		try {
			// If opening the path throws an IOException, it is printed and nothing is written. The
			// stream is closed in finally either way. quality is passed to JPEG compression, where
			// 0 to 100 is valid.
			fos = new FileOutputStream(filePath);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IOUtils.close(fos);
		}
	}

	/**
	 * get height in pixels of specific text size
	 * 
	 * @param textSize
	 * @return
	 */
	public static int getTextHeight(int textSize) {
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Ascent is negative, so descent minus ascent is the full line height. For ascent -11.1
		// and descent 2.9 this gives 14.0, which rounds up to 14.
		return (int) Math.ceil(fm.descent - fm.ascent);
	}

	/**
	 * 清空缓存
	 * 
	 * @param activity
	 */
	public static void clearCache(final BaseActivity activity) {
		activity.showProgressDialog("正在清空");
		TaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// Trimming to size 0 empties the image cache directory. The returned amount, shown
				// as megabytes in the toast, counts only this directory, not the WebView cache
				// cleared next.
				final double cacheSize = ImageLoader2.trimToSize(
						new File(ContextUtil.makeFilePath("asadffffffff")).getParentFile(), 0);
				IOUtils.clearDir(ContextUtil.getWebViewCacheDir().getPath()); // 清空WebView缓存
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A size of 3.456 is shown as 3.46 MB, and zero or less gives the no-cache
                        // message. After that the dialog is dismissed and a SettingsActivity
                        // refreshes its displayed size.
                        if (cacheSize <= 0) {
                            activity.showToast("暂无缓存");
                        } else {
                            activity.showToast("清理了" + String.format("%.2f", cacheSize) + "MB缓存。");
                        }
                        activity.dismissProgressDialog();
                        if (activity instanceof SettingsActivity) {
                            ((SettingsActivity) activity).refreshCacheSize();
                        }
                    }
                });
			}
		});
	}

	public static double getCacheSize() {
		// Measures the same directory that clearCache trims.
		return ImageLoader2.getCacheSize(new File(ContextUtil.makeFilePath("asadffffffff")).getParentFile());
	}
}
