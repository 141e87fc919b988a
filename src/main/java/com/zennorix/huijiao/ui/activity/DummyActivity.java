/*
 * Starts and immediately finishes in onCreate, setting no content view and doing no other work.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.Activity;
import android.os.Bundle;

public class DummyActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		doNothing();
		finish();
	}

	private void doNothing(){

	}
}
