/*
 * Turns one egg's data into an animated layout on top of a container, and tears it down again.
 * startEggAnim first clears earlier layouts, then has AnimLayoutFactory build a layout for the
 * egg. It adds that layout full-size to the container and to activeLayouts, then loads the egg's
 * downloaded images into it. Only when at least one image is decoded is the animation prepared and
 * started; otherwise the layout is removed at once. A finished animation removes its own layout
 * through the listener, and the first context and container passed in are kept for all later
 * calls.
 */
package com.zennorix.huijiao.emojirain;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zennorix.huijiao.emojirain.egg.EggResourceManager;
import com.zennorix.huijiao.emojirain.layout.AnimLayout;
import com.zennorix.huijiao.emojirain.layout.AnimLayoutFactory;
import com.zennorix.huijiao.emojirain.layout.EmojiRainLayout;
import com.zennorix.huijiao.emojirain.listener.AnimationListener;
import com.zennorix.huijiao.emojirain.model.Eggs;
import com.zennorix.huijiao.emojirain.model.ImageConfig;
import com.zennorix.huijiao.emojirain.model.Resource;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.DensityUtil;
import com.zennorix.huijiao.utils.JsonUtil;
import com.zennorix.huijiao.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays an egg animation inside a container. Only EmojiRainLayout layouts are started and stopped
 * here; any layout that was added is removed.
 */
public class EggAnimationFacade {

    /**
     * The matcher calls this when the chat page is hidden, so running rain stops without waiting
     * for its end callback.
     */
    public void onDestory(){
        clearLayouts();
    }
    public void startEggAnim(Activity activity, ViewGroup container,@NonNull Eggs eggData){

        // Clearing first means a new hit replaces the rain still playing rather than layering a
        // second one over it.
        clearLayouts();
        AnimLayout animLayout = addLayout(activity, container, eggData);
        if(animLayout == null){
            AppLogUtil.i("FacadeAnimator", "addAnimLayout fail");
            return;
        }
        if(initIfEmojiRain(animLayout, eggData)){
            prepareLayoutAnim(animLayout, eggData);
            startLayoutAnim(animLayout);
        } else {
            removeLayout(animLayout);
        }
    }






      //添加Layout 到layout容器中
    @Nullable
    private AnimLayout addLayout(Activity activity, ViewGroup container, @NonNull Eggs eggData) {
        // Only the first activity and container are kept; later calls passing different ones still
        // add to the first container.
        if(this.context ==null){
            this.context = activity;
        }
        if(this.container ==null){
            this.container =container;
        }
        if(activeLayouts ==null){
            activeLayouts = new ArrayList<AnimLayout>();
        }
        if(!ContextUtil.isContextValid(context)){
            AppLogUtil.i("FacadeAnimator", "ContextUtil.isContextValid() is false");
            return null;
        }
        AnimLayout animLayout =layoutFactory.generateLayout(context, eggData);

        if(animLayout ==null) {
            AppLogUtil.i("FacadeAnimator", "彩蛋类型不匹配，LayoutFactory 无法生成对应的layout");
            return null;
        }
        // Transparent and full-size, so only the emojis show over the container's existing
        // content.
        animLayout.setBackgroundColor(0);
        animLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        animLayout.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(AnimLayout layout) {
            }

            @Override
            public void onAnimationEnd(AnimLayout layout) {
                // Removes the layout when its animation ends, so layouts that finish on their own
                // do not pile up in the container.
                removeLayout(layout);
            }
        });
        activeLayouts.add(animLayout);
        this.container.addView(animLayout);
        // Brought to the front for LinearLayout containers; on API 19 and lower, a layout pass and
        // a redraw are also requested by hand after the reorder.
        if (container instanceof LinearLayout) {
            this.container.bringChildToFront(animLayout);
            if (Build.VERSION.SDK_INT <= 19) {
                this.container.requestLayout();
                this.container.invalidate();
            }
        }
        return  animLayout;
    }

      //移除layout，
    private void removeLayout(AnimLayout animLayout) {
        try {
            // Returns quietly when nothing is tracked, e.g. when an end callback fires after
            // clearLayouts has already emptied the list.
            if (activeLayouts == null || activeLayouts.size() <= 0 || container == null) {
                return;
            } else {
                if (animLayout instanceof EmojiRainLayout) {
                    stopLayoutAnim(animLayout);
                }
                container.removeView(animLayout);
                int index = activeLayouts.indexOf(animLayout);
                activeLayouts.remove(index);
            }
        }catch (Exception e){
            AppLogUtil.e("FacadeAnimator", "removeAnimLayout exception:"+e.getMessage());
        }
    }


    private void clearLayouts() {
        try {
            if (activeLayouts == null || activeLayouts.size() <= 0 || container == null) {
                return;
            } else {
                // Non-rain layouts are already removed in startEggAnim when initIfEmojiRain
                // returns false, so this loop only has to handle rain layouts.
                for (AnimLayout layout: activeLayouts) {
                    if (layout instanceof EmojiRainLayout) {
                        stopLayoutAnim(layout);
                        container.removeView(layout);
                    }
                }
                activeLayouts.clear();

            }
        }catch (Exception e){
            AppLogUtil.e("FacadeAnimator", "removeAllAnimLayout exception:"+e.getMessage());
        }
    }




    private boolean initIfEmojiRain(AnimLayout animLayout, Eggs eggData){
        if(animLayout instanceof EmojiRainLayout){
            return  initEmojiLayout(animLayout, eggData);
        }
        return false;
    }

    private void prepareLayoutAnim(AnimLayout animLayout,Eggs easterEgg){
        animLayout.initBeforeStartAnim();
    }

    private void startLayoutAnim(AnimLayout animLayout){
        try {
            animLayout.startAnimtor();
        }catch (Exception e){
            // A start that throws removes the layout right away, instead of leaving a still, empty
            // view in the container.
            removeLayout(animLayout);
            AppLogUtil.i("FacadeAnimator", "realStartAnim exception:"+e.getMessage());
        }
    }

    private void stopLayoutAnim(AnimLayout animLayout){
        animLayout.stopAnimtor();
    }


    private boolean initEmojiLayout(AnimLayout animLayout, Eggs eggData){
         return initEmojis((EmojiRainLayout) animLayout, eggData);
    }


    private void addEmojiBitmap(Eggs eggData, Bitmap bitmap, EmojiRainLayout layout){
        if (bitmap == null){
            AppLogUtil.d("FacadeAnimator", "drawable is null");
            // initEmojis skips null bitmaps before calling here; a throw would be caught there.
            throw new IllegalStateException("emoji drawable is null");
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        AppLogUtil.d("FacadeAnimator", "width:"+width+";height:"+height);
        layout.addEmojiSize(new Point(width,height));
        layout.addEmoji(bitmap);
        // Duration and the JSON animation config are reapplied for every bitmap, so the final
        // values are the same as after the first one.
        layout.setmDuration(eggData.getDuration());
      // When JsonUtil returns null, the layout keeps its own emoji count and start delay.
      ImageConfig config =  JsonUtil.toObject(eggData.getAnimConfig(), ImageConfig.class);
        if(config !=null) {
            layout.setmEmojiPer(config.getViewCount());
            layout.setmStartDelay(config.getStartDelay());
        }
    }
    /**
     * 初始化彩蛋资源，本地已有资源时返回true，缺失的资源会开始下载
     */
    private boolean initEmojis(EmojiRainLayout layout, Eggs eggData){
        AppLogUtil.d("FacadeAnimator", "initEmoji");
        if (eggData == null){
            AppLogUtil.d("FacadeAnimator", "initEmoji eggs is null");
            return false;
        }

        List<Resource> resources = eggData.getResource();
        List<Integer> loadedIndex = new ArrayList<Integer>();
        int size = resources.size();
        try {
            // One Options object is shared by all decodes; the density from DensityUtil is
            // truncated by the int cast, e.g. 2.75 becomes 2.
            BitmapFactory.Options options = new BitmapFactory.Options();
            int density = (int) DensityUtil.getCurrentDPDensity(layout.getContext());
            options.inDensity = density;
            options.inJustDecodeBounds = false;

            for (int i = 0; i < size; i++) {
                String url = resources.get(i).getFileUrl();
                if (StringUtils.isEmpty(url)){
                    continue;
                }
                // Files are looked up by a name derived from the URL, so a resource already
                // downloaded is decoded from local storage instead of being fetched again.
                String fileName = resourceDownloader.generateFileName(url);
                if (resourceDownloader.checkEggExist(fileName)) {
                 Bitmap emojiFile = BitmapFactory.decodeFile(resourceDownloader.getEggFile(fileName).getAbsolutePath(), options);
                    if (emojiFile == null) {
                        AppLogUtil.d("FacadeAnimator", "decode failed:" + fileName);
                        continue;
                    }
                    addEmojiBitmap(eggData,emojiFile, layout);
                    loadedIndex.add(i);
                } else {
                    // The download is started but not waited for, so the file can only be used on
                    // a later hit of the same egg.
                    resourceDownloader.downloadFile(fileName, url, null);
                }
            }
        } catch (Exception e){
            // An exception ends the loop, but bitmaps already added still count, so a partly
            // loaded egg can still play.
            AppLogUtil.e("FacadeAnimator", "initEmoji exception :"+e);
        }

        // True when at least one image was decoded and added, e.g. 3 resources with 1 decoded
        // gives true.
        return !loadedIndex.isEmpty();
    }




    private AnimLayoutFactory layoutFactory = new AnimLayoutFactory();
    private Context context;
    private EggResourceManager resourceDownloader = new EggResourceManager();
    private ViewGroup container;
    private volatile List<AnimLayout> activeLayouts;


}
