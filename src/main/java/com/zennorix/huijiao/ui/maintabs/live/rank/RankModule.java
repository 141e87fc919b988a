/*
 * Shows three daily rank lists (contribution, anchor and guard) as pages of a rotating
 * ViewFlipper. Each page has a title, an icon, three avatars and three badges, and a tap on it
 * opens a web page. initView finds the views and creates a RankPresenterImpl that it attaches to
 * itself, so initView must run before any other method here. The presenter reports back through
 * setRankData or loadRankDataFail and then calls onLoadFinish. Flipping follows the host
 * lifecycle: onStopView pauses it and onResumeView restarts it once pages exist.
 */
package com.zennorix.huijiao.ui.maintabs.live.rank;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.support.circleimageview.CircleImageView;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.ui.maintabs.base.BaseTabPage;
import com.zennorix.huijiao.ui.maintabs.base.LoadFinishListener;
import com.zennorix.huijiao.ui.maintabs.live.rank.model.RankData;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.StatisticsReporter;

import java.util.List;

/**
 * 直播天榜
 */

public class RankModule extends BaseTabPage implements RankView {

    /**
     * Built from the root view's context in initView, and used by setRankData to inflate each
     * flipper page the first time that page is needed.
     */
    private LayoutInflater inflater;
    /**
     * Created and attached in initView, then detached in release; every lifecycle callback
     * dereferences it.
     */
    private RankPresenter presenter;
    private ViewFlipper flipper;
    /**
     * Shown and hidden together with the flipper by showRank and hideRank.
     */
    private View divideLine;


    public RankModule(@NonNull View view, @NonNull LoadFinishListener loadFinishListener) {
        super(view, loadFinishListener);
    }

    @Override
    public void initView(View rootView) {
        AppLogUtil.d("RankModule", "initView");
        divideLine = rootView.findViewById(R.id.live_rank_divide_line);
        flipper = (ViewFlipper) rootView.findViewById(R.id.live_rank_view_flipper);
        inflater = LayoutInflater.from(rootView.getContext());

        // Runs last, so the flipper and inflater already exist by the time presenter callbacks can
        // reach this view.
        initPresenter();
    }

    @Override
    public void refreshData() {
        AppLogUtil.d("RankModule", "refreshData");
        // refreshing is inherited from BaseTabPage. It is set here and cleared in onLoadFinish,
        // which the presenter calls after both success and failure, so a failed load does not
        // block the next refresh. Timer-driven reloads in the presenter call loadRankData directly
        // and bypass this flag.
        if (!refreshing) {
            refreshing = true;
            presenter.loadRankData();
        }
    }

    @Override
    public void release() {
        AppLogUtil.d("RankModule", "release");
        releasePresenter();
    }

    @Override
    public void onStopView() {
        AppLogUtil.d("RankModule", "onStopView");
        // Pausing the presenter stops its reload timer, so no periodic reload runs while the tab
        // is stopped.
        presenter.onStopView();
        if (flipper.getChildCount() > 0 && flipper.isFlipping()) {
            flipper.stopFlipping();
        }
    }

    @Override
    public void onResumeView() {
        AppLogUtil.d("RankModule", "onResumeView");
        presenter.onResumeView();
        // Flipping restarts only if pages were bound at some point; before the first successful
        // load the flipper stays empty and idle.
        if (flipper.getChildCount() > 0 && !flipper.isFlipping()) {
            flipper.startFlipping();
        }
    }

    @Override
    public void onLoadFinish() {
        AppLogUtil.d("RankModule", "onLoadFinish");
        refreshing = false;
    }

    @Override
    public void setRankData(@Nullable RankData data) {
        AppLogUtil.d("RankModule", "setRankData");
        // A null payload or a false show flag hides the section but leaves any existing pages in
        // the flipper, so a later visible response rebinds those same pages.
        if (data == null) {
            hideRank();
            return;
        }

        if (!data.isIs_show()) {
            hideRank();
            return;
        }

        RankData.TodayRank per = data.getToday_rank();
        // 贡献最高排行
        RankData.TodayRank.ContributeRank contributeRank = per.getContribute_rank();
        // 主播最高排行
        RankData.TodayRank.AnchorRank anchorRank = per.getAnchor_rank();
        // 守护最高排行
        RankData.TodayRank.GuardRank guardRank = per.getGuard_rank();

        // Pages are addressed by position: 0 is contribution, 1 is anchor and 2 is guard. A page
        // is inflated only when its slot is empty, so the first successful response adds three
        // pages and every later one rebinds the same views instead of stacking new ones.
        View firstContent = flipper.getChildAt(0);
        if (firstContent == null) {
            firstContent = inflater.inflate(R.layout.item_live_rank, null);
            flipper.addView(firstContent, 0);
        }
        bindRankList(firstContent, contributeRank.getTitle(), contributeRank.getIcon(),
                contributeRank.getTarget_url(), contributeRank.getUsers());
        loadBadges(firstContent, contributeRank.getFirst_badge(), contributeRank.getSecond_badge(),
                contributeRank.getThird_badge());

        View secondContent = flipper.getChildAt(1);
        if (secondContent == null) {
            secondContent = inflater.inflate(R.layout.item_live_rank, null);
            flipper.addView(secondContent, 1);
        }
        bindRankList(secondContent, anchorRank.getTitle(), anchorRank.getIcon(),
                anchorRank.getTarget_url(), anchorRank.getUsers());
        loadBadges(secondContent, anchorRank.getFirst_badge(), anchorRank.getSecond_badge(),
                anchorRank.getThird_badge());

        View thirdContent = flipper.getChildAt(2);
        if (thirdContent == null) {
            thirdContent = inflater.inflate(R.layout.item_live_rank, null);
            flipper.addView(thirdContent, 2);
        }

        bindRankList(thirdContent, guardRank.getTitle(), guardRank.getIcon(),
                guardRank.getTarget_url(), guardRank.getUsers());
        loadBadges(thirdContent, guardRank.getFirst_badge(), guardRank.getSecond_badge(),
                guardRank.getThird_badge());

        // Shows the section and starts flipping only if it is not already running, so repeated
        // refreshes do not restart the rotation.
        if (flipper.getChildCount() > 0) {
            showRank();

            if (!flipper.isFlipping()) {
                flipper.startFlipping();
            }
        } else {
            hideRank();
        }
    }

    @Override
    public void loadRankDataFail(String error) {

        // Failure hides the section only when nothing has been bound yet; otherwise the last
        // successful pages stay on screen.
        if (flipper.getChildCount() <= 0) {
            hideRank();
        }
    }


    private void initPresenter() {
        presenter = new RankPresenterImpl();
        presenter.attachView(this);
    }

    private void releasePresenter() {
        presenter.detachView();
    }

    private void hideRank() {
        flipper.setVisibility(View.GONE);
        divideLine.setVisibility(View.GONE);
    }

    private void showRank() {
        flipper.setVisibility(View.VISIBLE);
        divideLine.setVisibility(View.VISIBLE);
    }

    /**
     * 加载勋章
     */
    private void loadBadges(@NonNull View view, @NonNull String xzIcon, @NonNull String cjIcon,
                            @NonNull String cyIcon) {
        // Badge images go to the three tag views in rank order, and each falls back to
        // ic_default_rank1.
        ImageView xz = (ImageView) view.findViewById(R.id.rank_img0_tag);
        ImageView zb = (ImageView) view.findViewById(R.id.rank_img1_tag);
        ImageView cy = (ImageView) view.findViewById(R.id.rank_img2_tag);

        // All three loads share one try block, so an exception stops the loads after it. For
        // example, if the second load throws, the third badge keeps whatever image it had. The
        // error is logged, not rethrown.
        try {
            ImageLoader2.loadBitmapWithSubImageView(xzIcon, xz, R.drawable.ic_default_rank1);
            ImageLoader2.loadBitmapWithSubImageView(cjIcon, zb, R.drawable.ic_default_rank1);
            ImageLoader2.loadBitmapWithSubImageView(cyIcon, cy, R.drawable.ic_default_rank1);
        } catch (Exception e) {
            AppLogUtil.e("RankModule", "_badg maybe null");
        }
    }

    /**
     * data不为null，可直接进行ui绑定
     */
    private void bindRankList(@NonNull View view, @NonNull String title, @NonNull String iconUrl,
                              @NonNull final String targetUrl,
                              @Nullable List<RankData.TodayRank.RankUser> users) {
        View rankLayout = view.findViewById(R.id.rank_layout);
        CircleImageView result0 = (CircleImageView) view.findViewById(R.id.rank_img0);
        CircleImageView result1 = (CircleImageView) view.findViewById(R.id.rank_img1);
        CircleImageView result2 = (CircleImageView) view.findViewById(R.id.rank_img2);

        ImageView liveRankIcon = (ImageView) view.findViewById(R.id.live_rank_icon);
        TextView liveRankTitle = (TextView) view.findViewById(R.id.live_rank_title);

        // Each bind replaces the listener with a new one that captures this response's target URL.
        // The view's context is cast to Activity before the full-screen web page opens, and each
        // tap also reports a statistics event.
        rankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                NavigationUtils
                        .toFullScreenWebPageActivity((Activity) v.getContext(), targetUrl);
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10070002, null);
            }
        });

        ImageLoader2.load(iconUrl, liveRankIcon, R.drawable.ic_default_rank);

        liveRankTitle.setText(title);

        // With a null or empty user list the method returns after setting the title and icon, so
        // the three avatars keep the images from the previous bind.
        if (CollectionUtil.empty(users)) {
            return;
        }

        // Reads exactly the first three users and ignores any others. With only two users, get(2)
        // throws IndexOutOfBoundsException after the first two avatars have loaded; the exception
        // is caught and logged, and the third avatar stays unchanged.
        try {
            ImageLoader2.loadBitmapWithSubImageView(users.get(0).getAvatar(), result0);
            ImageLoader2.loadBitmapWithSubImageView(users.get(1).getAvatar(), result1);
            ImageLoader2.loadBitmapWithSubImageView(users.get(2).getAvatar(), result2);
        } catch (Exception e) {
            AppLogUtil.e("RankModule", "RankAnchorInfo size < 3");
        }
    }

}
