/*
 * Shows praise bubble animations in a room. initView adds a bubble view to its container, and
 * initData makes a PraiseBubbleController whose callbacks drive that view. The controller decides
 * when bubbles show, change speed or stop, and the view only draws them. resetData restarts the
 * controller, while clearPraise only resets it.
 */
package com.zennorix.huijiao.hotline.videoroom.refactor;

import android.os.Build;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.videoroom.praise.BubbleAnimView;
import com.zennorix.huijiao.hotline.videoroom.praise.BubbleAnimViewWithoutSurface;
import com.zennorix.huijiao.hotline.videoroom.praise.BubbleAnimationController;
import com.zennorix.huijiao.hotline.videoroom.praise.PraiseBubbleController;

public class PraiseModule extends RoomModule {
    /**
     * Set in initView and called from the controller callbacks, so initView must run before
     * initData.
     */
    protected BubbleAnimationController bubbleAnimView;
    protected PraiseBubbleController praisePresenter;

    public PraiseModule(RoomActivity activity) {
        super(activity);
    }

    @Override
    protected void release() {
        super.release();
        praisePresenter.release();
        bubbleAnimView.release();
    }

    @Override
    public void initView() {
        ViewGroup viewContainer = (ViewGroup) findViewById(R.id.bubble_praise);
        RelativeLayout bubble;
        // API level 18 gets the variant without a surface, and every other level gets
        // BubbleAnimView. Both are RelativeLayouts that also serve as the animation controller.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2) {
            bubble = new BubbleAnimViewWithoutSurface(activity);
            bubbleAnimView = (BubbleAnimViewWithoutSurface) bubble;
        } else {
            bubble = new BubbleAnimView(activity);
            bubbleAnimView = (BubbleAnimView) bubble;
        }
        // addView gives the bubble layout params, so they are read and set to fill the parent only
        // after this call.
        viewContainer.addView(bubble);
        bubble.getLayoutParams().width = RelativeLayout.LayoutParams.FILL_PARENT;
        bubble.getLayoutParams().height = RelativeLayout.LayoutParams.FILL_PARENT;
    }

    @Override
    public void initData() {
        super.initData();
        praisePresenter = new PraiseBubbleController(new PraiseBubbleController.PraiseCallback() {
            @Override
            public void showPraiseAnimation() {
                bubbleAnimView.bubbleAnimation();
            }

            @Override
            public boolean dynamicBubbleEnabled() {
                return bubbleAnimView.dynamicBubbleEnabled();
            }

            @Override
            public void showDynamicBubbleAnimation() {
                bubbleAnimView.dynamicBubbleAnimation();
            }

            @Override
            public void stopPraiseAnimation() {
                bubbleAnimView.stopAnimation();
            }

            @Override
            public void modifySpeed(boolean speedUp) {
                bubbleAnimView.modifySpeed(speedUp);
            }
        });
        praisePresenter.start();
    }

    @Override
    protected void resetData() {
        super.resetData();
        //本方法只做数据重置，不能有其他与重置数据无关的操作

        praisePresenter.reset();
        // Reset and then start again, so the controller keeps running after a room reset.
        praisePresenter.start();
    }

    public void clearPraise() {
        // Only resets; unlike resetData, it does not call start again.
        praisePresenter.reset();
    }

    public void sendPraise() {
        praisePresenter.sendPraise();
    }

    public void displayDynamicBubble() {
        praisePresenter.displayDynamicBubble();
    }

}
