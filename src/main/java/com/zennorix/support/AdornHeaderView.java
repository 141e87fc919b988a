/*
 * Composite avatar widget made of a circular avatar image, a decorative frame drawn over it and a
 * small level badge, all inflated from one layout. The three-argument constructor reads sizes,
 * margins and a default avatar from XML attributes and applies them as FrameLayout params. The
 * setHeaderUrl overloads and setLevelIconUrl load images with Glide. Avatar and frame loads go
 * through two long-lived SimpleTarget fields, so each new load or Glide.clear on the same target
 * replaces or cancels the pending one. The setImage methods set the avatar directly and hide the
 * frame.
 */
package com.zennorix.support;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.support.circleimageview.CircleImageView;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.DisplayUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * 封装的头像类
 *
 */
public class AdornHeaderView extends RelativeLayout {
    private CircleImageView avatarView;
    private ImageView levelIconView;
    private ImageView frameView;
    /**
     * Reused for every avatar load so that Glide ties each request to this one target. With no
     * placeholder, onLoadStarted keeps the current image until the load ends. Failures show the
     * error drawable, which both load paths set to default_head.
     */
    private final SimpleTarget<GlideDrawable> avatarTarget = new SimpleTarget<GlideDrawable>() {
        @Override
        public void onLoadStarted(Drawable placeholder) {
            if (placeholder != null) {
                avatarView.setImageDrawable(placeholder);
            }
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            avatarView.setImageDrawable(errorDrawable);
        }

        @Override
        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
            avatarView.setImageDrawable(resource);
        }
    };
    /**
     * Only success is handled, so a failed frame load leaves the frame view showing whatever it
     * held before, and it stays visible.
     */
    private final SimpleTarget<GlideDrawable> frameTarget = new SimpleTarget<GlideDrawable>() {
        @Override
        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
            frameView.setImageDrawable(resource);
        }
    };

    public AdornHeaderView(Context context) {
        this(context, null);
    }

    public AdornHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdornHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray attributeArray = context.obtainStyledAttributes(attrs, R.styleable.AdornHeaderView);

        // These defaults are raw pixels: 100 for the avatar and 120 for the frame when the
        // attributes are absent.
        int avatarWidth = attributeArray.getDimensionPixelSize(R.styleable.AdornHeaderView_avatarWidth, 100);
        int avatarHeight = attributeArray.getDimensionPixelSize(R.styleable.AdornHeaderView_avatarHeight, 100);

        int adornWidth = attributeArray.getDimensionPixelSize(R.styleable.AdornHeaderView_adornWidth, 120);
        int adornHeight = attributeArray.getDimensionPixelSize(R.styleable.AdornHeaderView_adornHeight, 120);

        // The WRAP_CONTENT default flows straight into the layout params, so when levelWidth is
        // absent the badge wraps its image.
        int levelWidth = attributeArray.getDimensionPixelSize(R.styleable.AdornHeaderView_levelWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        int levelHeight = attributeArray.getDimensionPixelSize(R.styleable.AdornHeaderView_levelHeight, DisplayUtil.dp2px(context, 11.0F));


        int marginAvatarLeft = attributeArray.getDimensionPixelSize(R.styleable.AdornHeaderView_marginAvatarLeft, 0);
        int marginAvatarTop = attributeArray.getDimensionPixelSize(R.styleable.AdornHeaderView_marginAvatarTop, 0);

        int marginAdornLeft = attributeArray.getDimensionPixelSize(R.styleable.AdornHeaderView_marginAdornLeft, 0);
        int marginAdornBottom = attributeArray.getDimensionPixelSize(R.styleable.AdornHeaderView_marginAdornBottom, 0);

        int marginLevelRight = attributeArray.getDimensionPixelSize(R.styleable.AdornHeaderView_marginLevelRight, 0);
        int marginLevelBottom = attributeArray.getDimensionPixelSize(R.styleable.AdornHeaderView_marginLevelBottom, 0);

        // -1 marks that no default avatar was given; it is checked at the end of the constructor.
        int defaultAvatar = attributeArray.getResourceId(R.styleable.AdornHeaderView_defaultAvatar, -1);
        // Recycled before inflation, because every attribute value needed later has already been
        // copied into locals.
        attributeArray.recycle();

        // attachToRoot is true, so the layout's views become children of this view and the
        // findViewById calls that follow can reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_adorn_header, this, true);
        avatarView = findViewById(R.id.adorn_user_avatar);
        frameView = findViewById(R.id.avatar_frame);
        levelIconView = findViewById(R.id.img_card_pkg);

        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(avatarWidth, avatarHeight);
        layoutParam.gravity = Gravity.CENTER;
        // Margins are set only when non-zero. New params already start at zero, so the result is
        // the same either way.
        if (marginAvatarLeft != 0) {
            layoutParam.leftMargin = marginAvatarLeft;
        }
        if (marginAvatarTop != 0) {
            layoutParam.topMargin = marginAvatarTop;
        }
        avatarView.setLayoutParams(layoutParam);

        FrameLayout.LayoutParams frameLayoutParam = new FrameLayout.LayoutParams(adornWidth, adornHeight);

        if (marginAdornLeft != 0) {
            frameLayoutParam.leftMargin = marginAdornLeft;
        }
        if (marginAdornBottom != 0) {
            frameLayoutParam.bottomMargin = marginAdornBottom;
        }
        frameLayoutParam.gravity = Gravity.CENTER;
        frameView.setLayoutParams(frameLayoutParam);

        FrameLayout.LayoutParams levelLayoutParam = new FrameLayout.LayoutParams(levelWidth, levelHeight);
        levelLayoutParam.rightMargin = marginLevelRight;
        // The badge's bottom margin always adds the dp2px value for 10 to the attribute. For
        // example, an attribute of 4 px plus a dp2px result of 20 px gives 24 px.
        levelLayoutParam.bottomMargin = marginLevelBottom + DisplayUtil.dp2px(context, 10.0F);
        levelLayoutParam.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // adjustViewBounds lets a WRAP_CONTENT width scale with the fixed height, keeping the
        // icon's aspect ratio.
        levelIconView.setAdjustViewBounds(true);
        levelIconView.setLayoutParams(levelLayoutParam);

        if (defaultAvatar != -1) {
            avatarView.setImageResource(defaultAvatar);
        }
    }

    /**
     * 设置头像和头像框的url
     *
     * @param headerUrl avatar url
     * @param adornUrl  frame url
     */
    public void setHeaderUrl(String headerUrl, String adornUrl) {
        loadHeaders(getContext(), headerUrl, adornUrl);
    }

    private void loadHeaders(Context context, String headerUrl, String adornUrl) {

        // An invalid context ends the call before any view changes, so the old avatar and frame
        // stay as they were.
        if (!ContextUtil.isContextValid(context)) {
            return;
        }
        if (!TextUtils.isEmpty(headerUrl)) {
            Glide.with(context)
                    .load(headerUrl)
                    .error(R.drawable.default_head)
                    .into(avatarTarget);
        } else {
            // Clearing first cancels any load still running into avatarTarget, so it cannot
            // overwrite the default image set next.
            Glide.clear(avatarTarget);
            avatarView.setImageResource(R.drawable.default_head);
        }

        if (!TextUtils.isEmpty(adornUrl)) {
            frameView.setVisibility(VISIBLE);
            Glide.with(context)
                    .load(adornUrl)
                    .into(frameTarget);
        } else {
            Glide.clear(frameTarget);
            // INVISIBLE rather than GONE keeps the frame's space in the layout.
            frameView.setVisibility(INVISIBLE);
        }
    }

    /**
     * 设置头像和头像框的url
     *
     * @param headerUrl   avatar url
     * @param adornUrl    frame url
     * @param defaultPort 默认的占位符
     */
    public void setHeaderUrl(String headerUrl, String adornUrl, int defaultPort) {
        loadHeadersWithPlaceholder(getContext(), headerUrl, adornUrl, defaultPort);
    }

    /**
     * Works like loadHeaders, except that the avatar load skips animation and shows defaultPort
     * while loading; avatarTarget's onLoadStarted puts that placeholder on screen. Frame handling
     * is identical.
     */
    private void loadHeadersWithPlaceholder(Context context, String headerUrl, String adornUrl, int defaultPort) {

        if (!ContextUtil.isContextValid(context)) {
            return;
        }
        if (!TextUtils.isEmpty(headerUrl)) {
            Glide.with(context)
                    .load(headerUrl)
                    .dontAnimate()
                    .placeholder(defaultPort)
                    .error(R.drawable.default_head)
                    .into(avatarTarget);
        } else {
            Glide.clear(avatarTarget);
            avatarView.setImageResource(R.drawable.default_head);
        }

        if (!TextUtils.isEmpty(adornUrl)) {
            frameView.setVisibility(VISIBLE);
            Glide.with(context)
                    .load(adornUrl)
                    .into(frameTarget);
        } else {
            Glide.clear(frameTarget);
            frameView.setVisibility(INVISIBLE);
        }
    }

    /**
     * A null bitmap keeps the current avatar, but the frame is hidden in both cases.
     */
    public void setImageBitmap(Bitmap bitmap){
        if (bitmap != null) {
            avatarView.setImageBitmap(bitmap);
        }
        frameView.setVisibility(INVISIBLE);
    }

    public void setImageResource(int resourcesId) {
        avatarView.setImageResource(resourcesId);
        frameView.setVisibility(INVISIBLE);
    }

    /**
     * Unlike the other setters, a null drawable changes nothing, and the frame keeps its
     * visibility.
     */
    public void setImageDrawable(Drawable drawable) {
        if (drawable != null) {
            avatarView.setImageDrawable(drawable);
            frameView.setVisibility(INVISIBLE);
        }
    }

    public void setLevelIconUrl(String levelUrl) {
        loadLevelIcon(getContext(), levelUrl);
    }

    /**
     * The badge loads straight into the ImageView. An empty URL uses GONE, so the badge takes no
     * space. An invalid context leaves the badge untouched.
     */
    private void loadLevelIcon(Context context, String levelUrl) {
        if (!ContextUtil.isContextValid(context)) {
            return;
        }
        if (!TextUtils.isEmpty(levelUrl)) {
            levelIconView.setVisibility(VISIBLE);
            Glide.with(context)
                    .load(levelUrl)
                    .into(levelIconView);
        } else {
            levelIconView.setVisibility(GONE);
        }
    }

    public void hideLevelIconImage(){
            // Hides the badge whatever its URL; a later setLevelIconUrl call with a non-empty URL
            // shows it again.
            levelIconView.setVisibility(GONE);
    }
}
