/*
 * Logs the action code of each MotionEvent that reaches touch interception, then returns the
 * parent list's decision unchanged, so behavior matches PullToRefreshListView apart from the log.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zennorix.huijiao.utils.LogUtil;
import com.zennorix.support.pullrefresh.ui.PullToRefreshListView;

public class InterceptPullToRefreshListView extends PullToRefreshListView {
  public InterceptPullToRefreshListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
    LogUtil.i("InterceptPullToRefreshListView", "onInterceptTouchEvent " + ev.getAction());
    return super.onInterceptTouchEvent(ev);
  }


}
