/*
 * Draws floating bubble sprites on a transparent SurfaceView that this RelativeLayout adds above
 * itself on its first measure. One static worker thread with its own Looper does all sprite work:
 * public calls post messages to its Handler, and a repeating ValueAnimator redraws every active
 * sprite each frame. Sprites sit in two pools built from the drawable lists in BubbleResources;
 * each runs its own animator along a randomized quadratic Bezier path and returns to its pool when
 * that ends. Surface creation starts or resumes the worker, and surface destruction parks it in a
 * wait until resumed.
 */
package com.zennorix.huijiao.hotline.videoroom.praise;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.utils.AppLogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

public class BubbleAnimView extends RelativeLayout implements BubbleAnimationController {
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    /**
     * Static, so every BubbleAnimView in the process shares one worker; needsInitialDraw is per
     * instance, so each new view still attaches itself once.
     */
    private static AnimationThread animThread;
    /**
     * Set by the surface callbacks and read by the worker before drawing; also the monitor that
     * keeps drawFrame and surfaceDestroyed from overlapping.
     */
    private final AtomicBoolean surfaceReady = new AtomicBoolean(false);
    private boolean needsInitialDraw = true;
    /**
     * Divisor for a bubble's flight time, kept between 10 and 30; a higher value gives a faster
     * bubble.
     */
    private int speed = 10;

    @Override
    public void modifySpeed(boolean plus) {
        // Steps by one and stops at the bounds: at 30 a plus call and at 10 a minus call change
        // nothing.
        if (plus) {
            if (speed < 30) {
                speed++;
            }
        } else {
            if (speed > 10) {
                speed--;
            }
        }
    }

    /**
     * The first call creates and starts the worker; later calls resume a paused one through
     * start(). attachView runs after start and reads the view's size at that moment.
     */
    private void startAnimThread() {
        if (animThread == null) {
            animThread = new AnimationThread(this);
        }
        animThread.start();
        if (needsInitialDraw) {
            animThread.attachView(this);
            needsInitialDraw = false;
        }
    }

    /**
     * Only requests a pause; the thread stays alive and keeps its pools for the next
     * surfaceCreated.
     */
    private void stopAnimThread() {
        if (animThread != null) {
            animThread.finish();
        }
    }

    private void createSurfaceView() {
        if (surfaceView != null) {
            return;
        }
        surfaceView = new SurfaceView(getContext());
        setupSurfaceCallback();
        // Top z-order plus the TRANSPARENT holder format let bubbles show over other content while
        // cleared pixels stay see-through.
        surfaceView.setZOrderOnTop(true);
        addView(surfaceView);
        // addView gave the surface default layout params; widening that same object to
        // MATCH_PARENT makes it fill this layout on the next pass.
        ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        surfaceView.setVisibility(VISIBLE);
    }

    private void setupSurfaceCallback() {
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                AppLogUtil.i("BubbleAnimView", "surface holder created");
                // Marked ready before starting the worker so its first frames pass drawFrame's
                // readiness check.
                surfaceReady.set(true);
                startAnimThread();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Takes the same monitor as drawFrame, so a frame in progress finishes and posts
                // before the surface is marked gone and the worker is asked to pause.
                synchronized (surfaceReady) {
                    surfaceReady.set(false);
                    stopAnimThread();
                }
                AppLogUtil.i("BubbleAnimView", "surface holder destroyed");
            }
        });
    }

    public BubbleAnimView(Context context){
        this(context, null);
    }

    public BubbleAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The surface is created lazily on the first measure; this check and the one in
        // createSurfaceView keep it to one per view.
        if (surfaceView == null) {
            createSurfaceView();
        }
    }


    /**
     * Every public request below is ignored until the worker has been started, which first happens
     * when the surface is created.
     */
    private boolean isThreadAlive() {
        return animThread != null && animThread.isAlive();
    }

    @Override
    public void stopAnimation() {
        if (isThreadAlive()) {
            animThread.clearAnimation();
        }
    }

    @Override
    public void bubbleAnimation() {
        if (isThreadAlive()) {
            animThread.addNewBubble();
        }
    }

    @Override
    public void dynamicBubbleAnimation() {
        if (isThreadAlive()) {
            animThread.addNewDynamicBubble();
        }
    }

    @Override
    public boolean dynamicBubbleEnabled() {
        // True when BubbleResources currently holds any dynamic bubble drawables.
        return BubbleResources.getInstance().dynamicBubbles.size() > 0;
    }

    @Override
    public void updateBubbleStyle() {
        if (isThreadAlive()) {
            animThread.updateBubbleStyle();
        }
    }

    @Override
    public void release() {

    }

    private static class AnimationThread extends Thread {
        /**
         * Set by finish() and cleared by start(); while true, sendMessage drops requests and the
         * worker blocks in suspendThread.
         */
        private AtomicBoolean paused = new AtomicBoolean(false);
        /**
         * Posts to the main thread until run() replaces it with a Handler on the worker's own
         * Looper; only that later Handler overrides handleMessage.
         */
        private Handler handler = new Handler(Looper.getMainLooper());
        /**
         * Sprites created per pool fill; maxActiveBubbles caps how many animate at once.
         */
        private final  int maxBubbles = 60;
        private final int maxActiveBubbles = 30;
        // 可用的气泡
        private final Queue<BubbleSprite> bubblePool = new LinkedList<BubbleSprite>();
        private final Queue<BubbleSprite> dynamicBubblePool = new LinkedList<BubbleSprite>();
        // 播放动画的气泡
        private List<BubbleSprite> activeBubbles = new LinkedList<BubbleSprite>();
        private WeakReference<BubbleAnimView> viewRef;
        private Random random;

        private float parentHeight;// 父控件高度
        private float startY = 0;// 开始点Y
        private float travelWidth;// 父控件允许移动的最大宽度
        private float bubbleWidth = 120;
        private float bubbleHeight = 120;

        private final int MSG_ADD_BUBBLE = 1;// 添加一个气泡
        private final int MSG_FINISH = 2;// 结束线程
        private final int MSG_CLEAR = 3;// 清除正在播放的气泡，但并没有结束工作线程
        private final int MSG_WAKE = 4;// 线程从暂停状态恢复
        private final int MSG_ADD_DYNAMIC = 5; // 添加一个动画气泡
        private final int MSG_UPDATE_STYLE = 6;// 更新气泡样式

        /**
         * Frame clock: a one-second animator repeating forever whose update callback draws a
         * frame; its values are not used.
         */
        private ValueAnimator animator;

        /**
         * Monitor for the pause handshake between suspendThread's wait and start()'s notify.
         */
        private final Object lock;

        AnimationThread(@NonNull BubbleAnimView view) {
            super();
            viewRef = new WeakReference<BubbleAnimView>(view);

            random = new Random(System.currentTimeMillis());
            lock = new Object();
            animator = ValueAnimator.ofFloat(0, 1);
            animator.setDuration(1000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    onAnimationFrame();
                }
            });
            // Bubble dimensions come from resources here; the view bounds are only read later by
            // attachView.
            loadBubbleSize();
        }

        private void loadBubbleSize() {
            Resources res = BLHJApplication.instance.getResources();
            bubbleWidth = res.getDimension(R.dimen.bubble_width);
            bubbleHeight = res.getDimension(R.dimen.bubble_height);
        }

        /**
         * Reads the view size before any path is built, since each BubblePathEvaluator fixes its
         * path from these bounds when it is created.
         */
        void attachView(@NonNull BubbleAnimView view) {
            viewRef = new WeakReference<BubbleAnimView>(view);
            updateViewBounds();
            loadDynamicBubblePool();
            updateDynamicAnimators();
        }

        private void updateViewBounds() {
            if (viewRef.get() != null) {
                parentHeight = viewRef.get().getHeight();
                // travelWidth leaves room for one bubble; e.g. width 720 and bubbleWidth 120 give
                // 600.
                travelWidth = viewRef.get().getWidth() - bubbleWidth;
            }
        }

        @Override
        public void start() {
            // Three cases: a paused worker is woken, a never-started thread is started, and a
            // running unpaused one is left alone. paused is cleared under the lock before notify
            // so the wait loop in suspendThread exits.
            if (paused.get()) {
                synchronized (lock) {
                    paused.set(false);
                    lock.notify();
                }
                // Handled once suspendThread returns, restarting the frame animator it cancelled.
                handler.sendEmptyMessage(MSG_WAKE);
            } else if (!isAlive()) {
                super.start();
            }
        }

        @Override
        public void run() {

            try {
                // Looper.prepare must come first because ValueAnimator needs a Looper on the
                // starting thread and delivers its callbacks there; Looper.loop then blocks for
                // the thread's lifetime.
                Looper.prepare();
                createHandler();
                animator.start();
                Looper.loop();
            } catch (Exception e) {
                AppLogUtil.i("BubbleAnimView", e.getMessage());
                e.printStackTrace();
            }
        }

        private void createHandler() {
            // Messages are handled on the worker, which also starts the sprite animators, so
            // activeBubbles is changed and drawn from this one thread.
            handler = new Handler(Looper.myLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    AppLogUtil.d("BubbleAnimView", "thread msg " + msg.what);
                    switch (msg.what) {
                        case MSG_ADD_BUBBLE:
                            addBubbleFromPool();
                            break;
                        case MSG_FINISH:
                            // Blocks this handler inside suspendThread until start() resumes it;
                            // no other message is handled meanwhile.
                            suspendThread();
                            break;
                        case MSG_CLEAR:
                            cancelActiveAnimations();
                            // An explicit frame is needed: with no active bubbles onAnimationFrame
                            // stops drawing, which would leave the last bubbles on the surface.
                            drawFrame();
                            break;
                        case MSG_WAKE:
                            wakeThread();
                            break;
                        case MSG_ADD_DYNAMIC:
                            addBubblesFrom(dynamicBubblePool);
                            break;
                        case MSG_UPDATE_STYLE:
                            refreshBubbleStyle();
                            break;
                    }
                }
            };
        }

        // 加载要使用的气泡图片
        private void loadBubblePool() {
            List<Drawable> src = new ArrayList<Drawable>(BubbleResources.getInstance().bubbles);
            // Fills only an empty pool and only when drawables exist. Sprites get no animator
            // here; updateBubbleAnimators adds them.
            if (bubblePool.size() == 0 && src.size() > 0) {
                for (int i = 0; i < maxBubbles; i++) {
                    BubbleSprite sprite = new BubbleSprite(src);
                    bubblePool.add(sprite);
                }
            }
        }

        // 创建一些运动气泡
        private void loadDynamicBubblePool() {
            // Skipped unless BubbleResources reports a change; dynamicBubbleUpdated at the end
            // acknowledges it, so the pool is rebuilt once per change.
            if (!BubbleResources.getInstance().isNeedUpdateDynamicBubble()) {
                return;
            }
            // Cleared and refilled with maxBubbles new sprites, or left empty when there are no
            // dynamic drawables.
            synchronized (dynamicBubblePool) {
                dynamicBubblePool.clear();
                List<Drawable> src = new ArrayList<Drawable>(BubbleResources.getInstance().dynamicBubbles);
                if (src.size() > 0) {
                    for (int i = 0; i < maxBubbles; i++) {
                        DynamicBubble sprite = new DynamicBubble(src);
                        startBubbleAnimator(sprite);
                        dynamicBubblePool.add(sprite);
                    }
                }
                BubbleResources.getInstance().dynamicBubbleUpdated();
            }
        }

        private void startBubbleAnimator(final BubbleSprite sprite) {
            // Sprites whose view was gone at creation have no state and are skipped, so they never
            // get an animator.
            if (sprite == null || sprite.state == null) return;
            // With only sprite.state given, the evaluator receives that object as its end value
            // and writes each frame's position, scale and alpha into it, which draw() reads. A new
            // evaluator also means a new random path.
            ValueAnimator anim = ValueAnimator.ofObject(new BubblePathEvaluator(), sprite.state);
            int durationMills = random.nextInt(10000) + 60000;
            // Provisional 6000 to 6999 ms; addBubblesFrom sets the real duration on each launch.
            anim.setDuration(durationMills / 10);
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Runs on the worker for natural ends and cancels alike, returning the sprite
                    // to the pool matching its type.
                    activeBubbles.remove(sprite);
                    if (sprite instanceof DynamicBubble) {
                        dynamicBubblePool.add(sprite);
                    } else {
                        bubblePool.add(sprite);
                    }
                }
            });
            sprite.animator = anim;
        }

        private void onAnimationFrame() {
            // Called on every frame of the frame animator; with nothing active no frame is drawn
            // and the surface keeps its last image.
            if (!hasActiveBubbles()) return;
            drawFrame();
        }

        // 当应该绘制一帧时调用，用于绘制surfaceview
        private void drawFrame() {
            if (viewRef.get() == null) {
                return;
            }
            // Frames are skipped while the surface is not ready or not valid.
            if (!viewRef.get().surfaceReady.get()) {
                return;
            }
            Surface surface = viewRef.get().surfaceHolder.getSurface();
            if (surface == null || !surface.isValid()) {
                return;
            }
            synchronized (viewRef.get().surfaceReady) {
                try {
                    Canvas canvas = viewRef.get().surfaceHolder.lockCanvas();
                    if (canvas == null) return;
                    // 清除背景
                    Paint p = new Paint();
                    // CLEAR wipes every pixel to transparent so the previous frame does not remain
                    // under the new one.
                    PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
                    p.setColor(Color.TRANSPARENT);
                    p.setXfermode(xfermode);
                    canvas.drawPaint(p);
                    // 绘制
                    for (BubbleSprite sprite : activeBubbles) {
                        sprite.draw(canvas);
                    }
                    viewRef.get().surfaceHolder.unlockCanvasAndPost(canvas);
                } catch (Exception e) {
                    AppLogUtil.e("BubbleAnimView", "updateParentView exception");
                    e.printStackTrace();
                }
            }
        }

        private boolean hasActiveBubbles() {
            return activeBubbles.size() > 0;
        }

        private void sendMessage(int msg) {
            // Requests made while paused are dropped rather than queued, so bubbles asked for
            // during a pause never appear.
            if (!paused.get()) {
                handler.sendEmptyMessage(msg);
            }
        }

        public void updateBubbleStyle() {
            sendMessage(MSG_UPDATE_STYLE);
        }

        private void refreshBubbleStyle() {
            // Only acts when BubbleResources reports a new style; bubbleUpdated at the end
            // acknowledges it.
            if (!BubbleResources.getInstance().isNeedUpdateBubble()) {
                return;
            }
            synchronized (bubblePool) {
                AppLogUtil.d("praise_style", "update bubble style.");
                // Running sprites return to their pool on cancel, so they are cleared with it.
                cancelActiveAnimations();
                // Draws the now empty frame to erase old-style bubbles from the surface.
                drawFrame();
                // The clear lets loadBubblePool, which fills only an empty pool, rebuild all
                // maxBubbles sprites from the new drawables.
                bubblePool.clear();
                loadBubblePool();
                updateBubbleAnimators();
                AppLogUtil.d("praise_style", "bubble items size:"+ bubblePool.size());
                BubbleResources.getInstance().bubbleUpdated();
            }
        }

        public void addNewBubble() {
            sendMessage(MSG_ADD_BUBBLE);
        }

        public void addNewDynamicBubble() {
            sendMessage(MSG_ADD_DYNAMIC);
        }

        // 从pool中取一个气泡加入active队列中运行
        private void addBubbleFromPool() {
            addBubblesFrom(bubblePool);
        }

        private void addBubblesFrom(Queue<BubbleSprite> bubblePool) {
            // Nothing starts once maxActiveBubbles (30) are animating, or when the pool is empty
            // and poll returns null.
            if (bubblePool == null || activeBubbles.size() >= maxActiveBubbles) return;
            BubbleSprite bubble = bubblePool.poll();
            // A sprite without an animator is taken out of the pool and not returned.
            if (bubble != null && bubble.animator != null) {
                // reset restores scale 0 and a new random alpha, so the evaluator grows the bubble
                // from nothing again.
                bubble.reset();
                activeBubbles.add(bubble);
                int durationMills = random.nextInt(10000) + 60000;
                // Base time 60000 to 69999 ms divided by speed: 65000 ms gives 6500 ms at speed 10
                // and 2166 ms at speed 30 (integer division).
                durationMills /= viewRef.get().speed;
                bubble.animator.setDuration(durationMills);
                bubble.animator.start();
            }
        }

        public void finish() {
            if (!paused.get()) {
                // Sent before paused is set, because sendMessage drops everything once paused is
                // true.
                sendMessage(MSG_FINISH);
                paused.set(true);
            }
        }

        public void clearAnimation() {
            sendMessage(MSG_CLEAR);
        }

        // 清空正在播放的气泡，不会销毁线程
        private void cancelActiveAnimations() {
            if (activeBubbles.size() > 0) {
                // Iterates a copy because cancel() triggers onAnimationEnd, which removes the
                // sprite from activeBubbles during the loop.
                List<BubbleSprite> sprites = new ArrayList<>();
                sprites.addAll(activeBubbles);
                for (BubbleSprite sprite : sprites) {
                    sprite.animator.cancel();
                }
                sprites.clear();
            }
        }

        // 暂停动画，线程等待唤醒
        private void suspendThread() {
            AppLogUtil.i("BubbleAnimView", "suspend thread");
            // The frame animator and every sprite animator are stopped so nothing animates while
            // this thread is blocked.
            animator.cancel();
            cancelActiveAnimations();
            try {
                synchronized (lock) {
                    // Loops on paused so a wake-up without start() clearing the flag waits again;
                    // an interrupt ends the wait with paused still set.
                    while (paused.get()) {
                        lock.wait();
                    }
                }
            } catch (InterruptedException e) {
                AppLogUtil.i("BubbleAnimView", e.toString());
            }
        }

        // 恢复动画
        private void wakeThread() {
            AppLogUtil.i("BubbleAnimView", "wake up");
            animator.start();
        }

        private void updateDynamicAnimators() {
            AppLogUtil.i("BubbleAnimView", "update bubble animator");
            // Gives each pooled dynamic sprite a new animator, and so a new path from the current
            // bounds, even when loadDynamicBubblePool kept the pool.
            for (BubbleSprite bubble : dynamicBubblePool) {
                startBubbleAnimator(bubble);
            }
        }

        private void updateBubbleAnimators() {
            AppLogUtil.i("BubbleAnimView", "update bubble animator");
            // Gives each ordinary pooled sprite a new animator after the pool is refilled.
            for (BubbleSprite bubble : bubblePool) {
                startBubbleAnimator(bubble);
            }
        }

        private class BubblePathEvaluator implements TypeEvaluator<BubbleState> {

            PointF startPoint;
            PointF controlPoint;
            float controlY;
            float controlX;

            float fadeStartScale;
            /**
             * Scale grows as speedFactor times fraction, so with 5 a bubble reaches full size at
             * 20% of its flight.
             */
            float speedFactor = 5;

            /**
             * Picked once per evaluator; when true the path is reflected across travelWidth so it
             * bows the other way.
             */
            boolean mirrored = random.nextBoolean();

            float maxScale = 1;

            public BubblePathEvaluator() {
                computePath();
            }

            private void computePath() {
                if (viewRef.get() == null) {
                    return;
                }
                // The path runs from bottom centre (parentHeight minus half a bubble) up to startY
                // at 0.75 to 1.0 of travelWidth; e.g. travelWidth 600 gives start x 300 and end x
                // 450 to 600.
                float centerX = travelWidth / 2;
                startPoint = new PointF(centerX, parentHeight - bubbleHeight / 2);
                controlPoint = new PointF((1.5f + 0.5f * random.nextFloat()) * centerX, startY);

                // controlY blends a point a quarter up from the start and one a quarter down from
                // the end, weighted by percent; e.g. start y 940, end y 0, percent 0.5 give
                // 0.5×705 + 0.5×235 = 470.
                float percent = random.nextFloat();
                float start = 0.75f * startPoint.y + 0.25f * controlPoint.y;
                start = percent * start;
                float end = 0.75f * controlPoint.y + 0.25f * startPoint.y;
                end = (1 - percent) * end;
                controlY = start + end;
                // A negative control x bends the curve left before it swings to the end; e.g.
                // start x 300 and end x 450 give about -367.
                controlX = -(float)Math.sqrt(startPoint.x * controlPoint.x);
            }

            @Override
            public BubbleState evaluate(float fraction, BubbleState startValue, BubbleState endValue) {
                // On the frame scale is clamped to 1, the current alpha is saved in fadeStartScale
                // as the base for fading; reset() returns scale to 0 for the next flight.
                if (endValue.scale < maxScale) {
                    endValue.scale = speedFactor * fraction;
                    if (endValue.scale > maxScale) {
                        endValue.scale = maxScale;
                        fadeStartScale = endValue.alpha;
                    }
                }
                endValue.x = interpolate(startPoint.x, controlPoint.x, controlX, fraction);
                endValue.y = interpolate(startPoint.y, controlPoint.y, controlY,fraction);

                if (mirrored && viewRef.get() != null) {
                    // Reflection keeps the start (600 - 300 = 300 for travelWidth 600) and moves
                    // the end to 0 to 150.
                    endValue.x = travelWidth - endValue.x;
                }
                // Over the last 30% alpha falls linearly to 0 from the saved value; e.g. fraction
                // 0.85 gives t 0.5, half the saved alpha.
                if (fraction > 0.7f) {
                    float t = (fraction - 0.7f) / 0.3f;
                    endValue.alpha = fadeStartScale * (1 - t);
                }
                return endValue;
            }

            // quadratic bezier interpolation
            private float interpolate(float begin, float end, float control, float f) {
                // At f 0 the result is begin and at f 1 it is end; control only bends the curve in
                // between.
                float percent = 1 - f;
                return percent * percent * begin + percent * 2 * f * control + f * f * end;
            }

        }

        private class BubbleState {
            public float scale;
            public float x;
            public float y;
            public float rotation;
            public float alpha = 1;


            public void reset() {
                // Alpha 0.5 to 1.0, rotation -15 to 14, scale 0, so each flight starts at zero
                // size with a fresh opacity.
                alpha = 0.5f + 0.5f * random.nextFloat();
                rotation = random.nextInt(30) - 15;
                scale = 0;
            }

            @Override
            public String toString() {
                return String.format(Locale.getDefault(), "{scale: %.2f, x: %.2f, y: %.2f, alpha: %.2f}", scale, x, y, alpha);
            }
        }

        private class BubbleSprite {
            @Nullable
            protected Bitmap bitmap;
            private final Matrix matrix = new Matrix();
            private final Paint paint = new Paint();
            BubbleState state;
            ValueAnimator animator;

            BubbleSprite(List<Drawable> src) {
                loadBitmap(src);
            }

            private void loadBitmap(List<Drawable> src) {
                if (viewRef.get() == null) {
                    return;
                }
                // Without a view nothing is loaded and state stays null.
                bitmap = pickRandomBitmap(src);
                if (bitmap != null) {
                    float rotate = random.nextInt(60) - 30; // [-30, 29]
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotate);
                    // Width becomes 50% to 100% of bubbleWidth and height keeps the source aspect
                    // ratio; e.g. bubbleWidth 120, a 60×80 source and scale 0.5 give 60×80.
                    float scale = 0.5f + 0.5f * random.nextFloat();
                    int newWidth = (int)(bubbleWidth * scale);
                    int newHeight = (int)(bitmap.getHeight() * scale * bubbleWidth / bitmap.getWidth());
                    bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
                }

                state = new BubbleState();

                reset();
            }

            @Nullable
            private Bitmap pickRandomBitmap(List<Drawable> src) {
                // src must be non-empty, as both pool loaders check; entries must be
                // BitmapDrawable or null, and a null entry leaves no bitmap so draw() skips the
                // sprite.
                Drawable drawable = src.get(random.nextInt(src.size()));
                return drawable != null ? ((BitmapDrawable) drawable).getBitmap() : null;
            }

            public void reset() {
                state.reset();
            }

            void draw(Canvas canvas) {
                if (bitmap == null) return;

                // Alpha 0..1 maps to 0..255; e.g. 0.8 gives 204.
                paint.setAlpha((int) (state.alpha * 255));
                float scale = state.scale;
                // While growing, the bitmap is scaled about its centre then moved to (x, y); at
                // full size it is drawn with its top-left at (x, y).
                if (scale < 1) {
                    matrix.reset();
                    matrix.postScale(scale, scale, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                    matrix.postTranslate(state.x, state.y);
                    canvas.drawBitmap(bitmap, matrix, paint);
                } else {
                    canvas.drawBitmap(bitmap, state.x, state.y, paint);
                }
            }
        }

        /**
         * Adds nothing but its type, which onAnimationEnd uses to return it to dynamicBubblePool
         * rather than bubblePool.
         */
        private class DynamicBubble extends BubbleSprite {
            DynamicBubble(List<Drawable> src) {
                super(src);
            }
        }

    }

}
