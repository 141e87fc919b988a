// Stand-in for MZBannerView's page holder (short name as the app imports it): makes and binds one
// page's view.
package com.mzbanner.a;

import android.content.Context;
import android.view.View;

public interface b<T> {
    View createView(Context context);

    void onBind(Context context, int position, T data);
}
