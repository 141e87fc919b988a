/*
 * Drives the animations of a reticle laid out inside one ViewGroup, finding each child by id in
 * that container and animating it with ObjectAnimators. initAnim fades in the head and the three
 * background circles in a staggered order, then starts the endless progress-ring spin and three
 * slow orbiting rings. doScaleUpAim, doScaleDownAim and doScaleOrignalAim each play a
 * caller-supplied animator together with a move and scale of the container, and share the
 * animating flag so that only one of them runs at a time. Along the way they hide or restore the
 * progress ring and report that through the VisibilityListener. doHeadPortraitAnim pops a view in,
 * shrinks it away and removes it from the container.
 */
package com.zennorix.huijiao.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.support.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.Random;

/**
 * 准心动画提取
 */
public class AimAnimator {

    /**
     * Every animation here targets this container or a child found in it by id. iv_head,
     * bg_circle_progress, iv_sex and the ring and circle ids must exist in it, because the lookups
     * are cast and used directly.
     */
    private ViewGroup container;//准心
    /**
     * Used to convert dp to pixels. In doScaleDownAim it is also cast to Activity, so it must be
     * an Activity whenever that path runs.
     */
    private Context context;
    /**
     * 40dp converted to pixels once, in the constructor.
     */
    public int defaultSize;


    public AimAnimator(Context con, ViewGroup cont) {
        container = cont;
        context = con;
        defaultSize = DensityUtil.dip2px(context, 40f);
    }

    /**
     * Shared guard for the three move methods. Each sets it on entry and clears it in its
     * AnimatorSet end listener, so a call made while a move is playing returns without doing
     * anything.
     */
    boolean animating;
    /**
     * 恢复到原始大小
     */
    public void doScaleOrignalAim(ObjectAnimator objectAnimator, final AimEndListener endListener) {

        if (animating) return;
        animating = true;
        AnimatorSet animatorSet=new AnimatorSet();
        // translationY has only an end value, so the container moves from its current offset back
        // to 0. For example, it returns from -100dp after doScaleUpAim or from +300dp after
        // doScaleDownAim, while its scale grows from 0.5 to 1.
        PropertyValuesHolder propertyValuesHolder1 = PropertyValuesHolder.ofFloat("translationY", 0f);
        PropertyValuesHolder propertyValuesHolder2 = PropertyValuesHolder.ofFloat("scaleX",0.5f,1f);
        PropertyValuesHolder propertyValuesHolder3 = PropertyValuesHolder.ofFloat("scaleY",0.5f,1f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(container, propertyValuesHolder1,propertyValuesHolder2,propertyValuesHolder3);
        animator.setDuration(700);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The head counter-scales against the container using v = 1 + 2 * (1 - scale). At
                // container scale 0.5, v = 2 and the head shows at 0.5 * 2 = 1x. At scale 1, v = 1
                // and it also shows at 1x. Between the two it is slightly larger, e.g. 0.75 gives
                // v = 1.5 and 1.125x on screen.
                float value = (float) animation.getAnimatedValue("scaleX");
                float v = 1 + 2 * (1-value);
                container.findViewById(R.id.iv_head).setScaleX(v);
                container.findViewById(R.id.iv_head).setScaleY(v);
            }
        });
        // The set ends only when the longer of the two animators finishes, so the end listener
        // also waits for the caller's animator.
        animatorSet.playTogether(objectAnimator,animator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // This reverses what doCircleAroundScaleDownAnim did: it gives the head a 4dp
                // border again, makes the ring fully opaque and restarts its spin.
                ImageView iv = (ImageView) container.findViewById(R.id.bg_circle_progress);
                CircleImageView headView = (CircleImageView) container.findViewById(R.id.iv_head);
                headView.setBorderWidth(DensityUtil.dip2px(context,4));
                iv.setAlpha(1f);
                doCircleProgressRotation();
                // notifyShow calls listener.show() directly, so setListener must have been called
                // before this move ends. The caller's endListener runs after show has been
                // reported.
                notifyShow();
                endListener.end();
                // The flag is cleared last, so every callback above has run before another move
                // can start.
                animating = false;
            }
        });
        animatorSet.start();
        //隐藏性别View
        ImageView sexView = (ImageView) container.findViewById(R.id.iv_sex);
        // This runs as soon as the set starts, not at its end. The sex icon disappears at once
        // through scale 0 and alpha 0 while the move is still playing.
        sexView.clearAnimation();
        hideView(sexView);
    }

    /**
     * 上移并缩小准心
     */
    public void doScaleUpAim(ObjectAnimator objectAnimator) {
        if (animating) return;
        animating = true;
        // Moves the container up to -100dp from its current offset and halves its size. The update
        // listener applies the same head counter-scale as doScaleOrignalAim, so the head ends at
        // 0.5 * 2 = 1x.
        PropertyValuesHolder propertyValuesHolder1 = PropertyValuesHolder.ofFloat("translationY",-DensityUtil.dip2px(context,100));
        PropertyValuesHolder propertyValuesHolder2 = PropertyValuesHolder.ofFloat("scaleX",1f,0.5f);
        PropertyValuesHolder propertyValuesHolder3 = PropertyValuesHolder.ofFloat("scaleY",1f,0.5f);
        final ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(container, propertyValuesHolder1,propertyValuesHolder2,propertyValuesHolder3);
        animator.setDuration(700);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue("scaleX");
                float v = 1 + 2 * (1-value);
                container.findViewById(R.id.iv_head).setScaleX(v);
                container.findViewById(R.id.iv_head).setScaleY(v);
            }
        });

        AnimatorSet animatorSet=new AnimatorSet();
        animatorSet.playTogether(objectAnimator,animator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Only the flag is cleared here; no callback is made.
                animating = false;
            }
        });
        animatorSet.start();
        // This runs right after start(), not after the move. It stops the ring spin, hides the
        // ring and reports hide at the start of the move.
        doCircleAroundScaleDownAnim();
    }


    /**
     * 下移并缩小准心
     */
    public void doScaleDownAim(ObjectAnimator objectAnimator, final DownListener endListener) {
        if (animating) return;
        animating = true;
        // Same shrink as doScaleUpAim, but the container moves down to +300dp.
        PropertyValuesHolder propertyValuesHolder1 = PropertyValuesHolder.ofFloat("translationY",DensityUtil.dip2px(context,300));
        PropertyValuesHolder propertyValuesHolder2 = PropertyValuesHolder.ofFloat("scaleX",1f,0.5f);
        PropertyValuesHolder propertyValuesHolder3 = PropertyValuesHolder.ofFloat("scaleY",1f,0.5f);
        final ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(container, propertyValuesHolder1,propertyValuesHolder2,propertyValuesHolder3);
        animator.setDuration(700);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue("scaleX");
                float v = 1 + 2 * (1-value);
                container.findViewById(R.id.iv_head).setScaleX(v);
                container.findViewById(R.id.iv_head).setScaleY(v);
            }
        });

        AnimatorSet animatorSet=new AnimatorSet();
        animatorSet.playTogether(animator,objectAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Grows the sex icon back from the zero scale and alpha that hideView set in
                // doScaleOrignalAim.
                playSexEntrance();
                // The caller's listener is skipped when the context is null or the Activity is
                // finishing. The sex entrance and the clearing of animating still happen either
                // way.
                if(context!=null && !((Activity) context).isFinishing()){
                    endListener.end();
                }
                animating = false;
            }
        });
        animatorSet.start();
        doCircleAroundScaleDownAnim();
    }

    /**
     * No duration is set, so the pop-in uses ObjectAnimator's default duration.
     */
    private void playSexEntrance() {
        ImageView sexView = (ImageView) container.findViewById(R.id.iv_sex);
        ObjectAnimator appearAnimator = createAppearAnimator(sexView);
        appearAnimator.start();
    }


    private ObjectAnimator createAppearAnimator(View view) {
        PropertyValuesHolder propertyValuesHolder1 = PropertyValuesHolder.ofFloat("scaleX",0.0f,1.0f);
        PropertyValuesHolder propertyValuesHolder2 = PropertyValuesHolder.ofFloat("scaleY",0.0f,1.0f);
        PropertyValuesHolder propertyValuesHolder3 = PropertyValuesHolder.ofFloat("alpha", 0.0f,1f);
        ObjectAnimator appearAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                propertyValuesHolder1, propertyValuesHolder2, propertyValuesHolder3);
        return appearAnimator;
    }

    /**
     * Hides the view through scale and alpha rather than visibility, so it keeps its place in the
     * layout. createAppearAnimator can then grow it back from exactly these values.
     */
    private void hideView(View view) {
        view.setScaleX(0f);
        view.setScaleY(0f);
        view.setAlpha(0f);
    }

    /**
     * 环绕View隐藏动画
     */
    public void doCircleAroundScaleDownAnim() {
        // The spin animator is held only weakly, so it may no longer be reachable. If it is, it is
        // cancelled, which leaves the ring at whatever angle it had reached, and the reference is
        // cleared.
        if (rotationAnimatorRef != null && rotationAnimatorRef.get() != null) {
            rotationAnimatorRef.get().cancel();
            rotationAnimatorRef = null;
        }
        // The ring is hidden by setting alpha to 0, and the head border is set to 0.
        // doScaleOrignalAim restores both.
        hideProgressView(container.findViewById(R.id.bg_circle_progress));
        notifyHide();
    }

    private void hideProgressView(View progressView) {
        progressView.setAlpha(0f);
        CircleImageView img = (CircleImageView) container.findViewById(R.id.iv_head);
        img.setBorderWidth(0);
    }

    /**
     * Written by doCircleProgressRotation and read by doCircleAroundScaleDownAnim. Because it is
     * weak, this field alone does not keep the animator reachable.
     */
    WeakReference<ObjectAnimator> rotationAnimatorRef;

    /**
     * Each call builds a new endless linear turn of bg_circle_progress, 6000ms per turn, and
     * overwrites rotationAnimatorRef. Only the newest spin can therefore be cancelled through
     * doCircleAroundScaleDownAnim.
     */
    public void doCircleProgressRotation() {
        final View iv = container.findViewById(R.id.bg_circle_progress);
        iv.setVisibility(View.VISIBLE);
        //环绕动画
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(iv, "rotation", new float[]{0f, 360f});
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotationAnimator.setDuration(6000);
        rotationAnimatorRef = new WeakReference<ObjectAnimator>(rotationAnimator);
        rotationAnimator.start();
    }





    /**
     * Receives show when doScaleOrignalAim ends and hide on every doCircleAroundScaleDownAnim
     * call. Both notify methods call it without a check, so it must be set first.
     */
    VisibilityListener listener;

    UpListener upListener;
    /**
     * doScaleDownAim uses the DownListener passed to it, not this field.
     */
    DownListener downListener;

    /**
     * centerX, centerY and radius are set only by setNeedInfo. Of these, only radius is read, by
     * the ring pivots in doRingAnim9 to doRingAnim11.
     */
    float centerX;
    float centerY;
    float radius;
    float[] fixedSize = new float[2];//固定的View大小
    float[] tempPoint = new float[2];

    /**
     * Both measure circles around the same center built in setNeedInfo. The outer circle uses
     * radius and the inner circle three quarters of it.
     */
    PathMeasure outerPathMeasure;
    PathMeasure innerPathMeasure;




    private ObjectAnimator createRandomBounceAnimator(View view){
        // nextInt(11) gives 0 to 10, so the raw value runs from 0.0 to 1.0 in steps of 0.1.
        // Anything under 0.6 becomes 0.6, e.g. 3 gives 0.3 and then 0.6. As a result, 0.6 comes
        // out 7 times in 11, and 0.7 to 1.0 once each.
        float targetScale = new Random().nextInt(11)/10.0f;
        if(targetScale>1f){
            targetScale = 1f;
        }else if(targetScale<0.6f){
            targetScale = 0.6f;
        }
        PropertyValuesHolder propertyValuesHolder1 = PropertyValuesHolder.ofFloat("scaleX",0.0f,targetScale);
        PropertyValuesHolder propertyValuesHolder2 = PropertyValuesHolder.ofFloat("scaleY",0.0f,targetScale);
        PropertyValuesHolder propertyValuesHolder3 = PropertyValuesHolder.ofFloat("alpha", 0.0f,1f);
        ObjectAnimator bounceAnim = ObjectAnimator.ofPropertyValuesHolder(view, propertyValuesHolder1,
                propertyValuesHolder2, propertyValuesHolder3);
        return bounceAnim;
    }

    /**
     * Must be called before initAnim's rings start, because doRingAnim9 to doRingAnim11 read
     * radius from here. With radius 0, each ring would spin about its own center.
     */
    public void setNeedInfo(float centerX, float centerY, float radius) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;

        fixedSize[0] = 200;
        fixedSize[1] = 200;

        Path outerPath = new Path();
        outerPath.addCircle(centerX, centerY, radius, Path.Direction.CCW);
        outerPathMeasure = new PathMeasure(outerPath, false);

        // The same Path object is cleared and reused for the inner circle at radius * 3 / 4.
        outerPath.reset();
        outerPath.addCircle(centerX, centerY, radius*3f/4f, Path.Direction.CCW);
        innerPathMeasure = new PathMeasure(outerPath, false);
    }

    //准心外面环绕出现动画
    public void doRingAnim9(final View v) {
        v.setVisibility(View.VISIBLE);
        //环绕动画
        final ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(v, "rotation", new float[]{0f, 360f});
        // The pivot sits radius pixels above the view's center, so the view circles that point.
        // The halves use integer division, e.g. a 101x100 view with radius 150 pivots at (50,
        // -100) in its own coordinates.
        float pivotX = v.getWidth()/2;
        float pivotY = v.getHeight()/2 - radius;
        v.setPivotX(pivotX);
        v.setPivotY(pivotY);
        // One turn takes 60000ms, which is 6 degrees per second. The animator is cancelled when
        // the view is detached from its window and started again when it is reattached.
        rotationAnimator.setDuration(60000);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.start();
        cancelOnDetach(v, rotationAnimator);
    }

    //准心外面环绕出现动画
    public void doRingAnim10(final View v) {
        v.setVisibility(View.VISIBLE);
        //环绕动画
        final ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(v, "rotation", new float[]{0f, 360f});
        // The pivot sits radius pixels to the right of the center, so this ring orbits a point
        // beside it rather than above. The turn is the same 60000ms, linear and endless.
        float pivotX = (v.getWidth()/2)+radius;
        float pivotY = v.getHeight()/2;
        v.setPivotX(pivotX);
        v.setPivotY(pivotY);
        rotationAnimator.setDuration(60000);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.start();
        cancelOnDetach(v, rotationAnimator);
    }

    public void doRingAnim11(final View v) {
        v.setVisibility(View.VISIBLE);
        //环绕动画
        final ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(v, "rotation", new float[]{0f, 360f});
        float pivotX = v.getWidth()/2;
        // The pivot sits radius * 3 / 4 below the center, the same distance as the inner circle in
        // setNeedInfo. For example, radius 200 puts it 150px below.
        float pivotY = ((radius*3)/4)+v.getHeight()/2;
        v.setPivotX(pivotX);
        v.setPivotY(pivotY);
        rotationAnimator.setDuration(60000);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.start();
        cancelOnDetach(v, rotationAnimator);
    }

    /**
     * Each call adds one more attach listener to the view. On reattach, start() runs only if the
     * animator is not started; after the cancel on detach it is not, so the turn begins again from
     * 0 degrees.
     */
    private void cancelOnDetach(View v, final ObjectAnimator animator) {
        v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                if (!animator.isStarted()) animator.start();
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                animator.cancel();
            }
        });
    }


    private void notifyShow() {
        listener.show();
    }

    private ObjectAnimator createShrinkAnimator(View view) {
        // The shrink starts from the view's current scale, so a view that grew to 0.6 shrinks from
        // 0.6 to 0. Alpha always runs from 1 to 0, whatever the current value.
        float currentScaleX = view.getScaleX();
        float currentScaleY = view.getScaleY();
        PropertyValuesHolder propertyValuesHolder1 = PropertyValuesHolder.ofFloat("scaleX", currentScaleX,0.0f);
        PropertyValuesHolder propertyValuesHolder2 = PropertyValuesHolder.ofFloat("scaleY",currentScaleY,0.0f);
        PropertyValuesHolder propertyValuesHolder3 = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        ObjectAnimator bounceAnim = ObjectAnimator.ofPropertyValuesHolder(view, propertyValuesHolder1,
                propertyValuesHolder2, propertyValuesHolder3);
        return bounceAnim;
    }

    private void notifyHide() {
        listener.hide();
    }

    /**
     * The view's full life is a 2000ms pop-in to a random size from createRandomBounceAnimator,
     * then a 2000ms shrink from that size, then removal from the container. When the container is
     * a RandomCircleView, the entry keyed by the view's id is also removed.
     */
    public void doHeadPortraitAnim(final View view) {
        final ObjectAnimator objectAnimator = createRandomBounceAnimator(view);
        objectAnimator.setDuration(2000);
        objectAnimator.start();
        // Adding the listener after start() still catches the end callback, because the end
        // arrives on a later frame.
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ObjectAnimator objectAnimator = createShrinkAnimator(view);
                objectAnimator.setDuration(2000);
                objectAnimator.start();
                objectAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        container.removeView(view);
                        if(container instanceof RandomCircleView){
                            ((RandomCircleView)container).removeKey(view.getId());
                        }
                    }
                });
            }
        });
    }
    /**
     * 淡入动画
     */
    private ObjectAnimator createFadeInAnimator(View view) {
        PropertyValuesHolder propertyValuesHolder1 = PropertyValuesHolder.ofFloat("scaleX",0.0f,1.0f);
        PropertyValuesHolder propertyValuesHolder2 = PropertyValuesHolder.ofFloat("scaleY",0.0f,1.0f);
        PropertyValuesHolder propertyValuesHolder3 = PropertyValuesHolder.ofFloat("alpha",0.0f,1.0f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, propertyValuesHolder1,
                propertyValuesHolder2, propertyValuesHolder3).setDuration(1000);
        return objectAnimator;
    }


    /**
     * 准心初始化动画:大小圈渐变,头像淡入
     */
    public void initAnim() {

        final View bg_ring_small_view = container.findViewById(R.id.bg_rotate_small);
        final View bg_ring_middle_view = container.findViewById(R.id.bg_rotate_middle);
        final View bg_ring_height_view = container.findViewById(R.id.bg_rotate_big);

        //头像和大小圈淡入
        final ObjectAnimator headAlpha = createFadeInAnimator(container.findViewById(R.id.iv_head));
        final ObjectAnimator bgCircleBig = createFadeInAnimator(container.findViewById(R.id.bg_circle_big));
        final ObjectAnimator bgCircleMiddle = createFadeInAnimator(container.findViewById(R.id.bg_circle_middle));
        final ObjectAnimator bgCircleSmall = createFadeInAnimator(container.findViewById(R.id.bg_circle_small));

        // The starts are staggered: the head starts on the next message, then the big, middle and
        // small circles follow at 200, 400 and 600ms. Each fade lasts 1000ms, so the small circle
        // finishes about 1600ms after the call.
        container.post(new Runnable() {
            @Override
            public void run() {
                headAlpha.start();
            }
        });
        container.postDelayed(new Runnable() {
            @Override
            public void run() {
                bgCircleBig.start();
            }
        }, 200);
        container.postDelayed(new Runnable() {
            @Override
            public void run() {
                bgCircleMiddle.start();
            }
        }, 400);
        container.postDelayed(new Runnable() {
            @Override
            public void run() {
                bgCircleSmall.start();
            }
        }, 600);
        // This listener is in place before the delayed start runs. Only when the last fade ends do
        // the progress spin and the three orbiting rings begin, and the rings use radius from
        // setNeedInfo.
        bgCircleSmall.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                doCircleProgressRotation();
                doRingAnim9(bg_ring_small_view);
                doRingAnim10(bg_ring_middle_view);
                doRingAnim11(bg_ring_height_view);
            }
        });
    }

    /**
     * Called by doScaleOrignalAim after the ring has been restored and show has been reported.
     */
    public interface AimEndListener {
        void end();
    }

    public VisibilityListener getListener() {
        return listener;
    }

    public void setListener(VisibilityListener listener) {
        this.listener = listener;
    }

    public interface VisibilityListener {
        void show();

        void hide();
    }

    public UpListener getUpListener() {
        return upListener;
    }

    public void setUpListener(UpListener upListener) {
        this.upListener = upListener;
    }

    public interface UpListener {
        void end();
    }

    public DownListener getDownListener() {
        return downListener;
    }

    public void setDownListener(DownListener downListener) {
        this.downListener = downListener;
    }

    /**
     * doScaleDownAim calls its end() once the move is over, unless the Activity is finishing.
     */
    public interface DownListener {
        void end();
    }
}
