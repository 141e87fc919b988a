/*
 * Room panel listing the current user's gift records, switched between sent and received tabs,
 * with pull-up loading enabled and pull-down refresh disabled. A load builds a request from the
 * user id, the room id taken from RoomActivity and the page index, with a command chosen by tab.
 * setUICallback takes a raw JSON response, gathers each distinct sender and receiver id and posts
 * a batch user-info query whose callback receives the parsed records.
 */
package com.zennorix.huijiao.hotline.room.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.room.bean.Gift;
import com.zennorix.huijiao.purse.interactor.WanUtil;
import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.GiftPro;
import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.GiftPro.GiftRecordReqData;
import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.GiftPro.GiftRecordReqData.JsonMsg;
import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.GiftPro.GiftRecordRespData.JsonMsg.PropsUsedInfo;
import com.zennorix.huijiao.utils.AppUtil;
import com.zennorix.huijiao.utils.ImageUrlUtil;
import com.zennorix.huijiao.utils.LogUtil;
import com.zennorix.huijiao.utils.UserIdUtil;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.support.pullrefresh.ui.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * 房间礼物记录窗口
 * 
 */
public class GiftRecordView extends LinearLayout {
	/** 用来生成测试数据的开关，true：使用真实数据，false：使用生成的假数据 */
	private boolean useRemoteData = true;
	
	BaseAdapter adapter;
	List<Gift> gifts = new ArrayList<Gift>();
	private int hotLineId = 0;// 记录进入该房间的id
	RoomActivity roomActivity;

	public GiftRecordView(Context context) {
		super(context);
	}

	/**
	 * Only this constructor inflates the layout and looks up RoomActivity; outside edit mode the
	 * context must be a RoomActivity or the cast throws.
	 */
	public GiftRecordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateLayout();
		if(!isInEditMode()){
			roomActivity = (RoomActivity) context;
		}
	}

	private void inflateLayout() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.activity_hot_line_room_gift_recode, this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	private void initViews() {
		setupActionBar();
		setupTabs();
		setupList();
	}

	int pageIndex = 0;// 用来标记请求列表的page号
	int selectStatus = 1;//1是发送礼物记录，2是收取礼物记录

	/**
	 * Appends rather than replaces, so pages pile up in gifts and records from another tab stay
	 * unless the list is cleared.
	 */
	void loadGifts(int lastTab, int pageIndex) {
		List<Gift> currentGifts = null;
		if (useRemoteData) {
			// This path always returns an empty list, so here the call adds nothing and only
			// refreshes the adapter.
			currentGifts = requestGiftRecords(lastTab, pageIndex);
		} else {
			currentGifts = createFakeGifts(lastTab);
		}
		gifts.addAll(currentGifts);
		adapter.notifyDataSetChanged();
	}


	private void setupActionBar() {
		TextView titleTV = (TextView) findViewById(R.id.actionbar_tv_title);
		titleTV.setText("我的礼物");
		View backView = findViewById(R.id.actionbar_ll_back);
		backView.setOnClickListener(new BackClickListener(this, this));
		// 避免点击内部区域操作上一层
		setOnClickListener(new RootClickListener(this));
	}

	/**
	 * 1 selects the sent tab and any other value the received tab: the chosen tab's text takes
	 * #FFA317 and shows its status marker, while the other takes #a0a0a0 and hides its marker.
	 */
	final void setSelectStatus(int statusParam) {
		TextView receiveGiftStatusTV = (TextView) findViewById(R.id.receiveGiftStatus);
		TextView receiveGiftTV = (TextView) findViewById(R.id.receiveGift);
		TextView sendGiftStatusTV = (TextView) findViewById(R.id.sendGiftStatus);
		TextView sendGiftTV = (TextView) findViewById(R.id.sendGift);
		
		if (statusParam == 1) {
			sendGiftTV.setTextColor(Color.parseColor("#FFA317"));
			receiveGiftTV.setTextColor(Color.parseColor("#a0a0a0"));
			sendGiftStatusTV.setVisibility(View.VISIBLE);
			receiveGiftStatusTV.setVisibility(View.INVISIBLE);
		} else {
			sendGiftTV.setTextColor(Color.parseColor("#a0a0a0"));
			receiveGiftTV.setTextColor(Color.parseColor("#FFA317"));
			sendGiftStatusTV.setVisibility(View.INVISIBLE);
			receiveGiftStatusTV.setVisibility(View.VISIBLE);
		}
		selectStatus = statusParam;
	}

	private void setupTabs() {
		View sendGiftIV = findViewById(R.id.sendGift);
		sendGiftIV.setOnClickListener(new SendGiftClickListener(this));

		View receiveGiftIV = findViewById(R.id.receiveGift);
		receiveGiftIV.setOnClickListener(new ReceiveGiftClickListener(this));
	}

	private void setupList() {
		PullToRefreshListView refreshList = (PullToRefreshListView) this.findViewById(R.id.listViewId);
		refreshList.setPullLoadEnabled(true);
		refreshList.setPullRefreshEnabled(false);// 不允许刷新
		ListView list = refreshList.getRefreshableView();
		refreshList.setOnRefreshListener(new GiftRecordRefreshListener(this, refreshList));
		GiftRecordAdapter giftAdapter = new GiftRecordAdapter(this);
		list.setAdapter(giftAdapter);
	}

	void loadAvatar(ImageView icon, final String avatarUrl) {
		String url = ImageUrlUtil.getTrueLoadUrl(avatarUrl, 55, 55);
		// A blank resolved URL leaves the image view as it was.
		if (StringUtils.isNotBlank(url)) {
			Bitmap bitmap = HttpPoster.getCachedSmallUrl(url);
			if (bitmap != null) {
				icon.setImageBitmap(bitmap);
			} else {
				HttpPoster.getImageFromNet(url, icon,
						R.drawable.default_head, R.drawable.default_head, 0, 0);
			}
		}
	}


	final void setUICallback(String response) {
		try {
			LogUtil.i("GiftRecordView", "setUICallback response=" + response);
			GiftPro.GiftRecordRespData jsonData = JSON.parseObject(response, GiftPro.GiftRecordRespData.class);
			LogUtil.i("GiftRecordView", "GiftPro.RespData=" + jsonData);
			// A response without jsonMsg throws here and a null list throws in the loop; either
			// way the catch below only logs it.
			List<PropsUsedInfo> propsUsedInfoList = jsonData.jsonMsg.propsUsedInfoList;
			// 去除重复数据
			StringBuilder userIds = new StringBuilder();
			Set<String> userIdset = new HashSet<String>();

			for (PropsUsedInfo propsUsedInfo : propsUsedInfoList) {

				// Both ids of each record share one set, so a user seen as sender and receiver is
				// queried once.
				userIdset.add(String.valueOf(propsUsedInfo.senderuid));

				userIdset.add(String.valueOf(propsUsedInfo.recveruid));
			}
			for (String userId : userIdset) {
				userIds.append(userId).append(",");
			}
			// For ids 5 and 7 the builder holds "5,7," and becomes "5,7", or "7,5" depending on
			// the set's iteration order.
			trimTrailingComma(userIds);// 去除最后的一个逗号

			queryUserInfo(userIds.toString(),propsUsedInfoList);
		} catch (Exception e) {
			LogUtil.e("GiftRecordView","刷新UI失败！setUICallback e=" + e);
			e.printStackTrace();
		}
	}

	/**
	 * 去除最后的一个逗号
	 * 
	 * @param userIds
	 * @return
	 */
	private static StringBuilder trimTrailingComma(StringBuilder userIds) {
		// lastIndexOf equals length - 1 only when the last character is a comma, so a builder
		// without one is returned unchanged and an empty one is never touched.
		if (userIds.length() > 0 && userIds.lastIndexOf(",") == userIds.length() - 1) {
			userIds.replace(userIds.length() - 1, userIds.length(), "");
		}
		return userIds;
	}

	/**
	 * 查询用户信息和“设置UI”
	 * @param userIds
	 * @param propsUsedInfoList
	 */
	private void queryUserInfo(String userIds, List<PropsUsedInfo> propsUsedInfoList){
		LogUtil.e("GiftRecordView", "batchQueryUserInfoAndSetUI,propsUsedInfoList.size()=" + propsUsedInfoList.size());
		// No request is sent for an empty id string or an empty record list.
		if (StringUtils.isBlank(userIds) || propsUsedInfoList.size() == 0) {
			return;
		}
		String url = AppUtil.makeUrlAfterLogin("batchQueryUserInfo.html");

		Object[] params = new Object[] { "userIds", userIds };
		// The record list is handed to the callback with the query, which is posted at low
		// priority.
		new HttpPoster().post(new UserInfoQueryCallback(this, propsUsedInfoList),
				url, null,false, "GiftRecordView",com.zennorix.network.volley.Request.Priority.LOW, params);
	}

	/**
	 * 通过生成假数据来进行测试
	 * 
	 * @param lastTab
	 *            tab索引
	 */
	private List<Gift> createFakeGifts(int lastTab) {
		List<Gift> result = new ArrayList<Gift>();
		// Makes lastTab * 10 records, so tab 1 gives 10 and tab 2 gives 20, each numbered by
		// index.
		for (int i = 0; i < lastTab * 10; i++) {
			Gift data = new Gift();
			data.setCost("cost" + i);
			data.setRecverNickname("RecverNickname" + i);
			data.setSenderNickname("SenderNickname" + i);
			data.setUsedTime("2015年12月16日 20:35");
			data.setImgUrl("http://img.sample.example/test/sample.jpg-small");
			result.add(data);
		}
		return result;
	}

	/**
	 * 从远程获取消费记录或者收获记录
	 * 
	 * @param lastTab
	 *            tab索引
	 */
	private List<Gift> requestGiftRecords(int lastTab, int pageIndex) {
		List<Gift> result = new ArrayList<Gift>();
		// 发送json数据
		hotLineId =roomActivity.getHotLineId();
		JsonMsg jsonMsgObj =new GiftRecordReqData.JsonMsg();
		jsonMsgObj.uid =UserIdUtil.getMyUserIdInt();
		// Both sid and ssid carry the room id.
		jsonMsgObj.sid = hotLineId;
		jsonMsgObj.ssid = hotLineId;

		jsonMsgObj.lastId = pageIndex;
		final GiftRecordReqData req = new GiftRecordReqData();
		
		req.jsonMsg=jsonMsgObj;

		// 两个cmd分别代表消费记录和收取记录
		if (lastTab == 1) {
			req.cmd = 1023;
			jsonMsgObj.cmd = 1023;
		} else {
			req.cmd = 1024;
			jsonMsgObj.cmd = 1024;
		}

		// The result list returned below stays empty; the response goes to the
		// GiftRecordRequestCallback given here.
		WanUtil.post("api", req, new GiftRecordRequestCallback(this),
				hotLineId);
		return result;
	}
}
