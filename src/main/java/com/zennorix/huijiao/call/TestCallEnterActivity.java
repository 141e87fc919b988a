/*
 * Test screen for calls: the user types an id and password to log in, which saves the id in
 * preferences and registers an account with AccountManager. A target id can then be typed to start
 * an outgoing direct call, or a button starts a random call without one. A checkbox flips the
 * static oldUiMode flag that other classes can read. Another button fetches notices over the
 * network on a new thread and stores them through DataManager.
 */
package com.zennorix.huijiao.call;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.action.DynamicNoticeRequest;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.DynamicNotice;
import com.zennorix.huijiao.bean.UserAccount;
import com.zennorix.huijiao.call.api.AudioEffectManager;
import com.zennorix.huijiao.call.direct.DirectCallActivity;
import com.zennorix.huijiao.call.random.RandomCallActivity;
import com.zennorix.huijiao.manager.AccountManager;
import com.zennorix.huijiao.manager.DataManager;
import com.zennorix.huijiao.utils.ConfigUtils;
import com.zennorix.huijiao.utils.LogUtil;
import com.zennorix.huijiao.utils.UserUtils;

import java.util.List;

public class TestCallEnterActivity extends BaseActivity implements View.OnClickListener {

	private EditText myIdInput;
	private EditText myPsInput;
	private EditText otherIdInput;
	/**
	 * Static, so the choice outlives this screen; it is the inverse of the checkbox, so checked
	 * means false.
	 */
	public static boolean oldUiMode = false;
	
	private AudioEffectManager callApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_call_temp);
		myIdInput = (EditText) findViewById(R.id.et_my_id);
		myPsInput = (EditText) findViewById(R.id.et_my_ps);
		otherIdInput = (EditText) findViewById(R.id.et_other_id);
		findViewById(R.id.login).setOnClickListener(this);
		findViewById(R.id.bt_action).setOnClickListener(this);
		((Button) findViewById(R.id.bt_call)).setOnClickListener(this);
		findViewById(R.id.bt_random_call).setOnClickListener(this);
		
		final CheckBox checkOld = (CheckBox) findViewById(R.id.check_old);
		checkOld.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				// Checking sets oldUiMode to false and the label to 新; unchecking sets it to true
				// and the label to 旧.
				oldUiMode = !isChecked;
				if(oldUiMode){
					checkOld.setText("旧");
				}else{
					checkOld.setText("新");
				}
			}
		});
		
		// Fetched once per creation with this activity as context and the random-call type.
		callApi = AudioEffectManager.getInstance(this, CallType.RANDOM_CALL);
	}

	/*
	 * 呼叫其他人
	 */
	private void callOtherUser() {
		String otherId = otherIdInput.getText().toString();
		if (otherId == null || "".equals(otherId)) {
			Toast.makeText(getActivity(), "请输入对方id", Toast.LENGTH_LONG).show();
			return;
		}
		// Checked after the target id, so an empty target is reported first even when nobody is
		// logged in.
		String myCurrentId = UserUtils.getMyUserId();
		if (myCurrentId == null || "".equals(myCurrentId)) {
			Toast.makeText(getActivity(), "当前没有登陆账户", Toast.LENGTH_LONG).show();
			return;
		}
		Integer targetId;
		try {
			// For example "007" gives 7 and "-5" gives -5, both accepted; "12a" throws and ends in
			// the format toast.
			targetId = Integer.valueOf(otherId);
		} catch (NumberFormatException e) {
			Toast.makeText(getActivity(), "对方id格式不正确", Toast.LENGTH_LONG).show();
			return;
		}
		Intent randomCallIntent = new Intent();
		randomCallIntent.setClass(getActivity(), DirectCallActivity.class);
		// The id has been parsed above; a non-numeric or out-of-int-range id returns early.
		randomCallIntent.putExtra("TARGET_USER_ID", targetId);
		randomCallIntent.putExtra("CALL_MODE", "OUT");
		// getActivity returns this activity, so the call screen is started from here.
		getActivity().startActivity(randomCallIntent);
	}
	
	/*
	 * 登录
	 */
	private void login(){
		String myId = myIdInput.getText().toString();
		String myPs = myPsInput.getText().toString();
		// The id is logged before the completeness check, so even an empty id is written to the
		// log.
		LogUtil.i("TestCallEnterActivity","uid:" + myId);
		if(myId == null || "".equals(myId) || myPs == null || "".equals(myPs)){
			Toast.makeText(getActivity(), "信息不全", Toast.LENGTH_LONG).show();
			return;
		}
		
		Integer myUserId;
		try {
			// Parsing here means only ids within int range reach the stored account; "2147483648"
			// fails and returns.
			myUserId = Integer.valueOf(myId);
		} catch (NumberFormatException e) {
			Toast.makeText(getActivity(), "id格式不正确", Toast.LENGTH_LONG).show();
			return;
		}
		
		//设置当前用户id
		ConfigUtils.getSPEditor().putString("CURRENT_USER_USER_ID", myId).commit();
		
		// The id is parsed before it is committed to preferences, so a non-numeric id is never
		// stored.
		AccountManager accountManager = AccountManager.getInstance();
		UserAccount uAccount = new UserAccount();
		uAccount.setUserId(myUserId);
		// The password is kept exactly as typed in the account handed to AccountManager.
		uAccount.setPassword(myPs);
		accountManager.addAccount(uAccount);
		
	}

	@Override
	public void onClick(View view) {
		// Dispatches by comparing the clicked view's id; a click matching none of the branches
		// does nothing.
		if(view.getId() == R.id.init){
			//首先区看一下外存卡可用不
			String packagePath ;
			String state = Environment.getExternalStorageState();
			if(state.equals(Environment.MEDIA_MOUNTED)){
				//有外存卡
				packagePath = Environment.getExternalStorageDirectory().getPath();
			}else{
				packagePath = getFilesDir().getPath();
			}
			
			packagePath = getFilesDir().getPath();
		}else if(view.getId() == R.id.login){
			login();
		}else if(view.getId() == R.id.bt_call){
			callOtherUser();
		}else if(view.getId() == R.id.bt_random_call){
			Intent randomCallIntent = new Intent();
			randomCallIntent.setClass(getActivity(), RandomCallActivity.class);
			getActivity().startActivity(randomCallIntent);
		}else if(view.getId() == R.id.bt_action){
			// The sync performs a blocking network request, so it runs off the UI thread; each
			// click starts a separate thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					syncDynamicNotices();
				}
			}).start();
		}
	}
	
	/**
	 * Sends the current account's last read time, then acts only when a response arrived and its
	 * result field equals success. On success it turns the DynamicNoticeList array into
	 * DynamicNotice objects and reads the server's currTime.
	 */
	private void syncDynamicNotices() {
		DynamicNoticeRequest request = new DynamicNoticeRequest();
		request.setLastReadTime(AccountManager.getInstance().getCurrentAccount()
				.getDynamicNoticeLastTime());
		String response = request.executeSynchronous();
		if (response != null) {
			JSONObject jsonObject = JSONObject.parseObject(response);
			if (jsonObject.getString("result").equals("success")) {
				List<DynamicNotice> notices = JSON.parseArray(jsonObject.getJSONArray(
						"DynamicNoticeList").toJSONString(), DynamicNotice.class);
				// fastjson's getLongValue yields 0 when currTime is missing or null.
				long systemTime = jsonObject.getLongValue("currTime");
		
				// 保存这一批信息
				DataManager dataManager = DataManager.getInstance();
				LogUtil.i("TestCallEnterActivity", "保存一批与我相关");
				// The notices and the server time are passed together, still on the background
				// thread.
				dataManager.setMyDynamicInfo(notices, systemTime);
			}
		}
	}

	/**
	 * Returns this activity itself, giving the methods above a context for toasts and intents.
	 */
	public Activity getActivity() {
		return this;
	}

}
