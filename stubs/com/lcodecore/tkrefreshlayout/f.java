// Stand-in for TwinklingRefreshLayout's listener adapter under the short name the app imports.
package com.lcodecore.tkrefreshlayout;

public abstract class f {
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }
}
