// Stand-in for MZBannerView's holder factory (short name as the app imports it).
package com.mzbanner.a;

public interface a<VH extends b> {
    VH createViewHolder();
}
