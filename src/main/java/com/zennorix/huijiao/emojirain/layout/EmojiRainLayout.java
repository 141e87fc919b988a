/*
 * Drops emoji images from above the top edge to below the bottom edge along random quadratic
 * Bézier paths. Callers add drawables and sizes, then startAnimtor builds emojiPerScreen path
 * states in a pool, each with its own ImageView, and posts a drop to the main thread. The drop
 * takes the states from the pool, starts one animator per state startDelay apart, and schedules
 * the listener's end notice. A finished animator returns its state to the pool, and stopAnimtor
 * tears everything down on the main thread.
 */
package com.zennorix.huijiao.emojirain.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.DrawableRes;
import android.support.percent.PercentFrameLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pools;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zennorix.huijiao.emojirain.anim.BezierEvaluator;
import com.zennorix.huijiao.emojirain.anim.PointGenerator;
import com.zennorix.huijiao.emojirain.model.ValueState;
import com.zennorix.huijiao.emojirain.random.RandomIndexPicker;
import com.zennorix.huijiao.service.view.NavBarUtil;
import com.zennorix.huijiao.utils.AppLogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * emoji雨效果布局
 */
public class EmojiRainLayout extends AnimLayout {
    // 使用二阶贝塞尔控制点产生曲线
    // 二阶贝塞尔参数方程需要三个点:起点,控制点，终点

    private List<Drawable> emojiDrawables;
    /**
     * Pixel width and height pairs; each emoji gets one at random, and at least one must be added
     * before starting.
     */
    private List<Point> emojiSizes;
    /**
     * Holds the prepared path states between drops; the drop empties it and each finished animator
     * puts its state back.
     */
    private Pools.SynchronizedPool<ValueState> emojiPool;
    /**
     * Animators created and not yet ended; cancelAnimators and the delayed start both rely on this
     * list.
     */
    private List<ValueAnimator> animators;
    /**
     * Rebuilt on each start over the current size list.
     */
    private RandomIndexPicker sizePicker;

    private int screenHeight;
    private int screenWidth;
    /**
     * Emojis per drop, and also the pool's capacity.
     */
    private int emojiPerScreen = 6;
    /**
     * Time budget of one drop in ms, which getDopAverageDuration splits into fall time per emoji
     * plus launch spacing.
     */
    private long duration = 3000;
    private long averageDuration = 2000;
    /**
     * Gap in ms between launches of consecutive emojis within one drop.
     */
    private long startDelay = 300;

    /**
     * This flag is never reset. Only the first emoji this layout ever drops starts at once; every
     * later one is started through the handler, startDelay apart within a drop.
     */
    private volatile boolean firstDrop = true;
    /**
     * Main-thread handler that runs every drop, delayed launch, end notice and reset, so reset can
     * drop pending work with removeCallbacksAndMessages.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One drop: takes each prepared state out of the pool and launches it; an empty slot, as when
     * building stopped early, is skipped.
     */
    private Runnable dropRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                for (int index = 0; index < emojiPerScreen; index++) {
                    ValueState status = emojiPool.acquire();
                    if (status != null) {
                        startDropAnimation(status);
                    }
                }
                // The end notice is timed from launch to the end of the last emoji's fall, which
                // starts startDelay after the one before it.
                sendOnAnimationEnd(averageDuration + startDelay * (emojiPerScreen - 1));
            }  catch (Exception e) {
                AppLogUtil.e("EmojiRainLayout",e);
            }
        }
    };

    /**
     * Lets the anonymous Runnable pass the layout itself to the listener.
     */
    private EmojiRainLayout self = this;

    public EmojiRainLayout(Context context) {
        this(context, null);
    }

    public EmojiRainLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiRainLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In the layout editor setup is skipped, so emojiDrawables stays null there.
        if (!isInEditMode()) {
            init(context, attrs);
        }
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        emojiDrawables = new ArrayList<>();
    }

    @Override public void initBeforeStartAnim() {
    }

    public void addEmojis(){

    }

    /**
     * Throws IllegalStateException from initEmojiPool when no emoji or no size has been added, and
     * then nothing is posted.
     */
    @Override
    public void startAnimtor() throws Exception {
        AppLogUtil.d("EmojiRainLayout","startAnimtor");
        initEmojiPool();
        if(handler!=null){
            handler.post(dropRunnable);
        }
    }

    /**
     * Posting runs the reset on the main thread after work already queued there.
     */
    @Override public void stopAnimtor() {
        handler.post(new Runnable() {
            @Override public void run() {
                AppLogUtil.d("EmojiRainLayout","stopAnimtor");
                reset();
            }
        });
    }

    /**
     * Animators are cancelled before the pool is cleared because ending them releases their states
     * back into the pool, where clearPool finds their views to remove. Removing handler messages
     * last drops pending launches and end notices.
     */
    private void reset() {
        cancelAnimators();
        clearPool();
        if (emojiDrawables != null) {
            emojiDrawables.clear();
        }
        if (emojiSizes != null) {
            emojiSizes.clear();
        }
        handler.removeCallbacksAndMessages(null);

    }

    /**
     * Does nothing without a listener. With the defaults the delay is 1500 + 300 × 5 = 3000 ms.
     */
    private void sendOnAnimationEnd(long delay) {
        AppLogUtil.d("EmojiRainLayout","sendOnAnimationEnd:");
        if (animationListener != null&&self != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animationListener.onAnimationEnd(self);
                }
            }, delay);
        }
    }


    /**
     * Measures the screen, discards earlier animators and views, then builds emojiPerScreen
     * states. Drawables are used in turn by index modulo their count: with 2 drawables and 6
     * emojis the order is 0, 1, 0, 1, 0, 1.
     */
    private void initEmojiPool() {
        AppLogUtil.d("EmojiRainLayout","initEmojisPools");
        screenHeight = NavBarUtil.getScreenHeight(getContext());
        screenWidth = NavBarUtil.getScreenWidth(getContext());
        int size = emojiDrawables.size();
        if (size == 0) {
            AppLogUtil.d("EmojiRainLayout","There are no emojis");
            throw new IllegalStateException("There are no emojis");
        }
        cancelAnimators();
        clearPool();
        initSizePicker();
        long dopAverageDuration = getDopAverageDuration();
        AppLogUtil.d("EmojiRainLayout","expectedMaxEmojiCountInScreen :" + emojiPerScreen);
        emojiPool = new Pools.SynchronizedPool<ValueState>(emojiPerScreen);
        animators = new ArrayList<>(emojiPerScreen);

        try {
            for (int index = 0; index < emojiPerScreen; index++) {
                Point emojiSize = getEmojiSize();
                // Starting one emoji height above the top and ending one below the bottom keeps
                // each emoji off screen at both ends of its fall.
                Point startPoint = PointGenerator.generateStartPoint(screenWidth, -emojiSize.y);
                Point endPoint = PointGenerator.generateEndPoint(screenWidth, screenHeight + emojiSize.y);
                Point controlPoint2 = PointGenerator.generateControlPoint2(screenWidth, screenHeight);
                ImageView emojiView = createEmojiView(emojiDrawables.get(index % size),emojiSize,
                        startPoint.x / screenWidth, index);
                // Index 0 places each emoji beneath the layout's existing children.
                addView(emojiView, 0);
                ValueState status = new ValueState();
                status.pointStart = startPoint;
                status.pointEnd = endPoint;
                status.pointControl = controlPoint2;
                status.imageView = emojiView;
                status.duration = dopAverageDuration;
                AppLogUtil.d("EmojiRainLayout","start x:" + startPoint.x + "; start y:" + startPoint.y);
                AppLogUtil.d("EmojiRainLayout","control x:" + controlPoint2.x + "; control y:"
                        + controlPoint2.y);
                AppLogUtil.d("EmojiRainLayout","end x:" + endPoint.x + "; end y:" + endPoint.y);
                AppLogUtil.d("EmojiRainLayout","size x:" + emojiSize.x + "; size y:" + emojiSize.y);
                // An exception while building ends the loop with only the states made so far in
                // the pool; it is logged, not rethrown.
                emojiPool.release(status);
            }
        } catch (Exception e) {
            AppLogUtil.e("EmojiRainLayout","initEmojisPool exception:" + e.getMessage());
        }
    }

    /**
     * Iterates over a copy because cancel and end run onAnimationEnd, which removes the animator
     * from the list. end on an animator that never started also fires its end callback, so its
     * state still returns to the pool.
     */
    private void cancelAnimators() {
        if (animators != null) {
            int size = animators.size();
            if (size > 0) {
                for (ValueAnimator animator : new ArrayList<>(animators)) {
                    if (animator.isStarted()) {
                        animator.cancel();
                    } else {
                        animator.end();
                    }
                }
            }
        }
    }

    /**
     * Takes every state left in the pool, removes its view and drops the pool; states held by
     * running animators are not reached here.
     */
    private void clearPool() {
        AppLogUtil.d("EmojiRainLayout","clearDirtyEmojisInPool");
        if (emojiPool != null) {
            ValueState status = null;
            while ((status = emojiPool.acquire()) != null) {
                //将imageView从当前布局中移除
                if (status.imageView != null) {
                    removeView(status.imageView);
                }
            }
            emojiPool = null;
        }
    }

    // 随机函数 初始化选取的尺寸 公使用一个
    private void initSizePicker() {
        // Throws IllegalStateException when emojiSizes is null or empty, which also keeps
        // RandomIndexPicker's bound above zero.
        AppLogUtil.d("EmojiRainLayout","initEmojiSizes");
        // create random picker
        if(emojiSizes!= null){
            int size = emojiSizes.size();
            if(size > 0){
                sizePicker = new RandomIndexPicker(size);
                return;
            }
        }
        throw new IllegalStateException("please set emoji sizes");

    }

    /**
     * The same Point object can be handed to several emojis.
     */
    private Point getEmojiSize() {
        int index  = sizePicker.getRandomIndex();
        AppLogUtil.d("EmojiRainLayout","getEmojiSize index:"+index);
        return emojiSizes.get(index);
    }

    /**
     * The view gets sizePoint's pixel size and a top margin of minus its height, so it rests just
     * above the layout until translated. Elevation 100 on Lollipop and later lifts it above its
     * siblings, and the tag records its build index.
     */
    private ImageView createEmojiView(Drawable drawable,Point sizePoint,float left, int index) {
        AppLogUtil.d("EmojiRainLayout","generateEmoji size x:"+sizePoint.x+";y:"+sizePoint.y);
        ImageView imageView = new ImageView(getContext());
        imageView.setImageDrawable(drawable);

            PercentFrameLayout.LayoutParams layoutParams
                    = new PercentFrameLayout.LayoutParams(sizePoint.x, sizePoint.y);
            layoutParams.getPercentLayoutInfo().leftMarginPercent = left;
            layoutParams.topMargin = -sizePoint.y;

            imageView.setLayoutParams(layoutParams);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageView.setElevation(100);
        }
        imageView.setTag(index);
        return imageView;
    }

    /**
     * Start and end values are the same state, so BezierEvaluator reads all three points from it
     * and writes each frame's point back into it.
     */
    private void startDropAnimation(final ValueState state) {
        AppLogUtil.d("EmojiRainLayout","startDropAnimationForSingleEmoji");
        try {
            //执行二阶贝塞尔曲线动画
            final ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierEvaluator(state),state, state);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    ValueState valueState = (ValueState) animation.getAnimatedValue();
                    try {
                        if (valueState.imageView == null) {
                            return;
                        }
                        // The point is applied as a translation, added to the view's layout
                        // position.
                        valueState.imageView.setTranslationX(valueState.pointCurrent.x);
                        valueState.imageView.setTranslationY(valueState.pointCurrent.y);
                    } catch (Exception e) {
                        AppLogUtil.e("EmojiRainLayout","onAnimationUpdate exception:" + e.getMessage());
                    }
                }
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    AppLogUtil.d("EmojiRainLayout","onAnimationStart");
                }

                @Override public void onAnimationEnd(Animator animation) {
                    // Removing the animator lets a pending delayed start see it is gone; the state
                    // goes back to the pool unless the pool was already cleared.
                    animators.remove(animation);
                    if(emojiPool != null && state != null){
                        emojiPool.release(state);
                    }
                    AppLogUtil.d("EmojiRainLayout","onAnimationEnd");

                }
            });
            valueAnimator.setDuration(state.duration);
            animators.add(valueAnimator);
            // The delay grows with the list size after adding: with the default startDelay, the
            // second animator in the list waits 300 ms and the sixth 1500 ms.
            if(firstDrop){
                firstDrop = false;
                valueAnimator.start();
            }else{
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // An animator cancelled or ended before its turn has left the list, so it
                        // is not started.
                        if (animators.contains(valueAnimator)) {
                            valueAnimator.start();
                        }
                    }
                },startDelay * (animators.size() - 1));
            }

        } catch (Exception e) {
            AppLogUtil.e("EmojiRainLayout","startDropAnimationForSingleEmoji exception" + e.getMessage());
        }
    }


    /**
     * 根据emoji数量，发射emoji时间间隔，以及动画执行时间
     */
    private long getDopAverageDuration() {
        // With the defaults, 3000 - 300 × (6 - 1) = 1500 ms. This is each emoji's fall time, so
        // the last emoji, started 1500 ms after the first, lands at 3000 ms.
        averageDuration = (int) (duration -  startDelay*(emojiPerScreen - 1));
        if (averageDuration < 0) {
            averageDuration = duration;
        }
        return averageDuration;
    }

    /**
     * 添加表情图片
     */
    public void addEmoji(Bitmap emojiBitmap) {
        // Drawables are used in the order added and take effect at the next startAnimtor.
        emojiDrawables.add(new BitmapDrawable(getResources(), emojiBitmap));
    }

    public void addEmoji(Drawable drawable){
        emojiDrawables.add(drawable);
    }

    public void addEmoji(@DrawableRes int id) {
        emojiDrawables.add(ContextCompat.getDrawable(getContext(),id));
    }

    /**
     * reset also clears the drawables, so emojis must be added again after stopAnimtor before the
     * next start.
     */
    public void clearEmojis() {
        emojiDrawables.clear();
    }

    /**
     * 设置每屏幕emoji数量
     */
    public void setmEmojiPer(int emojiPerScreen) {
        // Read at the next startAnimtor, where it sets the pool capacity, the emojis per drop and
        // the timing split.
        this.emojiPerScreen = emojiPerScreen;
    }

    /**
     * 设置动画时间
     */
    public void setmDuration(long duration) {
        this.duration = duration;
    }

    /**
     * 设置连续发射表情间隔
     */
    public void setmStartDelay(long startDelay) {
        this.startDelay = startDelay;
    }

    /**
     * Sizes are kept until reset clears them.
     */
    public void addEmojiSize(Point size){
        if(emojiSizes==null){
            emojiSizes = new ArrayList<>();
        }
        emojiSizes.add(size);
    }



}
