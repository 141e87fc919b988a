/*
 * Starts a camera capture or a gallery pick through startActivityForResult, and turns the matching
 * result into a local file path for a PhotoPathListener. The camera file is kept in the static
 * cameraFile between selectPicFromCamera and onActivityResult. So the activity must forward its
 * result here, and a second capture replaces the pending one. Gallery results are resolved through
 * the content resolver's _data column, or used as a file path when no cursor comes back. The
 * upload helpers hand off to other utilities.
 */
package com.zennorix.huijiao.utils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.zennorix.huijiao.networkold.BaseActivity2;
import com.qiniu.auth.JSONObjectRet;
import com.yy.yycloud.bs2.upload.Uploader;

import java.io.File;

public class PhotoPicker {
    /**
     * Set by selectPicFromCamera and read by onActivityResult.
     */
    public static File cameraFile = null;
    public static String cameraCachePath = null;

    /**
     * Stores the cache path in cameraCachePath and wraps it as a file URI. Unlike
     * selectPicFromCamera, it adds no .jpg suffix and creates no directory.
     */
    public static Uri getImageUri() {
        cameraCachePath = ContextUtil.getCameraCache();
        return Uri.fromFile(new File(cameraCachePath));
    }

    /**
     * Do not forget to implement {@link Activity#onActivityResult(int,
     * int, Intent)}
     */
    public static void selectPicFromCamera(Activity activity) {
        // External storage must be mounted; otherwise a toast is shown and nothing starts.
        if (isSdcardExist()) {
            cameraFile = new File(ContextUtil.getCameraCache() + ".jpg");
            // The parent directories are created so the camera app can write the file there.
            cameraFile.getParentFile().mkdirs();
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // The output extra makes the camera write the full image to cameraFile instead of
            // returning it in the result intent.
            intent.putExtra("output", Uri.fromFile(cameraFile));
            // With no app that handles the intent, the method returns quietly instead of throwing
            // ActivityNotFoundException.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                // 1221 is the request code that onActivityResult checks for a camera result.
                activity.startActivityForResult(intent, 1221);
            }
            return;
        }
        ToastUtils.showToast("SD card 不存在");
    }

    /**
     * Do not forget to implement {@link Activity#onActivityResult(int,
     * int, Intent)}
     */
    public static void selectPicFromLocal(Activity activity) {
        Intent intent;
        // Below API 19 this is a GET_CONTENT chooser limited to images; from API 19 it is a PICK
        // from the external images collection. 2332 is the request code for gallery results.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent("android.intent.action.GET_CONTENT");
            intent.setType("image/*");
        } else {
            intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        activity.startActivityForResult(intent, 2332);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data,
            PhotoPathListener listener) {
        // RESULT_OK only, so cancelled or failed picks are ignored. The camera result is read
        // from cameraFile, not from the intent, because the output location was passed in.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1221) {
                // The exists check skips a result where the camera wrote no file.
                if (cameraFile != null && cameraFile.exists()) {
                    notifyPhotoPath(cameraFile.getAbsolutePath(), listener);
                }
            } else if (requestCode == 2332 && data != null) {
                Uri originalUri = data.getData();
                if (originalUri != null) {
                    sendPicByUri(activity, originalUri, listener);
                }
            }
        }
    }

    /**
     * For media-store URIs, the _data column holds a file path. The cursor is closed before the
     * listener runs. An empty cursor, a null value or the text "null" all give a not-found toast.
     * With no cursor at all, the URI's path is tried as a file path, which fits file URIs.
     */
    public static void sendPicByUri(Activity activity, Uri originalUri, PhotoPathListener listener) {
        String[] proj = new String[]{"_data"};
        Cursor cursor = activity.getContentResolver().query(originalUri, proj, null, null, null);
        if (cursor != null) {
            String img_path = null;
            try {
                if (cursor.moveToFirst()) {
                    img_path = cursor.getString(cursor.getColumnIndex(proj[0]));
                }
            } finally {
                cursor.close();
            }
            if (img_path == null || img_path.equals("null")) {
                ToastUtils.showToast("找不到图片");
                return;
            }
            notifyPhotoPath(img_path, listener);
        } else {
            File file = new File(originalUri.getPath());
            if (file.exists()) {
                notifyPhotoPath(file.getAbsolutePath(), listener);
            } else {
                ToastUtils.showToast("找不到图片");
            }
        }
    }

    private static void notifyPhotoPath(String path, PhotoPathListener listener) {
        if (listener != null) {
            listener.onPhotoPath(path);
        }
    }

    /**
     * Hands off to HuijiaoUtils.uploadImage with the arguments reordered and a fixed "1" argument,
     * and returns its result unchanged.
     */
    public static int[] uploadImageToQiNiu(BaseActivity2 context, String img_path, String topic, String fileNameAppend,
            JSONObjectRet callBack) {
        return HuijiaoUtils.uploadImage(context, topic, "1", fileNameAppend, img_path, callBack);
    }

    public static boolean isSdcardExist() {
        // "mounted" is the value of Environment.MEDIA_MOUNTED.
        return Environment.getExternalStorageState().equals("mounted");
    }

    /**
     * From API 24 this returns a FileProvider content URI. Its authority is the package name plus
     * .fileProvider and must match a provider declared in the manifest. Earlier versions get a
     * plain file URI.
     */
    public static Uri getUriForFile(Activity activity, File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", file);
        }
        return Uri.fromFile(file);
    }

    public static void uploadImageToYYCloud(String path, String topic, Uploader.UploadListener uploadListener) {
    }

    public interface PhotoPathListener {
        void onPhotoPath(String str);
    }

    /**
     * Empty defaults, so a subclass overrides only the callbacks it needs.
     */
    public static abstract class UploadListenerAdapter implements Uploader.UploadListener {
        @Override
        public void onProcess(Uploader uploader, float percentDone, long doneSize, long totalSize) {
        }

        @Override
        public void onStart(Uploader uploader) {
        }

        @Override
        public void onError(Uploader uploader, int errorCode) {
        }

        @Override
        public void onComplete(Uploader uploader, String key) {
        }
    }
}
