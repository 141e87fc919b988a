/*
 * A rocket badge inflated from its layout. It shows a round wave gauge with percent text and a
 * rocket picture, which is either a static image or an SVGA animation loaded from a URL.
 * updateEnergyValue takes a LocalTycoonInfo, sets the water level, and reloads the picture only
 * when its media URL changes. smoothScrollTo animates the view's own X or Y, and clear stops the
 * scroll, wave and SVGA animations.
 */
package com.zennorix.huijiao.hotline.room.animbanner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.room.bean.LocalTycoonInfo;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.support.wave.WaveHelper;
import com.zennorix.support.wave.WaveProgressView;
import com.nineoldandroids.animation.ObjectAnimator;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;

import org.jetbrains.annotations.NotNull;

public class RocketView extends RelativeLayout {

    private SVGAImageView   svgaImageView;
    private ImageView       rocketImage;
    private WaveProgressView waveProgress;
    private LinearInterpolator interpolator;
    private ObjectAnimator animator;
    private WaveHelper waveAnimator;
    private String mediaUrl;

    public RocketView(Context context) {
        this(context, null);
    }

    public RocketView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RocketView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_rocket, this, true);

        svgaImageView = (SVGAImageView) findViewById(R.id.svga_rocket);
        rocketImage = (ImageView) findViewById(R.id.image_rocket);
        waveProgress = (WaveProgressView) findViewById(R.id.text_percent);

        waveProgress.setShapeType(WaveProgressView.ShapeType.CIRCLE);
        waveProgress.setWaveColor(Color.parseColor("#28dbff"), Color.parseColor("#71dbff"));
        waveAnimator = new WaveHelper(waveProgress);
        //开启波浪动画
        waveAnimator.start();
    }

    /**
     * The value goes into topMargin unchanged, so it is taken as pixels. The layout params must be
     * RelativeLayout params, or the cast throws.
     */
    public void marginTop(int dp) {
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) this.getLayoutParams();
        param.topMargin = dp;
        requestLayout();
    }

    @SuppressLint("SetTextI18n")
    public void updateEnergyValue(LocalTycoonInfo info) {
        if(info.getProgress() == null){
            this.setVisibility(GONE);
            return;
        }

        LocalTycoonInfo.ProgressInfo progress = info.getProgress();
        if (progress == null) {
            this.setVisibility(GONE);
            return;
        }
        if (this.getVisibility() == GONE) {
            this.setVisibility(VISIBLE);
        }

        // The percent text is read as a number out of 100, so "45.5" gives a water level of 0.455.
        // Text that does not parse leaves the level at 0 but is still shown with a % sign.
        float percent = 0;
        try {
            percent = Float.parseFloat(progress.getPercent()) / 100;
        }catch (Exception e){
            e.printStackTrace();
        }
        waveProgress.updateCurrProgressText(progress.getPercent() + "%");
        waveProgress.setWaterLevelRatio(percent);

        // mediaUrl caches the last source, so repeated updates with the same URL keep the current
        // picture and its running animation.
        boolean changed = !TextUtils.equals(progress.getMediaUrl(), mediaUrl);
        if(changed){
            mediaUrl = progress.getMediaUrl();
        }

        if(changed) {
            // Only .png, .jpg and .jpeg endings count as static images. Anything else, including
            // null, takes the SVGA path, where a null or malformed URL hides the whole badge.
            if (mediaUrl != null && (mediaUrl.endsWith(".png") || mediaUrl.endsWith(".jpg") || mediaUrl.endsWith(".jpeg"))) {
                svgaImageView.setVisibility(GONE);
                rocketImage.setVisibility(VISIBLE);
                ImageLoader2.load(mediaUrl, rocketImage, R.drawable.ic_default_rocket, R.drawable.ic_default_rocket);
            } else {
                svgaImageView.setVisibility(VISIBLE);
                rocketImage.setVisibility(GONE);
                URL url = null;
                try {
                    url = new URL(mediaUrl);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }

                if (url != null) {
                    SVGAParser svgaParser = new SVGAParser(getContext());
                    svgaParser.parse(url, new SVGAParser.ParseCompletion(){
                        @Override
                        public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                            SVGADrawable drawable = new SVGADrawable(videoItem);
                            svgaImageView.setImageDrawable(drawable);
                            svgaImageView.startAnimation();
                        }

                        @Override
                        public void onError() {
                            svgaImageView.setVisibility(GONE);
                            rocketImage.setVisibility(VISIBLE);
                            rocketImage.setImageResource(R.drawable.ic_default_rocket);
                            setVisibility(GONE);
                        }
                    });
                }else {
                    this.setVisibility(GONE);
                }
            }
        }

    }

    public void smoothScrollTo(String direction, float ease) {

        // direction names the property to animate ("X" or "Y" from the presenter) and ease is its
        // target in pixels. Each call replaces animator, so clear ends only the latest scroll.
        animator = ObjectAnimator.ofFloat(this, direction, ease);
        interpolator = new LinearInterpolator();

        animator.setDuration(200);
        animator.setInterpolator(interpolator);
        animator.start();
    }

    public void clear(){
        if (animator != null) {
            animator.end();
        }

        if(waveAnimator != null)
        {
            waveAnimator.cancel();
        }

        if(svgaImageView != null){
            svgaImageView.stopAnimation(true);
        }
    }
}
