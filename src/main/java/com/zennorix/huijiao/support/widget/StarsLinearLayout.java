/*
 * Shows a row of StarView children from an inflated layout and maps a score onto them: whole stars
 * are fully coloured, the next star is coloured in part by the fractional remainder, and the rest
 * stay empty. setScore sets the display from a number. After setClickable, a tap sets a whole-star
 * count, redraws the row and reports the count to OnSelectStarListener. Both paths share
 * selectedCount and scoreCeil, which invalidateStars reads to decide how much of each star is
 * filled.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zennorix.huijiao.activity.R;

/**
 * 在LinearLayout中，画5个星星的类
 */
public class StarsLinearLayout extends LinearLayout implements View.OnClickListener{
	/**
	 * These direct references are used only to attach click listeners; the loops reach the same
	 * stars by index through starContainer.
	 */
	private StarView star1;
	private StarView star2;
	private StarView star3;
	private StarView star4;
	private StarView star5;
	/**
	 * 所选择的星星数
	 */
	private int selectedCount = 0;
	
	/**
	 * Whole part, rounded-up value and fractional remainder of the last score; the range from
	 * selectedCount up to scoreCeil holds the partly filled star.
	 */
	private int scoreFloor;
	private int scoreCeil;
	private float scoreFraction;
	private ViewGroup  starContainer;
	private OnSelectStarListener selectListener ;
	
	
	public StarsLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent and then added as this layout's only child, so the children's
		// order in that layout is the order the index loops follow.
		starContainer = (ViewGroup) inflater.inflate(R.layout.item_stars_linearlayout_for_tag_evaluation, null);
		addView(starContainer);
		star1 = (StarView) findViewById(R.id.child1);
		star2 = (StarView) findViewById(R.id.child2);
		star3 = (StarView) findViewById(R.id.child3);
		star4 = (StarView) findViewById(R.id.child4);
		star5 = (StarView) findViewById(R.id.child5);
		
	}

	/**
	 * 设置5个星星的颜色
	 * @param canvasBackground  背景颜色，整个画布的颜色
	 * @param starBackground 每颗星星的颜色
	 * @param leftcolor 每颗星星的边界颜色
	 */
	public void setColor(int canvasBackground, int starBackground, int leftcolor) {
		// Every child of the container is cast to StarView, so the container must hold only
		// StarView children.
		int childCount = starContainer.getChildCount();
		for (int i = 0; i < childCount; i++) {
			StarView star = (StarView) starContainer.getChildAt(i);
			star.setCanvasBackgroud(canvasBackground);
			star.setStarBackgroud(starBackground);
			star.setOutLineColor(leftcolor);
			//强制该view重新调用onDraw函数，也就是刷新
			star.invalidate();
		}
	}
	
	/**
	 * 设置5个星星的布局参数，最后一颗星星不设置右边距
	 * @param width
	 * @param height
	 * @param leftMargin
	 * @param topMargin
	 * @param rightMargin
	 * @param bottomMargin
	 */
	public void setStarLayoutParams(int width, int height, int leftMargin, int topMargin, int rightMargin, int bottomMargin){
		int childCount = starContainer.getChildCount();
		for(int i = 0 ; i < childCount ; i++){
			StarView star = (StarView) starContainer.getChildAt(i);
			LinearLayout.LayoutParams param = (LayoutParams) star.getLayoutParams();
			param.width = width;
			param.height = height;
			param.leftMargin = leftMargin;
			param.topMargin = topMargin;
			// The last star keeps whatever right margin it already had, so the row does not end
			// with extra space.
			if(i != childCount-1)
				param.rightMargin = rightMargin;
			param.bottomMargin = bottomMargin;
			star.setLayoutParams(param);
		}
	}
	
	/**
	 * 设置这个星星组件的数值
	 * @param score 数值
	 */
	public void setScore(float score){
		//向下取整数，得最后一颗完全显示的星
		scoreFloor = (int) Math.floor((double)score);
		//向上取整数，得第一颗完全不显示的星
		scoreCeil  = (int) Math.ceil((double)score);
		//获得最后一个不完全显示的大小所占整个星的百分比
		scoreFraction  = score - scoreFloor;
		//被选择的数目，也是向下取整的整数个。
		selectedCount = scoreFloor;
		//刷新星星
		invalidateStars();
	}
    
	/**
	 * 设置这5个星星为可以接受点击
	 */
	public void setClickable() {
		// Tapping stays off until this is called, because no star has a click listener before
		// then.
		star1.setOnClickListener(this);
		star2.setOnClickListener(this);
		star3.setOnClickListener(this);
		star4.setOnClickListener(this);
		star5.setOnClickListener(this);
	}
	
	/**
	 * Fills stars by index in three ranges: indices below selectedCount get 1, indices from
	 * selectedCount up to scoreCeil get scoreFraction, and the rest get 0. After setScore(3.4),
	 * stars 0 to 2 are full, star 3 is about 0.4 full and star 4 is empty. For 3.0 the floor and
	 * ceiling match, so the middle range is empty. getChildAt is indexed directly, so the score
	 * must lie between 0 and the number of stars.
	 */
	private void invalidateStars(){
		int childCount = getChildCount();
		System.out.println("childCount2"+childCount);
		System.out.println("invalidateView");
		// The last loop is bounded by the container's child count, not by this layout's, which
		// holds only the one container.
		childCount = starContainer.getChildCount();
		System.out.println("childCount"+childCount);
		//从最左边开始
		for(int i = 0 ; i < selectedCount ; i++){
			//百分百显示
			StarView child = (StarView)starContainer.getChildAt(i);
			child.setLeftPercent(1);
			child.invalidate();
		}
		//不完全显示的星星的位置
		for(int i = selectedCount ; i < scoreCeil; i++){
			//获得不完全显示
			StarView child = (StarView)starContainer.getChildAt(i);
			child.setLeftPercent(scoreFraction);
			child.invalidate();
		}
		//不显示部分的星星的位置
		for (int i = scoreCeil; i < childCount; i++) {
			StarView child = (StarView)starContainer.getChildAt(i);
			child.setLeftPercent(0);
			child.invalidate();
		}
	}
	
	public void setOnSelectStarListener(OnSelectStarListener listener){
		this.selectListener = listener;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.child1:
			selectedCount = 1;
			break;
		case R.id.child2:
			selectedCount = 2;
			invalidateStars();
			break;
		case R.id.child3:
			selectedCount = 3;
			break;
		case R.id.child4:
			selectedCount = 4;
			break;
		case R.id.child5:
			selectedCount = 5;
			break;
		default:
			break;
		}
		
		// Setting scoreCeil to selectedCount empties the partial range, so a tap always shows
		// whole stars even if an earlier setScore left a fraction. For example, tapping the third
		// star fills stars 0 to 2 and clears stars 3 and 4.
		scoreCeil = selectedCount;
		invalidateStars();
		
		if(selectListener != null){
			// Reports the whole-star count, which runs from 1 to 5 across the five star ids.
			selectListener.onSelectStar(selectedCount);
		}
		
	}
	
	
	
	/**
	 * 用户点击此五角星控件，选择了星星数后的回调监听
	 */
	public interface OnSelectStarListener{
		public void onSelectStar(int selectedCount);
	}

}
