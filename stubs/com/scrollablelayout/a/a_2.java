// Stand-in for ScrollableLayout's scrollable-container type under the short name the app casts to:
// a page that hands the layout the view it scrolls.
package com.scrollablelayout.a;

import android.view.View;

public interface a_2 {
    View getScrollableView();
}
