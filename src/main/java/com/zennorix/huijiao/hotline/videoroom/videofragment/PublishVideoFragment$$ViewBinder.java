/*
 * Connects a PublishVideoFragment to its layout. bind looks up the required view with id
 * fl_preview_container, casts it to YCVideoPreviewLayout and stores it in mPreviewContainer.
 * unbind sets that field back to null.
 */
package com.zennorix.huijiao.hotline.videoroom.videofragment;

import android.view.View;

import butterknife.ButterKnife;

import com.zennorix.huijiao.activity.R;
import com.zalsaza.live.video.YCVideoPreviewLayout;

public class PublishVideoFragment$$ViewBinder<T extends PublishVideoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_preview_container, "field 'mPreviewContainer'");
    target.mPreviewContainer = (YCVideoPreviewLayout) finder.castView(view, R.id.fl_preview_container, "field 'mPreviewContainer'");
  }

  @Override public void unbind(T target) {
    target.mPreviewContainer = null;
  }
}
