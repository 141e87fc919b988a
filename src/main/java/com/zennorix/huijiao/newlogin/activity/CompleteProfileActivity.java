/*
 * Runs the screen where a newly logged-in user sets an avatar, nickname and sex before finishing
 * registration. onCreate looks up the views and hands them to a CompleteProfileModule, which holds
 * the profile values (sex, city id, nickname, whether a head exists). The activity calls
 * refreshSubmitButton on that module after every change so it can re-check the complete button. An
 * avatar can come from the camera (cropped first), the gallery, or a random server list, and the
 * nickname can be filled from the server. A location listener feeds the city id, and the complete
 * button sends everything on a background task. Back asks for confirmation and then logs out, and
 * the page type is published while the screen is resumed.
 */
package com.zennorix.huijiao.newlogin.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.init.location.LocationManager;
import com.zennorix.huijiao.manager.UserManager;
import com.zennorix.huijiao.networkold.BitmapUtils;
import com.zennorix.huijiao.networkold.DisplayUtil;
import com.zennorix.huijiao.newlogin.api.PreLoginApi;
import com.zennorix.huijiao.newlogin.api.UserProfileApi;
import com.zennorix.huijiao.newlogin.bean.HeadItem;
import com.zennorix.huijiao.newlogin.bean.RandomHeadUrl;
import com.zennorix.huijiao.newlogin.event.UiChangeEventHandler;
import com.zennorix.huijiao.newlogin.profile.CompleteProfileModule;
import com.zennorix.huijiao.newlogin.result.LoginPageState;
import com.zennorix.huijiao.support.RoundedImageView;
import com.zennorix.huijiao.support.selectpicture.AllFolderImagesActivity;
import com.zennorix.huijiao.support.selectpicture.CutImageActivity;
import com.zennorix.huijiao.support.widget.ToastDialog;
import com.zennorix.huijiao.ui.dialog.MenuDialog;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.JsonUtil;
import com.zennorix.huijiao.utils.NetworkUtil;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.CommonUtils;
import com.zennorix.huijiao.utils.CityUtil;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.network.volley.http.ResponseCallback;
import com.qiniu.auth.JSONObjectRet;

import java.io.File;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * 完善个人资料界面
 */
public class CompleteProfileActivity extends LoginBaseActivityRefactor implements View.OnClickListener {

    /** 修改头像Icon */
    RelativeLayout editHeadIconLayout;
    /** 添加头像Icon */
    RelativeLayout addHeadIconLayout;
    /** 头像 */
    RoundedImageView headImage;
    /** 用户昵称 */
    EditText nicknameEdit;
    /** 完成按钮 */
    Button completeButton;
    /** 随机上传icon */
    TextView uploadRandomText;
    /** 随机填充昵称 */
    TextView nicknameRandomText;
    /** 男 */
    RadioButton maleRadio;
    /** 女 */
    RadioButton femaleRadio;

    /** 随机头像ICON的数据 */
    private HeadItem selectedHead;
    /**
     * Seeded with the current time at the end of onCreate and used only by showRandomHead to pick
     * a list index.
     */
    private Random random;
    /** 相机 图库选择 */
    private MenuDialog photoMenuDialog;

    /**
     * 登录方式
     */
    private int loginType;

    /**
     * Sent with each random-nickname request and replaced by every non-empty nickname the server
     * returns, so the next request carries the last one shown.
     */
    private String randomNickname = "";
    /**
     * Holds the camera cache path set by getUri before a capture, which is checked when request 0
     * returns. uploadHeadImage then overwrites it with the path being uploaded, and its success
     * callback decodes the bitmap from it.
     */
    private String imagePath = null;
    /**
     * Read from the intent extra; when non-empty, the profile is pre-filled from it instead of
     * from the stored user data.
     */
    private String thirdUserInfo;

    /**
     * Created in initControllers; every click, text and location handler goes through it, so it
     * must exist before any listener fires.
     */
    private CompleteProfileModule profileController;

    /** 定位客户端 */
    private LocationClient locationClient;
    private CityLocationListener locationListener;
    /**
     * Set by configureLocationOption: true only when the option was applied without an exception.
     */
    private boolean locationReady;
    /**
     * Registered on the event bus in initControllers and unregistered in onDestroy; its page type
     * follows onResume and onPause.
     */
    private UiChangeEventHandler pageTypeReceiver;

    /**
     * The views must be looked up before initData, because initControllers passes them into the
     * module. initData also reads loginType before reportLoginTypeEvent uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_profile);
        editHeadIconLayout = (RelativeLayout) findViewById(R.id.layout_edit_head_icon);
        addHeadIconLayout = (RelativeLayout) findViewById(R.id.rl_add_head_icon);
        headImage = (RoundedImageView) findViewById(R.id.iv_head);
        nicknameEdit = (EditText) findViewById(R.id.et_nickname);
        completeButton = (Button) findViewById(R.id.btn_complete);
        uploadRandomText = (TextView) findViewById(R.id.tv_upload_random);
        nicknameRandomText = (TextView) findViewById(R.id.tv_nickname_random);
        maleRadio = (RadioButton) findViewById(R.id.radio_male);
        femaleRadio = (RadioButton) findViewById(R.id.radio_female);
        bindClickListeners();
        setTitleBackEnable(true);
        setTitle("完善资料");
        initData();
        reportLoginTypeEvent();

        random = new Random(System.currentTimeMillis());
    }

    @Override
    public void setTitleBackEnable(boolean finishOnBack) {
        setTitleBackEnableNoFinish(finishOnBack, false);
    }

    /**
     * super is not called, so back never closes the screen directly; only confirming the dialog
     * starts a logout request.
     */
    @Override
    public void onBackPressed() {
        new ToastDialog(this, "提示", "确定返回并重新登录？", "确定", "取消", null,
                new ToastDialog.ConfirmListener() {
                    @Override
                    public void onPositiveClick() {
                        // The dialog can be confirmed after the activity has begun finishing; in
                        // that case no progress dialog or logout is started.
                        if (isFinishing()) {
                            return;
                        }
                        showProgressDialog("正在注销...");
                        profileController.logoutRequest();
                    }
                }, null);
    }

    /**
     * Maps the login type to a statistics parameter: 1 gives "2", 2 gives "3", 3 gives "1", and
     * anything else, including the -1 default or 0 when there was no intent, gives "4".
     */
    private void reportLoginTypeEvent() {
        switch (loginType) {
            case 1:
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10020005, new String[] { "2" });
                break;
            case 2:
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10020005, new String[] { "3" });
                break;
            case 3:
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10020005, new String[] { "1" });
                break;
            default:
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10020005, new String[] { "4" });
                break;
        }
    }

    @Override
    protected void onPause() {
        // Clears the page type in both the shared LoginPageState and this screen's handler while
        // paused; onResume sets both back to this screen's name.
        LoginPageState.getInstance().setPageType("");
        if (pageTypeReceiver != null) {
            pageTypeReceiver.setPageType("");
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        LoginPageState.getInstance().setPageType("CompleteProfileActivity");
        if (pageTypeReceiver != null) {
            pageTypeReceiver.setPageType("CompleteProfileActivity");
        }
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // The client comes from LocationManager rather than being created here, so the listener is
        // explicitly removed before the activity goes away.
        if (locationListener != null && locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
        }
        if (pageTypeReceiver != null) {
            EventBusHelper.getInstance().unregist(pageTypeReceiver);
        }
        super.onDestroy();
    }

    private void bindClickListeners() {
        addHeadIconLayout.setOnClickListener(this);
        editHeadIconLayout.setOnClickListener(this);
        femaleRadio.setOnClickListener(this);
        maleRadio.setOnClickListener(this);
        completeButton.setOnClickListener(this);
        uploadRandomText.setOnClickListener(this);
        nicknameRandomText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A click arriving too soon after the previous one is dropped for every view in this
        // handler.
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.layout_edit_head_icon:
            case R.id.rl_add_head_icon:
                showHeadPicker();
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10020008, new String[] { "1" });
                break;
            case R.id.radio_male:
                // Male is stored as 1 and female as 0.
                profileController.setSex(1);
                profileController.refreshSubmitButton();
                break;
            case R.id.radio_female:
                profileController.setSex(0);
                profileController.refreshSubmitButton();
                break;
            case R.id.tv_upload_random:
                // Without a network a toast is shown and the statistics event is not reported.
                if (!checkNetworkAvailable()) {
                    return;
                }
                fetchRandomHead();
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10020008, new String[] { "3" });
                break;
            case R.id.tv_nickname_random:
                if (!checkNetworkAvailable()) {
                    return;
                }
                fillRandomNickname();
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10020008, new String[] { "4" });
                break;
            case R.id.btn_complete:
                if (!checkNetworkAvailable()) {
                    return;
                }
                showProgressDialog("完善资料中...");
                // The profile values are read from the module when the task runs on the background
                // thread, not when the button is clicked.
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        UserProfileApi.modifyUserInfoRequest(profileController.getNickName(), profileController.getSex(),
                                profileController.getBirthday(), profileController.getCityId(), loginType);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * The module must be built first, because the listeners and setupProfile both call into it.
     */
    private void initData() {
        initControllers();
        initLocationAndListeners();
        setupProfile();
    }

    private void initControllers() {
        Intent intent = getIntent();
        if (intent != null) {
            thirdUserInfo = intent.getStringExtra("thirdUserInfoForRegister");
            // If the intent is null, loginType keeps the field default 0 rather than -1; both fall
            // into the default statistics case.
            loginType = intent.getIntExtra("loginType", -1);
        }
        profileController = new CompleteProfileModule(this, loginType, thirdUserInfo, editHeadIconLayout, headImage,
                addHeadIconLayout, nicknameEdit, completeButton, femaleRadio, maleRadio);
        pageTypeReceiver = new UiChangeEventHandler(this, "CompleteProfileActivity");
        EventBusHelper.getInstance().regist(pageTypeReceiver);
    }

    private void setupProfile() {
        if (StringUtils.isNotEmpty(thirdUserInfo)) {
            profileController.setProfileByThirdUserInfo();
        } else {
            profileController.setUserData();
        }
    }

    /**
     * Only registers the listener; the client is started separately by startLocation.
     */
    private void initLocationAndListeners() {
        locationClient = LocationManager.getInstance().getLocationClient();
        locationListener = new CityLocationListener();
        locationClient.registerLocationListener(locationListener);

        nicknameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke re-evaluates whether the complete button should be enabled.
                profileController.refreshSubmitButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        nicknameEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10020008, new String[] { "2" });
            }
        });
        /** 男 女选择事件 */
        CompoundButton.OnCheckedChangeListener sexClickListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                profileController.refreshSubmitButton();
            }
        };
        // Both radios share one listener. Because the click handlers also call
        // refreshSubmitButton, a sex change refreshes the button from both paths.
        maleRadio.setOnCheckedChangeListener(sexClickListener);
        femaleRadio.setOnCheckedChangeListener(sexClickListener);
    }

    /**
     * Applies the options first; if that threw, a toast asks for location settings and the client
     * is not started.
     */
    public void startLocation() {
        configureLocationOption();
        if (locationReady) {
            locationClient.start();
        } else {
            Toast.makeText(this, "请设置定位相关的参数", Toast.LENGTH_SHORT).show();
        }
    }

    /** 配置定位的参数 */
    private void configureLocationOption() {
        try {
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            // Requests Baidu's bd09ll latitude/longitude coordinates.
            option.setCoorType("bd09ll");
            option.setScanSpan(100);
            option.setNeedDeviceDirect(false);
            // An address is required because CityLocationListener reads the city name from each
            // result.
            option.setIsNeedAddress(true);
            locationClient.setLocOption(option);
            locationReady = true;
        } catch (Exception e) {
            e.printStackTrace();
            locationReady = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK ends handling before the request code is examined.
        switch (resultCode) {
            case RESULT_OK:
                break;
            default:
                return;
        }
        switch (requestCode) {
            case 0:
                // Request 0 is the camera capture. The file written to imagePath must exist before
                // it is sent to the crop screen, which returns under request 2.
                if (StringUtils.isNotEmpty(imagePath) && new File(imagePath).exists()) {
                    CutImageActivity.skipToForResult(this, imagePath, false, 2);
                } else {
                    showToast("保存图片失败！");
                }
                break;
            case 1:
                // Request 1 (gallery) uploads the returned path directly, while request 2 uploads
                // the cropped image.
                if (data != null) {
                    uploadHeadImage(data.getStringExtra("path"));
                }
                break;
            case 2:
                if (data != null) {
                    uploadHeadImage(data.getStringExtra("path"));
                }
                break;
        }
    }

    /** 上传头像 */
    private void uploadHeadImage(String imgPath) {
        // Stored so the success callback can show the same local file that was uploaded.
        imagePath = imgPath;
        CommonUtils.uploadImage(this, "10", "1", "上传图片中...", imgPath, new JSONObjectRet() {

            @Override
            public void onFailure(Exception arg0) {
                showToast("头像上传失败！");
            }

            @Override
            public void onSuccess(JSONObject json) {
                // The image view can be gone by the time the upload callback arrives; nothing is
                // updated in that case.
                if (headImage == null) {
                    return;
                }

                profileController.setHaveHead(true);
                // The preview is decoded from the local file, not downloaded from the returned
                // URL.
                headImage.setImageBitmap(BitmapUtils.getCornerBitmap(BitmapUtils.bitmapFromPath(imagePath, -1, -1)));
                String imgUrl = json.optString("imgUrl");
                UserManager manager = UserManager.getInstance();
                // The returned image URL is saved on the current user only when someone is logged
                // in.
                User user = UserManager.getInstance().getCurrentLoginUser();
                if (user != null) {
                    user.setSmallUrl(imgUrl);
                    manager.updateUser(user);
                }
                // Swaps the add-avatar layout for the edit-avatar layout now that a head exists.
                addHeadIconLayout.setVisibility(View.GONE);
                editHeadIconLayout.setVisibility(View.VISIBLE);
                showToast("图片上传成功!");
                profileController.refreshSubmitButton();
            }
        });
    }

    private class CityLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Maps the located city name to an id; any non-positive result is stored as -1 before
            // the submit button is refreshed.
            int cityId = CityUtil.getLocationMsgForCity(location.getCity());
            if (cityId > 0) {
                profileController.setCityId(cityId);
            } else {
                profileController.setCityId(-1);
            }
            profileController.refreshSubmitButton();
        }
    }

    private void showHeadPicker() {
        // The free-space check runs before the picker is shown, because the camera writes its
        // output to a cache file.
        if (!DisplayUtil.isSdFreeEnough()) {
            showToast("内存卡剩余空间不足");
            return;
        }

        // The dialog is built on the first use and reused afterwards.
        if (photoMenuDialog == null) {
            photoMenuDialog = new MenuDialog(this, "", new String[] { "拍摄", "从相册中选择" }, new MenuDialog.MenuItemListener() {
                @Override
                public void clickMenuItem(int position) {
                    switch (position) {
                        case 0:
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // getUri sets imagePath before the capture starts, so request 0 can
                            // find the file when the camera returns.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, getUri());
                            // If no app can handle the capture intent, nothing starts, but the
                            // dialog is still dismissed.
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivityForResult(intent, 0);
                            }
                            break;
                        case 1:
                            AllFolderImagesActivity.skipToForResult(CompleteProfileActivity.this, true, false, 1);
                            break;
                        default:
                            break;
                    }
                    if (photoMenuDialog != null) {
                        photoMenuDialog.dismiss();
                    }
                }

                private Uri getUri() {
                    imagePath = ContextUtil.getCameraCache();
                    return Uri.fromFile(new File(imagePath));
                }
            });
        }
        photoMenuDialog.show();
    }

    /**
     * 获取随机昵称填充
     */
    private void fillRandomNickname() {
        PreLoginApi.getRandomNickname(new ResponseCallback() {
            @Override
            public boolean onSuccess(String response) {
                com.alibaba.fastjson.JSONObject jsonObject = JsonUtil.toObject(response);
                if (jsonObject != null) {
                    String nickname = jsonObject.getString("nickname");
                    if (StringUtils.isNotEmpty(nickname)) {
                        randomNickname = nickname;
                        nicknameEdit.setText(randomNickname);
                    }
                }
                return false;
            }

            @Override
            public boolean onFail(String errorMsg) {
                return false;
            }
        }, randomNickname);
    }

    /**
     * 获取随机url并且显示头像
     */
    private void fetchRandomHead() {
        PreLoginApi.randomHeadUrlList(new ResponseCallback() {
            @Override
            public boolean onSuccess(String response) {
                RandomHeadUrl randomHeadUrl = JsonUtil.toObject(response, RandomHeadUrl.class);
                if (randomHeadUrl != null) {
                    showRandomHead(randomHeadUrl.getHeadUrlList());
                }
                return false;
            }

            @Override
            public boolean onFail(String errorMsg) {
                ToastUtils.showToast(getResources().getString(R.string.new_login_get_random_head_icon_fail));
                return false;
            }
        });
    }

    /**
     * 界面控制：选取随机头像数据并且显示
     */
    private void showRandomHead(List<HeadItem> list) {
        // A null or empty list, or a failed request, shows the same failure toast.
        if (!CollectionUtil.empty(list)) {
            int size = list.size();
            if (size > 0) {
                // For example, a list of 5 items picks an index from 0 to 4.
                int i = random.nextInt(size);
                selectedHead = list.get(i);
                // A null item or an item without a URL ends silently with no toast.
                if (selectedHead == null || StringUtils.isEmpty(selectedHead.getHeadUrl())) {
                    return;
                }
                // The head is shown and flagged before the server confirms it; onFail reverts the
                // flag and the layouts.
                profileController.setHaveHead(true);
                ImageLoader2.load(selectedHead.getHeadUrl(), headImage);
                // Captured as final so the callback saves the URL of this pick even if
                // selectedHead is replaced by a later tap.
                final String headUrl = selectedHead.getHeadUrl();
                addHeadIconLayout.setVisibility(View.GONE);
                editHeadIconLayout.setVisibility(View.VISIBLE);
                profileController.refreshSubmitButton();

                PreLoginApi.modifyHeadUrl(new ResponseCallback() {
                    @Override
                    public boolean onSuccess(String response) {
                        // The current user is updated on a background task only after the server
                        // accepts the new head.
                        TaskExecutor.execute(new TaskExecutor.BackgroundTask() {
                            @Override
                            public void run() {
                                UserManager manager = UserManager.getInstance();
                                User user = UserManager.getInstance().getCurrentLoginUser();
                                if (user != null) {
                                    user.setSmallUrl(headUrl);
                                    manager.updateUser(user);
                                }
                            }
                        });
                        return false;
                    }

                    @Override
                    public boolean onFail(String errorMsg) {
                        profileController.setHaveHead(false);
                        addHeadIconLayout.setVisibility(View.VISIBLE);
                        editHeadIconLayout.setVisibility(View.GONE);
                        profileController.refreshSubmitButton();
                        return false;
                    }
                }, selectedHead.getImgId());
            } else {
                ToastUtils.showToast(getResources().getString(R.string.new_login_get_random_head_icon_fail));
            }
        } else {
            ToastUtils.showToast(getResources().getString(R.string.new_login_get_random_head_icon_fail));
        }
    }

    /**
     * Shows the disconnected toast and returns false when there is no network, so callers can stop
     * early.
     */
    private boolean checkNetworkAvailable() {
        if (!NetworkUtil.isNetworkOn()) {
            ToastUtils.showToast(getResources().getString(R.string.toast_net_discontent));
            return false;
        }
        return true;
    }

    @Override
    protected BaseActivity getActivity2() {
        return this;
    }
}
