/*
 * Draws a horizontal row of page dots in which one dot is marked as selected. A dot is a drawn
 * circle from a color resource, or an image from a drawable resource when drawable ids are set.
 * One selected view is cached and reused, and unselected dots come from a pool in dotViews that
 * getUnselectedView cycles through with a running index. setMaxNum sets the dot count and resets
 * the pool, and setSelectedPos rebuilds every child on each call.
 */
package com.zennorix.huijiao.hotline.videoroom.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向排列的页面指示点
 */
public class FlowIndicator extends LinearLayout{
    private List<View> dotViews;
    private int selectedColorResId;
    private int unselectedColorResId;
    private int selectedDrawableResId;
    private int unselectedDrawableResId;
    private LinearLayout.LayoutParams dotLayoutParams;
    private View selectedView;
    private int unselectedIndex = 0;
    private Context context;
    private int maxNum;

    public FlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attribute indices 0 to 3 are read as selected color, selected drawable, unselected color
        // and unselected drawable; a drawable id of 0 means circles. init starts with 0 dots until
        // setMaxNum is called.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.flow_indicator);
        selectedColorResId = ta.getResourceId(0, R.color.white);
        unselectedColorResId = ta.getResourceId(2, R.color.white50);
        selectedDrawableResId = ta.getResourceId(1, 0);
        unselectedDrawableResId = ta.getResourceId(3, 0);
        init(context,0);
        ta.recycle();
    }

    public FlowIndicator(Context context,int maxPageSize) {
        super(context);
        selectedColorResId = R.color.white;
        unselectedColorResId = R.color.white50;
        init(context,maxPageSize);
    }

    private void init(Context context,int maxPageSize){
        this.context = context;
        dotViews = new ArrayList<>();
        setOrientation(LinearLayout.HORIZONTAL);
        setMinimumHeight(dp2px(7f));
        setMinimumWidth(dp2px(7f));
        // Image dots get 12dp slots only when both drawables are given; otherwise each dot sits in
        // a 7dp slot. All dots share this one LayoutParams.
        if(unselectedDrawableResId==0||selectedDrawableResId==0){
            dotLayoutParams = new LayoutParams(dp2px(7f),dp2px(7f));
        }else{
            dotLayoutParams = new LayoutParams(dp2px(12f),dp2px(12f));
        }
        dotLayoutParams.gravity = Gravity.CENTER;
        setMaxNum(maxPageSize);

    }

    private int dp2px(float dp){
        return DensityUtil.dip2px(context, dp);
    }

    public void setMaxNum(int maxNum){
        this.maxNum = maxNum;
        unselectedIndex = 0;
        dotViews.clear();
        this.removeAllViews();
        for(int i = 0;i<maxNum;i++){
            this.addView(i==0?getSelectedView():getUnselectedView());
        }
        // With zero or one page the row is hidden but still keeps its space.
        setVisibility(maxNum<=1?INVISIBLE:VISIBLE);
    }

    public void setColorResId(int selectedColorResId,int unselectedColorResId){
        this.selectedColorResId = selectedColorResId;
        this.unselectedColorResId = unselectedColorResId;
        selectedView = null;
        dotViews.clear();
        setSelectedPos(0);
    }

    public void setSelectedPos(int selected){
        // Out-of-range positions are ignored. Children are removed first because a view that still
        // has a parent cannot be added again.
        if(selected>=maxNum||selected<0)return;
        this.removeAllViews();
        for(int i=0;i<maxNum;i++){
            this.addView(i==selected?getSelectedView():getUnselectedView());
        }
    }

    private View createCircleView(final int colorResId){
        View dotView = new View(context) {
            Paint paint = new Paint();
            @Override
            protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                paint.setColor(getResources().getColor(colorResId));
                paint.setAntiAlias(true);
                // Radius is 2dp, centred in the dot's slot; the color resource is resolved on each
                // draw.
                canvas.drawCircle(getWidth()/2,getHeight()/2,dp2px(2f),paint);
            }
        };
        dotView.setLayoutParams(dotLayoutParams);
        return dotView;
    }

    private View createImageView(final int drawableResId){
        ImageView dotView = new ImageView(context);
        dotView.setLayoutParams(dotLayoutParams);
        dotView.setImageResource(drawableResId);
        return dotView;
    }

    private View getSelectedView(){
        if(selectedView == null){
            if(selectedDrawableResId==0){
                selectedView = createCircleView(selectedColorResId);
            }else{
                selectedView = createImageView(selectedDrawableResId);
            }
        }
        return selectedView;
    }

    private View getUnselectedView(){
        View unselectedView;
        try{
            // With maxNum 4, the first pass finds an empty pool at indices 0, 1 and 2 and creates
            // three dots. The next pass uses 3%3, 4%3 and 5%3 to reuse them, so one pass does not
            // repeat a view. A miss throws, and the catch builds a new dot and adds it to the
            // pool.
            unselectedView = dotViews.get(unselectedIndex%(maxNum-1));
        }catch (Exception e){
            if(unselectedDrawableResId==0){
                unselectedView = createCircleView(unselectedColorResId);
            }else{
                unselectedView = createImageView(unselectedDrawableResId);
            }
            dotViews.add(unselectedView);
        }
        unselectedIndex++;
        return unselectedView;
    }

}
