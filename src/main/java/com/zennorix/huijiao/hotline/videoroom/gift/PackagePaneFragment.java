/*
 * Hosts the package tab, with the same pager layout as the gift tab but a mode 1
 * GiftViewPagerAdapter, so an item whose count is used up disappears from its page. It always
 * reports to the parent GiftSelectionView as index 1. updateDataByPackageId passes used counts
 * into the adapter. When that empties an item, the adapter's null-page callback checks all pages
 * and switches to the no-data layout once none has items left.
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
import com.zennorix.huijiao.utils.restart.RestartAppWhileRestoreFragment;
import com.zennorix.huijiao.utils.CollectionUtil;

import java.util.List;

public class PackagePaneFragment extends RestartAppWhileRestoreFragment {


    private TextView noDataText;
    private ViewPager viewPager;
    private View noDataLayout;

    private GiftSelectionView host;

    private int currentPage = 0;

    @Nullable
    private GiftViewPagerAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_room_gift_content, container, false);
        // The parent fragment must be a GiftSelectionView, or this cast throws. A null parent
        // skips all host calls.
        host = (GiftSelectionView) getParentFragment();
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        noDataLayout = view.findViewById(R.id.no_data_layout);
        noDataText = (TextView) view.findViewById(R.id.no_data_text);
        viewPager = (ViewPager) view.findViewById(R.id.gift_view_pager);
        // Mode 1 enables removal of items whose count reaches zero.
        adapter = new GiftViewPagerAdapter(getActivity(), viewPager, 1);
        adapter.setSelectedGiftChangedListener(new GiftViewPagerAdapter.SelectedGiftChangedListener() {
            @Override
            public void onSelectedGiftChanged(GiftModel.GiftItemData data) {
                onGiftSelected(data);
            }

            @Override
            public void onCheckPackagePageNull() {
                if (null != adapter) {
                    // Only shows the empty layout. The pager becomes visible again only when
                    // applyGiftData receives a non-empty list.
                    if (adapter.checkPackageIsNull()) {
                        noDataLayout.setVisibility(View.VISIBLE);
                        viewPager.setVisibility(View.GONE);
                    }
                }
            }
        });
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
            // This tab always identifies itself to the host as index 1.
            host.initViewFinish(1);
        }
    }

    private void onGiftSelected(GiftModel.GiftItemData data) {
        if (null != host) {
            host.selectedItemChanged( data,1);
            host.clearSelected(1);
        }
    }

    public void setGiftData(@Nullable List<GiftModel.GiftItemData> data, boolean audioMode) {
        if (null != adapter) {
            applyGiftData(data, audioMode);
        }
    }

    private void applyGiftData(@Nullable List<GiftModel.GiftItemData> data, boolean audioMode) {
        if (null != adapter) {
            // Follows the same order as the gift tab: pages first, then the indicator count, a
            // refresh, and a selection reset that makes no listener call.
            adapter.setData(data, audioMode);
            if (null != host) {
                host.setFlowIndicator(adapter.getCount(), 1);
            }
            adapter.notifyDataSetChanged();
            adapter.clearSelectedGift();
        }

        // A null list and an empty list both hide the pager.
        if (CollectionUtil.empty(data)) {
            noDataLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
        }
    }

    public void clearSelectedGift(){
        if (adapter!=null){
            adapter.clearSelectedGift();
        }
    }

    public void notifyDataChange() {
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    public void updateDataByPackageId(int giftId, int usedCount) {
        if (null != adapter) {
            // Lowers the matching item's count by usedCount, stopping at zero, and in this mode
            // removes the item from its page when the count hits zero.
            adapter.updateSelectedGift(giftId, usedCount);
        }
    }

    public void updateFlowIndicator() {
        if (null != adapter && null != host) {
            host.setFlowIndicator(adapter.getCount(), 1);
            // Restores the indicator to the page last reported by onPageSelected.
            host.setFlowIndicatorSelectedPos(currentPage);
        }
    }
}
