package com.zennorix.huijiao.utils;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zennorix.huijiao.activity.R;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

/**
 * The random-call aim: its children are the aim's rings and head (see AimAnimator). While shown,
 * a head pops up at a random place every two seconds, grows, shrinks and goes (keys holds the ids
 * of the heads on screen).
 */
public class RandomCircleView extends RelativeLayout {
    private static final long HEAD_INTERVAL = 2000L;
    private final AimAnimator aimAnimator;
    private final Set<Integer> keys = new HashSet<>();
    private final Random random = new Random();
    private boolean showing;

    private final Runnable addHead = new Runnable() {
        @Override
        public void run() {
            if (!showing || getWidth() == 0) {
                return;
            }
            ImageView head = new ImageView(getContext());
            head.setId(View.generateViewId());
            head.setImageResource(R.drawable.default_head);
            int size = aimAnimator.defaultSize;
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = random.nextInt(Math.max(1, getWidth() - size));
            params.topMargin = random.nextInt(Math.max(1, getHeight() - size));
            addView(head, params);
            keys.add(head.getId());
            aimAnimator.doHeadPortraitAnim(head);
            postDelayed(this, HEAD_INTERVAL);
        }
    };

    public RandomCircleView(Context context) {
        this(context, null);
    }

    public RandomCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        aimAnimator = new AimAnimator(context, this);
        // While the aim is moved aside for a matched page no heads pop; they start again when it
        // is back.
        aimAnimator.listener = new AimAnimator.VisibilityListener() {
            @Override
            public void show() {
                removeCallbacks(addHead);
                postDelayed(addHead, HEAD_INTERVAL);
            }

            @Override
            public void hide() {
                removeCallbacks(addHead);
            }
        };
    }

    public void show() {
        setVisibility(VISIBLE);
        if (!showing) {
            showing = true;
            aimAnimator.initAnim();
            postDelayed(addHead, HEAD_INTERVAL);
        }
    }

    public void hide() {
        showing = false;
        removeCallbacks(addHead);
        setVisibility(GONE);
    }

    public void removeKey(int id) {
        keys.remove(id);
    }

    public void startOrignalAniamtion(ObjectAnimator animator, AimAnimator.AimEndListener listener) {
        aimAnimator.doScaleOrignalAim(animator, listener);
    }

    public void startUpAnimation(ObjectAnimator animator) {
        aimAnimator.doScaleUpAim(animator);
    }

    public void startDownAnimation(ObjectAnimator animator, AimAnimator.DownListener listener) {
        aimAnimator.doScaleDownAim(animator, listener);
    }
}
