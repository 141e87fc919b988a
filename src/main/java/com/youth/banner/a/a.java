package com.youth.banner.a;

public interface a {
  void OnBannerClick(int position);
}
