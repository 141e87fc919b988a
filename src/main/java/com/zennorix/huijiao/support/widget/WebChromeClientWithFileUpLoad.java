/*
 * Handles file inputs on web pages by opening the app's own image or video picker and returning
 * the chosen file's Uri to WebView. The openFileChooser overloads store a single-Uri callback.
 * onShowFileChooser stores an array callback and then routes through the same overload with a null
 * single callback. The host activity must pass its onActivityResult here, using the REQUEST_CODE
 * ordinals as request codes. Each callback is answered once and then cleared.
 */
package com.zennorix.huijiao.support.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zennorix.huijiao.support.selectpicture.AllFolderImagesActivity;
import com.zennorix.huijiao.support.selectpicture.VideoThumbsActivity;
import com.zennorix.huijiao.utils.ToastUtils;

import java.io.File;

/**
 * Description 本地H5文件上传
 */
public class WebChromeClientWithFileUpLoad extends WebChromeClient {

        /**
         * Ordinals serve as request codes (image 0, video 1), and resultToUri maps them back
         * through values().
         */
        private enum REQUEST_CODE {
            UPLOAD_IMAGE, UPLOAD_VIDEO
        }

        private ValueCallback<Uri> uploadCallback;
        private ValueCallback<Uri[]> uploadCallbacks;

        private Activity activity;

        public WebChromeClientWithFileUpLoad(Activity activity) {
            this.activity = activity;
        }

        /**
         * This overload only shows a toast, and the callback is neither stored nor answered.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            ToastUtils.showToast("android版本过低");

        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            //打开本地选择图片或视频
            uploadCallback = uploadMsg;

            if (acceptType.contains("image")) {
                openImageChooser();
            } else if (acceptType.contains("video")) {
                openVideoChooser();
            } else {
                ToastUtils.showToast("不支持上传该类型的文件");
                // For an unsupported type, a pending array callback is answered with null so the
                // page's chooser completes.
                if (uploadCallbacks != null) {
                    uploadCallbacks.onReceiveValue(null);
                    uploadCallbacks = null;
                }
            }
        }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        openFileChooser(uploadMsg, acceptType);
    }

    /**
     * 选择文件回调
     */
    @Override
    @TargetApi(22)
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        uploadCallbacks = filePathCallback;
        // Only the first accept type is checked.
        openFileChooser(null, fileChooserParams.getAcceptTypes()[0]);
        // Returning true tells WebView that filePathCallback will be called later.
        return true;
    }

    //--------------------------------上传视频----------------------------------------------

    private void openVideoChooser() {
        Intent intent = new Intent(activity, VideoThumbsActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE.UPLOAD_VIDEO.ordinal());
    }

    private Uri getVideoThumbUri(Intent intent) {
        // The Uri is built from the path in the THUMB_PATH extra.
        String thumorPath = intent.getStringExtra("THUMB_PATH");
        return pathToUri(thumorPath);
    }

    //----------------------------------上传图片--------------------------------------------

    private void openImageChooser() {
        AllFolderImagesActivity.skipToForResult(activity, false, true, REQUEST_CODE.UPLOAD_IMAGE.ordinal());
    }

    private Uri getImageUri(Intent data) {
        String imagepath = data.getStringExtra("path");
        return pathToUri(imagepath);
    }

    private Uri pathToUri(String imagepath) {
        return Uri.fromFile(new File(imagepath));
    }

    //-------------------------------------------------------------------------------------
    // 处理选择图片或视频返回的数据
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results that arrive with no pending callback are ignored.
        if (uploadCallback == null && uploadCallbacks == null) {
            return;
        }

        Uri result = resultToUri(requestCode, resultCode, data);

        // The single-Uri callback takes priority whenever both are set.
        if (uploadCallback != null) {
            uploadCallback.onReceiveValue(result);
            uploadCallback = null;
        } else if (uploadCallbacks != null) {
            deliverToCallback(result);
        }
    }

    private Uri resultToUri(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick yields null, which is still delivered so the page is not left
        // waiting.
        if (resultCode == Activity.RESULT_OK) {
            REQUEST_CODE code = REQUEST_CODE.values()[requestCode];

            switch (code) {
                case UPLOAD_IMAGE:
                    return getImageUri(data);
                case UPLOAD_VIDEO:
                    return getVideoThumbUri(data);
                default:
                    return null;
            }
        } else {
            return null;
        }
    }

    private void deliverToCallback(Uri result) {
        // A null result becomes a null array rather than an empty one, which WebView treats as a
        // cancelled choice.
        Uri[] results = null;

        if (result != null) {
            results = new Uri[]{result};
        }

        uploadCallbacks.onReceiveValue(results);
        uploadCallbacks = null;
    }
}
