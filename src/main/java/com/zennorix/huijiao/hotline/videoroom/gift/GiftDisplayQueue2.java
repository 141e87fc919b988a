/*
 * Buffers incoming gift notices for the room's gift views. Ordinary gifts go first to the attached
 * display view. If that view refuses a gift, it goes into a waiting queue, where gifts of the same
 * group merge their target counts. Valuable and animated gifts go into a separate queue that the
 * valuable view polls. A gift taken from the waiting queue is recorded in a bounded recent list,
 * so a later gift of that group continues from its target and lastIndex. In host mode a
 * received-gift list is also kept, newest first. The display queue exists only while a display
 * view is set, so set that view before notices arrive.
 */
package com.zennorix.huijiao.hotline.videoroom.gift;

import android.text.TextUtils;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.videoroom.gift.GiftModel.GiftDisplayItemData;
import com.zennorix.huijiao.utils.UserConfig2;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class GiftDisplayQueue2 {
	//礼物进入显示队列
	private Queue<GiftDisplayItemData> displayQueue;
	//播放队列刚放进去的礼物，如果满了 则删掉之前最老的
	private Queue<GiftDisplayItemData> recentGifts;
	
	/**
	 * Gifts waiting for the valuable-gift view; the valuable and animation notice handlers fill
	 * it, and getNextDisplayValuableGift drains it one gift at a time.
	 */
	private Queue<GiftDisplayItemData> valuableQueue;
	//cache队列的长度
	private int cacheSize;
	
	private GiftDisplayView displayView;
	private GiftDisplayView listView;
	private ValuableGiftView valuableView;
	private OnQueueChangedListener queueListener;
	private boolean isHost;
	/**
	 * Host-only received-gift list with the newest entry at index 0; it is created in the
	 * constructor only when isHost, otherwise lazily by getGiftList.
	 */
	private List<GiftDisplayItemData> giftList;
	
	public interface OnQueueChangedListener {
		void onChanged();
	}
	
	public interface GiftDisplayView {
		void release();
		boolean onGiftArriveNotice(GiftDisplayItemData giftData);
	}
	
	public interface ValuableGiftView {
		void release();
		boolean onValuableGiftArrive();
		void onMyValuableGiftSent(GiftDisplayItemData giftData);
		void onSvgaGifSent(GiftDisplayItemData giftData);
	}
	
	/**
	 * @param isHost 是否主播视角
	 */
	public GiftDisplayQueue2(boolean isHost) {
		this.isHost = isHost;
		if(isHost){
			//主播个人收到的礼物
			giftList = new LinkedList<GiftDisplayItemData>();
		}
		// Caps the size of recentGifts; the bound comes from a resource integer.
		cacheSize = BLHJApplication.app.getResources().getInteger(R.integer.gift_displayed_cache_size);
		recentGifts = new LinkedList<GiftDisplayItemData>();
		valuableQueue = new LinkedList<GiftDisplayItemData>();
	}
		

	/**
	 * 清除队列
	 */
	public void clear() {
		reset();
	}
	
	/**
	 * 清除队列并重置动画
	 */
	public void reset() {
		// Clears waiting gifts and the host list and releases every attached view; recentGifts is
		// not cleared, so a group's target can continue after a reset.
		if(displayQueue!=null)
			displayQueue.clear();
		if(giftList!=null){
			giftList.clear();
		}
		if(displayView!=null)
			displayView.release();
		if(listView!=null)
			listView.release();
		
		if(valuableQueue!=null){
			valuableQueue.clear();
		}
		
		if(valuableView!=null){
			valuableView.release();
		}
		
	}

	/**
	 * 设置礼物格单显示的view
	 */
	public void setGiftDisplayView(GiftDisplayView view) {
		displayView = view;
		// Setting or replacing the view always creates a fresh queue, dropping anything that was
		// waiting; a null view makes onReceiveGiftNotice do nothing.
		if(displayView!=null){
			displayQueue = new LinkedList<GiftDisplayItemData>();
		}else{
			displayQueue = null;
		}
	}
	
	/**
	 * 设置礼物列表显示的view
	 */
	public void setGiftListView(GiftDisplayView view) {
		listView = view;
	}
	
	public void setValuableGiftView(ValuableGiftView view) {
		valuableView = view;
	}
	
	/**
	 * 设置监听者
	 */
	public void setGiftQueueChangedListener(OnQueueChangedListener listener) {
		queueListener = listener;
	}
	
	/**
	 * 礼物列表
	 */
	public List<GiftDisplayItemData> getGiftList() {
		if (giftList == null) {
			giftList = new LinkedList<GiftDisplayItemData>();
		}
		return giftList;
	}
	
	public GiftDisplayItemData getNextDisplayValuableGift(){
		// Returns null when nothing is waiting; the queue itself is never null because the
		// constructor creates it.
		return valuableQueue.poll();
	}
	
	public GiftDisplayItemData getNextDisplayGift() {
		if (displayQueue != null && displayQueue.size() > 0) {
			GiftDisplayItemData giftData = displayQueue.poll();
			// Only gifts that leave the waiting queue enter the recent history; gifts taken
			// directly by the display view in enqueueDisplayGift are never recorded.
			recordRecentGift(giftData);
			return giftData;
		} else {
			return null;
		}
	}
	
	private void recordRecentGift(GiftDisplayItemData giftData) {
		GiftDisplayItemData recent = null;
		// A same-group entry is replaced only by a gift with a higher target: a recent target of 5
		// and a new target of 8 swaps the entry, while a new target of 5 or lower is appended as a
		// separate entry.
		for (GiftDisplayItemData gift : recentGifts) {
			if (gift.sameGroup(giftData)
					&& giftData.target > gift.target) {
				recent = gift;
				break;
			}
		}
		
		if (recent != null) {
			//刚播放的叠加礼物如果目标的数量更多，使用更多的
			recentGifts.remove(recent);
			recentGifts.add(giftData);
		} else {
			// Evicts the oldest entry once the size reaches cacheSize, keeping the history
			// bounded.
			if (recentGifts.size() == cacheSize) {
				recentGifts.poll();
			}
			recentGifts.add(giftData);
		}
	}
	
	/**
	 * 收到礼物后，立即添加到展示列表
	 */
	public void onReceiveGiftNotice(GiftDisplayItemData giftData) {
		if (displayQueue != null) {
			enqueueDisplayGift(giftData);//立即展示到主界面
		}
	}
	
	/**收到的飘屏礼物通知*/
	public void onReceiveValuableGiftNotice(GiftDisplayItemData giftData){
		if(valuableView==null)
			return;
		// Own gifts go straight to the view and are never queued; other gifts are queued first and
		// then the view is told to poll.
		if(giftData.key.isMyGift()){
			/**自己发送的飘屏礼物通知*/
			valuableView.onMyValuableGiftSent(giftData);
		}else{
			/**别人发送的礼物通知*/
			valuableQueue.add(giftData);
			valuableView.onValuableGiftArrive();
		}
	}
	
	public void onReceiveSvgaGitNotice(GiftDisplayItemData giftData) {
		if (valuableView == null) {
			return;
		}
		if (giftData.key.isMyGift()) {
			// 自己发送的飘屏礼物通知
			valuableView.onMyValuableGiftSent(giftData);
		} else {
			// 别人发送的礼物通知
			if(!TextUtils.isEmpty(giftData.expand.getReal_props_id()) && !giftData.key.isMyGift()){
				String displayAnimation = GiftListManager.getBilinGiftListInitializer().getGiftById(giftData.key.giftId).displayAnimation;
				if(!TextUtils.isEmpty(displayAnimation) && displayAnimation.equals("1")){
					valuableQueue.add(giftData);
				}
			}else{
				valuableQueue.add(giftData);
			}
			// The view is notified even when the gift was not queued.
			valuableView.onSvgaGifSent(giftData);
		}
		
	}

	public void updateGiftList(GiftDisplayItemData itemData){
		/**排除，打开盲盒时公屏上的无效数据展示*/
		if(itemData.expand!=null  && !TextUtils.isEmpty(itemData.expand.getReal_props_id()) && Integer.valueOf(itemData.expand.getReal_props_id())==0 && itemData.expand.getReal_props_count()==0){
			return;
		}
		/**只显示我收到的礼物*/
		if(itemData.recvUid!=UserConfig2.getMyUserIdInt() && itemData.realRecvUid!=UserConfig2.getMyUserIdInt() )
			return;
		/**收益为负值的礼物不展示*/
		if(itemData.expand!=null && itemData.expand.getRevenue()<0)
			return;
		// A gift in the same group as the head entry adds its count there, so a head count of 3
		// plus an incoming 2 gives 5. Otherwise a clone is inserted at index 0, so the caller's
		// object is never stored.
		if( giftList != null && isHost) {
			if(giftList.size() > 0 && itemData.sameGroup(giftList.get(0))) {
				giftList.get(0).count+=itemData.count;
			}else{
				GiftDisplayItemData giftData = itemData.clone();
				giftList.add(0, giftData);
			}
			// The list view receives the original item, not the stored clone.
			if(listView!=null)
				listView.onGiftArriveNotice(itemData);
		}
	}
	
	/**
	 * 将礼物加入显示队列，如果是同组礼物则累计数量，否则重新计算数量放入队列
	 */
	private void enqueueDisplayGift(GiftDisplayItemData giftData) {
		//优先加入正在显示的序列
		if (displayView != null) {
			// A gift the display view accepts (returns true) never enters the queue or the recent
			// history.
			if (displayView.onGiftArriveNotice(giftData)) {
				//成功加入到正在显示的序列中
				return;
			}
		}
		
		for (GiftDisplayItemData gd : displayQueue) {
			// When a same-group gift is already waiting and the incoming target is 0, its count is
			// added: target 4 plus count 2 gives 6. A nonzero target replaces the waiting one only
			// if it is larger. The listener is not called because the queue length does not
			// change.
			if (gd.sameGroup(giftData)) {
				//老礼物在等待队列中，组合数量，不通知
				if (giftData.target == 0) {
					gd.target += giftData.count;
				} else if (giftData.target > gd.target) {
					gd.target = giftData.target;
				}
				return;
			}
		}
		// Cloned so that later merges change the queued copy and not the caller's object.
		GiftDisplayItemData gd = giftData.clone();
		GiftDisplayItemData recent = findSameGroupRecent(gd);
		if (gd.target == 0) {
			// The target continues from the recent gift of the group: recent target 10 plus count
			// 3 gives 13; with no recent gift it becomes 3.
			gd.target = (recent == null ? 0 : recent.target) + gd.count;
		}
		if (recent != null) {
			gd.lastIndex = recent.lastIndex;
		}
		displayQueue.add(gd);
		// The listener fires only when a new entry is added, not on merges.
		if (queueListener != null) {
			queueListener.onChanged();
		}
	}
	
	private GiftDisplayItemData findSameGroupRecent(GiftDisplayItemData giftData) {
		// Returns the first match in list order, which runs from the oldest entry to the newest.
		GiftDisplayItemData recent;
		for (GiftDisplayItemData gift : recentGifts) {
			if (gift.sameGroup(giftData)) {
				recent = gift;
				return recent;
			}
		}
		return null;
	}
	
	
}
