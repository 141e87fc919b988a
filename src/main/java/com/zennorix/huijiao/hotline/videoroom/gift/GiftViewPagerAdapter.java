/*
 * Splits a gift list into pages of columns times two rows. Each page is a RecyclerView grid with
 * its own GiftPaneAdapter, and these prebuilt views are served to a ViewPager. The previous list
 * is kept with its pages, so switching back to it swaps the two instead of rebuilding. A selection
 * from any page is broadcast to all pages and then reported to the listener, and used counts
 * travel the same way through updateSelectedGift. mode is passed to every page adapter and decides
 * whether used-up items are removed.
 */
package com.zennorix.huijiao.hotline.videoroom.gift;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class GiftViewPagerAdapter extends PagerAdapter {
    private final String TAG = "GiftViewPagerAdapter";
    private Context context;
    private ViewPager viewPager;
    private List<GiftPaneAdapter> pageAdapters;
    private int columnCount;
    private int rowCount = 2;
    @Nullable
    private List<GiftModel.GiftItemData> gifts;

    private GiftModel.GiftItemData selectedGift;
    private SelectedGiftChangedListener selectedGiftListener;

    /**
     * The second slot of a two-entry cache; gifts, pageViews and pageAdapters always move together
     * with these three fields.
     */
    private List<GiftModel.GiftItemData> oldGifts;
    private List<RecyclerView> oldPageViews;
    private List<GiftPaneAdapter> oldPageAdapters;
    @Nullable
    private List<RecyclerView> pageViews;
    private boolean audioMode = false;
    private int mode;

    public GiftViewPagerAdapter(Context context, @NonNull ViewPager pager, int type) {
        mode = 0;
        this.context = context;
        this.mode = type;
        viewPager = pager;
        columnCount = context.getResources().getInteger(R.integer.gift_item_per_row_in_gift_pane);
    }

    public void setData(@Nullable List<GiftModel.GiftItemData> data, boolean audioMode) {
        AppLogUtil.info(TAG, "set data");
        this.audioMode = audioMode;

        // The same list instance means there is nothing to rebuild. audioMode is still stored, but
        // only pages built later use it.
        if (data == gifts) {
            return;
        }

        // Detaching first makes the pager drop the outgoing pages' views before the lists are
        // swapped.
        viewPager.setAdapter(null);

        // A reference match with the previous list swaps the two slots, so toggling between two
        // lists never rebuilds. Any other list moves the current one into the old slot.
        if (data == oldGifts) {
            List<GiftModel.GiftItemData> tmpData = gifts;
            gifts = oldGifts;
            oldGifts = tmpData;

            List<RecyclerView> tmpPages = pageViews;
            pageViews = oldPageViews;
            oldPageViews = tmpPages;

            List<GiftPaneAdapter> tmpAdapters = pageAdapters;
            pageAdapters = oldPageAdapters;
            oldPageAdapters = tmpAdapters;
        } else {
            oldGifts = gifts;
            oldPageViews = pageViews;
            oldPageAdapters = pageAdapters;
            gifts = data;
            rebuildPages();
        }

        viewPager.setAdapter(this);
    }

    private void rebuildPages() {
        AppLogUtil.info(TAG, "create new pages");
        pageViews = new ArrayList<>();
        pageAdapters = new ArrayList<>();

        int pageSize = columnCount * rowCount;
        if (CollectionUtil.empty(gifts)) {
            return;
        }
        // Ceiling division: with 8 items per page, 17 gifts give 16/8+1 = 3 pages holding 8, 8 and
        // 1.
        int pageAmount = (gifts.size() - 1) / pageSize + 1;
        int i;
        for (i = 0; i < pageAmount - 1; i++) {
            List<GiftModel.GiftItemData> pageData = new ArrayList<>();
            // Each page copies its slice, so removals inside a page adapter leave gifts untouched;
            // the item objects themselves are still shared.
            pageData.addAll(gifts.subList(i * pageSize, (i + 1) * pageSize));
            addPage(pageData);
        }

        List<GiftModel.GiftItemData> pageData = new ArrayList<>();
        pageData.addAll(gifts.subList(i * pageSize, gifts.size()));
        addPage(pageData);
    }

    private void addPage(List<GiftModel.GiftItemData> data) {
        RecyclerView pageContent = new RecyclerView(context);
        pageContent.setLayoutManager(new GridLayoutManager(context, columnCount));
        // Passes columnCount as the rows argument, which sets the page adapter's size limit.
        GiftPaneAdapter pageAdapter = new GiftPaneAdapter(context, data, columnCount, mode);
        pageAdapter.setItemSelectedListener(new GiftPaneAdapter.ItemSelectedListener() {
            @Override
            public void onItemSelected(GiftModel.GiftItemData data) {
                setSelectedGift(data);
            }

            @Override
            public void onCheckNullPackagePage() {
                if (selectedGiftListener != null) {
                    selectedGiftListener.onCheckPackagePageNull();
                }
            }
        });
        GiftPaneAdapter.GiftPaneDivider divider = new GiftPaneAdapter.GiftPaneDivider(context, columnCount);

        // Must run before setAdapter so that the holders are built with audio styling.
        if (audioMode) {
            pageAdapter.setAudioMode();
            divider.setAudioMode();
        }

        pageAdapters.add(pageAdapter);
        pageContent.setAdapter(pageAdapter);
        pageContent.addItemDecoration(divider);
        if (pageViews != null) {
            pageViews.add(pageContent);
        }
    }

    public void updateSelectedGift(int giftId, int usedCount) {
        if (CollectionUtil.empty(gifts)) {
            return;
        }

        for (GiftModel.GiftItemData pkg : gifts) {
            if (pkg.id == giftId) {
                // Only the first item with this id is changed, and its count stops at zero: a
                // count of 3 with 5 used becomes 0.
                int remainCount = pkg.count - usedCount;
                if (remainCount > 0) {
                    pkg.count = remainCount;
                } else {
                    pkg.count = 0;
                }
                if (CollectionUtil.empty(pageAdapters)) {
                    return;
                }
                // Every page receives the item. In mode 1 with a count of zero, each page removes
                // the item if it holds it and reports a possibly empty package.
                for (GiftPaneAdapter pageAdapter : pageAdapters) {
                    pageAdapter.notifySelectedGiftChanged(pkg);
                }
                break;
            }
        }
    }

    public void clearSelectedGift() {
        setSelectedGift(null);
    }

    /**
     * Returns true when there are no pages or every page adapter has zero items.
     */
    public boolean checkPackageIsNull() {
        if (CollectionUtil.empty(pageAdapters)) {
            return true;
        }

        for (GiftPaneAdapter pageAdapter : pageAdapters) {
            if (pageAdapter.getItemCount() > 0) {
                return false;
            }
        }
        return true;
    }

    private void setSelectedGift(GiftModel.GiftItemData data) {
        selectedGift = data;
        if (!CollectionUtil.empty(pageAdapters)) {
            for (GiftPaneAdapter pageAdapter : pageAdapters) {
                pageAdapter.notifySelectedGiftChanged(data);
            }
        }
        // A null selection clears every page but is not reported, so clearSelectedGift makes no
        // listener call.
        if (null != selectedGiftListener && null != selectedGift) {
            selectedGiftListener.onSelectedGiftChanged(selectedGift);
        }
    }

    public void setSelectedGiftChangedListener(SelectedGiftChangedListener listener) {
        selectedGiftListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        // Refreshes only each page's grid. The pager's page count is refreshed by setData setting
        // the adapter again.
        if (CollectionUtil.empty(pageViews)) {
            return;
        }

        for (RecyclerView page : pageViews) {
            page.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return (pageViews == null) ? 0 : pageViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AppLogUtil.info(TAG, "add view");
        if (CollectionUtil.empty(pageViews)) {
            return super.instantiateItem(container, position);
        }
        // The page RecyclerView itself is the key, which isViewFromObject matches by identity.
        container.addView(pageViews.get(position));
        return pageViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        AppLogUtil.info(TAG, "remove view");
        if (pageViews != null) {
            // Views are only detached; they stay in pageViews for reuse.
            container.removeView(pageViews.get(position));
        }
    }

    public interface SelectedGiftChangedListener {
        void onSelectedGiftChanged(GiftModel.GiftItemData data);

        void onCheckPackagePageNull();
    }
}
