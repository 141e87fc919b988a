/*
 * A single-method callback that receives the clicked item's position.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
  void OnBannerClick(int position);
}
