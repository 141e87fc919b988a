/*
 * Shows a three-page swipeable introduction with a dot indicator, plus buttons leading to
 * registration or login. The pages are inflated up front from one layout with different images,
 * and the adapter attaches and detaches those same views instead of creating new ones. A
 * page-change listener keeps the indicator on the current page. Each time the screen resumes, it
 * finishes every other activity in the base class's ACTIVITY_LIST.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.ui.maintabs.widge.ViewPagerIndicator;
import com.zennorix.huijiao.utils.GoogleLoginHelper;
import com.zennorix.huijiao.utils.LogUtil;
import com.zennorix.huijiao.utils.PageTracker;
import com.zennorix.huijiao.utils.StatisticsUtils;

import java.util.ArrayList;

public class PreviewActivity extends BaseActivity implements View.OnClickListener{
	private String tag = "PreviewActivity";
	private LayoutInflater inflater;
	private ViewPager viewPager;
	private Button registerButton;
	private Button loginButton;
	private PreviewPagerAdapter pagerAdapter;
	private ViewPagerIndicator indicator;
	/**
	 * List order is page order, and the adapter's count is this list's size.
	 */
	ArrayList<View> pageViews = new ArrayList<View>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNoTitleBar();
		BLHJApplication.app.addActivity(this);
		inflater = LayoutInflater.from(this);
		setContentView(R.layout.activity_preview);

		registerButton = (Button) findViewById(R.id.bt_register);
		registerButton.setOnClickListener(this);

		loginButton = (Button) findViewById(R.id.bt_login);
		loginButton.setOnClickListener(this);

        // Inflated without a parent; the adapter attaches each page when the pager asks for it.
        View view1 = inflater.inflate(R.layout.item_preview_1, null);
        ((ImageView) view1.findViewById(R.id.iv_preview_icon)).setImageResource(R.drawable.preview_1);
        View view2 = inflater.inflate(R.layout.item_preview_1, null);
        ((ImageView) view2.findViewById(R.id.iv_preview_icon)).setImageResource(R.drawable.preview_2);
        View view3 = inflater.inflate(R.layout.item_preview_1, null);
        ((ImageView) view3.findViewById(R.id.iv_preview_icon)).setImageResource(R.drawable.preview_3);
        pageViews.add(view1);
        pageViews.add(view2);
        pageViews.add(view3);
		PageTracker.recordRealTimeClick("20-9999");
		initViewPager();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BLHJApplication.app.removeActivity(this);
	}

	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.login_background);
		indicator =  (ViewPagerIndicator) findViewById(R.id.preview_followpoint);
		// The fixed 3 must equal the number of views in pageViews, or the dots and pages disagree.
		indicator.setPageCount(3);
		viewPager.setCurrentItem(0);
		pagerAdapter = new PreviewPagerAdapter();
		viewPager.setAdapter(pagerAdapter);

		// Only onPageSelected does anything; the indicator moves when a page settles, not while
		// swiping.
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if(indicator!=null){
					indicator.selectPage(position);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onPageResume("PreviewActivity");
		// Skipping itself leaves this screen as the only one in the list that is not finishing.
		if (ACTIVITY_LIST != null) {
			for (Activity activity : ACTIVITY_LIST) {
				if(activity == this){
					continue;
				}
				activity.finish();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPagePause("PreviewActivity");
	}

	class PreviewPagerAdapter extends PagerAdapter {

		/**
		 * A View can have only one parent, and instantiateItem re-adds this same object when the
		 * page returns, so it must be removed here first.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			LogUtil.e(tag, "destroyItem position=" + position);
			((ViewPager) container).removeView((View) object);
		}
		
		public int getCount() {
			return pageViews.size();
		}

		/**
		 * Identity works because instantiateItem returns the page view itself as the key.
		 */
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			LogUtil.e(tag, "instantiateItem position=" + position);
			View contentView = pageViews.get(position);
			container.addView(contentView);
			return contentView;
		}
		
	}
	

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.bt_register) {
			PageTracker.recordRealTime("REG", "click_reg",
					String.valueOf(System.currentTimeMillis()));
			Intent intent = new Intent(this, PhoneNumRegisterActivity.class);
			startActivity(intent);
			PageTracker.recordRealTimeClick("20-1204");
		} else if (view.getId() == R.id.bt_login) {
			GoogleLoginHelper.request_google(true);
			StatisticsUtils.Record("LOGIN_PAGE","click_login");
			Intent intent = new Intent(this, LoginActivity.class);
		    startActivity(intent);
			PageTracker.recordRealTimeClick("20-1202");
		}
	}

}
