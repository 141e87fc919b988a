/*
 * Shows a floating circular avatar for an ongoing room or call, with a close button that leaves
 * the room or hangs up. enterTheLiveRoom makes the view visible, sets exactly one of the enterRoom
 * and calling flags, loads the avatar with Glide and starts a slow rotation once the image
 * arrives. setTabPlay must run before exitTheLiveRoom, because it builds the exit animation. That
 * animation shrinks the view toward the tab, fades it out, then resets all state and hides the
 * view. The rotation is cancelled on detach and resumed on reattach while a mode is active.
 */
package com.zennorix.support;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.call.CallState;
import com.zennorix.huijiao.call.CallType;
import com.zennorix.huijiao.call.api.AudioEffectManager;
import com.zennorix.huijiao.feature.avatar.RandomCallManager;
import com.zennorix.huijiao.hotline.eventbus.EnterRoomEvent;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.eventbus.LeaveRoomEvent;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.support.circleimageview.CircleImageView;
import com.zennorix.huijiao.support.widget.ToastDialog;
import com.zennorix.huijiao.utils.DisplayUtil;
import com.zennorix.huijiao.utils.SourceCodeHolder;
import com.zennorix.huijiao.utils.UserConfig2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;

public class TabLiveImageView extends RelativeLayout implements View.OnClickListener {

    private CircleImageView liveImage;
    private ImageView btnClose;
    private ObjectAnimator headerAnimator;
    private AnimatorSet exitAnimator;
    /**
     * Held so a pending Glide load can be cleared before a new one starts, or when the view
     * resets.
     */
    private SimpleTarget<GlideDrawable> headerTarget;

    private ImageView tabView;

    /**
     * Set as a pair with calling by enterTheLiveRoom, so at most one is true; both return to false
     * when the exit animation ends.
     */
    private boolean enterRoom = false;
    private boolean calling = false;
    private AudioEffectManager callManager;
    protected AudioManager audioManager;

    public TabLiveImageView(Context context) {
        this(context, null);
    }

    public TabLiveImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLiveImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(getContext()).inflate(R.layout.layout_tab_live_image, this, true);

        liveImage = (CircleImageView) findViewById(R.id.live_image);
        btnClose = (ImageView) findViewById(R.id.btn_close);
        btnClose.setOnClickListener(this);

        callManager = AudioEffectManager.getInstance(getContext(), CallType.DIRECT_CALL);
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public void setTabPlay(ImageView tabView) {
        this.tabView = tabView;
        // The exit travel distance is computed here from the current positions of the tab and this
        // view, so it does not follow later layout changes.
        playExitAnimation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                // In a room as host with a game plugin whose status is 1, leaving first goes
                // through a confirmation dialog; otherwise the leave events are posted at once.
                // Either way a LeaveRoomEvent is followed by EnterRoomEvent(false).
                if (enterRoom) {
                    if (RoomData.getInstance().isHost() && RoomData.getInstance().gamePluginConfig != null
                            && RoomData.getInstance().gamePluginConfig.status == 1) {
                        new ToastDialog(getContext(), "确定退出频道么？",
                                String.format(getContext().getString(R.string.audioroom_game_plugin_quit), RoomData.getInstance().gamePluginConfig.pluginName),
                                "确定结束", "取消", null, new ToastDialog.ConfirmListener() {
                            @Override public void onPositiveClick() {
                                EventBusHelper.getInstance().post(new LeaveRoomEvent());
                                EventBusHelper.getInstance().post(new EnterRoomEvent(false));
                            }
                        });
                    } else {
                        EventBusHelper.getInstance().post(new LeaveRoomEvent());
                        //同步状态变化
                        EventBusHelper.getInstance().post(new EnterRoomEvent(false));
                    }
                }
                // In call mode, closing sends a talking request for the current call target, then
                // plays the hangup sound, passing whether the speakerphone is on.
                if (calling) {
                    SourceCodeHolder.getInstance().setSrcOfChangeRandomCall(1);
                    RandomCallManager.getInstance().startTalkingRequest(UserConfig2.getMyUserIdInt(), CallState.currentCallTargetUserId(),
                            1, 0);
                    callManager.playHangup(isSpeakerOpen());
                }
                break;
        }
    }

    public boolean isSpeakerOpen() {
        return audioManager.isSpeakerphoneOn();
    }

    public void enterTheLiveRoom(@NonNull String roomId, @NonNull String title,
            @NonNull String headerUrl, boolean isEnterRoom) {
        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
        }
        // The two flags are set as opposites, so the view is in exactly one mode after this call.
        if (isEnterRoom) {
            enterRoom = true;
            calling = false;
        } else {
            enterRoom = false;
            calling = true;
        }

        // Clearing the previous target first keeps a late result from an earlier URL from
        // replacing this avatar.
        clearHeaderLoad();
        // With an empty URL the default image is shown and no rotation starts, since rotation only
        // begins in onResourceReady.
        if (TextUtils.isEmpty(headerUrl)) {
            liveImage.setImageResource(R.drawable.default_head);
        } else {
            Glide.with(getContext())
                    .load(headerUrl)
                    .error(R.drawable.default_head)
                    .into(headerTarget = new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource,
                                GlideAnimation<? super GlideDrawable> glideAnimation) {
                            liveImage.setImageDrawable(resource);
                            startHeaderAnim();
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            liveImage.setImageDrawable(errorDrawable);
                        }
                    }
                    );
        }
    }

    /**
     * 播放退出动画
     */
    public void exitTheLiveRoom() {
        // Throws if setTabPlay was never called, since exitAnimator is only built there.
        exitAnimator.start();
    }


    public void startHeaderAnim() {
        // A running animator is left alone, so repeated image loads do not restart the spin from
        // zero. One full turn takes 15 seconds and repeats for Integer.MAX_VALUE cycles.
        if (headerAnimator == null || !headerAnimator.isRunning()) {
            headerAnimator = ObjectAnimator.ofFloat(liveImage, "rotation", 0F, 359F);
            headerAnimator.setInterpolator(new LinearInterpolator());
            headerAnimator.setDuration(15000L);
            headerAnimator.setRepeatCount(Integer.MAX_VALUE);
            headerAnimator.start();
        }
    }

    public boolean isEnterRoom() {
        return enterRoom;
    }

    public boolean isCalling() {
        return calling;
    }

    private void clearHeaderLoad() {
        if (headerTarget != null) {
            Glide.clear(headerTarget);
            headerTarget = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only when an animator was created earlier and the view is still in room or call
        // mode. A new animator is built, because the one cancelled on detach is no longer running.
        if (headerAnimator != null && (enterRoom || calling)) {
            startHeaderAnim();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (headerAnimator != null) {
            headerAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    private void playExitAnimation() {
        // The distance to the tab minus 5dp. With the tab at y 1800, this view at 1500 and 5dp as
        // 15px, the value is 285 and the view animates to translationY -285.
        float translationY = tabView.getY() - this.getY() - DisplayUtil.dp2px(getContext(), 5F);//想头像下飞的距离
        ObjectAnimator objectAnimator2Scale = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat("scaleX", 1F, 0.8333F),
                PropertyValuesHolder.ofFloat("scaleY", 1F, 0.8333F),
                PropertyValuesHolder.ofFloat("translationY", -translationY))
                .setDuration(250);
        objectAnimator2Scale.setInterpolator(new LinearInterpolator());
        ObjectAnimator objectAnimator2Alpha = ObjectAnimator.ofFloat(this, "alpha", 1F, 0F);
        objectAnimator2Alpha.setInterpolator(new LinearInterpolator());
        objectAnimator2Alpha.setDuration(450);

        exitAnimator = new AnimatorSet();
        // Scale-and-move runs for 250ms, then the fade runs for 450ms, about 700ms in total.
        exitAnimator.play(objectAnimator2Scale).before(objectAnimator2Alpha);
        exitAnimator.addListener(new AnimatorListenerAdapter() {
            // Resets the flags, stops the rotation, cancels loading and clears the image. It then
            // hides the view and restores scale, translation and alpha, so the next entrance
            // starts from a normal state.
            @Override public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                enterRoom = false;
                calling = false;
                if (headerAnimator != null) {
                    headerAnimator.cancel();
                }
                clearHeaderLoad();
                liveImage.setImageDrawable(null);
                setVisibility(GONE);
                setScaleX(1F);
                setScaleY(1F);
                setTranslationY(0F);
                setAlpha(1F);
            }
        });
    }
}
