/*
 * Shows floating praise bubbles by keeping a fixed pool of ImageViews inside this layout and
 * animating them from one shared background thread that has its own Looper. A request posts a
 * message to that thread, which takes an idle bubble from a queue, resets it and starts its
 * curved-path animator. A repeating ticker animator then clones every running and just-finished
 * bubble state on each frame and sends the snapshot to the main-thread handler. That handler
 * applies the snapshot to the ImageViews, hides finished bubbles, returns them to the idle queues
 * and suspends the thread once nothing is running. While suspended, the thread is parked on a lock
 * and drops requests, so start() must come first, as bubbleAnimation() does; bubble animators
 * exist only after the view has been measured with a non-zero size.
 */
package com.zennorix.huijiao.hotline.videoroom.praise;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.utils.AppLogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 点赞气泡动画视图
 */
public class BubbleAnimViewWithoutSurface extends RelativeLayout implements BubbleAnimationController {
    /**
     * Set from getHeight() in updateSize; bubble paths start near this bottom edge.
     */
    private float viewHeight;
    /**
     * View width minus bubbleWidth, which leaves one bubble width of room at the right edge; e.g.
     * width 720 and bubbleWidth 120 give 600.
     */
    private float usableWidth;
    /**
     * Seeded from the clock in the constructor; chooses each bubble's image and, through
     * BubbleState.reset, its alpha and rotation.
     */
    private Random random;
    /**
     * Replaced from R.dimen.bubble_width in the constructor before any bubble is built; sets each
     * ImageView's width, and its height by aspect ratio.
     */
    private float bubbleWidth = 120f; //default value
    /**
     * The y that bubble paths end at; 0 is the top edge of this view.
     */
    private float baseOffset = 0;
    private float bubbleHeight = 120f;
    /**
     * Static, so every instance of this view shares one thread; updateParent points it at the view
     * that was most recently resized.
     */
    private static AnimationThread animThread = new AnimationThread();
    /**
     * A ConcurrentLinkedQueue because the main thread adds recycled bubbles while the animation
     * thread polls them.
     */
    private Queue<Bubble> idleBubbles;  // bubble 以及其动画数据
    private Queue<Bubble> idleDynamicBubbles;
    /**
     * Created in the constructor, so bound to the constructing thread's Looper; receives
     * BubbleUpdate snapshots from the animation thread.
     */
    private Handler handler;

    /**
     * 存储气泡动画的参数
     */
    private class BubbleState {
        /** 透明度*/
        public float alpha = 1;
        /**大小比例*/
        public float scale;
        /**横向位置*/
        public float x;
        /**
         * y值是正向向下。设置imageview的y值时，也是正向向下
         */
        public float y;
        /**
         * Degrees, as passed to View.setRotation.
         */
        public float rotation;

        public BubbleState() {
        }

        /**
         * Used by Bubble.clone so a snapshot keeps its values while the animator goes on writing
         * the original.
         */
        public BubbleState(BubbleState state) {
            this.scale = state.scale;
            this.x = state.x;
            this.y = state.y;
            this.alpha = state.alpha;
            this.rotation = state.rotation;
        }

        /**
         * Prepares a new run: alpha in [0.5, 1.0), rotation a whole number from -15 to 14, and
         * scale 0 so the evaluator grows it again; x and y are left for the evaluator.
         */
        public void reset() {
            alpha = random.nextFloat() * 0.5f + 0.5f;
            rotation = random.nextInt(30) - 15;
            scale = 0f;
        }

        @Override
        public String toString() {
            return String.format(Locale.getDefault(), "{scale: %.2f, x: %.2f, y: %.2f, alpha: %.2f}",
                    scale, x, y, alpha);
        }
    }

    /**
     * Sent to the main thread: clones of bubbles still running and of bubbles that finished since
     * the last dispatch.
     */
    private static class BubbleUpdate {
        List<Bubble> activeBubbles;
        List<Bubble> recycledBubbles;
    }

    /**
     * 点赞气泡，主要是图片
     */
    private class Bubble implements Cloneable {

        /**
         * Added to this layout once and reused for every run; hidden with alpha 0 while idle.
         */
        ImageView imageView;
        BubbleState state;  // imageView属性
        ValueAnimator animator; //实现动画的逻辑

        /**
         * Object.clone copies references, so the copy shares the ImageView and animator; only the
         * state gets its own object, frozen at this moment.
         */
        @Override
        public Bubble clone() {
            Bubble o = null;
            try {
                o = (Bubble) super.clone();
                o.state = new BubbleState(this.state);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }

            return o;
        }

        @Override
        public boolean equals(Object obj) {
            // Equality by ImageView identity, so a clone matches the bubble it came from;
            // activeBubbles.remove in the end listener relies on this.
            return obj instanceof Bubble && imageView == ((Bubble) obj).imageView;
        }

        public Bubble() {
            initView();
        }

        /**
         * addView has to come before loadImage, which writes into the layout params that addView
         * supplies.
         */
        private void initView() {
            imageView = new ImageView(getContext());
            BubbleAnimViewWithoutSurface.this.addView(imageView);

            loadImage();

            imageView.getLayoutParams().width = (int) bubbleWidth;
            // Starts invisible; updateImageView shows it once it is animated.
            imageView.setAlpha(0);

            state = new BubbleState();
            reset();
        }

        /**
         * 加载小泡泡
         */
        protected void loadImage() {
            List<Drawable> bubbles = BubbleResources.getInstance().bubbles;
            if (bubbles.size() <= 0) {
                AppLogUtil.i("BubbleViewNoneSurface", "setImageView bubbles is empty.");
                return;
            }

            // The list is read only when the bubble is built, so later style changes reach only
            // bubbles built afterwards; an empty list leaves the view without an image.
            Drawable d = bubbles.get(random.nextInt(bubbles.size()));

            imageView.setBackgroundDrawable(d);

            // Keeps the aspect ratio at the fixed width: a 100×150 drawable at width 120 gets
            // height 180.
            imageView.getLayoutParams().height = (int) (d.getIntrinsicHeight() *
                    (bubbleWidth / d.getIntrinsicWidth()));
        }

        /**
         * 重置动画参数，并把它设为动画的目标值
         */
        public void reset() {
            state.reset();

            // animator is null until startAnimators has run; afterwards this state object becomes
            // the animator's value, so the evaluator writes into it.
            if (animator != null) {
                animator.setObjectValues(state);
            }
        }

        //把动画参数应用到 imageView
        public void updateImageView() {
            // Called on the main thread with a cloned state from a BubbleUpdate.
            imageView.setAlpha(state.alpha);
            imageView.setX(state.x);
            imageView.setY(state.y);
            imageView.setRotation(state.rotation);
            imageView.setScaleX(state.scale);
            imageView.setScaleY(state.scale);
        }
    }

    /**
     * 动态气泡
     */
    private class DynamicBubble extends Bubble {
        @Override
        protected void loadImage() {
            // Expects BitmapDrawable entries, which loadDynamicBubbles provides, and sizes from
            // the bitmap's pixel size instead of the intrinsic size.
            List<Drawable> dynamicBubbles = BubbleResources.getInstance().dynamicBubbles;

            BitmapDrawable d = (BitmapDrawable) dynamicBubbles.get(random.nextInt(dynamicBubbles.size()));
            Bitmap b = d.getBitmap();

            imageView.setBackgroundDrawable(d);

            imageView.getLayoutParams().height = (int) (b.getHeight() *
                    (bubbleWidth / b.getWidth()));
        }
    }

    /**
     * AnimationThread running in background
     */
    private static class AnimationThread extends Thread {
        /**
         * True from finish() until the next start(); while set, postMessage drops messages and the
         * thread parks in suspendThread.
         */
        private AtomicBoolean suspended = new AtomicBoolean(false);
        /**
         * Bound to the main looper with no handleMessage until run() installs the thread's own
         * handler; start() waits for that before it returns.
         */
        private Handler threadHandler = new Handler(Looper.getMainLooper());
        /**
         * Bubbles whose animators are running; changed only by handler messages and animator
         * callbacks on this thread's Looper.
         */
        private List<Bubble> activeBubbles = new LinkedList<>();//检测是否需要更新界面
        /**
         * Finished bubbles not yet sent to the main thread; dispatchUpdate empties it.
         */
        private List<Bubble> recycledBubbles = new LinkedList<>();
        /**
         * Drives path choice and durations on this thread, apart from the view's Random.
         */
        private Random random = new Random(System.currentTimeMillis());
        private final int msgBubble = 0x01;
        private final int msgSuspend = 0x02;
        private final int msgClear = 0x03;
        private final int msgWake = 0x04;
        private final int msgDynamic = 0x05;
        /**
         * At most this many bubbles animate at once; further requests are dropped.
         */
        private final int maxActiveBubbles = 20;
        /**
         * Monitor for parking in suspendThread and for the notify in start().
         */
        private Object lock = new Object();
        /**
         * Released by run() after it has replaced threadHandler.
         */
        private final CountDownLatch handlerReady = new CountDownLatch(1);

        private WeakReference<BubbleAnimViewWithoutSurface> viewRef;
        /**
         * Frame ticker: its value is unused, and each update only triggers onAnimationTick.
         */
        private ValueAnimator animator = ValueAnimator.ofFloat(0, 1);

        /**
         * Quadratic Bezier path for one bubble, fixed from the view's size when the evaluator is
         * built, so a resized view needs new evaluators; evaluate writes into endValue and returns
         * it.
         */
        private class PathEvaluator implements TypeEvaluator<BubbleState> {
            float startX, startY, endX, endY, controlX1, controlY1;
            float maxScale;
            boolean mirror;
            float savedAlpha;
            float scaleSpeed = 5f;

            public PathEvaluator() {
                mirror = random.nextBoolean();
                initPoints();
            }

            /**
             * If the view has been collected, every point stays 0.
             */
            private void initPoints() {
                if (viewRef.get() == null) {
                    return;
                }

                float x1 = viewRef.get().usableWidth/2 ;
                startX = x1;
                startY = viewRef.get().viewHeight -viewRef.get(). bubbleHeight/2 ;

                // End x lies between 0.75 and 1.0 of usableWidth, i.e. 1.5 to 2.0 times the
                // centre.
                endX = (1.5f + random.nextFloat() * 0.5f) * x1;
                endY = viewRef.get().baseOffset;

                // Control y lies between the points 25% and 75% of the way up; e.g. startY 940 and
                // endY 0 give a value between 235 and 705.
                float yRaido = random.nextFloat();
                float co1 = startY * 0.75f + endY * 0.25f;
                float co2 = startY * 0.25f + endY * 0.75f;
                controlY1 = yRaido * co1 + (1 - yRaido) * co2;
                // A negative control x bends the path toward the left edge: with startX 300 and
                // endX 540 it is about -402, and bezier at t 0.5 gives 75 - 201 + 135, about 9.
                controlX1 = -(float) Math.sqrt(startX * endX);
                // Peak scale in [0.6, 1.0).
                maxScale = (random.nextFloat() * 0.4f + 0.6f);
            }

            @Override
            public BubbleState evaluate(float fraction, BubbleState startValue, BubbleState endValue) {
                // Scale grows as scaleSpeed × fraction until capped, e.g. maxScale 0.8 is reached
                // at fraction 0.16; the alpha at that moment is kept as the start of the fade.
                if (endValue.scale < maxScale) {
                    endValue.scale = scaleSpeed * fraction;

                    if (endValue.scale > maxScale) {
                        endValue.scale = maxScale;
                        savedAlpha = endValue.alpha;
                    }

                }

                endValue.x = bezier(startX, endX, controlX1, fraction);
                endValue.y = bezier(startY, endY, controlY1, fraction);

                // Mirrored bubbles curve toward the right edge instead, flipped across
                // usableWidth.
                if (mirror) {
                    endValue.x = viewRef.get().usableWidth - endValue.x;
                }

                // make alpha changed continuously
                if (fraction > 0.7f) {
                    // Over the last 30% the alpha fades linearly to 0: fraction 0.85 maps to 0.5,
                    // giving half of savedAlpha.
                    fraction = (fraction - 0.7f) / 0.3f;  //从0.7f开始渐变
                    endValue.alpha = savedAlpha * (1 - fraction);
                }


                return endValue;
            }

            /**
             * (1-t)²·p0 + 2(1-t)t·control + t²·p1.
             */
            private float bezier(float p0, float p1, float control, float t) {
                float rt = 1 - t;
                return  rt*rt*p0 + 2*rt*t*control + t*t*p1;
            }
        }

        /**
         * The ticker is only configured here; run() starts it so its callbacks arrive on this
         * thread's Looper.
         */
        public AnimationThread() {
            animator.setDuration(1000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    onAnimationTick();
                }
            });
        }

        /**
         * Called from updateSize on the main thread when the size changes; rebuilds animators for
         * idle bubbles so new runs use the new geometry.
         */
        public void updateParent(@NonNull BubbleAnimViewWithoutSurface view) {
            viewRef = new WeakReference<>(view);
            startAnimators();
        }

        /**
         * False before the first start() and while suspended; callers then call start().
         */
        public boolean available() {
            return isAlive() && !suspended.get();
        }

        /**
         * 父类调用animThread.start()
         */
        @Override
        public void start() {
            // Resume path: clear the flag so postMessage works again, wake the parked thread, then
            // restart the ticker on the thread itself via msgWake.
            if (suspended.get()) {
                // The flag is cleared under the lock, so the wait loop in suspendThread sees it
                // once notify wakes it.
                synchronized (lock) {
                    suspended.set(false);
                    lock.notify();
                }

                threadHandler.sendEmptyMessage(msgWake);
            } else if (!isAlive()) {
                super.start();
                try {
                    // If the wait is interrupted, start() only logs and returns anyway.
                    handlerReady.await();
                } catch (InterruptedException e) {
                    AppLogUtil.i("BubbleViewNoneSurface", e.toString());
                }
            }
        }

        @Override
        public void run() {
            // Must precede both the handler and animator.start, since each binds to this thread's
            // Looper.
            Looper.prepare();
            initHandler();
            handlerReady.countDown();

            try {
                animator.start();
            } catch (Exception e) {}

            Looper.loop();
        }

        /**初始化后台线程的消息处理*/
        private void initHandler() {
            // Every case runs on this thread, the same one that receives the bubble animators'
            // callbacks.
            threadHandler = new Handler(Looper.myLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    AppLogUtil.d("BubbleViewNoneSurface", "thread msg " + msg.what);

                    switch (msg.what) {
                        case msgBubble:
                            spawnBubble();
                            break;
                        case msgSuspend:
                            suspendThread();
                            break;
                        // Cancelling moves running bubbles to recycledBubbles; dispatching at once
                        // sends them to the main thread to be hidden and requeued.
                        case msgClear:
                            cancelActiveBubbles();
                            dispatchUpdate();
                            break;
                        case msgWake:
                            wakeThread();
                            break;
                        case msgDynamic:
                            if (viewRef.get() != null) {
                                addFromQueue(viewRef.get().idleDynamicBubbles);
                            }
                            break;
                        default:

                    }
                }
            };
        }

        /**创建气泡的 ValueAnimator，结束时把气泡放入回收集合
         * @param bubble
         */
        private void startBubbleAnimator(final Bubble bubble) {
            // Single value: the bubble's state object is the target, and PathEvaluator changes it
            // in place.
            ValueAnimator animator = ValueAnimator.ofObject(new PathEvaluator(),
                    bubble.state);
            // 3500 to 4499 ms.
            animator.setDuration(3500 + random.nextInt(1000));
            animator.addListener(new AnimatorListenerAdapter() {
                // Runs on this thread, so the lists never change while dispatchUpdate is copying
                // them.
                @Override
                public void onAnimationEnd(Animator animation) {
                    //移除可见view
                    activeBubbles.remove(bubble);
                    //添加到回收集合
                    recycledBubbles.add(bubble);
                }
            });

            // Replaces any previous animator; reset() later points it at whichever state object is
            // queued.
            bubble.animator = animator;
        }

        /**
         * animator 的值改变时开始回调
         */
        private void onAnimationTick() {
            // Ticks with nothing to send post no message.
            if (!hasBubbles()) {
                return;
            }

            dispatchUpdate();
        }

        private void dispatchUpdate() {
            // Clones go to the main thread so it reads values that the running animators won't
            // change underneath it.
            List<Bubble> active = new LinkedList<>();
            List<Bubble> recycled = new LinkedList<>();
            copyBubbles(active, activeBubbles);
            copyBubbles(recycled, recycledBubbles);
            // Each recycled bubble is sent once; after this the main thread owns it until it is
            // polled again.
            recycledBubbles.clear();

            // If the view was collected, the snapshot is dropped.
            if (viewRef.get() != null) {
                Message msg = Message.obtain();
                // The main handler accepts only code 0.
                msg.what = 0;
                BubbleUpdate update = new BubbleUpdate();
                update.activeBubbles = active;
                update.recycledBubbles = recycled;
                msg.obj = update;
                //不断传给 mainThread
                viewRef.get().handler.sendMessage(msg);
            }
        }

        //拷贝
        private void copyBubbles(Collection<Bubble> dst, Collection<Bubble> src) {
            dst.clear();

            for (Bubble bubble : src) {
                dst.add(bubble.clone());
            }
        }

        private boolean hasBubbles() {
            return activeBubbles.size() > 0 || recycledBubbles.size() > 0;
        }

        /**
         * Dropped while suspended; start() has to run first for a request to reach the thread.
         */
        private void postMessage(int what) {
            if (!suspended.get()) {
                threadHandler.sendEmptyMessage(what);
            }
        }

        public void addNewBubble() {
            postMessage(msgBubble);
        }

        public void addNewDynamicBubble() {
            postMessage(msgDynamic);
        }

        /**
         * 从空闲队列取出一个气泡并开始动画
         */
        private void spawnBubble() {

            if (viewRef.get() == null) {
                return;
            }

            addFromQueue(viewRef.get().idleBubbles);

        }

        private void addFromQueue(Queue<Bubble> queue) {
            // A null queue or a full active list does nothing; an empty queue makes poll return
            // null, which also does nothing.
            if (queue == null || activeBubbles.size() >= maxActiveBubbles) {
                return;
            }

            Bubble bubble = queue.poll();

            if (bubble != null) {
                // Re-targets the animator to this object's state, which matters when the queued
                // object is a clone returned by the main thread; the animator itself comes from
                // startAnimators, which needs a measured view.
                bubble.reset();
                activeBubbles.add(bubble);
                bubble.animator.start();
            }
        }

        public void finish() {
            // The message is posted before the flag is raised, because postMessage drops
            // everything once suspended is true; repeated calls do nothing while suspended.
            if (!suspended.get()) {
                postMessage(msgSuspend);
                suspended.set(true);
            }
        }

        public void clearAnimation() {
            postMessage(msgClear);
        }

        private void cancelActiveBubbles() {
            AppLogUtil.i("BubbleViewNoneSurface", "clearBusyBubbles");
            if (activeBubbles.size() > 0) {
                // Iterates over a copy because each cancel() removes the bubble from activeBubbles
                // through the end listener.
                List<Bubble> watchList = new ArrayList<>();
                watchList.addAll(activeBubbles);
                for (Bubble bubble : watchList) {
                    bubble.animator.cancel(); //cancel ends the animator, which recycles this bubble.
                }
                watchList.clear();
            }
        }

        private void suspendThread() {
            AppLogUtil.i("BubbleViewNoneSurface", "suspend thread");
            // Stops the ticker, then recycles running bubbles and sends one last update so the
            // main thread hides them.
            animator.cancel();
            cancelActiveBubbles();
            dispatchUpdate();
            try {
                synchronized (lock) {
                    // Loops until start() clears the flag; this blocks the Looper, so messages
                    // queued meanwhile, such as msgWake, run afterwards.
                    while (suspended.get()) {
                        lock.wait();
                    }
                }
            } catch (InterruptedException e) {
                AppLogUtil.i("BubbleViewNoneSurface", e.toString());
            }

        }

        /**
         * Restarts only the ticker; bubbles begin again through new requests.
         */
        private void wakeThread() {
            AppLogUtil.i("BubbleViewNoneSurface", "wake up");
            animator.start();
        }

        private void startAnimators() {
            AppLogUtil.i("BubbleViewNoneSurface", "update bubble animator");
            if (viewRef.get() != null) {
                // Only idle bubbles get new animators; running bubbles keep their old path until
                // they finish.
                for (Bubble v : viewRef.get().idleBubbles) {//小泡泡
                    startBubbleAnimator(v);
                }

                for (Bubble v : viewRef.get().idleDynamicBubbles) {
                    startBubbleAnimator(v);
                }
            }
        }

    }

    public BubbleAnimViewWithoutSurface(Context context) {
        this(context, null);
    }

    public BubbleAnimViewWithoutSurface(Context context, AttributeSet attrs) {
        super(context, attrs);

        AppLogUtil.i("BubbleViewNoneSurface", "using BubbleViewNoneSurface");

        // Must exist before initBubbles, since each new Bubble draws from it.
        random = new Random(System.currentTimeMillis());

        idleBubbles = new ConcurrentLinkedQueue<>();
        idleDynamicBubbles = new ConcurrentLinkedQueue<>();

        // Bound to this thread's Looper; accepts only BubbleUpdate messages with code 0 from
        // dispatchUpdate.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0 && msg.obj instanceof BubbleUpdate) {
                    BubbleUpdate objs = (BubbleUpdate) msg.obj;

                    // Recycled entries are clones that share the original ImageView and animator,
                    // so queueing the clone reuses the same view.
                    for (Bubble view : objs.recycledBubbles) {
                        view.imageView.setAlpha(0f);

                        // The subtype decides which idle queue the bubble returns to.
                        if (view instanceof DynamicBubble) {
                            idleDynamicBubbles.add(view);
                        } else {
                            idleBubbles.add(view);
                        }
                    }

                    for (Bubble view : objs.activeBubbles) {
                        view.updateImageView();
                    }


                    // Also true for the final update sent by suspendThread, where finish() then
                    // does nothing because the flag is already set.
                    if (objs.activeBubbles.size() == 0) {
                        //所有动画执行完成时，暂停动画线程
                        animThread.finish();
                    }

                }
            }
        };

        // Read before building bubbles, whose sizes use these values.
        bubbleWidth = getResources().getDimension(R.dimen.bubble_width);
        bubbleHeight = getResources().getDimension(R.dimen.bubble_height);

        initBubbles();
        initDynamicBubbles();
    }

    /**
     * 初始化点赞气泡
     */
    private void initBubbles() {
        // A fixed pool of 60 ImageViews is added to this layout up front; requests only reuse
        // them.
        for (int i = 0; i < 60; i++) {
            idleBubbles.add(new Bubble());
        }
    }

    private void initDynamicBubbles() {
        // Dynamic bubbles are built only if dynamic images are already loaded when the view is
        // constructed.
        if (dynamicBubbleEnabled()) {
            for (int i = 0; i < 60; i++) {
                idleDynamicBubbles.add(new DynamicBubble());
            }
        }
    }

    @Override
    public void release() {
        // Suspends the shared thread, which affects every instance of this view.
        animThread.finish();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Width and height are 0 before the first layout, so earlier measure passes are skipped.
        if (getWidth() > 0 && getHeight() > 0) {
            updateSize();
        }
    }

    private void updateSize() {
        float oldViewHeight = viewHeight;
        float oldUsableWidth = usableWidth;

        viewHeight = getHeight();
        usableWidth = getWidth() - bubbleWidth;

        //面板高度、宽度大小 发生变化 更新动画
        if (oldUsableWidth != usableWidth || oldViewHeight != viewHeight) {
            animThread.updateParent(this);
        }
    }

    @Override
    public void stopAnimation() {
        // When unavailable the message would be dropped anyway, and the thread is not started just
        // to clear it.
        if (animThread.available()) {
            animThread.clearAnimation();
        }
    }

    @Override
    public void modifySpeed(boolean speedUp) {

    }

    @Override
    public void bubbleAnimation() {
        // Wakes or starts the thread first so postMessage does not drop the request.
        if (!animThread.available()) {
            animThread.start();
        }
        animThread.addNewBubble();
    }

    @Override
    public boolean dynamicBubbleEnabled() {
        // True only once BubbleResources holds at least one dynamic image.
        return BubbleResources.getInstance().dynamicBubbles.size() > 0;
    }

    @Override
    public void dynamicBubbleAnimation() {
        if (!animThread.available()) {
            animThread.start();
        }
        animThread.addNewDynamicBubble();
    }

    @Override
    public void updateBubbleStyle() {

    }

}
