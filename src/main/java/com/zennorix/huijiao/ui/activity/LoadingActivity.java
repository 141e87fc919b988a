/*
 * Runs the splash screen. It closes a duplicate launch and picks a background: a cached dispatch
 * image, a downloaded start image or a stock drawable. It also stops on a non-cancelable dialog
 * when the hardware name contains "unknown". Once the window is attached, it either jumps straight
 * to MainActivity (cached dispatch image shown) or posts LoginRouteTask on mainHandler. That post
 * waits 3 seconds when a downloaded start image was decoded. A background thread meanwhile
 * refreshes the start-image config, which decides what the next launch shows.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.DispatchInfo;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.nativelib.SoFileVerifier;
import com.zennorix.huijiao.manager.LoginUserManager;
import com.zennorix.huijiao.networkold.JsonResponseCallback;
import com.zennorix.huijiao.networkold.SafeRunnable;
import com.zennorix.huijiao.service.Push.PushUtil;
import com.zennorix.huijiao.ui.activity.control.DispatchPageHelper;
import com.zennorix.huijiao.ui.maintabs.MainActivity;
import com.zennorix.huijiao.utils.BackgroundTask;
import com.zennorix.huijiao.utils.ConfigUtils;
import com.zennorix.huijiao.utils.GroupStatusUtils;
import com.zennorix.huijiao.utils.ImageDownloader;
import com.zennorix.huijiao.utils.LogUtil;
import com.zennorix.huijiao.utils.PageTracker;
import com.zennorix.huijiao.utils.UserUtils;
import com.zennorix.huijiao.utils.FileUtil;
import com.zennorix.huijiao.utils.restart.RestartApp;
import com.zalsaza.live.utils.FP;

import java.lang.ref.SoftReference;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class LoadingActivity extends BaseActivity {

	/**
	 * Created in onCreate and holds the delayed LoginRouteTask; onDestroy clears its queue so
	 * routing cannot fire after the activity is gone.
	 */
	private Handler mainHandler;
	/**
	 * Filled by LoginRouteTask from the current login user; it stays 0 when there is none, which
	 * sends the user down the login path.
	 */
	private long bilinId;
	private int userId;
	/**
	 * Set in onResume and read in onAttachedToWindow; when true, neither routing nor the
	 * background fetch runs, so only the exit dialog remains.
	 */
	private boolean isEmulator;
	private boolean startImageLoaded = false; //启动图片是否加载出来
	private boolean showingCachedStartImage; //是否显示缓存的启动图片

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Window flags and the no-title feature are requested before super.onCreate, because
		// requestWindowFeature has to precede any setContentView.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setNoTitleBar();
		// A normal launch into a task that already holds other activities means the app is already
		// running, so this splash just closes and the existing screens stay in front; restart
		// intents from RestartApp skip this check.
		if (!getIntent().getBooleanExtra(RestartApp.EXTRA_IS_RESTART, false) && hasOtherActivitiesOnTask()) {
			Log.v("LoadingActivity", "not first lanch");
			finish();
			return;
		} else {
			// The native library MD5 is checked only when the so_file_damaged config is set; on a
			// mismatch the user is told to reinstall and the activity finishes.
			if (ConfigUtils.getBooleanConfig("so_file_damaged", false) && !SoFileVerifier.getInstance().checkMd5()) {
				LogUtil.i("LoadingActivity", "so md5 is different,tell user to reinstall");
				BLHJApplication.showToast(R.string.so_files_damaged);
				finish();
			}
		}
		userId = UserUtils.getMyUserIdInt();

		mainHandler = new Handler();

		// For a logged-in user (userId > 0) whose dispatch config has a background image already
		// on disk, the cached image is shown and onAttachedToWindow goes straight to MainActivity.
		DispatchInfo info = DispatchPageHelper.getConfigInfo();
		if (info != null && userId > 0 && DispatchPageHelper.isImageExistForUrl(this, info.backgroudUrl)) {
			showingCachedStartImage = true;
			setContentView(R.layout.activity_loading);
		}

		if (!showingCachedStartImage) {
			// The close flag is written by fetchStartImageConfig: true after a non-http
			// startImgUrl, false after a successful download, choosing between the downloaded
			// image and the plain loading_common background.
			if (!UserUtils.getCloseJieriStartImg()) {
				showStartImage();
			} else {
				setContentView(R.layout.activity_loading);
				((RelativeLayout) findViewById(R.id.loading_container))
						.setBackgroundResource(R.drawable.loading_common);
			}
		}

		runOnMainThread(new Runnable() {
			@Override public void run() {
				// FIRST_OPEN defaults to false, so first_open is recorded only when something
				// stored true; it is reset immediately so the first-open event is sent once.
				if (ConfigUtils.getSP().getBoolean("FIRST_OPEN", false)) {
					ConfigUtils.getSPEditor().putBoolean("FIRST_OPEN", false).commit();
					PageTracker.recordRealTime("OPEN", "page",
							"loading", "first_open", String.valueOf(System.currentTimeMillis()));
				} else {
					PageTracker.recordRealTime("OPEN", "page", "loading");
				}
			}
		});
	}

	/**
	 * Off the main looper the task runs directly on the caller; on the main looper it is handed to
	 * BackgroundTask with zero delay. onCreate calls this from the main thread, so it takes the
	 * BackgroundTask branch.
	 */
	private void runOnMainThread(Runnable task) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			task.run();
		} else {
			new BackgroundTask(0L, new SafeRunnable(task)).runInUIThread(false).start();
		}
	}

	// 当前任务栈中已有其他页面时返回true
	private boolean hasOtherActivitiesOnTask() {
		// getRunningTasks(1) gives at most the top task; the check is true only when that task
		// holds more than one activity, and an empty result counts as false.
		ActivityManager ams = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = ams.getRunningTasks(1);
		if (!FP.empty(tasks) && tasks.get(0).numActivities > 1) {
			Log.d("Launch", "no current activity");
			return true;
		}
		return false;
	}

	/**
	 * Reads startImg.jpg from the app files dir, which fetchStartImageConfig writes. Without the
	 * file the stock loading_common image is shown and startImageLoaded stays false.
	 */
	private void showStartImage() {
		setContentView(R.layout.activity_loading);
		byte[] startImgContent = FileUtil.getDataFromPath(getFilesDir() + "/startImg.jpg");
		ImageView imageView = (ImageView) findViewById(R.id.iv_bg);
		if (startImgContent != null) {
			SoftReference<Bitmap> bitmap = new SoftReference<Bitmap>(
					BitmapFactory.decodeByteArray(startImgContent, 0, startImgContent.length));
			// If the bytes exist but do not decode, startImageLoaded stays false, so routing is
			// not delayed and iv_bg keeps whatever the layout gives it.
			if (bitmap.get() != null) {
				imageView.setImageBitmap(bitmap.get());
				startImageLoaded = true;
			}
		} else {
			imageView.setImageResource(R.drawable.loading_common);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onPageResume("LoadingActivity");
		isEmulator = Build.HARDWARE.contains("unknown");
		if (isEmulator) {
			// Not cancelable, so the only way out is the exit button, which finishes the activity.
			new AlertDialog.Builder(this).setMessage("检测到你正在使用虚拟机，请退出")
					.setCancelable(false).setNegativeButton(
					"退出", new DialogInterface.OnClickListener() {
						@Override public void onClick(final DialogInterface dialog, final int which) {
							LoadingActivity.this.finish();
						}
					}).show();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPagePause("LoadingActivity");
	}

	@Override
	protected void onDestroy() {
		if (mainHandler != null) {
			// Passing null removes every pending callback, including a LoginRouteTask still
			// waiting out its delay.
			mainHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!isEmulator) {

			if (!showingCachedStartImage) {
				if (mainHandler != null) {
					// Example: a decoded start image gives a 3000 ms pause before routing; no
					// image or a failed decode routes at once.
					mainHandler.postDelayed(new LoginRouteTask(), startImageLoaded ? REST_ON_START_IMAGE_LOADED : 0);
				}
			} else {
				// The cached-image path skips LoginRouteTask and opens MainActivity with
				// ACTION_DISPATCH_INFO set, after refreshing the per-user guide flags as the
				// logged-in route also does.
				saveDynamicGuideFlags();
				Intent intent = new Intent();
				intent.setClass(this, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("ACTION_DISPATCH_INFO", true);
				startActivity(intent);
				finish();
			}

			// Runs on both paths so the next launch gets fresh start-image and dispatch config;
			// notice counts are fetched here too.
			new Thread() {
				@Override
				public void run() {
					LoadingActivity.this.fetchStartImageConfig();
					DispatchPageHelper.getConfig();
					PushUtil.getAllKindsOfNoticeCount();
				}
			}.start();

		}
	}

	class LoginRouteTask implements Runnable {
		@Override
		public void run() {
			// The user counts as logged in only when both the stored user id and the login user's
			// bilin id are positive; a missing login user leaves bilinId at 0.
			if (userId > 0) {
				User currentLoginUser = LoginUserManager.getCurrentLoginUser();
				if (currentLoginUser != null) {
					bilinId = currentLoginUser.getBilinId();
				}
			}
			if (userId > 0 && bilinId > 0) {
				saveDynamicGuideFlags();
				// A complete profile goes on to welcome or main; an incomplete one is sent to the
				// first registration step.
				if (GroupStatusUtils.judgeUserMsgPerfect()) {
					gotoWelcomeOrMain();
				} else {
					gotoRegisterFirst();
				}
			} else {
				// Drops the stored user id so later reads see no logged-in user.
				ConfigUtils.getSPEditor().remove("CURRENT_USER_USER_ID").commit();
				gotoLoginOrPreview();
			}
		}
	}

	private void fetchStartImageConfig() {
		String url = ConfigUtils.makeUrlBeforeLogin("queryWebConfig.html");
		net.post(url, null, false, false, new JsonResponseCallback() {
			@Override
			public boolean onSuccess(final JSONObject response) {
				String result = response.getString("result");
				if ("success".equals(result)) {
					final String startImgUrl = response.getString("startImgUrl");
					if (StringUtils.isNotBlank(startImgUrl)) {
						// An http URL is downloaded on its own thread so the callback is not held
						// up; any other non-blank value turns the downloaded start image off for
						// later launches.
						if (startImgUrl.startsWith("http")) {
							new Thread() {
								@Override
								public void run() {
									try {
										byte[] startImgContent = ImageDownloader.downLoadImage(startImgUrl);
										if (startImgContent != null) {
											// Saved for showStartImage on the next launch; the
											// close flag is cleared only after a non-null
											// download, so a failed download leaves the previous
											// setting.
											FileUtil.saveDataToPath(startImgContent, getFilesDir() + "/startImg.jpg");
											UserUtils.setCloseJieriStartImg(false);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

							}.start();
						} else {
							UserUtils.setCloseJieriStartImg(true);
						}

					}
				}
				return false;
			}

			@Override
			public boolean onFail(final JSONObject errorResponse) {
				return true;
			}
		});
	}

	private void gotoRegisterFirst() {
		startActivity(new Intent(this, RegisterFirstActivity.class));
		finish();
	}

	private void gotoWelcomeOrMain() {
		// When IF_ENTER_WELCOME_PAGE_310 is set the welcome page is skipped and MainActivity opens
		// directly.
		if (ConfigUtils.getBooleanConfig("IF_ENTER_WELCOME_PAGE_310", false)) {
			Intent i = new Intent(this, MainActivity.class);
	     	    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
		} else {
			WelcomeBibinActivity.skip(this, -1);
		}
		finish();
	}

	private void gotoLoginOrPreview() {
		Intent intent;

		// A stored account means a returning user who goes to LoginActivity; otherwise
		// PreviewActivity is shown.
		if (ConfigUtils.getBooleanConfig("IS_USER_ACCOUNT_INFO_EXISTS", false)) {
			intent = new Intent(this, LoginActivity.class);
		} else {
			intent = new Intent(this, PreviewActivity.class);
		}
		startActivity(intent);
		finish();
	}

	private void saveDynamicGuideFlags() {
		// Each if_show flag is the inverse of its never_show flag, keyed by user id; for example,
		// with never_show_dynamic_guide42 true, user 42 gets if_show_dynamic_guide42 false.
		if (ConfigUtils.getBooleanConfig("never_show_dynamic_square_guide" + UserUtils.getMyUserId(), false)) {
			ConfigUtils.setBooleanConfig("if_show_dynamic_square_guide" + UserUtils.getMyUserId(), false);
		} else {
			ConfigUtils.setBooleanConfig("if_show_dynamic_square_guide" + UserUtils.getMyUserId(), true);
		}

		if (ConfigUtils.getBooleanConfig("never_show_dynamic_guide" + UserUtils.getMyUserId(), false)) {
			ConfigUtils.setBooleanConfig("if_show_dynamic_guide" + UserUtils.getMyUserId(), false);
		} else {
			ConfigUtils.setBooleanConfig("if_show_dynamic_guide" + UserUtils.getMyUserId(), true);
		}
	}

	/**
	 * Milliseconds the splash stays up after a downloaded start image was shown.
	 */
	private static final int REST_ON_START_IMAGE_LOADED = 3000; //启动图片加载出来后停留时间
}
