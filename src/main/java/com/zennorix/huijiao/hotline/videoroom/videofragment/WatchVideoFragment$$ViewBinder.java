/*
 * Connects a WatchVideoFragment to its layout. bind looks up the required view with id
 * yc_video_view_layout, casts it to YCVideoViewLayout and stores it in mYCVideoViewLayout. unbind
 * sets that field back to null.
 */
package com.zennorix.huijiao.hotline.videoroom.videofragment;

import android.view.View;

import butterknife.ButterKnife;

import com.zennorix.huijiao.activity.R;
import com.zalsaza.live.video.YCVideoViewLayout;

public class WatchVideoFragment$$ViewBinder<T extends WatchVideoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.yc_video_view_layout, "field 'mYCVideoViewLayout'");
    target.mYCVideoViewLayout = (YCVideoViewLayout) finder.castView(view, R.id.yc_video_view_layout, "field 'mYCVideoViewLayout'");
  }

  @Override public void unbind(T target) {
    target.mYCVideoViewLayout = null;
  }
}
