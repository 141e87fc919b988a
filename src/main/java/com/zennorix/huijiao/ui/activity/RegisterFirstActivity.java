/*
 * Profile-completion screen that collects an avatar, nickname, sex, birthday and city and posts
 * them to modifyUserInfo.html. onCreate reads the intent extras, and initView then wires the click
 * handlers and the location listener. It then either parses a third-party profile JSON string
 * chosen by loginType or prefills the fields from the current logged-in User. Every edit, avatar
 * upload or location fix calls refreshFinishButton, which runs checkInput silently to enable or
 * disable the finish button. Clicking finish runs checkInput again with tip dialogs and then
 * submits. The fields cityId, sex, nickname, birthday and avatarUploaded are shared state:
 * callbacks write them, and checkInput and submitProfile read them. A successful submit updates
 * the cached User and opens MainActivity, while logoutRequest logs out and returns to the login
 * screen.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.Account;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.hotline.resource.ResourceManager;
import com.zennorix.huijiao.init.location.LocationManager;
import com.zennorix.huijiao.manager.AccountManager;
import com.zennorix.huijiao.manager.UserManager;
import com.zennorix.huijiao.networkold.BitmapUtils;
import com.zennorix.huijiao.networkold.DisplayUtil;
import com.zennorix.huijiao.networkold.ImageLoadCallback;
import com.zennorix.huijiao.networkold.ImageLoader2;
import com.zennorix.huijiao.networkold.NetCallback;
import com.zennorix.huijiao.newlogin.helper.LoginUtil;
import com.zennorix.huijiao.service.DownLoadService;
import com.zennorix.huijiao.support.selectpicture.AllFolderImagesActivity;
import com.zennorix.huijiao.support.selectpicture.CutImageActivity;
import com.zennorix.huijiao.support.widget.LoadingProgressDialog;
import com.zennorix.huijiao.support.widget.TipDialog;
import com.zennorix.huijiao.support.widget.ToastDialog;
import com.zennorix.huijiao.ui.dialog.CityPickerDialog;
import com.zennorix.huijiao.ui.dialog.DatePickerDialog2;
import com.zennorix.huijiao.ui.dialog.MenuDialog;
import com.zennorix.huijiao.ui.maintabs.MainActivity;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.CityUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.LogReporter;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.SourceCodeHolder;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.share.UserInfoCache;
import com.qiniu.auth.JSONObjectRet;

import java.io.File;

/**
 * The activity is its own click listener for the finish button, avatar area, sex row, city row and
 * birthday row, and onClick dispatches on the view id.
 */
public class RegisterFirstActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG="RegisterFirstActivity";
    /**
     * Created lazily by showProgress and shown only around the logout request.
     */
    LoadingProgressDialog progressDialog;
    private String nickname;
    /**
     * -1 means no sex chosen yet, and checkInput blocks while it stays -1; the sex dialog and the
     * sex text set it to 0 or 1.
     */
    private int sex = - 1;
    /**
     * Any value below 1 counts as no city; checkInput requires at least 1, so a city name that
     * CityUtil cannot map keeps the finish button disabled.
     */
    private int cityId = - 1;
    /**
     * Seeded from the intent, then replaced from the User or from birthdayView's text by
     * checkInput; submitProfile sends it as text.
     */
    private String birthday;
    /**
     * A non-empty value sends initView down the third-party prefill path instead of prefilling
     * from the logged-in User.
     */
    private String thirdPartyUserInfo;
    /**
     * Selects the third-party parser: 1, 2 and 3 pick a parser, and anything below 1 skips parsing
     * entirely.
     */
    private int loginType;
    private LocationClient locationClient;
    /**
     * True only when configureLocation applied its options without throwing; startLocating reads
     * it right after.
     */
    private boolean locationStarted;
    private LocationReceiver locationReceiver;
    /**
     * First gate in checkInput; it becomes true only after an existing avatar loads or an upload
     * succeeds, and a failed upload never clears it.
     */
    private boolean avatarUploaded;
    /**
     * Holds the camera output path or the picked file path; it is saved and restored with the
     * instance state so the camera result can still find the file.
     */
    private String imagePath = null;
    /**
     * Bound to the main looper; onDestroy removes everything posted here so the delayed keyboard
     * runnable cannot fire on a destroyed activity.
     */
    private Handler mainHandler=new Handler(Looper.getMainLooper());

    /**
     * The four dialogs below are built on first use and reused on later clicks.
     */
    private MenuDialog sexMenu;
    private MenuDialog avatarMenu;
    private CityPickerDialog cityPicker;
    private DatePickerDialog2 birthdayPicker;
    private Resources resources;
    /**
     * Created lazily by loadAvatarFromUrl and reused for both the local-file lookup and the
     * download.
     */
    private ResourceManager fileDownloader;

    private ImageView headImage;
    private RelativeLayout headArea;
    private TextView sexView;
    private EditText nickNameView;
    private TextView cityView;
    private TextView birthdayView;
    private LinearLayout headEditLayout;
    private Button finishButton;

    /**
     * Order matters: readIntentExtras must run before initView, because initView branches on
     * thirdPartyUserInfo. resources is also assigned before any dialog callback can read it.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        AppLogUtil.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_first);
        readIntentExtras();
        resources = getResources();
        initView();
        // The 500 ms delay gives the layout time to attach the nickname field before the keyboard
        // is requested; onDestroy cancels the runnable if the activity goes first.
        mainHandler.postDelayed(new Runnable() {
            @Override public void run() {
                ContextUtil.showSoftKeyboard(nickNameView);
            }
        }, 500);
        RecordAgent.recordRealTimeClick("");
        initPlaceholder();
        MainActivity.checkABTestSwitch();
    }

    /**
     * The location client comes from the LocationManager singleton, so the listener is removed
     * here to stop later fixes from reaching this activity's views.
     */
    @Override protected void onDestroy() {
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        if (locationReceiver != null && locationClient != null) {
            locationClient.unRegisterLocationListener(locationReceiver);
        }
    }

    /**
     * Missing int extras default to -1, so cityId and loginType read as unset; missing strings
     * come back null.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        nickname = intent.getStringExtra("nickName");
        cityId = intent.getIntExtra("cityId", - 1);
        birthday = intent.getStringExtra("birthday");
        loginType = intent.getIntExtra("loginType", - 1);
        thirdPartyUserInfo = intent.getStringExtra("thirdUserInfoForRegister");
        AppLogUtil.d("perfect_debug", "thirdUserInfoForRegisterStr:" + thirdPartyUserInfo);
    }

    @Override protected void onResume() {
        super.onResume();
        // Reports the page under TAG; onPause reports the matching pause.
        RecordAgent.onPageResume(TAG);
    }

    @Override protected void onPause() {
        super.onPause();
        RecordAgent.onPagePause(TAG);
    }

    /**
     * Looks up the views and keeps the finish button disabled until checkInput passes. The
     * location listener is registered before any prefill path can call startLocating, so the first
     * fix already reaches this activity.
     */
    private void initView() {
        headImage = (ImageView) findViewById(R.id.iv_head);
        nickNameView = (EditText) findViewById(R.id.et_nick_name);
        // Only onTextChanged acts, so every keystroke re-evaluates whether the finish button may
        // be enabled.
        nickNameView.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshFinishButton();
            }

            @Override public void afterTextChanged(Editable s) {
            }
        });
        sexView = (TextView) findViewById(R.id.tv_sex);
        cityView = (TextView) findViewById(R.id.tv_select_city);
        birthdayView = (TextView) findViewById(R.id.tv_edit_my_info_birth);
        headEditLayout = (LinearLayout) findViewById(R.id.ll_head_edit);
        headArea = (RelativeLayout) findViewById(R.id.rl_head_area);
        headArea.setOnClickListener(this);
        finishButton = (Button) findViewById(R.id.bt_finish);
        finishButton.setOnClickListener(this);
        finishButton.setEnabled(false);
        findViewById(R.id.rl_select_sex).setOnClickListener(this);
        findViewById(R.id.ll_select_city).setOnClickListener(this);
        findViewById(R.id.ll_edit_my_info_birth).setOnClickListener(this);
        locationClient = LocationManager.getInstance()
                .getLocationClient();
        locationReceiver = new LocationReceiver();
        locationClient.registerLocationListener(locationReceiver);
        // Third-party data takes priority; the logged-in User prefill runs only when no
        // third-party string was passed.
        if (StringUtils.isNotEmpty(thirdPartyUserInfo)) {
            handleThirdPartyLogin();
        } else {
            fillUserInfo();
        }
    }

    /**
     * Prefills from the current logged-in User and does nothing when there is none. Once an
     * existing remote avatar loads, it counts as uploaded, so the user need not pick a new one.
     */
    private void fillUserInfo() {
        User user = UserManager.getInstance()
                .getCurrentLoginUser();
        if (user != null) {
            String avatarUrl = user.getSmallUrl();
            if (StringUtils.isNotBlank(avatarUrl)) {
                ImageLoader2
                        .load_base(this, avatarUrl, headImage, false, - 1, - 1, 0, true, new ImageLoadCallback() {
                            @Override
                            public void imageLoaded(Bitmap bitmap, String url) {
                                // Loading the avatar swaps the edit placeholder for the image and
                                // re-checks the button, the same as after a fresh upload.
                                headImage.setImageBitmap(bitmap);
                                avatarUploaded = true;
                                AppLogUtil.d("complete_debug", "imageLoaded.");
                                headEditLayout.setVisibility(View.GONE);
                                headImage.setVisibility(View.VISIBLE);
                                refreshFinishButton();
                            }

                            @Override
                            public void onDownLoadProgress(int progress, int process) {

                            }
                        });
            }
            String nickname = user.getNickname();
            if (StringUtils.isNotBlank(nickname)) {
                nickNameView.setText(nickname);
            }
            // A blank city gives -1; otherwise the name is mapped to an id. Any id below 1 starts
            // a location lookup so LocationReceiver can fill in the city.
            cityId = StringUtils.isBlank(user.getCity()) ? - 1
                    : CityUtil.getLocationMsgForCity(user.getCity());
            if (cityId >= 1) {
                cityView.setText(CityUtil.getLocaltionCityNameForCityId(cityId));
            } else {
                startLocating();
            }
            birthday = user.getBirthday();
            // Trims a date-time value down to its date part.
            if (StringUtils.isNotBlank(birthday)) { // "yyyy-MM-dd HH:mm:ss" --> "yyyy-MM-dd"
                String formateBirthday = extractBirthdayDate(birthday);
                // When the stored value is not a two-part date-time string, extractBirthdayDate
                // returns null and the original text is shown unchanged.
                if (StringUtils.isNotEmpty(formateBirthday)) {
                    birthday = formateBirthday;
                }

                birthdayView.setText(birthday);
            }
        }
    }

    /**
     * Splits on a single space and returns the first part only when there are exactly two parts,
     * e.g. "1990-02-14 00:00:00" gives "1990-02-14". A one-part value such as "1990-02-14", or a
     * null or empty string, gives null.
     */
    private String extractBirthdayDate(String birthOfResource) {
        if (StringUtils.isNotEmpty(birthOfResource)) {
            String[] result = birthOfResource.split(" ");
            if (result != null && result.length == 2) {
                return result[0];
            }
        }
        return null;
    }

    /**
     * Builds the menu once. Picking an item looks up its name by position in
     * R.array.str_body_reverse and opens a confirm dialog, because sex cannot be changed after
     * registration. Only the positive action writes the text and sets sex; the other action just
     * dismisses the menu and leaves sex unchanged.
     */
    private void showSexMenu(final TextView textView) {
        if (sexMenu == null) {
            sexMenu =
                    new MenuDialog(this, "", new String[] { "", "" }, new MenuDialog.MenuItemListener() {
                        @Override public void clickMenuItem(final int position) {
                            final String sexName = resources.getStringArray(R.array.str_body_reverse)[position];
                            ToastDialog dialog = new ToastDialog(RegisterFirstActivity.this, "", "注册成功后，不允许修改性别，请慎重选择。", "", "",
                                    null, new ToastDialog.ConfirmListener() {
                                @Override public void onPositiveClick() {
                                    textView.setText(sexName);
                                    if ("".equals(sexName)) {
                                        sex = 1;
                                    } else if ("".equals(sexName)) {
                                        sex = 0;
                                    }
                                    if (sexMenu != null) {
                                        sexMenu.dismiss();
                                    }
                                    refreshFinishButton();
                                }
                            }, new View.OnClickListener() {
                                @Override public void onClick(View v) {
                                    if (sexMenu != null) {
                                        sexMenu.dismiss();
                                    }
                                }
                            });
                        }
                    });
        }
        sexMenu.show();
    }

    /**
     * Runs checkInput without dialogs, so calling it often only toggles the button's enabled
     * state.
     */
    private void refreshFinishButton() {
        if (checkInput(false)) {
            finishButton.setEnabled(true);
        } else {
            finishButton.setEnabled(false);
        }
    }

    /**
     * Checks avatar, nickname, nickname length, sex, birthday and city in that order and returns
     * false at the first failure. With isForClick set, it shows a TipDialog for that failure only.
     * It also writes nickname, sex and birthday from the views, and submitProfile sends those
     * fields, so a submit must come straight after checkInput(true) passes.
     */
    private boolean checkInput(boolean isForClick) {
        if (!avatarUploaded) {
            if (isForClick) {
                new TipDialog(RegisterFirstActivity.this, "", "", "").show();
            }
            return false;
        }
        nickname = nickNameView.getText()
                .toString();
        if (StringUtils.isBlank(nickname)) {
            if (isForClick) {
                new TipDialog(RegisterFirstActivity.this, "", "", "").show();
            }
            return false;
        }
        // A blank nickname has already returned, so this compares the real length: ten UTF-16
        // characters pass, and eleven show the too-long tip.
        if ((StringUtils.isBlank(nickname) ? 0 : nickname.length()) > 10) {
            if (isForClick) {
                new TipDialog(RegisterFirstActivity.this, "", "昵称过长，最多输入10个字符", "").show();
            }
            return false;
        }
        String sexValue = sexView.getText()
                .toString();
        // Maps sexView's text back to sex so that third-party prefill, which only sets the text,
        // also counts. Text that matches neither value leaves sex as it was.
        if (StringUtils.isNotBlank(sexValue)) {
            if ("".equals(sexValue)) {
                sex = 1;
            } else if ("".equals(sexValue)) {
                sex = 0;
            }
        }
        if (sex == - 1) {
            if (isForClick) {
                new TipDialog(RegisterFirstActivity.this, "", "", "").show();
            }
            return false;
        }
        // Read from the view, so it holds either the picker's output or the prefilled date string.
        birthday = birthdayView.getText()
                .toString();
        if (StringUtils.isBlank(birthday)) {
            if (isForClick) {
                new TipDialog(RegisterFirstActivity.this, "", "生日不能为空", "").show();
            }
            return false;
        }
        // cityId can come from the prefill, the city picker or a location fix; all of them map a
        // city name through CityUtil.
        if (cityId < 1) {
            if (isForClick) {
                new TipDialog(RegisterFirstActivity.this, "", "", "").show();
            }
            return false;
        }
        return true;
    }

    @Override public void onClick(View v) {
        if (v.getId() == R.id.bt_finish) {
            if (checkInput(true)) {
                submitProfile();
            }
        } else if (v.getId() == R.id.rl_select_sex) {
            showSexMenu(sexView);
        } else if (v.getId() == R.id.rl_head_area) {
            showAvatarMenu();
        } else if (v.getId() == R.id.ll_select_city) {
            if (cityPicker == null) {
                // The picked name is trimmed, mapped to an id, shown, and stored as the cityView
                // tag. The name is shown even when the mapped id is below 1, in which case the
                // button stays disabled.
                cityPicker = new CityPickerDialog(this, "", new CityPickerDialog.OnCityPickedListener() {
                    @Override public void onCityPicked(final String city) {
                        String cityName = StringUtils.isBlank(city) ? "" : city.trim();
                        cityId = CityUtil.getLocationMsgForCity(cityName);
                        cityView.setTag(cityId);
                        cityView.setText(cityName);
                        refreshFinishButton();
                    }
                }, null);
            }
            cityPicker.show();
        } else if (v.getId() == R.id.ll_edit_my_info_birth) {
            if (birthdayPicker == null) {
                // Opens on 1990, 2, 14 and writes the pick as year-month-day with no zero padding,
                // e.g. 1995, 3, 7 becomes "1995-3-7".
                birthdayPicker = new DatePickerDialog2(this, 1990, 2, 14,
                        new DatePickerDialog2.OnDatePickedListener() {
                            @Override public void onDatePicked(final int year, final int month, final int day) {
                                birthdayView.setText(year + "-" + month + "-" + day);
                                refreshFinishButton();
                            }
                        }, null);
            }
            birthdayPicker.show();
        }
    }

    private void showAvatarMenu() {
        // Returns early with a toast when DisplayUtil reports too little free storage, before
        // either capture path can write a file.
        if (!DisplayUtil.isSdFreeEnough()) {
            showToast("");
            return;
        }

        if (avatarMenu == null) {
            // Item 0 starts the camera with request code 0, and item 1 opens the image picker with
            // request code 1. The menu is dismissed in both cases.
            avatarMenu = new MenuDialog(this, "", new String[] { "", "从相册中选择" },

                    new MenuDialog.MenuItemListener() {
                        @Override public void clickMenuItem(int which) {
                            if (which == 0) {
                                RecordAgent.recordRealTimeClick("");
                                Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // The camera writes its photo to the cache file named by
                                // createCameraUri, so the result intent carries no data the code
                                // relies on.
                                intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, createCameraUri());
                                // The camera starts only when some activity can handle the capture
                                // intent; otherwise nothing happens apart from dismissing the
                                // menu.
                                if (intentCamera.resolveActivity(getPackageManager()) != null) {
                                    startActivityForResult(intentCamera, 0);
                                }
                            } else if (which == 1) {
                                RecordAgent.recordRealTimeClick("");
                                AllFolderImagesActivity.skipToForResult(RegisterFirstActivity.this, true, false, 1);
                            }
                            if (avatarMenu != null) {
                                avatarMenu.dismiss();
                            }
                        }

                        // Side effect: it sets imagePath, which onActivityResult case 0 later
                        // reads to find the photo.
                        private Uri createCameraUri() {
                            imagePath = ContextUtil.getCameraCache();
                            return Uri.fromFile(new File(imagePath));
                        }
                    });
        }
        avatarMenu.show();
    }

    /**
     * Results other than RESULT_OK are ignored. A camera photo goes through CutImageActivity (code
     * 0, then 2) before upload, while a gallery pick (code 1) uploads directly. Case 0 depends on
     * imagePath surviving any recreation through the saved instance state.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 0:
                File file = new File(imagePath);
                if (file.exists()) {
                    CutImageActivity.skipToForResult(this, imagePath, false, 2);
                } else {
                    showToast("");
                }
                break;
            case 1:
                imagePath = data.getStringExtra("path");
                uploadPickedImage(imagePath);
                break;
            case 2:
                uploadPickedImage(data.getStringExtra("path"));
                break;
        }
    }

    /**
     * Stores the path in the field, then uploads. On success it marks the avatar uploaded, shows a
     * rounded bitmap decoded from the local file, stores the returned imgUrl on the current User
     * and swaps the placeholder for the image. Failure only shows a toast.
     */
    private void uploadPickedImage(String imagePath) {
        this.imagePath = imagePath;
        HuijiaoUtils.uploadImage(this, "10", "1", "", imagePath, new JSONObjectRet() {
            @Override public void onSuccess(org.json.JSONObject jSONObject) {
                LogReporter.uploadRealTimeHaveCommHead("", "step", "onRecivePicture", "", 0);
                avatarUploaded = true;
                headImage.setImageBitmap(
                        BitmapUtils.getCornerBitmap(BitmapUtils.bitmapFromPath(RegisterFirstActivity.this.imagePath, - 1, - 1)));
                String avatarUrl = jSONObject.optString("imgUrl");
                UserManager mUserManager = UserManager.getInstance();
                User user = UserManager.getInstance()
                        .getCurrentLoginUser();
                if (user != null) {
                    user.setSmallUrl(avatarUrl);
                    mUserManager.updateUser(user);
                }
                headEditLayout.setVisibility(View.GONE);
                headImage.setVisibility(View.VISIBLE);

                showToast("图片上传成功!");
                refreshFinishButton();
            }

            @Override public void onFailure(Exception e) {
                showToast("头像上传失败！");
            }
        });
    }

    /**
     * High-accuracy mode with address info requested, so BDLocation.getCity() is filled in for
     * LocationReceiver. Any exception while setting the options leaves locationStarted false.
     */
    private void configureLocation() {
        try {
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            option.setCoorType("");
            option.setScanSpan(100);
            option.setNeedDeviceDirect(false); // 设置是否需要设备方向结果
            option.setIsNeedAddress(true); // 设置是否需要地址信息
            locationClient.setLocOption(option);
            locationStarted = true;
        } catch (Exception e) {
            e.printStackTrace();
            locationStarted = false;
        }
    }

    private void startLocating() {
        configureLocation();
        // The client starts only when the options were applied; otherwise a short toast is shown
        // and cityId stays below 1.
        if (locationStarted) {
            locationClient.start();
        } else {
            Toast.makeText(this, "", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    private void returnToMain(int loginResultCode) {
        goToMain();
    }

    /**
     * Starts MainActivity with an explicit intent that carries no extras.
     */
    private void goToMain() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * On each fix it replaces the city text when it differs, re-derives cityId from the new name
     * and refreshes the button. A later fix can therefore overwrite the city text and cityId.
     */
    public class LocationReceiver implements BDLocationListener {

        @Override public void onReceiveLocation(final BDLocation location) {
            String oldCityname = cityView.getText()
                    .toString();

            String newCityname = location.getCity();
            if (oldCityname != null && !oldCityname.equals(newCityname)) {
                cityView.setText(location.getCity());
            }
            cityId = CityUtil.getLocationMsgForCity(newCityname);
            AppLogUtil.i(TAG, "onReceiveLocation, city:" + oldCityname + ", cityId:" + cityId);
            refreshFinishButton();
        }
    }

    /**
     * Posts the fields that checkInput just wrote, as alternating key/value arguments. On a
     * "success" result it marks source code 5, copies the submitted values onto the cached User
     * (mapping cityId back to a name), sets the per-user sex flag and opens MainActivity. Other
     * results return false from onSuccess.
     */
    private void submitProfile() {
        RecordAgent.recordRealTime("REG", "click_finish", String.valueOf(System.currentTimeMillis()));
        String url = ContextUtil.makeUrlBeforeLogin("modifyUserInfo.html");
        final String userId = UserConfig2.getMyUserId();

        net.post(url, "正在完善资料...", false, false, new NetCallback() {
            @Override
            public boolean onSuccess(com.alibaba.fastjson.JSONObject data) {
                if ("success".equals(data.getString("result"))) {
                    LogReporter.uploadRealTimeHaveCommHead("", "step", "modifyUserInfoRequest", "", 0);
                    markCompleteProfileSource();
                    Toast.makeText(RegisterFirstActivity.this, "完善资料成功！",
                            Toast.LENGTH_LONG)
                            .show();
                    UserManager mUserManager = UserManager.getInstance();
                    User user = UserManager.getInstance()
                            .getCurrentLoginUser();
                    if (user != null) {
                        user.setNickname(nickname);
                        user.setSex(sex);
                        user.setCity(CityUtil.getLocaltionCityNameForCityId(cityId));
                        user.setBirthday(birthday);
                        mUserManager.updateUser(user);
                    }
                    // The key ends with the user id, so the flag is per account; commit writes it
                    // synchronously before MainActivity starts.
                    ContextUtil.getSP()
                            .edit()
                            .putBoolean("HAS_MODIFIED_SEX_ONCE" + userId, true)
                            .commit();
                    returnToMain(loginType);
                    return true;
                }
                return false;
            }

            @Override public boolean onFail(com.alibaba.fastjson.JSONObject data) {
                // Frequency or sensitive-word errors are handled by HuijiaoUtils and skip the
                // generic toast and log.
                if (HuijiaoUtils.handleFrequentlyAndSensitiveWordError(data)) {
                    return true;
                }
                Toast.makeText(RegisterFirstActivity.this, "", Toast.LENGTH_LONG)
                        .show();
                // The failure is logged with the server's result string only when a response body
                // exists.
                if (data != null)
                    LogReporter.uploadRealTimeHaveCommHead("", "step", "modifyUserInfoRequest", "", data.getString("result"));
                return true;
            }
        }, "nickname", nickname, "userId", userId, "", sex, "birthday", birthday, "city", cityId);
    }

    /**
     * Delegates to setTitleBackEnableNoFinish, passing false as its second argument.
     */
    @Override public void setTitleBackEnable(boolean finish) {
        setTitleBackEnableNoFinish(finish, false);
    }

    /**
     * super.onBackPressed is never called, so the back key does not close the screen directly. The
     * confirm dialog's positive action shows the progress dialog and starts logoutRequest.
     */
    @Override public void onBackPressed() {
        ToastDialog toastDialog = new ToastDialog(this, "", "", "",
                "", null, new ToastDialog.ConfirmListener() {
            @Override public void onPositiveClick() {
                showProgress();
                logoutRequest();
            }
        }, null);
    }

    /**
     * 注销并返回登录页
     */
    public void logoutRequest() {
        // Clears the share preference first. A user id of 0 means nothing to log out on the
        // server, so it logs out locally and goes straight to login. Otherwise it sends the
        // account's access token, or an empty string when the account is not valid.
        ContextUtil.getSPEditor()
                .putString("loginweiboneedshare", "")
                .commit();
        String url = ContextUtil.makeUrlBeforeLogin("logout.html");
        int myUserId = UserConfig2.getMyUserIdInt();
        if (myUserId == 0) {
            LoginUtil.onLogout();
            goToLogin();
            return;
        }
        AccountManager mAccountManager = AccountManager.getInstance();
        Account account = mAccountManager.getCurrentAccount();
        String accessToken = "";

        if (mAccountManager.isValidAccount(account)) {
            accessToken = account.getAccessToken();
        }

        if (myUserId == 0 && mAccountManager.isValidAccount(account)) {
            myUserId = account.getUserId();
        }

        // Success logs out locally and opens login. Failure hides the progress dialog, shows a
        // toast and keeps the user on this screen.
        BLHJApplication.post(url, null, false, false,

                new NetCallback() {

                    @Override
                    public boolean onSuccess(com.alibaba.fastjson.JSONObject jSONObject) {
                        LoginUtil.onLogout();
                        goToLogin();

                        return true;
                    }

                    @Override
                    public boolean onFail(com.alibaba.fastjson.JSONObject jSONObject) {
                        hideProgress();
                        Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG)
                                .show();

                        return false;
                    }

                }, "userId", myUserId, "accessToken", accessToken);
    }

    /**
     * Skips showing while finishing, so no dialog is attached to a closing window. The dialog is
     * created once and cannot be cancelled, so it stays up until hideProgress or the screen
     * changes.
     */
    private void showProgress() {
        if (isFinishing()) {
            return;
        }

        if (progressDialog == null) {
            progressDialog = new LoadingProgressDialog(this);
            progressDialog.setMessage("");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
    }

    private void hideProgress() {
        // Dismisses only a dialog that exists and is showing, so calling it with no dialog does
        // nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Finishes after starting LoginActivity, so back from the login screen does not return here.
     */
    private void goToLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * The click is recorded after the activity is marked finishing, on every finish call.
     */
    @Override public void finish() {
        super.finish();
        RecordAgent.recordRealTimeClick("");
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        // Keeps the camera output path under "path" so the camera result can still locate the file
        // after the activity is recreated.
        outState.putString("path", imagePath);
        super.onSaveInstanceState(outState);
    }

    @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        imagePath = savedInstanceState.getString("path");
    }

    /**
     * Sets the completion source to 5, writing only when the holder has a different value.
     */
    private void markCompleteProfileSource() {
        if (SourceCodeHolder.getInstance().getSrcToCompleteProfile() != 5) {
            SourceCodeHolder.getInstance().setSrcToCompleteProfile(5);
        }
    }

    /**
     * loginType below 1 returns without parsing or clearing anything. Types 1, 2 and 3 pick a
     * parser, and any other type parses nothing. After any parse attempt, the three cached
     * third-party strings are emptied.
     */
    private void handleThirdPartyLogin() {
        if (loginType < 1) {
            return;
        }
        if (StringUtils.isNotEmpty(thirdPartyUserInfo)) {
            switch (loginType) {
                case 1:
                    applyQqUserInfo(thirdPartyUserInfo);
                    break;
                case 2:
                    applyWeiboUserInfo(thirdPartyUserInfo);
                    break;
                case 3:
                    applyWeixinUserInfo(thirdPartyUserInfo);
                    break;
            }
            clearThirdPartyCache();
        }
    }

    private void clearThirdPartyCache() {
        UserInfoCache.getInstance().setWxUserInfoStr("");
        UserInfoCache.getInstance().setWbUserInfoStr("");
        UserInfoCache.getInstance().setQqUserInfoStr("");
    }

    /**
     * getString throws when a key is missing, so a single absent field aborts the rest, including
     * the city lookup and the button refresh; the exception is logged. The gender value is shown
     * as the sex text without mapping.
     */
    private void applyQqUserInfo(String qqUserInfoStr) {
        try {
            org.json.JSONObject qqUserInfo = new org.json.JSONObject(qqUserInfoStr);
            String avatarUrl = qqUserInfo.getString("figureurl_qq_2");
            String nickname = qqUserInfo.getString("nickname");
            String sex = qqUserInfo.getString("gender");
            if (StringUtils.isNotEmpty(avatarUrl)) {
                loadAvatarFromUrl(avatarUrl);
            }
            if (StringUtils.isNotEmpty(nickname)) {
                nickNameView.setText(nickname);
            }

            if (StringUtils.isNotEmpty(sex)) {
                sexView.setText(sex);
            }
            applyCityFromUser();
            refreshFinishButton();
        } catch (org.json.JSONException e) {
            e.printStackTrace();
            AppLogUtil.e("RegisterFirstActivity", "parse qq user info error:" + e.getMessage());
        }
    }

    /**
     * The gender string is mapped to display text before use, and a value matching none of the
     * cases stays unchanged.
     */
    private void applyWeiboUserInfo(String weiboUserInfoStr) {
        try {
            org.json.JSONObject qqUserInfo = new org.json.JSONObject(weiboUserInfoStr);
            String avatarUrl = qqUserInfo.getString("avatar_hd");
            String nickname = qqUserInfo.getString("screen_name");
            String sex = qqUserInfo.getString("gender");
            if (StringUtils.isNotEmpty(sex)) {
                if ("".equals(sex)) {
                    sex = "";
                } else if ("".equals(sex)) {
                    sex = "";
                } else if ("".equals(sex)) {
                    sex = "";
                }
            }
            if (StringUtils.isNotEmpty(avatarUrl)) {
                loadAvatarFromUrl(avatarUrl);
            }
            if (StringUtils.isNotEmpty(nickname)) {
                nickNameView.setText(nickname);
            }

            if (StringUtils.isNotEmpty(sex)) {
                sexView.setText(sex);
            }
            applyCityFromUser();
            refreshFinishButton();
        } catch (org.json.JSONException e) {
            e.printStackTrace();
            AppLogUtil.e("RegisterFirstActivity", "parse weibo user info error:" + e.getMessage());
        }
    }

    /**
     * An integer gender code is mapped as 1, 2 or anything else to display text. A missing or
     * non-integer value throws and skips the rest of the prefill.
     */
    private void applyWeixinUserInfo(String wxUserInfoStr) {
        try {
            org.json.JSONObject wxUserInfo = new org.json.JSONObject(wxUserInfoStr);
            String avatarUrl = wxUserInfo.getString("headimgurl");
            String nickname = wxUserInfo.getString("nickname");
            int gender = wxUserInfo.getInt("");
            String sex;
            switch (gender) {
                case 1:
                    sex = "";
                    break;
                case 2:
                    sex = "";
                    break;
                default:
                    sex = "";
            }
            if (StringUtils.isNotEmpty(avatarUrl)) {
                loadAvatarFromUrl(avatarUrl);
            }
            if (StringUtils.isNotEmpty(nickname)) {
                nickNameView.setText(nickname);
            }

            if (StringUtils.isNotEmpty(sex)) {
                sexView.setText(sex);
            }
            applyCityFromUser();
            refreshFinishButton();
        } catch (org.json.JSONException e) {
            e.printStackTrace();
            AppLogUtil.e("RegisterFirstActivity", "parse weixin user info error:" + e.getMessage());
        }
    }

    /**
     * Reuses a local file already held by ResourceManager for this URL; otherwise it downloads the
     * file and looks it up again. A download reporting failure does nothing, and only a missing
     * file after a reported success shows a toast.
     */
    private void loadAvatarFromUrl(final String avatarUrl) {
        if (fileDownloader == null) {
            fileDownloader = new ResourceManager();
        }
        File resourceFile = fileDownloader.getNativeFile(avatarUrl);
        if (resourceFile != null && resourceFile.exists()) {
            uploadThirdPartyAvatar(resourceFile.getAbsolutePath());
        } else {
            fileDownloader.downloadFile(avatarUrl, new DownLoadService.ResultCallback() {
                @Override public void onResult(boolean success) {
                    if (success) {
                        File resourceFile = fileDownloader.getNativeFile(avatarUrl);
                        if (resourceFile != null && resourceFile.exists()) {
                            uploadThirdPartyAvatar(resourceFile.getAbsolutePath());
                        } else {
                            showToast("设置第三方头像失败");
                        }
                    }
                }
            });
        }
    }

    /**
     * Same success steps as uploadPickedImage, but it decodes the bitmap from the path parameter
     * and leaves the imagePath field untouched.
     */
    private void uploadThirdPartyAvatar(final String imagePath) {
        HuijiaoUtils.uploadImage(this, "10", "1", "处理第三方的头像中...", imagePath, new JSONObjectRet() {
            @Override public void onSuccess(org.json.JSONObject jSONObject) {
                LogReporter.uploadRealTimeHaveCommHead("", "step", "onRecivePicture", "", 0);
                avatarUploaded = true;
                headImage.setImageBitmap(BitmapUtils.getCornerBitmap(BitmapUtils.bitmapFromPath(imagePath, - 1, - 1)));
                String avatarUrl = jSONObject.optString("imgUrl");
                UserManager mUserManager = UserManager.getInstance();
                User user = UserManager.getInstance()
                        .getCurrentLoginUser();
                if (user != null) {
                    user.setSmallUrl(avatarUrl);
                    mUserManager.updateUser(user);
                }
                headEditLayout.setVisibility(View.GONE);
                headImage.setVisibility(View.VISIBLE);

                showToast("头像上传成功!");
                refreshFinishButton();
            }

            @Override public void onFailure(Exception e) {
                showToast("头像上传失败！");
            }
        });
    }

    /**
     * Same city rule as fillUserInfo: it maps the User's city to an id, or starts locating when
     * the city is blank or unmapped. With no logged-in user, cityId keeps its intent value.
     */
    private void applyCityFromUser() {
        User user = UserManager.getInstance()
                .getCurrentLoginUser();
        if (user != null) {
            cityId = StringUtils.isBlank(user.getCity()) ? - 1
                    : CityUtil.getLocationMsgForCity(user.getCity());
            AppLogUtil.d(TAG, "cityid:" + user.getCity());
            if (cityId >= 1) {
                cityView.setText(CityUtil.getLocaltionCityNameForCityId(cityId));
            } else {
                startLocating();
            }
        }
    }

    private void initPlaceholder() {
    }
}
