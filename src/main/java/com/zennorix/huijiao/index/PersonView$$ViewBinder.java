/*
 * Fills the fragment's two bound fields from its inflated layout, taking the status view as a
 * plain View and casting the flow layout to its widget type; unbind sets both fields back to null.
 */
package com.zennorix.huijiao.index;

import android.view.View;

import butterknife.ButterKnife;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.support.widget.FlowRcLayout;

public class PersonView$$ViewBinder<T extends PersonView>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.mNetStatusView = finder.findRequiredView(source, R.id.find_tv_net_status,
                "field 'mNetStatusView'");
        // findRequiredView throws when the id is absent, so a layout without either view fails
        // here at bind time.
        target.mFlowRcLayout = finder.castView(finder.findRequiredView(source,
                R.id.find_flow_rc_layout, "field 'mFlowRcLayout'"), R.id.find_flow_rc_layout,
                "field 'mFlowRcLayout'");
    }

    @Override
    public void unbind(T target) {
        target.mNetStatusView = null;
        target.mFlowRcLayout = null;
    }
}
