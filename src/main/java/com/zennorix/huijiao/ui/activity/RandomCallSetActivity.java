/*
 * Activity whose onCreate only calls BaseActivity's and sets no content view of its own.
 */
package com.zennorix.huijiao.ui.activity;

import android.os.Bundle;

import com.zennorix.huijiao.base.BaseActivity;

/**
 * 随机通话的设置
 */
public class RandomCallSetActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
