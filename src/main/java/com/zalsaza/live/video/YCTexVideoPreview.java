/*
 * A plain TextureView preview that uses the same orientation and fit-or-fill scaling as the stream
 * view, but gets its picture size, surface size and scale mode from callers rather than from a
 * stream. Only onSizeChanged, setOrientation with rtsp true, and a direct adjustScale call apply a
 * new scale. setPicSize, setSurfaceSize and setScaleMode only store values, so a caller must call
 * adjustScale afterward. Unlike the stream view, it never changes its own visibility.
 */
package com.zalsaza.live.video;

import android.content.Context;
import android.view.TextureView;

import com.zalsaza.live.YCConstant;

public class YCTexVideoPreview extends TextureView
{
    YCConstant.ScaleMode mScaleMode = YCConstant.ScaleMode.AspectFit; // 缩放模式

    int mPicWidth = 0;
    int mPicHeight = 0;
    int mSurfaceWidth = 0;
    int mSurfaceHeight = 0;

    YCSpVideoView.OrientationType mOrientationType = YCSpVideoView.OrientationType.Normal;
    /**
     * Starts at 90, and is used only when the orientation type is Force or Auto.
     */
    int mRotateAngle = 90;


    public YCTexVideoPreview(Context context) {
        super(context);
    }

    public void setPicSize(int width, int height)
    {
        mPicWidth = width;
        mPicHeight = height;
    }

    public void setSurfaceSize(int width, int height)
    {
        mSurfaceWidth = width;
        mSurfaceHeight = height;
    }

    public void setScaleMode(YCConstant.ScaleMode mode)
    {
        mScaleMode = mode;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);

        // The layout size overwrites any value given to setSurfaceSize.
        mSurfaceWidth = w;
        mSurfaceHeight = h;

        adjustScale();
    }
    
    /// 设置视频播放旋转（改变View显示方向）的类型。
    public void setOrientation(YCSpVideoView.OrientationType type, int rotate, boolean rtsp)
    {
        mOrientationType = type;
        mRotateAngle = rotate;
        // Without rtsp the orientation is only stored until the next adjustScale.
        if(rtsp)
        {
            adjustScale();
        }
    }

    public void adjustScale(){
        post(new Runnable(){
            @Override
            public void run() {
                // Waits until both sizes are set, which also avoids dividing by zero.
                if(mPicHeight > 0 && mPicWidth > 0 && mSurfaceWidth > 0 && mSurfaceHeight > 0)
                {
                    float widthScale = 1;
                    float heightScale = 1;

                    // 图像大小
                    double videoRatio = mPicWidth * 1.0 /mPicHeight;
                    double viewRatio = 0.0;
                    float rotateX = 1, rotateY = 1;

                    //真正需要做变换的条件
                    //强制：总是变换
                    //自动：图像与播放器窗口的横竖方向不一致
                    if(mOrientationType == YCSpVideoView.OrientationType.Force ||
                            (mOrientationType == YCSpVideoView.OrientationType.Auto && ((mPicWidth < mPicHeight) !=(mSurfaceWidth < mSurfaceHeight)) ))
                    {
                        // Width and height are swapped here only when the angle is not a multiple of 180.
                        if(mRotateAngle % 180 != 0)
                        {
                            // The modulo test also swaps for 270 and negative angles such as -90
                            // (-90 % 180 is -90), but not for 360.
                            viewRatio = mSurfaceHeight * 1.0 / mSurfaceWidth;
                            rotateX = mSurfaceHeight * 1.0f / mSurfaceWidth;
                            rotateY = mSurfaceWidth * 1.0f / mSurfaceHeight;
                        }
                        else
                        {
                            viewRatio = mSurfaceWidth * 1.0 / mSurfaceHeight;
                        }
                        setRotation(mRotateAngle);
                    }else{
                        viewRatio = mSurfaceWidth * 1.0 / mSurfaceHeight;
                        setRotation(0);
                    }

                    // 决定缩放的方式
                    if(mScaleMode == YCConstant.ScaleMode.AspectFit)
                    {
                        // Fit: a 720x1280 picture (0.5625) on a 1920x1080 view (1.778) goes to the
                        // else branch: height 1 and width about 0.316, leaving bars at the sides.
                        if(videoRatio > viewRatio)
                        {
                            widthScale = 1;
                            heightScale = (float) (viewRatio / videoRatio);
                        }
                        else
                        {
                            heightScale = 1;
                            widthScale = (float) (videoRatio / viewRatio);
                        }
                    }
                    else if(mScaleMode == YCConstant.ScaleMode.ClipToBounds)
                    {
                        // Fill: the same case gives width 1 and height about 3.16, cropping the
                        // top and bottom; other modes keep both scales at 1.
                        if(videoRatio > viewRatio)
                        {
                            heightScale = 1;
                            widthScale = (float) (videoRatio / viewRatio);
                        }
                        else
                        {
                            widthScale = 1;
                            heightScale = (float) (viewRatio / videoRatio);
                        }
                    }
                    // The rotation factors stretch the view to the swapped shape, so that after
                    // setRotation its content covers the original bounds.
                    widthScale *= rotateX;
                    heightScale *= rotateY;

                    setScaleX(widthScale);
                    setScaleY(heightScale);
                }
            }

        });
    }
}
