/*
 * Runs the message-notification settings screen, which keeps each on/off switch in step with the
 * server and with the stored account. At startup the switches are filled from the current account.
 * Each switch has its own checked listener. A listener posts one key with the value 1 or 0 to
 * modifyMsgSetting.html, and on success stores the new value through AccountManager. On failure it
 * turns the switch back through uiHandler, using a view tag so that the listener ignores the
 * change it caused. The quiet-hours switch also opens a time-range picker, and the confirm button
 * of that picker sends the chosen hours.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.Account;
import com.zennorix.huijiao.manager.AccountManager;
import com.zennorix.huijiao.support.widget.LoadingProgressDialog;
import com.zennorix.huijiao.support.widget.TimeRangePickerDialog;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.LogReporter;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.network.volley.http.ResponseCallback;

/**
 * When storing a change, the listeners read the switches, not the boolean fields below. After
 * startup, those fields only hold what was loaded from the account.
 */
public class SettingMessageActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "SettingMessageActivity";

	/**
	 * Refers to this activity and is passed as the context when the time-range dialogs are built.
	 */
	private Activity						activity;
	/**
	 * Shared AccountManager instance. It supplies the current account at startup and receives each
	 * setting once the server has accepted it.
	 */
	private AccountManager					settingsManager;
	// 免打扰时间勾选框
	private CompoundButton					noDisturbingSwitch;
	// 免受打扰时间显示
	private TextView						noDisturbingTimeText;
	// 免受打扰
	private TextView						noDisturbingText;
	// 设置消息开关
	private CompoundButton					allSwitch;
	private TextView						strangerText;
	private ViewGroup						allButFirstLayout;					                  // 第一个总开关以外的所有开关
	private ViewGroup						msgTypeLayout;												  // 不同消息类型开关
	/**
	 * Read once in initValues. Its values are copied into the boolean and hour fields below.
	 */
	private Account							currentAccount;
	private boolean							notifyMessage;
	private boolean							vibrateEnable;
	private boolean							soundEnable;
	private boolean							openNotDisturbTime;
	private boolean							notifyOfStranger;
	private boolean							notifyOfDetail;	 	                               // 消息详情开关
	private boolean							notifyMyDynamic;											   // 动态提醒
	private boolean							notifyFriendDynamic;	// 好友动态
	private boolean							audioLiveNotify;	// 电话连麦直播
	private boolean							videoLiveNotify;	// 视频连麦直播
	/**
	 * Last saved quiet-hours range, as hours of the day. It is replaced by 23 and 8 when the
	 * stored values are equal or negative, and it changes only after the server accepts a new
	 * range.
	 */
	private int								startHour;
	private int								endHour;
	private boolean							initNotifyMessage;
	private boolean							initVibrateEnable;
	private boolean							initSoundEnable;
	private boolean							initOpenNotDisturbTime;
	private boolean							initNotifyOfStranger;
	private boolean							initNotifyMyDynamic;
	private boolean							initNotifyFriendDynamic;
	private TextView						shakeText, soundText;
	//记录时间勾选时选择的开始时间
	private int	 							selectedStartHour;
	//记录时间勾选时选择的结束时间
	private int	 							selectedEndHour;

	/**
	 * Created by showLoading the first time it is needed and then reused for every later request.
	 */
	private LoadingProgressDialog			loadingDialog;
	// 空状态，或者被当做原始状态处理
	private final int						STATE_IDLE		= 0;
	// 被反向置为用户操作的状态值
	private final int						STATE_CHECKED	= 1;
	// 被反向置为恢复到原始状态的状态值
	private final int						STATE_REVERT	= 2;

	/**
	 * By the listeners below, friendDynamicSwitch is saved with setNotifyMyDynamicNotice and
	 * friendDynamicUpdateSwitch with setNotifyFriendDynamic.
	 */
	private CompoundButton					friendDynamicUpdateSwitch;
	private CompoundButton					friendDynamicSwitch;
	/** 声音*/
	private CompoundButton					soundSwitch;
	/** 振动*/
	private CompoundButton					vibrateSwitch;
	/** 朋友动态更新提醒*/
	private TextView 						friendDynamicUpdateText;
	/** 好友动态*/
	private TextView 						friendDynamicText;
	/** 消息详情*/
	private CompoundButton					detailSwitch;
	private CompoundButton					strangerSwitch;
	/** 语音直播*/
	private CompoundButton					audioLiveSwitch;
	/** 视频直播*/
	private CompoundButton					videoLiveSwitch;

	/**
	 * 将消息中携带的状态应用到目标：开关设置勾选状态（arg2 写入 tag），
	 * 其他 view 设置可见性
	 */
	Handler									uiHandler			= new Handler() {
																	@Override
																	public void handleMessage(Message msg) {
																		// arg1 is the wanted state. A value of 1 means
																		// checked or VISIBLE, and any other value means
																		// unchecked or INVISIBLE (not GONE). arg2 becomes
																		// the switch's tag.
																		int state = msg.arg1;
																		int dialogCancel = msg.arg2;
																		// CompoundButton is tested first because a
																		// CompoundButton is also a View and would otherwise
																		// only get its visibility changed.
																		if (msg.obj instanceof CompoundButton) {
																			CompoundButton target = (CompoundButton) msg.obj;
																			// The tag has to be set before setChecked, because
																			// setChecked calls the switch's listener at once.
																			// The listener then sees the tag, passes it to
																			// shouldHandleChange and drops the change instead of
																			// posting it again.
																			target.setTag(dialogCancel);
																			target.setChecked(state == 1 ? true : false);
																		} else if (msg.obj instanceof View) {
																			((View) msg.obj).setVisibility(state == 1 ? View.VISIBLE : View.INVISIBLE);
																		}
																	}

																};
	/**
	 * Every switch listener here follows one flow. It reports the toggle to statistics, then drops
	 * changes made by code, then clears the tag, shows the loading dialog and posts the request on
	 * a later turn of the handler's thread. On success it stores the switch's current state. On
	 * failure it sends a revert message.
	 */
	CompoundButton.OnCheckedChangeListener	audioLiveListener	= new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
			AppLogUtil.i(TAG, "notifyAllCheckedListener " + isChecked + "/" + buttonView.getTag());
			if (isChecked) {
				// Statistics are reported before the origin check, so toggles made by code are
				// counted as well as taps.
				StatisticsReporter.reportTimesEvent(StatisticsReporter.code10130009, new String[]{"1"});
			} else {
				StatisticsReporter.reportTimesEvent(StatisticsReporter.code10130009, new String[]{"2"});
			}
			if (!shouldHandleChange(buttonView)) {
				return;
			}
			// shouldHandleChange already clears the tags 1 and 2. This clears any other leftover
			// value, such as 0, so it cannot affect the next toggle.
			buttonView.setTag(null);
			showLoading();
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					postSetting(new ResponseCallback() {
						@Override
						public boolean onSuccess(String response) {
							AppLogUtil.i(TAG, "postModifyValue isHotlineNotice success");
							hideLoading();
							// The switch is read when the response arrives, not from the isChecked
							// value captured when the tap happened.
							settingsManager.setAudioLiveNotifyEnable(audioLiveSwitch.isChecked());
							return true;
						}
						@Override
						public boolean onFail(String response) {
							AppLogUtil.i(TAG, "postModifyValue isHotlineNotice fail, response=" + response);
							hideLoading();
							// The switch still shows the value that failed, so its opposite is the
							// value before the tap. Example: the user turns it on, the post fails,
							// isChecked is true, state becomes 0, and the handler unchecks it with
							// tag STATE_REVERT, which this listener then drops.
							int state = !audioLiveSwitch.isChecked() ? 1 : 0;
							uiHandler.obtainMessage(0, state, STATE_REVERT,
									audioLiveSwitch).sendToTarget();
							ContextUtil.checkNetworkConnection(true);
							return false;
						}
					}, "isHotlineNotice", isChecked ? 1
							: 0);
				}
			});
		}
	};

	/**
	 * Works like audioLiveListener, but posts isVideoNotice and stores the result with
	 * setVideoLiveNotifyEnable.
	 */
	CompoundButton.OnCheckedChangeListener	videoLiveListener	= new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
			AppLogUtil.i(TAG, "notifyAllCheckedListener " + isChecked + "/" + buttonView.getTag());
			if (isChecked) {
				StatisticsReporter.reportTimesEvent(StatisticsReporter.code10130010, new String[]{"1"});
			} else {
				StatisticsReporter.reportTimesEvent(StatisticsReporter.code10130010, new String[]{"2"});
			}
			if (!shouldHandleChange(buttonView)) {
				return;
			}
			buttonView.setTag(null);
			showLoading();
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					postSetting(new ResponseCallback() {
						@Override
						public boolean onSuccess(String response) {
							AppLogUtil.i(TAG, "postModifyValue isVideoNotice success");
							hideLoading();
							settingsManager.setVideoLiveNotifyEnable(videoLiveSwitch.isChecked());
							return true;
						}
						@Override
						public boolean onFail(String response) {
							AppLogUtil.i(TAG, "postModifyValue isVideoNotice fail, response=" + response);
							hideLoading();
							// This is the opposite of the failed value, so the handler restores
							// the state from before the tap.
							int state = !videoLiveSwitch.isChecked() ? 1 : 0;
							uiHandler.obtainMessage(0, state, STATE_REVERT,
									videoLiveSwitch).sendToTarget();
							ContextUtil.checkNetworkConnection(true);
							return false;
						}
					}, "isVideoNotice", isChecked ? 1
							: 0);
				}
			});
		}
	};

	/**
	 * 消息总开关
	 */
	CompoundButton.OnCheckedChangeListener	allListener			= new CompoundButton.OnCheckedChangeListener() {
		// For the master switch, success also changes what is visible below it. Turning it on
		// shows the block under the master switch, and the message-type part only if sound or
		// vibrate is on. Turning it off slides the whole block away.
		@Override
		public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
			AppLogUtil.i(TAG, "notifyAllCheckedListener " + isChecked + "/" + buttonView.getTag());

			if (isChecked) {
				StatisticsReporter.reportTimesEvent(StatisticsReporter.code10130013, new String[]{"1"});
			} else {
				StatisticsReporter.reportTimesEvent(StatisticsReporter.code10130013, new String[]{"2"});
			}
			if (!shouldHandleChange(buttonView)) {
				return;
			}
			buttonView.setTag(null);
			showLoading();
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					postSetting(new ResponseCallback() {
						@Override
						public boolean onSuccess(String response) {
							AppLogUtil.i(TAG, "总开关设置成功");
							hideLoading();
							// The switch is read again here because the response may arrive some
							// time after the tap.
							if (allSwitch.isChecked()) {
								showAllAndMsgTypeLayout(true);
							} else {
								hideAllLayout(true);
							}
							settingsManager.setNotifyMessage(allSwitch.isChecked());
							return true;
						}
						@Override
						public boolean onFail(String response) {
							AppLogUtil.i(TAG, "总开关设置失败");
							hideLoading();
							// Example: turning the master switch off fails, isChecked is false,
							// state becomes 1, and the switch is checked again without a second
							// post.
							int state = !allSwitch.isChecked() ? 1 : 0;
							uiHandler.obtainMessage(0, state, STATE_REVERT,
									allSwitch).sendToTarget();
							ContextUtil.checkNetworkConnection(true);
							return false;
						}
					}, "isOpenMsg", isChecked ? 1 : 0);
				}
			});
		}
	};

	/**
	 * 声音开关
	 */
	CompoundButton.OnCheckedChangeListener	soundListener		= new CompoundButton.OnCheckedChangeListener() {
		// Sound and vibrate together decide whether the message-type block is shown. The block
		// stays visible while at least one of them is on.
		@Override
		public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
			AppLogUtil.i(TAG, "soundCheckedListener " + isChecked + "/" + buttonView.getTag());
			if (isChecked) {
				StatisticsReporter.reportTimesEvent(StatisticsReporter.code10130003, new String[]{"1"});
			} else {
				StatisticsReporter.reportTimesEvent(StatisticsReporter.code10130003, new String[]{"2"});
			}
			if (!shouldHandleChange(buttonView)) {
				return;
			}

			buttonView.setTag(null);
			showLoading();
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					postSetting(new ResponseCallback() {
						@Override
						public boolean onSuccess(String response) {
							AppLogUtil.i(TAG, "声音开关设置成功");
							hideLoading();
							// Example: sound is turned on while vibrate is off, so the hidden
							// block slides in. If vibrate is already on, the block is already
							// visible and nothing changes. If both are now off, the block slides
							// away.
							if (soundSwitch.isChecked()
									&& !vibrateSwitch.isChecked()) {
								showMsgTypeLayout(true);
							} else if (!soundSwitch.isChecked()
									&& !vibrateSwitch.isChecked()) {
								hideMsgTypeLayout(true);
							}
							settingsManager.setSoundEnable(soundSwitch.isChecked());
							return true;
						}
						@Override
						public boolean onFail(String response) {
							AppLogUtil.i(TAG, "声音开关设置失败");
							hideLoading();
							int state = !soundSwitch.isChecked() ? 1 : 0;
							uiHandler.obtainMessage(0, state, STATE_REVERT,
									soundSwitch).sendToTarget();
							ContextUtil.checkNetworkConnection(true);
							return false;
						}
					}, "isOpenVoice", isChecked ? 1 : 0);
				}
			});
		}
	};

	/**
	 * Mirrors soundListener, with the roles of the two switches swapped, and posts
	 * isOpenVibration.
	 */
	CompoundButton.OnCheckedChangeListener	vibrateListener		= new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
			AppLogUtil.i(TAG, "vitrabeCheckedListener " + isChecked + "/" + buttonView.getTag());
			if (isChecked) {
				StatisticsReporter.reportTimesEvent(StatisticsReporter.code10130004, new String[]{"1"});
			} else {
				StatisticsReporter.reportTimesEvent(StatisticsReporter.code10130004, new String[]{"2"});
			}
			if (!shouldHandleChange(buttonView)) {
				return;
			}
			buttonView.setTag(null);
			showLoading();
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					postSetting(new ResponseCallback() {
						@Override
						public boolean onSuccess(String response) {
							AppLogUtil.i(TAG, "振动开关设置成功");
							hideLoading();
							// Example: vibrate is turned on while sound is off, so the block
							// slides in. Turning vibrate off while sound is also off slides it
							// away.
							if (!soundSwitch.isChecked()
									&& vibrateSwitch.isChecked()) {
								showMsgTypeLayout(true);
							} else if (!soundSwitch.isChecked()
									&& !vibrateSwitch.isChecked()) {
								hideMsgTypeLayout(true);
							}
							settingsManager.setVibrateEnable(vibrateSwitch.isChecked());
							return true;
						}
						@Override
						public boolean onFail(String response) {
							AppLogUtil.i(TAG, "振动开关设置失败");
							hideLoading();
							int state = !vibrateSwitch.isChecked() ? 1 : 0;
							uiHandler.obtainMessage(0, state, STATE_REVERT,
									vibrateSwitch).sendToTarget();
							ContextUtil.checkNetworkConnection(true);
							return false;
						}
					}, "isOpenVibration", isChecked ? 1
							: 0);
				}
			});
		}
	};

	/**
	 * Turning the switch off posts the off flag straight away. Turning it on posts nothing here:
	 * it opens the picker, and the picker's confirm button sends the flag together with the hours.
	 */
	CompoundButton.OnCheckedChangeListener	noDisturbingListener	= new CompoundButton.OnCheckedChangeListener() {
																			@Override
																			public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
																				if (isChecked) {
																					StatisticsReporter.reportTimesEvent(StatisticsReporter.code10130005, new String[]{"1"});
																				} else {
																					StatisticsReporter.reportTimesEvent(StatisticsReporter.code10130005, new String[]{"2"});
																				}
																				if (!shouldHandleChange(buttonView)) {
																					return;
																				}
																				buttonView.setTag(null);

																				if (!noDisturbingSwitch.isChecked()) {
																					// The time text is hidden before the server answers.
																					// If the post fails, the revert messages below bring
																					// it back.
																					noDisturbingTimeText.setVisibility(View.GONE);
																					showLoading();
																					uiHandler.post(new Runnable() {
																						@Override
																						public void run() {
																							postSetting(new ResponseCallback() {
																								@Override
																								public boolean onSuccess(String response) {
																									AppLogUtil.i(TAG, "时间开关设置成功");
																									hideLoading();
																									settingsManager.setOpenNotDisturbTime(false);
																									return true;
																								}

																								@Override
																								public boolean onFail(String response) {
																									AppLogUtil.i(TAG, "陌生人开关设置失败");
																									hideLoading();
																									// state is 1 here because the switch was turned off.
																									// The handler therefore checks the switch again and
																									// makes the time text VISIBLE again.
																									int state = !noDisturbingSwitch.isChecked() ? 1 : 0;
																									uiHandler.obtainMessage(0, state, STATE_REVERT,
																											noDisturbingSwitch).sendToTarget();
																									uiHandler.obtainMessage(0, state, STATE_REVERT,
																											noDisturbingTimeText).sendToTarget();
																									ContextUtil.checkNetworkConnection(true);
																									return false;
																								}
																							}, "isOpenNotDisturbTime", isChecked ? 1 : 0);
																						}
																					});
																				} else {
																					// In switch mode, cancelling the picker unchecks the
																					// switch and a failed post reverts it.
																					showNoDisturbingPicker(true);
																				}
																			}
																		};

	/**
	 * 陌生人消息通知
	 */
	CompoundButton.OnCheckedChangeListener	strangerListener	= new CompoundButton.OnCheckedChangeListener() {
		// Posts isOpenApplyCall and, on success, stores the value with setNotifyOfStrangerMessage.
		@Override
		public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
			AppLogUtil.i(TAG, "strangerMsgCheckedListener " + isChecked + "/" + buttonView.getTag());
			if (isChecked) {
				StatisticsReporter.reportTimesEvent(StatisticsReporter.code10130006, new String[]{"1"});
			} else {
				StatisticsReporter.reportTimesEvent(StatisticsReporter.code10130006, new String[]{"2"});
			}
			if (!shouldHandleChange(buttonView)) {
				return;
			}

			buttonView.setTag(null);
			showLoading();
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					postSetting(new ResponseCallback() {
						@Override
						public boolean onSuccess(String response) {
							AppLogUtil.i(TAG, "陌生人开关设置成功");
							hideLoading();
							settingsManager.setNotifyOfStrangerMessage(strangerSwitch.isChecked());
							return true;
						}

						@Override
						public boolean onFail(String response) {
							AppLogUtil.i(TAG, "陌生人开关设置失败");
							hideLoading();
							int state = !strangerSwitch.isChecked() ? 1 : 0;
							uiHandler.obtainMessage(0, state, STATE_REVERT,
									strangerSwitch).sendToTarget();
							ContextUtil.checkNetworkConnection(true);
							return false;
						}
					}, "isOpenApplyCall",
							isChecked ? 1 : 0);
				}
			});

			// Only changes that passed the origin check reach this line. It is logged right after
			// the request is queued, whether or not the post later succeeds, and the switch
			// already holds the value that was just tapped.
			LogReporter.uploadRealTimeHaveCommHead("MSG_REMIND", "click_button", "stranger",
					"status", strangerSwitch.isChecked() ? 1 : 0);
		}
	};

	/**
	 * The account stores this setting as the int 1 or 0, not as a boolean. initValues reads it
	 * back by comparing it with 1.
	 */
	CompoundButton.OnCheckedChangeListener	detailListener		= new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
			AppLogUtil.i(TAG, "detailMsgCheckedListener " + isChecked + "/"
					+ buttonView.getTag());
			if (isChecked) {
				StatisticsReporter.reportTimesEvent(StatisticsReporter.code10130002, new String[]{"1"});
			} else {
				StatisticsReporter.reportTimesEvent(StatisticsReporter.code10130002, new String[]{"2"});
			}
			if (!shouldHandleChange(buttonView)) {
				return;
			}

			buttonView.setTag(null);
			showLoading();
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					postSetting(new ResponseCallback() {
						@Override
						public boolean onSuccess(String response) {
							AppLogUtil.i(TAG, "消息详情开关设置成功");
							hideLoading();
							settingsManager
									.setNotifyOfDetailMessage(detailSwitch
											.isChecked() ? 1 : 0);
							return true;
						}

						@Override
						public boolean onFail(String response) {
							AppLogUtil.i(TAG, "消息详情开关设置失败");
							hideLoading();
							int state = !detailSwitch.isChecked() ? 1
									: 0;
							uiHandler.obtainMessage(0, state, STATE_REVERT,
									detailSwitch).sendToTarget();
							ContextUtil.checkNetworkConnection(true);
							return false;
						}
					}, "isNoticeShowDetail",
							isChecked ? 1 : 0);
				}
			});
		}
	};

	/**
	 * 动态提醒通知
	 */
	CompoundButton.OnCheckedChangeListener	dynamicListener		= new CompoundButton.OnCheckedChangeListener() {
		// Attached to friendDynamicSwitch. It posts isOpenDynamicMsg and stores the result through
		// setNotifyMyDynamicNotice.
		@Override
		public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
			AppLogUtil.i(TAG, "dynamicNoticeCheckedListener " + isChecked + "/" + buttonView.getTag());
			if (isChecked) {
				StatisticsReporter.reportTimesEvent(StatisticsReporter.code10130007, new String[]{"1"});
			} else {
				StatisticsReporter.reportTimesEvent(StatisticsReporter.code10130007, new String[]{"2"});
			}
			if (!shouldHandleChange(buttonView)) {
				return;
			}
			buttonView.setTag(null);
			showLoading();
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					postSetting(new ResponseCallback() {
						@Override
						public boolean onSuccess(String response) {
							AppLogUtil.i(TAG, "动态提醒开关设置成功");
							hideLoading();
							settingsManager.setNotifyMyDynamicNotice(friendDynamicSwitch.isChecked());
							return true;
						}

						@Override
						public boolean onFail(String response) {
							AppLogUtil.i(TAG, "动态提醒开关设置失败");
							hideLoading();
							int state = !friendDynamicSwitch.isChecked() ? 1 : 0;
							uiHandler.obtainMessage(0, state, STATE_REVERT,
									friendDynamicSwitch).sendToTarget();
							ContextUtil.checkNetworkConnection(true);
							return false;
						}
					}, "isOpenDynamicMsg",
							isChecked ? 1 : 0);
				}
			});

			// As with the stranger switch, this is logged only for taps, and it is logged before
			// the server has answered.
			LogReporter.uploadRealTimeHaveCommHead("MSG_REMIND", "click_button", "dynamic_msg",
					"status", friendDynamicSwitch.isChecked() ? 1 : 0);
		}
	};

	/**
	 * 好友动态更新提醒
	 */
	CompoundButton.OnCheckedChangeListener	friendDynamicUpdateListener		= new CompoundButton.OnCheckedChangeListener() {
		// Attached to friendDynamicUpdateSwitch. It posts isOpenFriendDynamicMsg and stores the
		// result through setNotifyFriendDynamic.
		@Override
		public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
			AppLogUtil.i(TAG, "friendDynamicUpdateCheckedListener " + isChecked + "/" + buttonView.getTag());
			if (isChecked) {
				StatisticsReporter.reportTimesEvent(StatisticsReporter.code10130008, new String[]{"1"});
			} else {
				StatisticsReporter.reportTimesEvent(StatisticsReporter.code10130008, new String[]{"2"});
			}
			if (!shouldHandleChange(buttonView)) {
				return;
			}
			buttonView.setTag(null);
			showLoading();
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					postSetting(new ResponseCallback() {
						@Override
						public boolean onSuccess(String response) {
							AppLogUtil.i(TAG, "好友动态开关设置成功");
							hideLoading();
							settingsManager.setNotifyFriendDynamic(friendDynamicUpdateSwitch.isChecked());
							return true;
						}

						@Override
						public boolean onFail(String response) {
							AppLogUtil.i(TAG, "好友动态开关设置失败");
							hideLoading();
							int state = !friendDynamicUpdateSwitch.isChecked() ? 1 : 0;
							uiHandler.obtainMessage(0, state, STATE_REVERT,
									friendDynamicUpdateSwitch).sendToTarget();
							ContextUtil.checkNetworkConnection(true);
							return false;
						}
					}, "isOpenFriendDynamicMsg",
							isChecked ? 1 : 0);
				}
			});

			LogReporter.uploadRealTimeHaveCommHead("MSG_REMIND", "click_button", "dynamic_update",
					"status", friendDynamicUpdateSwitch.isChecked() ? 1 : 0);
		}
	};

	/**
	 * The order matters. initViews finds the views and attaches the listeners, and initValues
	 * loads the account. syncSwitches needs both: because the listeners are already attached, it
	 * must tag each switch it changes.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_message_api14);
		activity = this;
		settingsManager = AccountManager.getInstance();
		initViews();
		initValues();
		syncSwitches();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// onPageResume and onPagePause use the same page name, so each visit to the page is
		// recorded as a matched pair.
		RecordAgent.onPageResume("SettingMessageActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		RecordAgent.onPagePause("SettingMessageActivity");
	}
	/**
	 * 初始化变量
	 */
	private void initValues() {
		// A current account is required here, because the calls below use it without a null check.
		currentAccount = settingsManager.getCurrentAccount();
		notifyMessage = currentAccount.isNotifyMessage();
		initNotifyMessage = notifyMessage;
		vibrateEnable = currentAccount.isVibrateEnable();
		initVibrateEnable = vibrateEnable;
		soundEnable = currentAccount.isSoundEnable();
		initSoundEnable = soundEnable;
		openNotDisturbTime = currentAccount.isOpenNotDisturbTime();
		initOpenNotDisturbTime = openNotDisturbTime;
		notifyOfStranger = currentAccount.isNotifyOfStrangerMessage();
		initNotifyOfStranger = notifyOfStranger;
		// Any stored value other than 1 counts as off.
		notifyOfDetail = (currentAccount.isNotifyOfDetailMessage() == 1) ? true : false;
		notifyMyDynamic = currentAccount.isNotifyMyDynamicNotice();
		initNotifyMyDynamic = notifyMyDynamic;
		notifyFriendDynamic = currentAccount.isNotifyFriendDynamic();
		initNotifyFriendDynamic = notifyFriendDynamic;
		startHour = currentAccount.getStartHour();
		endHour = currentAccount.getEndHour();
		// Example: if the stored start and end are both 0, the range becomes 23 to 8. A stored
		// value of -1 in either field also falls back to this default.
		if (startHour == endHour || startHour<0 || endHour<0) {
			startHour= 23;
			endHour = 8;
		}
		// The selected* fields hold the picker's latest choice. startHour and endHour keep the
		// last saved range, which showNoDisturbingPicker compares against.
		selectedStartHour = startHour;
		selectedEndHour=endHour;
		audioLiveNotify = currentAccount.isAudioLiveNotify();
		videoLiveNotify = currentAccount.isVideoLiveNotify();
		
		AppLogUtil.i(TAG, "initValue==>>notifyMessage=" + notifyMessage + "/soundEnable=" + soundEnable + "/vibrateEnable=" + vibrateEnable
				+ "/openNotDisturbTime=" + openNotDisturbTime + "/notifyOfStrangerMessage=" + notifyOfStranger + "/notifyFriendDynamic=" + notifyMyDynamic+ "/notifyFriendDynamicUpdate="
				+ notifyFriendDynamic + "/startHour=" + startHour + "/endHour=" + endHour + "/notifyAudioLive=" +audioLiveNotify+ "/notifyVideoLive="+ videoLiveNotify);
	}

	/**
	 * 使用内存变量来同步所有设置项对应的勾选框
	 */
	private void syncSwitches() {
		// The switch is tagged only when its state is really going to change. setChecked calls the
		// listener only on a change, so a tag set without a change would stay on the switch and
		// swallow the user's next tap.
		if (allSwitch.isChecked() != notifyMessage) {
			allSwitch.setTag(1);
			allSwitch.setChecked(notifyMessage);
		}

		if (vibrateSwitch.isChecked() != vibrateEnable) {
			vibrateSwitch.setTag(1);
			vibrateSwitch.setChecked(vibrateEnable);
		}

		if (soundSwitch.isChecked() != soundEnable) {
			soundSwitch.setTag(1);
			soundSwitch.setChecked(soundEnable);
		}

		if (noDisturbingSwitch.isChecked() != openNotDisturbTime) {
			noDisturbingSwitch.setTag(1);
			noDisturbingSwitch.setChecked(openNotDisturbTime);
		}
		// Visibility of the time text follows the loaded flag. When the flag is on, the text shows
		// the saved range.
		if (openNotDisturbTime) {
			noDisturbingTimeText.setVisibility(View.VISIBLE);
			showNoDisturbingTime(startHour, endHour);
		}else {
			noDisturbingTimeText.setVisibility(View.GONE);
			noDisturbingTimeText.setText("");
		}

		if (strangerSwitch.isChecked() != notifyOfStranger) {
			strangerSwitch.setTag(1);
			strangerSwitch.setChecked(notifyOfStranger);
		}
		if (detailSwitch.isChecked() != notifyOfDetail) {
			detailSwitch.setTag(1);
			detailSwitch.setChecked(notifyOfDetail);
		}

		if (friendDynamicSwitch.isChecked() != notifyMyDynamic) {
			friendDynamicSwitch.setTag(1);
			friendDynamicSwitch.setChecked(notifyMyDynamic);
		}
		if (friendDynamicUpdateSwitch.isChecked() != notifyFriendDynamic) {
			friendDynamicUpdateSwitch.setTag(1);
			friendDynamicUpdateSwitch.setChecked(notifyFriendDynamic);
		}
		
		if (audioLiveSwitch.isChecked() != audioLiveNotify) {
			audioLiveSwitch.setTag(1);
			audioLiveSwitch.setChecked(audioLiveNotify);
		}
		
		if (videoLiveSwitch.isChecked() != videoLiveNotify) {
			videoLiveSwitch.setTag(1);
			videoLiveSwitch.setChecked(videoLiveNotify);
		}
		// The first layout is applied without animation, so the screen opens already in its final
		// state.
		updateSubLayouts(false);
	}

	
	/**
	 * 初始化view
	 */
	private void initViews() {
		// allButFirstLayout holds everything below the master switch. msgTypeLayout is the part
		// that depends on sound and vibrate.
		allButFirstLayout = (ViewGroup) findViewById(R.id.layout_all_but_first);
		msgTypeLayout = (ViewGroup) findViewById(R.id.layout_msg_type);
		noDisturbingTimeText = ((TextView) findViewById(R.id.tv_no_disturbing_time));
		noDisturbingText = ((TextView) findViewById(R.id.tv_no_disturbing));

		shakeText = ((TextView) findViewById(R.id.tv_shake));
		soundText = ((TextView) findViewById(R.id.tv_sound));
		strangerText = ((TextView) findViewById(R.id.tv_stanger_message));
		friendDynamicText=((TextView) findViewById(R.id.tv_friend_dynamic));
		friendDynamicUpdateText = ((TextView) findViewById(R.id.tv_friend_dynamic_update));

		allSwitch = (CompoundButton) findViewById(R.id.cb_setting_message_all);
		// Each listener is attached as soon as its switch is found. From that point, any
		// setChecked call on the switch reaches its listener.
		allSwitch.setOnCheckedChangeListener(allListener);
		
		friendDynamicSwitch = (CompoundButton) findViewById(R.id.cb_setting_message_friend_dynamic);
		friendDynamicSwitch.setOnCheckedChangeListener(dynamicListener);
		friendDynamicUpdateSwitch = (CompoundButton) findViewById(R.id.cb_setting_message_friend_dynamic_update);
		friendDynamicUpdateSwitch.setOnCheckedChangeListener(friendDynamicUpdateListener);

		noDisturbingSwitch = (CompoundButton) findViewById(R.id.cb_setting_message_no_disturbing);
		noDisturbingSwitch.setOnCheckedChangeListener(noDisturbingListener);

		// Both switches are found before either listener is attached, because each listener reads
		// the other switch.
		soundSwitch = (CompoundButton) findViewById(R.id.cb_setting_message_sound);
		vibrateSwitch = (CompoundButton) findViewById(R.id.cb_setting_message_shake);
		soundSwitch.setOnCheckedChangeListener(soundListener);
		vibrateSwitch.setOnCheckedChangeListener(vibrateListener);

		strangerSwitch = (CompoundButton) findViewById(R.id.cb_setting_message_stanger_message);
		strangerSwitch.setOnCheckedChangeListener(strangerListener);

		detailSwitch = (CompoundButton) findViewById(R.id.cb_setting_message_detail);
		detailSwitch.setOnCheckedChangeListener(detailListener);
		// Tapping the row opens the picker only while quiet hours are on. It uses edit mode, so
		// cancelling leaves the switch as it is.
		findViewById(R.id.container_no_disturbing).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (noDisturbingSwitch.isChecked()) {
					showNoDisturbingPicker(false);
				}
			}
		});
		
		audioLiveSwitch = (CompoundButton) findViewById(R.id.cb_setting_audio_live_notify);
		audioLiveSwitch.setOnCheckedChangeListener(audioLiveListener);
		videoLiveSwitch = (CompoundButton) findViewById(R.id.cb_setting_video_live_notify);
		videoLiveSwitch.setOnCheckedChangeListener(videoLiveListener);
	}

	/**
	 * 区分勾选状态的变化来源：tag 为 1 或 2 表示由代码设置的变化，
	 * 清除 tag 后丢弃；否则视为用户操作
	 * 
	 * @param view
	 * @return true，继续处理本次操作<br />false，直接丢弃本次操作
	 */
	private boolean shouldHandleChange(View view) {
		// The tag is parsed through toString, so the Integer 1 and the String "1" both match. A
		// tag that is not an integer string throws NumberFormatException. Tags other than 1 and 2
		// are treated as user changes and are left for the caller to clear.
		if (view.getTag() != null && STATE_CHECKED == Integer.valueOf(view.getTag().toString()).intValue()) {
			view.setTag(null);
			return false;
		} else if (view.getTag() != null && STATE_REVERT == Integer.valueOf(view.getTag().toString()).intValue()) {
			view.setTag(null);
			return false;
		}
		return true;
	}

	/**
	 * 显示免打扰时间选择器
	 * 
	 * @param result
	 *            为 true 时由勾选开关触发，取消或提交失败时恢复开关状态；
	 *            为 false 时只修改时间段
	 */
	private void showNoDisturbingPicker(final boolean result) {
		// The picker starts from the latest chosen range. After a failed post in edit mode, that
		// is the unsaved choice, not the saved startHour and endHour.
		TimeRangePickerDialog timePicker = new TimeRangePickerDialog(activity, "选择免打扰时间段", selectedStartHour, selectedEndHour,
				"确定", "取消", new DatePickerDialog.OnDateSetListener() {
																@Override
																public void onDateSet(DatePicker view, int startHour, int endHour,
																		int dayOfMonth) {
																	selectedStartHour = startHour;
																	selectedEndHour = endHour;
																	// A request is sent when the range differs from the
																	// last saved one. It is always sent when the switch
																	// opened the picker, since the on flag itself must
																	// be posted. Example: with 23 to 8 loaded, editing
																	// and picking 23 to 8 again sends nothing.
																	if (!(selectedStartHour == SettingMessageActivity.this.startHour&&
																			selectedEndHour == SettingMessageActivity.this.endHour)||
																			result) {
																		// The request runs on a later turn of the handler's
																		// thread, after the dialog callback has returned.
																		uiHandler.post(new Runnable() {
																			@Override
																			public void run() {
																				showLoading();
																				postNoDisturbingSetting(new ResponseCallback() {
																					@Override
																					public boolean onSuccess(String response) {
																						AppLogUtil.i(TAG, "免打扰开关设置成功");
																						hideLoading();
																						// The on flag is stored together with the range. In
																						// edit mode the flag is already true.
																						settingsManager.setOpenNotDisturbTime(true);
																						settingsManager.setNotDisturbTime(selectedStartHour, selectedEndHour);
																						SettingMessageActivity.this.startHour = selectedStartHour;
																						SettingMessageActivity.this.endHour = selectedEndHour;
																						return true;
																					}
																					@Override
																					public boolean onFail(String response) {
																						AppLogUtil.i(TAG, "免打扰开关设置失败");
																						hideLoading();
																						if (result) {
																							// In switch mode the switch is checked, so state is
																							// 0. The switch is unchecked with tag STATE_REVERT,
																							// which its listener drops, and the time text is set
																							// to INVISIBLE.
																							int state = !noDisturbingSwitch.isChecked() ? 1 : 0;
																							uiHandler.obtainMessage(0, state, STATE_REVERT,
																									noDisturbingSwitch).sendToTarget();
																							uiHandler.obtainMessage(0, state, STATE_REVERT,
																									noDisturbingTimeText).sendToTarget();
																						} else {
																						// Edit mode only: the text goes back to the last saved
																						// range.
																						showNoDisturbingTime(SettingMessageActivity.this.startHour,
																								SettingMessageActivity.this.endHour);
																						}
																						ContextUtil.checkNetworkConnection(true);
																						return false;
																					}
																				}, true, selectedStartHour, selectedEndHour);
																			}
																		});
																	}
                                                                    // The text shows the chosen range at once, before
                                                                    // the server answers, and also when no request was
                                                                    // sent.
                                                                    showNoDisturbingTime(selectedStartHour, selectedEndHour);
																}
															}, new View.OnClickListener() {
																@Override
																public void onClick(View v) {
																	if (result) {
																		// The STATE_REVERT tag makes noDisturbingListener
																		// drop this uncheck, so cancelling sends nothing to
																		// the server. In edit mode, cancelling changes
																		// nothing.
																		noDisturbingSwitch.setTag(STATE_REVERT);
																		noDisturbingSwitch.setChecked(false);
																	}
																}
															});
		// Back presses and outside taps cannot close the dialog, so it ends only through the
		// confirm or cancel handler.
		timePicker.setCancelable(false);
		timePicker.setCanceledOnTouchOutside(false);

		timePicker.show();
	}

	/**
	 * Calling this again while a request is pending shows the same dialog again rather than
	 * creating a second one.
	 */
	private void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingProgressDialog(this);
			loadingDialog.setMessage(null);
			loadingDialog.setCancelable(false);
			loadingDialog.setCanceledOnTouchOutside(false);
		}
		loadingDialog.show();
	}

	private void hideLoading() {
		// The null and isShowing checks let several callbacks call this without failing, even if
		// the dialog was never created or is already closed.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Picks one of three states. Master off hides everything below the master switch. Master on
	 * with sound and vibrate both off shows that block without the message-type part. Otherwise
	 * both are shown.
	 */
	private void updateSubLayouts(boolean withAnim) {
		if (!allSwitch.isChecked()) {
			hideAllLayout(withAnim);
		} else if (!soundSwitch.isChecked() && !vibrateSwitch.isChecked()) {
			showAllLayoutOnly(withAnim);
		} else {
			showAllAndMsgTypeLayout(withAnim);
		}
	}

	private void showAllAndMsgTypeLayout(boolean withAnim) {
		// Sound and vibrate are checked again here, so the master-switch handler can call this
		// whatever their state is.
		if (!soundSwitch.isChecked() && !vibrateSwitch.isChecked()) {
			allButFirstLayout.setVisibility(View.VISIBLE);
			msgTypeLayout.setVisibility(View.GONE);
		}else {
			allButFirstLayout.setVisibility(View.VISIBLE);
			msgTypeLayout.setVisibility(View.VISIBLE);
		}
		if (withAnim) {
			// The animation starts one parent height above and ends at its own position, so each
			// child slides down into place over 400 ms. With zero delay, all the children move
			// together.
			Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			animation.setDuration(400);
			animation.setInterpolator(new AccelerateDecelerateInterpolator());
			LayoutAnimationController lac = new LayoutAnimationController(animation);
			lac.setDelay(0);
			lac.setOrder(LayoutAnimationController.ORDER_NORMAL);
			allButFirstLayout.setLayoutAnimation(lac);
			allButFirstLayout.startLayoutAnimation();
		}
	}

	/**
	 * Used when the master switch is on but sound and vibrate are both off. The message-type part
	 * is hidden before the outer block appears.
	 */
	private void showAllLayoutOnly(boolean withAnim) {
		msgTypeLayout.setVisibility(View.GONE);
		allButFirstLayout.setVisibility(View.VISIBLE);
		if (withAnim) {
			Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			animation.setDuration(400);
			animation.setInterpolator(new AccelerateDecelerateInterpolator());
			LayoutAnimationController lac = new LayoutAnimationController(animation);
			lac.setDelay(0);
			lac.setOrder(LayoutAnimationController.ORDER_NORMAL);
			allButFirstLayout.setLayoutAnimation(lac);
			allButFirstLayout.startLayoutAnimation();
		}
	}

	/**
	 * Only the message-type block is shown and animated. The outer block is assumed to be visible
	 * already.
	 */
	private void showMsgTypeLayout(boolean withAnim) {
		msgTypeLayout.setVisibility(View.VISIBLE);
		if (withAnim) {
			Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			animation.setDuration(400);
			animation.setInterpolator(new AccelerateDecelerateInterpolator());
			LayoutAnimationController lac = new LayoutAnimationController(animation);
			lac.setDelay(0);
			lac.setOrder(LayoutAnimationController.ORDER_NORMAL);
			msgTypeLayout.setLayoutAnimation(lac);
			msgTypeLayout.startLayoutAnimation();
		}
	}

	private void hideAllLayout(boolean withAnim) {
		if (!withAnim) {
			allButFirstLayout.setVisibility(View.GONE);
		} else {
			// Each child moves up by one parent height over 400 ms. GONE is set only when the
			// animation ends, so the slide can be seen before the space closes.
			Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f);
			animation.setDuration(400);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					allButFirstLayout.setVisibility(View.GONE);
				}
			});
			LayoutAnimationController lac = new LayoutAnimationController(animation);
			lac.setDelay(0);
			allButFirstLayout.setLayoutAnimation(lac);
			allButFirstLayout.startLayoutAnimation();
		}
	}

	private void hideMsgTypeLayout(boolean withAnim) {
		if (!withAnim) {
			// Without animation, the outer block is also forced VISIBLE. Only the message-type
			// part disappears.
			allButFirstLayout.setVisibility(View.VISIBLE);
			msgTypeLayout.setVisibility(View.GONE);
		} else {
			Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f);
			animation.setDuration(400);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// As in hideAllLayout, the block keeps its space until the slide-up has
					// finished.
					msgTypeLayout.setVisibility(View.GONE);
				}
			});
			LayoutAnimationController lac = new LayoutAnimationController(animation);
			lac.setDelay(0);
			msgTypeLayout.setLayoutAnimation(lac);
			msgTypeLayout.startLayoutAnimation();
		}
	}

	/**
	 * Entry point for other screens. It opens this activity through BaseActivity with an empty
	 * Intent.
	 */
	public static void skipTo(Activity activity) {
		BaseActivity.skipTo(activity, SettingMessageActivity.class, new Intent());
	}

	@Override
	public void onClick(View view) {
		// Handles a click on the quiet-hours switch's own id. Here the picker only updates the
		// chosen hours, the text and the statistics, and posts nothing.
		if (view.getId()==R.id.cb_setting_message_no_disturbing) {
			if (!noDisturbingSwitch.isChecked()) {
				noDisturbingTimeText.setVisibility(View.GONE);
				StatisticsReporter.reportTimesEvent(StatisticsReporter.code10130005, new String[]{"2"});
			} else {
				TimeRangePickerDialog timePicker = new TimeRangePickerDialog(activity, "选择免打扰时间段", selectedStartHour, selectedEndHour,
						"确定", "取消", new DatePickerDialog.OnDateSetListener() {
																	@Override
																	public void onDateSet(DatePicker view, int startHour, int endHour,
																			int dayOfMonth) {
																		selectedStartHour = startHour;
																		selectedEndHour = endHour;
																		showNoDisturbingTime(selectedStartHour, selectedEndHour);
																		StatisticsReporter.reportTimesEvent(StatisticsReporter.code10130005, new String[]{"1"});
																	}
																}, new View.OnClickListener() {
																	@Override
																	public void onClick(View v) {
																		// No tag is set before this call. If
																		// noDisturbingListener is attached, it treats the
																		// uncheck as a user change and posts the off flag.
																		noDisturbingSwitch.setChecked(false);
																	}
																});
				timePicker.setCancelable(false);
				timePicker.setCanceledOnTouchOutside(false);
				timePicker.show();
			}
		} 
	}
	
	/**
	 * Pads hours below 10 with a leading zero. Example: 23 and 8 give " [23:00--08:00]". The text
	 * is also made VISIBLE.
	 */
	private void showNoDisturbingTime(int startHour, int endHour) {
		String start;
		if (startHour>9) {
		    start = startHour + ":00";
		}else {
			start = "0" + startHour + ":00";
		}
		String end;
		if (endHour>9) {
			end = endHour + ":00";
		}else {
			end ="0"+ endHour + ":00";
		}
		noDisturbingTimeText.setVisibility(View.VISIBLE);
		noDisturbingTimeText.setText(" [" + start + "--" + end + "]");
	}
	
	@Override
	public void onBackPressed() {
		// Leaves the screen with the default back behaviour. No pending request is cancelled here.
		super.onBackPressed();
	}

	/**
	 * 发送变更消息到服务器端
	 * 
	 * @param callback 成功或者失败的回调，不需要回调，可以为null
	 * @param key 变更属性键
	 * @param value 变更属性值
	 */
	private void postSetting(ResponseCallback callback, String key, int value) {
		// The URL is built by ContextUtil for a logged-in session.
		String url = ContextUtil.makeUrlAfterLogin("modifyMsgSetting.html");
		// A null callback is replaced by one that does nothing, so HttpPoster always receives a
		// callback.
		if (callback == null) {
			callback = new ResponseCallback() {
				@Override
				public boolean onSuccess(String response) {
					return true;
				}

				@Override
				public boolean onFail(String response) {
					return false;
				}
			};
		}
		// Sends a single key and value pair. The callers here always pass 1 or 0 as the value.
		new HttpPoster().post(callback, url, null, false, "modifyMsgSetting.html", Request.Priority.NORMAL, key, value);
	}

	/**
	 * 设置disturbing时间
	 * 
	 * @param isOpen
	 * @param startHour
	 * @param endHour
	 */
	private void postNoDisturbingSetting(ResponseCallback callback, boolean isOpen, int startHour, int endHour) {
		// Uses the same endpoint as postSetting, but can send several keys in one request.
		String url = ContextUtil.makeUrlAfterLogin("modifyMsgSetting.html");
		if (callback == null) {
			callback = new ResponseCallback() {
				@Override
				public boolean onSuccess(String response) {
					return true;
				}

				@Override
				public boolean onFail(String response) {
					return false;
				}
			};
		}
		// Opening sends the flag together with both hours. Closing sends only the flag, so the
		// range stored on the server is left as it was.
		if (isOpen) {
			new HttpPoster().post(callback, url, null, false, "modifyMsgSetting.html", Request.Priority.NORMAL, "isOpenNotDisturbTime",
					isOpen ? 1 : 0, "startHour", startHour, "endHour", endHour);
		} else {
			new HttpPoster().post(callback, url, null, false, "modifyMsgSetting.html", Request.Priority.NORMAL, "isOpenNotDisturbTime",
					isOpen ? 1 : 0);
		}
	}
}
