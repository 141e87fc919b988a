/*
 * Home-tab page for random calling. It shows how many people are online and up to three avatar
 * images, runs a repeating ripple-and-shake animation on a call icon, and opens the random-call
 * screen on tap. initView binds the views, attaches a RandomCallPresenterImpl that reports back
 * through the RandomCallView methods, prepares the animation and starts the first load. The
 * inherited refreshing flag blocks overlapping loads until the presenter calls onLoadFinish. The
 * resumed flag drives the animation loop, which starts from onResumeView and is cancelled by
 * onStopView; release detaches the presenter.
 */
package com.zennorix.huijiao.ui.maintabs.bilin.randomcall;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.support.circleimageview.CircleImageView;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.ui.maintabs.base.BaseTabPage;
import com.zennorix.huijiao.ui.maintabs.base.LoadFinishListener;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.rodolfonavalon.shaperipplelibrary.ShapeRipple;

import java.util.List;

/**
 * 随机电话view实现类
 */
public class HomeRandomCallView extends BaseTabPage implements RandomCallView {

    private View randomPhoneLayout;

    private TextView tipsText;
    private TextView randomNumText;
    private CircleImageView avatarView1;
    private CircleImageView avatarView2;
    private CircleImageView avatarView3;
    private ImageView callIcon;
    private ShapeRipple ripple;

    private RandomCallPresenter presenter;
    /**
     * A single reusable pulse task, created on first scheduling so it can be found and removed
     * from the main-thread queue.
     */
    private Runnable ripplePulseTask;
    private Animation shakeAnimation;

    private volatile int defaultState = 2;

    /**
     * Gates the animation loop: scheduleRipple and the delayed shake do nothing while this is
     * false. It is written by onStopView and onResumeView.
     */
    private volatile boolean resumed = true;

    public HomeRandomCallView(@NonNull View rootView, @NonNull LoadFinishListener loadFinishListener) {
        super(rootView, loadFinishListener);
    }

    @Override
    public void initView(View root) {
        randomPhoneLayout = root.findViewById(R.id.home_random_phone_rl);
        randomPhoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //启动随机电话activity
                NavigationUtils.skip2RandomCall(root.getContext(), "1");
            }
        });
        tipsText = (TextView) root.findViewById(R.id.home_random_phone_tips);
        randomNumText = (TextView) root.findViewById(R.id.tv_random_num);
        avatarView1 = (CircleImageView) root.findViewById(R.id.iv_call_head_1);
        avatarView2 = (CircleImageView) root.findViewById(R.id.iv_call_head_2);
        avatarView3 = (CircleImageView) root.findViewById(R.id.iv_call_head_3);
        // The presenter must exist before refreshData, which calls into it. Attaching also sends
        // the first online-count request, and refreshData then asks for the count again together
        // with the avatars.
        initPresenter();
        initRipple(root);
        refreshData();
    }

    private void initPresenter() {
        presenter = new RandomCallPresenterImpl();
        presenter.attachView(this);
    }

    private void initRipple(View root) {
        callIcon = (ImageView) root.findViewById(R.id.iv_call);
        ripple = (ShapeRipple) root.findViewById(R.id.ripple);
        ripple.setRippleShape(new com.rodolfonavalon.shaperipplelibrary.b.b());

        // Keeps the ripple idle until the first scheduled pulse.
        ripple.stopRipple();
        shakeAnimation = AnimationUtils.loadAnimation(BLHJApplication.instance, com.yy.uikit.R.anim.shake);
        // Closes the loop: each finished shake schedules the next pulse 1.2 s later.
        shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                scheduleRipple(1200);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * One cycle runs like this: the pulse restarts the ripple, the icon shakes 400 ms later, and
     * when the shake ends the next pulse is queued 1200 ms later. Removing the task before posting
     * keeps at most one pulse pending, so a repeat call only resets the delay.
     */
    private void scheduleRipple(long delayMs) {
        if (!resumed) {
            return;
        }
        if (ripplePulseTask == null) {
            ripplePulseTask = new Runnable() {
                @Override
                public void run() {
                    if (ripple != null) {
                        ripple.stopRipple();
                        ripple.startRipple();
                    }

                    // This shake task is a new object each time, and stopAnimations does not
                    // remove it, so it checks resumed again before shaking.
                    TaskExecutor.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resumed && callIcon != null && shakeAnimation != null) {
                                callIcon.clearAnimation();
                                callIcon.startAnimation(shakeAnimation);
                            }
                        }
                    }, 400);

                }
            };
        }
        TaskExecutor.removeRunnableFromMainThread(ripplePulseTask);
        TaskExecutor.postToMainThread(ripplePulseTask, delayMs);
    }

    /**
     * onStopView clears resumed before calling this, so any scheduleRipple call that follows
     * returns without queuing a new pulse.
     */
    private void stopAnimations() {
        if (ripplePulseTask != null) {
            TaskExecutor.removeRunnableFromMainThread(ripplePulseTask);
        }
        if (callIcon != null) {
            callIcon.clearAnimation();
        }
        if (ripple != null) {
            ripple.stopRipple();
        }
    }


    @Override
    public void refreshData() {
        AppLogUtil.debug("RandomCallModule", "refreshData");
        // A second call while a load is pending is ignored. The flag clears only in onLoadFinish,
        // which the presenter calls when the avatar request succeeds or fails.
        if (this.refreshing) {
            return;
        }
        this.refreshing = true;
        presenter.loadRandomCallOnlineNum();
    }

    @Override
    public void release() {
        AppLogUtil.debug("RandomCallModule", "release");
        presenter.detachView();
    }

    @Override
    public void onStopView() {
        AppLogUtil.debug("RandomCallModule", "onStopView");
        presenter.onStopView();
        // presenter.onStopView starts the refresh timer that marks the data stale while the page
        // is hidden.
        resumed = false;
        stopAnimations();
    }

    public boolean isNeedRefresh() {
        return presenter.isNeedRefresh();
    }

    @Override
    public void onResumeView() {
        AppLogUtil.debug("RandomCallModule", "onResumeView");
        // This check must come before presenter.onResumeView, which resets the stale flag.
        if (presenter.isNeedRefresh()) {
            refreshData();
        }
        presenter.onResumeView();
        resumed = true;
        // Restarts the animation loop one second after resuming.
        scheduleRipple(1000);
    }

    @Override
    public void onLoadFinish() {
        AppLogUtil.debug("RandomCallModule", "onLoadFinish");
        this.refreshing = false;
    }

    @Override
    public void setRandomNum(final int num) {
        // The text is set on the main thread. tipsText stays null until initView has run.
        TaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (tipsText != null) {
                    String numText;
                    // Zero or negative counts fall back to the default string and a fixed label.
                    // Example: num 37 shows "37人在线" in the tips and "37人" in the counter.
                    if (num <= 0) {
                        numText = rootView.getResources().getString(R.string
                                .random_call_action_default_text);
                        randomNumText.setText("电话匹配");
                    } else {
                        numText = num + "人在线";
                        randomNumText.setText(num + "人");
                    }
                    tipsText.setText(numText);
                }
            }
        });

    }

    @Override
    public void setRandomCallAvatar(List<String> avators) {
        // An empty list leaves the current avatars as they are.
        if (CollectionUtil.empty(avators)) {
            return;
        }
        int size = avators.size();
        // Only the first three URLs are used. With two URLs, the third avatar view is left
        // untouched.
        if (size > 3) {
            size = 3;
        }
        for (int i = 0; i < size; i++) {
            switch (i) {
                case 0:
                    loadAvatar(avatarView1, avators.get(0));
                    break;
                case 1:
                    loadAvatar(avatarView2, avators.get(1));
                    break;
                case 2:
                    loadAvatar(avatarView3, avators.get(2));
                    break;
            }
        }
    }

    /**
     * Being static, the loading callback holds no reference to the page. The avatar becomes
     * visible only once a non-null bitmap arrives; a load that gives no bitmap leaves it as it
     * was.
     */
    private static void loadAvatar(final CircleImageView avatar, String avatarUrl) {
        ImageLoader2.loadWithTarget(avatar.getContext(), avatarUrl, new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (resource != null) {
                    avatar.setImageBitmap(resource);
                    avatar.setVisibility(View.VISIBLE);
                }
            }
        });

    }

}
