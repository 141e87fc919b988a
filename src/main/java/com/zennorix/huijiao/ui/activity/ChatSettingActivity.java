/*
 * Settings screen for a chat with one user, identified by the required "uid" extra. In onCreate,
 * initData must run first because initView and showUserInfo read targetUid, user and isOfficial.
 * showUserInfo runs last because it fills the views. Clicks can open the user's profile or call
 * records, clear the chat (returning RESULT_OK), report the user, or move them into or out of the
 * blacklist. The blacklist change is posted to the server, and on success the local relation and
 * button label are updated. Official accounts get an official mark and no report or blacklist
 * controls.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.manager.ChatManager;
import com.zennorix.huijiao.manager.FriendManager;
import com.zennorix.huijiao.manager.MessageManager;
import com.zennorix.huijiao.manager.UserInfoManager;
import com.zennorix.huijiao.networkold.NetCallback;
import com.zennorix.huijiao.support.widget.ConfirmDialog;
import com.zennorix.huijiao.support.widget.ReportDialog;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.network.accessor.ReportAccessor;
import com.zennorix.network.volley.http.HttpPoster;

public class ChatSettingActivity extends BaseActivity implements
		OnClickListener {

	private Intent intent;
	private Activity activity;

	private ImageView avatarView;
	private TextView nicknameView;
	private TextView addressView;
	private ImageView genderIcon;
	private TextView ageView;

	private TextView bilinIdView;
	private View userInfoLayout;
	private TextView clearChatLog;
	private TextView checkCallLog;
	private TextView blacklistView;
	private TextView addReportView;
	private CompoundButton notifySwitch;
	private View ageContainer;

	private int targetUid;
	private User user;
	private String userName;
	private String userUrl;

	private UserInfoManager userInfoManager;
	private ChatManager chatManager;
	private FriendManager friendManager;
	/**
	 * Defaults to 0 and is replaced only by a positive "reportsource" extra.
	 */
	private int reportSource = 0;
	private boolean isOfficial = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// API 14 and above use a different layout; initView looks up the same ids in either one.
		if (Build.VERSION.SDK_INT >= 14) {
			setContentView(R.layout.activity_chat_set_api14);
		} else {
			setContentView(R.layout.activity_chat_set);
		}
		if (getIntent().getIntExtra("reportsource", 0) > 0) {
			reportSource = getIntent().getIntExtra("reportsource", 0);
		}

		friendManager = FriendManager.getInstance();

		initData();
		initView();
		showUserInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		RecordAgent.onPageResume("ChatSettingActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		RecordAgent.onPagePause("ChatSettingActivity");
	}

	private void showUserInfo() {
		// The user comes from the local cache and may be missing; then the views keep their layout
		// defaults.
		if (user == null) {
			return;
		}

		// The avatar URL is requested at 55×55, with default_head passed for both drawable
		// arguments.
		HttpPoster.getImageFromNet(
				ImageLoader2.getTrueLoadUrl(user.getSmallUrl(), 55.0F, 55.0F),
				avatarView, R.drawable.default_head, R.drawable.default_head,
				0, 0);
		nicknameView.setText(user.getNickname());

		// Official accounts show the official mark in place of the age and gender badge.
		if (isOfficial) {
			HuijiaoUtils.setOfficalMark(ageContainer, genderIcon, ageView);
		} else {
			HuijiaoUtils.setAgeTextViewBackgroundByAge(user.getSex(),
					user.getAge(), ageView, ageContainer, genderIcon);
		}

		addressView.setText(user.getCity());

		// Concatenating with "" turns the id into text, so setText receives a String rather than a
		// number.
		String bilinId = user.getBilinId() + "";
		bilinIdView.setText(bilinId);
	}

	private void initView() {
		notifySwitch = (CompoundButton) findViewById(R.id.is_message_notify);
		// The saved state is applied before the listener is attached, so this initial setChecked
		// does not trigger a statistics event or a write-back.
		notifySwitch.setChecked(MessageManager.getInstance()
				.isNotifyMessageFromUser(targetUid));
		notifySwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				MessageManager.getInstance().setNotifyMessageFromUser(
						targetUid, isChecked);
				// The statistics event records "1" for on and "2" for off.
				if (isChecked) {
					StatisticsReporter
							.reportTimesEvent(
									StatisticsReporter.code10110007,
									new String[] { "1" });
				} else {
					StatisticsReporter
							.reportTimesEvent(
									StatisticsReporter.code10110007,
									new String[] { "2" });
				}
			}
		});
		clearChatLog = (TextView) findViewById(R.id.clear_chat_log);
		checkCallLog = (TextView) findViewById(R.id.check_call_log);
		avatarView = (ImageView) findViewById(R.id.iv_avatar);
		nicknameView = (TextView) findViewById(R.id.tv_nickname);
		addressView = (TextView) findViewById(R.id.tv_address);
		ageView = (TextView) findViewById(R.id.tv_age);
		genderIcon = (ImageView) findViewById(R.id.iv_gender_icon);
		ageContainer = findViewById(R.id.age_container);
		bilinIdView = (TextView) findViewById(R.id.tv_bilin_id);
		userInfoLayout = findViewById(R.id.rl_userinfo);
		userInfoLayout.setOnClickListener(this);
		checkCallLog.setOnClickListener(this);
		clearChatLog.setOnClickListener(this);

		// When relation is 2, the blacklist button offers removal; otherwise it offers adding.
		if (!isOfficial) {
			addReportView = (TextView) findViewById(R.id.tv_add_report);
			addReportView.setOnClickListener(this);

			blacklistView = (TextView) findViewById(R.id.join_the_blacklist);
			blacklistView.setOnClickListener(this);

			String btnText = "";
			int relation = friendManager.getRelation(targetUid);
			if (relation == 2) {
				btnText = "移出黑名单";
			} else {
				btnText = "加入黑名单";
			}
			blacklistView.setText(btnText);
		} else {
			// For official accounts these views are hidden and never looked up, so addReportView
			// and blacklistView stay null.
			findViewById(R.id.join_black_list_layout).setVisibility(View.GONE);
			findViewById(R.id.tv_add_report).setVisibility(View.GONE);
		}
	}

	private void initData() {
		activity = this;
		intent = getIntent();
		targetUid = intent.getIntExtra("uid", -1);
		// -1 is the default when the extra is absent; throwing here means every later use of
		// targetUid has a real id.
		if (targetUid == -1) {
			throw new RuntimeException("没有传入uid参数");
		}
		userName = intent.getStringExtra("name");
		userUrl = intent.getStringExtra("url");

		userInfoManager = UserInfoManager.getInstance();
		chatManager = ChatManager.getInstance();
		user = userInfoManager.getUser(targetUid);
		isOfficial = UserConfig2.isUserFromOffical(targetUid);
	}

	@Override
	public void onBackPressed() {
		// Only closes the screen; any result set earlier, such as RESULT_OK after clearing, is
		// kept.
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.clear_chat_log) {
			showClearChatLogDialog();
		} else if (v.getId() == R.id.rl_userinfo) {
			FriendUserInfoActivity
					.skipTo(activity, targetUid, null,
							ContextUtil.BLReportSource.BLReportSourcePersonalHomepageFromChatMsgSettings
									.value());
			StatisticsReporter.reportTimesEvent(
					StatisticsReporter.code10170003, new String[] {
							targetUid + "",
							StatisticsReporter.altTypeCode4 });
		} else if (v.getId() == R.id.check_call_log) {
			openCallRecord();
			StatisticsReporter.reportTimesEvent(
					StatisticsReporter.code10110006, null);
		} else if (v.getId() == R.id.tv_add_report) {
			showReportDialog();
		} else if (v.getId() == R.id.join_the_blacklist) { // 加入黑名单
			// The relation is read again at click time, so it reflects a blacklist change made
			// earlier in this screen.
			int relation = friendManager.getRelation(targetUid);
			if (relation == 2) {
				showRemoveBlacklistDialog();
			} else {
				showAddBlacklistDialog();
			}
		}
	}

	private void showReportDialog() {
		new ReportDialog(this, getResources().getStringArray(R.array.str_report),
				"举报", 0, null, new ReportDialog.OnItemClickListener() {
					@Override
					public void onClick(int position) {
						// position indexes both report_id and str_report, so the two arrays must
						// keep the same order and length.
						int reason = getResources().getIntArray(
								R.array.report_id)[position];
						int id = StatisticsReporter.getReportIdByContent(getResources()
								.getStringArray(R.array.str_report)[position]);
						// The statistics event is sent even without a cached user, with an empty
						// id, but the server report below needs the user.
						StatisticsReporter.reportTimesEvent(
								StatisticsReporter.code10170019, new String[] {
										user == null ? ""
												: String.valueOf(user
														.getUserId()), "2",
										id + "" });
						if (null != user) {
							new ReportAccessor().doPost(user.getUserId(),
									reason, ReportAccessor.sourceChatSetting);
						}
					}
				}).show();
	}

	private void showAddBlacklistDialog() {
		new ConfirmDialog(this, "提示", "您确定要将此人拉黑？", "取消", "确定",
				new OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				}, new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Posts userId and targetUserId; only on success is the local relation
						// changed, so a failure leaves the local state and label as before.
						String url = ContextUtil
								.makeUrlAfterLogin("addBlacker.html");
						String myUid = UserConfig2.getMyUserId();
						net.post(url, null, false, false,
								new NetCallback() {
									@Override
									public boolean onSuccess(JSONObject response) {
										friendManager
												.addBlackList(targetUid);
										showToast("拉黑成功！");
										blacklistView.setText("移出黑名单");
										return false;
									}

									@Override
									public boolean onFail(JSONObject errorResponse) {
										showToast("拉黑失败！");
										blacklistView.setText("加入黑名单");
										return true;
									}
								}, "userId", myUid, "targetUserId",
								targetUid);
					}
				}).show();
	}

	private void showRemoveBlacklistDialog() {
		new ConfirmDialog(this, "提示", "您确定要将此人移出黑名单？", "取消", "确定",
				new OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				}, new OnClickListener() {
					@Override
					public void onClick(View v) {
						// This mirrors adding to the blacklist: a successful deleteBlacker.html
						// post moves the user out locally and resets the label.
						String url = ContextUtil
								.makeUrlAfterLogin("deleteBlacker.html");
						String myUid = UserConfig2.getMyUserId();
						net.post(url, null, false, false,
								new NetCallback() {
									@Override
									public boolean onSuccess(JSONObject response) {
										friendManager
												.moveoutBlackList(targetUid);
										showToast("移出黑名单成功！");
										blacklistView.setText("加入黑名单");
										return false;
									}

									@Override
									public boolean onFail(JSONObject errorResponse) {
										showToast("移出黑名单失败！");
										blacklistView.setText("移出黑名单");
										return true;
									}
								}, "userId", myUid, "targetUserId",
								targetUid);
					}
				}).show();
	}

	private void openCallRecord() {
		// Forwards this screen's own intent, so CallRecordActivity reads the same "uid" extra.
		skipTo(activity, CallRecordActivity.class, intent);
	}

	private void showClearChatLogDialog() {
		if (targetUid != -1) {
			new ConfirmDialog(this, "确认清空聊天记录", "确认清空吗？", "取消", "确认", null,
					new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							chatManager.clearChatRecord(targetUid);
							// RESULT_OK tells the caller the chat log was
							// cleared.
							setResult(RESULT_OK);
							showToast("清空成功！");
						}
					}).show();
		}
	}

	/**
	 * Packs the uid, name, url and isMeUser extras; a uid of -1 makes onCreate throw.
	 */
	public static void skipToForResult(Activity activity, int uid, String name,
			String url, int requestCode, Boolean isMeUser) {
		skipToForResult(activity, ChatSettingActivity.class, requestCode, new Intent()
				.putExtra("uid", uid).putExtra("name", name)
				.putExtra("url", url).putExtra("isMeUser", isMeUser));
	}
}
