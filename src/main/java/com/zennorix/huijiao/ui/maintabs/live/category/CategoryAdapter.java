/*
 * Supplies a view pager with one CategoryFragment per HotlineDirectType. Each fragment is created
 * lazily on first request and cached by type id, so the same instance is reused and
 * refreshFragmentByTypeId can reach it later. Because getItemPosition returns POSITION_NONE, each
 * notifyDataSetChanged from setDirectTypeList makes the pager request every page again through
 * getItem, which serves them from the cache.
 */
package com.zennorix.huijiao.ui.maintabs.live.category;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zennorix.huijiao.hotline.bean.HotlineDirectType;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.CollectionUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播间分类适配器
 */
public class CategoryAdapter extends FragmentStatePagerAdapter {

    @Nullable
    private List<HotlineDirectType> directTypes;

    /**
     * Keyed by type id rather than position; entries are only ever added, so a type dropped from
     * the list keeps its cached fragment here.
     */
    private Map<Integer, CategoryFragment> fragmentCache = new HashMap<>();

    public CategoryAdapter(FragmentManager fm, @Nullable List<HotlineDirectType> directTypes) {
        super(fm);
        this.directTypes = directTypes;
    }

    public void setDirectTypeList(@NonNull List<HotlineDirectType> directTypes){
        this.directTypes = directTypes;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        if (CollectionUtil.empty(directTypes)) {
            return null;
        }
        HotlineDirectType type = directTypes.get(position);
        // Looking up by type id means that if setDirectTypeList reorders the types, a type's page
        // still gets the fragment first made for that type.
        if(fragmentCache.get(type.getTypeId()) != null){
            return fragmentCache.get(type.getTypeId());
        }else {
            CategoryFragment fragment = CategoryFragment.instance(type.getTypeId(), type.getTypeName());
            fragmentCache.put(type.getTypeId(), fragment);
            return fragment;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every existing page as stale, so a data change sends the pager back
        // to getItem for all positions.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return CollectionUtil.empty(directTypes)? 0 : directTypes.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return CollectionUtil.empty(directTypes)? "" : directTypes.get(position).getTypeName();
    }

    /**
     * Example: refreshFragmentByTypeId(5) calls refreshData on the fragment cached for type 5; if
     * no page for type 5 has gone through getItem yet, nothing is cached and only a log line is
     * written.
     */
    public void refreshFragmentByTypeId(int typeId) {
        AppLogUtil.d("CategoryModule-Adapter", "refreshFragmentByTypeId:" + typeId);
        if(CollectionUtil.empty(fragmentCache)){
            return;
        }
        CategoryFragment fragment = fragmentCache.get(typeId);
        if(fragment != null){
            fragment.refreshData();
        }else{
            AppLogUtil.d("CategoryModule-Adapter", "fragment is null:");
        }
    }
}
