/*
 * Shows a message in a dialog window with a blurred background, taking the title and body from
 * intent extras. The body may be a JSON object whose text and title fields replace both values.
 * The confirm button opens MainActivity and closes the dialog, while cancel only closes it.
 * onCreate also calls TaskManager.miniStart(true) on a new thread. Pause and resume are reported
 * to Umeng analytics.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.service.TaskManager;
import com.zennorix.huijiao.ui.maintabs.MainActivity;
import com.zennorix.huijiao.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

public class DialogActivity extends Activity {
	private View confirmButton;
	private View cancelButton;
	private TextView titleView;
	private TextView contentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Window features must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		  
		this.getWindow().setFlags(
		        WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
		        WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

		setContentView(R.layout.dialog);
		
		Intent intent = getIntent();
		String title = intent.getStringExtra("MESSAGE_TITLE");
		String content = intent.getStringExtra("MESSAGE_CONTENT");
		// Body text that is not JSON makes parseObject throw; the exception is caught and the raw
		// content stays. If the JSON has no text field, content becomes null and the default
		// message is shown.
		try {
			JSONObject json = JSONObject.parseObject(content);
			if(json != null){
				content = json.getString("text");
				title = json.getString("title");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		titleView = (TextView)findViewById(R.id.bilin_message_title);
		// A missing or empty title leaves the layout's own title text in place.
		if(title != null && !"".equals(title)){
			titleView.setText(title);
		}
		
		contentView= (TextView)findViewById(R.id.bilin_message_content);
		if(content == null || "".equals(content)){
			contentView.setText(getString(R.string.system_message_dialog_default_content));
		} else {
			contentView.setText(content);
		}
		
		confirmButton = findViewById(R.id.comfirm);
		confirmButton.setOnClickListener(new View.OnClickListener(){

			public void onClick(View view) {
			    BLHJApplication app = (BLHJApplication)getApplication();  
			    String foregroundActivityName = app.getForegroundActivityName();  
				LogUtil.i("DialogActivity", "点击查看按钮 此时最上层ac为" + foregroundActivityName);  
			    if(foregroundActivityName == null || "".equals(foregroundActivityName.trim()) ){
			    	Intent intent = new Intent();
			    	intent.setClass(getApplicationContext(), MainActivity.class);
			    	startActivity(intent);
			    }else{
			    	Intent intent = new Intent();
			    	intent.setClass(getApplicationContext(), MainActivity.class);
			    	startActivity(intent);
			    }
				finish();
			}
			
		});
		
		cancelButton = findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener(){

			public void onClick(View view) {
				finish();
			}
			
		});
		// Runs on its own thread, so onCreate returns without waiting for it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				TaskManager.miniStart(true);
			}
		}).start();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
