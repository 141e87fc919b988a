/*
 * Holds the drawable lists that bubble views pick from: the ordinary list starts with four
 * built-in images and can be replaced by style images decoded from local files, and the dynamic
 * list is filled once DynamicBubbleConfigProvider reports its files ready. The single instance
 * registers on the event bus when first requested, and BubbleFilesReadyEvent is handled on the
 * main thread. Each refill raises a needUpdate flag that a consumer reads and clears with the
 * matching ...Updated() method.
 */
package com.zennorix.huijiao.hotline.videoroom.praise;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.festival.praisestyle.StyleUrlsEvent;
import com.zennorix.huijiao.hotline.resource.ResourceManager;
import com.zennorix.huijiao.networkold.BitmapUtils;
import com.zennorix.huijiao.utils.AppLogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 点赞动画资源
 */
public class BubbleResources {

    private boolean needUpdateDynamicBubble;//点赞图片转场是否可以更新
    private boolean needUpdateBubble;
    private ResourceManager resourceManager;

    /**
     * Cleared and refilled in place, never replaced; Bubble.loadImage reads it when a view builds
     * its pool.
     */
    @NonNull
    final List<Drawable> bubbles;

    /**
     * Holds only BitmapDrawable entries, which DynamicBubble.loadImage relies on.
     */
    @NonNull
    final List<Drawable> dynamicBubbles;

    /**
     * The holder delays building the instance, and its event registration, until getInstance() is
     * first called.
     */
    private static class ResourcesHolder {
        private static final BubbleResources instance = new BubbleResources();
    }

    /**
     * 构造函数
     */
    private BubbleResources() {
        bubbles = new ArrayList<>();
        dynamicBubbles = new ArrayList<>();
        /*注册 点赞转场图片 请求回调*/
        EventBusHelper.getInstance().regist(this);
        loadDefaultBubbles();
    }

    public static BubbleResources getInstance() {
        return ResourcesHolder.instance;
    }

    /**根据resId获取图片资源
     */
    private Drawable loadDrawable(int resId) {
        return BLHJApplication.instance.getResources().getDrawable(resId);
    }


    /**
     * Bitmap 转 Drawable
     */
    private Drawable bitmapToDrawable(Bitmap bitmap) {
        return new BitmapDrawable(BLHJApplication.instance.getResources(), bitmap);
    }

    /**
     * 加载默认图片
     */
    private void loadDefaultBubbles() {
        Drawable drawable = null;
        // Any of the four that loads as null is skipped.
        int[] res = {R.drawable.red, R.drawable.green, R.drawable.blue1, R.drawable.blue2};
        for (int r : res) {
            drawable = loadDrawable(r);
            if (drawable != null) {
                bubbles.add(drawable);
            }
        }
    }

    /**
     * 加载动态气泡
     */
    private void loadDynamicBubbles() {
        // Does nothing until the provider holds a config; then the list is rebuilt from scratch.
        if (DynamicBubbleConfigProvider.getInstance().enabled()) {
            AppLogUtil.i(TAG, "setDynamicBubbles");

            ResourceManager resourceManager = new ResourceManager();
            dynamicBubbles.clear();

            for (String url : DynamicBubbleConfigProvider.getInstance().dynamicBubbleUrls()) {
                File f = resourceManager.getNativeFile(url);
                // URLs with no local file, or whose file fails to decode, are skipped, so the list
                // can end up shorter than the URL list or empty.
                if (f != null && f.exists()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(f.getPath());
                    if (bitmap != null) {
                        dynamicBubbles.add(new BitmapDrawable(bitmap));
                    }
                }
            }

            needUpdateDynamicBubble = true;
        }
    }


    private static final String TAG = "BubbleResource";

    public void setBubbles(@NonNull StyleUrlsEvent event) {
        // A null event or an empty URL list restores the built-in images.
        if (event == null || event.styleUrls == null || event.styleUrls.size() <= 0) {
            bubbles.clear();
            loadDefaultBubbles();
            needUpdateBubble = true;
            return;
        }

        AppLogUtil.i(TAG, "OnPraiseBubbleImgReadyEvent setBubble.");

        // Created on first use and kept for later calls.
        if (resourceManager == null) {
            resourceManager = new ResourceManager();
        }
        bubbles.clear();
        for (String url : event.styleUrls) {
            AppLogUtil.d("praise_style", "url:" + url);
            File f = resourceManager.getNativeFile(url);
            if (f != null && f.exists()) {
                Bitmap bitmap = BitmapUtils.bitmapFromPath(f.getPath(), 128, 128);
                if (bitmap != null) {
                    Drawable drawable = bitmapToDrawable(bitmap);
                    if (drawable != null) {
                        bubbles.add(drawable);
                        AppLogUtil.d("praise_style", "add one");
                    }

                }
            }
        }
        AppLogUtil.d("praise_style", "bubbles size:" + bubbles.size());
        // If no style file could be loaded, the built-in images come back; the flag is raised
        // either way.
        if (bubbles.size() == 0) {
            loadDefaultBubbles();//如果没有气泡，加载默认
            needUpdateBubble = true;
        } else {
            needUpdateBubble = true;
        }
    }

    public boolean isNeedUpdateDynamicBubble() {
        return needUpdateDynamicBubble;
    }

    public void dynamicBubbleUpdated() {
        needUpdateDynamicBubble = false;
    }

    public boolean isNeedUpdateBubble() {
        return needUpdateBubble;
    }

    public void bubbleUpdated() {
        needUpdateBubble = false;
    }

    /**
     * ThreadMode.MAIN delivers this on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(DynamicBubbleConfigProvider.BubbleFilesReadyEvent e) {
        /** 加载动态图片*/
        loadDynamicBubbles();
    }


}
