/*
 * Lays out rounded, center-cropped thumbnails either as one large picture or as one to three rows
 * of three, then binds remote pictures, local files or click handlers to them. init builds the
 * ImageViews and must run first, or refresh and refreshLocal do nothing. Each refresh looks up in
 * positionsByCount which slot indices a picture count occupies, shows those slots, hides the rest
 * and fills them in order. Pixel sizes live in static fields that every instance overwrites in
 * init, and the static formatImageSize reads them.
 */
package com.zennorix.huijiao.support.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.DynamicPictureUrl;
import com.zennorix.huijiao.bean.LocalImage;
import com.zennorix.huijiao.support.RoundedImageView;
import com.zennorix.huijiao.utils.DensityUtil;
import com.zennorix.huijiao.utils.ImageLoader2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Image9View extends LinearLayout {
    /**
     * Shared by all instances and overwritten by each initSizes call; they stay 0 until some
     * instance has run init.
     */
    private static int gap;
    private static int maxSize;  //普通照片分辨率处理（16*9那个比例）
    private static int mediumSize;//普通照片分辨率处理（9*16那个比例）
    private boolean initialized = false;
    private static int itemSize;
    private static LinearLayout.LayoutParams itemLayoutParams;
    // 1:单图, 其余为行数+1
    private int viewType;
    static {
        initPositionsByCount();
    }
    public List<ImageView> imageViews;
    private String sourceKey; //数据来源标识
    public Image9View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //主要用于重用item时第一次初始化
    public void init(int count) {
        // Only the first call builds views, so a reused view keeps its layout even when a later
        // call passes another count; the two-argument overload rebuilds every time.
        if (!initialized) {
            initSizes(getSlotCount(count));
            rebuildLayout();
            initialized = true;
        }

    }

    public void init(int count,String sourceKey) {
        this.sourceKey = sourceKey;
        initSizes(getSlotCount(count));
        rebuildLayout();
        initialized = true;
    }


    //主要用于重用item时重绑数据
    public void refresh(List<DynamicPictureUrl> thumbnailDynamics) {
        if (!initialized) {
            return;
        }
        if (thumbnailDynamics == null || thumbnailDynamics.size() == 0) {
            return;
        }
        int imageCount = thumbnailDynamics.size();
        int picIndex = 0;
        // Four pictures take slots 0, 1, 3 and 4, a two-by-two block in a three-wide grid; other
        // counts from 1 to 9 take slots 0 to n-1; a count above 9 gives null, which hides every
        // view.
        Set<Integer> positions = positionsByCount.get(imageCount);
        int count = 0;
        for (ImageView imageView : imageViews) {
            int visibility;
            // count is the slot index, advanced once per ImageView in the row-major order
            // rebuildLayout filled imageViews.
            if (positions != null && positions.contains(count++)) {
                visibility = VISIBLE;
                if (picIndex <= imageCount - 1) {
                    // The single layout (viewType 1) sizes by aspect ratio from the "W*H" string;
                    // grid slots use type 1, which is itemSize in all four entries.
                    int[] sizes = formatImageSize(thumbnailDynamics.get(picIndex).getSize(), viewType == 1 ? 0 : 1);
                    if(viewType == 1)
                    {
                        // Entries 2 and 3 are the on-screen width and height; entries 0 and 1 go
                        // with the URL to ImageLoader2 below.
                        imageView.getLayoutParams().width = sizes[2];
                        imageView.getLayoutParams().height = sizes[3];
                    }

                    String url = ImageLoader2.getTrueLoadUrlUsePxDynamicWebp(thumbnailDynamics.get(picIndex).getSmallUrl(), sizes[0], sizes[1]);
                    ImageLoader2.loadBitmapWithSubImageView(url, imageView, R.drawable.default_dynamic_bg);
                    picIndex++;
                } else {
                    return;
                }
            } else {
                visibility = GONE;
            }
            if (visibility != imageView.getVisibility()) {
                imageView.setVisibility(visibility);
            }
        }
    }

    public void refreshLocal(List<LocalImage> localImage) {
        if (!initialized) {
            return;
        }
        if (localImage == null) {
            return;
        }
        int imageCount = localImage.size();
        // Unlike refresh, a count with no slot set (0 or above 9) leaves every view as it was
        // instead of hiding them.
        Set<Integer> positions = positionsByCount.get(imageCount);
        if (positions == null) {
            return;
        }
        int count = 0;
        int picIndex = 0;
        for (ImageView imageView : imageViews) {
            int visibility;
            if (positions.contains(count++)) {
                visibility = VISIBLE;
                // Local images carry integer width and height, so the int overload is used; only
                // entries 2 and 3 matter here, since the file path is loaded as is.
                if(viewType == 1)
                {
                  //方形不变  单图时特殊处理
                    int[] sizes = formatImageSize(localImage.get(picIndex).getWidth(), localImage.get(picIndex).getHeight(), 0);
                    imageView.getLayoutParams().width = sizes[2];
                    imageView.getLayoutParams().height = sizes[3];
                }
                String url = localImage.get(picIndex).getLocalImagePath();
                // File.length() is 0 for a missing file, so only existing non-empty files are
                // loaded; the next slot still takes the next picture.
                if (!TextUtils.isEmpty(url) && new File(url).length() > 0) {
                    ImageLoader2.loadBitmapWithSubImageView(url, imageView, R.drawable.default_dynamic_bg);
                }
                picIndex++;
            } else {
                visibility = GONE;
            }
            if (visibility != imageView.getVisibility()) {
                imageView.setVisibility(visibility);
            }
        }
    }

    /**
     * Tags each occupied slot with its picture index and with dynamicIndex, so one shared listener
     * can read which picture of which item was tapped; e.g. 4 pictures give slots 0, 1, 3, 4 the
     * indexes 0 to 3. Other slots keep any earlier tags and listener.
     */
    public void refreshEvent(int dynamicIndex,int imageCount,View.OnClickListener listener){
        int picIndex = 0;
        Set<Integer> positions = positionsByCount.get(imageCount);
        int count = 0;
        if(imageViews == null){
            return;
        }
        for (ImageView imageView : imageViews) {
            if(positions !=null && positions.contains(count++)){
                imageView.setTag(R.id.image_9_view,(picIndex++));
                imageView.setTag(R.id.my_dynamic_activity_image,dynamicIndex);
                if(listener !=null){
                    imageView.setOnClickListener(listener);
                }
            }else{
                continue;
            }
        }
    }

    private void initSizes(int slotCount) {
        itemSize = DensityUtil.dip2px(getContext(), 75);
        itemLayoutParams = new LinearLayout.LayoutParams(itemSize, itemSize);
        viewType = getItemViewType(slotCount);
        gap = DensityUtil.dip2px(getContext(), 6);
        maxSize = DensityUtil.dip2px(getContext(), 200);
        mediumSize = DensityUtil.dip2px(getContext(), 112);
    }

    /**
     * Rebuilds imageViews in row-major order: viewType 1 gives one directly added view, otherwise
     * viewType-1 rows of three, so slot index equals row*3+column, the numbering positionsByCount
     * uses; e.g. viewType 4 builds nine views.
     */
    private void rebuildLayout() {
        Context context = getContext();
        removeAllViews();
        imageViews = new ArrayList<>();
        if (viewType == 1) {
            List<ImageView> thisImageViews = createImageViews(context, 1);
            imageViews.addAll(thisImageViews);
            addView(thisImageViews.get(0));
        } else {
            for (int i = 1; i < viewType; i++) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                LinearLayout thisLayout = new LinearLayout(context);
                thisLayout.setOrientation(LinearLayout.HORIZONTAL);
                if (i > 1) {
                    layoutParams.topMargin = gap;
                }
                thisLayout.setLayoutParams(layoutParams);
                List<ImageView> thisImageViews = createImageViews(context, 3);
                for (ImageView imageView : thisImageViews) {
                    thisLayout.addView(imageView);
                }
                imageViews.addAll(thisImageViews);
                addView(thisLayout);
            }
        }
    }


    /**
     * The first view of each batch takes the shared static itemLayoutParams with no margin, the
     * rest share one params object with a left margin of gap, so gaps fall only between columns.
     */
    @SuppressLint("ResourceAsColor")
    private List<ImageView> createImageViews(Context context, int count) {
        List<ImageView> imageViews = new ArrayList<>(3);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemSize,itemSize);
        layoutParams.leftMargin = gap;
        float cornorRadius = DensityUtil.dip2px(context,5);
        for (int i = 0; i < count; i++) {
            RoundedImageView imageView = new RoundedImageView(context);
            imageView.setCornerRadius(cornorRadius);
            if(i > 0){
                imageView.setLayoutParams(layoutParams);
            }else{
                imageView.setLayoutParams(itemLayoutParams);
            }
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageViews.add(imageView);
        }
        return imageViews;
    }

    private static Set<Integer> createPositionSet(int imageCount) {
        Set<Integer> positions = new HashSet<>();
        if (imageCount == 4) {
            positions.add(0);
            positions.add(1);
            positions.add(3);
            positions.add(4);
        } else {
            for (int i = 0; i < imageCount && i < 9; i++) {
                positions.add(i);
            }
        }
        return positions;
    }

    /**
     * Declared without an initializer, so the table the static block built stays; an initializer
     * here would run after that block and replace it.
     */
    public static SparseArray<Set<Integer>> positionsByCount;

    private static void initPositionsByCount() {
        positionsByCount = new SparseArray<>();
        for (int i = 1; i <= 9; i++) {
            Set<Integer> positions = createPositionSet(i);
            positionsByCount.put(i, positions);
        }
    }

    /**
     * Parses "W*H", e.g. "800*600" gives 800 by 600. A null string, a wrong number of parts or a
     * non-integer part falls back to 200 by 200; width is stored only after height parses, so a
     * failure never mixes a parsed width with the default height.
     */
    public static int[] formatImageSize(String size,final int type) {
        int width = 200;
        int height = 200;
        if(size != null ) {
            String[] sizeArr = size.split("\\*");
            if(sizeArr != null && sizeArr.length == 2) {
                try
                {
                    int parsedWidth = Integer.valueOf(sizeArr[0]);
                    height = Integer.valueOf(sizeArr[1]);
                    width = parsedWidth;
                }catch (Exception e)
                {
                    // 格式错误时使用默认大小
                }
            }
        }
        return formatImageSize(width,height,type);
    }

    /**
     * Returns four pixel values, all starting at maxSize: [0] and [1] a width and height sent to
     * ImageLoader2, [2] and [3] the view's width and height. Type 1 sets all four to itemSize; any
     * type but 0 and 1 leaves them at maxSize.
     */
    public static int[] formatImageSize(int width, int height,final int type) {
        int[] result = new int[4];
        result[0] = maxSize;
        result[1] =  maxSize;
        result[2] =  maxSize;
        result[3] =  maxSize;
        switch (type){
            case 0:
                // rate becomes the short side over the long side; a square gives 1, skips the
                // block and keeps all four at maxSize.
                float rate =width*1.0F /height;
                if(rate>1) {
                    rate = 1.0F / rate;
                }
                if(rate<1)
                {
                    int widthFigure,heightFigure;
                    widthFigure = width>height?width:height;
                    heightFigure = width<height?width:height;
                    boolean isSrack = width>height;
                    float widthFactor = (maxSize * 1.0f / (float)widthFigure);
                    float heightFactor = (mediumSize * 1.0f / (float)heightFigure);
                    int thirdParamPre,thirdParam,fourthParam,fourthParamPre;

                    // 0.5625 is 9/16. At least that square, the long side is shown and loaded at
                    // maxSize and the short side scaled alike, e.g. 800*600 with maxSize 400 gives
                    // 400 by 300 for both pairs.
                    if(rate>=0.5625F)
                    {
                        thirdParamPre = maxSize;
                        thirdParam = (int)(heightFigure * widthFactor);
                        fourthParam = maxSize;
                        fourthParamPre = thirdParam;
                    }else
                    {
                        // Narrower than 9/16, the view is maxSize by mediumSize and cropped, while
                        // the load size keeps the ratio with the short side at mediumSize, e.g.
                        // portrait 300*1000 with mediumSize 224 and maxSize 400 loads 224 by 746
                        // and shows 224 by 400.
                        thirdParamPre = maxSize;
                        thirdParam = mediumSize;
                        fourthParam = (int)(widthFigure * heightFactor);
                        fourthParamPre = mediumSize;
                    }
                    // isSrack is true for landscape, putting the long-side values in the width
                    // entries; portrait puts them in the heights.
                    if(isSrack)
                    {
                        result[0] = fourthParam;
                        result[1] = fourthParamPre;
                        result[2] = thirdParamPre;
                        result[3] = thirdParam;
                    }else
                    {
                        result[0] = fourthParamPre;
                        result[1] = fourthParam;
                        result[2] = thirdParam;
                        result[3] = thirdParamPre;
                    }
                }
                break;
            case 1:
                result[0] = itemSize;
                result[1] = itemSize;
                result[2] = itemSize;
                result[3] = itemSize;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Maps init's count 1, 2, 3, 4 to 1, 3, 6, 9 slots; anything else gives 0, which
     * getItemViewType turns into the single layout.
     */
    private static int getSlotCount(int imageCount) {
        int slotCount;
        switch (imageCount) {
            case 1:
                slotCount = 1;
                break;
            case 2:
                slotCount = 3;
                break;
            case 3:
                slotCount = 6;
                break;
            case 4:
                slotCount = 9;
                break;
            default:
                slotCount = 0;
                break;
        }
        return slotCount;
    }

    /**
     * Above 6 slots gives 4 (three rows), 4 to 6 gives 3 (two rows), 2 or 3 gives 2 (one row), 1
     * or less gives 1; e.g. 6 slots give two rows of three.
     */
    public static int getItemViewType(int slotCount) {
        int spanCount;
        if (slotCount > 6) {
            spanCount = 4;
        } else if (slotCount > 3) {
            spanCount = 3;
        } else if (slotCount > 1) {
            spanCount = 2;
        } else {
            spanCount = 1;
        }
        return spanCount;
    }
}
