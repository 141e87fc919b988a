/*
 * Draws the outcome of a big expression over a user's header. setInfo takes the expression, its
 * candidate image files and the header view whose measured size this view copies. onDraw then
 * picks one image per result index and places it at the matching position offset. Setting
 * clearView makes later draws blank until setInfo is called again.
 */
package com.zennorix.huijiao.hotline.room.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import bilin.bigexpression.Bigexpression;

import com.zennorix.huijiao.hotline.room.bean.ExpressionInfo;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.support.AdornHeaderView;

import java.io.File;
import java.util.List;

public class ExpressionResultView extends View {

    private Paint paint;

    private ExpressionInfo info;
    private List<File> imageFiles;

    private int viewWidth;
    private int viewHeight;

    private boolean  clearView = false;

    private boolean fixedSize;
    public ExpressionResultView(Context context) {
        this(context,null);
    }

    public ExpressionResultView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ExpressionResultView(Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        super(context, attrs,defStyleAttr);
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        setLayoutParams(layoutParams);
    }

    public void setInfo(ExpressionInfo info,List<File> imageFiles,AdornHeaderView mAdornHeader,boolean fixedSize){
        // Size comes from the header's last measurement, and onMeasure reports exactly this size,
        // so an unmeasured header leaves this view at 0 by 0.
        this.viewWidth = mAdornHeader.getMeasuredWidth();
        this.viewHeight = mAdornHeader.getMeasuredHeight();

        this.info = info;
        this.imageFiles = imageFiles;

        // A new expression always turns drawing back on.
        clearView = false;
        this.fixedSize = fixedSize;
    }

    public void setClearView(boolean clearView){
        this.clearView = clearView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's measure specs and forces the header's size.
        setMeasuredDimension(viewWidth,viewHeight);
    }

    /**
     * Bitmaps are decoded on every draw, so lint's allocation warning is silenced.
     */
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(clearView){
            return;
        }

        List<Bigexpression.PosInfo> posList =  info.getEmotionConfig().getPosList();
        List<Integer> resIndexList = info.getResultIndexes();
        // Result indexes and positions are paired by list position; if their counts differ,
        // nothing is drawn.
        if(posList.size()!= resIndexList.size()){
            return;
        }

        for(int i=0;i<resIndexList.size();i++){
            int index = resIndexList.get(i);
            // Each result index selects an image file; out-of-range indexes and null files are
            // skipped.
            if(index < 0 || index >= imageFiles.size()){
                continue;
            }
            File file = imageFiles.get(index);
            if(file == null){
                continue;
            }

            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            // In room template type 2, unless fixedSize is set, the image is stretched to 120 by
            // 130 pixels. For example, a 240 by 260 bitmap gets scale factors of 0.5 and 0.5.
            if(bitmap != null && RoomData.getInstance().getRoomTemplateType() == 2
                    && !fixedSize){
                //缩放
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                Matrix matrix = new Matrix();
                float scaleWidth = (float) 120 / width;
                float scaleHeight = (float) 130 / height;

                matrix.postScale(scaleWidth,scaleHeight);
                bitmap = Bitmap.createBitmap(bitmap,0,0,width,height,matrix, true);
            }

            if(bitmap == null){
                continue;
            }

            if(i >= info.getEmotionConfig().getPosList().size()){
                continue;
            }

            Bigexpression.PosInfo posInfo = info.getEmotionConfig().getPos(i);
            if(posInfo == null){
                continue;
            }

            // Centers the bitmap, then shifts it by a percentage of the view size using integer
            // division. For example, a view width of 200, a bitmap width of 120 and an xpos of 10
            // give 100 - 60 + 20 = 60.
            int x = viewWidth /2 - bitmap.getWidth()/2 + viewWidth * posInfo.getXpos()/100;
            int y = viewHeight /2 - bitmap.getHeight()/2 + viewHeight * posInfo.getYpos()/100;

            canvas.drawBitmap(bitmap,x, y, paint);
        }

    }
}
