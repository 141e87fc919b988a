/*
 * Lays out its children, three tag views inflated at construction plus any added later, as
 * wrapping rows, a fixed-column grid, or a single row that hides whatever doesn't fit. onMeasure
 * works out each child's position for the current mode, stores it in the child's leftMargin and
 * topMargin, and then sets its own height; onLayout reads those margins back to place each child.
 * Mode and spacing come from initGridMode, initNormalMode or initSingleLineMode and apply from the
 * next measure. Clicks on children reach one ItemClickListener with the child's index, and
 * selection lives in the children's selected state.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.utils.LogUtil;

public class AutoLinesLayoutSimple extends RelativeLayout {

	public static interface ItemClickListener{
		void onClick(int position, View v);
	}

	/**
	 * 网格模式，按列数统一标签宽度，一个挨着一个排放
	 */
	private static int MODE_GRID = 1;
	/**
	 * 单行模式，标签长度自适应，排不下的标签隐藏
	 */
	private static int MODE_SINGLE_LINE = 2;
	/**
	 * 当前布局模式，0 为正常模式：标签长度自适应，一个挨着一个排放，排不下时换行
	 */
	private int layoutMode = 0;
	/**
	 * Receives clicks on children; it is wired to them only during onLayout, so a listener set
	 * after the last layout takes effect at the next one.
	 */
	ItemClickListener itemClickListener;

	public void setOnItemClickListener(ItemClickListener listener) {
		this.itemClickListener = listener;
	}

	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The position is the child's index among all children, hidden ones included, so it
			// matches getChildAt.
			int position = indexOfChild(v);
			if(itemClickListener!=null){
				itemClickListener.onClick(position, v);
			}
		}
	};


	public AutoLinesLayoutSimple(Context context) {
		super(context);
		init();
	}

	public AutoLinesLayoutSimple(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}


	/**
	 * super.onMeasure runs first so its measured width serves as the space available to every
	 * mode; with no children each mode returns early and keeps the size RelativeLayout measured.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = getMeasuredWidth();

		// 根据布局模式计算子VIEW的位置，保存在 leftMargin/topMargin 中，由 onLayout 使用
		if(layoutMode == MODE_GRID){
			// For example width 1000, 3 columns, spacing 20 and paddings of 30 each give (1000 -
			// 40 - 60) / 3 = 300 per column.
			int mmChildWidth = (width - (columns-1)*horizontalSpacing-paddingStart-paddingEnd)/columns;
			// check the child count
			int count = getChildCount();
			if (count <= 0) {
				return;
			}


			int xPos = paddingStart;
			int yPos = paddingTop;

			int rowTop = 0;
			int childHeightMax = 0;

			// 换行计数器，第一行为1
			int line = 1;
			for (int index = 0; index < count; index ++){

				View child = getChildAt(index);
				RelativeLayout.LayoutParams params = (LayoutParams)child.getLayoutParams();
				if (null == params) {
					// width means the spec, it is 1 here
					params = new LayoutParams(mmChildWidth*1, LayoutParams.WRAP_CONTENT);
				} else {
					params.width = mmChildWidth*1;
					if (matchHeight) {
						params.height = mmChildWidth;
					} else {
						params.height = LayoutParams.WRAP_CONTENT;
					}
					child.setLayoutParams(params);
				}
				// Every grid child is the column width wide; it is as tall only with matchHeight,
				// else as tall as its content.
				child.measure(
						MeasureSpec.makeMeasureSpec(mmChildWidth, MeasureSpec.EXACTLY),
						matchHeight ? MeasureSpec.makeMeasureSpec(mmChildWidth, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

				int childWidth = child.getMeasuredWidth();
				int childHeight = child.getMeasuredHeight();
				// With that example the columns start at x 30, 350 and 670; the third ends at 970,
				// exactly width minus paddingEnd, so it fits and the fourth wraps.
				if (xPos + childWidth > width - paddingEnd) {
					xPos = paddingStart;
					// rowTop and childHeightMax are measured from the top padding, so yPos adds
					// paddingTop back while rowTop does not.
					yPos = paddingTop + childHeightMax + verticalSpacing;
					rowTop = childHeightMax + verticalSpacing;

					// A measured height is never negative, so this is rowTop plus the height of
					// the first child in the new row.
					childHeightMax = Math.max(rowTop, rowTop + childHeight);

					line++;
				}else{
					childHeightMax = Math.max(childHeightMax, rowTop + childHeight);
				}

				LayoutParams mmParams = (LayoutParams) child.getLayoutParams();
				mmParams.leftMargin = xPos;
				mmParams.topMargin = yPos;
				xPos += horizontalSpacing + childWidth;
			}
			// childHeightMax is the lowest child bottom below the top padding, so the view is as
			// tall as its rows plus both paddings.
			int allHeight = paddingTop+childHeightMax+paddingBottom;
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), allHeight);
		}


		if(layoutMode == 0){
			// Normal mode uses the view's own padding rather than the grid padding fields, and
			// places every child whatever its visibility.
			int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
			int count = getChildCount();
			if (count <= 0) {
				// 无子VIEW，直接退出
				return;
			}
			int x = getPaddingLeft();
			int y = getPaddingTop();
			int contentHeight = getPaddingTop() + getPaddingBottom();

			// For example with no padding, w 500, spacing 10 and three children 200 wide: they
			// start at x 0 and 210, then 420 + 200 = 620 exceeds 500, so the third moves to a new
			// row at x 0.
			for (int i = 0; i < count; i++) {
				View child = getChildAt(i);

				// measure child
				measureChild(child);
				int childWidth = child.getMeasuredWidth();
				int childHeight = child.getMeasuredHeight();
				// A new row starts one spacing below the lowest child bottom so far, bottom
				// padding excluded, so rows never overlap even with uneven heights.
				if (x + childWidth > w + getPaddingLeft()) {
					x = getPaddingLeft();
					y = contentHeight - getPaddingBottom() + verticalSpacing;
				}
				LayoutParams mmParams = (LayoutParams) child.getLayoutParams();
				mmParams.leftMargin = x;
				mmParams.topMargin = y;


				x += (childWidth + horizontalSpacing);

				contentHeight = Math.max(contentHeight, y + childHeight + getPaddingBottom());
			}

			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), contentHeight);
		}

		if(layoutMode == MODE_SINGLE_LINE){
			// Single-line mode keeps every shown child in one row at the top padding and hides
			// each child from the first overflowing one onward.
			int maxWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
			int childCount = getChildCount();
			if (childCount <= 0) {
				// 无子VIEW，直接退出
				return;
			}

			int x = getPaddingLeft();
			int y = getPaddingTop();
			int contentHeight = getPaddingTop() + getPaddingBottom();
			boolean exceed = false;
			for (int i = 0; i < childCount; i++) {
				View child = getChildAt(i);
				// Children already GONE are skipped, including those this mode hid in an earlier
				// pass, so a hidden tag stays hidden even if the view later grows wider.
				if (child.getVisibility() == View.GONE) {
					continue;
				}
				// Once one child has overflowed, every later child is hidden without being
				// measured, even one narrow enough to fit.
				if (exceed) {
					LayoutParams mmParams = (LayoutParams) child.getLayoutParams();
					mmParams.leftMargin = 0;
					mmParams.topMargin = 0;
					mmParams.width = 0;
					mmParams.height = 0;
					child.setVisibility(View.GONE);
					continue;
				}

				// measure child
				measureChild(child);
				int childWidth = child.getMeasuredWidth();
				int childHeight = child.getMeasuredHeight();
				LogUtil.info("AutoLinesLayout2","child "+i+"/x="+x+"/child width="+childWidth+"/avilibWidth="+maxWidth);
				// The overflowing child itself is hidden too, with zeroed margins and size, and it
				// raises the flag for the rest.
				if (x + childWidth > maxWidth + getPaddingLeft()) {
					exceed = true;

					LayoutParams mmParams = (LayoutParams) child.getLayoutParams();
					mmParams.leftMargin = 0;
					mmParams.topMargin = 0;
					mmParams.width = 0;
					mmParams.height = 0;
					child.setVisibility(View.GONE);
					continue;
				}
				LayoutParams mmParams = (LayoutParams) child.getLayoutParams();
				mmParams.leftMargin = x;
				mmParams.topMargin = y;


				x += (childWidth + horizontalSpacing);

				contentHeight = Math.max(contentHeight, y + childHeight + getPaddingBottom());
			}

			// Centering runs after placement and shifts every shown child right by half the unused
			// width.
			if (centerChildren) {
				int measuredChildCount = 0;
				int needWidth = 0;
				for (int i = 0; i < childCount; i++) {
					View child = getChildAt(i);
					if (child.getVisibility() == View.GONE) {
						continue;
					}
					measuredChildCount++;
					needWidth += child.getMeasuredWidth();
				}
				// For example maxWidth 600 with children 200 and 150 wide and spacing 10 leaves
				// 600 - 350 - 10 = 240, so each child moves right by 120.
				int leftRemind = maxWidth - needWidth - (measuredChildCount-1)*horizontalSpacing;
				leftRemind = leftRemind / 2;

				for (int i = 0; i < childCount; i++) {
					View child = getChildAt(i);
					if (child.getVisibility() == View.GONE) {
						continue;
					}
					LayoutParams params = (LayoutParams) child.getLayoutParams();
					params.leftMargin += leftRemind;
				}
			}


			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), contentHeight);
		}

	}


	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// super.onLayout positions children by RelativeLayout rules first; the loop then overrides
		// each position with the margins onMeasure stored.
		super.onLayout(changed, l, t, r, b);

		// 根据子VIEW的layoutparams,进行布局
		int count = getChildCount();

		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// INVISIBLE children are collapsed to an empty rectangle just like GONE ones.
			if(child.getVisibility() == View.VISIBLE){
				LayoutParams params = (LayoutParams) child.getLayoutParams();
				int x = params.leftMargin;
				int y = params.topMargin;
				int width = child.getMeasuredWidth();
				int height = child.getMeasuredHeight();

				LogUtil.info("AutoLinesLayout2", "VIEW "+i+"/"+x+"/"+y+"/"+width+"/"+height+"/"+(child.getVisibility() == View.VISIBLE));
				child.layout(x, y, x + width, y + height);
			} else {
				LogUtil.info("AutoLinesLayout2", "VIEW gone" + i);
				child.layout(0, 0, 0, 0);
			}
		}

		// The shared clickListener is attached to every child on each layout, so children added
		// later are covered after the next layout; it does nothing while itemClickListener is
		// null.
		if(itemClickListener!=null){
			for (int i = 0; i < count; i++) {
				getChildAt(i).setOnClickListener(clickListener);
			}
		}
	}

	/************ parms *************/


	private int columns = 1;
	private int horizontalSpacing = 0;
	private int verticalSpacing = 0;
	/**
	 * These four paddings, together with columns and matchHeight, are read only by grid mode; the
	 * other modes use the view's own padding.
	 */
	private int paddingStart = 0;
	private int paddingEnd = 0;
	private int paddingTop = 0;
	private int paddingBottom = 0;
	private boolean matchHeight = false;
	/**
	 * Read only by single-line mode and set only by the two-argument initSingleLineMode, so the
	 * other init calls keep its last value.
	 */
	private boolean centerChildren = false;

	/************ parms *************/

	public void init() {
		// 预先加入三个标签子VIEW
		for(int i=0;i<3;i++){
			// Inflated with no parent, so the LayoutParams given here are the ones onMeasure later
			// casts and fills.
			View child = View.inflate(getContext(),  R.layout.item_super_tag, null);
			addViewInLayout(
					child,
					-1,
					new LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}


		// addViewInLayout doesn't request a layout by itself, so one request follows all three
		// additions.
		requestLayout();
	}

	/**
	 *
	 * @param selectedPosition 只允许选择一个
	 */
	public void setSelectChild(int selectedPosition){
		int count = getChildCount();
		// A position at or past the child count changes nothing; a negative one matches no index,
		// so every child is deselected.
		if(selectedPosition<count){
			for (int i = 0; i < count; i++) {
				if(i==selectedPosition){
					getChildAt(i).setSelected(true);
				}else{
					getChildAt(i).setSelected(false);
				}
			}
		}
	}

	/**
	 * Selects v if it is a child; a view that isn't among the children leaves every child
	 * deselected.
	 */
	public void setSelectChild(View v){
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			if(view!=v){
				view.setSelected(false);
			}else{
				view.setSelected(true);
			}
		}
	}

	public View getSelectChild(){
		View result = null;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			if(view.isSelected()){
				result = view;
				break;
			}
		}
		return result;
	}

	/**
	 * Sets grid mode and its parameters without requesting a layout, so they apply from the next
	 * measure; columns of 0 would divide by zero in onMeasure.
	 */
	public void initGridMode(int columns, int horizontalSpacing, int verticalSpacing, int paddingStart, int paddingEnd, int paddingTop, int paddingBottom, boolean matchHeight) {
		this.layoutMode = MODE_GRID;
		this.columns = columns;
		this.horizontalSpacing = horizontalSpacing;
		this.verticalSpacing = verticalSpacing;
		this.paddingStart = paddingStart;
		this.paddingEnd = paddingEnd;
		this.paddingTop = paddingTop;
		this.paddingBottom = paddingBottom;
		this.matchHeight = matchHeight;
	}
	public void initNormalMode(int horizontalSpacing, int verticalSpacing) {
		this.layoutMode = 0;
		this.horizontalSpacing = horizontalSpacing;
		this.verticalSpacing = verticalSpacing;
	}

	public void initSingleLineMode(int horizontalSpacing) {
		this.layoutMode = MODE_SINGLE_LINE;
		this.horizontalSpacing = horizontalSpacing;
	}

	public void initSingleLineMode(int horizontalSpacing, boolean centerChildren) {
		this.layoutMode = MODE_SINGLE_LINE;
		this.horizontalSpacing = horizontalSpacing;
		this.centerChildren = centerChildren;
	}


	/**
	 * measure child's size, if the child.size <= 0, will set it to WRAP_CONTENT
	 *
	 * @param child child view
	 */
	private void measureChild(View child) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		// A zero or negative width or height, such as WRAP_CONTENT or MATCH_PARENT, replaces both
		// dimensions with WRAP_CONTENT, so a fixed width is dropped whenever the height isn't
		// fixed.
		if (null == params || params.width <= 0 || params.height <= 0) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// at this time, the certain size may not be set
		final int childWidthSpec;
		if (params.width > 0) {
			childWidthSpec = MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY);
		} else { // WRAP_CONTENT is used as default
			childWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}

		final int childHeightSpec;
		if (params.height > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
		} else { // WRAP_CONTENT is used as default
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}

		child.measure(childWidthSpec, childHeightSpec);
	}
}
