/*
 * Shows a one-shot banner for a LocalTycoonInfo: a Glide-loaded image for media type 1 or a parsed
 * SVGA animation for media type 2, then two text lines that fade in while the title scrolls, and
 * hides itself once the banner's duration has passed. showLocalTycoonAnim picks the media path,
 * and each success path ends in showBanner, which schedules the text fade and the final hide on
 * the shared handler. Failure paths end in finishAnim or hideView. The caller's listener runs when
 * the banner ends or fails, unless onDestory or a newer showBanner first clears the pending hide.
 */
package com.zennorix.huijiao.hotline.room.animbanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.room.bean.LocalTycoonInfo;
import com.zennorix.support.MarqueeTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;

import org.jetbrains.annotations.NotNull;

/**
 * @desc 地方土豪横幅效果
 */
public class LocalTycoonAnimView extends RelativeLayout {

    private ImageView bgImage;
    private SVGAImageView svgaView;
    private MarqueeTextView titleView;
    private TextView idView;
    private Handler handler = new Handler();

    public LocalTycoonAnimView(Context context) {
        this(context, null);
    }

    public LocalTycoonAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocalTycoonAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view itself, so the lookups below search its own
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_local_tycoon, this, true);
        bgImage = findViewById(R.id.local_tycoon_view);
        svgaView = findViewById(R.id.svga_local_tycoon_view);
        titleView = findViewById(R.id.tycoon_title);
        idView = findViewById(R.id.tycoon_id);
    }

    public void showLocalTycoonAnim(final LocalTycoonInfo tycoonInfo, final OnFinishListener listener) {
        // With no banner the listener is called at once and nothing is shown or hidden; listener
        // must be non-null on every path.
        if (tycoonInfo.getBanner() == null) {
            listener.onFinish();
            return;
        }
        final LocalTycoonInfo.BannerInfo info = tycoonInfo.getBanner();
        if (info.getMediaType() == 1) {//静态图片
            if (!TextUtils.isEmpty(info.getImageUrl())) {
                svgaView.setVisibility(GONE);
                bgImage.setVisibility(VISIBLE);
                Glide.with(getContext())
                        .load(info.getImageUrl())
                        .error(R.color.b3b3b3)
                        .into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                bgImage.setImageDrawable(resource);
                                handler.removeCallbacksAndMessages(null);
                                showBanner(tycoonInfo, listener);
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                // A failed image load hides the view and ends without showing any
                                // text.
                                finishAnim(listener);
                            }
                        });
            } else {
                finishAnim(listener);
            }
        } else if (info.getMediaType() == 2) {//动态特效
            if (!TextUtils.isEmpty(info.getSvga())) {
                svgaView.setVisibility(VISIBLE);
                bgImage.setVisibility(GONE);
                URL url = null;
                try {
                    url = new URL(info.getSvga());
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                if (null != url) {
                    SVGAParser parser = new SVGAParser(getContext());
                    parser.parse(url, new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                            SVGADrawable drawable = new SVGADrawable(videoItem);
                            svgaView.setImageDrawable(drawable);
                            svgaView.startAnimation();
                            showBanner(tycoonInfo, listener);
                        }

                        @Override
                        public void onError() {
                            finishAnim(listener);
                        }
                    });
                } else {
                    finishAnim(listener);
                }
            } else {
                // An empty SVGA address hides the view and finishes without clearing the two
                // texts, unlike finishAnim.
                hideView();
                listener.onFinish();
            }
        }
    }

    private void showBanner(final LocalTycoonInfo tycoonInfo, final OnFinishListener listener) {
        final LocalTycoonInfo.BannerInfo info = tycoonInfo.getBanner();
        // Clears anything still posted from an earlier banner so its hide and onFinish cannot cut
        // this one short.
        handler.removeCallbacksAndMessages(null);
        titleView.stopScroll();
        titleView.setTranslationX(0);
        // Both lines start transparent, with the title reset to the start of its scroll, then fade
        // in over 500 ms after a 500 ms wait.
        titleView.setAlpha(0);
        idView.setAlpha(0);
        titleView.setText(info.getNotes());
        idView.setText(info.getNotesSub());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                titleView.animate().setDuration(500).alpha(1).start();
                idView.animate().setDuration(500).alpha(1).start();
                // Color.parseColor throws on strings it cannot parse; the catch then keeps the
                // current text colors.
                try {
                    if (!TextUtils.isEmpty(info.getFontColor())) {
                        titleView.setTextColor(Color.parseColor(info.getFontColor()));
                    }
                    if (!TextUtils.isEmpty(info.getFontColorSub())) {
                        idView.setTextColor(Color.parseColor(info.getFontColorSub()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, 500);
        titleView.setScrollFirstDelay(2000);
        // With a duration of 6: setScrollFirstDelay gets 2000, setRndDuration gets (6 - 2) * 1000
        // = 4000, and the hide below runs at 6000 ms.
        titleView.setRndDuration((int) ((info.getDuaration() - 2L) * 1000L));
        titleView.startScroll();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                svgaView.stopAnimation(true);
                hideView();
                titleView.stopScroll();
                titleView.setText("");
                idView.setText("");
                listener.onFinish();
            }
        }, info.getDuaration() * 1000L);
    }

    private void finishAnim(final OnFinishListener onFinishListener) {
        hideView();
        titleView.stopScroll();
        titleView.setText("");
        idView.setText("");
        onFinishListener.onFinish();
    }

    /**
     * Clears the posted fade and the final hide, so the listener is not called after this, and
     * stops the SVGA.
     */
    public void onDestory() {
        handler.removeCallbacksAndMessages(null);
        svgaView.stopAnimation();
    }

    private void hideView() {
        // Alpha heads to 0 while visibility turns GONE at once; nothing in this class restores
        // either, so a later banner stays hidden unless code outside this class does.
        this.animate().setDuration(300).alpha(0).start();
        setVisibility(GONE);
    }

    public interface OnFinishListener {
        void onFinish();
    }
}
