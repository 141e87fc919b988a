/*
 * Runs the screen a host sees before starting a video live broadcast. It shows a camera preview
 * through PublishVideoFragment and asks CheckAuthPresenter for authorisation; onAuthorised
 * supplies hotlineLiveId and enables the start button. PrePublishPresenter fetches share details
 * and starts the publish, and a successful start hands the camera off to HostVideoRoomActivity. If
 * the user's head version is 0, the camera stays off until an avatar is taken or picked, cropped
 * and uploaded. The activity registers with EventBusHelper in onCreate and unregisters in
 * onDestroy, so the @Subscribe handlers only run in between.
 */
package com.zennorix.huijiao.hotline.prePublishVideo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.CallCategory;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.bean.ZmxyBindInfo;
import com.zennorix.huijiao.dao.UserDao;
import com.zennorix.huijiao.hotline.bean.CreationLiveInfo;
import com.zennorix.huijiao.hotline.bean.ShareDetail;
import com.zennorix.huijiao.hotline.roomenter.dialog.ProgressDialogManager;
import com.zennorix.huijiao.hotline.roomenter.RoomIds;
import com.zennorix.huijiao.hotline.creation.CheckAuthPresenter;
import com.zennorix.huijiao.hotline.creation.AuthView;
import com.zennorix.huijiao.hotline.creation.support.LiveEnterMessage;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.event.ZmxyBindChangedEvent;
import com.zennorix.huijiao.hotline.videoroom.refactor.HostVideoRoomActivity;
import com.zennorix.huijiao.hotline.videoroom.refactor.HostVideoRoomParams;
import com.zennorix.huijiao.hotline.videoroom.videofragment.CameraPreviewListener;
import com.zennorix.huijiao.hotline.videoroom.videofragment.PublishVideoFragment;
import com.zennorix.huijiao.manager.UserManager;
import com.zennorix.huijiao.manager.ZmxyBindManager;
import com.zennorix.huijiao.networkold.SdCardUtil;
import com.zennorix.huijiao.profit.event.ZmxyBindResultEvent;
import com.zennorix.huijiao.profit.view.WithdrawAccountActivity;
import org.greenrobot.eventbus.Subscribe;
import com.zennorix.huijiao.support.selectpicture.AllFolderImagesActivity;
import com.zennorix.huijiao.support.selectpicture.CutImageActivity;
import com.zennorix.huijiao.support.widget.ConfirmDialog;
import com.zennorix.huijiao.support.widget.ListDialog;
import com.zennorix.huijiao.ui.activity.SingleWebPageActivity;
import com.zennorix.huijiao.utils.ConfigUtil;
import com.zennorix.huijiao.utils.LogUtil;
import com.zennorix.huijiao.utils.PermissionDialogUtil;
import com.zennorix.huijiao.utils.QuickClickGuard;
import com.zennorix.huijiao.utils.StatisticsUtil;
import com.zennorix.huijiao.utils.UploadUtil;
import com.zennorix.huijiao.utils.UserUtil;
import com.zennorix.support.emojicon.EmojiconEditText;
import com.qiniu.auth.JSONObjectRet;
import com.zalsaza.live.YCMedia;
import com.zalsaza.live.video.YCCameraStatusListener;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Receives callbacks from its own views, from the auth checker (AuthView), from the presenter
 * (PrePublishView) and from the preview fragment (CameraPreviewListener). All of them update the
 * shared fields below.
 */
public class PrePublishVideoActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, CompoundButton.OnCheckedChangeListener, AuthView,
    PrePublishView, CameraPreviewListener {
    private Button startButton;
    private ToggleButton locateToggle;
    private EmojiconEditText titleEditText;
    private CheckAuthPresenter liveAuthChecker;
    private UserManager userManager;
    private PrePublishPresenter presenter;
    private final int mode = 0;
    private PublishVideoFragment publishVideoFragment;
    /**
     * One guard built with a 2000 ms window is shared by every guarded button in onClick, so the
     * buttons are all checked against the same instance.
     */
    private QuickClickGuard quickClickGuard = new QuickClickGuard(2000L);
    private View specialEffectTips;
    /**
     * Set once in onCreate from YCMedia and never re-detected, so granting microphone access later
     * does not change it while this activity lives.
     */
    boolean hasMicPermission;
    /**
     * Written only by the fragment callbacks onCameraPreviewCreateResult and onCameraOpenFailed;
     * it stays false until the preview reports success, and the start button refuses to publish
     * while it is false.
     */
    private boolean hasCameraPermission;
    private Handler handler;
    private ShareDetail shareDetail;
    /**
     * Stays 0 until onAuthorised or onGetHotlineLiveId sets it; the start click returns silently
     * while it is 0.
     */
    private int hotlineLiveId;
    /**
     * Path of the photo file or cropped image; kept in the instance state so the camera result can
     * still find the file if the activity is recreated while another app is in front.
     */
    private String picPath;
    /**
     * Cleared only when handing off to the video room, so onDestroy does not stop the camera a
     * second time after onStartHotLineSuccess already stopped it.
     */
    private boolean releaseCameraOnDestroy = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hot_line_creation_video_page);
        setNoTitleBar();
        // Restores the path written by onSaveInstanceState before any activity result can read it.
        if (savedInstanceState != null) {
            picPath = savedInstanceState.getString("picPath");
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Chooses between the start button and the credit-auth button from the current bind info,
        // before the start button is configured below.
        updateCreditAuthViews();
        specialEffectTips = findViewById(R.id.special_efficacy_tips);
        locateToggle = (ToggleButton) findViewById(R.id.locate);
        startButton = (Button) findViewById(R.id.bt_start);
        // Disabled with a preparing label until onAuthorised enables it, so a start cannot be sent
        // before a hotlineLiveId exists.
        startButton.setEnabled(false);
        startButton.setText("正在准备……");
        startButton.setOnClickListener(this);
        findViewById(R.id.share_wechat_pyq).setOnClickListener(this);
        findViewById(R.id.share_wechat).setOnClickListener(this);
        findViewById(R.id.share_qq).setOnClickListener(this);
        findViewById(R.id.share_weibo).setOnClickListener(this);
        findViewById(R.id.bt_close).setOnClickListener(this);
        findViewById(R.id.switch_camera).setOnClickListener(this);
        findViewById(R.id.bt_credit_auth).setOnClickListener(this);
        titleEditText = (EmojiconEditText) findViewById(R.id.et_title);
        titleEditText.setOnTouchListener(this);
        findViewById(R.id.rl_pre_video).setOnTouchListener(this);
        ((ToggleButton) findViewById(R.id.tb_special_efficacy)).setOnCheckedChangeListener(this);
        locateToggle.setOnCheckedChangeListener(this);
        presenter = new PrePublishPresenterImpl(this);
        liveAuthChecker = new CheckAuthPresenter(this);
        // The result comes back through onAuthorised or onAuthLimit.
        liveAuthChecker.checkAuth(false);

        // The filter flag is forced on at every creation; the special-effect toggle later
        // overwrites it in onCheckedChanged.
        ConfigUtil.setBooleanConfig("open_filter", true);
        //提示次数不为1时显示滤镜提示，并记为1
        if (ConfigUtil.getIntConfig("open_filter_tips_count", 0) != 1) {
            startTimer();
        }
        // The fragment is created before startCamera can be called below or from the upload
        // callback, both of which use it.
        publishVideoFragment = PublishVideoFragment.newInstance(null);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_video_view, publishVideoFragment).commit();

        // Message 0 hides the filter tip. It is posted from the Timer thread in startTimer after
        // 5000 ms, so it is handled on the main thread; the handler is assigned here, well before
        // that delay ends, even though startTimer runs earlier.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0: {
                        specialEffectTips.setVisibility(View.GONE);
                        break;
                    }
                }
            }
        };
        YCMedia.getInstance().setLoudspeakerStatus(true);
        // Loudspeaker mode is set first, then the microphone check result is stored for the start
        // button to consult.
        hasMicPermission = YCMedia.getInstance().detectMicPermission();
        LogUtil.i("PrePublishVideoActivity", "hasMicPermission: "+hasMicPermission);
        userManager = UserManager.getInstance();
        // A head version of 0, which includes the case of no local user row, blocks the camera.
        // Confirming opens the photo picker, and cancelling closes the screen.
        if (getMyHeadVersion() == 0) {
            new ConfirmDialog(this, null,
                    "直播前,先换一张美美的高清头像吧", "上传头像",
                    "取消直播", null, new ConfirmDialog.OnPositiveClickListener() {
                @Override
                public void onPositiveClick() {
                    showSelectPicDialogForPublishVideo();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        } else {
            startCamera();
        }
        EventBusHelper.getInstance().regist(this);
    }

    /**
     * Hides the start button only when bind info exists and reports not bound; a null bind info
     * falls into the else branch and shows the start button.
     */
    private void updateCreditAuthViews() {
        ZmxyBindInfo zmxyBindInfo = ZmxyBindManager.getInstance().getZmxyBindInfo();
        if (zmxyBindInfo != null && zmxyBindInfo.isZmxyBinded() == false) {
            findViewById(R.id.bt_start).setVisibility(View.GONE);
            findViewById(R.id.bt_credit_auth).setVisibility(View.VISIBLE);
            findViewById(R.id.credit_tips).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.bt_start).setVisibility(View.VISIBLE);
            findViewById(R.id.bt_credit_auth).setVisibility(View.GONE);
            findViewById(R.id.credit_tips).setVisibility(View.GONE);
        }

    }

    /**
     * Re-evaluates the bind state whenever it changes, using the same rule as onCreate.
     */
    @Subscribe
    public void onEvent(ZmxyBindChangedEvent authRsp) {
        updateCreditAuthViews();
    }

    public void showSelectPicDialogForPublishVideo() {
        // Refuses to offer photo sources when there is not enough free space, so no capture or
        // pick is started.
        if (!SdCardUtil.isSdFreeEnough()) {
            Toast.makeText(getApplicationContext(), "内存卡剩余空间不足", Toast.LENGTH_SHORT).show();
            return;
        }
        new ListDialog(this, null, new String[]{"拍照更换", "相册选取"}, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // Position 0 launches the system camera with request code 0 and writes
                        // into a file; position 1 opens the gallery picker with request code 1.
                        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraOutputUri());
                        startActivityForResult(cameraIntent, 0);
                        break;
                    case 1:
                        AllFolderImagesActivity.skipToForResult(PrePublishVideoActivity.this, false, true, 1);
                        break;
                }

            }

            // Also stores the generated path in picPath as a side effect, before the capture
            // starts, which is what onActivityResult case 0 relies on to locate the photo.
            private Uri cameraOutputUri() {
                picPath = ConfigUtil.getCameraCache();
                LogUtil.i("PrePublishVideoActivity", "生成PATH:" + picPath);
                File cameraFile = new File(picPath);
                return Uri.fromFile(cameraFile);
            }
        }).show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("picPath", picPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    LogUtil.i("PrePublishVideoActivity", "onActivityResult PATH:" + picPath);
                    // The camera app may return OK without writing the file, so the file's
                    // existence is checked before cropping.
                    File f = new File(picPath);
                    if (f.exists())
                        CutImageActivity.skipToForResult(PrePublishVideoActivity.this, picPath, true, 2);
                    else
                        Toast.makeText(PrePublishVideoActivity.this, "保存图片失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                case 2:
                    String rId = data.getStringExtra("path");
                    onRecivePicture(rId);
                    break;
            }
        }

    }

    /**
     * Uploads the chosen image as the avatar. On success the local user gets the returned URL and
     * head version 1, so getMyHeadVersion is non-zero on the next visit, and then the camera
     * starts. On failure only a toast is shown and the camera stays off.
     */
    public void onRecivePicture(String path) {
        picPath = path;
        if (!new File(path).exists()) {
            Toast.makeText(getApplicationContext(), "剪切图片保存失败！", Toast.LENGTH_SHORT).show();
            return;
        }
        UploadUtil.uploadImage(this, "10", "1", "上传图片中。。。", path, new JSONObjectRet() {
            @Override
            public void onFailure(Exception e) {
                Toast.makeText(getApplicationContext(), "修改头像失败", Toast.LENGTH_SHORT)
                        .show();
            }

            @Override
            public void onSuccess(JSONObject jsonObj) {
                Toast.makeText(getApplicationContext(), "修改头像成功", Toast.LENGTH_SHORT)
                        .show();
                String headURL = jsonObj.optString("imgUrl");
                User user = userManager.getUser(UserUtil.getMyUserIdInt());
                user.setSmallUrl(headURL);
                user.setBigUrl(headURL);
                user.setHeadVersion(1);
                userManager.updateUser(user);
                startCamera();
            }
        });
    }

    /**
     * Reads the current user from UserDao and returns 0 when no row exists, which onCreate treats
     * as having no avatar.
     */
    private int getMyHeadVersion() {
        int headVer = 0;
        User user = UserDao.getInstance().getUserById(UserUtil.getMyUserIdInt());
        if (user != null) {
            headVer = user.getHeadVersion();
        }
        return headVer;
    }

    public void startCamera() {
        publishVideoFragment.startCamera();
    }

    /**
     * Uses whatever hotlineLiveId currently holds, so it is called only after the id has been set.
     */
    public void getShareDetail() {
        presenter.getShareDetail(hotlineLiveId);
    }

    @Override
    public void onGetShareDetail(ShareDetail shareDetail) {
        LogUtil.i("PrePublishVideoActivity", "shareDetail " + shareDetail);
        this.shareDetail = shareDetail;
    }

    /**
     * A new id from the presenter replaces the stored one and triggers a fresh share-detail fetch,
     * so the share buttons use details for the current id.
     */
    @Override
    public void onGetHotlineLiveId(int hotlineId) {
        hotlineLiveId = hotlineId;
        getShareDetail();
    }

    /**
     * Writes the count 1 before showing the tip, so onCreate skips the tip on later launches. The
     * daemon Timer fires once after 5000 ms and posts message 0 to hide the tip.
     */
    public void startTimer() {

        ConfigUtil.setIntConfig("open_filter_tips_count", 1);
        specialEffectTips.setVisibility(View.VISIBLE);

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 0;
                handler.sendMessage(message);
            }
        };
        Timer timer = new Timer(true);
        timer.schedule(task, 5000);
    }


    private void switchCamera() {
        publishVideoFragment.switchCamera();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_close:
                if (!quickClickGuard.isQuick()) {
                    StatisticsUtil.recordRealTimeClick("337-3303");
                    finish();
                }
                break;
            case R.id.share_weibo:
                if (!quickClickGuard.isQuick()) {
                    StatisticsUtil.recordRealTimeClick("337-3315");
                    LogUtil.i("PrePublishVideoActivity", "点击微博分享按钮");
                    ShareHelper.share2Sina(this, shareDetail);
                    // Each share first opens the platform share with the last fetched detail, then
                    // reports status for the current hotlineLiveId.
                    ShareHelper.modifyServiceStatus(hotlineLiveId);
                }
                break;
            case R.id.share_wechat:
                if (!quickClickGuard.isQuick()) {
                    StatisticsUtil.recordRealTimeClick("337-3316");
                    LogUtil.i("PrePublishVideoActivity", "点击微信分享按钮");
                    ShareHelper.share2Wechat(this, shareDetail);
                    ShareHelper.modifyServiceStatus(hotlineLiveId);
                }
                break;
            case R.id.share_wechat_pyq:
                if (!quickClickGuard.isQuick()) {
                    StatisticsUtil.recordRealTimeClick("337-3318");
                    LogUtil.i("PrePublishVideoActivity", "点击微信朋友圈分享按钮");
                    ShareHelper.share2WechatPyq(this, shareDetail);
                    ShareHelper.modifyServiceStatus(hotlineLiveId);
                }
                break;
            case R.id.share_qq:
                if (!quickClickGuard.isQuick()) {
                    StatisticsUtil.recordRealTimeClick("337-3317");
                    LogUtil.i("PrePublishVideoActivity", "点击QQ分享按钮");
                    ShareHelper.share2Qq(this, shareDetail);
                    ShareHelper.modifyServiceStatus(hotlineLiveId);
                }
                break;
            case R.id.switch_camera:
                if (!quickClickGuard.isQuick()) {
                    StatisticsUtil.recordRealTimeClick("337-3326");
                    switchCamera();
                }
                break;
            case R.id.bt_start:
                if (!quickClickGuard.isQuick()) {
                    // Checks run in this order: a known live id, then camera permission, then
                    // microphone permission. Only the two permission failures show a dialog.
                    if (hotlineLiveId == 0) {
                        return;
                    }
                    StatisticsUtil.recordRealTimeClick("337-3328");

                    if (!hasCameraPermission) {
                        PermissionDialogUtil.showNoCameraPermission(this);
                        return;
                    }

                    if (!hasMicPermission){
                        PermissionDialogUtil.showNoAudioRecordPermission(this);
                        return;
                    }

                    String title = titleEditText.getText().toString();
                    // The location toggle is sent as 1 when checked and 0 otherwise.
                    int newitem = locateToggle.isChecked() ? 1 : 0;
                    //开始视频直播
                    presenter.startPublishVideo(title, newitem, hotlineLiveId);
                    // The progress dialog stays up until onStartHotLineSuccess or
                    // onStartHotLineFail dismisses it.
                    ProgressDialogManager.getInstance().showProgress(this, LiveEnterMessage.getMessage(hotlineLiveId), true);
                }
                break;
            case R.id.bt_credit_auth:
                WithdrawAccountActivity.skipTo(this, null);
                break;
        }
    }

    /**
     * Moves to the host video room only if this screen is not already finishing and no call is in
     * progress. The camera is stopped before the handoff, with the flag cleared so onDestroy skips
     * a second stop. The screen finishes in every case.
     */
    @Override
    public void onStartHotLineSuccess(int sid) {
        ProgressDialogManager.getInstance().dismissProgress();
        if (!isFinishing() && BLHJApplication.app.getCallCategory() == CallCategory.NONE) {
            //停止拍摄
            releaseCameraOnDestroy = false;
            publishVideoFragment.stopCamera();
            HostVideoRoomParams room = new HostVideoRoomParams();
            room.roomInfo = new RoomIds.Builder().setSid(sid).build();
            HostVideoRoomActivity.skipToVideoRoom(this, room);
        }
        finish();
    }

    /**
     * Reacts only to a successful bind; a failed result leaves the credit-auth views as they are.
     */
    @Subscribe
    public void onEvent(ZmxyBindResultEvent authRsp) {
        if (authRsp.success) {
            findViewById(R.id.bt_credit_auth).setVisibility(View.GONE);
            findViewById(R.id.bt_start).setVisibility(View.VISIBLE);
            findViewById(R.id.credit_tips).setVisibility(View.GONE);
        }
    }

    @Override
    public void onStartHotLineFail(String error) {
        BLHJApplication.showToast(error);
        ProgressDialogManager.getInstance().dismissProgress();
    }

    /**
     * The filter choice is persisted before the fragment toggles its filter; the location toggle
     * only records a click, and its value is read at start time.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.tb_special_efficacy) {
            ConfigUtil.setBooleanConfig("open_filter", isChecked);
            StatisticsUtil.recordRealTimeClick("337-3327");
            publishVideoFragment.switchCameraFilter();
        } else if (buttonView.getId() == R.id.locate) {
            StatisticsUtil.recordRealTimeClick("337-3329");
        }
    }

    @Override
    protected void onDestroy() {
        LogUtil.i("PrePublishVideoActivity", "onDestroy");
        // Skipped after a successful handoff to the video room, where the camera was already
        // stopped.
        if (releaseCameraOnDestroy) {
            publishVideoFragment.stopCamera();
        }
        presenter.unInit();
        EventBusHelper.getInstance().unregist(this);
        super.onDestroy();
    }

    /**
     * Returns false, so the edit text and the layout still handle the touch normally after the
     * hint is cleared or the keyboard hidden.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.et_title) {
            titleEditText.setHint("");
        }
        //点击空白处输入法收起来
        if (v.getId() == R.id.rl_pre_video && event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records the current time in milliseconds on every resume, not just the first.
        StatisticsUtil.recordRealTime("CLICK", "337-9999", String.valueOf(System.currentTimeMillis()));
    }

    /**
     * The id from authorisation becomes the id used by start and share, and the start button is
     * enabled only here.
     */
    @Override
    public void onAuthorised(CreationLiveInfo creationLiveInfo, boolean isFast, int hotlineLiveId) {
        this.hotlineLiveId = hotlineLiveId;
        startButton.setText("开始直播");
        startButton.setEnabled(true);
        getShareDetail();
    }

    /**
     * When authorisation is limited, the given URL opens in a web page and the start button stays
     * disabled.
     */
    @Override
    public void onAuthLimit(String url) {
        SingleWebPageActivity.skipWithUrl(this, url, "星语");
    }

    /**
     * A failed preview leaves hasCameraPermission false, so the start button shows the
     * camera-permission dialog instead of publishing.
     */
    @Override
    public void onCameraPreviewCreateResult(boolean success) {
        this.hasCameraPermission = success;
    }

    /**
     * Shows the camera-permission dialog immediately and clears the flag, so later start taps show
     * it again.
     */
    @Override
    public void onCameraOpenFailed(YCCameraStatusListener.FailReason failReason, String failedMsg) {
        PermissionDialogUtil.showNoCameraPermission(this);
        this.hasCameraPermission = false;
    }

    /**
     * Filter changes reported by the fragment need no handling here; the persisted flag is written
     * in onCheckedChanged.
     */
    @Override
    public void onCameraFilterChanged(boolean on) {

    }
}
