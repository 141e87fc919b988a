/*
 * Shows Dynamic items one page at a time in a ViewPager that seems endless and advances by itself,
 * and the view stays hidden until playback starts. setCycleDynamicData builds the adapter.
 * playDynamicCycle waits five seconds, then makes the view visible and schedules an advance three
 * seconds later that bumps currentPage and moves the pager. Each time the pager settles idle, or a
 * touch ends, the next advance is scheduled again; any other touch event cancels it, so at most
 * one advance is pending. A swapped-in Scroller makes every page change last one second, and a
 * transformer fades pages across the move.
 */
package com.zennorix.huijiao.support.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.Dynamic;
import com.zennorix.huijiao.support.RoundedImageView;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.DensityUtil;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.network.volley.http.HttpPoster;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class DynamicCycleView extends LinearLayout {
	private ArrayList<Dynamic> dynamicList;
	private ViewPager viewPager;
	/**
	 * Index of the selected pager page. onPageSelected writes it and cycleRunnable increments it,
	 * so auto-advance continues from wherever a swipe left off.
	 */
	private int currentPage = 0;
	private Context context ;
	private DynamicCycleAdapter adapter;
	private GuidePageChangeListener pageChangeListener;
	private OnItemDynamicClickListener listener;

	public DynamicCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Passing this as the root attaches the inflated children to this layout, which is what
		// lets the next findViewById find the pager.
		LayoutInflater.from(context).inflate(R.layout.dynamic_cycle_view, this);
		viewPager = (ViewPager) findViewById(R.id.dynamic_cycle_viewpager);
		pageChangeListener = new GuidePageChangeListener();
		viewPager.setOnPageChangeListener(pageChangeListener);
		viewPager.setOnTouchListener(touchListener);
		// Every pager scroll, including setCurrentItem smooth scrolls and swipe settling, now
		// lasts 1000 ms.
		ViewPagerScroller scroller = new ViewPagerScroller(context);
		scroller.setScrollDuration(1000);
		scroller.initViewPagerScroll(viewPager);
		viewPager.setPageTransformer(true, new AlphaTransfromer());	
		// Hidden until startCycleRunnable runs, or again after stopDynamicCycle.
		setVisibility(GONE);
	}

	public void setCycleDynamicData(ArrayList<Dynamic> dynamics, OnItemDynamicClickListener l) {
		AppLogUtil.i("DynamicCycleView","setCycleDynamicData设置数据源: dynamicList==null?"+(dynamics == null));
		// The adapter receives this same list object, and a new adapter replaces any earlier one
		// on each call.
		this.dynamicList = dynamics;
		if(dynamicList == null)
		{
			dynamicList = new ArrayList<Dynamic>();
		}
		this.listener = l;
		adapter = new DynamicCycleAdapter(context, dynamicList, listener);
		viewPager.setAdapter(adapter);
	}
	/**
	 * 5秒后开始动态滚播动画任务
	 */
	public void playDynamicCycle() {
		AppLogUtil.i("DynamicCycleView", "playDynamicCycle:5秒后开始滚播");
		handler.postDelayed(startCycleRunnable, 5000);
		AppLogUtil.i("DynamicCycleView", "playDynamicCycle: mynamics="+(dynamicList==null));
	}
	private Runnable startCycleRunnable = new Runnable() {
		
		@Override
		public void run() {
			setVisibility(VISIBLE);
			scheduleNextCycle();
		}
	};
	/**
	 * Created during field initialisation, so it is bound to the looper of the thread that builds
	 * the view, and all three runnables run there.
	 */
	private Handler handler = new Handler();
	/*
	 * 开始动态滚播任务，3秒后执行这个任务
	 */
	private void scheduleNextCycle() {
		cancelCycle();
		// Needs at least two items: with one item, or none, no advance is posted and the single
		// page stays put.
		if(dynamicList != null &&  dynamicList.size() > 1 ){
			handler.postDelayed(cycleRunnable, 3000);
		}
	}
	private Runnable cycleRunnable = new Runnable() {
		
		public void run() {
			if(dynamicList != null) {
				AppLogUtil.i("DynamicCycleView", "run: mDynamicTimerTask:动态滚播任务执行");
				// getCount is Integer.MAX_VALUE, so this never wraps; the adapter maps the page
				// back with modulo, e.g. page 7 of 3 items shows item 1. The next advance is
				// posted by onPageScrollStateChanged once this scroll goes idle.
				currentPage++;
				viewPager.setCurrentItem(currentPage);
			}
		}
	};
	
	/**
	 * 清空动态数据并刷新列表。
	 */
	public void stopCallTalkPage() {
		// getCount also checks dynamicList, so with this empty list it reports 0 pages after
		// notifyDataSetChanged, even though the adapter still holds the list it was built with.
		dynamicList = new ArrayList<Dynamic>();
		if(adapter!=null){
			dynamicList.addAll(new ArrayList<Dynamic>());			
			adapter.notifyDataSetChanged();
		}
			AppLogUtil.i("DynamicCycleView", "stopCallTalkPage:mdynamics.size()="+dynamicList.size());
	}

	/**
	 * 停止动态滚播动画任务
	 */
	public void stopDynamicCycle() {
		AppLogUtil.i("DynamicCycleView", "stopDynamicCycle:动态停止滚播");
		this.setVisibility(View.GONE);
		// Also drops a pending start, so stopping within five seconds of playDynamicCycle keeps
		// the view hidden.
		handler.removeCallbacks(startCycleRunnable);
		cancelCycle();
		AppLogUtil.i("DynamicCycleView", "stopDynamicCycle: mynamics==null? "+(dynamicList==null));
	}

	private void cancelCycle() {
		handler.removeCallbacks(cycleRunnable);
	}
	
	boolean cycleEnabled = false;
	private OnTouchListener touchListener = new OnTouchListener(){

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Any touch other than lifting the finger or a cancelled gesture cancels a pending
			// auto-advance, so the pager does not jump during a drag. Either of those reschedules it.
			if(event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_CANCEL){
				cancelCycle();
			}else{
				scheduleNextCycle();
			}
			// Returning false leaves the event to the ViewPager, so swiping still works.
			return false;
		}
		
	};
	
	private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
			// Idle follows both automatic and manual page changes, so this is what keeps the cycle
			// going.
			if(arg0 == ViewPager.SCROLL_STATE_IDLE){
				scheduleNextCycle();
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int arg0) {
			currentPage = arg0;
		}

	}

	class DynamicCycleAdapter extends PagerAdapter {

		private ArrayList<Dynamic> dynamics;
		private Context context;
		/**
		 * Page views removed by destroyItem, reused before inflating new ones; each carries its
		 * DynamicItemHolder as its tag.
		 */
		private ArrayList<LinearLayout> recycledViews;
		private OnItemDynamicClickListener listener;

		public DynamicCycleAdapter(Context context, ArrayList<Dynamic> dynamics, OnItemDynamicClickListener listener) {
			this.context = context;
			this.dynamics = dynamics;
			recycledViews = new ArrayList<LinearLayout>();
			this.listener = listener;
		}

		@Override
		public int getCount() {
			// Zero pages when empty, which also keeps the modulo in instantiateItem from dividing
			// by zero; otherwise the huge count hides both ends.
			if (dynamics.size() == 0 || dynamicList == null || dynamicList.size() == 0) {
				return 0;
			}
			// 设置成最大，使用户看不到边界
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View v, Object arg1) {
			return v == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			LinearLayout convertView;
			final DynamicItemHolder holder;
			if (recycledViews.isEmpty()) {
				convertView = (LinearLayout) View.inflate(context, R.layout.item_dynamic_cycle_view, null);
				convertView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				holder = new DynamicItemHolder();
				holder.wrapper = (LinearLayout)convertView.findViewById(R.id.dynamic_cycle_wrapper);
				holder.contentView = (TextView)convertView.findViewById(R.id.item_dynamic_cycle_content);
				holder.timeView = (TextView)convertView.findViewById(R.id.item_dynamic_cycle_time);
				holder.pictureView= (RoundedImageView)convertView.findViewById(R.id.item_dynamic_cycle_picture);
				convertView.setTag(holder);
			} else {
				convertView = recycledViews.remove(0);
				holder = (DynamicItemHolder)convertView.getTag();
			}
			// Set on every bind because a recycled view may have shown another position; it
			// reports the item index, position modulo the list size.
			holder.wrapper.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					if(listener != null){
						listener.onItemDynamicClick(position % dynamics.size(),v);
					}
				}
			});
			Dynamic dy = dynamicList.get(position % dynamics.size());
		
			String content = dy.getContent();
			// Falls back to a fixed label when the item has no text.
			if(StringUtils.isEmpty(content)){
				holder.contentView.setText("分享图片");
			}else{
				holder.contentView.setText(content);	
			}
			holder.timeView.setText(HuijiaoUtils.getSimpleChatTime(dy.getDynamicCreateOn(), false));
			// Loads the first image's small URL into a 45dp square, with the same colour shown
			// while loading and on failure.
			HttpPoster.getImageFromNet(dy.getImgList().get(0).getSmallUrl(), holder.pictureView, R.color.dynamic_cycle_default_color, R.color.dynamic_cycle_default_color,DensityUtil.dip2px(context,45f), DensityUtil.dip2px(context,45f));
			container.addView(convertView);
			return convertView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			LinearLayout view = (LinearLayout) object;
			container.removeView(view);
			// Kept so instantiateItem can reuse it instead of inflating.
			recycledViews.add(view);
		}
	}
	
	class DynamicItemHolder{
		LinearLayout wrapper;
		TextView contentView;
		TextView timeView ;
		RoundedImageView pictureView;
	}

	public interface OnItemDynamicClickListener{
		void onItemDynamicClick(int position,View v);
	}
	
	/**
	 * Both startScroll overloads below ignore the duration they are given and use mScrollDuration,
	 * which makes every ViewPager scroll take the same time.
	 */
	public class ViewPagerScroller extends Scroller{  
		  
	    private int mScrollDuration = 1000;  
	  
	    public ViewPagerScroller(Context context){  
	        super(context);  
	    }  
	  
	    public ViewPagerScroller(Context context, Interpolator interpolator){  
	        super(context, interpolator);  
	    }  
	  
	    @SuppressLint("NewApi")
		public ViewPagerScroller(Context context, Interpolator interpolator, boolean flywheel){  
	        super(context, interpolator, flywheel);  
	    }  
	  
	    /** 
	     * set the scroll duration. 
	     *  
	     * @param duration time duration for scroll from one item to the next. 
	     */  
	    public void setScrollDuration(int duration){  
	        mScrollDuration = duration;  
	    }  
	  
	    @Override  
	    public void startScroll(int startX, int startY, int dx, int dy, int duration){  
	        super.startScroll(startX, startY, dx, dy, mScrollDuration);  
	    }  
	  
	    @Override  
	    public void startScroll(int startX, int startY, int dx, int dy){  
	        super.startScroll(startX, startY, dx, dy, mScrollDuration);  
	    }  
	  
	    public void initViewPagerScroll(ViewPager viewPager){  
	        try  
	        {  
	            // Replaces the ViewPager's private mScroller field with this instance; if the
	            // field cannot be found or set, the stack trace is printed and the pager keeps its
	            // own scroller.
	            Field mScroller = ViewPager.class.getDeclaredField("mScroller");  
	            mScroller.setAccessible(true);  
	            mScroller.set(viewPager, this);  
	        }  
	        catch (Exception e)  
	        {  
	            e.printStackTrace();  
	        }  
	    }  
	}

	/**
	 * Position is the page's offset from centre in page widths. Alpha falls linearly from 1 at 0
	 * to 0 at half a page either side, e.g. position -0.25 gives -0.25/0.5+1 = 0.5 and position
	 * 0.25 gives 1-0.25/0.5 = 0.5; beyond half a page the page is fully transparent.
	 */
	public class AlphaTransfromer implements ViewPager.PageTransformer {

		@Override
		public void transformPage(View view, float position) {
			if (position < -0.5) {
				view.setAlpha(0.0f);
			} else if (position <= 0) {
				view.setAlpha(position / 0.5f + 1.0f);
			} else if (position <= 0.5) {
				view.setAlpha(1.0f - position / 0.5f);
			} else{
				view.setAlpha(0.0f);
			}
		}
	}
}
