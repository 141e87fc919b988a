/*
 * Keeps the state of the profile-completion form (nickname, city id, birthday, sex, and whether a
 * head image is set) in step with the views passed in from a BaseActivity. The form is filled
 * either from the current login user by setUserData or from cached third-party user JSON by
 * setProfileByThirdUserInfo. The third-party parsers fill the views, download and upload the
 * remote head image, and then recompute the submit button. validateInput decides whether that
 * button is enabled; refreshSubmitButton calls it with dialogs off, and each call re-reads the
 * nickname from the EditText. logoutRequest posts a logout call and, once it succeeds or when
 * there is no user id, clears the login and returns to LoginFirstActivity.
 */
package com.zennorix.huijiao.newlogin.profile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.Account;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.manager.AccountManager;
import com.zennorix.huijiao.manager.UserManager;
import com.zennorix.huijiao.networkold.ImageLoadCallback;
import com.zennorix.huijiao.networkold.ImageLoader2;
import com.zennorix.huijiao.networkold.NetCallback;
import com.zennorix.huijiao.networkold.BitmapUtils;
import com.zennorix.huijiao.newlogin.activity.CompleteProfileActivity;
import com.zennorix.huijiao.newlogin.activity.LoginFirstActivity;
import com.zennorix.huijiao.newlogin.bean.HeadItem;
import com.zennorix.huijiao.service.DownLoadService;
import com.zennorix.huijiao.support.RoundedImageView;
import com.zennorix.huijiao.support.widget.TipDialog;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.DateUtils;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.share.UserInfoCache;
import com.zennorix.huijiao.utils.CityUtil;
import com.zennorix.huijiao.newlogin.helper.LoginUtil;
import com.zennorix.huijiao.hotline.resource.ResourceManager;
import com.qiniu.auth.JSONObjectRet;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填写资料module
 */

public class CompleteProfileModule {
    /**
     * Last nickname seen; the parsers overwrite it, and so does every validateInput call, which
     * copies it from the EditText, so getNickName reflects the latest validation rather than only
     * what was set.
     */
    private String nickName;
    /**
     * -1 means no known city; setUserData and refreshLocation treat any value below 1 as unknown
     * and ask a CompleteProfileActivity host to start location.
     */
    private int cityId = -1;
    /**
     * Becomes true only inside an image-load or upload-success callback, or through setHaveHead;
     * it is the first requirement checked by validateInput.
     */
    private boolean haveHead;
    /**
     * This default is always replaced in the constructor by today's date.
     */
    private String birthday = "1999-01-01";
    /**
     * -1 means no sex chosen, 0 matches the female radio and 1 the male radio; validateInput
     * rejects -1.
     */
    private int sex = -1;
    private BaseActivity activity;
    private int loginType;
    private String thirdUserInfo;
    /**
     * Created in the constructor, and recreated on demand in downloadHeadImage and getHeadFile if
     * it has become null.
     */
    private ResourceManager fileCache;
    private RelativeLayout headLayout;
    private Button submitButton;
    private RadioButton maleRadio;
    private RadioButton femaleRadio;
    private EditText nickNameInput;
    private RoundedImageView headImage;
    private RelativeLayout headPlaceholder;

    /**
     * All view arguments are used later without null checks (setText, setChecked, setEnabled,
     * setVisibility), so each one must be a real view.
     */
    public CompleteProfileModule(@NonNull BaseActivity activity, int loginType, String thirdUserInfo,
                                 RelativeLayout headLayout, RoundedImageView headImage, RelativeLayout headPlaceholder,
                                 EditText nickNameInput, Button submitButton, RadioButton femaleRadio, RadioButton maleRadio) {
        this.activity = activity;
        this.loginType = loginType;
        this.thirdUserInfo = thirdUserInfo;
        fileCache = new ResourceManager();
        this.headLayout = headLayout;
        this.headImage = headImage;
        this.headPlaceholder = headPlaceholder;
        this.nickNameInput = nickNameInput;
        this.submitButton = submitButton;
        this.femaleRadio = femaleRadio;
        this.maleRadio = maleRadio;
        // Overrides the field default, so getBirthday returns today in yyyy-MM-dd form unless
        // setUserData finds a parsable birthday or setBirthday replaces it.
        birthday = DateUtils.getDateStrFromMilliSecs(System.currentTimeMillis(),"yyyy-MM-dd");
    }

    /**
     * fills the form from the current login user
     */

    public void setUserData() {
        // With no current login user the method leaves every field and view untouched.
        User user = UserManager.getInstance().getCurrentLoginUser();
        if (user != null) {
            String smallUrl = user.getSmallUrl();
            if (StringUtils.isNotBlank(smallUrl)) {
                // The avatar loads asynchronously, so haveHead and the submit button change only
                // inside imageLoaded; until then the button reflects a missing head.
                ImageLoader2.load_base(activity, smallUrl, headImage, false, -1, -1, 0, true, new ImageLoadCallback() {
                    @Override
                    public void imageLoaded(Bitmap bitmap, String path) {
                        headImage.setImageBitmap(bitmap);
                        haveHead = true;
                        AppLogUtil.d("complete_debug", "imageLoaded.");
                        headPlaceholder.setVisibility(View.GONE);
                        headLayout.setVisibility(View.VISIBLE);
                        // Needed here because haveHead has just changed and nothing else would
                        // re-enable the button.
                        refreshSubmitButton();
                    }

                    @Override
                    public void onDownLoadProgress(int current, int total) {

                    }
                });
            }
            // The field is assigned even when the nickname is blank; only the EditText write is
            // skipped.
            nickName = user.getNickname();
            if (StringUtils.isNotBlank(nickName)) {
                nickNameInput.setText(nickName);
            }
            // A blank city gives -1 without a lookup; if the result is below 1, location starts
            // only when the host is a CompleteProfileActivity, and other hosts leave cityId as it
            // is.
            cityId = StringUtils.isBlank(user.getCity()) ? -1 : CityUtil.getLocationMsgForCity(user.getCity());
            if (cityId < 1) {
                if (activity instanceof CompleteProfileActivity) {
                    ((CompleteProfileActivity) activity).startLocation();
                }
            }
            // Codes other than 0 or 1 leave sex at -1 with no radio checked, so the form stays
            // invalid until the user picks one.
            int sexCode = user.getSex();
            if (sexCode == 0) {
                femaleRadio.setChecked(true);
                sex = 0;
            } else if (sexCode == 1) {
                maleRadio.setChecked(true);
                sex = 1;
            }
            // This local shadows the field, which is why the assignment below uses this.birthday.
            // For example, "1990-05-20 08:00:00" becomes "1990-05-20", while a value with no space
            // gives null and today's date is kept.
            String birthday = user.getBirthday();
            if (StringUtils.isNotBlank(birthday)) {
                birthday = parseBirthday(birthday);
                if (StringUtils.isNotEmpty(birthday)) {
                    this.birthday = birthday;
                }
            }
        }
    }

    public void setProfileByThirdUserInfo() {
        // A loginType below 1 or an empty info string does nothing at all, and the cache is not
        // cleared.
        if (loginType < 1) return;
        if (StringUtils.isNotEmpty(thirdUserInfo)) {
            // loginType 1, 2 and 3 select the parser; any other value parses nothing but still
            // clears the cache below.
            switch (loginType) {
                case 1:
                    parseQqUserInfo(thirdUserInfo);
                    break;
                case 2:
                    parseWeiboUserInfo(thirdUserInfo);
                    break;
                case 3:
                    parseWeixinUserInfo(thirdUserInfo);
                    break;
                default:
                    break;
            }
            // Runs after the parse attempt even if it failed, because each parser catches its own
            // JSONException.
            clearThirdPartyInfo();
        }
    }

    /**
     * Empties all three cached strings whatever the loginType, so later readers of UserInfoCache
     * see nothing.
     */
    private void clearThirdPartyInfo() {
        UserInfoCache.getInstance().setWxUserInfoStr("");
        UserInfoCache.getInstance().setWbUserInfoStr("");
        UserInfoCache.getInstance().setQqUserInfoStr("");
    }

    /**
     * getString throws if a key is missing, and the whole fill is then skipped and only logged;
     * nickName may already have been overwritten by that point, because it is read before gender.
     */
    private void parseQqUserInfo(String info) {
        try {
            JSONObject jsonObject = new JSONObject(info);
            String headUrl = jsonObject.getString("figureurl_qq_2");
            nickName = jsonObject.getString("nickname");
            String sex = jsonObject.getString("gender");
            if (StringUtils.isNotEmpty(headUrl)) {
                // The download and upload are asynchronous, so haveHead usually flips only after
                // refreshSubmitButton below has already run; uploadHeadImage refreshes the button
                // again when it finishes.
                downloadHeadImage(headUrl);
            }
            if (StringUtils.isNotEmpty(nickName)) {
                nickNameInput.setText(nickName);
            }
            if (StringUtils.isNotEmpty(sex)) {
                // Only the exact literals 男 and 女 set sex and a radio; any other gender text
                // leaves the previous sex untouched.
                if ("男".equals(sex)) {
                    this.sex = 1;
                    maleRadio.setChecked(true);

                } else if ("女".equals(sex)) {
                    this.sex = 0;
                    femaleRadio.setChecked(true);
                }
            }
            // May start location in the host activity if the current user has no recognisable
            // city.
            refreshLocation();
            refreshSubmitButton();
        } catch (JSONException e) {
            e.printStackTrace();
            AppLogUtil.e("UserModuleForCompleteProfile", "parse qq user info error:" + e.getMessage());
        }
    }

    private void parseWeiboUserInfo(String info) {
        try {
            JSONObject jsonObject = new JSONObject(info);
            String headUrl = jsonObject.getString("avatar_hd");
            nickName = jsonObject.getString("screen_name");
            String sex = jsonObject.getString("gender");
            if (StringUtils.isNotEmpty(sex)) {
                // Maps the code to the same literals the QQ path uses: "m" and "n" become 男 and
                // "f" becomes 女. Any other code falls through unchanged and then matches neither
                // literal, so sex stays as it was.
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
            if (StringUtils.isNotEmpty(nickName)) {
                nickNameInput.setText(nickName);
            }
            if (StringUtils.isNotEmpty(sex)) {
                if ("男".equals(sex)) {
                    this.sex = 1;
                    maleRadio.setChecked(true);

                } else if ("女".equals(sex)) {
                    this.sex = 0;
                    femaleRadio.setChecked(true);
                }
            }
            refreshLocation();
            refreshSubmitButton();
        } catch (JSONException e) {
            e.printStackTrace();
            AppLogUtil.e("UserModuleForCompleteProfile", "parse weibo user info error:" + e.getMessage());
        }
    }

    private void parseWeixinUserInfo(String info) {
        try {
            JSONObject jsonObject = new JSONObject(info);
            String headUrl = jsonObject.getString("headimgurl");
            nickName = jsonObject.getString("nickname");
            // getInt throws JSONException if sex is missing or not a number. Otherwise 1 maps to
            // 男, 2 to 女 and anything else, for example 0, to 男, so a successful parse always sets
            // sex.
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
            if (StringUtils.isNotEmpty(nickName)) {
                nickNameInput.setText(nickName);
            }
            if (StringUtils.isNotEmpty(sex)) {
                if ("男".equals(sex)) {
                    this.sex = 1;
                    maleRadio.setChecked(true);

                } else if ("女".equals(sex)) {
                    this.sex = 0;
                    femaleRadio.setChecked(true);
                }
            }
            refreshLocation();
            refreshSubmitButton();
        } catch (JSONException e) {
            e.printStackTrace();
            AppLogUtil.e("UserModuleForCompleteProfile", "parse weixin user info error:" + e.getMessage());
        }
    }

    /**
     * Repeats the city lookup from setUserData against the current login user, and does nothing
     * when there is none.
     */
    private void refreshLocation() {
        User user = UserManager.getInstance().getCurrentLoginUser();
        if (user != null) {
            cityId = StringUtils.isBlank(user.getCity()) ? -1 : CityUtil.getLocationMsgForCity(user.getCity());
            if (cityId < 1) {
                if (activity instanceof CompleteProfileActivity) {
                    ((CompleteProfileActivity) activity).startLocation();
                }
            }
        }
    }

    // keeps the date part of a "date time" value
    private String parseBirthday(String source) {
        // Splits on single spaces and accepts only exactly two parts; "1990-05-20" alone, or a
        // value with extra spaces, returns null.
        if (StringUtils.isNotEmpty(source)) {
            String[] parts = source.split(" ");
            if (parts != null && parts.length == 2) {
                return parts[0];
            }
        }
        return null;
    }

    /**
     * Calls validateInput with dialogs off and enables the button only when it passes; it can be
     * called after any change to the head, nickname or sex.
     */
    public void refreshSubmitButton() {
        if (validateInput(false)) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    /**
     * Checks run in a fixed order: head, non-blank nickname, length of at most 10, then a chosen
     * sex. The first failure returns false, and when showDialog is true it also shows the matching
     * TipDialog.
     */
    private boolean validateInput(boolean showDialog) {
        AppLogUtil.d("test_complete", "isHaveHead:" + haveHead);
        if (!haveHead) {
            if (showDialog) {
                new TipDialog(activity, "提示", "请上传头像", "确定").show();
            }
            return false;
        }
        nickName = nickNameInput.getText().toString();
        AppLogUtil.d("test_complete", "nickName:" + nickName);
        if (StringUtils.isBlank(nickName)) {
            if (showDialog) {
                new TipDialog(activity, "提示", "请设置昵称", "确定").show();
            }
            return false;
        }

        // Blank names have already returned, so this is just length() in UTF-16 units: 10
        // characters pass and 11 fail.
        int count = StringUtils.isBlank(nickName) ? 0 : nickName.length();
        if (count > 10) {
            if (showDialog) {
                new TipDialog(activity, "提示", "昵称过长，最多输入10个字符", "确定").show();
            }
            return false;
        }
        AppLogUtil.d("test_complete", "sex:" + sex);
        if (sex == -1) {
            if (showDialog) {
                new TipDialog(activity, "提示", "请选择性别", "确定").show();
            }
            return false;
        }
        return true;
    }


    /**
     * A file already in the local cache is uploaded immediately; otherwise the file is downloaded
     * and the cache is read again. A download reported as failed (isSuccess false) produces no
     * toast; the toast appears only when success was reported but the file is absent.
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
                            activity.showToast("设置第三方头像失败");
                        }
                    }
                }
            });

        }
    }

    /**
     * The success path sets haveHead, shows the local file as a rounded bitmap, saves the returned
     * imgUrl on the current user, swaps the placeholder for the head layout and refreshes the
     * button. Failure only shows a toast and leaves haveHead unchanged.
     */
    private void uploadHeadImage(final String filePath) {
        HuijiaoUtils.uploadImage(activity, "10", "1", "处理第三方的头像中...", filePath, new JSONObjectRet() {
            @Override
            public void onSuccess(JSONObject json) {
                haveHead = true;
                headImage.setImageBitmap(BitmapUtils.getCornerBitmap(BitmapUtils.bitmapFromPath(filePath,-1,-1)));
                // optString returns an empty string when imgUrl is absent, and that empty value is
                // still saved as the user's small URL.
                String imageUrl = json.optString("imgUrl");
                UserManager userManager = UserManager.getInstance();
                User user = UserManager.getInstance().getCurrentLoginUser();
                if (user != null) {
                    user.setSmallUrl(imageUrl);
                    userManager.updateUser(user);
                }
                headPlaceholder.setVisibility(View.GONE);
                headLayout.setVisibility(View.VISIBLE);
                activity.showToast("头像上传成功!");
                refreshSubmitButton();
            }

            @Override
            public void onFailure(Exception ex) {
                activity.showToast("头像上传失败！");
            }
        });
    }

    /**
     * 和登录注销相关的逻辑
     */

    public void logoutRequest() {
        // This preference is cleared before any network call, so it stays cleared even if the
        // server logout then fails.
        ContextUtil.getSPEditor().putString("loginweiboneedshare", "").commit();
        String url = ContextUtil.makeUrlBeforeLogin("logout.html");
        int userIdInt = UserConfig2.getMyUserIdInt();
        // 0 is treated as "no logged-in user", so the login is cleared locally and no request is
        // sent.
        if (userIdInt == 0) {// no user id: log out locally only
            LoginUtil.onLogout();
            goToLogin();
            return;
        }

        AccountManager am = AccountManager.getInstance();
        Account currentAccount = am.getCurrentAccount();
        // Stays empty when the current account is not valid, and is still sent as the accessToken
        // parameter.
        String accessToken = "";
        if (am.isValidAccount(currentAccount)) {
            accessToken = currentAccount.getAccessToken();
        }
        int userId = userIdInt;
        if (userId == 0 && am.isValidAccount(currentAccount)) {
            userId = currentAccount.getUserId();
        }
        // The trailing arguments are name/value pairs for the request. On failure the progress
        // dialog is dismissed and the user stays logged in.
        BLHJApplication.post(url, null, false, false, new NetCallback() {
            @Override
            public boolean onSuccess(com.alibaba.fastjson.JSONObject object) {
                LoginUtil.onLogout();
                goToLogin();
                return true;
            }

            @Override
            public boolean onFail(com.alibaba.fastjson.JSONObject object) {
                activity.dismissProgressDialog();
                ToastUtils.showToast("注销失败，请重试");
                return false;
            }
        }, "userId", userId, "accessToken", accessToken);
    }

    /**
     * Returns whatever ResourceManager maps the item's head URL to; downloadHeadImage checks
     * results of this call for both null and file existence before using them.
     */
    public File getHeadFile(HeadItem headItem) {
        if (fileCache == null) {
            fileCache = new ResourceManager();
        }
        return fileCache.getNativeFile(headItem.getHeadUrl());
    }

    /**
     * finish() removes this screen from the back stack, so returning from the login screen does
     * not land back here.
     */
    private void goToLogin() {
        Intent intent = new Intent(activity, LoginFirstActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    /**************
     * getters and setters
     ****************/
    public boolean isHaveHead() {
        return haveHead;
    }

    public void setHaveHead(boolean haveHead) {
        this.haveHead = haveHead;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getCityId() {
        // A 0 is normalised to -1 and stored back, so callers see the same "unknown" value that
        // the other paths use.
        if(cityId==0){
            cityId = -1;
        }
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }
}
