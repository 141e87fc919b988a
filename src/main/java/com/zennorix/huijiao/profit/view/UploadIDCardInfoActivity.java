/*
 * Lets the user add photos of the front and back of an identity card, uploads each one, and then
 * submits them with the bound name, card number and withdrawal account. Each picture comes from
 * the camera (then cropped) or the gallery, and results return through onActivityResult. The
 * picture is scaled and saved as a PNG in a cache folder, then sent through the presenter. The
 * returned name is kept for the side recorded in isBackSide. Submit checks that every field and
 * both stored names are present, asks for confirmation, and then calls presenter.submit; the
 * presenter replies through submitSuc or submitFail.
 */
package com.zennorix.huijiao.profit.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.DispatchInfo;
import com.zennorix.huijiao.bean.ZmxyBindInfo;
import com.zennorix.huijiao.manager.ZmxyBindManager;
import com.zennorix.huijiao.networkold.BitmapUtils;
import com.zennorix.huijiao.networkold.DisplayUtil;
import com.zennorix.huijiao.profit.contract.IdCardPresenter;
import com.zennorix.huijiao.profit.contract.UploadIdCardPresenter;
import com.zennorix.huijiao.support.selectpicture.AllFolderImagesActivity;
import com.zennorix.huijiao.support.selectpicture.CutImageActivity;
import com.zennorix.huijiao.support.widget.ToastDialog;
import com.zennorix.huijiao.ui.activity.control.DispatchPageHelper;
import com.zennorix.huijiao.ui.dialog.MenuDialog;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.NetworkUtil;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.ToastUtils;
import com.yy.yycloud.bs2.upload.Uploader;

import java.io.File;
import java.io.IOException;

public class UploadIDCardInfoActivity extends BaseActivity implements View.OnClickListener, WithdrawSubmitView {

    private static final String TAG = "UploadIDCardInfoActivity";

    /**
     * Name of the subfolder, under the app's external pictures folder, that holds the compressed
     * PNG copies.
     */
    private static final String CACHE_DIR_NAME = "upload_id_compress_cache";
    /**
     * Address of the rules page opened from the clickable part of the hint text.
     */
    private static final String URL_RULE = "http://www.rules.example/1207/m_205349693256.html";


    TextView nameText;
    TextView idText;
    TextView accountText;
    TextView hintText;
    Button submitButton;
    RelativeLayout frontImageLayout;
    View frontImageOverlay;
    ImageView frontImage;
    RelativeLayout backImageLayout;
    View backImageOverlay;
    ImageView backImage;


    /**
     * Account passed in by the caller through the "alipayAccount" extra. When present it takes
     * precedence over the account stored in the binding info.
     */
    String alipayAccount;

    /**
     * Snapshot taken from ZmxyBindManager in initPresenter. It may be null, and fillViews and
     * submit both handle that case.
     */
    private ZmxyBindInfo zmxyBindInfo;
    /**
     * Names returned by the presenter for each uploaded side. Submit requires both to be
     * non-empty, and a failed upload clears the matching one.
     */
    private String frontBs2Name, backBs2Name;

    private UploadIdCardPresenter presenter;
    /**
     * Side the next picture belongs to. It is set by the add-image clicks, read when upload
     * callbacks run, and reset to front afterwards, so it must not change while an upload is in
     * flight.
     */
    private boolean isBackSide;
    /**
     * File the camera writes to. It is restored in onCreate because the activity may be recreated
     * while the camera app is in front.
     */
    private String cameraCachePath;
    /**
     * Path of the newest compressed PNG. It is cleared by resetUploadState, so callbacks must read
     * it before that call.
     */
    private String compressedFilePath;
    /**
     * Built once on first use and reused on later clicks.
     */
    private MenuDialog photoMenuDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class runs first; then the camera path is restored before any result can be
        // delivered. initPresenter must run before fillViews, because fillViews reads
        // zmxyBindInfo.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_idcard_info);
        alipayAccount = getIntent().getStringExtra("alipayAccount");
        if (savedInstanceState != null) {
            cameraCachePath = savedInstanceState.getString("cameraCachePath");
        }
        nameText = (TextView) findViewById(R.id.tv_name_value);
        idText = (TextView) findViewById(R.id.tv_id_value);
        accountText = (TextView) findViewById(R.id.tv_account_value);
        hintText = (TextView) findViewById(R.id.tv_hint_1);
        submitButton = (Button) findViewById(R.id.btn_submit);
        frontImageLayout = (RelativeLayout) findViewById(R.id.layout_add_front_img);
        frontImageOverlay = findViewById(R.id.view_front_img);
        frontImage = (ImageView) findViewById(R.id.iv_front_img);
        backImageLayout = (RelativeLayout) findViewById(R.id.layout_add_back_img);
        backImageOverlay = findViewById(R.id.view_back_img);
        backImage = (ImageView) findViewById(R.id.iv_back_img);
        bindClickListeners();
        initPresenter();
        fillViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the camera output path so that request 0 in onActivityResult can still find the
        // file after recreation.
        outState.putString("cameraCachePath", cameraCachePath);
    }

    @Override
    protected void onDestroy() {
        // The view is detached before the base teardown so the presenter stops holding this
        // activity.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void setTitleBackEnable(boolean enable) {
        // Passes false as the second flag, so enabling the title back button does not finish the
        // activity by itself.
        setTitleBackEnableNoFinish(enable, false);
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation first. Only the positive button reports event "1" and leaves,
        // and finish is called only if the default back handling has not already started
        // finishing.
        new ToastDialog(this, null, "放弃提交", "确定", "取消", null, new ToastDialog.ConfirmListener() {
            @Override
            public void onPositiveClick() {
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10200002, new String[] {"1"});
                UploadIDCardInfoActivity.super.onBackPressed();
                if (!UploadIDCardInfoActivity.this.isFinishing()) {
                    UploadIDCardInfoActivity.this.finish();
                }
            }
        });
    }

    private void initPresenter() {
        // This may yield null when no binding exists. The submit handler then shows a prompt
        // instead of submitting.
        zmxyBindInfo = ZmxyBindManager.getInstance().getZmxyBindInfo();
        presenter = new IdCardPresenter();
        presenter.attachView(this);
    }

    private void fillViews() {
        // Shows masked values only. The full name, card number and account stay in zmxyBindInfo
        // for the submit call.
        nameText.setText(getMaskedName());
        idText.setText(getMaskedCid());
        accountText.setText(getMaskedAlipayAccount());

        SpannableStringBuilder builder = new SpannableStringBuilder(getResources().getString(R.string.upload_hint_1));
        URLSpan span = new URLSpan(URL_RULE);
        // Replaces part of the hint with a clickable link to the rules page. LinkMovementMethod is
        // needed for the span to receive taps.
        builder = makeLinkSpan(builder, span);
        hintText.setText(builder);
        hintText.setMovementMethod(LinkMovementMethod.getInstance());

    }
    /**
     * Places a ClickableSpan over characters 36 to 40 of the hint. setSpan throws if the string
     * resource is shorter than 40 characters. A tap opens the rules address through
     * DispatchPageHelper with targetType 1.
     */
    private SpannableStringBuilder makeLinkSpan(SpannableStringBuilder builder, URLSpan span) {
        int flag = builder.getSpanFlags(span);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                DispatchInfo targetInfo = new DispatchInfo();
                targetInfo.targetType = 1;
                targetInfo.targetUrl = URL_RULE;
                DispatchPageHelper.turnPage(UploadIDCardInfoActivity.this, targetInfo);
            }
        }, 36, 40, flag);
        builder.removeSpan(span);
        return builder;
    }

    /**
     * Replaces the first character with a star, so "ABC" becomes "*BC" and a single character
     * becomes "*". An empty name or a missing binding yields "".
     */
    private String getMaskedName(){
        if (zmxyBindInfo == null || StringUtils.isEmpty(zmxyBindInfo.getName())) return "";
        int length = zmxyBindInfo.getName().length();
        if (length == 1) { //姓名只有一个字时显示*
            return "*";
        }
        if (length > 1){ //对于>=2个字的长度
            return "*" + zmxyBindInfo.getName().substring(1, length);
        }
        return "";
    }

    /**
     * Numbers shorter than 18 characters yield "". For an 18-character number, the first 3
     * characters, 11 stars and the last 4 characters also make 18 characters.
     */
    private String getMaskedCid(){
        if (zmxyBindInfo == null || StringUtils.isEmpty(zmxyBindInfo.getCid()))
            return "";
        int length = zmxyBindInfo.getCid().length();
        if (length <= 7 || length < 18){
            return "";
        }
        String head = zmxyBindInfo.getCid().substring(0, 3);
        String tail = zmxyBindInfo.getCid().substring(length-4, length);
        String stars = "***********";
        return head + stars + tail;
    }

    /**
     * An account from the intent wins. If it is longer than 7 characters, it is also written into
     * the binding info and saved, which is where submit later reads the account from. Otherwise
     * the stored account is masked.
     */
    private String getMaskedAlipayAccount(){
        if (zmxyBindInfo == null){
            return "";
        }
        if (!TextUtils.isEmpty(alipayAccount)) {
            if (alipayAccount.length() > 7) {
                zmxyBindInfo.setAlipayAccount(alipayAccount);
                ZmxyBindManager.getInstance().saveZmxyBindInfo(zmxyBindInfo);
            }
            return maskAlipayAccount(alipayAccount);
        } else if (StringUtils.isNotEmpty(zmxyBindInfo.getAlipayAccount())) {
            return maskAlipayAccount(zmxyBindInfo.getAlipayAccount());
        }

        return "";
    }

    /**
     * Keeps the first 3 and last 4 characters around four stars after a label. For example,
     * "abcdefghijk" (11 characters) becomes the label followed by "abc****hijk". Accounts of 7
     * characters or fewer yield "".
     */
    private String maskAlipayAccount(String alipayAccount){
        int length = alipayAccount.length();
        if (length <= 7){
            return "";
        }
        String name = "支付宝 ";
        String head = alipayAccount.substring(0, 3);
        String tail = alipayAccount.substring(length-4, length);
        String stars = "****";
        return name + head + stars + tail;
    }

    /**
     * Opens this screen with request code 1811. The caller receives RESULT_OK only after a
     * successful submit.
     */
    public static void skipToForResult(Activity activity) {
        skipToForResult(activity, UploadIDCardInfoActivity.class, 1811, new Intent());
    }

    /**
     * Same as the other overload, but adds the account extra that onCreate reads.
     */
    public static void skipToForResult(Activity activity, String alipayAccount) {
        Intent intent = new Intent();
        intent.putExtra("alipayAccount", alipayAccount);
        skipToForResult(activity, UploadIDCardInfoActivity.class, 1811, intent);
    }

    @Override
    public void submitSuc() {
        // The dialog offers only a confirm button. Confirming returns RESULT_OK to the caller and
        // closes the screen.
        new ToastDialog(this, null, getResources().getString(R.string.submit_suc), getResources().getString(R.string.submit_suc_confirm),
                null, null, new ToastDialog.ConfirmListener() {
            @Override
            public void onPositiveClick() {
                UploadIDCardInfoActivity.this.setResult(RESULT_OK, new Intent());
                UploadIDCardInfoActivity.this.finish();
            }
        });
    }

    @Override
    public void submitFail(String msg) {
        // The server message is only logged; the user sees a fixed text.
        AppLogUtil.i(TAG, "fail msg:" + msg);
        showToast("提交身份资料失败");
    }

    private void bindClickListeners(){
        // The listeners sit on the add icons inside the layouts, so hiding a layout after an
        // upload also removes that side's click target.
        findViewById(R.id.iv_add_front_img).setOnClickListener(this);
        findViewById(R.id.iv_add_back_img).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_front_img:
                // The side is recorded before the menu opens, because every later step uses the
                // flag to pick the slot.
                isBackSide = false;
                showPhotoMenu();
                break;
            case R.id.iv_add_back_img:
                isBackSide = true;
                showPhotoMenu();

                break;
            case R.id.btn_submit:
                // Checks run in a fixed order: network, binding, name, card number, account, front
                // image, back image. The first missing item shows its own message and stops the
                // submit.
                if (!NetworkUtil.isNetworkOn()){
                    ToastUtils.showToast(getResources().getString(R.string.toast_net_discontent));
                    return;
                }
                if (zmxyBindInfo == null){
                    showToast("请先绑定芝麻信用!");
                    return;
                }
                if (StringUtils.isEmpty(zmxyBindInfo.getName())){
                    showToast("姓名为空");
                    return;
                }
                if (StringUtils.isEmpty(zmxyBindInfo.getCid())){
                    showToast("身份证号为空");
                    return;
                }
                if (StringUtils.isEmpty(zmxyBindInfo.getAlipayAccount())){
                    showToast("提现账号为空");
                    return;
                }
                if (StringUtils.isEmpty(frontBs2Name)){
                    showToast("请先提交身份证正面照片");
                    return;
                }
                if (StringUtils.isEmpty(backBs2Name)){
                    showToast("请先提交身份证背面照片");
                    return;
                }

                new ToastDialog(UploadIDCardInfoActivity.this, null, getResources().getString(R.string.submit_hint), "确认提交", "继续编辑",
                        null, new ToastDialog.ConfirmListener() {
                    @Override
                    public void onPositiveClick() {
                        // The network is checked again because time may have passed while the
                        // dialog was open.
                        if (!NetworkUtil.isNetworkOn()){
                            ToastUtils.showToast(getResources().getString(R.string.toast_net_discontent));
                            return;
                        }
                        presenter.submit(UserConfig2.getMyUserIdInt(), zmxyBindInfo.getName(), zmxyBindInfo.getCid(),
                                frontBs2Name, backBs2Name, zmxyBindInfo.getAlipayAccount());
                        // Event "2" marks a confirmed submit, matching event "1" for a confirmed
                        // back press.
                        StatisticsReporter.reportTimesEvent(StatisticsReporter.code10200002, new String[] {"2"});
                    }
                });
                break;
        }
    }

    private void showPhotoMenu(){
        // Refuses to start when the storage card lacks space, since the camera output and the
        // compressed copy are both written to files.
        if(!DisplayUtil.isSdFreeEnough()){
            showToast("内存卡剩余空间不足");
            return;
        }
        if(photoMenuDialog == null){
            photoMenuDialog = new MenuDialog(this, "", new String[]{"拍摄", "从相册中选择"}, new MenuDialog.MenuItemListener() {
                @Override
                public void clickMenuItem(int position) {
                    // Item 0 starts the camera with request 0, but only if some app can handle the
                    // capture intent; otherwise nothing starts. Item 1 opens the gallery with
                    // request 1. The menu is dismissed in both cases.
                    if(position == 0){
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, createCameraUri());
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivityForResult(intent, 0);
                        }
                    } else if(position == 1){
                        AllFolderImagesActivity.skipToForResult(UploadIDCardInfoActivity.this, true, false, 1);
                    }
                    if(photoMenuDialog != null){
                        photoMenuDialog.dismiss();
                    }
                }

                private Uri createCameraUri() {
                    // A new cache path is taken each time and stored in the field, where
                    // onSaveInstanceState and the request 0 result can reach it.
                    cameraCachePath = ContextUtil.getCameraCache();
                    File file = new File(cameraCachePath);
                    return Uri.fromFile(file);
                }
            });
        }
        photoMenuDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the previous images and names stay as they
        // were.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // A camera picture goes through cropping (request 2) only if the output file was
            // actually written.
            case 0:
                File cacheFile = new File(cameraCachePath);
                if (cacheFile.exists()) {
                    CutImageActivity.skipToForResult(UploadIDCardInfoActivity.this, cameraCachePath, true, 2);
                } else {
                    showToast("保存图片失败！");
                }
                break;

            // Gallery (1) and crop (2) results both return a "path" extra and go straight to
            // upload.
            case 1:
                String filePath = data.getStringExtra("path");
                uploadIdImage(filePath);
                break;

            case 2:
                filePath = data.getStringExtra("path");
                uploadIdImage(filePath);
                break;
        }
    }

    /**
     * Enabled uses a colour resource for the text, and disabled uses a fixed lighter colour.
     */
    private void setSubmitEnabled(boolean isEnabled) {
        if (isEnabled) {
            submitButton.setEnabled(true);
            submitButton.setTextColor(getResources().getColor(R.color.revenue_black_5b3200));
        } else {
            submitButton.setEnabled(false);
            submitButton.setTextColor(Color.parseColor("#d7ceb3"));
        }
    }

    private boolean areBothImagesSet() {
        return StringUtils.isNotEmpty(frontBs2Name) && StringUtils.isNotEmpty(backBs2Name);
    }


    /**
     * The chosen path replaces cameraCachePath, and the compressed copy is what gets uploaded,
     * with type code 7. The Bs2NameCallback stores the returned name in the slot chosen by
     * isBackSide.
     */
    private void uploadIdImage(String filePath) {
        cameraCachePath = filePath;

        boolean isSucc = compressAndSave(cameraCachePath);
        if (isSucc) {
            // 压缩成功, 则需要上传
            presenter.uploadIDPic(7, compressedFilePath, new Uploader.UploadListener() {
                @Override
                public void onStart(Uploader uploader) {
                }

                @Override
                public void onProcess(Uploader uploader, float progress, long size, long total) {
                }

                @Override
                public void onComplete(Uploader uploader, String name) {


                    // The compressed file is shown and the add controls are hidden for that side.
                    // This must happen before resetUploadState clears compressedFilePath.
                    if (isBackSide) {
                        backImageLayout.setVisibility(View.GONE);
                        backImageOverlay.setVisibility(View.GONE);
                        ImageLoader2.load(compressedFilePath, backImage);
                    } else {
                        frontImageLayout.setVisibility(View.GONE);
                        frontImageOverlay.setVisibility(View.GONE);
                        ImageLoader2.load(compressedFilePath, frontImage);
                    }
                    // The button is enabled only when both names are set. For example, a front
                    // upload alone leaves it unchanged.
                    if (areBothImagesSet()) {
                        setSubmitEnabled(true);
                    }

                    resetUploadState();
                }

                @Override
                public void onError(Uploader uploader, int error) {
                    // Clears the stored name so that submit will ask for this side again, and
                    // deletes the compressed copy before the reset drops its path.
                    if (isBackSide) {
                        backBs2Name = null;
                    } else {
                        frontBs2Name = null;
                    }
                    File compressFile = new File(compressedFilePath);
                    if (compressFile.exists()) {
                        compressFile.delete();
                    }
                    resetUploadState();
                    // The network message is shown only when the device is offline. Other errors
                    // are silent.
                    if (!NetworkUtil.isNetworkOn()){
                        ToastUtils.showToast(getResources().getString(R.string.toast_net_discontent));
                        return;
                    }
                }
            }, new Bs2NameCallback() {
                @Override
                public void setBs2name(String bs2name) {
                    if (isBackSide) {
                        backBs2Name = bs2name;
                    } else {
                        frontBs2Name = bs2name;
                    }
                }
            });
        } else {
            // 压缩失败，不允许上传
            showToast("图片处理失败");
        }
    }

    /**
     * Decodes the file through BitmapUtils with the values 425 and 673, then writes a PNG named by
     * the current time in milliseconds into the cache folder. Success is judged only by whether
     * that file exists afterwards; an IOException is printed, not rethrown. An empty path or an
     * unavailable folder returns false.
     */
    private boolean compressAndSave(String filePath) {
        AppLogUtil.d("upload_id", "filePath:" + filePath);
        boolean isSucc = false;
        if (StringUtils.isNotEmpty(filePath)) {
            Bitmap bitmap = BitmapUtils.bitmapFromPath(filePath, 425, 673);
            File dirFile = getCompressCacheDir();
            if (dirFile != null && dirFile.exists()) {
                String dirPath = dirFile.getAbsolutePath();
                AppLogUtil.d("upload_id", "dirPath:" + dirPath);
                String newFileName = dirPath + "/" + String.valueOf(System.currentTimeMillis()) + ".png";

                // Set before saving, so the field names the intended file even if writing fails.
                compressedFilePath = newFileName;
                AppLogUtil.d("upload_id", "newFilePath:" + compressedFilePath);

                try {
                    ImageLoader2.saveFile2hightQuality(bitmap, newFileName);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                File file = new File(compressedFilePath);
                isSucc = file.exists();
            }
        }
        return isSucc;
    }

    /**
     * Returns the flag to the front side and drops the compressed path. This runs after each
     * upload completes or fails.
     */
    private void resetUploadState() {
        isBackSide = false;
        compressedFilePath = null;
    }

    /**
     * Creates the folder on first use and returns null when creation fails, which makes
     * compressAndSave report failure.
     */
    private File getCompressCacheDir() {
        File dirFile = new File(BLHJApplication.instance.getExternalFilesDir(Environment.DIRECTORY_PICTURES), CACHE_DIR_NAME);

        if (!dirFile.exists()) {
            boolean success = dirFile.mkdirs();
            if (success) {
                return dirFile;
            } else {
                return null;
            }
        } else {
            return dirFile;
        }
    }

    /**
     * Receives the name the presenter assigns to an uploaded picture. That name is what submit
     * sends for each side.
     */
    public interface Bs2NameCallback {
        void setBs2name(String bs2name);
    }

}
