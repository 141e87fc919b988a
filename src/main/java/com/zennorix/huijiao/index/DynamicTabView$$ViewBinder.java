/*
 * Connects DynamicTabView's three annotated view fields to views found by id in the source, and
 * clears them again on unbind.
 */
package com.zennorix.huijiao.index;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.support.widget.SimpleTabSwitcher;

public class DynamicTabView$$ViewBinder<T extends DynamicTabView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the given field description when the id is absent from the
        // layout; castView then casts the view to the field's type, a step the plain View field
        // publish skips.
        target.simpleTabSwitcher = (SimpleTabSwitcher) finder.castView((View) finder.findRequiredView(source, R.id.simple_tab_switcher, "field 'simpleTabSwitcher'"), R.id.simple_tab_switcher, "field 'simpleTabSwitcher'");
        target.publish = (View) finder.findRequiredView(source, R.id.publich_dynamic, "field 'publish'");
        target.mViewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.dynamic_view_pager, "field 'mViewPager'"), R.id.dynamic_view_pager, "field 'mViewPager'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the fragment's references to views of a layout that is going
        // away.
        target.simpleTabSwitcher = null;
        target.publish = null;
        target.mViewPager = null;
    }
}
