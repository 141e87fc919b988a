/*
 * Loads images into views or callbacks, checking in order the in-memory bitmap cache, files on
 * external storage and finally the network. Disk decodes and downloads run on two static
 * executors. Each keeps a queue map, so that requests for the same key wait on one task instead of
 * starting their own. Results return to the UI thread and reach only requests whose activity is
 * still alive and whose view is still tagged with the same URL. Downloaded files go first to a
 * temp file and are renamed into place, and the download directory is trimmed by file age in the
 * background.
 */
package com.zennorix.huijiao.networkold;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.support.selectpicture.ZoomImageView;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.FileUtils;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

@SuppressLint("NewApi")
public class ImageLoader2 {
    static int memoryBudget = (int) (Runtime.getRuntime().maxMemory() / 16); // 在这里做调整
    final static int maxMemoryKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
    /**
     * The budget is in kilobytes, matching sizeOf. For example, a 256 MB heap gives maxMemoryKb
     * 262144 and a cache of 262144 / 8 / 2 = 16384 KB.
     */
    final static int bitmapCacheSize = (maxMemoryKb / 8) / 2;

    /**
     * The cache is shared by the worker threads and the UI thread; the writers in this class wrap
     * put in synchronized (bitmapCache).
     */
    public final static LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>(bitmapCacheSize) {
        @Override
        protected int sizeOf(String k, Bitmap v) {
            return sizeInKb(k, v);
        }

        // Integer division rounds down, so a 100x100 ARGB_8888 bitmap (rowBytes 400) counts as 400
        // * 100 / 1024 = 39 KB, and a bitmap under 1 KB counts as 0.
        protected int sizeInKb(String k, Bitmap b) {
            return b.getRowBytes() * b.getHeight() / 1024;
        }

    };

    /**
     * Separate pools keep slow downloads from holding up decodes of files already on disk.
     */
    private static ExecutorService localExecutor;
    private static ExecutorService networkExecutor;
    /**
     * Both maps must only be touched while holding their own monitor, since worker threads and the
     * UI thread both read and modify them.
     */
    private final static ImageQueueMap localRequestQueue;
    private final static ImageQueueMap networkRequestQueue;

    static {
        // From API 13 the custom MyThreadPool is used; older releases get a fixed pool of four
        // threads per executor.
        if (Build.VERSION.SDK_INT >= 13) {
            localExecutor = new MyThreadPool(4, 4, 0, TimeUnit.MILLISECONDS, new LinkedBlockingDeque<Runnable>());
            networkExecutor = new MyThreadPool(4, 4, 0, TimeUnit.MILLISECONDS, new LinkedBlockingDeque<Runnable>());
        } else {
            localExecutor = Executors.newFixedThreadPool(4);
            networkExecutor = Executors.newFixedThreadPool(4);
        }
        localRequestQueue = new ImageQueueMap();
        networkRequestQueue = new ImageQueueMap();

    }

    /**
     * Returns the request so the caller can keep it. Loading may finish later on another thread
     * and is delivered back on the UI thread.
     */
    public static ImageRequest load_base(BaseActivity2 activity, String imageUrl, ImageView imageView,
                                         boolean needRefresh, int width, int height, int defaultResId, boolean isRound,
                                         ImageLoadCallback callback) {
        ImageRequest request = new ImageRequest(imageUrl, imageView, needRefresh, width, height, callback, activity,
                isRound, defaultResId);
        startLoad(request);
        return request;
    }

    private static void startLoad(ImageRequest request) {
        String imageUrl = request.getImageUrl();
        // A null or empty URL, or one containing "default" anywhere, is treated as having no
        // image, and only the default resource is shown.
        if (imageUrl == null || imageUrl.equals("") || imageUrl.contains("default")) {
            if (request.getImageView() != null && request.getDefaultResId() != 0)
                request.getImageView().setImageResource(request.getDefaultResId());
            return;
        }
        if (loadFromMemory(request)) {
            return;
        }
        // When needRefresh is set, the view is cleared or given the placeholder right away so it
        // does not keep showing a stale image from a recycled row while the load runs.
        if (request.getDefaultResId() != 0 && request.isNeedRefresh()) {
            showDefaultImage(request);
        } else if (request.isNeedRefresh()) {
            ImageView imageView = request.getImageView();
            if (imageView != null)
                imageView.setImageBitmap(null);
        }
        // loadFromDisk returns true as soon as the file exists and work is queued. A file that
        // then fails to decode is deleted inside it and its requests are sent to the network, so
        // startLoad only falls through when no file exists.
        if (request.isDoCache()) {
            if (loadFromDisk(request)) {
                return;
            }
        }
        // do cache failed or do not cachel
        if (loadFromDisk(request)) {
            return;
        }

        loadFromNetwork(request);
    }

    /**
     * Same lookup as startLoad but never touches the network. A false result means neither memory
     * nor disk held the image.
     */
    public static boolean load_local(BaseActivity2 activity, String imageUrl, ImageView imageView, boolean needRefresh,
                                     int width, int height, int defaultResId, boolean isRound, ImageLoadCallback callback) {
        ImageRequest request = new ImageRequest(imageUrl, imageView, needRefresh, width, height, callback, activity,
                isRound, defaultResId);

        return loadFromCacheOrSdCard(request);
    }

    public static boolean loadFromCacheOrSdCard(ImageRequest request) {
        String imageUrl = request.getImageUrl();
        if (imageUrl == null || imageUrl.equals("") || imageUrl.contains("default")) {
            if (request.getImageView() != null && request.getDefaultResId() != 0)
                request.getImageView().setImageResource(request.getDefaultResId());
            // Returning true here means "handled", not that a bitmap was loaded.
            return true;
        }
        if (loadFromMemory(request)) {
            return true;
        }
        if (request.getDefaultResId() != 0 && request.isNeedRefresh()) {
            showDefaultImage(request);
        } else if (request.isNeedRefresh()) {
            ImageView imageView = request.getImageView();
            if (imageView != null)
                imageView.setImageBitmap(null);
        }
        if (request.isDoCache()) {
            if (loadFromDisk(request)) {
                return true;
            }
        }
        // do cache failed or do not cachel
        if (loadFromDisk(request)) {
            return true;
        }
        return false;
    }

    // decode Bitmap
    private static Bitmap downloadBitmap(final ImageRequest request) {
        // Runs on a network worker thread and blocks for the whole download.
        final File tempFile = getTempFile(request.getImageUrl());
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The cap 31457280 bytes equals 30 MiB. The trim runs on another executor so it
                // does not delay this download.
                trimToSize(tempFile.getParentFile(), 31457280);
            }
        });
        boolean isSdFreeEnough = DisplayUtil.isSdFreeEnough();
        Bitmap bitmap = null;
        int reConnectNum = 0;
        // Up to three attempts are made. Any attempt that throws, or that decodes to null, starts
        // the next one.
        while (bitmap == null && reConnectNum < 3) {
            reConnectNum++;
            InputStream in = null;
            FileOutputStream fileOutputStream = null;
            try {
                URL url = new URL(request.getImageUrl());
                URLConnection connection = url.openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                // With identity encoding the body is not compressed, so getContentLength can serve
                // as the total for progress reports. It is -1 when the server omits the length.
                connection.addRequestProperty("Accept-Encoding", "identity");
                connection.connect();
                if (request.getCallBack() != null) {
                    request.getCallBack().onProgress(0, 10);
                    // A Set-Cookie header from the image server is handed to the callback before
                    // the body is read.
                    String cookie = connection.getHeaderField("Set-Cookie");
                    if (cookie != null)
                        request.getCallBack().onConnected(cookie);
                }
                in = connection.getInputStream();// 这步中可以获取图片下载的速度，
                int imageSize = connection.getContentLength();

                if (in == null) {
                    request.setStatus(404);
                    continue;
                }
                if (request.getCallBack() != null)
                    request.getCallBack().onProgress(0, imageSize);
                int byteread = 0;
                int totalRead = 0;
                // With a card that has room, the bytes go to a temp file first and are renamed to
                // the final path only after a full read. loadFromDisk, which checks only the final
                // path, never sees a partial file.
                if (FileUtils.isExistSdCard() && isSdFreeEnough) {
                    fileOutputStream = new FileOutputStream(tempFile);
                    byte[] buffer = new byte[1024];
                    while ((byteread = in.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, byteread);
                        totalRead += byteread;
                        if (request.getCallBack() != null)
                            request.getCallBack().onProgress(totalRead, imageSize);
                    }
                    in.close();
                    fileOutputStream.close();
                    // The decode reads the temp path because the rename comes after it.
                    bitmap = BitmapUtils.bitmapFromPath(tempFile.getPath(), request.getWidth(), request.getHeight());
                    tempFile.renameTo(getFile(request.getImageUrl()));
                } else {
                    // no space in sd
                    ByteArrayOutputStream outstream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    while ((byteread = in.read(buffer)) > 0) {
                        outstream.write(buffer, 0, byteread);
                        totalRead += byteread;
                        if (request.getCallBack() != null)
                            request.getCallBack().onProgress(totalRead, imageSize);
                    }
                    in.close();
                    outstream.close();
                    bitmap = BitmapUtils
                            .bitmapFromByte(outstream.toByteArray(), request.getWidth(), request.getHeight());
                    if (request.getCallBack() != null) {
                        // The final progress report is a fixed 100 of 100 here, because the file
                        // path reports byte counts as it goes.
                        request.getCallBack().onProgress(100, 100);
                    }
                }
                if (bitmap != null) {
                    request.setStatus(200);
                    // The corner-rounded version is what gets cached under this request's cache
                    // key, so the memory hit in loadFromMemory returns the same shape.
                    if (request.isRound())
                        bitmap = BitmapUtils.getCornerBitmap(bitmap);
                    synchronized (bitmapCache) { // 增加图片到内存中
                        bitmapCache.put(request.getCacheKey(), bitmap);
                    }
                }
            } catch (Exception e) {
                // HttpURLConnection throws FileNotFoundException from getInputStream for a 404 or
                // 410 response. The status lets showBitmap pick the deleted-image resource, and
                // the loop still tries again.
                if (e instanceof FileNotFoundException)
                    request.setStatus(404);
                e.printStackTrace();
            } finally {
                try {
                    if (in != null)
                        in.close();
                } catch (IOException ignored) {
                }
                try {
                    if (fileOutputStream != null)
                        fileOutputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return bitmap;
    }

    public static File getFile(String imageUrl) {
        return new File(ContextUtil.makeFilePath(imageUrl));
    }

    public static File getTempFile(String imageUrl) {
        return new File(ContextUtil.makeTempFilePath(imageUrl));
    }

    /**
     * The cache flag is carried through to showBitmap. Nothing is shown when the view has since
     * been rebound to another URL.
     */
    private static void deliverBitmap(final ImageRequest request, final Bitmap bitmap, final boolean cache) {
        if (isTagMatching(request)) {
            // Views must be changed on the main thread, so calls from worker threads are posted
            // through the request's activity.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                ((Activity) request.getActivity()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showBitmap(request, bitmap, cache);
                    }
                });
            } else {
                showBitmap(request, bitmap, cache);
            }
        }
    }

    /**
     * Runs on the UI thread. The callback is notified first, then the view is updated.
     */
    private static void showBitmap(ImageRequest request, Bitmap bitmap, boolean cache) {
        if (request.getCallBack() != null) {
            if (bitmap == null) {
                request.getCallBack().fail(request.getStatus());
            } else {
                request.getCallBack().imageLoaded(bitmap, request.getImageUrl());
            }
        }
        if (request.getImageView() != null) {
            // Fallback order for a failure: the deleted image for a 404, otherwise the failed
            // image, otherwise the deleted image, otherwise the default. For example, status 0
            // with both deleted and failed set shows the failed image.
            if (bitmap == null) {
                if (request.getDeletedResId() != 0 && request.getStatus() == 404) {
                    request.getImageView().setImageResource(request.getDeletedResId());
                } else if (request.getFailedResId() != 0) {
                    request.getImageView().setImageResource(request.getFailedResId());
                } else if (request.getDeletedResId() != 0) {
                    request.getImageView().setImageResource(request.getDeletedResId());
                } else if (request.getDefaultResId() != 0) {
                    request.getImageView().setImageResource(request.getDefaultResId());
                }
            } else {
                ImageView imageView = request.getImageView();
                // ZoomImageView gets the bitmap through its own setImageBitmap1 instead of the
                // standard setter.
                if (imageView instanceof ZoomImageView) {
                    ((ZoomImageView) imageView).setImageBitmap1(bitmap);
                } else
                    imageView.setImageBitmap(bitmap);
            }

        }
    }

    private static void showDefaultImage(ImageRequest request) {
        if (request.getImageView() != null)
            request.getImageView().setImageResource(request.getDefaultResId());
    }

    /**
     * Check if ImageView has been reused.
     */
    private static boolean isTagMatching(ImageRequest request) {
        if (request.getImageView() != null) {
            // Callers must tag the view with the exact URL under R.id.tag_imageLoader before
            // loading. An untagged view gives null here and never receives a result.
            return request.getImageUrl().equals(request.getImageView().getTag(R.id.tag_imageLoader));
        } else {
            // if no ImageView is set, just return true
            return true;
        }
    }

    private static boolean loadFromMemory(ImageRequest request) {
        // A miss here says nothing about disk or network; callers go on to those stages
        // themselves.
        Bitmap b = bitmapCache.get(request.getCacheKey());

        if (b != null) {
            deliverBitmap(request, b, false);
            return true;
        }

        return false;
    }

    private static boolean loadFromDisk(final ImageRequest request) {
        final File file = getFile(request.getImageUrl());
        boolean diskFileExist = file.exists();
        // A true result means a decode task is queued or already running for this cache key, not
        // that decoding succeeded.
        if (file == null || !diskFileExist) {
            return false;
        }
        synchronized (localRequestQueue) {
            // A second request for a key already in progress only joins the queue. The running
            // task delivers to every queued request when it finishes.
            if (localRequestQueue.containsKey(request.getCacheKey())) {
                localRequestQueue.add(request.getCacheKey(), request);
                return true;
            } else {
                localRequestQueue.addQueue(request.getCacheKey(), request);
            }
        }
        localExecutor.submit(new Runnable() {
            @Override
            public void run() {
                synchronized (localRequestQueue) {
                    // The first request's width and height are used for every queued request. The
                    // whole queue is dropped without decoding if none of its requests can still
                    // show a result.
                    if (removeIfInactive(request, localRequestQueue, request.getCacheKey())) {
                        return;
                    }
                }

                boolean roundRequest = hasRoundRequest(request, localRequestQueue, request.getCacheKey());
                boolean squareRequest = hasSquareRequest(request, localRequestQueue, request.getCacheKey());
                Bitmap cornorBitmap = null;
                Bitmap bitmap = null;
                // only load square or round bitmap when necessary
                if (roundRequest) {
                    cornorBitmap = BitmapUtils.getCornerBitmap(BitmapUtils.bitmapFromPath(file.getPath(),
                            request.getWidth(), request.getHeight()));
                }
                if (squareRequest) {
                    bitmap = BitmapUtils.bitmapFromPath(file.getPath(), request.getWidth(), request.getHeight());
                }

                // Neither shape decoded, so the file is taken as unreadable and deleted. Every
                // waiting request is then handed to loadFromNetwork on the UI thread to fetch it
                // again.
                if (cornorBitmap == null && bitmap == null) {
                    file.delete();
                    final List<ImageRequest> waiting = new ArrayList<ImageRequest>();
                    synchronized (localRequestQueue) {
                        for (ImageRequest r : localRequestQueue.getQueue(request.getCacheKey())) {
                            waiting.add(r);
                        }
                        localRequestQueue.remove(request.getCacheKey());
                    }
                    ((Activity) request.getActivity()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            for (ImageRequest r : waiting) {
                                loadFromNetwork(r);
                            }
                        }
                    });
                    return;
                }

                synchronized (bitmapCache) {
                    // Only the shape matching the first request is stored under its cache key; the
                    // other shape is delivered but not cached.
                    bitmapCache.put(request.getCacheKey(), request.isRound() ? cornorBitmap : bitmap);
                }

                final Bitmap roundBitmap = cornorBitmap;
                final Bitmap squareBitmap = bitmap;
                ((Activity) request.getActivity()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (localRequestQueue) {
                            for (ImageRequest r : localRequestQueue.getQueue(request.getCacheKey())) {
                                r.setStatus(request.getStatus());
                                // Each queued request takes the status of the first request.
                                // Requests from destroyed activities or reused views are skipped,
                                // and the queue is removed in the same locked block so later
                                // requests start a fresh task.
                                if (!r.getActivity().getDestroyed() && isTagMatching(r)) {
                                    deliverBitmap(r, r.isRound() ? roundBitmap : squareBitmap, true);
                                }
                            }
                            localRequestQueue.remove(request.getCacheKey());
                        }
                    }
                });
            }
        });
        return true;
    }

    /**
     * Requests are grouped by URL rather than cache key, so requests for one URL at different
     * sizes or shapes share a single download.
     */
    private static void loadFromNetwork(final ImageRequest request) {
        synchronized (networkRequestQueue) {
            if (request.getCallBack() != null)
                request.getCallBack().onProgress(0, 100);
            if (networkRequestQueue.containsKey(request.getImageUrl())) {
                networkRequestQueue.add(request.getImageUrl(), request);
                return;
            } else {
                networkRequestQueue.addQueue(request.getImageUrl(), request);
            }
        }
        networkExecutor.submit(new Runnable() {
            @Override
            public void run() {
                synchronized (networkRequestQueue) {
                    if (removeIfInactive(request, networkRequestQueue, request.getImageUrl())) {
                        return;
                    }
                }
                final Bitmap bitmap = downloadBitmap(request);

                ((Activity) request.getActivity()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (networkRequestQueue) {
                            // All requests from the same URL get the download's status. A null
                            // bitmap goes to everyone so each shows its failure image.
                            for (ImageRequest r : networkRequestQueue.getQueue(request.getImageUrl())) {
                                r.setStatus(request.getStatus());
                                if (r.getActivity().getDestroyed() || !isTagMatching(r))
                                    continue;

                                if (bitmap == null) {
                                    deliverBitmap(r, bitmap, true);
                                } else if (r.getCacheKey().equals(request.getCacheKey())) {
                                    deliverBitmap(r, bitmap, true);
                                } else {
                                    loadFromDisk(r);
                                }
                            }
                            networkRequestQueue.remove(request.getImageUrl());
                        }
                    }
                });
            }
        });
    }

    public static void cleanCache() {
        // Trimming to 0 evicts every entry from the memory cache.
        bitmapCache.trimToSize(0);
    }

    /**
     * The disk file for one URL is deleted, but the whole memory cache is cleared, because memory
     * entries are keyed by cache key and not by URL.
     */
    public static void removeCache(String imageUrl) {
        File file = getFile(imageUrl);
        if (file.exists()) {
            file.delete();
        }
        cleanCache();
    }

    /**
     * Must be called while holding the queue's monitor. It returns false as soon as one queued
     * request is still live, and otherwise removes the key so the worker skips the load.
     */
    private static boolean removeIfInactive(ImageRequest request, ImageQueueMap queue, String key) {
        for (ImageRequest r : queue.getQueue(key)) {
            if (!r.getActivity().getDestroyed() && isTagMatching(r)) {
                return false;
            }
        }
        queue.remove(key);
        return true;
    }

    /**
     * Reads the queue without taking its lock. The result tells the disk task whether a
     * corner-rounded decode is needed.
     */
    private static boolean hasRoundRequest(ImageRequest request, ImageQueueMap queue, String key) {
        for (ImageRequest r : queue.getQueue(key)) {
            if (r.isRound())
                return true;
        }
        return false;
    }

    private static boolean hasSquareRequest(ImageRequest request, ImageQueueMap queue, String key) {
        for (ImageRequest r : queue.getQueue(key)) {
            if (!r.isRound())
                return true;
        }
        return false;
    }

    /**
     * Only one trim runs at a time. A concurrent call, an unreadable directory or a directory
     * already under maxSize returns 0.
     */
    public static double trimToSize(File file, int maxSize) {
        synchronized (ImageLoader2.class) {
            if (isTrimming) {
                return 0;
            } else {
                isTrimming = true;
            }
        }
        File[] files = file.listFiles();
        if (files == null) {
            // The flag must be cleared on every early return or all later trims would be skipped
            // for the rest of the process.
            isTrimming = false;
            return 0;
        }
        long[] at = new long[files.length];
        long size = 0;
        for (int i = 0; i < files.length; i++) {
            size += files[i].length();
            at[i] = files[i].lastModified();
        }

        double delSize = 0;
        // The int cast holds for directories under 2 GB, which the 30 MiB trims keep this one well
        // below.
        int totalSize = (int) size;
        if (size < maxSize) {
            isTrimming = false;
            return delSize;
        }

        // oldest files first
        if (maxSize != 0)
            for (int i = 0; i < files.length; i++) {
                for (int j = 0; j < files.length; j++) {
                    if (at[i] < at[j]) {
                        File temp = files[i];
                        files[i] = files[j];
                        files[j] = temp;
                        long duration = at[i];
                        at[i] = at[j];
                        at[j] = duration;
                    }
                }
            }
        // Deletion goes on until the remaining size drops below maxSize. Directories are neither
        // deleted nor subtracted.
        for (File f : files) {
            if (size < maxSize) {
                break;
            }
            if (!f.isDirectory()) {
                size -= f.length();
                f.delete();
            }
        }

        isTrimming = false;
        // Returns the size before trimming in megabytes. For example, a 40 MB directory trimmed to
        // 30 MiB returns 40.0.
        return 0.0 + totalSize / 1024.0 / 1024.0;
    }

    /**
     * Volatile so that a reset from one thread is seen by the next caller's check on another
     * thread.
     */
    static volatile boolean isTrimming = false;

    /**
     * Sums only the direct children, in megabytes. Three files of 1048576 bytes give 3.0, and a
     * null or empty directory gives 0.0.
     */
    public static double getCacheSize(File file) {
        long size = 0;
        if (file != null) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    size += files[i].length();
                }
            }
        }
        return 0.0 + size / 1024.0 / 1024.0;
    }

}
