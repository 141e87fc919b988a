/*
 * Shows a notice per gift: a bar slides in from the left in 300 ms, holds for 2 s, then slides
 * back out in 200 ms. The static mode picks the path; in reuse mode one inflated GiftNoticeLayout
 * is refilled and re-animated, so a new gift cuts short the one on screen, while the other mode
 * adds a fresh layout per gift with NoticeRemover as its end action. SlideAnimator chains slide-in
 * to slide-out by posting itself on the animated view.
 */
package com.zennorix.huijiao.hotline.room.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.utils.LogUtil;

public class GiftNoticeBar extends RelativeLayout implements GiftNotifier {
    final private static int MODE_REUSE = 0;
	final private static int MODE_NOT_REUSE = 1;

	/**
	 * Static, so shared by every instance; it must be set before construction because constructors
	 * inflate only in reuse mode.
	 */
	private static int mode = MODE_REUSE;

	private GiftNoticeLayout noticeLayout;
    private SlideAnimator animator;

	public GiftNoticeBar(Context context, AttributeSet attrs) {
		super(context, attrs);
        if(mode == MODE_REUSE){
            inflateLayout();
        }
	}

    public GiftNoticeBar(Context context) {
        super(context);
        if (mode == MODE_REUSE) {
            inflateLayout();
        }
    }

    public GiftNoticeBar(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        if (mode == MODE_REUSE) {
            inflateLayout();
        }
    }

    private void inflateLayout(){
        final View root = LayoutInflater.from(getContext()).inflate(R.layout.room_gift_notice_bar, this, true);
        noticeLayout = (GiftNoticeLayout) root.findViewById(R.id.gift_notice_layout);
        // Kept invisible until the first slide-in makes it visible.
        noticeLayout.setVisibility(View.INVISIBLE);
    }

    private void showGift(final String avatarUrl, final String userName, final String giftName, final String giftImage){
        if (MODE_REUSE == mode){
            if(animator == null){
                animator = new SlideAnimator(noticeLayout);
            }
            // Clears both the running animation and the pending slide-out, so a gift arriving
            // during the 2 s hold restarts the slide-in with new content instead of being hidden
            // by the old timer.
            animator.cancel();
            noticeLayout.setInfo(avatarUrl, userName, giftName, giftImage);
            animator.start();
        } else if(mode == MODE_NOT_REUSE){
            // Inflated with no parent, so the root is the GiftNoticeLayout itself, added here as a
            // new child.
            GiftNoticeLayout noticeLayout =(GiftNoticeLayout)LayoutInflater.from(getContext()).inflate(R.layout.room_gift_notice_bar, null, false);
            noticeLayout.setInfo(avatarUrl, userName, giftName, giftImage);
            addView(noticeLayout);
            new SlideAnimator(noticeLayout, new NoticeRemover(this, noticeLayout)).start();
        }
    }

    @Override
    public void setGift(final String avatarUrl, final String userName, final String giftName, final String giftImage) {
        LogUtil.i("GiftNoticeBar", "avatarUrl " + avatarUrl);
        LogUtil.i("GiftNoticeBar", "title " + userName);
        LogUtil.i("GiftNoticeBar", "content " + giftName);
        LogUtil.i("GiftNoticeBar", "giftUrl " + giftImage);
        showGift(avatarUrl, userName, giftName, giftImage);
    }

    static class SlideAnimator implements Animation.AnimationListener, Runnable{
        View view;
        Runnable endAction;
        SlideAnimator(View v){
            this(v, null);
        }
        SlideAnimator(View v, Runnable endAction){
            view = v;
            this.endAction = endAction;
        }

        public void start(){
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f,
                                                    Animation.RELATIVE_TO_SELF, 0,
                                                    Animation.RELATIVE_TO_SELF, 0,
                                                    Animation.RELATIVE_TO_SELF, 0
            );
            view.setVisibility(View.VISIBLE);
            // Applies the off-screen start offset before the first frame, so the view does not
            // flash in place before sliding.
            animation.setFillBefore(true);
            animation.setDuration(300);
            animation.setAnimationListener(this);
            view.startAnimation(animation);
        }

        public void cancel(){
            view.clearAnimation();
            view.removeCallbacks(this);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The delayed post of run() is what cancel() removes.
            view.postDelayed(this, 2000);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void run() {
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, -1.0f,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0
            );
            // Keeps the view at its slid-out offset afterwards, hiding it without changing
            // visibility.
            animation.setFillAfter(true);
            animation.setAnimationListener(new SlideOutListener(this));
            animation.setDuration(200);
            view.startAnimation(animation);
        }
    }

}
