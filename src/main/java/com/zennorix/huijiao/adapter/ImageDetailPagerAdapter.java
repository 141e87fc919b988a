/*
 * A ViewPager adapter that shows full-screen, zoomable images from a list of maps, one page per
 * entry. It uses the entry's "bigUrl" or else its "localPath". instantiateItem inflates each page,
 * and loadImageInto fetches the bitmap through Glide and keeps a weak reference in bitmapCache
 * under the page position. A tap goes to the registered listener or closes the host Activity. A
 * long press opens either a DynamicMenu or a save dialog, and the save path reads the cached
 * bitmap back on a worker thread. deleteImagesWithLongValue removes entries and clears that cache,
 * because positions shift after a removal.
 */
package com.zennorix.huijiao.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.Dynamic;
import com.zennorix.huijiao.image.BitmapSource;
import com.zennorix.huijiao.image.SubsamplingScaleImageView3;
import com.zennorix.huijiao.service.DynamicPublishManager;
import com.zennorix.huijiao.support.widget.ToastDialog;
import com.zennorix.huijiao.ui.dialog.DynamicMenu;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ImageDetailPagerAdapter extends PagerAdapter {
    /**
     * Private copy of the caller's list, so later changes to the caller's list do not reach the
     * pager. It is never null, and each entry is a map keyed by field names such as "bigUrl" and
     * "localPath".
     */
    private ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
    /**
     * Cast to Activity on click, on long press and when saving, so it must be an Activity.
     */
    private Context context;
    /**
     * When non-null, a long press shows the DynamicMenu (save plus delete) instead of the plain
     * save dialog.
     */
    private Dynamic dynamic;

    /**
     * Prefix for analytics event names; events are recorded only when it is non-empty.
     */
    private String eventPrefix;
    /**
     * Keyed by page position; weak references let decoded bitmaps be reclaimed, so a lookup can
     * find nothing even after a page has loaded.
     */
    private Map<Integer, WeakReference<Bitmap>> bitmapCache = new HashMap<Integer, WeakReference<Bitmap>>();
    /**
     * When set, it takes over taps and turns off the long-press menu.
     */
    private OnImageClickListener listener;

    public void setClickCallBack(OnImageClickListener listener) {
        this.listener = listener;
    }

    public ImageDetailPagerAdapter(ArrayList<HashMap<String, Object>> items, Context context, String eventPrefix,Dynamic dynamic) {
        if (items != null) {
            this.items.addAll(items);
        }
        this.eventPrefix = eventPrefix;
        this.context = context;
        this.dynamic = dynamic;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Returning POSITION_NONE makes the ViewPager destroy and rebuild every page on
     * notifyDataSetChanged, which keeps pages in step after deleteImagesWithLongValue shifts
     * positions.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // "bigUrl" wins over "localPath", and an empty string is loaded when both are missing;
        // getItemUrl repeats the same choice.
        HashMap<String,Object> singleItem = items.get(position);
        String imageUrl ="";
        if(singleItem.get("bigUrl") != null){
            imageUrl = singleItem.get("bigUrl").toString();
        }else{
            if(singleItem.get("localPath") != null){
                imageUrl = singleItem.get("localPath").toString();
            }
        }

        // Inflated with a null parent and then added to the container by hand; the same view
        // object is returned as the page key, matching isViewFromObject.
        View view = LayoutInflater.from(context).inflate(R.layout.image_detail_item, null);
        SubsamplingScaleImageView3 icon = (SubsamplingScaleImageView3) view.findViewById(com.yy.uikit.R.id.icon);
        loadImageInto(imageUrl, icon, position);

        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, a tap finishes the Activity with a fade, so the pager works
                // as a dismissible viewer.
                if (context != null) {
                    if (listener != null) {
                        listener.onImageClick(position);
                    } else {
                        ((Activity) context).finish();
                        ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                }
            }
        });
        final String finalImageUrl = imageUrl;
        icon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener == null) {
                    showPictureMenu(position, finalImageUrl);
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        container.addView(view);
        view.setTag(position);
        return view;
    }

    /**
     * 显示图片操作选择框
     *
     * @param position
     * @param url
     */
    private void showPictureMenu(final int position, final String url) {

        // When there is a dynamic, the menu's download action reaches showSaveDialog through the
        // callback below, but only while the Activity is neither finishing nor destroyed.
        if (dynamic != null) {
            if(!StringUtils.isEmpty(eventPrefix)){
                RecordAgent.onRecordEvent(eventPrefix + "-1002");
            }

            DynamicMenu dynamicMenu = new DynamicMenu((Activity) context, dynamic, position, new DynamicMenu.DynamicActionListener() {
                @Override
                public String getSavePicUrl(int index) {
                    // Ignores the menu's index and answers for the page that was long-pressed.
                    return getItemUrl(position);
                }

                @Override
                public String getSavePicPath(int index) {
                    return getItemPath(position);
                }

                @Override
                public void onDeleteDynamic(Dynamic dynamic) {
                    // After the dynamic is deleted, the viewer is closed through onBackPressed.
                    DynamicPublishManager.getInstance().delDynamicAction(dynamic);
                    ((Activity)context).onBackPressed();

                }
            },eventPrefix
            );


            dynamicMenu.setDownloadCallBack(new DynamicMenu.DownloadCallback() {
                @Override
                public void callBack() {
                    if (context != null) {
                        Activity activity = (Activity) context;
                        if (!activity.isFinishing() && !activity.isDestroyed()) {
                            showSaveDialog(position, url);
                        }
                    }
                }
            });
            dynamicMenu.showMenu();
            return;
        }

        // With no dynamic, the save dialog opens directly, under the same liveness check the menu
        // callback uses.
        if (context != null && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
            showSaveDialog(position, url);
        }
    }
    /**
     * Public variant that attaches the save action to an existing DynamicMenu; it checks only
     * isFinishing before showing the dialog.
     */
    public void setDownloadCallBack(DynamicMenu mDynamicMenu,final int position, final String url) {
        mDynamicMenu.setDownloadCallBack(new DynamicMenu.DownloadCallback() {
            @Override
            public void callBack() {
                if (context != null && !((Activity) context).isFinishing()) {
                    showSaveDialog(position, url);
                }
            }
        });
    }

    private void loadImageInto(String imageUrl, final SubsamplingScaleImageView3 imageView, final int position) {
        // DiskCacheStrategy.RESULT keeps the decoded result on disk rather than the source bytes,
        // so reopening the viewer avoids a second fetch.
        Glide.with(context).load(imageUrl).asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        if (bitmap != null) {
                            try {
                                // Cached before display so the save dialog can find the bitmap by
                                // page position; exceptions from setImage are swallowed.
                                bitmapCache.put(position, new WeakReference<Bitmap>(bitmap));
                                BitmapSource bitmapSource = BitmapSource.bitmap(bitmap);
                                imageView.setImage(bitmapSource);
                            } catch (Exception e) {

                            }
                        } else {
                            // A null result shows the fail drawable, and that drawable is also
                            // cached, so saving that page writes the placeholder image.
                            Bitmap failBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dynamic_big_picture_fail);
                            bitmapCache.put(position, new WeakReference<Bitmap>(failBitmap));
                            BitmapSource bitmapSource = BitmapSource.bitmap(failBitmap);
                            imageView.setImage(bitmapSource);
                        }
                    }
                });
    }

    /**
     * Same selection as instantiateItem: "bigUrl", then "localPath", then "".
     */
    public String getItemUrl(int position) {
        HashMap<String,Object> singleItem = items.get(position);
        if(singleItem.get("bigUrl") != null){
            return singleItem.get("bigUrl").toString();
        }else{
            if(singleItem.get("localPath") != null){
               return singleItem.get("localPath").toString();
            }
        }

        return "";
    }

    public String getItemPath(int position) {
        return  "";
    }

    /**
     * Writes the bitmap as JPEG at quality 100. If the write fails, the partial file is deleted
     * and no scan is requested; otherwise a media-scanner broadcast makes the file appear in the
     * gallery.
     */
    public void saveImageToGallery(File file, Bitmap bitmap) {
        FileOutputStream out = null;
        boolean written = false;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            written = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (!written) {
            file.delete();
            return;
        }
        context.sendBroadcast(new Intent(
                "android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri
                .fromFile(new File(file.getPath()))));
    }

    /**
     * Confirmation dialog; a positive click runs the save on a new thread, and every outcome ends
     * in a toast.
     */
    void showSaveDialog(final int position, final String url) {
        ToastDialog dialog = new ToastDialog(context, null, "是否保存图片?", "保存",
                "取消", null, new ToastDialog.ConfirmListener() {
            @Override
            public void onPositiveClick() {
                Thread thread = new Thread(
                        new Runnable() {
                            public void run() {
                                try {
                                    File dir = ContextUtil.getDCIMDir();
                                    if (dir == null) {
                                        ToastUtils.showToast("内存卡不存在！");
                                        return;
                                    }
                                    // The name is derived from url.hashCode(), so saving the same
                                    // URL twice maps to the same file and the second attempt stops
                                    // at the "already exists" check.
                                    String filename = dir.getPath()
                                            + "/BILIN_" + url.hashCode() + ".jpg";
                                    File file = new File(filename);
                                    if (file.exists()) {
                                        ToastUtils.showToast("图片已保存！");
                                        return;
                                    }
                                    WeakReference<Bitmap> imageCache = bitmapCache.get(position);
                                    // The weak reference may be cleared, or the page may not have
                                    // loaded yet; either case aborts with a toast.
                                    if (imageCache == null || imageCache.get() == null) {
                                        ToastUtils.showToast("图片尚未加载完毕！");
                                        return;
                                    }
                                    saveImageToGallery(file, imageCache.get());
                                    // saveImageToGallery deletes the file on failure, so checking
                                    // that the file exists here tells whether the save worked.
                                    if (!file.exists()) {
                                        ToastUtils.showToast("图片保存失败！");
                                        return;
                                    }
                                    ToastUtils.showToast("图片保存成功");
                                    // A second scan request after the broadcast inside
                                    // saveImageToGallery.
                                    ContextUtil.scanFile(new File(filename));
                                } catch (Exception e) {
                                    ToastUtils.showToast("图片保存失败！");
                                }
                            }
                        }

                );
                thread.start();
            }
        }, null);
    }

    /**
     * Set through setClickCallBack; receives the tapped page position and turns off the default
     * close-on-tap and long-press menu.
     */
    public interface OnImageClickListener {
        void onImageClick(int position);
    }

    /**
     * 删除某个指定字段下特定值的图片
     *
     * @param delValue
     * @param delField
     * @return
     */
    public int deleteImagesWithLongValue(long delValue, String delField) {
        if (items == null) {
            return 0;
        }
        ArrayList<HashMap<String, Object>> needDelete = new ArrayList<HashMap<String, Object>>();
        for (HashMap<String, Object> item : items) {
            // The field's value must be a Long, because the cast unboxes it for the == comparison.
            // Matches are collected first and removed afterwards, so the list is not changed while
            // it is being iterated.
            if (item.containsKey(delField) && (Long) item.get(delField) == delValue) {
                needDelete.add(item);
            }
        }
        int delCount = needDelete.size();
        if (delCount > 0) {
            items.removeAll(needDelete);
            // Cleared because cache keys are positions, which are no longer valid once entries
            // shift.
            bitmapCache.clear();
        }
        return delCount;
    }

    /**
     * Returns null for an out-of-range position instead of throwing.
     */
    public HashMap<String, Object> getItem(int position) {
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }
}
