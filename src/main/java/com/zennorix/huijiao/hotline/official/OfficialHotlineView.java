/*
 * Room module that drives the official-live button, its tip panel and the rule list. When room
 * entry succeeds, it checks whether the room is an audio live of type 1; if so, it asks the
 * server, through preStart, whether this user is on the official white list, and shows the button
 * only on a flag of 1. It also fetches the rule text and fills the RecyclerView with it. Tapping
 * the button calls start, shows the tip panel with an image chosen by the returned state, and
 * enables the main module's input touch proxy, which hideLayoutTip turns off again. An EventBus
 * subscriber, registered in initData and unregistered in release or resetData, shows pushed
 * messages and rechecks the button.
 */
package com.zennorix.huijiao.hotline.official;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.official.data.OfficialPushHolder;
import com.zennorix.huijiao.hotline.official.data.RoleStatusCarrier;
import com.zennorix.huijiao.hotline.official.adapter.RulesAdapter;
import com.zennorix.huijiao.hotline.room.refactor.AudioRoomMainModule;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomActivity;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomModule;
import com.zennorix.huijiao.support.widget.button.TintImageButton;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.JsonUtil;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.network.volley.http.ResponseCallback;
import com.cpiz.android.bubbleview.d;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OfficialHotlineView extends RoomModule {

	private RelativeLayout layoutOfficialTip;//官方提示区域
	private TextView tvOfficialTip;
	private ImageView ivOfficialTip;
	private TintImageButton officialButton;
	private OfficialEventSubscriber          eventSubscriber;
	private d ruleBubble;
	//展示规则的recycler view
	private RecyclerView rulesRecycler;
	private RulesAdapter rulesAdapter;

	private RelativeLayout layoutAnotherTip;//规则说明区域
	private TextView tvRule;

	private int tipState =1;//下次切换时：1 显示默认提示，2 显示规则区域

	private int whiteListFlag =-1;//-1:尚未检测，1：是

	/**
	 * Stays -1 until a preStart response is parsed; after that it holds the server's value, which
	 * is 0 when the key is absent because getIntValue defaults to 0.
	 */
	public int getIsInOfficialWhiteList(){
		return whiteListFlag;
	}

	public OfficialHotlineView(@NonNull RoomActivity activity) {
		super(activity);
	}

	@Override
	public void initData() {
		// The null check keeps repeated initData calls from registering a second subscriber.
		if (eventSubscriber == null) {
			eventSubscriber = new OfficialEventSubscriber();
			EventBusHelper.getInstance().regist(eventSubscriber);
		}
	}

	@Override
	public void release() {
		super.release();
		// release and resetData tear down the same way; a bubble that isn't showing keeps its
		// reference.
		if (eventSubscriber != null) {
			EventBusHelper.getInstance().unregist(eventSubscriber);
			eventSubscriber = null;
		}
		if (ruleBubble != null && ruleBubble.isShowing()) {
			// Exceptions from dismiss are swallowed so the rest of teardown still runs.
			try {
				ruleBubble.dismiss();
			} catch (Exception e) { }
			ruleBubble = null;
		}
	}

	@Override
	protected void resetData() {
		super.resetData();
		if (eventSubscriber != null) {
			EventBusHelper.getInstance().unregist(eventSubscriber);
			eventSubscriber = null;
		}
		if (ruleBubble != null && ruleBubble.isShowing()) {
			try {
				ruleBubble.dismiss();
			} catch (Exception e) { }
			ruleBubble = null;
		}
	}

	@Override
	public void initView() {
		layoutOfficialTip= (RelativeLayout) findViewById(R.id.layout_official_tip);
		ivOfficialTip= (ImageView) findViewById(R.id.iv_official_tip);
		tvOfficialTip= (TextView) findViewById(R.id.tv_official_tip);
		layoutAnotherTip= (RelativeLayout) findViewById(R.id.layout_another_tip);
		//规则，活动等
		tvRule=(TextView)findViewById(R.id.tv_offical_rule);
		officialButton= (TintImageButton) findViewById(R.id.iv_official);
		officialButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startHotline();
			}
		});
		// An empty listener still makes the panel clickable, so taps on it are consumed rather
		// than reaching views behind it.
		layoutOfficialTip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});

		//使用recycler view 展示规则
		rulesRecycler= (RecyclerView) findViewById(R.id.rv_rules);
		// The adapter starts empty; rows arrive only when showRules gets rule text from the
		// server.
		rulesAdapter = new RulesAdapter();
		rulesRecycler.setAdapter(rulesAdapter);
		LinearLayoutManager linearLayoutManager=new LinearLayoutManager(activity.getContext());
		rulesRecycler.setLayoutManager(linearLayoutManager);
	}

	private void showLayoutTip(){
		layoutOfficialTip.setVisibility(View.VISIBLE);
	}

    /**
     * Acts only while the panel is visible, and after hiding it also turns the touch proxy off,
     * undoing what startHotline turned on.
     */
    public void hideLayoutTip() {
		AppLogUtil.debug("AudioOfficialModule",""+(layoutOfficialTip==null));
		if (layoutOfficialTip!=null && layoutOfficialTip.getVisibility() == View.VISIBLE) {
			layoutOfficialTip.setVisibility(View.GONE);
            // Starting from tipState 1, toggleTip shows the default tip and moves to 2, so the
            // panel reopens showing the default tip rather than the rule area.
            if(tipState==1){
				toggleTip();
            }
			setTouchProxyEnabled(false);
		}
	}

	/**
	 * 判断是否显示“官”按钮
	 */
	private void checkOfficialButton() {
		// Does nothing outside a room. Room type 1 asks the server; any other type hides the
		// button on the main thread. The type-1 path only ever shows the button and never hides
		// it.
		if (RoomData.isInRoom()) {
			if(RoomData.getInstance().getRoomTypeOfAudioLive()==1){
				preStartHotline();
			}else{
				TaskExecutor.postToMainThread(new Runnable() {
					@Override public void run() {
						officialButton.setVisibility(View.GONE);
					}
				});

			}
		}
	}

	/**
	 * Both requests are sent without waiting for each other, so the button check and the rule list
	 * may finish in either order.
	 */
	public void onEnterRoomSuccess() {
		checkOfficialButton();
		getOfficalHotlineRule();
	}

	private void preStartHotline(){
		OfficialHotlineApi.preStartOfficialHotline(new ResponseCallback() {
			@Override
			public boolean onSuccess(final String s) {
				JSONObject jsonObject= JSONObject.parseObject(s);
				if(jsonObject!=null) {
					whiteListFlag = jsonObject.getIntValue("isInOfficialWhiteList");
					String msg=jsonObject.getString("msg");
					// Only a flag of 1 is copied into RoomData and makes the button visible; other
					// values change nothing on screen.
					if(whiteListFlag==1){
						RoomData.getInstance().setInOfficialWhiteList(whiteListFlag);
						officialButton.setVisibility(View.VISIBLE);
					}
					if(StringUtils.isNotEmpty(msg)){
						msg=msg.replaceAll("_10_","\n");
					}
				}
				return false;
			}

			@Override
			public boolean onFail(String s) {
				return false;
			}
		}, UserConfig2.getMyUserIdInt(),RoomData.getInstance().currentHotLineId());
	}


	private void startHotline(){
		OfficialHotlineApi.startOfficialHotline(new ResponseCallback() {
			@Override
			public boolean onSuccess(String s) {
				// The returned state picks the tip image and msg becomes the tip text; the panel
				// and touch proxy are switched on only when the body parses.
				JSONObject jsonObject= JSONObject.parseObject(s);
				if(jsonObject!=null){
					int state=jsonObject.getIntValue("state");
					String msg=jsonObject.getString("msg");
					showTip(state,msg);
					showLayoutTip();
					setTouchProxyEnabled(true);
				}
				return false;
			}

			@Override
			public boolean onFail(String s) {
				// Falls back to a fixed "interface call failed" message when the server gives no
				// text.
				ToastUtils.showToast(StringUtils.isNotEmpty(s)?s:"调用接口失败");
				return false;
			}
		},UserConfig2.getMyUserIdInt(),RoomData.getInstance().currentHotLineId());
	}

	/**
	 * Silently does nothing when no AudioRoomMainModule is available.
	 */
	private void setTouchProxyEnabled(boolean enable) {
		AudioRoomMainModule audioRoomMainModule = getAudioRoomMainModule();
		if (audioRoomMainModule != null) {
			audioRoomMainModule.setInputTouchProxyEnable(enable);
		}
	}

	private void showTip(int tipNumber, String tips){
		// States 4 and 5 share the same image; any state outside 1 to 5 leaves whatever image was
		// set before.
		switch (tipNumber){
			case 1:
				ivOfficialTip.setImageResource(R.drawable.img_tip_1);
				break;
			case 2:
				ivOfficialTip.setImageResource(R.drawable.img_tip_2);
				break;
			case 3:
				ivOfficialTip.setImageResource(R.drawable.img_tip_3);
				break;
			case 4:
				ivOfficialTip.setImageResource(R.drawable.img_tip_4);
				break;
			case 5:
				ivOfficialTip.setImageResource(R.drawable.img_tip_4);
				break;

			default:
				break;
		}
		// Null or empty text becomes "", and each "_10_" becomes a line break, so "A_10_B" shows
		// as two lines.
		tips=StringUtils.isEmpty(tips)?"":tips;
		tips=tips.replaceAll("_10_","\n");
		tvOfficialTip.setText(tips);
		setClickableText("",tvRule);
	}


	//设置可切换的文字
	/**
	 * 规则
	 */
	private void setClickableText(String tips,TextView textView){

		// Empty text leaves the view untouched. Otherwise the whole string becomes one span whose
		// tap calls toggleTip, and LinkMovementMethod is what lets the TextView pass taps to a
		// ClickableSpan.
		if(StringUtils.isNotEmpty(tips)) {

			SpannableStringBuilder builder = new SpannableStringBuilder(tips);
			//设置可点击的部分
			builder.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					toggleTip();
				}
			}, 0, tips.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//开始和结束的地方设置成clickablespan就行了

			textView.setMovementMethod(LinkMovementMethod.getInstance());
			textView.setText(builder);
		}
	}

	/**
	 * 切换显示默认提示或规则区域
	 */
	private void toggleTip(){
		// tipState holds the view to show next: 1 shows the default tip and stores 2, 2 shows the
		// rule area and stores 1, and any other value is handled like 1.
		switch (tipState) {
			case 1:
				showDefaultTip();
				tipState = 2;
				break;
			case 2:
				showAnotherTip();
				tipState = 1;
				break;
			default:
				showDefaultTip();
				tipState = 2;
				break;
		}
	}


	/**
	 * The inverse of showDefaultTip: the image and text are hidden and layoutAnotherTip is shown.
	 */
	private void showAnotherTip(){
		ivOfficialTip.setVisibility(View.GONE);
		tvOfficialTip.setVisibility(View.GONE);
		layoutAnotherTip.setVisibility(View.VISIBLE);
		setClickableText("",tvRule);
	}



	private void showDefaultTip(){
        ivOfficialTip.setVisibility(View.VISIBLE);
        tvOfficialTip.setVisibility(View.VISIBLE);
		layoutAnotherTip.setVisibility(View.GONE);
		setClickableText("",tvRule);
	}

	/**
	 * Only the "rule" string of a parsed body is used; a failure is logged and the list stays as
	 * it was.
	 */
	public void getOfficalHotlineRule() {
		OfficialHotlineApi.getOfficalHotlineRule(new ResponseCallback() {
			@Override
			public boolean onSuccess(String s) {
				AppLogUtil.debug("AudioOfficialModule", "rules:" + s);
				JSONObject jsonObj = JsonUtil.toObject(s);
				if (jsonObj != null) {
					String rule=jsonObj.getString("rule");
					showRules(rule);
				}
				return false;
			}

			@Override
			public boolean onFail(String s) {
				AppLogUtil.error("AudioOfficialModule","getOfficalHotlineRule error:"+s);
				return false;
			}
		}, UserConfig2.getMyUserIdInt());
	}

	private void showRules(String rules){
		if(StringUtils.isNotEmpty(rules)){
			// "A_10_B_10_C" gives three rows; as with any String.split, trailing empty pieces are
			// dropped.
			String [] rulesArray=rules.split("_10_");
			if(rulesArray!=null && rulesArray.length>0){
				List list= Arrays.asList(rulesArray);
				rulesAdapter.addData(list);
			}
		}
	}

	/**
	 * Inner class, so its handlers can reach this view's state and methods; registration is
	 * managed by initData, release and resetData.
	 */
	public class OfficialEventSubscriber {

		/**
		 * ThreadMode.MAIN delivers on the main thread, so the toast and view calls in both
		 * handlers run there.
		 */
		@Subscribe(threadMode = ThreadMode.MAIN)
		public void onHandle(OfficialPushHolder holder) {
			if (holder !=null && holder.push!=null) {
				int currHotlineId = RoomData.getInstance().currentHotLineId();
				// Pushes for any hotline other than the current one are ignored.
				if (holder.push.hotLineId != currHotlineId) {
					return;
				}
				int myUid = UserConfig2.getMyUserIdInt();
				// Only a push addressed to this user with a non-empty msg is shown; msg must be
				// JSON whose "content" field is shown as a toast with duration 5000.
				if (myUid == holder.push.toUserId && StringUtils.isNotEmpty(holder.push.msg)) {
					JSONObject jsonObject = JsonUtil.toObject(holder.push.msg);
					String content = jsonObject.getString("content");
					if (StringUtils.isNotEmpty(content)) {
						ToastUtils.showToast(content, 5000);
					}
				}
			}
		}

		/**
		 * Any role status change reruns the same button check used on room entry, including a new
		 * white-list request for type-1 rooms.
		 */
		@Subscribe(threadMode = ThreadMode.MAIN)
		public void onHandle(RoleStatusCarrier carrier) {
			checkOfficialButton();
		}

	}

}
