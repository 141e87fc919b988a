/*
 * A view that draws a grid of images itself, with no child views. setImageUrls resets the parallel
 * arrays (URLs, bitmaps, cell rects, Glide targets), picks a column count and requests layout.
 * onMeasure then sizes the cells, and onLayout starts one Glide load per cell. Each PictureTarget
 * stores its bitmap and redraws only its own cell. onDraw center-crops each bitmap, or the
 * placeholder, into a rounded rect, adds a GIF badge where needed and records the cell rects.
 * onTouchEvent uses those rects to report taps to the listener.
 */
package com.zennorix.support;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.DynamicPictureUrl;
import com.zennorix.huijiao.bean.LocalImage;
import com.zennorix.huijiao.utils.DensityUtil;
import com.zennorix.huijiao.utils.DisplayUtil;
import com.zennorix.huijiao.utils.FileUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class NineImageView extends View {

    public static int defaultMode = 1;
    public static int sharedCount;

    /**
     * Gap between cells in pixels. It stays 10 unless set from XML.
     */
    private int horizontalSpacing = 10;
    private int verticalSpacing = 10;
    private int cornerRadius = 0;

    /**
     * Computed from the picture count in setImageUrls, unless setColumns has fixed it.
     */
    private int columns;
    /**
     * Computed in onMeasure and used by onDraw to walk the grid.
     */
    private int rows;
    /**
     * Cell size set in onMeasure. The same values drive drawing, the Glide override size and
     * setImageRect.
     */
    private int itemWidth = 0;
    private int itemHeight = 0;
    private float aspectRatio = 1f;
    /**
     * Reused for every cell's shader transform on each draw.
     */
    private Matrix shaderMatrix = new Matrix();

    /**
     * Indexed like pictureUrls. An entry stays null until its PictureTarget delivers a bitmap, and
     * the placeholder is drawn in its place.
     */
    private Bitmap[] bitmaps;

    private final Paint bitmapPaint = new Paint();
    private final Paint textPaint = new Paint();
    private final Paint gifBackgroundPaint = new Paint();

    /**
     * Filled during onDraw. Entries are null until drawn, and indexAt skips null entries.
     */
    private RectF[] itemRects;
    private int pressedIndex;
    /**
     * A copy of the last ACTION_DOWN, recycled when the next one replaces it.
     */
    private MotionEvent downEvent;
    private boolean columnsFixed;
    /**
     * One target per picture, all cleared on the next setImageUrls.
     */
    private Target<Bitmap>[] requestTargets = new Target[0];
    private Bitmap placeholderBitmap;
    private DynamicPictureUrl[] pictureUrls;
    private OnItemClickListener clickListener;
    /**
     * Size bounds in pixels for a single image: 200dp for the long side and 112dp for the short
     * side of very elongated images.
     */
    private int defaultWidth;
    private int defaultHeight;

    public NineImageView(Context context) {
        this(context, null);
    }

    public NineImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("unchecked")
    public NineImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        defaultWidth = DensityUtil.dip2px(getContext(), 200.0f);
        defaultHeight = DensityUtil.dip2px(getContext(), 112.0f);

        // Only attributes actually present in XML are visited. The others keep their field
        // defaults.
        if (null != attrs) {

            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NineImageView);

            try {
                for (int i = 0; i < a.getIndexCount(); i++) {
                    int attr = a.getIndex(i);
                    if (attr == R.styleable.NineImageView_nineHorizontalSpacing) {
                        horizontalSpacing = a.getDimensionPixelSize(attr, horizontalSpacing);
                    } else if (attr == R.styleable.NineImageView_nineVerticalSpacing) {
                        verticalSpacing = a.getDimensionPixelSize(attr, verticalSpacing);
                    } else if (attr == R.styleable.NineImageView_nineCornerRadius) {
                        cornerRadius = a.getDimensionPixelSize(attr, cornerRadius);
                    } else if (attr == R.styleable.NineImageView_nineAspectRatio) {
                        aspectRatio = a.getFloat(attr, aspectRatio);
                    }
                }
            } finally {
                a.recycle();
            }

        }

        bitmapPaint.setAntiAlias(true);

        textPaint.setAntiAlias(true);

        placeholderBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_dynamic_bg);

        // Starts every array at length zero so that onMeasure, onLayout and onDraw never see null.
        setImageUrls(null, null);

    }

    /**
     * Loads begin on every layout pass. This relies on onMeasure having already set itemWidth and
     * itemHeight, which loadPicture passes as the override size.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < pictureUrls.length; i++) {
            loadPicture(i, pictureUrls[i]);
        }
    }

    /**
     * A single image is sized from its "W*H" string. A "1080*1920" image with defaultWidth 600px
     * has ratio 0.5625, which is not below 9/16, so scale is 600/1920 = 0.3125 and the cell is
     * 337x600. A "3000*1000" image has ratio 0.33, so it gets the fixed 200dp x 112dp landscape
     * box. Several images, an empty size or a parse failure give 75dp squares.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (pictureUrls.length != 0) {
            int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            if (pictureUrls.length == 1) { //只有一张的时候需要求出宽，高
                String imageSize = pictureUrls[0].getSize();
                if (!TextUtils.isEmpty(imageSize)) {
                    try {
                        String[] result = imageSize.split("\\*");
                        itemWidth = Integer.parseInt(result[0]);
                        itemHeight = Integer.parseInt(result[1]);
                        boolean isLandscape = false;
                        if (itemWidth > itemHeight) {
                            isLandscape = true;
                        } else {
                            isLandscape = false;
                        }
                        float mRatio = itemWidth * 1.0f / itemHeight;
                        if (mRatio > 1) {
                            mRatio = 1 / mRatio;
                        }
                        int maxSideLength = itemWidth > itemHeight ? itemWidth : itemHeight; //长边
                        int minSideLength = itemWidth < itemHeight ? itemWidth : itemHeight; //短边
                        float scale = defaultWidth * 1.0f / maxSideLength;//最大边进行缩放
                        if (mRatio < 9f / 16f) {//宽高比超过16:9
                            itemWidth = isLandscape ? defaultWidth : defaultHeight;
                            itemHeight = isLandscape ? defaultHeight : defaultWidth;
                        } else {
                            itemWidth = isLandscape ? defaultWidth : (int) (scale * minSideLength);
                            itemHeight = isLandscape ? (int) (scale * minSideLength) : defaultWidth;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        itemWidth = DisplayUtil.dp2px(getContext(), 75.0f);
                        itemHeight = itemWidth;
                    }
                } else {
                    itemWidth = DisplayUtil.dp2px(getContext(), 75.0f);
                    itemHeight = itemWidth;
                }
            } else {
                itemWidth = DisplayUtil.dp2px(getContext(), 75.0f);
                itemHeight = itemWidth;
            }
            // Five pictures in 3 columns need ceil(5/3) = 2 rows. Width comes from the spec, and
            // height covers the rows, the gaps between them and the vertical padding.
            rows = (int) Math.ceil(pictureUrls.length * 1.0f / columns);
            int height = rows * itemHeight + (rows - 1) * verticalSpacing + getPaddingTop() + getPaddingBottom();
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Applies the same single-image sizing as onMeasure and returns {width, height}. A null, empty
     * or malformed string is caught and gives a 75dp square.
     */
    public static int[] formatImageSize(Context context, String imageSize) {
        int width = 0;
        int height = 0;
        try {
            int defaultWidth = DensityUtil.dip2px(context, 200.0f);
            int defaultHeight = DensityUtil.dip2px(context, 112.0f);
            String[] result = imageSize.split("\\*");
            width = Integer.parseInt(result[0]);
            height = Integer.parseInt(result[1]);
            boolean isLandscape = false;
            if (width > height) {
                isLandscape = true;
            } else {
                isLandscape = false;
            }
            float mRatio = width * 1.0f / height;
            int maxSideLength = width > height ? width : height; //长边
            int minSideLength = width < height ? width : height; //短边
            float scale = defaultWidth * 1.0f / maxSideLength;//最大边进行缩放
            if (mRatio > 1) {
                mRatio = 1 / mRatio;
            }
            if (mRatio < 9f / 16f) {//宽高比超过16:9
                width = isLandscape ? defaultWidth : defaultHeight;
                height = isLandscape ? defaultHeight : defaultWidth;
            } else {
                width = isLandscape ? defaultWidth : (int) (scale * minSideLength);
                height = isLandscape ? (int) (scale * minSideLength) : defaultWidth;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            width = DisplayUtil.dp2px(context, 75.0f);
            height = width;
        }
        return new int[]{width, height};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With no pictures, nothing is drawn.
        if (bitmaps.length == 0) {
            return;
        }

        int index;
        RectF rectF;
        float left;
        float top;
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                index = i * columns + j;
                // Stops early on a partial last row: with 5 pictures in 3 columns, the second row
                // holds 2 cells.
                if (index >= pictureUrls.length) {
                    break;
                }
                //是否为gif图标
                boolean isGif = pictureUrls[index].getSmallUrl().toLowerCase().contains(".gif");
                Bitmap bitmap = null != bitmaps[index] ? bitmaps[index] : placeholderBitmap;
                //移动整体图片的位移
                left = (float) getPaddingLeft() + j * horizontalSpacing + j * itemWidth;
                top = (float) getPaddingTop() + i * verticalSpacing + i * itemHeight;
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                float scale;
                float widthPadding = 0f;
                float heightPadding = 0f;
                // Center-crop scale. For a 400x200 bitmap in a 300x300 cell, 400*300 > 300*200, so
                // scale is 300/200 = 1.5. The scaled width is 600, and widthPadding = (300-600)/2
                // = -150 shifts it left to center it. The rounded rect clips the overflow.
                if (bitmapWidth * itemHeight > itemWidth * bitmapHeight) {
                    scale = itemHeight / (float) bitmapHeight;
                    widthPadding = (itemWidth - bitmapWidth * scale) * 0.5f;
                } else {
                    scale = itemWidth / (float) bitmapWidth;
                    heightPadding = (itemHeight - bitmapHeight * scale) * 0.5f;
                }
                shaderMatrix.setScale(scale, scale);
                shaderMatrix.postTranslate(Math.round(widthPadding) + left, Math.round(heightPadding) + top);
                BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                bitmapShader.setLocalMatrix(shaderMatrix);
                bitmapPaint.setShader(bitmapShader);
                rectF = new RectF();
                rectF.set(left, top, left + itemWidth, top + itemHeight);
                // Touch hit-testing only works for cells drawn at least once, since the rects are
                // stored here.
                itemRects[index] = rectF;
                //画九张图片
                canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, bitmapPaint);
                //画GIF标志
                if (isGif) {
                    textPaint.setTextSize(DisplayUtil.dp2px(getContext(), 12.0f));
                    textPaint.setColor(Color.WHITE);
                    Rect textRect = new Rect();
                    textPaint.getTextBounds("GIF", 0, "GIF".length(), textRect);
                    gifBackgroundPaint.setColor(Color.BLACK);
                    gifBackgroundPaint.setAlpha(60);
                    RectF gifBackgroundRectF = new RectF();
                    // Translucent black backing, inset 6dp from the cell's top-left corner and
                    // sized from the measured "GIF" text bounds. The text itself is drawn at a 9dp
                    // inset.
                    gifBackgroundRectF.set(left + DisplayUtil.dp2px(getContext(), 6.0f), top + DisplayUtil.dp2px(getContext(), 6.0f),
                            left + textRect.width() + DisplayUtil.dp2px(getContext(), 6.0f) * 2, top + textRect.height() + DisplayUtil.dp2px(getContext(), 6.0f) * 2);
                    canvas.drawRoundRect(gifBackgroundRectF, cornerRadius, cornerRadius, gifBackgroundPaint);
                    //GIF文案
                    canvas.drawText("GIF", left + DisplayUtil.dp2px(getContext(), 9.0f), top + DisplayUtil.dp2px(getContext(), 9.0f) + textRect.height(), textPaint);
                }
            }
        }
    }

    /**
     * A tap counts only when the finger lifts within touch slop of the down point and over the
     * same cell it went down on. The listener gets that index and a fresh copy of all URLs.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (null != downEvent) {
                    downEvent.recycle();
                }
                // The copy is kept because the framework may reuse the original event after
                // dispatch.
                downEvent = MotionEvent.obtain(event);
                pressedIndex = indexAt(downEvent);
                // Claiming the down event only over a cell is what brings the matching ACTION_UP
                // back to this view.
                result = pressedIndex > -1;
                break;
            case MotionEvent.ACTION_UP:
                if (null != downEvent) {
                    float deltaX = event.getX() - downEvent.getX();
                    float deltaY = event.getY() - downEvent.getY();
                    float d = (float) Math.sqrt(Math.pow(deltaX, 2) + Math.pow(deltaY, 2));
                    if (d < ViewConfiguration.getTouchSlop()) {
                        int upIndex = indexAt(event);
                        if (pressedIndex == upIndex && upIndex > -1) {
                            result = true;
                            if (null != clickListener) {
                                clickListener.onClick(upIndex, new ArrayList<>(Arrays.asList(pictureUrls)));
                            }
                        }
                    }
                }
                break;
            default:

                break;
        }

        // Events not consumed as a cell tap fall back to the default View handling.
        if (!result) {
            result = super.onTouchEvent(event);
        }

        return result;

    }

    /**
     * Returns the first recorded rect containing the point, or -1 if none does.
     */
    private int indexAt(MotionEvent event) {
        for (int i = 0; i < itemRects.length; i++) {
            RectF rf = itemRects[i];
            if (null != rf && rf.contains(event.getX(), event.getY())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Loads the big URL as a bitmap at the cell size into this index's target. requestTargets must
     * already hold an entry for loadingIndex, as set up by setImageUrls.
     */
    private void loadPicture(int loadingIndex, DynamicPictureUrl pictureUrl) {
        Glide.with(getContext())
                .load(pictureUrl.getBigUrl())
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(itemWidth, itemHeight)
                .into(requestTargets[loadingIndex]);
    }

    /**
     * Clearing the old targets first cancels their requests, so a late result cannot write into
     * the newly sized arrays.
     */
    @SuppressWarnings("unchecked")
    public void setImageUrls(Collection<DynamicPictureUrl> imageUrls, List<LocalImage> localImages) {
        for (Target<Bitmap> target : requestTargets) {
            Glide.clear(target);
        }
        if (null == imageUrls) {
            imageUrls = Collections.emptyList();
        }
        // Local images replace the given URLs only when the list is non-empty and FileUtils
        // reports the files exist. Each one's path serves as both URL and small URL, and its "w*h"
        // size string is what onMeasure parses.
        if (localImages != null && localImages.size() > 0 && FileUtils.localImagesExist(localImages)) {
            imageUrls = new ArrayList<>();
            for (int i = 0; i < localImages.size(); i++) {
                LocalImage localImage = localImages.get(i);
                DynamicPictureUrl pictureUrl = new DynamicPictureUrl();
                pictureUrl.setBigUrl(localImage.getLocalImagePath());
                pictureUrl.setSmallUrl(localImage.getLocalImagePath());
                pictureUrl.setDynamicId(0L);
                pictureUrl.setId(0);
                pictureUrl.setSize(localImage.getWidth() + "*" + localImage.getHeight());
                pictureUrl.setUserId(0);
                imageUrls.add(pictureUrl);
            }
        }
        int length = imageUrls.size();
        pictureUrls = imageUrls.toArray(new DynamicPictureUrl[length]);
        bitmaps = new Bitmap[length];
        itemRects = new RectF[length];
        requestTargets = new Target[length];
        if (!columnsFixed) {
            // 1 to 3 pictures go in one row, 4 make a 2x2 grid, and more use 3 columns. Six
            // pictures, for example, become 3 columns by 2 rows.
            columns = imageUrls.size() <= 3 ? imageUrls.size() : (imageUrls.size() == 4 ? 2 : 3);
        }

        for (int i = 0; i < imageUrls.size(); i++) {
            requestTargets[i] = new PictureTarget(i);
        }

        // Triggers measure, then layout, which starts the loads.
        requestLayout();
    }

    /**
     * Also stops setImageUrls from recomputing the column count. No layout is requested here, so
     * the new value applies at the next measure.
     */
    public void setColumns(int columns) {
        this.columns = columns;
        columnsFixed = true;
    }

    public void setOnClickItemListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Redraws only one cell. Index 4 with 3 columns is row 1, column 1.
     */
    private void setImageRect(int imageIndex) {
        int row = imageIndex / columns;
        int column = imageIndex % columns;
        int left = getPaddingLeft() + column * (horizontalSpacing + itemWidth);
        int top = getPaddingTop() + row * (verticalSpacing + itemHeight);
        invalidate(left, top, left + itemWidth, top + itemHeight);
    }

    /**
     * Bound to a fixed grid index, so results arriving in any order land in the right slot.
     */
    private class PictureTarget extends SimpleTarget<Bitmap> {
        private final int position;

        PictureTarget(int position) {
            this.position = position;
        }

        @Override
        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
            bitmaps[position] = bitmap;
            setImageRect(position);
        }
    }

    /**
     * Receives the tapped index together with a new list of every picture URL.
     */
    public interface OnItemClickListener {
        void onClick(int position, ArrayList<DynamicPictureUrl> urls);
    }
}
