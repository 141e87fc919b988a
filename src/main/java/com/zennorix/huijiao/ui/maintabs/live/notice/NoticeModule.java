/*
 * Drives the live tab's notice entry: a count badge and a drop-down popup of followed hosts now
 * live and recently watched rooms. initView binds the views and creates a NoticePresenterImpl,
 * lifecycle calls are forwarded to it, and this module serves as its NoticeView. Network results
 * only toggle the badge. Opening the popup asks for the cached followed list, whose callback fills
 * the popup and then requests recent-watch data.
 */
package com.zennorix.huijiao.ui.maintabs.live.notice;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.live.interactor.liveresponse.AudioLiveItem;
import com.zennorix.huijiao.ui.maintabs.base.BaseTabPage;
import com.zennorix.huijiao.ui.maintabs.base.LoadFinishListener;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.StatisticsReporter;

import java.util.List;

public class NoticeModule extends BaseTabPage implements NoticeView{

    private View titleView;
    private TextView noticeCount;
    private View noticeLayout;
    /**
     * Null until initView runs. After release it stays set but detached, so its callbacks no
     * longer reach this module.
     */
    @Nullable
    private NoticePresenter presenter;

    /**
     * Built on the first tap and then reused; updates that arrive while it is still null are
     * dropped.
     */
    private NoticePopupWindow popupWindow;

    public NoticeModule(@NonNull View rootView, @NonNull LoadFinishListener listener) {
        super(rootView, listener);
    }

    @Override
    public void initView(final View rootView) {
        bindViews(rootView);
        attachPresenter();
    }

    @Override
    public void refreshData() {
        if(presenter != null) {
            presenter.loadAttentionDataByNetwork();
        }
    }

    @Override
    public void onLoadFinish() {
    }

    @Override
    public void release() {
        detachPresenter();
    }

    @Override
    public void onStopView() {
        if (presenter != null) {
            presenter.onStopView();
        }
    }

    @Override
    public void onResumeView() {
        if (presenter != null) {
            presenter.onResumeView();
        }
    }

    @Override
    public void onLoadAttentionDataSuccess(@Nullable List<AudioLiveItem> liveItemList) {
        // Shows the badge for a non-empty list and hides it for null or empty; noticeCount must
        // already be bound by bindViews.
        if(CollectionUtil.empty(liveItemList)){
            noticeCount.setVisibility(View.GONE);
        } else {
            noticeCount.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadAttentionDataFail() {
        // Recent-watch data is still fetched after a network failure, but it reaches the popup
        // only if the popup exists.
        if(presenter != null) {
            presenter.loadRecentWatchData();
        }
    }

    @Override
    public void onLoadAttentionDataByCacheSuccess(@Nullable List<AudioLiveItem> livingData) {
        if(null != popupWindow){
            popupWindow.updateByAttentionData(livingData);
        }
        // Recent-watch data is requested only after the followed section has been filled.
        if(presenter != null) {
            presenter.loadRecentWatchData();
        }
    }

    @Override
    public void onLoadRecentWatchData(@Nullable List<AudioLiveItem> recentWatchData) {
        if(null != popupWindow){
            popupWindow.updateByRecentWatchData(recentWatchData);
        }
    }


    private void bindViews(final View rootView) {
        titleView = rootView.findViewById(R.id.livelist_title);
        noticeCount = (TextView) rootView.findViewById(R.id.live_notice_count);
        noticeLayout = rootView.findViewById(R.id.live_notice_layout);
        noticeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any tap clears the badge, whether it opens or closes the popup.
                noticeCount.setVisibility(View.GONE);
                if(popupWindow == null) {
                    popupWindow = new NoticePopupWindow(rootView.getContext());
                }
                AppLogUtil.d("NoticeModule", "onClick:" + popupWindow.isShowing());
                if(popupWindow.isShowing()){
                    popupWindow.dismiss();
                } else {
                    // Drops rows left from the previous opening before the cached data is
                    // reloaded.
                    popupWindow.resetAdapter();
                    popupWindow.showAsDropDown(titleView);
                    if(presenter != null) {
                        // Starts the chain: the cached followed list, then recent-watch data, both
                        // delivered through the NoticeView callbacks above.
                        presenter.loadAttentionDataByCache();
                    }
                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10070001, null);
                }
            }
        });
    }


    private void attachPresenter() {
        presenter = new NoticePresenterImpl();
        presenter.attachView(this);
    }


    private void detachPresenter() {
        if (presenter != null) {
            presenter.detachView();
        }
    }

    public void dismissNoticeWindow() {
        if(popupWindow != null && popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }

}
