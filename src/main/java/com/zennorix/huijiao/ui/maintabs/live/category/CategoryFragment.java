/*
 * Shows one category's paged live-room list. initView wires the load-more layout, the list adapter
 * and the presenter; refreshData and the load-more listener send requests, and the presenter
 * answers through setUgcListData, loadUgcListDataFail and onLoadFinish. The fields loading,
 * firstPage and page are shared by all of these: a request sets loading and picks the page, the
 * data callbacks record or roll back the page, and onLoadFinish clears loading. A first page
 * replaces the list, while later pages are appended without rooms whose live id is already shown.
 * A first page may also get a pinned room and a one-time tip row in front.
 */
package com.zennorix.huijiao.ui.maintabs.live.category;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseFragment;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.ui.maintabs.live.category.model.CategoryData;
import com.zennorix.huijiao.ui.maintabs.live.event.LiveStub;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.scrollablelayout.ScrollLayoutHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分类tab中各个分页 Fragment
 */
public class CategoryFragment extends BaseFragment implements CategoryView,ScrollLayoutHelper.ScrollableContainer {

    private final static String TAG = "CategoryFragment";
    private int typeId;
    private String typeName;
    private View failView;
    /**
     * Set when a request is sent and cleared only in onLoadFinish, so refreshData and load-more
     * ignore calls while a request is outstanding.
     */
    private boolean loading = false;
    /**
     * True for requests from refreshData and false for load-more; appendRoomList uses it to choose
     * replace or append, and loadUgcListDataFail uses it to decide whether to roll back page.
     */
    private boolean firstPage = true;
    /**
     * Load-more increments this before the request; the page reported in setUgcListData overwrites
     * it, and a failed later page decrements it.
     */
    private int page = 0;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CategoryListAdapter listAdapter;
    private CategoryPresenter presenter;
    private ImageView progressView;

    /**
     * The type id and name travel in the argument bundle so they survive the FragmentManager
     * re-creating the fragment; initArguments reads them back with the same keys.
     */
    public static CategoryFragment instance(int typeId, String typeName) {
        AppLogUtil.d(TAG, "hotlineDirecttypeId :" + typeId + ";hotlineDirectTypeName:" + typeName);
        CategoryFragment fragment = new CategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_hotlinedirect_type_id", typeId);
        bundle.putString("key_hotlinedirect_type_name", typeName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePresenter();
    }

    /**
     * Ends a request. Clearing loading is what lets the next refresh or load-more through, and
     * finishLoadMore closes the load-more footer.
     */
    @Override
    public void onLoadFinish() {
        AppLogUtil.d(TAG, "onLoadFinish:" + loading);
        loading = false;
        refreshLayout.finishLoadMore();
        EventBusHelper.getInstance().post(new LiveStub());
    }

    @Override
    public void setUgcListData(CategoryData categoryData, int categoryId, int page) {
        AppLogUtil.d(TAG, "setUgcListData categoryId:" + categoryId);
        hideProgress();

        this.page = page;

        // appendRoomList may insert the pinned room and tip directly into the received recommended
        // list before handing it to the adapter.
        appendRoomList(categoryData.getFirst_nav(), categoryData.getRecommand_living_list());

        // Checked after appending, so the count covers the whole list and not just this page.
        if (listAdapter.getItemCount() <= 0) {
            failView.setVisibility(View.VISIBLE);
            refreshLayout.setEnableLoadMore(false);
        } else {
            failView.setVisibility(View.GONE);
            // The last-page flag is a string compared with "true"; any other value leaves
            // load-more enabled. No-more-data stays in effect until refreshData calls
            // setNoMoreData(false).
            if(categoryData.getLast_page().equals("true")){
                refreshLayout.finishLoadMoreWithNoMoreData();
            }else {
                refreshLayout.setEnableLoadMore(true);
            }
        }
    }


    @Override
    public void loadUgcListDataFail(int categoryId, String errMsg) {
        hideProgress();
        // Example: load-more raised page from 2 to 3 before sending; on failure it drops back to
        // 2, so the next load-more asks for 3 again. A failed first page leaves page at 0.
        if (!firstPage && page > 0) {
            page--;
        }
        if (listAdapter.getItemCount() <= 0) {
            failView.setVisibility(View.VISIBLE);
            refreshLayout.setEnableLoadMore(false);
        } else {
            failView.setVisibility(View.GONE);
            refreshLayout.setEnableLoadMore(true);
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        AppLogUtil.d(TAG, "onFragmentFirstVisible:" + typeId);
        // Both the first load and each later onVisible write this page's type id to
        // CategoryModule.selectedTypeId, so it holds the page shown most recently.
        CategoryModule.selectedTypeId = typeId;
        refreshData();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        AppLogUtil.d(TAG, "onVisible:" + typeId);
        CategoryModule.selectedTypeId = typeId;
    }

    @Override
    public void initView(View view) {
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.category_refresh_layout);
        // Pull-to-refresh is off; reloading goes through refreshData, either from a tap on the
        // fail view or from CategoryAdapter.refreshFragmentByTypeId.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // With no rows there is nothing to extend, so the footer is closed without sending
                // a request.
                if (listAdapter.getItemCount() <= 0) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                if (loading) {
                    return;
                }

                loading = true;
                firstPage = false;
                if (presenter != null) {
                    // Pre-increment: after page 0 has loaded, the first load-more requests page 1.
                    presenter.loadUgcData(typeId, ++page);
                }
            }
        });

        initProgressView(view);
        initRecyclerView(view);

        failView = view.findViewById(R.id.rl_failed_root_view);
        initFailView();

        // typeId comes from the arguments read here; until initPresenter runs, presenter is null
        // and refreshData sends nothing.
        initArguments();
        initPresenter();
    }

    @Override
    public void unInitView() {
    }

    private void initRecyclerView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.category_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(appContext, RecyclerView.VERTICAL, false);
        // Child views are returned to the recycled pool when the RecyclerView is detached from its
        // window.
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        listAdapter = new CategoryListAdapter(getActivity());
        recyclerView.setAdapter(listAdapter);
    }

    private void initProgressView(View view) {
        progressView = (ImageView) view.findViewById(R.id.iv_progress);
    }

    private void lazyLoad() {
        if (progressView != null) {
            // Posted to the view's queue instead of run at once; the cast requires the image's
            // drawable to be an AnimationDrawable.
            progressView.post(new Runnable() {
                @Override
                public void run() {
                    progressView.setVisibility(View.VISIBLE);
                    AnimationDrawable animationDrawable =
                            (AnimationDrawable) progressView.getDrawable();
                    animationDrawable.start();
                }

            });
        }
    }

    /**
     * Runs on both success and failure, and assumes initView has already set progressView.
     */
    private void hideProgress() {
        AnimationDrawable animationDrawable =
                (AnimationDrawable) progressView.getDrawable();
        animationDrawable.stop();
        progressView.setVisibility(View.GONE);
    }

    private void initFailView() {
        TextView tipsOne = (TextView) failView.findViewById(R.id.tv_fail_tips_1);
        TextView tipsTwo = (TextView) failView.findViewById(R.id.tv_fail_tips_2);
        tipsOne.setText("暂无数据");
        tipsTwo.setText("稍后刷新试试");
        failView.findViewById(R.id.ll_failed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });
    }

    private void initArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            typeId = arguments.getInt("key_hotlinedirect_type_id");
            typeName = arguments.getString("key_hotlinedirect_type_name");
        }
        AppLogUtil.d(TAG, "initData hotlineDirectTypeId:" + typeId);
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_category;
    }

    private void initPresenter() {
        presenter = new CategoryPresenterImpl();
        presenter.attachView(this);
    }

    private void releasePresenter() {
        if (presenter != null)
            presenter.detachView();
    }

    /**
     * Example: on a first page where firstNav is displayed with live id 7 and the list is [A, B],
     * the list becomes [room7, A, B]. If HAS_SHOWN_FIRST_NAV is still false, a tip row with live
     * id 7 is also added, giving [room7, tip, A, B], and the flag is stored so later first pages
     * skip the tip.
     */
    private void appendRoomList(CategoryData.FirstNav firstNav, List<CategoryData.LivingRoomItem> list) {
        if (firstNav != null && firstNav.getDisplay()) {
            CategoryData.LivingRoomItem roomInfo = firstNav.getRoom_info();
            if (firstPage && roomInfo.getLive_id() != 0) {
                list.add(0, roomInfo);
                boolean hasShowFirstNav = ContextUtil.getBooleanConfig("HAS_SHOWN_FIRST_NAV", false);
                if (!hasShowFirstNav) {
                    ContextUtil.setBooleanConfig("HAS_SHOWN_FIRST_NAV", true);
                    CategoryData.LivingRoomItem firstNavItem = new CategoryData.LivingRoomItem();
                    firstNavItem.setLiving_host_info(roomInfo.getLiving_host_info());
                    firstNavItem.setLive_id(roomInfo.getLive_id());
                    firstNavItem.setTitle(firstNav.getTxt());
                    // Type id -1 makes CategoryListAdapter render this row with the first-nav
                    // layout.
                    firstNavItem.setType_id(-1);
                    list.add(1, firstNavItem);
                }
            }
        }
        // An empty first page clears any previous rows; otherwise a refresh that returns nothing
        // would keep showing stale data.
        if (firstPage && CollectionUtil.empty(list)) {
            listAdapter.setData(new ArrayList<CategoryData.LivingRoomItem>());
        }
        if (!CollectionUtil.empty(list)) {
            if (firstPage) {
                // 第一页 直接设置
                listAdapter.setData(list);
            } else {
                // 过滤list的重复项
                List<CategoryData.LivingRoomItem> result = new ArrayList<>();
                // Example: if shown live ids are {1, 2, 3} and the new page brings {3, 4}, only 4
                // is appended. A null map means nothing is shown yet, so every item is kept.
                Map<Integer, CategoryData.LivingRoomItem> oldMap = buildRoomMap();
                if (oldMap != null) {
                    for (CategoryData.LivingRoomItem item : list) {
                        if (oldMap.get(item.getLive_id()) == null) {
                            result.add(item);
                        }
                    }
                } else {
                    result.addAll(list);

                }
                listAdapter.addData(result);
            }

        }
    }

    /**
     * 构造列表直播间map，用于过滤重复项目
     */
    @Nullable
    private Map<Integer, CategoryData.LivingRoomItem> buildRoomMap() {
        // Returns null for an empty list. Rows that share a live id, such as a pinned room and its
        // tip, collapse to one key, which is enough because callers only test presence.
        List<CategoryData.LivingRoomItem> data = listAdapter.getData();
        if (CollectionUtil.empty(data)) {
            return null;
        }
        Map<Integer, CategoryData.LivingRoomItem> map = new HashMap<>();
        for (CategoryData.LivingRoomItem item : data) {
            map.put(item.getLive_id(), item);
        }
        return map;
    }

    /**
     * Ignored while a request is outstanding. Otherwise it goes back to page 0 with firstPage set,
     * so the response replaces the list. The spinner is shown only when no rows are displayed, and
     * setNoMoreData(false) re-enables load-more after an earlier last page. listAdapter,
     * refreshLayout and presenter are each skipped if still null.
     */
    public void refreshData() {
        AppLogUtil.d(TAG, "refreshData:" + loading);
        if (loading) {
            return;
        }
        if(listAdapter != null && listAdapter.getItemCount() <= 0){
            lazyLoad();
        }
        page = 0;
        if(refreshLayout != null) {
            refreshLayout.setNoMoreData(false);
        }
        loading = true;
        firstPage = true;
        if (presenter != null) {
            presenter.loadUgcData(typeId, page);
        }
    }

    /**
     * Exposes the room list as the scrollable child that the ScrollLayoutHelper container works
     * with.
     */
    @Override
    public RecyclerView getScrollableView() {
        return recyclerView;
    }
}
