/*
 * Runs a falling-flower effect inside the child group with id flower_layout and clips every child
 * to a dome: a semicircle on top of a rectangle. init must run first; it sizes everything from
 * baseSize and adds six fixed flowers with ids 100 to 105. startAnim posts a runnable that, one
 * time only, adds looping flowers with ids from 1000. It then makes each fixed flower fall once
 * and schedules the looping flowers at staggered delays. A looping flower restarts itself from its
 * animation's end listener. pendingTasks maps view ids to posted runnables so that a restart
 * cancels earlier ones, and stopAnim fades the group out.
 */
package com.zennorix.huijiao.support.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.utils.AppLogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 裁剪特效布局
 */
public class ClipLayout extends RelativeLayout {
    private ViewGroup flowerLayout;
    // 基准尺寸
    private int baseSize;
    // 单个花尺寸
    private int flowerSize;
    /**
     * Guards createView so the looping flowers are added to flowerLayout once per instance.
     */
    private boolean created = false;

    // 淡出时长、逐个下落的间隔和一次下落的时长
    private int srcDuration = 400, stepDelay = 600, loopDuration = 8000;
    // 循环下落的花朵数量
    private int loopCount = loopDuration/stepDelay - 1;

    // 是否是镜像结构
    private boolean mirrored = false;
    // 初始6个位置
    private int srcCount = 6;

    /**
     * One row per fixed flower: column 0 becomes the top margin and column 1 the left margin in
     * init. With baseSize 400, flowerSize is 100 and row 0 gives top 25 and left 200.
     */
    int[][] margins = new int[srcCount][2];
    // 旋转时长候选值
    private int[] durations = new int[]{2000, 4000, 6000, 8000, 10000};
    /**
     * sideState alternates looping flowers between the left and right halves in randomizeFlower;
     * lastLeft keeps the last left-half margin so the next right-half flower can be pushed clear
     * of it.
     */
    private int sideState, lastLeft;

    public ClipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        enableLayer();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void enableLayer() {
        //需要打开，否则子控件若超过裁剪Path的范围，有一部分不会被裁剪
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Must run after inflation, because it looks up flower_layout among the children, and before
     * startAnim, which uses flowerLayout.
     */
    public void init(int baseSize, boolean mirrored){
        flowerLayout = (ViewGroup) findViewById(R.id.flower_layout);
        this.baseSize = baseSize;
        // Integer quarter of the base size; every flower size and margin below derives from
        // baseSize.
        flowerSize = baseSize/4;
        this.mirrored = mirrored;

        margins[0][0] = flowerSize/4; margins[0][1] = baseSize/2;
        margins[1][0] = flowerSize/2; margins[1][1] = flowerSize/2;
        margins[2][0] = baseSize * 2/ 5; margins[2][1] = flowerSize/3;
        margins[3][0] = baseSize * 3/ 5; margins[3][1] = flowerSize;
        margins[4][0] = baseSize * 2/3; margins[4][1] = flowerSize * 2;
        margins[5][0] = baseSize/2; margins[5][1] = baseSize * 3/4;

        for(int i = 0; i < srcCount; i ++){
            ImageView imageView = new ImageView(getContext());
            // Ids 100 + i let startSrcAnim find these views again; looping flowers use ids from
            // 1000, so the two ranges stay apart while srcCount is below 900.
            imageView.setId(100 + i);
            LayoutParams layoutParams = new LayoutParams(flowerSize, flowerSize);
            layoutParams.topMargin = margins[i][0];
            layoutParams.leftMargin = margins[i][1];
            imageView.setLayoutParams(layoutParams);
            // Even indices get the first drawable and odd ones the second, so the two flower
            // images alternate.
            imageView.setImageResource(i % 2 == 0 ? R.drawable.call_talk_anim_flower_1 :
                    R.drawable.call_talk_anim_flower_2);
            flowerLayout.addView(imageView);
        }
    }

    /**
     * Posted rather than run directly, so stopAnim can still cancel it with removeCallbacks before
     * it runs. createView must come before begint, since begint does nothing until created is set.
     */
    Runnable startRunnable = new Runnable() {
        @Override
        public void run() {
            createView();// 实例化全部view，准备开始先运动

            startSrcAnim();
            begint();// 开始逐个运动起来
        }
    };

    public void startAnim(){
        flowerLayout.setVisibility(View.VISIBLE);
        post(startRunnable);
    }

    public void stopAnim(){
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(srcDuration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                int count = flowerLayout.getChildCount();
                for(int i = 0; i < count; i ++){
                    flowerLayout.getChildAt(i).clearAnimation();
                    flowerLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        flowerLayout.startAnimation(animation);
        // The fade still plays after this line, because a view with a running animation is drawn
        // even while invisible; the end listener then clears each child's animation and hides the
        // group as GONE.
        flowerLayout.setVisibility(View.INVISIBLE);
        // Only cancels the start if it has not run yet.
        removeCallbacks(startRunnable);
    }


    public void createView(){
        if (!created) {
            // loopCount is 8000 / 600 - 1 = 12 in integer division. Each new flower starts one
            // flower size above the top edge through its negative top margin.
            for (int i = 0; i < loopCount; i++) {
                ImageView imageView = new ImageView(getContext());
                imageView.setId(1000 + i);
                LayoutParams layoutParams = new LayoutParams(flowerSize, flowerSize);
                layoutParams.topMargin = -flowerSize;
                imageView.setLayoutParams(layoutParams);
                imageView.setImageResource(i % 2 == 0 ? R.drawable.call_talk_anim_flower_1 :
                        R.drawable.call_talk_anim_flower_2);
                flowerLayout.addView(imageView);
            }
            created = true;
        }
    }

    /**
     * Keyed by view id; both start paths remove and cancel the earlier runnable for an id before
     * posting a new one, so repeated starts do not stack posts for the same flower.
     */
    private Map<Integer, Runnable> pendingTasks = new HashMap<>();
    public void startSrcAnim(){
        for(int i = 0; i < srcCount; i ++){
            final int id = 100 + i;
            View view = findViewById(id);
            view.clearAnimation();
            Runnable runnable = pendingTasks.remove(id);
            if(runnable != null){
                view.removeCallbacks(runnable);
            }
            Random r = new Random();
            LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
            // nextInt needs flowerSize / 2 to be above zero, so baseSize must be at least 8. With
            // flowerSize 100 the side becomes between 51 and 100.
            int random = r.nextInt(flowerSize/2);
            layoutParams.width = flowerSize - random;
            layoutParams.height = flowerSize - random;
            view.setLayoutParams(layoutParams);
            view.requestLayout();
            view.setLayoutParams(layoutParams);
            view.setVisibility(VISIBLE);

            if(view != null){
                // first is false for the fixed flowers: each falls once from its init spot for
                // loopDuration and is then hidden as GONE.
                runnable = new FlowerRunnable(view, loopDuration, false);
                pendingTasks.put(id, runnable);
                view.post(runnable);
            }
        }
    }

    /**
     * 初始花朵开始，循环直到结束动画
     */
    public void begint(){
        if(!created){
            return;
        }
        for(int i = 0; i < loopCount; i ++) {
            final int id = 1000 + i;
            View view = findViewById(id);
            view.clearAnimation();
            Runnable  runnable = pendingTasks.remove(id);
            if(runnable != null){
                view.removeCallbacks(runnable);
            }

            if(view != null){
                runnable = new FlowerRunnable(view, loopDuration, true);
                pendingTasks.put(id, runnable);
                // Flower i starts after 600 * i ms, so the fourth starts at 1800 ms and the
                // twelfth at 6600 ms, inside the first flower's 8000 ms fall.
                view.postDelayed(runnable, stepDelay * i);
            }
        }
    }

    /**
     * 随机左边偏移距离
     * @param view
     */
    private void randomizeFlower(View view){
        // Gives the flower a fresh random size and puts it back one flower size above the top
        // before choosing its side.
        Random r = new Random();
        LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
        int random = r.nextInt(flowerSize/2);
        layoutParams.width = flowerSize - random;
        layoutParams.height = flowerSize - random;
        layoutParams.topMargin = -flowerSize;

        int leftMargin = baseSize / 2;
        int baseLeft = baseSize / 2;
        // The left-half branch draws from 0 up to baseLeft - flowerSize, exclusive; with baseSize
        // 400 that is 0 to 99. sideState only ever holds 0 or 1, so one branch always sets the
        // margin.
        if(sideState == 0){
            // 不用max，要不在左边，就完全在左边
            leftMargin = r.nextInt(baseLeft - flowerSize);
            AppLogUtil.info("ClipLayout", "random left 0 "+leftMargin);
            sideState = 1;
            lastLeft = leftMargin;
        }else if(sideState == 1){
            // The right-half candidate ranges over baseLeft - flowerSize up to 2 * baseLeft -
            // flowerSize, and it is raised to at least lastLeft + flowerSize + 10 to keep a 10px
            // gap. With baseSize 400 and lastLeft 60, the candidate is 100 to 299 and the floor is
            // 170.
            leftMargin = Math.max(r.nextInt(baseLeft) + baseLeft - flowerSize, lastLeft + flowerSize + 10);
            AppLogUtil.info("ClipLayout", "random left 1 "+leftMargin);
            sideState = 0;
        }
        layoutParams.leftMargin = leftMargin;
        view.setLayoutParams(layoutParams);
    }

    /**
     * 开始单个元素动画
     *
     * @param view
     * @param duration 一次动画时间
     * @param first 是否是首次动画
     */
    public void start(final View view, final int duration, final boolean first){
        // Only looping flowers are re-placed on every run; fixed flowers keep their init position.
        if(first){
            randomizeFlower(view);
            view.setVisibility(VISIBLE);
        }

        int index = new Random().nextInt(durations.length);
        // The rotation is -36000 degrees, which is 100 counterclockwise turns, around the flower's
        // own centre. Multiplying the picked duration by 100 keeps one turn per candidate
        // duration: picking 4000 gives one turn every 4 s. The fall ends long before, so only the
        // spin rate shows.
        RotateAnimation rotateAnimation = new RotateAnimation(0f, -360 * 100, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(durations[index] * 100);
        rotateAnimation.setInterpolator(new LinearInterpolator());

        // Moves straight down by 1.5 times the parent's height from the layout position, which
        // carries the flower past the bottom edge.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1.5f);
        animation.setDuration(duration);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
                // Looping flowers re-randomize and fall again for loopDuration, so they cycle
                // until their animation is cleared.
                if(first){
                    start(view, loopDuration, true);
                }else {
                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // false lets the rotation and the translation keep their own linear interpolators.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(rotateAnimation);
        animationSet.addAnimation(animation);

        view.startAnimation(animationSet);
    }

    /**
     * Holds the arguments of start so the call can be posted, and later cancelled by identity
     * through pendingTasks.
     */
    class FlowerRunnable implements Runnable{
        private View view;
        private int duration;
        private boolean first;
        public FlowerRunnable(View view, int duration, boolean first){
            this.view = view;
            this.duration = duration;
            this.first = first;
        }

        @Override
        public void run() {
            start(view, duration, first);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The path starts on the left edge at height width / 2 and arcs from 180 degrees through
        // 180 more over the top half of a width-sized square. It then runs to both bottom corners.
        // With width 400 this is a semicircle of radius 200 centred at (200, 200) over a
        // rectangle.
        Path path = new Path();
        path.moveTo(0, getWidth()/2);
        path.arcTo(new RectF(0, 0, getWidth(), getWidth()), 180, 180);
        path.lineTo(getWidth(), getHeight());
        path.lineTo(0, getHeight());
        path.close();
        // Clipping before super.dispatchDraw confines every child's drawing to the dome.
        canvas.clipPath(path, Region.Op.INTERSECT);
        super.dispatchDraw(canvas);
    }
}
