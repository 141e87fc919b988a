/*
 * Hosts the gift tab: a ViewPager of gift grid pages backed by a mode 0 GiftViewPagerAdapter. When
 * there is no data, an empty-shelf layout is shown in place of the pager. The parent fragment,
 * cast to GiftSelectionView, is told when the views are ready, which page is showing, how many
 * pages exist and which gift was picked. The adapter exists only after onCreateView, so
 * setGiftData calls made before that are dropped.
 */
package com.zennorix.huijiao.hotline.videoroom.gift;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.restart.RestartAppWhileRestoreFragment;
import com.zennorix.huijiao.utils.CollectionUtil;

import java.util.List;

/**
 * Gift tab of the selection view. It uses a mode 0 pager adapter and reports to the host with
 * its paneIndex, 0 unless a subclass sets another.
 */
public class GiftPaneFragment1 extends RestartAppWhileRestoreFragment {

    private TextView noDataText;
    private ViewPager viewPager;
    private View noDataLayout;
    private int currentPage = 0;
    private GiftViewPagerAdapter adapter;
    private GiftSelectionView host;
    /** The tab this pane reports to the host as: 0 gift, 2 box. */
    protected int paneIndex = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_room_gift_content, container, false);
        // The parent fragment must be a GiftSelectionView or this cast throws. A null parent
        // leaves host null, and every host call is then skipped.
        host = (GiftSelectionView) getParentFragment();
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        noDataLayout = view.findViewById(R.id.no_data_layout);
        noDataText = (TextView) view.findViewById(R.id.no_data_text);
        noDataText.setText("礼物架是空的^");
        viewPager = (ViewPager) view.findViewById(R.id.gift_view_pager);
        adapter = new GiftViewPagerAdapter(getActivity(), viewPager, 0);
        adapter.setSelectedGiftChangedListener(new GiftViewPagerAdapter.SelectedGiftChangedListener() {
            @Override
            public void onSelectedGiftChanged(GiftModel.GiftItemData data) {
                onGiftSelected(data);
            }

            @Override
            public void onCheckPackagePageNull() {

            }
        });
        // Keeps currentPage so that updateFlowIndicator can restore the indicator position later.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                if (null != host) {
                    host.setFlowIndicatorSelectedPos(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        if (null != host) {
            // Runs last, once the adapter and its listeners exist.
            host.initViewFinish(paneIndex);
        }
    }

    private void onGiftSelected(GiftModel.GiftItemData data) {
        if (null != host) {
            // Reports the pick before calling clearSelected with this pane's index.
            host.selectedItemChanged( data,paneIndex);
            host.clearSelected(paneIndex);
        }
    }

    public void setGiftData(List<GiftModel.GiftItemData> data, boolean audioMode) {
        if (null != adapter) {
            applyGiftData(data, audioMode);
        }
    }

    private void applyGiftData(List<GiftModel.GiftItemData> data, boolean audioMode) {
        if (null != adapter) {
            // setData rebuilds or swaps the pages first, so getCount below already reflects the
            // new data.
            adapter.setData(data, audioMode);
            if (null != host) {
                host.setFlowIndicator(adapter.getCount(), paneIndex);
            }
            adapter.notifyDataSetChanged();
            // Goes through setSelectedGift(null), which resets every page but does not call the
            // listener back.
            adapter.clearSelectedGift();
        }

        // A null list and an empty list both show the empty layout and hide the pager.
        if (CollectionUtil.empty(data)) {
            noDataLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
        }
        AppLogUtil.debug("GiftPaneFragment1","pageAdapter:"+(adapter == null));
    }

    public void clearSelectedGift(){
        if (adapter!=null){
            adapter.clearSelectedGift();
        }
    }

    public void notifyDataChange() {
        // Has no null check, so call it only after onCreateView.
        adapter.notifyDataSetChanged();
    }

    public void updateFlowIndicator() {
        if (null != adapter && host !=null) {
            host.setFlowIndicator(adapter.getCount(),  paneIndex);
            // Restores the indicator to the page last reported by onPageSelected.
            host.setFlowIndicatorSelectedPos(currentPage);
        }
    }
}
