/*
 * Fetches the props list through PropsInteractor and turns each kept entry into a GiftItemData.
 * The result is published in the shared static allGifts, and icons, frame sequences and animation
 * files are then loaded on a background task. pendingIconCount tracks the icon loads still
 * outstanding; when it reaches zero, markInitialized posts one success GiftListEvent on the UI
 * thread. A failed fetch is retried while fetchTimesLeft is positive, then falls back to an
 * existing list or posts a failure event. fetchGiftList resets the state and starts everything,
 * and its isRefresh flag decides whether frame animations are built.
 */
package com.zennorix.huijiao.hotline.videoroom.gift;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.interactor.PropsInteractor;
import com.zennorix.huijiao.hotline.resource.ResourceManager;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.videoroom.gift.GiftModel.GiftItemData;
import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.Props.Props;
import com.zennorix.huijiao.service.DownLoadService;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.RepeatTimer;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 礼物列表初始化，负责从服务器获取礼物列表，加载相关资源
 */
public class GiftListInitializer {
	private final static String TAG = "GiftListInitializer";

	/**
	 * Static and volatile: every instance assigns the same field, and readers see the whole list
	 * swapped in one assignment.
	 */
	public static volatile List<GiftItemData> allGifts = new ArrayList<GiftItemData>();
	/**
	 * Rebuilt after each successful load; while it is empty, getFilterGiftList recomputes the
	 * result from allGifts on each call.
	 */
	private List<GiftItemData> filterGiftList = new ArrayList<GiftItemData>();
	/**
	 * The heart gift is kept through defaultGift and is exempt from the pricing filter in
	 * loadSuccess.
	 */
	private final int heartGiftId = 180002;
	private final int excludedGiftId = 180001;
	private GiftItemData defaultGift;
	private int valuableGiftPriceThreshold;
	private boolean isMe;
	private boolean initialized = false;
	/**等待加载的图片数量*/
	private int pendingIconCount = -1;
	/**当前还有几次fetch机会*/
	private int fetchTimesLeft = 0;

	private ResourceManager fileDownloader;
	protected PropsInteractor giftRequester;
	protected PropsInteractor.PropsListCallback propsListCallback;

	public List<GiftItemData> getFilterGiftList() {
		return filterGiftList.isEmpty() ? buildVisibleGiftList() : filterGiftList;
	}

	private List<GiftItemData> buildVisibleGiftList() {
		List<GiftItemData> result = new ArrayList<>();
		for (GiftItemData item: allGifts) {
			if(item.mProps ==null) {
				continue;
			}
			// Keeps gifts that are both visible and usable, plus every type 14 gift regardless of
			// those flags, because && binds tighter than ||.
			if (item.mProps.isVisible()&&item.mProps.isUsable() || item.mProps.getType() == 14) {
				result.add(item);
			}
		}
		return  result;
	}

	public GiftListInitializer(boolean isMe) {
		AppLogUtil.i(TAG, "create initializer: isME--" + isMe);
		this.fileDownloader = new ResourceManager();
		this.isMe = isMe;
		valuableGiftPriceThreshold = BLHJApplication.app.getResources().getInteger(R.integer.valuable_gift_price_threshold);
		giftRequester=new PropsInteractor();
		propsListCallback= new PropsInteractor.PropsListCallback() {
			@Override
			public void loadSuccess(List<Props> propsList) {
				// A null list is handled as a failure, so it goes through the retry path.
				if (propsList == null) {
					loadFail("null gift list");
					return;
				}
				AppLogUtil.i(TAG, "initGiftList loadSuccess");
				List<GiftItemData> gifts = new ArrayList<GiftItemData>();
				for (Props props : propsList) {
					// Drops excludedGiftId and any props without pricing, except the heart gift.
					if (props.getPropsId() != excludedGiftId && (props.getPricingList().size()!=0 || props.getPropsId() == 180002)) {
						// Only the heart gift (through defaultGift) or an id repeated in this
						// response is reused instead of rebuilt.
						GiftItemData giftItemData = props.getPropsId() == heartGiftId ? defaultGift : findGift(gifts, props.getPropsId());
						if (giftItemData == null) {
							giftItemData = new GiftItemData();
							fillGiftData(giftItemData, props);
						}
						// Remembers the heart gift so the next response reuses this object
						// together with its already loaded icon.
						if (giftItemData.id == heartGiftId) {
							defaultGift = giftItemData;
						}
						gifts.add(giftItemData);
					}
				}
				// The list is swapped first because buildVisibleGiftList reads allGifts.
				allGifts = gifts;
				filterGiftList = buildVisibleGiftList();
				loadGiftDrawablesAsync();
				
			}
			
			@Override
			public void loadFail(String message) {
				AppLogUtil.i(TAG, "load gift list fail!");
				onFetchFailed(message);
			}
			
			@Override
			public void sameResponseWithLast() {
				AppLogUtil.i(TAG, "same gift list response with last fetch");
				// An unchanged response triggers no rebuild, only a drawable reload, which still
				// completes initialization through the icon counter.
				if (getFilterGiftList().size() > 0) {
					loadGiftDrawablesAsync();					
				}
			}
		};

	}

	protected void fillGiftData(GiftItemData giftItemData, Props props) {
		giftItemData.mProps = props;
		giftItemData.price = 0;
		// The price stays 0 when the pricing list is empty.
		if (props.getPricingList().size() > 0) {
			giftItemData.price = props.getCurrencyAmount();

		}
		giftItemData.id = props.getPropsId();
		giftItemData.type = props.getType();
		giftItemData.name = props.getName();
		//静态图优先使用StaticIcon2，没有则使用StaticIcon
		if (props.getDesc().getStaticIcon2()!=null){
			giftItemData.iconUrl = props.getDesc().getStaticIcon2();
		}else {
			giftItemData.iconUrl = props.getDesc().getStaticIcon();
		}
		// Converts seconds to milliseconds and multiplies by a resource gain: showTime 3 with a
		// gain of 2 gives 6000.
		giftItemData.displayDuration = props.getDesc().getShowTime() * 1000 * BLHJApplication.app.getResources().getInteger(R.integer.gift_display_time_gain);
		giftItemData.webpUrl = props.getDesc().getWebp();
		giftItemData.valuableWebpUrl = props.getDesc().getWebpUrl();
		giftItemData.svga = props.getDesc().getSvga();
		giftItemData.svgaarray = props.getDesc().getSvgaarray();
		giftItemData.svgaBlank = props.getDesc().getSvgaBlank();
		giftItemData.displayAnimation = props.getDesc().getDisplayAnimation();
		giftItemData.sequenceIcon = props.getDesc().sequenceIcon;
		giftItemData.sequenceInterval = props.getDesc().sequenceInterval;
		giftItemData.hostInCome = props.getDesc().getRevenueRate();

		// Type 14 gifts are never successive; other gifts are successive only when priced at or
		// below the threshold.
		if (giftItemData.type == 14) {
			giftItemData.successive = false;
		} else {
			giftItemData.successive = giftItemData.price <= valuableGiftPriceThreshold;
		}
	}

	protected void loadGiftDrawablesAsync(){
		TaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				prepareGiftDrawables();
			}
		} );
	}
	
	private void onFetchFailed(String reason) {
		// Each retry goes through requestGiftList, which decrements fetchTimesLeft, so the number
		// of attempts is bounded by the resource count.
		if (fetchTimesLeft > 0) {
			TaskExecutor.postToMainThread(new Runnable() {
				@Override
				public void run() {
					requestGiftList();
				}
			});
		} else if (getFilterGiftList().size() > 0) {
			// 之前有礼物列表
			AppLogUtil.i(TAG, "*********** fetch giftList failed, use last giftList ***********");
			// With no retries left but an older list present, that list is kept and success is
			// still reported.
			markInitialized();
		} else {
			EventBusHelper.getInstance().post(new GiftListEvent(isMe, false, reason));
		}
	}

	protected void prepareGiftDrawables() {
		List<GiftItemData> gifts = allGifts;
		final GiftItemData heartGift = defaultGift;
		// One icon load per gift plus one for the heart gift. Each path through loadGiftIcon calls
		// onIconLoaded once (the download path does so when its callback runs), so the count
		// reaches exactly zero.
		pendingIconCount = gifts.size() + (heartGift != null ? 1 : 0);
		AppLogUtil.d(TAG, "initGiftDrawables " + isMe);
		for (GiftItemData giftItem : gifts) {
			loadGiftIcon(giftItem);
		}
		

		for (GiftItemData giftItem : gifts) {
			loadSequenceFrames(giftItem);
			
			if (null != giftItem.valuableWebpUrl) {
				fileDownloader.downloadFile(giftItem.valuableWebpUrl);
			}
			if (giftItem.svgaarray != null && giftItem.svgaarray.length > 0 && !TextUtils.isEmpty(giftItem.svgaarray[0])) {
				fileDownloader.downloadFile(giftItem.svgaarray[0]);
			}
			if (null != giftItem.svgaBlank) {
				fileDownloader.downloadFile(giftItem.svgaBlank);
			}
		}
		if (heartGift != null) {
			loadGiftIcon(heartGift);
		}
		// Also covers an empty list with no heart gift, where the count starts at 0 and no icon
		// callback would ever run.
		tryFinishInit();
	}

	private void loadGiftIcon(final GiftItemData giftItem) {
		if (null == giftItem.icon) {
			if (StringUtils.isEmpty(giftItem.iconUrl)) {
				onIconLoaded();
				return;
			}
			// The local copy is looked up by URL and decoded synchronously when it already exists.
			final File iconFile = fileDownloader.getNativeFile(giftItem.iconUrl);
			if (iconFile != null && iconFile.exists()) {
				Drawable drawable = decodeDrawable(iconFile);
				giftItem.icon = drawable;
				onIconLoaded();
			} else {
				fileDownloader.downloadFile(giftItem.iconUrl, new DownLoadService.ResultCallback() {
					@Override
					public void onResult(boolean success) {
						if (success && iconFile != null && iconFile.exists()) {
							giftItem.icon = decodeDrawable(iconFile);
						} else {
							// A failed download falls back to the bundled heart drawable, so the
							// icon is not left null once the callback has run.
							giftItem.icon = BLHJApplication.app.getResources().getDrawable(R.drawable.gift_heart);
						}
						onIconLoaded();
					}
				});
			}
		} else {
			onIconLoaded();
		}
	}

	private void onIconLoaded() {
		pendingIconCount--;
		tryFinishInit();
	}

	private static GiftItemData findGift(List<GiftItemData> gifts, int id) {
		for (GiftItemData gift : gifts) {
			if (gift.id == id) {
				return gift;
			}
		}
		return null;
	}

	private Drawable decodeDrawable(File file) {
		Bitmap bm = BitmapFactory.decodeFile(file.getPath());
		return new BitmapDrawable(BLHJApplication.app.getResources(), bm);
	}

	private void loadSequenceFrames(final GiftItemData giftItem) {
		// Skips gifts that have no frame list or whose animation is already built.
		if (giftItem.sequenceIcon == null || giftItem.sequenceIcon.equals("") || giftItem.animation != null)
			return;
		String[] files = giftItem.sequenceIcon.split(",");
		final Drawable[] frames = new Drawable[files.length];
		// iconRest counts the frames still pending; the animation is built when the last frame is
		// handled.
		giftItem.iconRest = files.length;
		int i = 0;
		for (final String file : files) {
			final File frameFile = fileDownloader.getNativeFile(files[i]);
			// When isRefresh is false, frames are only downloaded to disk: existing files are not
			// decoded and downloads get no callback, so no animation is built.
			if (frameFile.exists()) {
				if(isRefresh)
					onFrameLoaded(giftItem, frames, i, frameFile);
			} else {
				final int frameIndex = i;
				fileDownloader.downloadFile(file, !isRefresh?null:new DownLoadService.ResultCallback() {
					
					@Override
					public void onResult(boolean success) {
						if (success && frameFile.exists()) {
							onFrameLoaded(giftItem, frames, frameIndex, frameFile);
							
						} else {
							// A failed frame still counts down and leaves a null slot, which
							// buildAnimation skips.
							onFrameLoaded(giftItem, frames, frameIndex, null);
						}
					}
				});
			}
			i++;
		}
	}

	private boolean isRefresh;
	private void onFrameLoaded(GiftItemData giftItem, Drawable frames[], int frameIndex, File frameFile) {
		frames[frameIndex] = (frameFile == null ? null : decodeDrawable(frameFile));
		giftItem.iconRest--;
		if (giftItem.iconRest == 0) {
			// sequenceInterval is converted from seconds to milliseconds per frame, so 0.1 gives
			// 100.
			buildAnimation(giftItem, frames, (int) (giftItem.sequenceInterval * 1000));
		}
	}

	private void buildAnimation(GiftItemData giftItem, Drawable[] frames, int duration) {
		AnimationDrawable animation = new AnimationDrawable();
		// Not one-shot, so the frames loop until the animation is stopped.
		animation.setOneShot(false);
		for (Drawable frame : frames) {
			if (frame != null) {
				animation.addFrame(frame, duration);
			}
		}
		giftItem.animation = animation;
	}

	public boolean isGiftListInitialized() {
		return initialized;
	}
	
	private void tryFinishInit() {
		// The !initialized check keeps a late icon callback from posting a second success event.
		if (pendingIconCount == 0 && !initialized) {
			markInitialized();
		}
	}
	
	private void markInitialized() {
		RepeatTimer.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Checked again on the UI thread because both onFetchFailed and tryFinishInit can
				// call markInitialized.
				if (!initialized) {
					AppLogUtil.i(TAG, "on initialized");
					// Zeroing the budget stops a later failure callback from retrying after
					// success.
					fetchTimesLeft = 0;
					initialized = true;
					EventBusHelper.getInstance().post(new GiftListEvent(isMe));
				}
			}
		});
	}

	public static List<GiftItemData> getAllGift(){
		return allGifts;
	}


	/**
	 * Drops only the frame animations; icons are kept.
	 */
	public void clearImageResource() {
		if (!CollectionUtil.empty(allGifts)) {
			for (GiftItemData giftItem : allGifts) {
				if(null!=giftItem){	
					giftItem.animation=null;
				}
				
			}
		}
	}
	
	
    public void fetchGiftList() {
		fetchGiftList(false);
	}
    
	

	public void fetchGiftList(Boolean isRefresh) {
		this.isRefresh=isRefresh;
		// Clearing initialized lets this fetch post a fresh event even after an earlier success.
		initialized = false;
		fetchTimesLeft = 0;
		startFetch();
	}

	private void startFetch() {
		if (initialized) {
			AppLogUtil.i(TAG, "the giftList has been initialized");
		} else {
			int times = fetchTimesLeft;
			// fetchGiftList zeroes the budget just before this call, so times is 0 and one request
			// is sent with a budget taken from the resource.
			fetchTimesLeft = BLHJApplication.app.getResources().getInteger(R.integer.fetch_gift_list_times);
			if (times == 0) {
				requestGiftList();
			}//否则已经fetch了
		}
	}

	private void requestGiftList() {
		AppLogUtil.i(TAG, "queryPropsList");
		// The budget is decremented before each request, so the first call counts as an attempt.
		fetchTimesLeft--;
		giftRequester.asyncGetPropsList(propsListCallback,isMe);
	}

	public List<GiftItemData> getGiftList() {
		List<GiftItemData> gifts = new ArrayList<GiftItemData>();
		for (int i = 0; i < getFilterGiftList().size(); i++) {
			GiftItemData gift = getFilterGiftList().get(i);
			// getGiftList excludes type 14 gifts and getBoxList returns only type 14, so together
			// they split the filtered list.
			if (gift.type != 14) {
				gifts.add(gift);
			}
		}
		return gifts;
	}
	
	public List<GiftItemData> getBoxList() {
		List<GiftItemData> gifts = new ArrayList<GiftItemData>();
		for (int i = 0; i < getFilterGiftList().size(); i++) {
			GiftItemData gift = getFilterGiftList().get(i);
			if (gift.type == 14) {
				gifts.add(gift);
			}
		}
		return gifts;
	}

	public GiftItemData getGiftById(int id) {
		// The heart gift is served from defaultGift rather than searched for in allGifts.
		if(id==heartGiftId){
			return defaultGift;
		}else{
		for (GiftItemData gift : allGifts) {
			if (gift.id == id) {
				return gift;
			}
		}
			return null;
		}
	}
	
	public Drawable getGiftDrawableByURL(String url){
		for(GiftItemData gift : allGifts){
			// The icon can still be null while it is loading.
			if(gift.iconUrl != null && gift.iconUrl.equals(url)){
				return gift.icon;
			}
		}
		return null;
	}
	
}
