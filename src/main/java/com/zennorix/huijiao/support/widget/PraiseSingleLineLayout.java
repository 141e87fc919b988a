/*
 * Shows one row of round avatars for the users who praised a dynamic, with a final "more" cell
 * when they don't all fit. initChildren must run first: it works out how many items fit in a pixel
 * width, adds that many image views, and sets the flag that setUrlList checks. setUrlList then
 * binds list entries to views by index and stores the dynamic and source tag for the shared click
 * listener. That listener routes by each view's tag to the praise list, the user's own profile, or
 * another user's profile.
 */
package com.zennorix.huijiao.support.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.Dynamic;
import com.zennorix.huijiao.bean.Praise;
import com.zennorix.huijiao.support.RoundedImageView;
import com.zennorix.huijiao.ui.activity.FriendUserInfoActivity;
import com.zennorix.huijiao.ui.activity.MyUserInfoActivity;
import com.zennorix.huijiao.ui.activity.PraiseListActivity;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.DensityUtil;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.UpLoadLogManager;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.network.volley.http.HttpPoster;

import java.util.List;

public class PraiseSingleLineLayout extends LinearLayout {

	static final private int itemSize = DensityUtil.dip2px(BLHJApplication.instance, 26);
	static final private int itemSpacing= DensityUtil.dip2px(BLHJApplication.instance, 8);
	
	/**
	 * This field is static, so it holds the full-width fit from the most recent calcItemsPerLine
	 * call of any instance; setUrlList compares list sizes against it.
	 */
	static private int maxItemsPerLine = 0;
	private int itemCount;
	private boolean initialized = false;
	private String sourceTag;
	private Dynamic dynamic;

	public PraiseSingleLineLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initChildren(int maxPixSize){
		initChildren(3,maxPixSize);
	}
	
	public void initChildren(int itemViewType, int maxPixSize){
		itemCount = calcItemsPerLine(itemViewType, maxPixSize);
		
		AppLogUtil.i("PraiseSingleLineLayout", "initChildren num=="+itemCount);
		
		initialized = true;
		
		// Every item except the first gets a left margin, so n items need n × size + (n − 1) ×
		// spacing pixels, which is the width calcItemsPerLine solves for.
		for (int idx=0; idx < itemCount; idx++) {
			LayoutParams itemParams = new LayoutParams(itemSize, itemSize);
			if (idx > 0){
				itemParams.leftMargin = itemSpacing;
			}
			
			RoundedImageView imageView = new RoundedImageView(getContext());
			imageView.setLayoutParams(itemParams);
			imageView.setCornerRadius(R.dimen.round_radius_4);
			imageView.setImageResource(R.drawable.default_head);
			imageView.setOnClickListener(itemClickListener);
			addView(imageView);
		}
	}
	
	OnClickListener itemClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Tag 0 marks the "more" cell set in setUrlList; any other tag is a praising user's
			// id. getContext() is cast to Activity, so this layout needs an Activity context.
			int userId = (Integer)(v.getTag());
			if (userId == 0){
				// 打开点赞列表
        		PraiseListActivity.skip((Activity)getContext(), dynamic.getDynamicUserId(), dynamic.getDynamicId(), dynamic.getDynamicCreateOn());
        		UpLoadLogManager.upload(sourceTag +"-3200");
			} else if(userId == UserConfig2.getMyUserIdInt()) {
				MyUserInfoActivity.skipTo((Activity)getContext(),null);
			}else {
				FriendUserInfoActivity.skipTo((Activity)getContext(),userId,null, ContextUtil.BLReportSource.BLReportSourcePersonalHomepageFromDynamicPraise.value());
			}
		}
	};
	
	public void setUrlList(Dynamic dynamic, List<Praise> list, String sourceTag) {
		if (!initialized)
			return;
		
		this.sourceTag = sourceTag;
		this.dynamic = dynamic;
		int listSize = list.size();
		
		boolean needExpand = listSize > maxItemsPerLine;
		int viewsCount = getChildCount();
		Praise praise;
		String imageUrl;
		String tmpUrl;
		int praiseUserId;
		// 遍历所有的子View,列表数据不够的都隐藏掉
		for (int idx=0; idx<viewsCount; idx++) {
			RoundedImageView imageView = (RoundedImageView) getChildAt(idx);
			// When there are more praises than fit, the last view becomes the "more" cell. For
			// example, 7 views and 10 praises show 6 avatars plus "more", while 3 praises show 3
			// avatars and hide the other 4.
			if (needExpand && idx==viewsCount-1) {
				imageView.setTag(0);
				imageView.setVisibility(VISIBLE);
				imageView.setImageResource(R.drawable.dynamic_praise_more_icon);
			} else if(!needExpand && idx>=listSize) {
				imageView.setVisibility(GONE);
			} else {
				imageView.setVisibility(VISIBLE);
				praise = list.get(idx);
				praiseUserId =praise.getUserId();
				imageView.setTag(praiseUserId);
				imageUrl = praise.getFromSmallUrl();
	        	tmpUrl = ImageLoader2.getTrueLoadUrl(imageUrl, 55, 55);
	        	AppLogUtil.i("PraiseSingleLineLayout","显示url"+idx+"/"+praiseUserId+":"+imageUrl);
	        	HttpPoster.getImageFromNet(tmpUrl, imageView, R.drawable.default_head,R.drawable.default_head,0,0);
			}
		}
	}
	
	private static int calcItemsPerLine(int itemViewType, int maxPixSize) {
		// Both operands are ints, so the division already truncates. For example, 26dp and 8dp at
		// density 2 give 52 and 16 px, and a 500 px row fits (500 + 16) / (52 + 16) = 7 items.
		maxItemsPerLine = (int)Math.floor((maxPixSize+itemSpacing)/(itemSize+itemSpacing));
		float ratio = 0;
		// Type 3 keeps every slot and type 2 keeps half of them; any other type gets ratio 0 and
		// therefore no items.
		switch (itemViewType) {
		case 3:
			ratio = 1f;
			break;
		case 2:
			ratio = 0.5f;
			break;
		}
		return (int)(maxItemsPerLine*ratio);
	}
	
	public static int getItemViewType(int itemType, int maxPixSize){
		return 3;
	}
}
