/*
 * Shows a row of action buttons (follow, drop-black, report, delete) for one item in a list, and
 * sends each button click to an OnMenuClickListener along with the position and sub-position
 * stored for that item. Call initMenuStatus each time the menu is bound and before any click. It
 * records the positions and chooses which buttons show: follow, drop-black and report for another
 * user's item, or delete alone for the current user's item. setSelected marks one action as taken
 * and disables it, while setEnable switches all four buttons on or off together.
 */
package com.zennorix.huijiao.support.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.manager.RelationManager;
import com.zennorix.huijiao.utils.UserUtils;

/**
 * 这个菜单职仅用来dynamic square, 不要用作它用
 */
public class SlideRightMenu extends LinearLayout implements View.OnClickListener {

	/**
	 * These container views receive the clicks, and their ids drive the switch in onClick.
	 */
	private View followView;
	private View dropBlackView;
	private View reportView;
	private View deleteView;
	/**
	 * Icon and label children whose selected state shows that an action has already been taken.
	 */
	private TextView followText;
	private TextView dropBlackText;
	private TextView reportText;
	private ImageView followImage;
	private ImageView dropBlackImage;
	private ImageView reportImage;
	
	/**
	 * Receives the button clicks; while it is null, every click is ignored.
	 */
	private OnMenuClickListener clickListener;
	/**
	 * These are passed back unchanged with every callback and set only by initMenuStatus, so they
	 * always reflect the most recent bind.
	 */
	private int position;
	private int subPosition;
	
	
	public SlideRightMenu(Context context) {
		super(context);
		initViews();
	}
	
	public SlideRightMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	@SuppressLint("NewApi")
	public SlideRightMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		// Passing this with attachToRoot true makes the inflated views children of the menu and
		// returns the menu itself, so the lookups below search its subtree.
		View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_slide_right_menu, this, true);
		followView = contentView.findViewById(R.id.item_dynamic_square_right_view_follow);
		dropBlackView = contentView.findViewById(R.id.item_dynamic_square_right_view_drop_black);
		reportView = contentView.findViewById(R.id.item_dynamic_square_right_view_report);
		deleteView = contentView.findViewById(R.id.item_dynamic_square_right_view_delete);
		followImage = (ImageView) contentView.findViewById(R.id.item_dynamic_square_right_view_follow_image);
		dropBlackImage = (ImageView) contentView.findViewById(R.id.item_dynamic_square_right_view_drop_black_image);
		reportImage = (ImageView) contentView.findViewById(R.id.item_dynamic_square_right_view_report_image);
		followText = (TextView) contentView.findViewById(R.id.item_dynamic_square_right_view_follow_text);
		dropBlackText = (TextView) contentView.findViewById(R.id.item_dynamic_square_right_view_drop_black_text);
		reportText = (TextView) contentView.findViewById(R.id.item_dynamic_square_right_view_report_text);
		followView.setOnClickListener(this);
		dropBlackView.setOnClickListener(this);
		reportView.setOnClickListener(this);
		deleteView.setOnClickListener(this);
	}
	
	/**
	 * 将对应菜单项的图标和文字设为选中状态，并禁止再次点击
	 * @param postion 关注0 拉黑1 举报2
	 */
	public void setSelected(int postion) {
		// Only 0, 1 and 2 are handled and any other value does nothing; nothing here clears a
		// selection, which is left to initMenuStatus.
		switch (postion) {
		case 0:
			followImage.setSelected(true);
			followText.setSelected(true);
			// Turning off both clickable and enabled keeps an action that is already done from
			// firing again.
			followView.setClickable(false);
			followView.setEnabled(false);
			break;
		case 1:
			dropBlackImage.setSelected(true);
			dropBlackText.setSelected(true);
			dropBlackView.setClickable(false);
			dropBlackView.setEnabled(false);
			break;
		case 2:
			reportImage.setSelected(true);
			reportText.setSelected(true);
			reportView.setClickable(false);
			reportView.setEnabled(false);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Each action is forwarded with the stored positions. Follow, drop-black and report are
		// suppressed while their container is in the selected state; delete fires whenever a
		// listener is set.
		switch (v.getId()) {
		case R.id.item_dynamic_square_right_view_follow:
			if(clickListener!=null){
				if(!followView.isSelected())//未选中时才触发事件
					clickListener.onClickFollow(position,subPosition);
			}
			break;
		case R.id.item_dynamic_square_right_view_drop_black:
			if(clickListener!=null){
				if(!dropBlackView.isSelected())
					clickListener.onClickDropBlack(position,subPosition);
			}
			break;
		case R.id.item_dynamic_square_right_view_report:
			if(clickListener!=null){
				if(!reportView.isSelected())
					clickListener.onClickReport(position,subPosition);
			}
			break;
		case R.id.item_dynamic_square_right_view_delete:
			if(clickListener!=null){
					clickListener.onClickDelete(position,subPosition);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Callbacks take position first and sub-position second, which is the reverse of the parameter
	 * order of initMenuStatus.
	 */
	public interface OnMenuClickListener {
		void onClickFollow(int postion, int subPostion);
		void onClickDropBlack(int postion, int subPostion);
		void onClickReport(int postion, int subPostion);
		void onClickDelete(int postion, int subPostion);
	}

	/**
	 * Changes clickability and enabled state of all four buttons without touching selection or
	 * visibility; a later initMenuStatus re-enables whichever buttons it shows.
	 */
	public void setEnable(boolean enabled){
		followView.setClickable(enabled);
		dropBlackView.setClickable(enabled);
		reportView.setClickable(enabled);
		deleteView.setClickable(enabled);
		
		followView.setEnabled(enabled);
		dropBlackView.setEnabled(enabled);
		reportView.setEnabled(enabled);
		deleteView.setEnabled(enabled);
	}
	
	/**
	 * 滑动菜单的初始化状态
	 * @param subPostion
	 * @param postion
	 * @param userId 
	 */
	public void initMenuStatus(int subPostion, int postion, int userId) {
		// Note the argument order: sub-position comes before position in this method.
		this.position = postion;
		this.subPosition = subPostion;
		// For another user's item, show follow, drop-black and report, reset them to enabled and
		// unselected, and hide delete.
		if (userId != UserUtils.getMyUserIdInt()) {
			followView.setVisibility(View.VISIBLE);
			dropBlackView.setVisibility(View.VISIBLE);
			reportView.setVisibility(View.VISIBLE);
			deleteView.setVisibility(View.GONE);
			followView.setClickable(true);
			followView.setEnabled(true);
			dropBlackView.setClickable(true);
			dropBlackView.setEnabled(true);
			reportView.setClickable(true);
			reportView.setEnabled(true);
			dropBlackImage.setSelected(false);
			dropBlackText.setSelected(false);
			reportImage.setSelected(false);
			reportText.setSelected(false);
			// Relation codes 1 and 5 are the ones this menu treats as followed. Both put the
			// follow container in the selected state with the followed label, which also makes
			// onClick skip the follow callback.
			int relation = RelationManager.getInstance().getRelation(userId);
			if(relation == 5 || relation == 1){
				followView.setSelected(true);
				followImage.setSelected(true);
				followText.setSelected(true);
				followText.setText("已关注");
			}else{
				followView.setSelected(false);
				followImage.setSelected(false);
				followText.setSelected(false);
				followText.setText("关注");
			}
		} else {
		    // 自己的动态只显示删除
		    deleteView.setVisibility(View.VISIBLE);
            followView.setVisibility(View.GONE);
            dropBlackView.setVisibility(View.GONE);
            reportView.setVisibility(View.GONE);
		    // Only delete is re-enabled on this branch; the other three keep whatever state they
		    // had but are hidden.
		    deleteView.setClickable(true);
		    deleteView.setEnabled(true);
		}
	}

	/**
	 * 设置滑动菜单按钮的监听回调
	 * @param listener
	 */
	public void setOnClickMenuListener(OnMenuClickListener listener) {
		this.clickListener = listener;
	}
}
