/*
 * Settings screen with three switches: offline (stealth) status, chat notices, and follow messages
 * stored under the server config key viewerAvail. The first two start from the cached current
 * Account. They are sent only when the user presses back, and only if they differ from the values
 * read in onCreate. A successful save updates the Account, so the next visit shows the new state.
 * The follow switch is loaded from the server when the screen opens and saved at once on each user
 * toggle; programmatic changes to it carry a view tag so its listener can skip the request.
 */
package com.zennorix.huijiao.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.Account;
import com.zennorix.huijiao.manager.AccountManager;
import com.zennorix.huijiao.networkold.NetCallback;
import com.zennorix.huijiao.settings.UserConfigRequests;
import com.zennorix.huijiao.settings.ViewerConfig;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.JsonUtil;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.network.loopj.callback.ResultCallback;

public class CurrentOnlineSetActivity extends BaseActivity {

	private CompoundButton offlineCheckBox;
	private CompoundButton chatNoticeCheckBox;

	private boolean offlineChanged;
	private int stealthState = 0;
	/**
	 * wasOffline and wasChatNotice hold the account values read in onCreate; onBackPressed
	 * compares each switch against them to decide whether to send a save request.
	 */
	private boolean wasOffline = false;
	private int chatNoticeSetting = 0;
	private boolean wasChatNotice = false;
	private CompoundButton followMsgCheckBox;
	// Tag values marking a programmatic state change, so the listener skips the request
	private final int tagRequesting = 1;
	private final int tagRestoring = 2;
	/**
	 * Applies a follow-switch state posted from a request callback on the main thread: arg1 is the
	 * checked state (1 or 0), arg2 the tag and obj the switch. The tag is set before setChecked
	 * because the listener runs inside setChecked and must already see it.
	 */
	private Handler uiHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			int isChecked = msg.arg1;
			int tag = msg.arg2;
			CompoundButton view;
			if (msg.obj instanceof CompoundButton) {
				view = (CompoundButton) msg.obj;
				view.setTag(tag);
				view.setChecked(isChecked == 1);
			} else {
				return;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Devices on API level 14 or later get a separate layout; both layouts must contain the
		// switch ids looked up below.
		int sdkInt = Build.VERSION.SDK_INT;
		if (sdkInt >= 14) {
			setContentView(R.layout.activity_current_online_set_api14);
		} else {
			setContentView(R.layout.activity_current_online_set);
		}
		offlineCheckBox = (CompoundButton) findViewById(R.id.cb_setting_message_all);
		chatNoticeCheckBox = (CompoundButton) findViewById(R.id.cb_receive_strange_msg);

		Account account = AccountManager.getInstance().getCurrentAccount();

		wasOffline = account.isOffline();
		wasChatNotice = account.isChatNotice();

		// The switch field and its listener must exist before the request, since the response
		// callback writes to followMsgCheckBox and relies on the listener honouring the tag.
		initFollowCheckBox();
		requestUserFollowConfig();
		AppLogUtil.error("CurrentOnlineSetActivity", "isStealth============="
				+ stealthState);

		// Initial states are set before the listeners below are attached, so loading them reports
		// no statistics events.
		if (wasOffline) {
			offlineCheckBox.setChecked(true);
		} else {
			offlineCheckBox.setChecked(false);
		}

		if (wasChatNotice) {
			chatNoticeCheckBox.setChecked(true);
		} else {
			chatNoticeCheckBox.setChecked(false);
		}
		
		// Only records the choice and reports an event; the server save happens in onBackPressed.
		chatNoticeCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				AppLogUtil.error("CurrentOnlineSetActivity",
						"CurrentOnlineSetActivity==================" + isChecked);
				if (isChecked) {
				
					chatNoticeSetting = 1;
					StatisticsReporter.reportTimesEvent(StatisticsReporter.code10130012, new String[]{"1"});
				
				} else {
					
					chatNoticeSetting = 0;
					StatisticsReporter.reportTimesEvent(StatisticsReporter.code10130012, new String[]{"2"});
				}
			}
		});
		

		// Same pattern for the offline switch: nothing is sent until back is pressed.
		offlineCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				offlineChanged = true;
				AppLogUtil.error("CurrentOnlineSetActivity",
						"CurrentOnlineSetActivity==================" + isChecked);
				if (isChecked) {
					
					stealthState = 1;
					StatisticsReporter.reportTimesEvent(StatisticsReporter.code10130011, new String[]{"1"});
				} else {
				
					stealthState = 0;
					StatisticsReporter.reportTimesEvent(StatisticsReporter.code10130011, new String[]{"2"});
				}

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		RecordAgent.onPageResume("CurrentOnlineSetActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		RecordAgent.onPagePause("CurrentOnlineSetActivity");
	}

	private void setStealth(final int stealth) {
		String mUrl = ContextUtil.makeUrlBeforeLogin("modifyRecentLoginSetting.html");
		String uid = UserConfig2.getMyUserId();
		AppLogUtil.error("CurrentOnlineSetActivity",
				"modifyRecentLoginSettingRequest");
		// Sends userId and isStealth as key/value pairs; on a success result the cached account's
		// offline flag is updated, which onCreate reads on the next visit.
		net.post(mUrl, null, false, false, new NetCallback() {
			@Override
			public boolean onSuccess(JSONObject result) {
				AppLogUtil.error("CurrentOnlineSetActivity", result.toString());
				if ("success".equals(result.getString("result"))) {
					AccountManager.getInstance();
					if (stealth == 1) {
						AccountManager.getInstance().setOffline(true);
					} else {
						AccountManager.getInstance().setOffline(false);
					}

					Toast.makeText(CurrentOnlineSetActivity.this, "设置成功！", Toast.LENGTH_LONG)
							.show();
				}
				return false;
			}

			@Override
			public boolean onFail(JSONObject result) {
				if (result != null) {
					AppLogUtil.error("CurrentOnlineSetActivity",
							result.toString());
				}
				CurrentOnlineSetActivity.this.showToast("设置失败！");
				return true;
			}
		}, new Object[] { "userId", uid, "isStealth", stealth });
	}

	private void saveChatNotice(final int chatNotice) {
		String mUrl = ContextUtil.makeUrlAfterLogin("modifyMsgSetting.html");
		// Posts isChatNotice and, on success, mirrors it into the cached account's chat-notice
		// flag.
		net.post(mUrl, null, false, false, new NetCallback() {
			@Override
			public boolean onSuccess(JSONObject result) {
				AppLogUtil.error("CurrentOnlineSetActivity", result.toString());
				if ("success".equals(result.getString("result"))) {
					AccountManager.getInstance();
					if (chatNotice == 1) {
						AccountManager.getInstance().setChatNotice(true);
					} else {
						AccountManager.getInstance().setChatNotice(false);
					}

					Toast.makeText(CurrentOnlineSetActivity.this, "设置成功！", Toast.LENGTH_LONG)
							.show();
				}
				return false;
			}

			@Override
			public boolean onFail(JSONObject result) {
				if (result != null) {
					AppLogUtil.error("CurrentOnlineSetActivity",
							result.toString());
				}
				CurrentOnlineSetActivity.this.showToast("设置失败！");
				return false;
			}
		}, new Object[] { "isChatNotice", chatNotice });
	}

	@Override
	public void onBackPressed() {
		// Example: wasOffline is false and the box is now checked, so setStealth(1) is sent; an
		// unchanged box sends nothing. Both requests may go out, and the screen closes without
		// waiting for their results.
		if (offlineCheckBox.isChecked() != wasOffline) {
			setStealth(offlineCheckBox.isChecked() ? 1 : 0);
		}
		if (chatNoticeCheckBox.isChecked() != wasChatNotice) {
			saveChatNotice(chatNoticeCheckBox.isChecked() ? 1 : 0);
		}
		super.onBackPressed();
	}

	private void initFollowCheckBox() {
		followMsgCheckBox = (CompoundButton) this.findViewById(R.id.cb_follow_msg);
		// Checked by default until the server's viewerAvail value arrives; if that request fails,
		// the default stays.
		followMsgCheckBox.setChecked(true);
		followMsgCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					StatisticsReporter.reportTimesEvent("1013-0015", new String[]{"1"});
				} else {
					StatisticsReporter.reportTimesEvent("1013-0015", new String[]{"2"});
				}

				// Programmatic changes tagged by the response or failure handlers stop here, after
				// the statistics event has still been reported.
				if (!isRequestAllowed(buttonView)) {
					AppLogUtil.debug("CurrentOnlineSetActivity",
							"not to request ");
					return;
				}

				AppLogUtil.debug("CurrentOnlineSetActivity", "ready to request ");
				buttonView.setTag(null);
				setUserFollowConfig(isChecked);
			}
		});

	}

	public void requestUserFollowConfig() {
		String keys[] = { "viewerAvail" };
		UserConfigRequests.getUserConfigByKeys(keys, new ResultCallback<String>(
				String.class) {

			@Override
			protected boolean onSuccess(String responseData) {
				followMsgCheckBox.setEnabled(true);
				// The tag makes the listener skip the request that setChecked would otherwise
				// trigger. It is cleared again afterwards because setChecked fires no listener
				// when the value is unchanged, and the tag would otherwise linger.
				followMsgCheckBox.setTag(tagRequesting);
				JSONObject jobj = JsonUtil.toObject(responseData);
				// A missing key or an unparsable response leaves the switch as it was.
				if (null!=jobj && jobj.containsKey("viewerAvail")) {
					boolean avail = jobj
							.getBooleanValue("viewerAvail");

					followMsgCheckBox.setChecked(avail);
				}

				followMsgCheckBox.setTag(null);
				AppLogUtil.debug("CurrentOnlineSetActivity", "onSuccess : response:" + responseData);

				return false;
			}

			@Override
			protected boolean onFail(String reason) {

				AppLogUtil.info("CurrentOnlineSetActivity", " onFail：" + reason);
				return false;
			}

		});

	}

	public void setUserFollowConfig(final boolean avail) {
		UserConfigRequests.setUserConfigByKeys("viewerAvail", avail,
				new ResultCallback<ViewerConfig>(ViewerConfig.class) {

					@Override
					protected boolean onSuccess(ViewerConfig object) {

						return parseConfig(object);
					}

					@Override
					protected boolean onFail(String reason) {
						// The toast is shown only while this screen is in front.
						if (CurrentOnlineSetActivity.this.isForeground()) {
							ToastUtils.showToast("设置失败");
						}

						AppLogUtil.debug("CurrentOnlineSetActivity", "onFail : 设置失败");
						// Restore the previous state without triggering another request
						int isChecked = !avail ? 1 : 0;
						// Example: the user unchecked the switch (avail false) and the save
						// failed, so arg1 is 1 and the switch is re-checked under tagRestoring.
						// Posting to uiHandler makes the update run on the main thread.
						uiHandler.obtainMessage(0, isChecked, tagRestoring,
								followMsgCheckBox).sendToTarget();
						return false;
					}

					// Reads nothing from the returned config; on success the switch simply keeps
					// the user's choice.
					protected boolean parseConfig(ViewerConfig config) {

						return false;
					}

				});
	}

	// Returns false (and clears the tag) when the state change was made programmatically
	private boolean isRequestAllowed(View v) {

		// Tags are stored as Integer via setTag(int), so the string form is parsed back for
		// comparison; an absent or different tag lets the request through.
		if (null != v.getTag()
				&& tagRequesting == Integer.valueOf(v.getTag().toString())) {
			v.setTag(null);
			return false;
		} else if (null != v.getTag()
				&& tagRestoring == Integer.valueOf(v.getTag().toString())) {
			v.setTag(null);
			return false;
		} else {
			return true;
		}

	}

}
