/*
 * Gates image loads for a scrolling list. Each loadImage call queues a task on TaskExecutor that
 * blocks on lockObject while loading is locked. When it wakes, it loads only if first-load mode is
 * on or its position lies in the visible range from setViewZone. The load itself is posted to the
 * main thread through ImageLoader2. lock() pauses loading and ends first-load mode; unLock() and
 * setFirstload() resume waiting tasks. The flags are written by the caller and read by worker
 * tasks.
 */
package com.zennorix.huijiao.networkold;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

import java.util.ArrayList;

public class ImageDelayLoader {

    /**
     * Monitor that blocked tasks wait on; unLock and setFirstload call notifyAll on it.
     */
    private Object lockObject = new Object();

    /**
     * False between lock() and unLock(); read by both the wait check and shouldLoad.
     */
    private boolean allowLoad = true;
    /**
     * Inclusive visible range. Before setViewZone is called, only position 0 is inside it.
     */
    private int viewStart = 0;
    private int viewEnd = 0;

    /**
     * While true, shouldLoad ignores the position and every allowed task loads. lock() clears it;
     * setFirstload() sets it again.
     */
    private boolean firstLoad = true;

    /**
     * 异步load图片, 仅当首次加载或 position 处于可见区域时才真正加载;
     *
     * @param position       应该传递当前layout的位置
     * @param activity       ctx
     * @param url            图片地址
     * @param iv             imageview
     * @param defaultSrc     默认图片的resourceID
     */
    public void loadImage(final int position,
                          Activity activity,
                          final String url,
                          final ImageView iv,
                          boolean circular,
                          final int width,
                          final int height,
                          final int defaultSrc,
                          boolean autoCache,
                          ImageLoadCallback imageLoadCallback) {


        // Runs on a worker so the wait below never blocks the calling thread.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AppLogUtil.info("ImageDelayLoader", "loadImage,run");
                synchronized (lockObject) {
                    // The task waits at most once. After notifyAll or an interrupt it goes on, and
                    // shouldLoad checks allowLoad again, so a task that resumes while still locked
                    // is dropped, not retried.
                    if (!allowLoad) {
                        try {
                            lockObject.wait();
                        } catch (InterruptedException e) {
                            AppLogUtil.error("ImageDelayLoader", e);
                        }
                    }
                }
                //等待结束后再次判断是否需要load该图片
                if (shouldLoad(position)) {
                    AppLogUtil.info("ImageDelayLoader", "position:" + position + ",FFImageLoader load image url:" + url);
                    // ImageLoader2 works on the ImageView, and Android views may only be touched
                    // on the main thread.
                    TaskExecutor.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ImageLoader2.load(url,iv,defaultSrc);
                        }
                    });
                }
            }
        });
    }

    /**
     * 异步load图片, 仅当首次加载或 position 处于可见区域时才真正加载;
     *
     * @param position       应该传递当前layout的位置
     * @param url            图片地址
     * @param iv             imageview
     * @param defaultSrc     默认图片的resourceID
     */
    public void loadImage(final int position,
                          final String url,
                          final ImageView iv,
                          boolean circular,
                          final int width,
                          final int height,
                          final int defaultSrc,
                          boolean autoCache,
                          ImageLoadCallback imageLoadCallback) {

        // Same wait-then-check flow as the Activity overload above, for callers without an
        // Activity.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AppLogUtil.info("ImageDelayLoader", "loadImage,run");
                synchronized (lockObject) {
                    if (!allowLoad) {//阻塞线程直到允许load
                        try {
                            lockObject.wait();
                        } catch (InterruptedException e) {
                            AppLogUtil.error("ImageDelayLoader", e);
                        }
                    }
                }
                //等待结束后再次判断是否需要load该图片
                if (shouldLoad(position)) {
                    AppLogUtil.info("ImageDelayLoader", "position:" + position + ",FFImageLoader load image url:" + url);
                    TaskExecutor.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ImageLoader2.load(url,iv,defaultSrc);
                        }
                    });
                }
            }
        });
    }


    /**
     * 阻塞后续的加载, 直到调用 unLock.
     */
    public void lock() {
        // Tasks already past the wait still load. After the next unLock, firstLoad being false
        // means only positions inside the view zone load.
        allowLoad = false;
        firstLoad = false;
    }

    /**
     * @param recalls 需要提前缓存的url
     * @param context
     */
    public void unLock(final ArrayList<String> recalls, final Context context) {
        // allowLoad is set before notifyAll, so woken tasks pass the check in shouldLoad.
        allowLoad = true;
        synchronized (lockObject) {
            lockObject.notifyAll();
        }
        // Each url in recalls is loaded on the main thread into a new ImageView that is not
        // attached anywhere. This matches the parameter's documented purpose of caching urls ahead
        // of time.
        for (final String url : recalls) {
            AppLogUtil.info("ImageDelayLoader","pre_load image url:"+url);
            TaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    ImageLoader2.load(url,new ImageView(context));
                }
            });
        }
    }

    public void setViewZone(int start, int end) {
        AppLogUtil.info("ImageDelayLoader", "setViewZone , start:" + start + " ,end:" + end);
        // An inverted range is ignored and the previous zone stays in effect.
        if (start > end) {
            return;
        }
        viewStart = start;
        viewEnd = end;

    }

    /**
     * Restores first-load mode and wakes waiting tasks, so each pending task loads whatever its
     * position.
     */
    public void setFirstload() {
        firstLoad = true;
        allowLoad = true;
        synchronized (lockObject) {
            lockObject.notifyAll();
        }
    }

    private boolean shouldLoad(int position) {
        AppLogUtil.info("ImageDelayLoader", "continueLoad index:" + position + ",ifAllowLoad:" + allowLoad
                + ",first:"+viewStart+",end"+viewEnd);
        boolean rs = false;
        // Example: after lock(), setViewZone(3, 8) and unLock(), position 5 loads and position 9
        // is skipped. While locked, nothing loads.
        if ((allowLoad && firstLoad) || (allowLoad && position >= viewStart && position <= viewEnd)) {
            rs = true;
        }
        AppLogUtil.info("ImageDelayLoader", "continueLoad..index:" + position + ",rs:" + rs);
        return rs;
    }


}
