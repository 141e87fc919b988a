/*
 * Drives the tag list screen on top of TagBaseController: it switches between the load-failed and
 * loaded views, colors the fetched tags, hands them to a TagListAdapter or DividerTagAdapter, and
 * slides the rows in. The constructor makes the adapter the DragSortListView's drop listener and a
 * DragFloatController its float manager and touch listener, so drags reorder the adapter's list.
 * An optional ControllerCallback hears of load success, load failure and the end of the slide-in.
 */
package com.zennorix.huijiao.ui.activity.tag;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.SuperPowerTag;
import com.zennorix.huijiao.ui.activity.control.TagBaseController;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.support.dragsort.DragSortController;
import com.zennorix.support.dragsort.DragSortListView;

import java.util.List;

/**
 * 列表tag逻辑控制器，这里有2种控制器
 * 1. 不带Footer的控制器
 * 2. 带Footer的控制器
 */
public class TagListController extends TagBaseController {
	private TextView descriptionView;
	private View loadFailView;//加载出错提示信息
	private View loadSuccessView;
	private TagListAdapter adapter;
	
	private DragSortListView listView;
	
	public interface ControllerCallback{
		void onLoadDataSuccess();//加载数据成功
		void onLoadDataFail();//加载数据失败
		void onLayoutAnimationEnd();//当加载数据并动画完成
	}
	
	/**
	 * Optional; every call site checks it for null first.
	 */
	private ControllerCallback callback;
	
	public void setControllerCallBack(ControllerCallback callback){
		this.callback=callback;
	}

	//拖动控制
	private DragSortListView.DragScrollProfile speedProfile = new DragSortListView.DragScrollProfile() {
		@Override
		public float getSpeed(float w, long t) {
			// For w above 0.8 the speed is the row count times 100, e.g. 1000 for 10 rows;
			// otherwise it is 5*w, so w 0.5 gives 2.5.
			if (w > 0.8f) {
				return ((float) adapter.getCount()) * 100;
			} else {
				return 5.0f * w;
			}
		}
	};
	
	
	/**
	 * 是否带分隔线的样式
	 * @param context
	 * @param view
	 * @param withDivider
	 */
	public TagListController(Context context, View view,boolean withDivider){
		super(context);
		loadFailView=view.findViewById(R.id.laod_fail_icon);
		loadFailView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the failure view retries the load with the base class's forResult flag.
				loadDataFromServer(forResult);
			}
		});
		loadSuccessView = view.findViewById(R.id.load_success_layout);
		descriptionView=(TextView) view.findViewById(R.id.description);
		
		
		listView=(DragSortListView) view.findViewById(R.id.listview);
		//更进适配器类型初始化
		if(withDivider){
			adapter=new DividerTagAdapter(context);
		}else{
			adapter=new TagListAdapter(context);
		}
		
		listView.setDropListener(adapter);
		//拖动控制
		listView.setDragScrollProfile(speedProfile);
		DragFloatController controller = new DragFloatController(listView, adapter);
		//添加管理器
		listView.setFloatViewManager(controller);
		//设置触碰监听
		listView.setOnTouchListener(controller);
	}

	@Override
	public void loadDataFromServer(boolean forResult) {
		// The success layout shows as soon as a load starts; showTags or refreshView later set
		// which view stays visible.
		super.loadDataFromServer(forResult);
		loadFailView.setVisibility(View.GONE);
		loadSuccessView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public List<SuperPowerTag> getCheckedTags(){
		return adapter.getCheckedTags();
	}
	
	@Override
	protected void showTitle(String title) {
		// A null or empty title leaves the description view unchanged.
		if(title!=null && !"".equals(title)){
			descriptionView.setVisibility(View.VISIBLE);
			descriptionView.setText(title);
		}
	}
	
	@Override
	protected void showTags(List<SuperPowerTag> tags) {
		if(callback!=null)callback.onLoadDataSuccess();
		
		loadFailView.setVisibility(View.GONE);
		loadSuccessView.setVisibility(View.VISIBLE);
		if(tags!=null){
			int size=tags.size();
			// Colors cycle through the base class arrays by index, e.g. with 3 colors the fifth
			// tag (i=4) gets colors[1].
			for(int i=0;i<size;i++){
				SuperPowerTag tag=tags.get(i);
				tag.setBgColor(colors[i%colors.length]);
				tag.setCorColor(highlightColors[i%highlightColors.length]);
			}
		}
		adapter.setTags(tags);
		listView.setAdapter(adapter);
		
		//listview加载动画
		Animation animation=new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.5f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(800);
		// Each row slides in from 1.5 of its own width to the left over 800 ms, each next row
		// starting 0.15 × 800 = 120 ms later.
		LayoutAnimationController controller =new LayoutAnimationController(animation,0.15f);
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		listView.setLayoutAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				if(callback!=null)callback.onLayoutAnimationEnd();
			}
		});
		listView.setLayoutAnimation(controller);
		
		
		adapter.notifyDataSetChanged();
	}
	
	

	@Override
	protected void refreshView() {
		loadFailView.setVisibility(View.VISIBLE);
		loadSuccessView.setVisibility(View.GONE);
		if(callback!=null)callback.onLoadDataFail();
	}
	

	private class DragFloatController extends DragSortController {

		private int floatPosition;
		private int floatHeight=-1;
		DragSortListView listView;
		private TagListAdapter adapter;

		public DragFloatController(DragSortListView listView, TagListAdapter adapter) {
			super(listView, R.id.item_layout, 2, 0);
			// Removal is turned off, so drags only reorder rows.
			setRemoveEnabled(false);
			this.listView = listView;
			this.adapter = adapter;
		}
		
		@Override
		public int startDragPosition(MotionEvent ev) {
			int res = super.dragHandleHitPosition(ev);
			// No drag starts on the separator or a disabled row, or when the touch lies right of
			// the list's width; -1 tells the list not to drag.
			if (res == adapter.getDivPosition() || !adapter.isEnabled(res)) {
				return -1;
			}
			final int width = listView.getWidth();
			if ((int) ev.getX() < width) {
				return res;
			} else {
				return -1;
			}
		}

		@Override
		public View onCreateFloatView(int position) {
			floatPosition = position;
			AppLogUtil.i("TagNewController", "onCreateFloatView " + position);
			// A fresh row is built with no convertView, so the float view shares no view with a
			// visible row.
			return adapter.getView(position, null, listView);
		}

		@Override
		public void onDragFloatView(View floatView, Point position, Point touch) {
			int pTop=listView.getFirstVisiblePosition();
			int hDiv=listView.getDividerHeight();
			// The base height is taken from the first float view and kept for all later drags.
			if( floatHeight==-1 )
				floatHeight=floatView.getHeight();
			//分割符号
			View itemView=listView.getChildAt(adapter.getDivPosition()-pTop);
			// 触点超出列表右侧时按距离放大浮动视图的高度
			if (touch.x > listView.getWidth()) {
				// Uses integer division on the width; e.g. width 500 and touch.x 600 give
				// (600-250)/100 = 3.5, so the float view grows to 3.5 times its base height, never
				// below it.
				float factor=(float) (touch.x-listView.getWidth()/2)/(listView.getWidth()/5);
				ViewGroup.LayoutParams params=floatView.getLayoutParams();
				params.height=Math.max(floatHeight, (int) (factor*floatHeight));
				floatView.setLayoutParams(params);
			}
			
			// The separator child is null when it is off screen, and then no clamping is done.
			if(itemView!=null){
				// A row from below the separator cannot float above the separator's bottom plus
				// the divider height, and a row from above cannot float below its top, so drags do
				// not cross the separator.
				if( floatPosition>adapter.getDivPosition() ){
					int y=itemView.getBottom()+hDiv;
					if(position.y<y){
						position.y=y;
					}
				}else{
					int y=itemView.getTop()-hDiv-floatView.getHeight();
					if(position.y>y){
						position.y=y;
					}
				}
			}
			
			
		}

		@Override
		public void onDestroyFloatView(View floatView) {
			// do nothing
		}

	}

	
}
