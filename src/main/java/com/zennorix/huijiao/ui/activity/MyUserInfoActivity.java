/*
 * Shows the signed-in user's own profile screen and lets them change their avatar. onCreate builds
 * the view through UserInfoController and fills it first from the local database, then from a
 * network profile request, and it also loads profit figures. A UserInfoNotifier observer and an
 * EventBus subscription trigger later redraws or refetches. The avatar flow runs from an action
 * sheet through camera capture, cropping or album picking, read back in onActivityResult under
 * codes 0, 1 and 2, into onRecivePicture for upload. The cameraImagePath field links these steps
 * and is saved across activity recreation.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.Account;
import com.zennorix.huijiao.bean.Dynamic;
import com.zennorix.huijiao.bean.HotLineInfo;
import com.zennorix.huijiao.bean.LabelListBean;
import com.zennorix.huijiao.bean.SuperPowerTag;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.bean.UserSetting;
import com.zennorix.huijiao.notify.UserInfoNotifier;
import com.zennorix.huijiao.hotline.eventbus.AvatarBoxEvent;
import com.zennorix.huijiao.label.LabelController;
import com.zennorix.huijiao.manager.AccountManager;
import com.zennorix.huijiao.manager.SuperPowerTagManager;
import com.zennorix.huijiao.manager.UserManager;
import com.zennorix.huijiao.networkold.BaseActivity2;
import com.zennorix.huijiao.networkold.BitmapUtils;
import com.zennorix.huijiao.networkold.NetCallback;
import com.zennorix.huijiao.networkold.DisplayUtil;
import com.zennorix.huijiao.profit.withdraw.ProfitInteractor;
import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.UserProfit;
import com.zennorix.huijiao.support.selectpicture.AllFolderImagesActivity;
import com.zennorix.huijiao.support.selectpicture.CutImageActivity;
import com.zennorix.huijiao.support.widget.ActionSheetDialog;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.ui.activity.control.UserInfoController;
import com.zennorix.huijiao.ui.activity.webview.SingleWebPageActivity;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.config.Env;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.support.AdornHeaderView;
import com.qiniu.auth.JSONObjectRet;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * <pre>
 *     desc   : 我的个人资料页面
 * </pre>
 */
public class MyUserInfoActivity extends BaseActivity {

    /**
     * Owns the profile widgets under the root layout, and every data update in this class goes
     * through it. It must exist before requestNetForUserInfo or the observer calls it.
     */
    private UserInfoController userInfoController;

    /**
     * Path of the image currently in the avatar flow. It is set to the camera output file before
     * capture, overwritten with the cropped or picked file in onRecivePicture, and saved and
     * restored with instance state so the camera result can still find it.
     */
    private String cameraImagePath;

    private UserManager userManager;
    private AdornHeaderView avatarView;
    /**
     * Own user id, read once in onCreate and used for cache lookups, label queries and profit
     * queries.
     */
    private int myUserId;
    /**
     * Holds this activity, which the anonymous listeners and callbacks use as their context.
     */
    private FragmentActivity activity;

    /**
     * Created only after a successful profile response whose user has sex 1, so loadUserLabels may
     * only run after that assignment.
     */
    private LabelController labelManager;
    private View attentionsLayout;
    private View fansLayout;
    private boolean isFirst = true;
    /**
     * Order matters here. The attention and fans clicks are wired first, then the controller is
     * built and its views initialised, and the cached profile is shown from the database. Only
     * then are the network profile and profit requests sent, so the screen has content while they
     * are pending.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((FrameLayout.LayoutParams)getWindowView().getLayoutParams()).setMargins(0, DisplayUtil.getS(this), 0, 0);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_my_user_info);
        // Registered here and unregistered in onDestroy, so onUpdateUserInfoEvent only receives
        // AvatarBoxEvent while the activity exists.
        EventBus.getDefault().register(this);
        View root_view = findViewById(R.id.parent_rl);
        initClickListeners(root_view);
        // Optional caption set by skipTo; an empty or absent value keeps the default back title.
        String backTitle = getIntent().getStringExtra("backTitle");
        if (!StringUtils.isEmpty(backTitle))
            setBackTitle(backTitle);
        setNoTitle();
        getActionBarView().setVisibility(View.GONE);
        final ImageView ivEdit = (ImageView) findViewById(R.id.actionbar_function_iv_right);
        ivEdit.setImageResource(R.drawable.icon_edit_new);
        ivEdit.setVisibility(View.VISIBLE);
        findViewById(R.id.actionbar_iv_back_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        activity = this;
        // The observer is kept in a field so onDestroy can remove the same instance from
        // UserInfoNotifier.
        userInfoObserver = new UserInfoChangeListener();
        UserInfoNotifier.addObserver(userInfoObserver);
        userManager = UserManager.getInstance();
        myUserId = UserConfig2.getMyUserIdInt();
        avatarView = (AdornHeaderView) findViewById(R.id.iv_avatar);
        // The controller reports avatar taps back here to open the picker, and level or charm taps
        // open MyCharmActivity.
        userInfoController = new UserInfoController(root_view, this, UserConfig2.getMyUserIdInt(), new UserInfoController.UserInfoListener() {

            @Override
            public void onAvatarClickListener() {
                showAvatarPicker();
            }

            @Override
            public void onLevelAndCharmClickListener() {
                MyCharmActivity.skipTo(activity);
            }
        });
        // The views and super power tags are set up before setViewValueFromDB fills them from the
        // cache.
        userInfoController.initView(false);
        userInfoController.initSuperPowerTag();
        userInfoController.setViewValueFromDB();
        requestNetForUserInfo();
        //加载用户的收益数据
        loadUserProfit();
        // The red dot is tracked per user with a config key built from the user id, defaulting to
        // true. The first tap on the edit icon stores false, so later launches take the else
        // branch and show no dot.
        boolean isShowRedDot = ContextUtil.getBooleanConfig("MyInfoMeIsFirstCheckDot" + UserConfig2.getMyUserId(), true);
        final View vInfoRedDot = findViewById(R.id.actionbar_red_dot_right);
        if (isShowRedDot) {
            vInfoRedDot.setVisibility(View.VISIBLE);
            ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditMyInfoActivity.skipTo(activity, new Intent());
                    vInfoRedDot.setVisibility(View.GONE);
                    ContextUtil.setBooleanConfig("MyInfoMeIsFirstCheckDot" + UserConfig2.getMyUserId(), false);
                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10120001, null);
                }
            });
        } else {
            vInfoRedDot.setVisibility(View.GONE);
            ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditMyInfoActivity.skipTo(activity, new Intent());
                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10120001, null);
                }
            });
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page tracking uses the same name in pause and resume so the two calls pair up.
        RecordAgent.onPagePause("MyUserInfoActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        RecordAgent.onPageResume("MyUserInfoActivity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (userInfoObserver != null) {
            UserInfoNotifier.removeObserver(userInfoObserver);
        }
        EventBus.getDefault().unregister(this);
    }



    /**
     * Checks free storage first and only shows a toast when it is low, without opening the sheet.
     * Otherwise it offers four options whose positions 0 to 3 match the switch below: avatar frame
     * page, full-size view, camera capture and album picking.
     */
    protected void showAvatarPicker() {
        if (!DisplayUtil.isSdFreeEnough()) {
            Toast.makeText(activity, "内存卡剩余空间不足", Toast.LENGTH_SHORT).show();
            return;
        }
        ActionSheetDialog dialog = new ActionSheetDialog(activity,
                new String[] { "修改头像框", "查看大图", "拍照更换", "相册选取" }, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                switch (which) {
                    case 0:
                        //跳转到头像框页面
                        //点击修改头像框
                        StatisticsReporter.reportTimesEvent(StatisticsReporter.code10180043, new String[]{});
                        String avatarBoxUrl;
                        // The avatar frame web page address depends on the environment: one
                        // address for the production setting, another for any other setting.
                        if (Env.instance().getUriSetting() == Env.UriSetting.PRODUCT) {
                            avatarBoxUrl = "https://icons.example/icon-manager/index.html";
                        } else {
                            avatarBoxUrl = "http://203.0.113.9/icon-manager/index.html";
                        }
                        SingleWebPageActivity.skipWithUrl(activity, avatarBoxUrl, "");
                        break;

                    case 1:
                        User user = userManager.getUser(myUserId);
                        // The full-size view opens only when the cached user has a non-empty big
                        // image URL that does not contain "default"; otherwise the tap does
                        // nothing. The viewer gets a one-item list keyed by bigUrl and smallUrl,
                        // starting at index 0.
                        if (user != null && !StringUtils.isEmpty(user.getBigUrl()) && !user.getBigUrl().contains("default")) {
                            ArrayList<HashMap<String, Object>> fileList = new ArrayList<>();
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("bigUrl", user.getBigUrl());
                            map.put("smallUrl", user.getSmallUrl());
                            fileList.add(map);
                            NavigationUtils.toImageDetailActivity(activity, fileList, 0, null);
                        }
                        break;
                    case 2:
                        Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                        // createCameraUri also stores the target path in cameraImagePath, which
                        // onActivityResult checks under request code 0.
                        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, createCameraUri());
                        // If no installed app handles image capture, the intent is dropped without
                        // feedback.
                        if (getImageByCamera.resolveActivity(getPackageManager()) != null) {
                            activity.startActivityForResult(getImageByCamera, 0);
                        }
                        break;
                    case 3:
                        AllFolderImagesActivity.skipToForResult(activity, false, true, 1);
                        break;
                }
            }

            // Takes a fresh cache path from ContextUtil, remembers it, and returns it as a file
            // URI for the camera app to write to.
            private Uri createCameraUri() {
                cameraImagePath = ContextUtil.getCameraCache();
                AppLogUtil.info("MyUserInfoActivity", "生成PATH:" + cameraImagePath);
                return Uri.fromFile(new File(cameraImagePath));
            }
        });
        dialog.show();
    }

    /**
     * Receives the final image path from the album (code 1) or the cropper (code 2) and uploads
     * it. A missing file only shows a toast. On success the local file is decoded to the avatar
     * size and shown with rounded corners. The returned imgUrl becomes both the small and big URL
     * of the cached user and the account's random call head URL, and a broadcast carrying smallUrl
     * tells other screens. On failure only a toast is shown.
     */
    public void onRecivePicture(String path) {
        // Replacing the field here means the success callback decodes this uploaded file rather
        // than the earlier camera capture.
        cameraImagePath = path;
        final String file = path;
        if (!new File(file).exists()) {
            Toast.makeText(activity, "剪切图片保存失败！", Toast.LENGTH_SHORT).show();
        } else {
            final String CHANGE_AVATAR_TAG = "10";
            final String CHANGE_AVATAR_SOUCE = "1";
            HuijiaoUtils.uploadImage((BaseActivity2) activity, CHANGE_AVATAR_TAG, CHANGE_AVATAR_SOUCE, "上传图片中...", file, new JSONObjectRet() {

                @Override
                public void onSuccess(JSONObject jsonData) {
                    Toast.makeText(activity, "修改头像成功", Toast.LENGTH_SHORT).show();
                    // The callback may arrive after the user has left the screen, so the view and
                    // cache updates stop if the activity is finishing.
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    final int size = activity.getResources().getDimensionPixelSize(R.dimen.edit_avatar);
                    // The bitmap is decoded at the edit_avatar dimension for both width and
                    // height. A null decode leaves the old image in place, while the URLs are
                    // still updated.
                    Bitmap bitmap = BitmapUtils.bitmapFromPath(cameraImagePath, size, size);
                    if (bitmap != null) {
                        avatarView.setImageBitmap(BitmapUtils.getCornerBitmap(bitmap));
                    }
                    String url = jsonData.optString("imgUrl");
                    User user = userManager.getUser(myUserId);
                    user.setSmallUrl(url);
                    user.setBigUrl(url);
                    userManager.updateUser(user);
                    //修改成功后, 直接改randomCallHeadUrl
                    AccountManager accountManager = AccountManager.getInstance();
                    Account account = accountManager.getCurrentAccount();
                    account.setRandomCallHeadUrl(url);
                    accountManager.updateAccount(account);
                    //向其他界面发送头像改变的通知
                    Intent intent = new Intent("com.zennorix.ation.HEAD_IMAGE_CHANGED");
                    intent.putExtra("smallUrl", url);
                    BLHJApplication.instance.sendBroadcast(intent);
                }

                @Override
                public void onFailure(Exception ex) {
                    Toast.makeText(activity, "修改头像失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 获取资料卡片结果
     */
    public void requestNetForUserInfo() {
        // Posts to queryUserDetail.html and, on a success result, parses each section that is
        // present. The parsed values live in the callback's fields so they can be copied into
        // finals for the background save.
        String url = ContextUtil.makeUrlBeforeLogin("queryUserDetail.html");
        post(url, null, false, false, new NetCallback() {
            User user;
            List<SuperPowerTag> superPowerTagList;
            List<Dynamic> dynamicList;
            UserSetting userSetting;
            // Stays 0 when the response has no totalDynamicNum, and 0 is then written into the
            // user's dynamic count.
            int totalDynamicNum;

            @Override
            public boolean onSuccess(com.alibaba.fastjson.JSONObject jsonResp) {
                // A response arriving after the activity is finishing is ignored entirely,
                // including the background save.
                if (isFinishing()) {
                    return false;
                }
                AppLogUtil.info("MyUserInfoActivity", jsonResp.toString());
                String result = jsonResp.getString("result");
                if ("success".equals(result)) {
                    String userStr = jsonResp.getString("User");
                    String superPower = jsonResp.getString("superPowerTags");
                    String userSettingStr = jsonResp.getString("UserSetting");
                    String dynamicListStr = jsonResp.getString("DynamicList");
                    String totalDynamicNumStr = jsonResp.getString("totalDynamicNum");//动态数量

                    if (superPower != null) {
                        superPowerTagList = JSON.parseArray(superPower, SuperPowerTag.class);
                    }
                    if (userStr != null) {
                        user = JSON.parseObject(userStr, User.class);
                    }
                    if (userSettingStr != null) {
                        userSetting = JSON.parseObject(userSettingStr, UserSetting.class);
                    }
                    if (dynamicListStr != null) {
                        dynamicList = JSON.parseArray(dynamicListStr, Dynamic.class);
                    }
                    if (totalDynamicNumStr != null) {
                        totalDynamicNum = Integer.parseInt(totalDynamicNumStr);
                    }
                    // Hot line info and medals are applied only when a user object was parsed, and
                    // the hot line only for a non-empty string.
                    if (user != null) {
                        user.setDynamicNum(totalDynamicNum);
                        String hotLineStr = jsonResp.getString("hotLineInfo");
                        if (!StringUtils.isEmpty(hotLineStr)) {
                            HotLineInfo hotLineInfo = JSON.parseObject(hotLineStr, HotLineInfo.class);
                            user.setHotLineInfo(hotLineInfo);
                        }
                        //勋章列表
                        final String userMedalList = jsonResp.getString("UserMedalList");
                        userInfoController.updateMealLayout(userMedalList, true, user.getUserId());
                    }
                    // Receives whatever was parsed; sections absent from the response are passed
                    // as null.
                    userInfoController.setViewValue(user, superPowerTagList, dynamicList);

                    //房间VIP卡片列表
                    JSONArray cardList = jsonResp.getJSONArray("roomVipCardList");
                    userInfoController.updateCardPkgLayout(cardList);
                    //心动守护
                    final String guardInfoStr = jsonResp.getString("guardInfo");
                    userInfoController.updateHeartGuardLayout(guardInfoStr);
                    final String goodNumStr = jsonResp.getString("goodNum");
                    userInfoController.updateGoodNumLayout(goodNumStr, true);

                    // Interest labels are loaded only for a user with sex 1. labelManager is
                    // created here, before loadUserLabels uses it.
                    if (user != null && user.getSex() == 1) { //男
                        labelManager = new LabelController(activity);
                        labelManager.setUserId(myUserId);
                        loadUserLabels();
                    }
                    // The callback's fields are copied into finals so the runnable captures this
                    // response's values.
                    final User finalUser = user;
                    final List<SuperPowerTag> finalUserTagList = superPowerTagList;
                    final UserSetting finalUserSetting = userSetting;
                    final List<Dynamic> finalDynamicList = dynamicList;
                    final int finalTotalDynamicNum = totalDynamicNum;
                    // Saving the tags and the user to local storage is handed to TaskExecutor
                    // instead of running inline in the callback.
                    TaskExecutor.execute(new Runnable() {

                        @Override
                        public void run() {
                            UserManager userManager = UserManager.getInstance();
                            SuperPowerTagManager.getInstance().saveUserTags(finalUserTagList, UserConfig2.getMyUserIdInt());
                            userManager.saveUserLogin(finalUser, finalUserSetting, finalDynamicList, finalTotalDynamicNum, finalUserTagList);
                        }
                    });
                }
                return false;
            }

            @Override
            public boolean onFail(com.alibaba.fastjson.JSONObject jsonObject) {
                return true;
            }

        });
    }

    /**
     * Runs on the main thread for each AvatarBoxEvent. A null event or an empty frame URL is
     * ignored; otherwise the whole profile is refetched so the new frame appears.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUserInfoEvent(AvatarBoxEvent avatarBoxEvent) {
        if (null != avatarBoxEvent && !TextUtils.isEmpty(avatarBoxEvent.getAvatarBoxUrl())) {
            //修改头像框数据后，刷新用户信息
            requestNetForUserInfo();
        }
    }

    /**
     * 加载用户的兴趣标签
     */
    private void loadUserLabels() {
        // Queries labels through the controller created for this user. The result is applied only
        // when the chat tag list is non-empty, and a failure leaves the label area unchanged.
        labelManager.queryUserLabel(new LabelController.LabelListCallback() {
            @Override
            public void onSuccess(LabelListBean labelListBean) {
                if (null != labelListBean && labelListBean.getChat_tags().size() > 0) {
                    userInfoController.setLabels(labelListBean.getChat_tags());
                }

            }

            @Override
            public void onFail(String msg) {
            }
        }, 2);
    }


    /**
     * Fetches the user's profit as a long and passes it to the controller. A failure is only
     * logged, and the view keeps its previous value.
     */
    private void loadUserProfit(){
        ProfitInteractor.getInstance().queryUserProfitInfo(myUserId, new UserProfit.UserProfitCallback() {
            @Override
            public void onSuccess(long data) {
                AppLogUtil.info("MyUserInfoActivity", "queryProfitInfo onSuccess, proit:" + data);
                userInfoController.setProfit(data);
            }

            @Override
            public void onFailure() {
                AppLogUtil.info("MyUserInfoActivity", "queryProfitInfo onFailure:");
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Ignores any result that is not RESULT_OK. Code 0 is the camera: if the capture file exists,
     * the cropper is started with 2, the case that later reads its path; otherwise a toast is
     * shown. Codes 1 and 2 carry the chosen or cropped file in the path extra and go straight to
     * upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
            return;
        String pathStr = null;
        switch (requestCode) {
            case 0: {
                AppLogUtil.info("MyUserInfoActivity", "onActivityResult PATH:" + cameraImagePath);
                if (new File(cameraImagePath).exists()) {
                    CutImageActivity.skipToForResult(this, cameraImagePath, true, 2);
                } else {
                    showToast("保存图片失败！");
                }
                break;
            }
            case 1: {
                pathStr = data.getStringExtra("path");
                onRecivePicture(pathStr);
                break;
            }
            case 2: {
                pathStr = data.getStringExtra("path");
                onRecivePicture(pathStr);
                break;
            }
        }
    }

    /**
     * Kept so the exact listener registered in onCreate can be removed in onDestroy; it stays null
     * if onCreate never reached registration.
     */
    private UserInfoNotifier.UserInfoListener userInfoObserver;

    /**
     * Refreshes from local data when the notifier reports changes. Base info changes reload the
     * whole view from the database, while a tags-only change reloads just the cached tags for
     * myUserId.
     */
    class UserInfoChangeListener extends UserInfoNotifier.UserInfoListener {
        @Override
        public void onUserBaseInfoAndTagsChanged() {
            userInfoController.setViewValueFromDB();
        }

        @Override
        public void onUserBaseInfoChanged() {
            userInfoController.setViewValueFromDB();
        }

        @Override
        public void onUserTagsChanged() {
            List<SuperPowerTag> tagList = SuperPowerTagManager.getInstance().getUserTagsByUserId(myUserId);
            userInfoController.updateTags(tagList);
        }
    }

    @Override
    public void onBackPressed() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onBackPressed();
    }

    /**
     * Saves the camera path in progress, because the activity can be recreated while the camera
     * app is in front and onActivityResult still needs the path.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("path", cameraImagePath);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Puts the camera path back before onActivityResult can run after recreation.
        cameraImagePath = savedInstanceState.getString("path");
    }

    /**
     * Opens this screen with an optional back caption that onCreate reads.
     */
    public static void skipTo(Activity context, String backTitle) {
        skipTo(context, MyUserInfoActivity.class, new Intent().putExtra("backTitle", backTitle));
    }

    /**
     * Both layouts share one listener that dispatches on the view id in onAttentionFansClick.
     */
    private void initClickListeners(View root){
        attentionsLayout = root.findViewById(R.id.layout_attentions);
        fansLayout = root.findViewById(R.id.layout_fans);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAttentionFansClick(view);
            }
        };
        attentionsLayout.setOnClickListener(listener);
        fansLayout.setOnClickListener(listener);
    }

    /**
     * The attentions layout opens the list of users this user follows, and the fans layout opens
     * the list following this user; any other id does nothing.
     */
    private void onAttentionFansClick(View view) {
        switch (view.getId()) {
            //我的关注
            case R.id.layout_attentions:
                NavigationUtils.toMeAttention(getContext());
                break;
            //关注我的
            case R.id.layout_fans:
                NavigationUtils.toAttentionMe(getContext());
                break;
            default:
        }
    }
}
