/*
 * Loads remote images into views, as ImageView content or as a background, scaled from a given
 * source density and optionally built as nine-patch drawables. Every public entry point leads to
 * loadImage. It records the view's cache name, shows a cached drawable if one exists, and
 * otherwise downloads the file through Glide. When the download ends, onImageDownloaded decodes
 * the file and stores its ConstantState in a static cache shared by all callers. It then applies
 * the image only if the view still wants that name; a failure shows the placeholder instead.
 */
package com.zennorix.huijiao.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class ImageLoader3 {
    /**
     * Keyed by getCacheName, so URLs that end in the same file name share one entry. It holds
     * ConstantState so that each view gets its own Drawable through newDrawable. Entries stay
     * until clearCache.
     */
    private static Map<String, Drawable.ConstantState> drawableCache = new HashMap();

    // The cache name each view last asked for, so a late download does not replace a newer image.
    private static Map<View, String> viewCacheNames = new WeakHashMap<>();

    /**
     * Only drops the cached states. Drawables already set on views, and the names each view is
     * waiting for, are kept.
     */
    public static void clearCache() {
        drawableCache.clear();
    }

    public static void loadXxhdpiImage(final String url, final int placehoderDrawableId, View targetView) {
        loadXxhdpiImage(url, placehoderDrawableId, targetView, false);
    }

    public static void loadXxhdpiNinePatchImage(final String url, final int placehoderDrawableId, View targetView) {
        loadXxhdpiImage(url, placehoderDrawableId, targetView, true);
    }

    /**
     * 480 dpi is the source density. On a 320 dpi screen, a file 300 px wide decodes to
     * 300*320/480 = 200 px.
     */
    public static void loadXxhdpiImage(final String url, final int placehoderDrawableId, View targetView, boolean isNinePatch) {
        if (ContextUtil.isContextValid(targetView.getContext())) {
            loadOptinalImage(url, placehoderDrawableId, targetView, 480, isNinePatch);
        }
    }

    /**
     * The target density is the screen's densityDpi, so the image is scaled from sourceDensity to
     * the device.
     */
    public static void loadOptinalImage(String url, int placehoderDrawableId, View targetView, int sourceDensity, boolean isNinePatch) {
        Context context = targetView.getContext();
        if (ContextUtil.isContextValid(context)) {
            loadImage(url, placehoderDrawableId, targetView, sourceDensity, context.getResources().getDisplayMetrics().densityDpi, isNinePatch);
        }
    }

    public static void loadNinePatchImage(String url, int placehoderDrawableId, View targetView, int sourceDensity) {
        Context context = targetView.getContext();
        if (ContextUtil.isContextValid(context)) {
            loadImage(url, placehoderDrawableId, targetView, sourceDensity, context.getResources().getDisplayMetrics().densityDpi, true);
        }
    }

    public static void loadImage(String url, int placehoderDrawableId, View targetView, int sourceDensity, int targetDensity, boolean isNinePatch) {
        // An empty or null URL shows the placeholder and forgets the view's pending name. Without
        // that, a download still running for an earlier URL could overwrite the placeholder.
        if (TextUtils.isEmpty(url)) {
            viewCacheNames.remove(targetView);
            targetView.setBackgroundResource(placehoderDrawableId);
        } else if (ContextUtil.isContextValid(targetView.getContext())) {
            // Recorded before the cache check and the download, so onImageDownloaded can tell
            // whether this request is still the newest one for the view.
            viewCacheNames.put(targetView, getCacheName(url));
            // A cache hit that throws while being applied counts as a miss, so it also leads to a
            // fresh download.
            if (!tryLoadFromCache(getCacheName(url), targetView)) {
                downloadImage(targetView, url, sourceDensity, targetDensity, placehoderDrawableId, isNinePatch);
            }
        }
    }

    private static boolean tryLoadFromCache(String cacheName, View targetView) {
        Drawable.ConstantState constantState = drawableCache.get(cacheName);
        if (constantState == null) {
            return false;
        }
        return setDrawableToView(targetView, constantState);
    }

    private static void downloadImage(View view, final String url, final int sourceDensity, final int targetDensity, int placehoderDrawableId, final boolean isNinePatch) {
        // Only a weak reference is held, so a pending download does not keep the view alive.
        // Resources come from the application context and are used later for decoding.
        final WeakReference weakReference = new WeakReference(view);
        final Resources resources = view.getContext().getApplicationContext().getResources();
        // downloadOnly hands back the local file Glide stored. Decoding is done here so the
        // density scaling and the nine-patch handling apply.
        Glide.with(view.getContext()).load(url).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                AppLogUtil.debug("bubblebg", "on ready.");
                String cacheName = ImageLoader3.getCacheName(url);
                AppLogUtil.debug("bubblebg", "ready url:" + url);
                ImageLoader3.onImageDownloaded(weakReference, resources, resource, cacheName, sourceDensity, targetDensity, placehoderDrawableId, isNinePatch);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // A failed download shows the placeholder, as a failed decode does.
                ImageLoader3.onImageDownloaded(weakReference, resources, null, ImageLoader3.getCacheName(url), sourceDensity, targetDensity, placehoderDrawableId, isNinePatch);
            }
        });
    }

    /**
     * newDrawable gives each view its own Drawable from the shared state. An ImageView gets image
     * content and any other view gets a background: setBackground is used from API 16 and
     * setBackgroundDrawable before it. Returns false if applying throws.
     */
    private static boolean setDrawableToView(View targetView, Drawable.ConstantState constantState) {
        try {
            if (targetView instanceof ImageView) {
                ((ImageView) targetView).setImageDrawable(constantState.newDrawable());
            } else if (Build.VERSION.SDK_INT >= 16) {
                targetView.setBackground(constantState.newDrawable());
            } else {
                targetView.setBackgroundDrawable(constantState.newDrawable());
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Runs for both success and failure; on failure the file is null. The file is decoded before
     * the view is checked, so the result is cached even when the view is gone or has moved on to
     * another URL.
     */
    private static void onImageDownloaded(WeakReference<View> weakReference, Resources resources, File file, String cacheName, int sourceDensity, int targetDensity, int placehoderDrawableId, boolean isNinePatch) {
        if (resources == null) {
            return;
        }
        Drawable drawable = file == null ? null : decodeDrawable(resources, file, sourceDensity, targetDensity, isNinePatch);
        View view = weakReference.get();
        // Current only if the view still exists and the last name it asked for equals this one.
        // For example, a view reused for b.png ignores a late result for a.png.
        boolean isCurrent = view != null && cacheName.equals(viewCacheNames.get(view));
        // On a failed download or decode, a current view gets the placeholder. Nothing is cached,
        // so the next request for the same name downloads again.
        if (drawable == null) {
            if (isCurrent) {
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageResource(placehoderDrawableId);
                } else {
                    view.setBackgroundResource(placehoderDrawableId);
                }
            }
            return;
        }
        drawableCache.put(cacheName, drawable.getConstantState());
        if (isCurrent) {
            setDrawableToView(view, drawable.getConstantState());
        }
    }

    /**
     * Returns null on any exception, including a file that is not a nine-patch when isNinePatch is
     * set. The stream is closed on every path.
     */
    private static Drawable decodeDrawable(Resources resources, File file, int sourceDensity, int targetDensity, boolean isNinePatch) {
        FileInputStream fileInputStream = null;
        try {
            FileInputStream fileInputStream2 = new FileInputStream(file);
            try {
                Bitmap bitmap;
                // With equal densities the bitmap is decoded at its pixel size. Otherwise
                // BitmapFactory scales it by targetDensity/sourceDensity.
                if (sourceDensity == targetDensity) {
                    bitmap = BitmapFactory.decodeStream(fileInputStream2);
                } else {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inDensity = sourceDensity;
                    options.inTargetDensity = targetDensity;
                    bitmap = BitmapFactory.decodeStream(fileInputStream2, null, options);
                }
                if (bitmap != null) {
                    Drawable ninePathDrawable = getNinePathDrawable(resources, bitmap, isNinePatch);
                    IOUtils.close(fileInputStream2);
                    return ninePathDrawable;
                }
                IOUtils.close(fileInputStream2);
                return null;
            } catch (Exception e) {
                fileInputStream = fileInputStream2;
                IOUtils.close(fileInputStream);
                return null;
            } catch (Throwable th2) {
                fileInputStream = fileInputStream2;
                IOUtils.close(fileInputStream);
                throw th2;
            }
        } catch (Exception e2) {
            IOUtils.close(fileInputStream);
            return null;
        } catch (Throwable th3) {
            IOUtils.close(fileInputStream);
            throw th3;
        }
    }

    /**
     * Without the nine-patch flag the bitmap becomes a BitmapDrawable. With it, the bitmap must
     * carry a valid nine-patch chunk, otherwise this throws, and decodeDrawable turns that into a
     * null result.
     */
    public static Drawable getNinePathDrawable(Resources resources, Bitmap photo, boolean isNinePatch) throws Exception {
        if (!isNinePatch) {
            return new BitmapDrawable(resources, photo);
        }
        byte[] data = photo.getNinePatchChunk();
        if (data == null || !NinePatch.isNinePatchChunk(data)) {
            AppLogUtil.info("bm is not a nine patch bitmap");
            throw new Exception("bm is not a nine patch bitmap");
        }
        return new NinePatchDrawable(resources, photo, data, parseNinePatchPadding(data), null);
    }

    // Skips the chunk header (flag, div/color counts and two offsets) to read the padding values.
    private static Rect parseNinePatchPadding(byte[] data) {
        // Reads in native order, the order the chunk's int fields are held in. A zero first byte
        // returns an empty Rect without reading any padding.
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
        if (buffer.get() == (byte) 0) {
            return new Rect();
        }
        // After four single bytes and two 4-byte ints, the padding starts at byte 12, read in the
        // order left, right, top, bottom.
        buffer.get();
        buffer.get();
        buffer.get();
        buffer.getInt();
        buffer.getInt();
        Rect padding = new Rect();
        padding.left = buffer.getInt();
        padding.right = buffer.getInt();
        padding.top = buffer.getInt();
        padding.bottom = buffer.getInt();
        return padding;
    }

    /**
     * Keeps the text after the last slash: img/bubble/b1.png gives b1.png. With no slash,
     * lastIndexOf returns -1, so the whole string is kept.
     */
    public static String getCacheName(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }
}
