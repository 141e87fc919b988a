/*
 * Queues room-arrival entries and shows them one at a time as a row that slides in from the left,
 * stays for the entry's configured seconds, then slides back out. addInAnimList appends an entry
 * and calls showNextArrival, which does nothing while the animating flag is set. Otherwise
 * showNextArrival inflates a fresh row, fills it with either a Glide-loaded static background or a
 * parsed SVGA effect, and starts the slide-in. When the slide-in ends, the slide-out is posted on
 * the handler after the stay delay. When the slide-out ends, the head of the list is dropped, the
 * row removed, the flag cleared and showNextArrival called again, so the list drains in insertion
 * order until onDestory stops the chain.
 */
package com.zennorix.huijiao.hotline.room.animbanner;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.room.bean.ArrivalInfo;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.DisplayUtil;
import com.zennorix.support.AdornHeaderView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * @desc 进场特效
 */
public class ArrivalAnimView extends FrameLayout {
    private SVGAImageView svgaView;
    private SVGAImageView svgaView80;
    private ImageView bgImage;
    private TextView welcomeTitle;
    private AdornHeaderView headerView;
    private RelativeLayout staticLayout;
    /**
     * Pending arrivals in insertion order; while animating is true, index 0 is the entry on
     * screen, and it is only removed when its slide-out ends.
     */
    private List<ArrivalInfo> inAnimList = new ArrayList<>();
    /**
     * Keeps showNextArrival to one row at a time: it is set when a row starts, cleared in the
     * slide-out end callback, and left true by onDestory so nothing more starts.
     */
    private boolean animating = false;
    private ObjectAnimator slideInAnimator;//滑入动画
    private ObjectAnimator slideOutAnimator;//滑出动画
    /**
     * Runs the delayed slide-out; onDestory clears its callbacks so a pending slide-out cannot
     * run.
     */
    private Handler handler = new Handler();

    public ArrivalAnimView(@NonNull Context context) {
        super(context);
    }

    public ArrivalAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ArrivalAnimView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 添加进房间动画
     *
     * @param arrivalInfo
     */
    public void addInAnimList(ArrivalInfo arrivalInfo) {
        // Duplicates, as judged by ArrivalInfo's equals, are ignored; calling showNextArrival
        // while a row is showing only returns early on the animating flag.
        if (!inAnimList.contains(arrivalInfo)) {
            inAnimList.add(arrivalInfo);
            showNextArrival();
        }
    }

    /**
     * 从进房动画列表中移除
     *
     * @param arrivalInfo
     */
    public void removeInAnimList(ArrivalInfo arrivalInfo) {
        if (inAnimList.contains(arrivalInfo)) {
            inAnimList.remove(arrivalInfo);
        }
    }

    private void showNextArrival() {
        if (inAnimList.size() <= 0 || animating) {
            return;
        } else {
            animating = true;
        }

        // 1.显示头部view
        ArrivalInfo arrivalInfo = inAnimList.get(0);
        // A new row is inflated for every arrival and not attached yet, so it gets layout params
        // from this FrameLayout and is added with addView only after its animators exist.
        animView = LayoutInflater.from(getContext()).inflate(R.layout.layout_arrival_anim, this,false);
        svgaView = animView.findViewById(R.id.svga_view);
        svgaView80 = animView.findViewById(R.id.svga_view80);
        bgImage = animView.findViewById(R.id.bg_image);
        welcomeTitle = animView.findViewById(R.id.welcome_title);
        headerView = animView.findViewById(R.id.header_view);
        staticLayout = animView.findViewById(R.id.static_layout);
        welcomeTitle.setSelected(true);

        //2.依据配置显示静态还是动态特效
        if (null != arrivalInfo.getDetail()) {
            ArrivalInfo.ArrivalDetail detail = arrivalInfo.getDetail();

            if (detail.getShowType() == 0) {//静态进场
                svgaView.setVisibility(GONE);
                staticLayout.setVisibility(VISIBLE);
                // The callbacks capture final copies of the views because the fields are
                // reassigned when the next arrival inflates its own row, so each load still
                // targets the row it was started for.
                final ImageView staticBgImage = bgImage;
                Glide.with(getContext())
                        .load(detail.getBgUrl())
                        .error(R.drawable.ic_arrival_bg)
                        .into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                staticBgImage.setImageDrawable(resource);
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                staticBgImage.setImageResource(R.drawable.ic_arrival_bg);
                            }
                        });
                headerView.setHeaderUrl(detail.getAvatar(), detail.getHeadgearUrl());
                welcomeTitle.setText(detail.getNotes());

            } else {//动态特效
                svgaView.setVisibility(VISIBLE);
                staticLayout.setVisibility(GONE);

                // A malformed background address leaves url null, so no SVGA is parsed and the row
                // slides in and out with an empty effect area.
                URL url = null;
                try {
                    url = new URL(detail.getBgUrl());
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                if (null != url) {
                    // 1) 在代码里面设置动态图片
                    SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                    // The SVGA layer keyed "userhead" gets the avatar image and the layer keyed
                    // "username8" gets the notes text, drawn opaque white at size 20, left
                    // aligned.
                    dynamicEntity.setDynamicImage(detail.getAvatar(), "userhead");
                    // 2) 在代码里面设置动态文字
                    TextPaint textPaint = new TextPaint();
                    textPaint.setARGB(0xff, 0xff, 0xff, 0xff);//全白色
                    textPaint.setTextSize(20f);
                    textPaint.setTextAlign(Paint.Align.LEFT);
                    String text = detail.getNotes();
                    dynamicEntity.setDynamicText(text, textPaint, "username8");

                    SVGAParser parser = new SVGAParser(getContext());
                    final SVGAImageView arrivalSvgaView = svgaView;
                    final SVGAImageView arrivalSvgaView80 = svgaView80;
                    final RelativeLayout arrivalStaticLayout = staticLayout;
                    final ImageView arrivalBgImage = bgImage;
                    parser.parse(url, new SVGAParser.ParseCompletion() {
                        @Override

                        public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                            // Display size is half the video size values, converted from dp to px;
                            // a 600 by 160 video gives 300 by 80 dp.
                            SVGADrawable drawable = new SVGADrawable(videoItem, dynamicEntity);
                            int videoHeight = (int) videoItem.getVideoSize().getHeight();
                            int videoWith = (int) videoItem.getVideoSize().getWidth();
                            int height = DisplayUtil.dp2px(getContext(), ((float) videoHeight) / 2);
                            int with = DisplayUtil.dp2px(getContext(), ((float) videoWith) / 2);

                            measure(getSuggestedMinimumWidth(), height);
                            // A video exactly 80 high plays in the fixed svgaView80 with the
                            // static layout (avatar and title) shown over it; any other height
                            // plays in svgaView, resized to the computed width and height, with
                            // the static layout hidden.
                            if (videoHeight == 80) {//静态的头像占一张80*80的图片
                                arrivalStaticLayout.setVisibility(VISIBLE);
                                arrivalSvgaView80.setVisibility(VISIBLE);
                                arrivalSvgaView.setVisibility(GONE);
                                arrivalSvgaView80.setImageDrawable(drawable);
                                arrivalSvgaView80.startAnimation();
                            } else {//动态的头像占一张图片，并且动画直接制作在图片上
                                arrivalStaticLayout.setVisibility(GONE);
                                arrivalSvgaView80.setVisibility(GONE);
                                arrivalSvgaView.setVisibility(VISIBLE);
                                ViewGroup.LayoutParams layoutParams = arrivalSvgaView.getLayoutParams();
                                layoutParams.height = height;
                                layoutParams.width = with;
                                arrivalSvgaView.requestLayout();
                                arrivalSvgaView.setImageDrawable(drawable);
                                arrivalSvgaView.startAnimation();
                            }
                        }

                        @Override
                        public void onError() {
                            // On parse failure the row falls back to the static layout with the
                            // packaged default background.
                            arrivalSvgaView.setVisibility(View.GONE);
                            arrivalStaticLayout.setVisibility(View.VISIBLE);
                            arrivalBgImage.setImageResource(R.drawable.ic_arrival_bg);
                        }
                    });
                }
            }
        }

        //3.设置头部view动画
        //进入动画
        int distance = DisplayUtil.dp2px(getContext(), 230);//进入距离
        slideInAnimator = ObjectAnimator.ofFloat(animView, "translationX", -distance, 0f);
        slideInAnimator.setDuration(500);

        //出去动画
        slideOutAnimator = ObjectAnimator.ofFloat(animView, "translationX", 0f, -distance);
        slideOutAnimator.setDuration(500);

        //4.开始动画
        addView(animView);
        String uid = "";
        if (arrivalInfo.getDetail() != null) {
            uid = arrivalInfo.getDetail().getUid();
        }
        // Reported once per arrival shown, with an empty uid when the entry has no detail.
        StatisticsReporter.reportTimesEvent(StatisticsReporter.code10180034, new String[]{uid});

        slideInAnimator.start();
        // Both animators are new for this row, so each carries only the listener added here.
        slideInAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        slideOutAnimator.start();
                    }
                }, arrivalInfo.getDetail() != null ? arrivalInfo.getDetail().getDuration() * 1000 : 0);
            }
        });
        slideOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // After onDestory empties the list this check fails, so the chain stops without
                // calling showNextArrival again.
                if (inAnimList.size() > 0) {
                    inAnimList.remove(0);
                    removeView(animView);
                    animating = false;
                    showNextArrival();
                }
            }
        });

    }

    /**
     * The row currently on screen; reassigned for each arrival and removed when its slide-out ends
     * or in onDestory.
     */
    private View animView;

    public void onDestory() {
        if (null != animView) {
            removeView(animView);
        }
        handler.removeCallbacksAndMessages(null);
        // Left true so that later addInAnimList calls only queue entries and never start a row.
        animating = true;
        inAnimList.clear();
    }

}
