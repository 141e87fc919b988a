/*
 * Shows queued text notices one at a time in a bar that slides down and fades in, stays for three
 * seconds, then slides up and fades out. onReceiveNotice files each notice in a queue keyed by its
 * type and starts the cycle if the bar is idle. When each hide animation ends, it pulls the next
 * notice or marks the bar idle. These callbacks share the isBusy flag, the queues and the hide
 * runnable, and release empties the queues and cancels a pending hide.
 */
package com.zennorix.huijiao.hotline.room.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.StringUtils;

import java.util.LinkedList;

public class NoticeBar extends RelativeLayout {

    private TextView noticeText;
    /**
     * One queue per notice type. SparseArray keeps its keys in ascending order, and
     * getCurrentNotice relies on this to find the lowest type first.
     */
    private SparseArray<LinkedList<String>> noticeQueues;

    /**
     * True from the first notice until a hide animation ends with no notice left, so a second show
     * cycle cannot start over a running one.
     */
    private boolean isBusy;

    private Runnable hideRunnable;
    private AnimationSet showAnimation;
    private AnimationSet hideAnimation;

    public NoticeBar(Context context) {
        super(context);
        initAnimations();
    }

    public NoticeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimations();
    }

    public NoticeBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimations();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The text view is found among this bar's inflated children, so showNotice needs inflation
        // to have finished.
        noticeText = (TextView) findViewById(R.id.hot_line_notice_tv);
    }

    private void initAnimations() {
        noticeQueues = new SparseArray<>();
        showAnimation = new AnimationSet(true);
        // Starts one full own height above its place and slides down while fading in over 700 ms.
        final TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                                                             Animation.RELATIVE_TO_SELF, 0,
                                                             Animation.RELATIVE_TO_SELF, -1f,
                                                             Animation.RELATIVE_TO_SELF, 0);
        final AlphaAnimation aa = new AlphaAnimation(0f, 1f);
        showAnimation.addAnimation(ta);
        showAnimation.addAnimation(aa);
        showAnimation.setDuration(700);
        // fillAfter keeps the last frame after the animation ends.
        showAnimation.setFillAfter(true);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                NoticeBar.this.setVisibility(View.VISIBLE);
                // The notice stays for 3000 ms after the slide-in, then hideRunnable starts the
                // hide animation.
                postDelayed(hideRunnable, 3000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        hideAnimation = new AnimationSet(true);
        final TranslateAnimation ta2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                                                              Animation.RELATIVE_TO_SELF, 0,
                                                              Animation.RELATIVE_TO_SELF, 0,
                                                              Animation.RELATIVE_TO_SELF, -1f);
        final AlphaAnimation aa2 = new AlphaAnimation(1f, 0f);
        hideAnimation.addAnimation(ta2);
        hideAnimation.addAnimation(aa2);
        hideAnimation.setDuration(700);
        hideAnimation.setFillAfter(true);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After hiding, the next notice is taken. A blank result ends the cycle; otherwise
                // the next show starts at once.
                NoticeBar.this.setVisibility(View.GONE);
                String next = getCurrentNotice();
                if (StringUtils.isBlank(next)) {
                    isBusy = false;
                } else {
                    showNotice(next);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                startAnimation(hideAnimation);
            }
        };
    }

    public void onReceiveNotice(String notice, int type) {
        AppLogUtil.info("NoticeBar", "onNotice, content:" + notice + ", priority:" + type);

        // A type seen for the first time gets its own queue.
        if (noticeQueues.indexOfKey(type) < 0) {
            LinkedList<String> queue = new LinkedList<>();
            noticeQueues.put(type, queue);
        }
        noticeQueues.get(type).addLast(notice);

        // Only an idle bar starts showing; otherwise the notice waits until the current hide
        // animation ends.
        if (!isBusy) {
            isBusy = true;
            showNotice(getCurrentNotice());
        }
    }

    public void release() {
        if (noticeQueues != null) {
            noticeQueues.clear();
        }

        if (hideRunnable != null) {
            // Cancels a hide that is still waiting out the 3000 ms delay.
            removeCallbacks(hideRunnable);
            hideRunnable = null;
        }
    }

    private String getCurrentNotice() {
        String currentNotice = null;
        if (noticeQueues != null && noticeQueues.size() > 0) {
            // Scans types in ascending order and takes the first one with a non-empty queue, so a
            // smaller type number wins. If none is found, the lookup falls back to key
            // Integer.MAX_VALUE.
            int currentPriority = Integer.MAX_VALUE;
            int size = noticeQueues.size();
            for (int i = 0; i < size; i++) {
                if ((noticeQueues.keyAt(i) < Integer.MAX_VALUE) &&
                        noticeQueues.valueAt(i) != null &&
                        noticeQueues.valueAt(i).size() > 0) {
                    currentPriority = noticeQueues.keyAt(i);
                    break;
                }
            }
            LinkedList<String> queue = noticeQueues.get(currentPriority);
            if (queue != null && queue.size() > 0) {
                // removeLast serves the newest notice of the chosen type first: with A then B
                // queued under type 1, B is shown before A.
                currentNotice = queue.removeLast();
            }
        }
        AppLogUtil.info("NoticeBar", "getCurrentNotice "+currentNotice);
        return currentNotice;
    }

    private void showNotice(String notice) {
        // The bar starts gone (as the hide animation leaves it); a gone view runs no animation.
        setVisibility(View.VISIBLE);
        if (StringUtils.isBlank(notice)) {
            // A blank notice skips straight to hiding; the end of that animation fetches the next
            // notice or clears isBusy.
            startAnimation(hideAnimation);
        } else {
            AppLogUtil.info("NoticeBar", "showNotice:" + notice);
            noticeText.setText(notice);
            noticeText.setSelected(true);
            startAnimation(showAnimation);
        }
    }
}
