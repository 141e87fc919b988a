/*
 * Completes a profile with no form. After a third-party login it reads the cached user JSON
 * selected by loginType, takes the nickname and sex, downloads and uploads the remote avatar, and
 * resolves the city from the current user or from the Baidu location client. The avatar upload and
 * the location callback each end by calling submitUserInfo. submitUserInfo sends
 * modifyUserInfoRequest on a TaskExecutor thread only when isProfileComplete finds a head, a
 * nickname, a sex and a resolved location. Whichever step completes last triggers the send, and a
 * later callback that still finds the profile complete sends it again.
 */
package com.zennorix.huijiao.newlogin.profile;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.manager.UserManager;
import com.zennorix.huijiao.init.location.LocationManager;
import com.zennorix.huijiao.newlogin.api.UserProfileApi;
import com.zennorix.huijiao.service.DownLoadService;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.DateUtils;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.share.UserInfoCache;
import com.zennorix.huijiao.utils.CityUtil;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.huijiao.hotline.resource.ResourceManager;
import com.qiniu.auth.JSONObjectRet;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MainProfileModule {
    private String nickName;
    /**
     * -1 means unknown; the location callback also turns a 0 lookup result into -1.
     */
    private int cityId = -1;
    /**
     * Set only by a successful avatar upload, so a failed upload keeps the profile incomplete.
     */
    private boolean haveHead;
    /**
     * Always replaced in the constructor by today's date, which is what gets submitted.
     */
    private String birthday = "1999-01-01";
    private int sex = -1;
    private BaseActivity activity;
    /**
     * One listener instance is reused, and locationListenerRegistered keeps startLocation from
     * registering it twice.
     */
    private LocationListener locationListener = new LocationListener();
    /**
     * True once a city id exists on the user or any location fix arrives, even a fix that maps to
     * -1.
     */
    private boolean locationResolved;
    private boolean locationListenerRegistered;
    /**
     * False when building or applying the option threw, in which case startLocation does not start
     * the client.
     */
    private boolean locationOptionReady;
    private int loginType;
    private String thirdUserInfo;
    private ResourceManager fileCache;

    public int getLoginType() {
        return loginType;
    }

    public MainProfileModule(BaseActivity activity, int loginType) {
        this.activity = activity;
        this.loginType = loginType;
        fileCache = new ResourceManager();
        birthday = DateUtils.getDateStrFromMilliSecs(System.currentTimeMillis(),"yyyy-MM-dd");
    }


    /**
     * Reads the cache slot matching loginType 1, 2 or 3 and parses it only if it is non-empty. For
     * any loginType of at least 1, all three slots are cleared afterwards, even when nothing was
     * parsed.
     */
    public void setProfileByThirdUserInfo() {
        AppLogUtil.d("UserModuleForMainPage", "setProfileByThirdUserInfo loginType:" + loginType);
        if (loginType < 1) return;
        switch (loginType) {
            case 1:
                thirdUserInfo = UserInfoCache.getInstance().getQqUserInfoStr();
                if (StringUtils.isNotEmpty(thirdUserInfo))
                    parseQqUserInfo(thirdUserInfo);
                break;
            case 2:
                thirdUserInfo = UserInfoCache.getInstance().getWbUserInfoStr();
                if (StringUtils.isNotEmpty(thirdUserInfo))
                    parseWeiboUserInfo(thirdUserInfo);
                break;
            case 3:
                thirdUserInfo = UserInfoCache.getInstance().getWxUserInfoStr();
                if (StringUtils.isNotEmpty(thirdUserInfo))
                    parseWeixinUserInfo(thirdUserInfo);
                break;
            default:
                break;
        }
        clearThirdPartyInfo();
    }

    private void clearThirdPartyInfo() {
        UserInfoCache.getInstance().setWxUserInfoStr("");
        UserInfoCache.getInstance().setWbUserInfoStr("");
        UserInfoCache.getInstance().setQqUserInfoStr("");
    }

    private void parseQqUserInfo(String info) {
        try {
            JSONObject jsonObject = new JSONObject(info);
            String headUrl = jsonObject.getString("figureurl_qq_2");
            // Long nicknames are kept whole here; isProfileComplete later cuts them to 10
            // characters.
            nickName = jsonObject.getString("nickname");
            // Unlike the form version, no views are touched; only the fields change.
            String sex = jsonObject.getString("gender");
            if (StringUtils.isNotEmpty(headUrl)) {
                downloadHeadImage(headUrl);
            }
            if (StringUtils.isNotEmpty(sex)) {
                if ("男".equals(sex)) {
                    this.sex = 1;
                } else if ("女".equals(sex)) {
                    this.sex = 0;
                }
            }
            // refreshLocation runs first so that a known city marks the location as resolved. The
            // submit here usually stops at the head check, because the upload finishes later and
            // calls submitUserInfo again.
            refreshLocation();
            submitUserInfo();
        } catch (JSONException e) {
            e.printStackTrace();
            AppLogUtil.e("UserModuleForMainPage", "parse qq user info error:" + e.getMessage());
        }
    }

    private void parseWeiboUserInfo(String info) {
        try {
            JSONObject jsonObject = new JSONObject(info);
            String headUrl = jsonObject.getString("avatar_hd");
            // A missing key throws and skips the whole step, including the download and submit;
            // nickName may already have been overwritten.
            nickName = jsonObject.getString("screen_name");
            String sex = jsonObject.getString("gender");
            if (StringUtils.isNotEmpty(sex)) {
                // "m" and "n" become 男 and "f" becomes 女; other codes are left as they are and
                // later set no sex.
                switch (sex) {
                    case "m":
                        sex = "男";
                        break;
                    case "f":
                        sex = "女";
                        break;
                    case "n":
                        sex = "男";
                        break;
                }
            }
            if (StringUtils.isNotEmpty(headUrl)) {
                downloadHeadImage(headUrl);
            }
            if (StringUtils.isNotEmpty(sex)) {
                if ("男".equals(sex)) {
                    this.sex = 1;

                } else if ("女".equals(sex)) {
                    this.sex = 0;
                }
            }
            refreshLocation();
            submitUserInfo();
        } catch (JSONException e) {
            e.printStackTrace();
            AppLogUtil.e("UserModuleForMainPage", "parse weibo user info error:" + e.getMessage());
        }
    }

    private void parseWeixinUserInfo(String info) {
        try {
            JSONObject jsonObject = new JSONObject(info);
            String headUrl = jsonObject.getString("headimgurl");
            nickName = jsonObject.getString("nickname");
            // 1 maps to 男, 2 to 女 and anything else to 男, so sex is always set after a successful
            // parse.
            int sexCode = jsonObject.getInt("sex");
            String sex;
            switch (sexCode) {
                case 1:
                    sex = "男";
                    break;
                case 2:
                    sex = "女";
                    break;
                default:
                    sex = "男";
                    break;
            }
            if (StringUtils.isNotEmpty(headUrl)) {
                downloadHeadImage(headUrl);
            }
            if (StringUtils.isNotEmpty(sex)) {
                if ("男".equals(sex)) {
                    this.sex = 1;

                } else if ("女".equals(sex)) {
                    this.sex = 0;
                }
            }
            refreshLocation();
            submitUserInfo();
        } catch (JSONException e) {
            e.printStackTrace();
            AppLogUtil.e("UserModuleForMainPage", "parse weixin user info error:" + e.getMessage());
        }
    }

    /**
     * With no current login user, neither location starts nor locationResolved is set, so
     * submitUserInfo keeps returning without sending.
     */
    private void refreshLocation() {
        User user = UserManager.getInstance().getCurrentLoginUser();
        if (user != null) {
            cityId = StringUtils.isBlank(user.getCity()) ? -1 : CityUtil.getLocationMsgForCity(user.getCity());
            if (cityId < 1) {
                startLocation();
            } else {
                locationResolved = true;
            }
        }
    }

    /**
     * The request runs on a TaskExecutor thread and reads the fields at the moment it runs.
     */
    private void submitUserInfo() {
        boolean isPerfect = isProfileComplete();
        AppLogUtil.d("UserModuleForMainPage", "isPerfect:" + isPerfect);
        if (isPerfect) {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    UserProfileApi.modifyUserInfoRequest(nickName, sex, birthday, cityId,loginType);
                }
            });
        }
    }

    /**
     * Differs from the form's validateInput in two ways. A nickname over 10 characters is cut to
     * its first 10 and stored back, so 12 characters become 10. A resolved location is also
     * required.
     */
    private boolean isProfileComplete() {
        AppLogUtil.d("test_complete", "isHaveHead:" + haveHead);
        if (!haveHead) {
            return false;
        }
        if (StringUtils.isBlank(nickName)) {
            return false;
        }

        int count = StringUtils.isBlank(nickName) ? 0 : nickName.length();
        if (count > 10) {
            nickName = nickName.substring(0, 10);
        }
        if (sex == -1) {
            return false;
        }
        if (!locationResolved) {
            return false;
        }
        return true;
    }


    /**
     * A download reported as failed is silent; only success with a missing file is logged. Either
     * way haveHead stays false and nothing is submitted.
     */
    private void downloadHeadImage(final String url) {
        if (fileCache == null) {
            fileCache = new ResourceManager();
        }
        File file = fileCache.getNativeFile(url);
        if (file != null && file.exists()) {
            String path = file.getAbsolutePath();
            uploadHeadImage(path);
        } else {
            fileCache.downloadFile(url, new DownLoadService.ResultCallback() {
                @Override
                public void onResult(boolean isSuccess) {
                    if (isSuccess) {
                        File file = fileCache.getNativeFile(url);
                        if (file != null && file.exists()) {
                            String path = file.getAbsolutePath();
                            uploadHeadImage(path);
                        } else {
                            AppLogUtil.i("UserModuleForMainPage", "设置第三方头像失败");
                        }
                    }
                }
            });
        }
    }

    private void uploadHeadImage(final String filePath) {
        // Success marks the head, saves imgUrl (empty if absent) on the current user, then tries
        // to submit; failure is only logged.
        HuijiaoUtils.uploadImage(activity, "10", "1", null, filePath, new JSONObjectRet() {
            @Override
            public void onSuccess(JSONObject json) {
                haveHead = true;
                String imageUrl = json.optString("imgUrl");
                UserManager userManager = UserManager.getInstance();
                User user = UserManager.getInstance().getCurrentLoginUser();
                if (user != null) {
                    user.setSmallUrl(imageUrl);
                    userManager.updateUser(user);
                }
                AppLogUtil.i("UserModuleForMainPage", "头像上传成功!");
                submitUserInfo();
            }

            @Override
            public void onFailure(Exception ex) {
                AppLogUtil.i("UserModuleForMainPage", "头像上传失败！");
            }
        });
    }

    /**
     * The listener is registered once, but the option is rebuilt and applied on every call before
     * the client is started.
     */
    private void startLocation() {
        if (!locationListenerRegistered) {
            LocationManager.getInstance().getLocationClient().registerLocationListener(locationListener);
            locationListenerRegistered = true;
        }
        configureLocationOption();
        if (locationOptionReady) {
            AppLogUtil.d("UserModuleForMainPage", "start Location");
            LocationManager.getInstance().getLocationClient().start();
        }
    }

    /**
     * Only unregisters the listener from the shared location client, so no further fixes reach
     * this module.
     */
    public void releaseLocationListener() {
        if (locationListener != null) {
            LocationManager.getInstance().getLocationClient().unRegisterLocationListener(locationListener);
        }
    }

    /**
     * Any exception while building or applying the option is swallowed and recorded as
     * locationOptionReady false.
     */
    private void configureLocationOption() {
        try {
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            option.setCoorType("bd09ll");
            option.setScanSpan(100);
            option.setNeedDeviceDirect(false);
            option.setIsNeedAddress(true);
            LocationManager.getInstance().getLocationClient().setLocOption(option);
            locationOptionReady = true;
        } catch (Exception e) {
            e.printStackTrace();
            locationOptionReady = false;
        }
    }

    private class LocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // A lookup result of 0 becomes -1, yet the location still counts as resolved, so the
            // request can go out with cityId -1.
            String city = bdLocation.getCity();
            cityId = CityUtil.getLocationMsgForCity(city);
            AppLogUtil.d("UserModuleForMainPage", "onreceive location cityId:" + cityId);
            if(cityId==0){
                cityId = -1;
            }
            locationResolved = true;
            submitUserInfo();
        }
    }

}
