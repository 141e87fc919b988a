/*
 * Base FragmentActivity that does its work on each start and stop. On start it cancels the current
 * user's notification, marks itself active and, when afterLoginPage is true, registers with the
 * application through startAc. On stop it marks itself inactive and calls stopAc under the same
 * condition. Both steps also call GcUtils.randomGc.
 */
package com.zennorix.huijiao.ui.maintabs;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.utils.ConfigUtils;
import com.zennorix.huijiao.utils.GcUtils;
import com.zennorix.huijiao.utils.LogUtil;
import com.zennorix.huijiao.utils.UserUtils;

public class BLBaseFramentActivity extends FragmentActivity {

	protected boolean active=true;//判断当前程序在前台还是后台运行，一般加在基类就行了
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void onStart() {
		super.onStart();

		// This runs on every start, including each return from the background, not only on first
		// creation.
		ConfigUtils.cancelNotify(UserUtils.getMyUserIdInt());

		LogUtil.i("BLBaseFramentActivity", "onStart ACTIVITY " + getClass().getName());
		active = true;
		
		if(isAfterLoginPage()){
			BLHJApplication BLHJApplication=(BLHJApplication)getApplication();
			BLHJApplication.startAc(this);//启动myAc
		}

		GcUtils.randomGc();

	}
	@Override
	protected void onStop() {
		super.onStop();
		
		active = false;
		
		if (isAfterLoginPage()) {
			BLHJApplication BLHJApplication=(BLHJApplication)getApplication();
			BLHJApplication.stopAc(this);
		}
		LogUtil.i("BLBaseFramentActivity", "onStop ACTIVITY " + getClass().getName());
		GcUtils.randomGc();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * afterLoginPage defaults to true, so screens shown before login must set it to false in
	 * onCreate. Changing it between onStart and onStop would leave a startAc call without its
	 * matching stopAc, or the reverse.
	 */
	private boolean afterLoginPage=true;
	public boolean isAfterLoginPage() {
		return afterLoginPage;
	}
	public void setAfterLoginPage(boolean isAfterLoginPage) {
		this.afterLoginPage = isAfterLoginPage;
	}
}
