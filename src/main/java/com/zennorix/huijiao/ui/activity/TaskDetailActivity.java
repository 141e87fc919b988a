/*
 * Displays one task: a WebView loads the task's detail page, a label shows the status text tinted
 * by its value, and a tappable row sends the user to the screen that completes the task. The
 * static skipTo packs the go code, detail URL and status into extras under the same three keys
 * that readIntentExtras reads back. onCreate must read the extras before initViews, because
 * initViews writes the status text and colour, and the WebView must exist before its URL is
 * loaded.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.call.random.RandomCallActivity;
import com.zennorix.huijiao.ui.maintabs.MainActivity;
import com.zennorix.huijiao.utils.LogUtil;
import com.zennorix.huijiao.utils.PageTracker;
import com.zennorix.huijiao.utils.UserUtils;

public class TaskDetailActivity extends BaseActivity implements View.OnClickListener{
	
	private RelativeLayout finishTaskLayout;
	private TextView taskStatusView;
	
	private String goCode;
	private String detailUrl;
	private String taskStatus;
	private WebView webView;
	
	/**
	 * Holds this same activity, set in readIntentExtras, and is the context passed to the
	 * navigation calls in jumpToTarget.
	 */
	private Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_detail);

		readIntentExtras();
		initViews();
		LogUtil.i("TaskDetailActivity", "地址:"+detailUrl);
		webView.loadUrl(detailUrl );
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		PageTracker.onPageResume("TaskDetailActivity");
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		PageTracker.onPagePause("TaskDetailActivity");
	}
	
	private void readIntentExtras() {
		activity = this;
		Intent intent = getIntent();
		goCode = intent.getStringExtra("GO_CODE");
		detailUrl = intent.getStringExtra("DETAIL_URL");
		taskStatus =intent.getStringExtra("TASK_STATUS");
	}
	
	private void initViews() {
		finishTaskLayout = (RelativeLayout)findViewById(R.id.rl_go_to_finish_task);
		finishTaskLayout.setOnClickListener(this);
		taskStatusView = (TextView)findViewById(R.id.task_status);
		taskStatusView.setText(taskStatus);
		updateStatusBackground();
		webView = (WebView)findViewById(R.id.summary_webview);
		// JavaScript is on so the detail page's scripts, including alert(), run; the chrome client
		// below replaces the default alert with an app dialog.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				AlertDialog.Builder builder = new AlertDialog.Builder(TaskDetailActivity.this)
						.setTitle("提示")
						.setMessage(message)
						.setPositiveButton("ok",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										result.confirm();
									}
								});
				// The dialog cannot be dismissed by back or outside taps, so its only exit is the
				// ok button, which confirms the JsResult and lets the page's script continue.
				builder.setCancelable(false);
				builder.create();
				builder.show();

				// Returning true tells the WebView the alert is handled here, so it shows no
				// dialog of its own.
				return true;
			}
		});
	}
	
	/**
	 * Compares the trimmed status text with four fixed labels and picks the matching colour
	 * resource; any other text leaves the background as the layout set it.
	 */
	private void updateStatusBackground(){
		if(taskStatus.trim().equals("未完成")){
			taskStatusView.setBackgroundColor(getResources().getColor(R.color.task_status_unfinish));
		}else if(taskStatus.trim().equals("已完成")){
			taskStatusView.setBackgroundColor(getResources().getColor(R.color.task_status_finish));
		}else if(taskStatus.trim().equals("已下线")){
			taskStatusView.setBackgroundColor(getResources().getColor(R.color.task_status_off_line));
		}else if(taskStatus.trim().equals("已过期")){
			taskStatusView.setBackgroundColor(getResources().getColor(R.color.task_status_out_of_date));
		}
	}
	
	/**
	 * Starts this screen from any activity; the extra keys must stay in step with
	 * readIntentExtras, and the caller stays on the back stack.
	 */
	public static void skipTo(Activity activity,String goCode,String detailUrl,String taskStatus){
		Intent intent = new Intent();
		intent.setClass(activity, TaskDetailActivity.class);
		intent.putExtra("GO_CODE", goCode);
		intent.putExtra("DETAIL_URL",detailUrl);
		intent.putExtra("TASK_STATUS", taskStatus);
		activity.startActivity(intent);
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.rl_go_to_finish_task :
			this.jumpToTarget();
			break;
		}
		
	}
	
	/**
	 * Maps the go code to a destination by exact, case-sensitive match, and an unknown code does
	 * nothing. Branches reuse the one empty Intent, adding extras only where the target needs
	 * them, e.g. the user id with type 2 for friend dynamics versus type 0 plus the task-center
	 * flag for publishing.
	 */
	private  void jumpToTarget(){
		Intent intent = new Intent();
		if (goCode.equals("AboutBilin")) { // 查看关于我们说明
			skipTo(activity,AboutBilinActivity.class, intent);
		} else if (goCode.equals("AddFriend")) { // 主动加好友
			skipTo(activity,SearchActivity.class, intent);
		} else if (goCode.equals("BadgesInfo")) { // 查看当前用户勋章
			skipTo(activity, MyBadgeActivity.class,intent);
		} else if (goCode.equals("BindPhone")) { // 绑定手机
			intent.putExtra("isUpdateBind", true);
			skipTo(activity,PhoneNumRegisterActivity.class, intent);
		} else if (goCode.equals("FriendDynamic")) { // 查看朋友动态
			skipTo(activity, MyDynamicActivity.class, intent.putExtra("uid",
						UserUtils.getMyUserIdInt()).putExtra("type", 2));
		} else if (goCode.equals("FriendList")) { // 查看朋友列表
			MainActivity.skipTo(activity, 2);
			// Only this branch closes the detail screen after switching to MainActivity; the other
			// destinations open on top of it.
			finish();
		} else if (goCode.equals("LevelAndGlamour")) { // 查看魅力值与等级
			MyCharmActivity.skipTo(activity);
		} else if (goCode.equals("PublishDynamic")) { // 发布动态
			skipTo(activity,MyDynamicActivity.class,intent.putExtra("uid", UserUtils.getMyUserIdInt()).putExtra("type", 0).putExtra("isFromTaskCenter", true));
		} else if (goCode.equals("RandomCall")) { // 去随机通话
			skipTo(activity,RandomCallActivity.class, intent);
		} else if (goCode.equals("RecentOnline")) { // 查看最新上线用户
			MainActivity.skipTo(activity, 0);
		} else if (goCode.equals("UserCenter")) { // 查看个人信息
			skipTo(activity,MyUserInfoActivity.class, intent);
		} 
	}

}
