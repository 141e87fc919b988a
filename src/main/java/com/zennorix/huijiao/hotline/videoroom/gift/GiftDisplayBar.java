/*
 * Shows one gift notice as a bar with the sender's portrait, nickname, gift name, icon and a combo
 * counter, and runs its life cycle through view animations. A caller fills it with setGiftInfo and
 * then calls appear. When the slide-in ends, a combo gift starts counting and a single gift
 * schedules its hide. For a combo, each end of the count animation either steps comboCount toward
 * comboTarget and plays the animation again, or, at the target, posts hideRunnable after
 * displayDuration. updateCountingView can raise the target mid-show and resume from a pending
 * hide, and disappear fades the bar out and resets its level background.
 */
package com.zennorix.huijiao.hotline.videoroom.gift;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.videoroom.gift.GiftModel.GiftDisplayItemData;
import com.zennorix.huijiao.hotline.videoroom.gift.GiftModel.GiftItemData;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class GiftDisplayBar extends RelativeLayout {
    /**
     * Callbacks from the bar's own animations: appeared when the slide-in ends, hiding when the
     * fade-out starts, and disappeared when it ends. They stop once release clears the listener.
     */
    public static interface AnimationListener {

        void appeared();

        void hiding();

        void disappeared();
    }

    private static final int DEFAULT_COMBO_STEP = 10;//连击数变换大于这个数值，则直接跳转数值
    private ImageView senderPortrait;
    private ImageView privilegeImage;
    private TextView senderNickView;
    private TextView giftNameView;
    private ImageView giftIconView;
    /**
     * Count currently shown. It moves toward comboTarget one count animation at a time and is
     * written back into displayItem.lastIndex on every update.
     */
    private int comboCount;
    /**
     * Count the combo must reach before the bar schedules its hide. setGiftInfo sets it, and
     * updateCountingView only ever raises it.
     */
    private int comboTarget;
    private GiftComboCountView comboCountView;
    private View rootView;

    private GiftDisplayItemData displayItem;
    private boolean successive;

    /**
     * True while hideRunnable is pending after counting finished. updateCountingView reads it to
     * learn that the count loop has stopped and must be restarted.
     */
    private boolean waitingDismiss = false;
    /**
     * Taken from comboCountView. Starting it plays one count step, and its end drives the next
     * step through the listener set in initViews.
     */
    private AnimatorSet countAnimSet;
    private int comboStep = DEFAULT_COMBO_STEP;

    private AnimationListener animationListener;
    private View barContainer;
    /**
     * Milliseconds the bar stays after counting ends or after a single gift appears.
     */
    private int displayDuration;

    /**
     * Index into levelThresholds and levelBackgrounds. It climbs as comboCount passes each
     * threshold: reaching 20 moves to level 1 and bg_1, and reaching 100 moves to level 2. The
     * last threshold is Integer.MAX_VALUE, so the index cannot pass the last background.
     */
    private int levelIndex = 0;
    private final int[] levelThresholds = {20, 100, 300, 1000, Integer.MAX_VALUE};
    private final int[] levelBackgrounds = {R.drawable.gift_card_bg_0, R.drawable.gift_card_bg_1, R.drawable.gift_card_bg_2, R.drawable.gift_card_bg_3, R.drawable.gift_card_bg_4};

    /**
     * One AnimationDrawable per gift id, built once from the gift's constant state, so this bar
     * animates its own instance rather than the drawable stored on GiftItemData.
     */
    private Map<Integer, AnimationDrawable> animationCache = new HashMap<>();

    public GiftDisplayBar(Context context) {
        this(context, null);
    }

    public GiftDisplayBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.gift_display_bar, this, true);
        barContainer = rootView.findViewById(R.id.bar_container);

        senderPortrait = (ImageView) rootView.findViewById(R.id.gift_sender_portrait);
        privilegeImage = (ImageView) rootView.findViewById(R.id.gift_sender_portrait_privilege);
        senderNickView = (TextView) rootView.findViewById(R.id.sender_nick);
        giftNameView = (TextView) rootView.findViewById(R.id.gift_name);
        giftIconView = (ImageView) rootView.findViewById(R.id.gift_icon);
        comboCountView = (GiftComboCountView) rootView.findViewById(R.id.gift_combo_count_view);
        countAnimSet = comboCountView.getCountAnimSet();
        comboCountView.setOnCountAnimSetListener(new GiftComboCountView.ComboAnimListener() {
            @Override
            public void onCountAnimStart() {

            }

            @Override
            public void onCountAnimEnd() {
                // Deferred with post, so the next step or the hide runs after the animation set
                // has finished its end callback rather than inside it.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (comboCount >= comboTarget) {
                            scheduleDismiss();
                        } else {
                            advanceCombo();
                        }
                    }
                });

            }
        });
    }


    /**
     * Stops everything at once, with no fade: animations are cancelled, a pending hide is dropped
     * and the bar is hidden. The AnimationListener is not told.
     */
    public void reset() {
        cancelAnimations();
        rootView.removeCallbacks(hideRunnable);
        rootView.setVisibility(INVISIBLE);
    }

    /**
     * Only drops the listener, so later animation ends no longer report to the owner.
     */
    public void release() {
        animationListener = null;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void cancelAnimations() {
        countAnimSet.cancel();
        // The listener is cleared before cancel so that cancelling does not run the appear or
        // disappear callbacks. Those callbacks would otherwise start counting, schedule a hide or
        // report to the owner.
        rootView.animate().setListener(null);
        rootView.animate().cancel();
    }

    public void setAnimationListener(AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    /**
     * Must run before appear. A non-combo gift leaves comboCount and comboTarget as they were and
     * hides the counter.
     */
    public void setGiftInfo(GiftItemData giftItemData, GiftDisplayItemData item) {
        AppLogUtil.i("GiftDisplayBar", item.toString());

        this.displayItem = item;
        successive = giftItemData.successive;

        if (successive) {
            comboTarget = item.target;

            // Counting resumes after what was last shown. lastIndex 0 gives 1; otherwise the start
            // is lastIndex + 1, capped at the target. With target 50, lastIndex 12 resumes at 13,
            // and lastIndex 50 stays at 50.
            if (item.lastIndex == 0) {
                comboCount = 1;
            } else {
                comboCount = Math.min(comboTarget, item.lastIndex + 1);
            }
        }

        updateComboView();

        setGiftIcon(giftItemData);

        setSenderInfo(item);


        displayDuration = giftItemData.displayDuration;

        // Short or zero durations are raised to 3000 ms, so a hide is never scheduled sooner than
        // three seconds.
        if (displayDuration < 3000) {
            displayDuration = 3000;
        }

        giftNameView.setText(giftItemData.name);
    }

    private void setSenderInfo(GiftDisplayItemData item) {
        GiftExpandInfo senderInfo = item.expand;
        // Without expand data, the bar still shows a placeholder nickname and uses an empty
        // portrait URL.
        if (senderInfo == null) {
            senderInfo = new GiftExpandInfo();
            senderInfo.setNickname("--");
            senderInfo.setSmallHeadUrl("");
        }

        senderNickView.setText(senderInfo.getNickname());

        String privilegeIconUrl = senderInfo.getPrivilegeUrl();
        if (!StringUtils.isEmpty(privilegeIconUrl)){
            privilegeImage.setVisibility(VISIBLE);
            ImageLoader2.loadBitmapWithSubImageView(privilegeIconUrl, privilegeImage, R.drawable.img_default_transparent);
        } else {
            privilegeImage.setVisibility(GONE);
        }

        // The portrait URL is first adapted by ImageLoader2 for a 55 by 55 image.
        String portraitUrl = ImageLoader2.getTrueLoadUrl(senderInfo.getSmallHeadUrl(), 55.0F, 55.0F);
        // A blank URL clears the portrait.
        if (!StringUtils.isNotBlank(portraitUrl)) {
            senderPortrait.setImageDrawable(null);
            return;
        }
        ImageLoader2.loadBitmapWithSubImageView(portraitUrl, senderPortrait);
    }

    /**
     * Raises the level by at most one step per call. For example, a start count of 151 from level
     * 0 reaches level 1 here and level 2 on the next update. Writing comboCount into
     * displayItem.lastIndex lets a later setGiftInfo for the same item resume where this bar
     * stopped.
     */
    private void updateComboView() {
        if (successive) {
            if (comboCount >= levelThresholds[levelIndex]) {
                ++levelIndex;
                barContainer.setBackgroundResource(levelBackgrounds[levelIndex]);
            }
            comboCountView.setBackGroundView(levelIndex);
            comboCountView.setComboCount(levelIndex, comboCount);

            comboCountView.setVisibility(VISIBLE);

            displayItem.lastIndex = comboCount;
        } else {
            comboCountView.setVisibility(INVISIBLE);
        }
    }

    private void setGiftIcon(GiftItemData giftItemData) {
        if (giftItemData.animation == null) {
            giftIconView.setImageDrawable(giftItemData.icon);
            return;
        }

        // Animated gifts use this bar's cached copy and start it. If the gift's animation does not
        // yield an AnimationDrawable, the static icon is shown instead.
        AnimationDrawable drawable = getCachedAnimation(giftItemData);
        if (drawable != null) {
            giftIconView.setImageDrawable(drawable);
            drawable.start();
        } else {
            giftIconView.setImageDrawable(giftItemData.icon);
        }
    }

    /**
     * Returns the cached drawable for the gift id, or builds one from giftItemData.animation,
     * which the caller has checked is non-null. A result that is not an AnimationDrawable is not
     * cached, so it is rebuilt on every call.
     */
    private AnimationDrawable getCachedAnimation(GiftItemData giftItemData) {
        int giftId = giftItemData.id;
        if (animationCache.containsKey(giftId)) {
            return animationCache.get(giftId);
        }

        Drawable.ConstantState constantState = giftItemData.animation.getConstantState();
        Drawable newDrawable = constantState.newDrawable();
        if (newDrawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) newDrawable;
            animationCache.put(giftId, animationDrawable);
            return animationDrawable;
        }
        return null;

    }

    private void startComboAnim() {
        countAnimSet.start();
    }

    private void advanceCombo() {
        // Jumps by comboStep while at least that many remain, then counts one by one. With target
        // 50 from 13, it goes 23, 33, 43, then 44, 45 up to 50.
        if (comboTarget - comboCount >= comboStep) {
            comboCount += comboStep;
        } else {
            ++comboCount;
        }

        updateComboView();
        startComboAnim();

    }

    /**
     * Called when more of the same combo arrives. A target not above the current one is ignored.
     * If counting is still running, the loop picks up the new target at its next end. If a hide is
     * pending, the hide is cancelled and one step restarts the loop.
     */
    public void updateCountingView(int target) {
        if (target > comboTarget) {

            comboTarget = target;//更新目标连击数

            if (waitingDismiss) {
                waitingDismiss = false;
                rootView.removeCallbacks(hideRunnable);

                advanceCombo();//执行加法

            }
        }
    }

    /**
     * Slides the bar in from the offset to x 0 while fading in. Only when this ends does a combo
     * start counting or a single gift schedule its hide.
     */
    public void appear() {
        int appearDuration = getResources().getInteger(R.integer.gift_display_bar_appear_duration);
        float offsetX = getResources().getDimension(R.dimen.gift_appear_offset);

        rootView.setVisibility(VISIBLE);

        rootView.setAlpha(0f);
        rootView.setX(offsetX);

        rootView.animate()
                .x(0)
                .alpha(1f)
                .setDuration(appearDuration)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if (successive) {
                            startComboAnim();
                        } else {
                            scheduleDismiss();
                        }

                        if (animationListener != null) {
                            animationListener.appeared();
                        }

                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                });
    }

    /**
     * hideRunnable is posted on rootView, so reset and disappear remove it from that same view.
     */
    private void scheduleDismiss() {
        rootView.postDelayed(hideRunnable, displayDuration);
        waitingDismiss = true;
    }

    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            disappear();
        }
    };

    /**
     * Runs from hideRunnable or by a direct call. It drops any pending hide so the hide cannot run
     * twice. It leaves the bar at alpha 0 rather than invisible, and appear restores both alpha
     * and visibility.
     */
    public void disappear() {
        rootView.removeCallbacks(hideRunnable);

        barContainer.setBackgroundResource(levelBackgrounds[0]);//返回等级0
        levelIndex = 0;

        waitingDismiss = false;

        int disappearDuration = getResources().getInteger(R.integer.gift_display_bar_disappear_duration);

        rootView.animate()
                .alpha(0f)
                .setDuration(disappearDuration)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        if (animationListener != null) {
                            animationListener.hiding();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if (animationListener != null) {
                            animationListener.disappeared();
                        }

                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                });

    }

    public void setAudioMode() {

    }
}
