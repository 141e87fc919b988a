/*
 * Places adapter-supplied children by computing absolute positions in onMeasure and storing them
 * in each child's leftMargin and topMargin. onLayout then lays every visible child at those
 * margins with its measured size. One of three modes, chosen by the init*Mode methods, drives
 * measuring: a fixed-column grid, a wrapping flow, or a single line that hides whatever does not
 * fit. The mode field starts at 0, the same value as MODE_NORMAL, so the wrapping flow applies
 * until another mode is chosen. setAdapter fills the children and registers an observer that
 * rebuilds them on data changes, and a set item listener is attached to the children during
 * layout.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.zennorix.huijiao.adapter.ObservableBaseAdapter;

/**
 * 
 * 简单自适应的ViewLayout，根据内容的宽度显示单行，或者多行
 * 
 * 适用特点：
 * 1、各个view大小不定、且单个view的大小不超过最大范围
 * 2、子view的间距，是通过设置子view的外边距实现的
 *
 */
public class AutoLinesLayout2 extends RelativeLayout {
	
	/**
	 * Rebuilds every child from scratch on a data change, without reusing views. addViewInLayout
	 * adds children without requesting a layout each time, so a single requestLayout follows the
	 * loop.
	 */
	ObservableBaseAdapter.DataSetChangeListener adapterObserver = new ObservableBaseAdapter.DataSetChangeListener() {
		
		@Override
		public void onDataSetChanged() {
			removeAllViews();
			int count = adapter.getCount();
			for (int i = 0; i < count; i++) {
				View view = adapter.getView(i, null, null);
				addViewInLayout(view, -1, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			requestLayout();
		}
	};
	
	
	public interface OnItemClickListener {
		void onClick(int position, View view);
	}
	
	/**
	 * 网格模式
	 */
	private static int MODE_GRID = 1;
	
	/**
	 * 单行线性布局模式：默认居左（若有剩余空间）
	 */
	private static int MODE_SINGLE_LINE = 2;
	/**
	 * 网格的列数
	 */
	private int columnCount = 1;
	
	private int mode = 0;
	/**
	 * view之间的水平间距
	 */
	private int horizontalSpacing;
	/**
	 * view之间的纵向间距
	 */
	private int verticalSpacing;
	
	/**
	 * 单行模式，是否居中
	 */
	private boolean centered;
	
	/**
	 * 子view的左padding,仅网格模式
	 */
	private int leftPadding;
	
	/**
	 * 子view的右padding,仅网格模式
	 */
	private int rightPadding;
	/**
	 * 子view的top padding
	 */
	private int topPadding;
	
	/**
	 * 子view的底padding
	 */
	private int bottomPadding;
	
	/**
	 * 子view是否宽高相等
	 */
	private boolean squareCells;
	
	
	private ObservableBaseAdapter adapter;
	OnItemClickListener itemClickListener;
	

	/**
	 * The previous adapter's observer is removed first, so its later changes no longer rebuild
	 * this layout. With initIfNeed false, all children are recreated. With true, existing children
	 * are passed to getView as convertView, and surplus children are hidden rather than removed:
	 * for example, 5 children and 3 items rebind children 0 to 2 and mark 3 and 4 GONE.
	 */
	public void setAdapter(ObservableBaseAdapter adapter, boolean initIfNeed) {

		
		if (this.adapter != null) {
			this.adapter.unregistObserver(adapterObserver);
			this.adapter = null;
		}

		if (!initIfNeed) {// 每次都重新生成
			removeAllViews();
			int count = adapter.getCount();
			for (int i = 0; i < count; i++) {
				View view = adapter.getView(i, null, null);
				addViewInLayout(view, -1, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		} else {// 泛用型写法
			int childCount = getChildCount();
			int count = adapter.getCount();
			for (int i = 0; i < count; ++i) {
				if (i < childCount) {
					// 原有的复用，
					adapter.getView(i, getChildAt(i), null).setVisibility(View.VISIBLE);
				} else {
					// 新增的，重新生成
					View view = adapter.getView(i, null, null);
					addViewInLayout(view, -1, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				}
			}
			// 多余的，隐藏
			for (int i = count; i < childCount; ++i) {
				getChildAt(i).setVisibility(View.GONE);
			}

		}
		this.adapter = adapter;
		this.adapter.registObserver(adapterObserver);
		requestLayout(); // 重新布局
	}
	
	public void setAdapter(ObservableBaseAdapter adapter) {
		setAdapter(adapter, false);
	}
	
	/**
	 * An index at or beyond the child count leaves the selection untouched. A negative index
	 * clears every child's selected state, since no position matches it.
	 */
	public void setSelectChild(int selectChild) {
		int count = getChildCount();
		if (selectChild < count) {
			for (int i = 0; i < count; i++) {
				if (i == selectChild) {
					getChildAt(i).setSelected(true);
				} else {
					getChildAt(i).setSelected(false);
				}
			}
		}
	}
	
	/**
	 * A view that is not a child of this layout, or null, clears every selection.
	 */
	public void setSelectChild(View selectChild) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			if (view != selectChild) {
				view.setSelected(false);
			} else {
				view.setSelected(true);
			}
		}
	}
	
	/**
	 * Returns the first selected child in index order, or null when none is selected.
	 */
	public View getSelectChild() {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			if (view.isSelected()) {
				return view;
			}
		}
		return null;
	}

	public BaseAdapter getAdapter() {
		return adapter;
	}
	
	
	/**
	 * requestLayout is needed because the click handler is attached to children only inside
	 * onLayout.
	 */
	public void setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
		requestLayout();
	}
	
	private View.OnClickListener childClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Children are added in adapter order, so the child index passed on is the item's
			// adapter position.
			int index = indexOfChild(v);
			if (itemClickListener != null) {
				itemClickListener.onClick(index, v);
			}
		}
	};
	
	public AutoLinesLayout2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public AutoLinesLayout2(Context context) {
		super(context);
	}
	

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super.onMeasure runs first so that getMeasuredWidth returns the width RelativeLayout
		// derived from the spec; each mode below then replaces the height.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int widthSize = getMeasuredWidth();
		if (mode == MODE_GRID) {
			
			
			// Example: a width of 1000, 3 columns, spacing 20 and paddings of 10 and 10 give
			// (1000-40-20)/3=313px. Cells then start at x=10, 343 and 676, and a fourth cell would
			// span 1009 to 1322, past 990, so it wraps.
			int columnWidth = (widthSize - horizontalSpacing * (columnCount - 1) - leftPadding - rightPadding) / columnCount;
			
			int count = getChildCount();
			if (count <= 0) {
				return;
			}
			int left = leftPadding;
			int top = topPadding;
			
			// lineHeight is the bottom of the lowest cell so far, measured from topPadding;
			// currentLineHeight is the top offset of the current row.
			int lineHeight = 0;
			int currentLineHeight = 0;
			int gap = 0;
			
			for (int i = 0; i < count; i++) {
				View view = getChildAt(i);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
				
				if (params == null) {
					params = new RelativeLayout.LayoutParams(columnWidth * 1, LayoutParams.WRAP_CONTENT);
				} else {
					params.width = columnWidth * 1;
					if (squareCells) {
						params.height = columnWidth * 1;
					} else {
						params.height = LayoutParams.WRAP_CONTENT;
					}
					view.setLayoutParams(params);
				}
				// Every cell is forced to exactly columnWidth wide. Its height is also columnWidth
				// when squareCells is true, and otherwise the child's own height.
				view.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY), squareCells ? MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				int width = view.getMeasuredWidth();
				int height = view.getMeasuredHeight();
				
				// 再补上间隔
				if (left + width > widthSize - rightPadding) {
					// On a wrap, the new row starts verticalSpacing below the lowest cell. For
					// example, cells 100 and 120px tall with spacing 10 put the next row's top at
					// topPadding+130.
					left = leftPadding;
					top = topPadding + lineHeight + verticalSpacing;
					currentLineHeight = lineHeight + verticalSpacing;
					gap = currentLineHeight;
					lineHeight = Math.max(gap, currentLineHeight + height);
				} else {
					gap = currentLineHeight;
					lineHeight = Math.max(lineHeight, currentLineHeight + height);
				}
				params = (RelativeLayout.LayoutParams) view.getLayoutParams();
				
				params.leftMargin = left;
				params.topMargin = top;
				left += width + horizontalSpacing; // 添加上子view的间隔
				
			}
			
			// Total height is the lowest cell bottom plus both grid paddings; the reported width
			// is the size carried by the incoming width spec.
			int height = lineHeight + topPadding + bottomPadding;// 增加底部的padding
			
			int heightSpecSize = MeasureSpec.getSize(widthMeasureSpec);

			// 依据视图决定大小
			setMeasuredDimension(heightSpecSize, height);
		}
		if (mode == MODE_NORMAL) {
			// Wrapping flow that uses the view's own padding. bottom tracks the lowest child
			// bottom plus the bottom padding, so a wrapped row starts verticalSpacing below the
			// tallest child above it. For example, with zero padding and spacing 8, first-row
			// children 40 and 60px tall put the second row at top 68.
			int widthUse = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
			
			int count = getChildCount();
			if (count <= 0) {
				return;
			}
			
			int left = getPaddingLeft();
			int top = getPaddingTop();
			
			int bottom = getPaddingTop() + getPaddingBottom();
			
			for (int i = 0; i < count; i++) {
				View view = getChildAt(i);
				// Measured through the private one-argument helper below, so each child keeps its
				// own size rather than being fitted to this layout's width.
				measureChild(view);
				
				int width = view.getMeasuredWidth();
				int height = view.getMeasuredHeight();
				
				// 再补上间隔
				if (left + width > widthUse + getPaddingLeft()) {
					left = getPaddingLeft();
					top = bottom - getPaddingBottom() + verticalSpacing;
				}
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
				
				params.leftMargin = left;
				params.topMargin = top;
				left += width + horizontalSpacing; // 添加上子view的间隔
				
				bottom = Math.max(bottom, top + height + getPaddingBottom());
			}
			
			int heightSpecSize = MeasureSpec.getSize(widthMeasureSpec);
			
			setMeasuredDimension(heightSpecSize, bottom);
		}
		
		if (mode == MODE_SINGLE_LINE) {
			// Lays children left to right on one row. The first child that would cross the right
			// edge, and every later child, is given zeroed params and set GONE.
			int widthUse = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
			
			int count = getChildCount();
			if (count <= 0) {
				return;
			}
			
			int left = getPaddingLeft();
			int top = getPaddingTop();
			
			int bottom = getPaddingTop() + getPaddingBottom();
			
			// 单行状态遍历
			boolean isLineEnd = false;
			for (int i = 0; i < count; i++) {
				View view = getChildAt(i);
				// GONE children are skipped, so a child hidden by an earlier pass stays hidden on
				// later passes until something makes it visible again, as setAdapter's reuse path
				// does.
				if (view.getVisibility() == GONE) {
					continue;
				}
				if (isLineEnd) {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
					params.leftMargin = 0;
					params.topMargin = 0;
					params.width = 0;
					params.height = 0;
					view.setVisibility(View.GONE);
					continue;
				}
				
				measureChild(view);
				
				int width = view.getMeasuredWidth();
				int height = view.getMeasuredHeight();
				
				// 再补上间隔
				if (left + width > widthUse + getPaddingLeft()) {
					isLineEnd = true;
					
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
					params.leftMargin = 0;
					params.topMargin = 0;
					params.width = 0;
					params.height = 0;
					view.setVisibility(View.GONE);
					continue;
				}
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
				
				params.leftMargin = left;
				params.topMargin = top;
				left += width + horizontalSpacing; // 添加上子view的间隔
				
				bottom = Math.max(bottom, top + height + getPaddingBottom());
			}
			
			// Example: a widthUse of 600 with three visible children totalling 400px and spacing
			// 20 gives start=(600-400-40)/2=80. The loop above reassigns leftMargin on every pass,
			// so adding start does not pile up across measures.
			if (centered) {
				// 获取有效的子view的宽度
				int itemsTotalWidth = 0;
				int allCount = 0;
				for (int i = 0; i < count; i++) {
					View view = getChildAt(i);
					if (view.getVisibility() == GONE) {
						continue;
					}
					++allCount;
					itemsTotalWidth += view.getMeasuredWidth();
				}

				// 右移剩余空间的一半，使其居中
				int start = (widthUse - itemsTotalWidth - (allCount - 1) * horizontalSpacing) / 2;
				
				for (int i = 0; i < count; i++) {
					View view = getChildAt(i);
					if (view.getVisibility() == GONE) {
						continue;
					}
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
					params.leftMargin += start;
				}
			}
			
			int heightSpecSize = MeasureSpec.getSize(widthMeasureSpec);
			
			setMeasuredDimension(heightSpecSize, bottom);
		}
		
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// RelativeLayout's own layout runs first. Each child is then laid out again at the margins
		// stored while measuring, and any child that is not VISIBLE is collapsed to an empty
		// rectangle.
		super.onLayout(changed, l, t, r, b);
		
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			if (view.getVisibility() == VISIBLE) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
				
				int left = params.leftMargin;
				int top = params.topMargin;
				
				view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
			} else {
				view.layout(0, 0, 0, 0);
			}
			
		}
		// The handler is reattached to all children, hidden ones included, on every layout pass.
		// It is not removed when the listener is cleared, but childClickListener checks for a null
		// listener itself.
		if (itemClickListener != null) {
			for (int i = 0; i < count; i++) {
				getChildAt(i).setOnClickListener(childClickListener);
			}
		}
	}
	
	/**
	 * 网格模式初始化参数
	 * 
	 * @param vlColumnCount
	 *            网格的列数
	 * @param hmSpacing
	 *            view的水平间距
	 * @param vmSpacing
	 *            view的垂直间距
	 * @param vlLeftPadding
	 *            左侧的padding
	 * @param vlRightPadding
	 *            右侧的padding
	 * @param top
	 *            上部的padding
	 * @param botton
	 *            底部的padding
	 * @param equalLength
	 *            子view是否等高（当前未使用）
	 */
	public void initGridMode(int vlColumnCount, int hmSpacing, int vmSpacing, int vlLeftPadding, int vlRightPadding, int top, int botton, boolean equalLength) {
		// Only stores values and requests no layout, so the change shows on the next measure pass;
		// equalLength is not stored.
		mode = MODE_GRID;
		this.columnCount = vlColumnCount; // 网格的列数
		this.horizontalSpacing = hmSpacing; // view的水平间距
		this.verticalSpacing = vmSpacing; // view的垂直间距
		this.leftPadding = vlLeftPadding; // 左侧的padding
		this.rightPadding = vlRightPadding; // 右侧的padding
		this.topPadding = top;
		this.bottomPadding = botton;
		
	}
	
	private static final int MODE_NORMAL = 0;
	
	/**
	 * 常规线性布局
	 * 
	 * @param hmSpacing
	 *            水平间隔
	 * @param vmSpacing
	 *            垂直间隔
	 */
	public void initNormalMode(int hmSpacing, int vmSpacing) {
		mode = MODE_NORMAL;
		this.horizontalSpacing = hmSpacing; // view的水平间距
		this.verticalSpacing = vmSpacing; // view的垂直间距
	}
	
	/**
	 * 单行模式
	 * 
	 * @param hmSpacing
	 *            水平间隔
	 */
	public void initSingleLineMode(int hmSpacing) {
		// The one-argument form leaves centered as an earlier call set it.
		mode = MODE_SINGLE_LINE;
		this.horizontalSpacing = hmSpacing; // view的水平间距
	}
	
	public void initSingleLineMode(int hmSpacing, boolean centered) {
		mode = MODE_SINGLE_LINE;
		this.horizontalSpacing = hmSpacing; // view的水平间距
		this.centered = centered;
	}
	
	/**
	 * Uses exact sizes only when both the width and the height in the layout params are positive
	 * pixel values; otherwise both dimensions are measured unspecified. For example, width 100
	 * with a WRAP_CONTENT height replaces the params, so the child measures at its natural width,
	 * not 100.
	 */
	private void measureChild(View child) {
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		if (lp == null || lp.width <= 0 || lp.height <= 0) {
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		
		int childWidthSpec;
		if (lp.width > 0) {
			childWidthSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
		} else {
			childWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		int childHeightSpec;
		if (lp.height > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	
}
