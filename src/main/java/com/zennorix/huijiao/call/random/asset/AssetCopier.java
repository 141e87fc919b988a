/*
 * Copies a single asset file or a whole asset folder tree onto external storage on a background
 * thread, then reports the result on the main thread. copyAssetsToSD starts a thread that runs the
 * recursive copyAssets. copyAssets leaves its outcome in the shared copySucceeded and errorMessage
 * fields, and the thread then posts message 1 or 0 to a main-looper Handler that forwards to the
 * registered FileOperateCallback. The Handler reads the callback only when the message arrives, so
 * registering it right after copyAssetsToSD works; with no callback the result is dropped.
 */
package com.zennorix.huijiao.call.random.asset;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 描述：asset文件的拷贝
 */

public class AssetCopier {

    private FileOperateCallback callback;
    private static AssetCopier instance;
    private Context context;
    /**
     * 拷贝是否成功
     */
    private volatile boolean copySucceeded;
    /**
     * Holds the message of the last exception caught in copyAssets and is never cleared, so read
     * it only when copySucceeded is false.
     */
    private String errorMessage;

    /**
     * Bound to the main looper so callbacks run on the UI thread; what 1 means success, and what 0
     * means failure with the error string in msg.obj.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (callback != null) {
                if (msg.what == 1) {
                    callback.onSuccess();
                }
                if (msg.what == 0) {
                    callback.onFailed((String) msg.obj);
                }
            }
        }
    };

    private AssetCopier(Context context) {
        this.context = context;
    }

    /**
     * Lazily creates the one shared instance; later calls ignore their context and return the
     * instance holding the first one.
     */
    public static AssetCopier getInstance(Context context) {
        if (instance == null) {
            instance = new AssetCopier(context);
        }
        return instance;
    }

    /**
     * Returns at once, so setFileOperateCallback can be chained; each call starts a new thread for
     * the copy.
     */
    public AssetCopier copyAssetsToSD(final String srcPath, final String sdPath) {
        new Thread(new Runnable() {
            public void run() {
                copyAssets(context, srcPath, sdPath);
                // copyAssets has returned by here, so copySucceeded holds the result for the whole
                // tree.
                if (copySucceeded) {
                    handler.obtainMessage(1).sendToTarget();
                } else {
                    handler.obtainMessage(0, errorMessage).sendToTarget();
                }
            }
        }).start();
        return this;
    }

    public void setFileOperateCallback(FileOperateCallback fileOperateCallback) {
        callback = fileOperateCallback;
    }

    /**
     * 将Asset文件中内容拷贝到sdcard
     *
     * @param srcPath asset文件绝对路径
     * @param sdPath  sd卡储存路径
     */
    private void copyAssets(Context context, String srcPath, String sdPath) {
        String[] files;
        boolean allSucceeded = true;
        try {
            // An empty listing is treated as a file; if srcPath is not a readable asset, open
            // below throws and the catch records the failure.
            files = context.getAssets().list(srcPath);
            if (files.length > 0) {
                File file = new File(Environment.getExternalStorageDirectory(), sdPath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                for (String name : files) {
                    // An empty srcPath stands for the asset root, so the child name is used alone
                    // to avoid a leading separator.
                    if (!srcPath.equals("")) {
                        copyAssets(context, srcPath + File.separator + name, sdPath + File.separator + name);
                    } else {
                        copyAssets(context, name, sdPath + File.separator + name);
                    }
                    // Each recursive call overwrites copySucceeded, so it is read right after the
                    // call; one failing child makes this folder fail while its siblings still get
                    // copied.
                    allSucceeded &= copySucceeded;
                }
            } else {
                File file = new File(Environment.getExternalStorageDirectory(), sdPath);
                InputStream is = context.getAssets().open(srcPath);
                try {
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[1024];
                        int byteCount = 0;
                        while ((byteCount = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, byteCount);
                        }
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                } finally {
                    is.close();
                }
            }

            // In the file branch allSucceeded stays true, so reaching this line there means the
            // file was copied.
            copySucceeded = allSucceeded;
        } catch (Exception e) {
            // Any exception stops only this level; a parent loop still goes on to the next
            // sibling.
            e.printStackTrace();
            errorMessage = e.getMessage();
            copySucceeded = false;
        }
    }

    public interface FileOperateCallback {
        void onSuccess();
        void onFailed(String error);
    }

    /**
     * 下载的文件和目录是否存在
     */
    public static boolean isPathExisted() {
        // True only when storage is mounted and the lottie folder exists with nonzero length; a
        // failed canonical-path lookup gives false.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                String saveDir = Environment.getExternalStorageDirectory().getCanonicalPath() + "/Bilin/lottie";

                File file = new File(saveDir);
                return file.exists() && file.length()>0;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
