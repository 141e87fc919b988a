/*
 * A horizontal row that shows either medal icons or VIP card items. Both kinds are built as
 * children using one shared layout-params object, read from the medalHeight and medalMargin
 * attributes. Each rebuild first removes every child, so whichever of setMedals, addMedal or
 * setVipCardInfos ran last decides what is shown. Tapping a medal that has a target URL reports a
 * statistics event chosen by the stored source, then opens that URL in a web page.
 */
package com.zennorix.support;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.RoomVipCardInfo;
import com.zennorix.huijiao.hotline.room.bean.UserMedalInfo;
import com.zennorix.huijiao.ui.activity.webview.SingleWebPageActivity;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.DisplayUtil;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 勋章控件
 */
public class MedalLayout extends LinearLayout {

    /**
     * Holds the caller's list itself unless setMedals truncates it or is given null, in which
     * case it is a new list.
     */
    private List<UserMedalInfo> medals = new ArrayList<>();
    /**
     * Holds the caller's list, or an immutable empty list when setVipCardInfos is given null.
     */
    private List<RoomVipCardInfo> vipCardInfos = new ArrayList<>();
    /**
     * One instance is set on every child: wrap-content width, height from medalHeight (default
     * 18dp), right margin from medalMargin (default 4dp), vertically centered.
     */
    private LinearLayout.LayoutParams itemLayoutParams;
    /**
     * Set by setMedals and read only when a medal is clicked, so a click uses the most recently
     * passed source.
     */
    private String source;

    public MedalLayout(Context context) {
        this(context, null);
    }

    public MedalLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MedalLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // When an attribute is absent, the dp defaults passed below are used.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MedalLayout);
        int itemHeight = a.getDimensionPixelSize(R.styleable.MedalLayout_medalHeight, DisplayUtil.dp2px(getContext(), 18.0f));
        int margin = a.getDimensionPixelSize(R.styleable.MedalLayout_medalMargin, DisplayUtil.dp2px(getContext(), 4.0f));
        itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, itemHeight);
        itemLayoutParams.rightMargin = margin;
        itemLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        a.recycle();

        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.LEFT);
    }

    /**
     * Children are removed before the context check, so an invalid context leaves the row empty
     * rather than showing the previous medals.
     */
    private void addMedalViews(Context cxt) {
        if (getChildCount() > 0) {
            removeAllViews();
        }
        if (!ContextUtil.isContextValid(cxt)) {
            return;
        }

        for (int i = 0; i < medals.size(); i++) {
            final UserMedalInfo medal = medals.get(i);
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(itemLayoutParams);
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Glide is bound to the context passed in, not to the view's own context.
            Glide.with(cxt).load(medal.getImageUrl()).dontAnimate().into(imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A medal without a target URL does nothing on click. A source outside the
                    // four known strings sends no report, but the page still opens.
                    if (!TextUtils.isEmpty(medal.getTargetUrl())) {
                        String typeId = null;
                        if (!TextUtils.isEmpty(source)) {
                            if (source.equals("within_the_channel")) {
                                typeId = "1";
                            } else if (source.equals("profile_card")) {
                                typeId = "2";
                            } else if (source.equals("profile_page")) {
                                typeId = "3";

                            } else if (source.equals("user_sidebar")) {
                                typeId = "4";

                            }
                            if (!TextUtils.isEmpty(typeId)) {
                                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10180041, new String[]{typeId});
                            }
                        }
                        SingleWebPageActivity.skipWithUrl(getContext(), medal.getTargetUrl(), "");
                    }
                }
            });
            addView(imageView);
            // Each icon is measured right after it is added, with zero-size UNSPECIFIED specs in
            // both directions.
            int measureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            imageView.measure(measureSpec, measureSpec);
        }
    }

    /**
     * Follows the same clear-then-check pattern as addMedalViews. Each card inflates its own item
     * layout, shows the room id as text and the level icon as an image, and gets no click handler.
     */
    private void addVipCardViews(Context context) {
        if (getChildCount() > 0) {
            removeAllViews();
        }
        if (!ContextUtil.isContextValid(context)) {
            return;
        }


        for (int i = 0; i < vipCardInfos.size(); i++) {
            final RoomVipCardInfo vipInfo = vipCardInfos.get(i);
            View itemView = View.inflate(getContext(), R.layout.layout_user_info_card_view, null);
            itemView.setLayoutParams(itemLayoutParams);

            TextView cardNumberTV = (TextView) itemView.findViewById(R.id.card_number);
            ImageView cardImagIV = (ImageView) itemView.findViewById(R.id.card_image);


            cardNumberTV.setText(vipInfo.getRoomId());
            Glide.with(context).load(vipInfo.getLevelIconUrl()).dontAnimate().into(cardImagIV);


            addView(itemView);
        }


    }

    /**
     * Passing null shows no cards.
     */
    public void setVipCardInfos(List<RoomVipCardInfo> cardInfos) {
        vipCardInfos = cardInfos;
        if (vipCardInfos == null) {
            vipCardInfos = Collections.emptyList();
        }
        addVipCardViews(getContext()); //建立VipCard view
    }

    /**
     * Uses the view's own context for loading images.
     */
    public void setMedals(List<UserMedalInfo> ms, int medalSize, String source) {
        setMedals(getContext(), ms, medalSize, source);
    }


    /**
     * A medalSize of -1 means no limit. Otherwise a longer list is copied, keeping only its first
     * medalSize items: five medals with medalSize 3 keep the first three. A list no longer than
     * the limit stays the caller's own instance.
     */
    public void setMedals(Context context, List<UserMedalInfo> ms, int medalSize, String source) {
        this.medals = ms;
        if (this.medals == null) {
            this.medals = new ArrayList<>();
        }

        //截取size个勋章
        if (medalSize != -1 && this.medals.size() > medalSize) {
            List<UserMedalInfo> tempMedals = new ArrayList<>();
            for (int i = 0; i < this.medals.size(); i++) {
                if (i < medalSize) {
                    tempMedals.add(this.medals.get(i));
                }
            }
            this.medals = tempMedals;
        }
        this.source = source;
        addMedalViews(context);
    }

    /**
     * Appends to whatever list medals currently holds, then rebuilds every icon rather than adding
     * a single view.
     */
    public void addMedal(UserMedalInfo medal) {
        medals.add(medal);
        addMedalViews(getContext());
    }

    /**
     * Only the list changes. The icons on screen stay until a later setMedals or addMedal rebuilds
     * them.
     */
    public void removeMedal(UserMedalInfo medal) {
        medals.remove(medal);
    }

}
