/*
 * Binds gift list entries to rows inflated from gift_item_for_host, reusing a view holder stored
 * in each row's tag. Each row shows a nickname, a description built from the gift and any reward
 * props, the income, and how many minutes ago the gift was last sent. Gift and reward names are
 * looked up through the presenter, so rows stay unbound until setGiftPresenter is called.
 * setAudioMode affects only holders created after it.
 */
package com.zennorix.huijiao.hotline.videoroom.gift;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.videoroom.gift.GiftModel.GiftDisplayItemData;
import com.zennorix.huijiao.hotline.videoroom.gift.GiftModel.GiftItemData;

import java.util.List;

public class GiftListAdapter extends ArrayAdapter<GiftDisplayItemData> {
	private GiftPresenterBase giftPresenter;
	/**
	 * Read only when a new holder is created, so existing rows keep their colours.
	 */
	private boolean audioMode = false;

	public GiftListAdapter(Context context, int resource, List<GiftDisplayItemData> objects) {
		super(context, resource, objects);
	}
	
	public void setGiftPresenter(GiftPresenterBase giftPresenter) {
		this.giftPresenter = giftPresenter;
	}
	
	/**
	 * 设置语音房礼物列表样式
	 */
	public void setAudioMode() {
		audioMode = true;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		GiftItemViewHolder holder;
		// A recycled view is reused only when its tag is this adapter's holder; otherwise a new
		// row is inflated.
		if (null != convertView && convertView.getTag() instanceof GiftItemViewHolder) {
			view = convertView;
			holder = (GiftItemViewHolder) view.getTag();
		} else {
			holder = new GiftItemViewHolder(this.getContext(), parent, audioMode);
			view = holder.itemView;
			view.setTag(holder);
		}
		// Rebinds on every call so a recycled row shows the data for its new position.
		holder.setItemData(this.getItem(position));
		return view;
	}

	private class GiftItemViewHolder {
		private TextView senderNickView;
		private TextView giftInfoView;
		private TextView timeView;
		private TextView incomeView;
		public View itemView;

		public GiftItemViewHolder(Context context, ViewGroup root, boolean audioMode) {
			itemView = LayoutInflater.from(context).inflate(R.layout.gift_item_for_host, root, false);
			senderNickView = (TextView)itemView.findViewById(R.id.sender_nick);
			giftInfoView = (TextView)itemView.findViewById(R.id.gift_info);
			timeView = (TextView)itemView.findViewById(com.yy.uikit.R.id.time);
			incomeView = (TextView)itemView.findViewById(R.id.income);
			
			// Audio mode recolours the text and the divider once, at creation; nothing resets
			// these colours later.
			if (audioMode) {
				Resources resources = context.getResources();
				senderNickView.setTextColor(resources.getColor(R.color.gift_brown));
				incomeView.setTextColor(resources.getColor(R.color.gift_brown));
				giftInfoView.setTextColor(resources.getColor(R.color.gift_list_for_host_info_gray));
				timeView.setTextColor(resources.getColor(R.color.gift_list_for_host_info_gray));
				itemView.findViewById(R.id.divider_line).setBackgroundColor(resources.getColor(R.color.gift_divider_color_for_audio));
			}
		}
		
		public void setItemData(GiftDisplayItemData displayItemData) {
			// Returns without touching the views, so a recycled row keeps its previous contents
			// when the presenter or expand is missing.
			if(giftPresenter==null || displayItemData.expand==null)
				return;
			GiftItemData giftData = giftPresenter.getGiftById(displayItemData.key.giftId);
			String reward = displayItemData.expand.getReal_props_id();
			int rewardCount = displayItemData.expand.getReal_props_count();
			// Income is the per-unit revenue times the count: revenue 5 and count 3 shows "+15".
			int income = displayItemData.expand.getRevenue()*displayItemData.count;
			// The reward wording is used only when the reward props id is non-empty and the reward
			// count is positive; the id is parsed with Integer.valueOf.
			if (!TextUtils.isEmpty(reward) && rewardCount > 0) {
				int rewardId = Integer.valueOf(reward).intValue();
				GiftItemData rewardGiftData = giftPresenter.getGiftById(rewardId);
				StringBuilder builder = new StringBuilder();
				// When the real receiver differs from recvUid and the play type is 2 or 3, the
				// text uses the received-from wording; otherwise it uses the opened-and-sent
				// wording.
				if(displayItemData.realRecvUid != displayItemData.recvUid && (displayItemData.expand.getPlayType() == 2 || displayItemData.expand.getPlayType() == 3)){
					builder.append("收到一个").append(giftData.name).append("开出的").append(rewardCount).append("个")
	                .append(rewardGiftData.name);
					giftInfoView.setText(builder.toString());
			        
				}else{
					builder.append("打开一个").append(giftData.name).append(",送了").append(rewardCount).append("个")
		            .append(rewardGiftData.name);
					giftInfoView.setText(builder.toString());
		            
				}
    			incomeView.setText("+"+income);
				/**盲盒打开的时候，显示盲盒礼物名字和打开的礼物名字*/
			} else {
				// Same receiver and play-type test as the reward branch, so both branches choose
				// their wording the same way.
				if(displayItemData.realRecvUid != displayItemData.recvUid && (displayItemData.expand.getPlayType() == 2 || displayItemData.expand.getPlayType() == 3)){
					giftInfoView.setText("收到"+displayItemData.count+"个"+giftData.name);
				}else{
					giftInfoView.setText("送了"+displayItemData.count+"个"+giftData.name);
				}
    			incomeView.setText("+"+income);
			}
			/**显示的是最新接盘人，即盲盒和周星星显示周星星*/
			if(displayItemData.realRecvUid != displayItemData.recvUid && (displayItemData.expand.getPlayType() == 2 || displayItemData.expand.getPlayType() == 3)){
				// The real receiver's nickname is coloured over its whole length; realRecvNickName
				// must be non-null on this path.
				Spannable wordtoSpan = new SpannableString(displayItemData.realRecvNickName);
				wordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#ffd24f")), 0, displayItemData.realRecvNickName.length(),
	                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				senderNickView.setText(wordtoSpan);
			}else{
				// Otherwise the row shows the nickname carried in expand.
				senderNickView.setText(displayItemData.expand.getNickname());
			}
			timeView.setText(formatTimeAgo(displayItemData.lastSendTime));
		}
		
		private String formatTimeAgo(long time) {
			// Integer division truncates, so 119 seconds shows 1 minute and anything under 60
			// seconds shows the just-now text.
			long minutesAgo = (System.currentTimeMillis() - time) / 1000 / 60;
			if (minutesAgo == 0) {
				return "刚刚";
			} else {
				return String.valueOf(minutesAgo) + "分钟前";
			}
		}
	}
}
