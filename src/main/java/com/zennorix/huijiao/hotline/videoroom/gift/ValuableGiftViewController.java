/*
 * Plays full-screen animations for valuable gifts one at a time: animated WebP through Fresco in
 * giftImageView, or SVGA in svgaView inside a container with a caption line. setGiftPresenter must
 * run first. It registers the ValuableGiftView callbacks through which GiftDisplayQueue2 reports
 * gifts, and it supplies the gift lookup whose svgaarray, null or not, picks the format. isPlaying
 * and currentAnimation together mark the controller busy. The user's own gift that arrives while
 * busy waits in pendingGift, and other gifts stay with the queue manager. Each animation end plays
 * pendingGift first and only then pulls the next gift from the manager.
 */
package com.zennorix.huijiao.hotline.videoroom.gift;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.room.refactor.AudioRoomActivity;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.ScreenUtils;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.UserConfig2;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.BaseAnimationListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.URL;

import org.jetbrains.annotations.NotNull;

/**
 * 贵重礼物控制器
 */
public class ValuableGiftViewController {
    private SimpleDraweeView giftImageView;
    private TextView messageView;
    private ImageView portraitView;
    /**
     * Set only for WebP gifts, once Fresco hands over an AnimatedDrawable2, and cleared in
     * onAnimationEnd; SVGA playback never sets it.
     */
    private Animatable currentAnimation;
    private GiftResourceCache giftFileCache;
    private GiftDisplayQueue2 giftManager;
    private ControllerListener controllerListener;
    private GiftPresenterBase giftPresenter;
    @Nullable
    private GiftModel.GiftDisplayItemData pendingGift;
    @Nullable
    private GiftModel.GiftDisplayItemData showingGift;
    private SVGAImageView svgaView;
    /**
     * Raised as soon as a show begins, before the image loads or the SVGA parses, so gifts that
     * arrive during loading are held as well.
     */
    private boolean isPlaying = false;
    private Context context;
    private FrameLayout container;
    private TextView captionView;

    /**
     * onSvgaFinished casts context to AudioRoomActivity, so the context passed here must be that
     * activity.
     */
    public ValuableGiftViewController(@NonNull SimpleDraweeView giftImageView, @NonNull SVGAImageView svgaImageView, FrameLayout container, TextView captionView, Context context) {
        this.giftImageView = giftImageView;
        this.svgaView = svgaImageView;
        this.context = context;
        this.container = container;
        this.captionView = captionView;
        initListeners();
    }

    private void initListeners() {
        // Created here so the cache exists before any show method asks it for a file.
        giftFileCache = new GiftResourceCache();
        svgaView.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                isPlaying = false;
                onSvgaFinished();
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int i, double v) {

            }
        });

        // Shared by every WebP load. Playback only follows when the decoded image is an
        // AnimatedDrawable2; any other image hands over to the next gift at once.
        controllerListener = new BaseControllerListener<ImageInfo>() {
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                if (anim != null && anim instanceof AnimatedDrawable2) {
                    AnimatedDrawable2 fAnim = (AnimatedDrawable2) anim;
                    fAnim.setAnimationListener(new BaseAnimationListener() {
                        @Override
                        public void onAnimationStop(AnimatedDrawable2 drawable) {
                            isPlaying = false;
                            onAnimationEnd();
                        }

                        @Override
                        public void onAnimationFrame(AnimatedDrawable2 drawable, int frameNumber) {
                            // Stopping on the last frame makes the WebP play once. With 40 frames,
                            // the stop comes at frame 39, which fires onAnimationStop and hands
                            // over to the next gift.
                            if (frameNumber == drawable.getFrameCount() - 1) {
                                drawable.stop();
                            }
                        }
                    });
                    currentAnimation = fAnim;
                    fAnim.start();
                    // Runs after showWebpGift has set showingGift, so the avatar belongs to the
                    // gift now playing.
                    loadSuitAvatar();
                } else {
                    isPlaying = false;
                    onAnimationEnd();
                }
            }

            public void onFailure(String id, Throwable throwable) {
                isPlaying = false;
                AppLogUtil.e("ValuableGiftViewController", id + " " + throwable);
            }
        };
    }

    /**
     * Stops whichever player is active; the queue manager's release callback calls it.
     */
    private void stopAnimation() {
        if (currentAnimation != null) {
            currentAnimation.stop();
        }
        if (svgaView.isAnimating()) {
            svgaView.stopAnimation(true);
        }
    }

    /**
     * Hands over after a WebP gift: the user's pending gift goes first, and otherwise the queue
     * manager supplies the next valuable gift. The message and portrait views are attached
     * optionally, hence the null checks.
     */
    private void onAnimationEnd() {
        AppLogUtil.i("ValuableGiftViewController", "animation end");
        giftImageView.setVisibility(View.GONE);
        currentAnimation = null;
        showingGift = null;
        if (pendingGift != null) {
            if (giftPresenter.getGiftById(pendingGift.key.giftId).svgaarray != null) {
                showSvgaGift(pendingGift);
            } else {
                showWebpGift(pendingGift);
            }
            pendingGift = null;
        } else {
            showNextGift();
        }
        if (messageView != null) {
            messageView.setVisibility(View.GONE);
        }
        if (portraitView != null) {
            portraitView.setVisibility(View.GONE);
        }
    }

    private void onSvgaFinished() {
        container.setVisibility(View.GONE);
        svgaView.setVisibility(View.GONE);
        captionView.setVisibility(View.GONE);
        // A missing or finishing activity ends the chain here, so no further gift starts on a
        // screen that is going away. In the finishing case the shown gift is also forgotten.
        if (context == null) {
            return;
        }
        if (((AudioRoomActivity) context).isFinishing()) {
            showingGift = null;
            return;
        }


        //自己送出的盲盒：拼接开箱结果文字
        if (showingGift != null && showingGift.key.senderId == UserConfig2.getMyUserIdInt() && !TextUtils.isEmpty(showingGift.expand.getReal_props_id())) {
            GiftModel.GiftItemData giftItemData = giftPresenter.getGiftById(showingGift.key.giftId);
            String giftName = "";
            if (giftItemData != null) {
                giftName = giftItemData.name;
            }
            int props_id = Integer.valueOf(showingGift.expand.getReal_props_id());
            if (showingGift.expand.getReal_props_count() == 0 && props_id == 0) {
                String textMessage = "我为" + RoomData.getInstance().getRoomName() + "打开了" + giftName + ",里面空空如也";
            } else {
                StringBuilder textMessageSB = new StringBuilder();
                GiftModel.GiftItemData redPackGiftData = giftPresenter.getGiftById(props_id);
                if (redPackGiftData != null) {
                    String giftRedPackName = redPackGiftData.name;
                    textMessageSB.append("我打开了").append(giftName).append(",为").append(RoomData.getInstance().getRoomName()).append("开出").append(giftRedPackName);
                }
            }
        }


        // The same hand-over as onAnimationEnd, used for SVGA gifts.
        if (pendingGift != null) {
            if (giftPresenter.getGiftById(pendingGift.key.giftId).svgaarray != null) {
                showSvgaGift(pendingGift);
            } else {
                showWebpGift(pendingGift);
            }
            pendingGift = null;
        } else {
            showNextGift();
        }
    }

    public void attachMessageView(TextView messageView) {
        this.messageView = messageView;
    }

    public void attachPortraitView(ImageView portraitView) {
        this.portraitView = portraitView;
    }

    public void setGiftPresenter(GiftPresenterBase giftPresenter) {
        this.giftPresenter = giftPresenter;
        giftManager = giftPresenter.getGiftManager();
        giftManager.setValuableGiftView(new GiftDisplayQueue2.ValuableGiftView() {
            @Override
            public void onMyValuableGiftSent(GiftModel.GiftDisplayItemData giftData) {
                // Busy means a WebP animation is running, or a show is still loading or playing.
                // In that case the gift waits for the current one to end.
                if (currentAnimation != null) {
                    pendingGift = giftData;
                } else if (isPlaying ) {
                    pendingGift = giftData;
                } else {
                    if (ValuableGiftViewController.this.giftPresenter.getGiftById(giftData.key.giftId).svgaarray != null) {
                        showSvgaGift(giftData);
                    } else {
                        showWebpGift(giftData);
                    }
                }
            }

            @Override
            public void onSvgaGifSent(GiftModel.GiftDisplayItemData giftData) {
                // The gift passed in is not used. When idle, the next gift is pulled from the
                // manager; otherwise the end of the current animation pulls it.
                if (currentAnimation == null && !isPlaying ) {
                    showNextGift();
                }
            }

            @Override
            public boolean onValuableGiftArrive() {
                // The same idle check as onSvgaGifSent, and false is returned in both branches.
                if (currentAnimation == null && !isPlaying ) {
                    showNextGift();
                    return false;
                }
                return false;
            }

            @Override
            public void release() {
                stopAnimation();
            }
        });
    }

    private void showNextGift() {
        // A null from the manager leaves the controller idle until one of the callbacks above
        // nudges it again.
        GiftModel.GiftDisplayItemData gift = giftManager.getNextDisplayValuableGift();
        if (gift == null) {
            return;
        }
        if (giftPresenter.getGiftById(gift.key.giftId).svgaarray != null) {
            showSvgaGift(gift);
        } else {
            showWebpGift(gift);
        }
    }

    private void showWebpGift(GiftModel.GiftDisplayItemData gift) {
        if (gift == null) {
            return;
        }
        isPlaying = true;
        showingGift = gift;
        String url = giftPresenter.getGiftById(gift.key.giftId).valuableWebpUrl;
        AppLogUtil.i("ValuableGiftViewController", "show valuable gift " + url);
        // A cached local file is used when present. Otherwise the download starts for later plays
        // and this play streams from the URL.
        File file = giftFileCache.getNativeFile(url);

        Uri uri;
        if (file.exists()) {
            uri = Uri.fromFile(file);
        } else {
            giftFileCache.downloadFile(url);
            uri = Uri.parse(url);
        }

        AppLogUtil.i("ValuableGiftViewController", "valuable gift " + uri);
        AbstractDraweeController ctrl = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setControllerListener(controllerListener)
                .build();
        // Made visible before the controller is set, and onAnimationEnd hides it again.
        giftImageView.setVisibility(View.VISIBLE);
        giftImageView.setController(ctrl);
    }

    private void showSvgaGift(final GiftModel.GiftDisplayItemData gift) {
        if (gift == null) {
            return;
        }

        isPlaying = true;
        showingGift = gift;
        File file = null;
        String url = "";
        // Picks the empty-box animation svgaBlank only when the props id is present, parses to 0
        // and the count is 0, and otherwise the first entry of svgaarray. For example, id "0" with
        // count 0 gives svgaBlank, while an empty id, or id "12" with count 1, gives svgaarray[0].
        // A non-empty id must parse as an integer.
        if (!TextUtils.isEmpty(gift.expand.getReal_props_id()) && gift.expand.getReal_props_count() == 0 && Integer.valueOf(gift.expand.getReal_props_id()) == 0) {
            url = giftPresenter.getGiftById(gift.key.giftId).svgaBlank;
        } else {
            url = giftPresenter.getGiftById(gift.key.giftId).svgaarray[0];
        }
        file = giftFileCache.getNativeFile(url);

        //利用本地資源顯示
        FileInputStream is = null;
        //利用遠程資源顯示
        URL ul = null;
        // A local file is read as a stream. Without one, the download starts and the parser
        // fetches from the URL instead.
        if (file != null && file.exists()) {
            try {
                is = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            giftFileCache.downloadFile(url);
            try {
                ul = new URL(url);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }

        SVGAParser parser = new SVGAParser(context);
        try {
            if (is != null) {
                parser.parse(is, url, new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                        showParsedSvga(gift, videoItem);
                    }

                    @Override
                    public void onError() {
                        isPlaying = false;
                    }

                }, true);
            } else if (ul != null) {
                parser.parse(ul, new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                        showParsedSvga(gift, videoItem);
                    }

                    @Override
                    public void onError() {
                        isPlaying = false;
                    }
                });
            } else {
                // Neither a stream nor a URL could be made, so nothing plays and the busy flag is
                // dropped.
                isPlaying = false;
            }
        } catch (final Exception e) {
            isPlaying = false;
            System.out.print(true);
        }
    }

    private void showParsedSvga(GiftModel.GiftDisplayItemData gift, final SVGAVideoEntity videoItem) {
        // Layout and drawable depend on the gift's real props pair. In each branch the SVGA area
        // is full width and as tall as the screen is wide, which makes it square.
        container.setVisibility(View.VISIBLE);
        svgaView.setVisibility(View.VISIBLE);


        SVGADrawable drawable = null;
        if (TextUtils.isEmpty(gift.expand.getReal_props_id())) {
            //非商品礼物：顶部播放，不显示文字
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) svgaView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ScreenUtils.getScreenWidth(context);
            layoutParams.gravity = Gravity.TOP;
            container.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            captionView.setVisibility(View.GONE);
            drawable = new SVGADrawable(videoItem);
        } else if (!TextUtils.isEmpty(gift.expand.getReal_props_id()) && gift.expand.getReal_props_count() != 0 && Integer.valueOf(gift.expand.getReal_props_id()) != 0) {
            //开出了道具：居中播放，并显示文字
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) svgaView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ScreenUtils.getScreenWidth(context);
            layoutParams.gravity = Gravity.CENTER;
            container.setBackgroundColor(context.getResources().getColor(R.color.black50));
            captionView.setVisibility(View.VISIBLE);
            SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
            GiftModel.GiftItemData giftItemData = giftPresenter.getGiftById(Integer.valueOf(gift.expand.getReal_props_id()));
            if (giftItemData != null) {
                // The opened item's icon replaces the image that the SVGA file keys by this name.
                // Without a lookup hit, the animation plays unchanged.
                dynamicEntity.setDynamicImage(giftItemData.iconUrl, "_00liwu");
                drawable = new SVGADrawable(videoItem, dynamicEntity);
            } else {
                drawable = new SVGADrawable(videoItem);
            }

            String fromNickname = gift.expand.getNickname();
            String giftName = giftPresenter.getGiftById(Integer.valueOf(gift.key.giftId)).name;
            String text = "【" + fromNickname + "】给" + gift.expand.getReceiveNickname() + "送出了" + giftName;
            captionView.setText(text);
        } else if (!TextUtils.isEmpty(gift.expand.getReal_props_id()) && gift.expand.getReal_props_count() == 0 && Integer.valueOf(gift.expand.getReal_props_id()) == 0) {
            //未开出道具：居中播放，并显示文字
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) svgaView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ScreenUtils.getScreenWidth(context);
            layoutParams.gravity = Gravity.CENTER;
            container.setBackgroundColor(context.getResources().getColor(R.color.black50));
            String fromNickname = gift.expand.getNickname();
            String giftName = giftPresenter.getGiftById(Integer.valueOf(gift.key.giftId)).name;
            String toNickname = gift.expand.getReceiveNickname();
            String text = "【" + fromNickname + "】给" + toNickname + "送出了" + giftName;
            captionView.setText(text);
            captionView.setVisibility(View.VISIBLE);

            drawable = new SVGADrawable(videoItem);
        }
        // Some props combinations fall through all three branches, such as a non-zero id with
        // count 0, or id "0" with count 1. They leave drawable null, so the gift ends at once
        // through onSvgaFinished, which also starts the next one.
        if (drawable != null) {
            svgaView.setImageDrawable(drawable);
            svgaView.setLoops(1);
            svgaView.startAnimation();
        } else {
            isPlaying = false;
            onSvgaFinished();
        }
    }


    /**
     * 套装礼物显示时加载发送者的小头像
     */
    private void loadSuitAvatar() {
        GiftModel.GiftItemData giftItemData = null;
        if (showingGift != null) {
            giftItemData = giftPresenter.getGiftById(showingGift.key.giftId);
        }
        // Shown only for suit gifts, and only when a portrait view is attached. The head image is
        // requested at 90 by 90, that is 30 times 3, and a blank URL skips the load.
        // onAnimationEnd hides the view again.
        if (giftItemData != null && giftItemData.isSuit() && portraitView != null) {
            portraitView.setVisibility(View.VISIBLE);
            if (showingGift.expand != null) {
                String url = ImageLoader2.getTrueLoadUrl(showingGift.expand.getSmallHeadUrl(), 30 * 3, 30 * 3);
                if (StringUtils.isNotBlank(url)) {
                    ImageLoader2.loadBitmapWithSubImageView(url, portraitView);
                }
            }
        }
    }
}
