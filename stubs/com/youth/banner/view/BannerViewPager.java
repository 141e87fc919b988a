// Stand-in for the Banner 1.4 library (not served): the banner's ViewPager.
package com.youth.banner.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Part of the stand-in for the Banner 1.4 library (not served): the pager that a banner pages
 * its images with; screens also use it on its own.
 */
public class BannerViewPager extends ViewPager {

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
