/*
 * Shows a carousel of configured live entries on the live tab, and hides its whole layout when
 * there is nothing to show. initView binds the views and attaches a PgcPresenterImpl as this
 * page's PgcView. refreshData asks the presenter to load; the answer returns through setPgcData or
 * onLoadDataFail, and then onLoadFinish clears the inherited refreshing flag. onStopView and
 * onResumeView pause and restart both the banner autoplay and the presenter's reload timer, and
 * release detaches the presenter. Tapping a page enters an audio room or opens a target page, and
 * each page selection or tap reports a statistics event.
 */
package com.zennorix.huijiao.ui.maintabs.live.pgc;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.roomenter.AudioRoomEnterer;
import com.zennorix.huijiao.hotline.roomenter.RoomIds;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.ui.activity.control.DispatchPageHelper;
import com.zennorix.huijiao.ui.maintabs.base.BaseTabPage;
import com.zennorix.huijiao.ui.maintabs.base.LoadFinishListener;
import com.zennorix.huijiao.ui.maintabs.live.pgc.model.CarouselResponse;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.RateLimiter;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.config.LiveSrcStat;
import com.mzbanner.MZBannerView;
import com.mzbanner.a.b;

import java.util.List;

/**
 * Pgc直播模块。
 */

public class PgcModule extends BaseTabPage implements PgcView {
    private View pgcLayout;
    private MZBannerView bannerView;
    /**
     * Items currently handed to the banner; used to map a selected page position back to its item
     * and to decide whether autoplay may restart on resume.
     */
    private List<CarouselResponse.CarouselItem> displayedItems;
    /**
     * Used to open the target page on tap; release sets it to null.
     */
    private Activity activity;
    @Nullable
    private PgcPresenter presenter;
    @NonNull
    private List<CarouselResponse.CarouselItem> pgcItems;

    public PgcModule(Activity activity, @NonNull View contentView, @NonNull LoadFinishListener loadFinishListener) {
        super(contentView, loadFinishListener);
        this.activity = activity;
    }

    @Override
    public void initView(View view) {
        pgcLayout = view.findViewById(R.id.pgc_layout);
        // The banner is set up before the presenter is attached, so bannerView exists by the time
        // loaded data reaches showBanners.
        initBanner(view);
        initPresenter();
    }

    @Override
    public void refreshData() {
        AppLogUtil.debug("PgcModule","refreshData");
        // Repeat requests are ignored until onLoadFinish clears the flag after a success or
        // failure callback.
        if (refreshing) {
            return;
        }
        refreshing = true;
        if (presenter != null) {
            presenter.loadPgcData();
        }
    }

    @Override
    public void release() {
        AppLogUtil.debug("PgcModule","release");
        activity = null;
        // Detaching also stops the presenter's timer and drops its view reference, so responses
        // that arrive later no longer touch this page.
        detachPresenter();
    }

    @Override
    public void onStopView() {
        if (presenter != null) {
            presenter.onStopView();
        }
        if (bannerView != null) {
            bannerView.pause();
        }
    }

    @Override
    public void onResumeView() {
        if (presenter != null) {
            presenter.onResumeView();
        }
        // Uses the same three-item threshold as showBanners, so a resume never sets a one- or
        // two-page banner scrolling.
        if (bannerView != null && displayedItems != null && displayedItems.size() >= 3) {
            bannerView.start();
        }
    }

    /**************************/
    /********** View **********/
    /**************************/

    @Override
    public void onLoadFinish() {
        refreshing = false;
    }

    @Override
    public void setPgcData(@Nullable List<CarouselResponse.CarouselItem> data) {
        // A null or empty result hides the section, and pgcItems keeps its previous value.
        if (CollectionUtil.empty(data)) {
            pgcLayout.setVisibility(View.GONE);
        } else {
            pgcItems = data;
            showBanners(data);
            pgcLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadDataFail(String errorText) {
        // Hides the section only when nothing has loaded yet; after an earlier success the old
        // pages stay on screen.
        if (CollectionUtil.empty(pgcItems)) {
            pgcLayout.setVisibility(View.GONE);
        }
    }

    private void initBanner(View rootView) {
        bannerView = (MZBannerView) rootView.findViewById(R.id.pgc_banner);
        bannerView.setIndicatorVisible(false);
        bannerView.setDelayedTime(5000);//每隔5s滚动一次
        bannerView.addPageChangeLisnter(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position is checked against the list before get, so a stale index cannot
                // throw. The event carries the item's id, its type and the constant "1".
                if (displayedItems !=null && position < displayedItems.size()) {
                    CarouselResponse.CarouselItem carouselItem = displayedItems.get(position);
                    if (carouselItem != null) {
                        StatisticsReporter.reportTimesEvent("1015-0009",
                                new String[]{carouselItem.getCarousel_id() + "",
                                        carouselItem.getCarousel_type() + "",
                                        "1"});
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void showBanners(List<CarouselResponse.CarouselItem> lst) {
        if (CollectionUtil.empty(lst)) {
            return;
        }
        displayedItems = lst;
        // Autoplay is stopped while the pages are replaced, then restarted below only if there are
        // enough pages.
        bannerView.pause();
        bannerView.setPages(lst, new com.mzbanner.a.a<CarouselBannerHolder>() {
            @Override
            public CarouselBannerHolder createViewHolder() {
                return new CarouselBannerHolder();
            }
        });

        // With three or more items the banner scrolls on its own; for example, four items advance
        // one page every 5 s. With one or two items it stays paused and moves only when swiped.
        if (lst.size() >= 3) {
            bannerView.start();
        } else {
            bannerView.pause();
        }
    }

    /**
     * Builds one page view per carousel item and wires its tap handling.
     */
    public class CarouselBannerHolder implements b<CarouselResponse.CarouselItem> {
        private ImageView bannerImage;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item_padding, null);
            bannerImage = (ImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(final Context context, int i, final CarouselResponse.CarouselItem carouselItem) {
            ImageLoader2.loadBitmapWithSubImageView(
                    carouselItem.getBackgroud_url(),
                    bannerImage,
                    R.drawable.random_call_def_head);
            bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Drops a tap that RateLimiter reports as coming too quickly after a previous
                    // one.
                    if (RateLimiter.getDefault().isQuick()) {
                        return;
                    }
                    int type = carouselItem.getCarousel_type();
                    // Type 2 enters the living room's audio room by its room id, as owner when the
                    // room's user id equals the current user's id, and tags the entry source as
                    // RECOMMEND. Type 1 opens the item's target through DispatchPageHelper. Any
                    // other type only reports the tap.
                    if(type == 2){
                        AudioRoomEnterer enterer = new AudioRoomEnterer(false);
                        RoomIds roomIds = new RoomIds.Builder()
                                .setSid(carouselItem.getLiving_room().getRoom_id()).build();
                        boolean isOwner = carouselItem.getLiving_room().getUser_id() == UserConfig2.getMyUserIdInt();
                        enterer.enterAudioRoom(context,roomIds, isOwner);

                        RecordAgent.recordRealTimeClick("335-3301");
                        RoomData.getInstance().setLiveEnterSrc(LiveSrcStat.RECOMMEND.toString());
                    } else if (type == 1) {
                        DispatchPageHelper.turnPage(activity, carouselItem.getTarget_type(), carouselItem.getTarget_url());
                    }

                    // Reported for every tap that passes the rate limit, whatever the item type.
                    StatisticsReporter.reportTimesEvent("1015-0010",
                            new String[]{carouselItem.getCarousel_id() + "",
                                    carouselItem.getCarousel_type() + "",
                                    "1"});
                }
            });
        }
    }

    /***************************/
    /********* 业务 ***********/
    /**************************/
    private void initPresenter() {
        presenter = new PgcPresenterImpl();
        // Attaching creates the presenter's reload timer but does not start it; onResumeView
        // starts it.
        presenter.attachView(this);
    }

    private void detachPresenter() {
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
