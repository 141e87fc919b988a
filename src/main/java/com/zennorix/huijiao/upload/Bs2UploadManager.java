/*
 * Uploads local files to Bs2 storage and resolves or downloads stored files, all through one
 * process-wide instance whose constructor configures AppInfo. Each upload first checks that the
 * path names an existing file, then posts to getBs2Token.do. The server reply supplies the token,
 * bucket and stored file name, and only then does startUpload open the file and run a BS2Uploader.
 * Events from the uploader reach the caller through a LoggingUploadListener that logs and forwards
 * them. Download URLs come from getDownloadUrl.do, while downloadFromBs2 splits a full URL into
 * bucket and file name and starts a DownloadTask itself.
 */
package com.zennorix.huijiao.upload;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.profit.view.UploadIDCardInfoActivity;
import com.zennorix.huijiao.service.DynamicWithVoicePublishManager;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.IOUtils;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.config.Env;
import com.zennorix.network.loopj.callback.ResultCallback;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.yycloud.bs2.Bs2Client;
import com.yy.yycloud.bs2.conf.AppInfo;
import com.yy.yycloud.bs2.download.DownloadTask;
import com.yy.yycloud.bs2.upload.Uploader;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.HttpUrl;

public class Bs2UploadManager {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile Bs2UploadManager instance = null;


    /**
     * Receives the URL returned by getDownloadUrl.do, or null when that request fails.
     */
    public interface DownloadUrlCallback {
        void onGetDownloadUrl(@Nullable String url);
    }


    /**
     * Runs once per process. A production UriSetting takes the app id from BILIN_ZALSAZA_APPID; any
     * other setting uses BILIN_ZALSAZA_TEST_APPID.
     */
    private Bs2UploadManager() {
        if (Env.UriSetting.PRODUCT == Env.instance().getUriSetting()) {
            AppInfo.setAppId(ContextUtil.getMetaValue("BILIN_ZALSAZA_APPID"));
        } else {
            AppInfo.setAppId(ContextUtil.getMetaValue("BILIN_ZALSAZA_TEST_APPID"));
        }
        AppInfo.setAppVersion(ContextUtil.getAppVersionName());
        AppInfo.setDeviceId(HiidoSDK.instance().getDeviceId(BLHJApplication.instance));
        com.privonix.dns.HttpDns.setDefaultHttpDnsAddr(true);
    }

    public static Bs2UploadManager getInstance() {
        // The first null check skips locking once the instance exists. The second check, under the
        // class lock, stops two threads that both saw null from each constructing an instance and
        // configuring AppInfo twice.
        if (null == instance) {
            synchronized (Bs2UploadManager.class) {
                if (null == instance) {
                    instance = new Bs2UploadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Sends suffix "aac" with the token request and reports the server-chosen file name to the
     * listener before the upload starts.
     */
    public void upload(boolean isAudio, String userId, int type, String path, DynamicWithVoicePublishManager.IUploaderEventListener callBack) {
        this.uploadWithFileNameCallback(isAudio, userId, type, path, "aac", callBack);
    }

    /**
     * Requests a token with an empty suffix and isPublic false.
     */
    public void upload(boolean isAudio, String userId, int type, String path, Uploader.UploadListener listener) {
        this.uploadWithSuffix(isAudio, userId, type, path, "", listener);
    }

    /**
     * Follows the same flow as uploadWithSuffix but uses the default token request (empty suffix,
     * isPublic true), and hands the server-assigned file name to bs2NameCallback.
     */
    public void upload(boolean isAudio, String userId, int type, final String path, Uploader.UploadListener listener, final UploadIDCardInfoActivity.Bs2NameCallback bs2NameCallback) {
        final boolean finalIsAudio = isAudio;
        final Uploader.UploadListener wrapped = wrapListener(userId, path, listener);

        // A missing or empty path fails at once with code 689 on the unwrapped listener, so the
        // logging wrapper never sees it and no token is requested.
        if (StringUtils.isEmpty(path) || !IOUtils.fileExist(path)) {
            listener.onError(null, 689);
            return;
        }

        if (!StringUtils.isEmpty(path)) {
            this.requestToken(type, new TokenCallback() {
                @Override
                public void onGetToken(String token, String bucketName, String fileName) {
                    Bs2UploadManager.this.startUpload(finalIsAudio, token, bucketName, path, fileName, wrapped);
                    bs2NameCallback.setBs2name(fileName);
                }

                @Override
                public void onGetTokenError(Throwable e) {
                    // A token failure reaches the caller as code 690 through the wrapper, and the
                    // Throwable itself is not passed on.
                    wrapped.onError(null, 690);
                }


            });
        }

    }

    /**
     * Shared by the plain upload overload and uploadLocalMusic, and always asks for a token with
     * isPublic false and the suffix passed in.
     */
    private void uploadWithSuffix(final boolean isAudio, String userId, final int type, final String path, final String suffix, final Uploader.UploadListener listener) {
        final boolean finalIsAudio = isAudio;

        final Uploader.UploadListener wrapped = wrapListener(userId, path, listener);

        if (StringUtils.isEmpty(path) || !IOUtils.fileExist(path)) {
            listener.onError(null, 689);
            return;
        }

        if (!StringUtils.isEmpty(path)) {
            this.requestTokenWithSuffix(type, suffix, new TokenCallback() {
                @Override
                public void onGetToken(String token, String bucketName, String fileName) {
                    Bs2UploadManager.this.startUpload(finalIsAudio, token, bucketName, path, fileName, wrapped);
                }

                @Override
                public void onGetTokenError(Throwable e) {
                    e.printStackTrace();
                    wrapped.onError(null, 690);
                }


            }, false);
        }

    }

    /**
     * Backs the IUploaderEventListener overload. That listener gets onGetFileName before the
     * upload starts, and its upload events come through the logging wrapper.
     */
    private void uploadWithFileNameCallback(final boolean isAudio, final String userId, final int type, final String path, final String suffix, final DynamicWithVoicePublishManager.IUploaderEventListener listener) {
        Uploader.UploadListener tempListener = wrapListener(userId, path, listener);
        if (StringUtils.isEmpty(path) || !IOUtils.fileExist(path)) {
            listener.onError(null, 689);
            return;
        }
        final Uploader.UploadListener finalTempListener = tempListener;

        if (!StringUtils.isEmpty(path)) {
            this.requestTokenWithSuffix(type, suffix, new TokenCallback() {
                @Override
                public void onGetToken(String token, String bucketName, String fileName) {
                    listener.onGetFileName(fileName);
                    Bs2UploadManager.this.startUpload(isAudio, token, bucketName, path, fileName, finalTempListener);
                }

                @Override
                public void onGetTokenError(Throwable e) {
                    finalTempListener.onError(null, 690);
                }
            });
        }
    }

    @Nullable
    private Pair<String, String> splitBucketAndPath(@NonNull String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        Pair<String, String> result = null;

        if (httpUrl != null) {
            String[] split = httpUrl.host().split("\\.");
            AppLogUtil.debug("Bs2Manager", String.format("first:%s; path:%s",split[0],httpUrl.encodedPathSegments().get(0)));
            result = new Pair<>(split[0], httpUrl.encodedPathSegments().get(0));
        }
        return result;
    }

    /**
     * This is the default token request: an empty suffix and, through the three-argument overload,
     * isPublic true.
     */
    private void requestToken(int type, final TokenCallback callback) {
        this.requestTokenWithSuffix(type, "", callback);
    }

    private void requestTokenWithSuffix(final int type, final String suffix, final TokenCallback callback) {
        this.requestTokenWithSuffix(type, suffix, callback, true);
    }

    /**
     * Posts type, the suffix under the parameter name "sufix", and isPublic to getBs2Token.do. The
     * reply is parsed as Bs2TokenRes, and its token, bucket name and file name go to the callback.
     * On failure, the failure text is wrapped in a Throwable for onGetTokenError. A null callback
     * turns both outcomes into no-ops.
     */
    private void requestTokenWithSuffix(final int type, final String suffix, final TokenCallback callback, boolean isPublic) {
        String urlByPartUrl = ContextUtil.makeUrlAfterLogin("getBs2Token.do");

        HttpPoster.post(new ResultCallback<Bs2TokenRes>(Bs2TokenRes.class) {
            @Override
            protected boolean onSuccess(Bs2TokenRes res) {

                if (callback != null) {
                    callback.onGetToken(res.getToken(), res.getBucketName(), res.getFileName());
                }
                return false;
            }

            @Override
            protected boolean onFail(String s) {
                if (callback != null) {
                    callback.onGetTokenError(new Throwable(s));
                }
                return false;

            }


        },
                urlByPartUrl,
                null,
                false,
                "Bs2Manager",
                Request.Priority.NORMAL,
                "type", type, "sufix", suffix, "isPublic", isPublic);
    }

    /**
     * Uses type 9, while the Uploader.UploadListener overload below uses 6. The type given here is sent to
     * getBs2Token.do.
     */
    public void uploadAudio(String userId, @NonNull String path, DynamicWithVoicePublishManager.IUploaderEventListener listener) {
        this.upload(true, userId, 9, path, listener);
    }

    public void uploadAudio(String userId, @NonNull String path, Uploader.UploadListener listener) {
        this.upload(true, userId, 6, path, listener);
    }

    /**
     * Defaults isPublic to true.
     */
    public void getDownloadUrl(int type, String name, DownloadUrlCallback listener) {
        this.getDownloadUrl(type, name, listener, true);
    }

    /**
     * Uses the same request shape as the token call, but posts to getDownloadUrl.do with the
     * stored file name as bs2FileName. Success and failure both end in onGetDownloadUrl, with null
     * on failure, so callers must handle a null URL.
     */
    public void getDownloadUrl(int i, String name, final DownloadUrlCallback callback, boolean isPublic) {
        String urlByPartUrl = ContextUtil.makeUrlAfterLogin("getDownloadUrl.do");
        HttpPoster.post(new ResultCallback<Bs2TokenRes>(Bs2TokenRes.class) {
            @Override
            protected boolean onSuccess(Bs2TokenRes res) {

                if (callback != null) {
                    callback.onGetDownloadUrl(res.getDownloadUrl());
                }
                return false;
            }

            @Override
            protected boolean onFail(String s) {
                if (callback != null) {
                    callback.onGetDownloadUrl(null);
                }
                return false;
            }


        },
                urlByPartUrl,
                null,
                false,
                "Bs2Manager",
                Request.Priority.NORMAL,
                "type", i, "bs2FileName", name, "isPublic", isPublic);
    }

    /**
     * Passes the caller's type with isPublic true, unlike the two-argument overload, which fixes
     * type 6 and isPublic false.
     */
    public void getAudioDownloadUrl(@NonNull String name, int type, DownloadUrlCallback callback) {
        this.getDownloadUrl(type, name, callback);
    }

    public void getAudioDownloadUrl(@NonNull String name, DownloadUrlCallback callback) {
        this.getDownloadUrl(6, name, callback, false);
    }


    /**
     * The image goes through the path with isAudio true and type 7, and the Bs2NameCallback
     * receives the stored name once a token arrives.
     */
    public void uploadIDCardImg(String userId, @NonNull String path, Uploader.UploadListener listener, UploadIDCardInfoActivity.Bs2NameCallback callback) {
        this.upload(true, userId, 7, path, listener, callback);
    }

    /**
     * Uses type 9, isAudio false and the caller's suffix, with the isPublic false token request
     * from uploadWithSuffix.
     */
    public void uploadLocalMusic(String userId, @NonNull String path, String suffix, Uploader.UploadListener listener) {
        this.uploadWithSuffix(false, userId, 9, path, suffix, listener);
    }

    /**
     * Opens the file, then gives BS2Uploader a TokenProvider that returns the token fetched for
     * this upload, whatever app id, bucket or name it is asked for. If opening fails, for instance
     * because the file was removed after the existence check, the listener gets code 690 and no
     * uploader starts.
     */
    private void startUpload(boolean isVoice, final String token, final String bucketName, String path, String fileName, @NonNull Uploader.UploadListener listener) {
        try {
            FileInputStream fi = new FileInputStream(path);
            BS2Uploader uploader = new BS2Uploader();
            uploader.init(isVoice, bucketName, fileName, fi, new Uploader.TokenProvider() {
                @Override
                public String getToken(String appId, String bucketName, String fileName) {
                    return token;
                }
            });
            uploader.addEventListener(listener);
            uploader.start();
        } catch (IOException e) {
            e.printStackTrace();
            listener.onError(null, 690);
        }
    }

    /**
     * Passes the user id and path into the LoggingUploadListener along with the caller's listener.
     */
    private Uploader.UploadListener wrapListener(String userId, String path, Uploader.UploadListener listener) {
        return new LoggingUploadListener(userId, path, listener);
    }

    private interface TokenCallback {
        void onGetToken(String token, String bucketName, String fileName);

        void onGetTokenError(Throwable e);
    }

    /**
     * Writes a debug log line for each upload event, then passes the event to the delegate if one
     * is set. The user id and path given at construction are only stored.
     */
    private static final class LoggingUploadListener implements Uploader.UploadListener {

        private final String sourceName;
        private final String targetName;
        private Uploader.UploadListener delegate;

        public LoggingUploadListener(String sourceName, String targetName, Uploader.UploadListener listener) {
            this.sourceName = sourceName;
            this.targetName = targetName;
            this.delegate = listener;
        }

        @Override
        public void onStart(Uploader uploader) {
            AppLogUtil.debug("UploadListener", "------upload---onStart-------");
            if (this.delegate != null) {
                this.delegate.onStart(uploader);
            }
        }

        @Override
        public void onComplete(Uploader uploader, String url) {
            AppLogUtil.debug("UploadListener", "------upload---onComplete------- " + url);
            if (this.delegate != null) {
                this.delegate.onComplete(uploader, url);
            }
        }

        @Override
        public void onProcess(Uploader uploader, float progress, long total, long uploaded) {
            AppLogUtil.debug("UploadListener", "--Upload--progress:" + progress);
            if (this.delegate != null) {
                this.delegate.onProcess(uploader, progress, total, uploaded);
            }
        }

        @Override
        public void onError(Uploader uploader, int code) {
            AppLogUtil.debug("UploadListener", "------upload---onError------- " + code);
            if (this.delegate != null) {
                this.delegate.onError(uploader, code);
            }
        }

    }


    /**
     * The context is held through a weak reference, and a cleared reference fails at once with
     * code -1 and no task. The downloader is built from the application context, and an unparsable
     * URL also fails with -1.
     */
    public void downloadFromBs2(WeakReference<Context> context, String url, DownloadTask.DownloadListener listener) {

        Context con = context.get();
        if (con == null) {
            listener.onError(null, -1);
            return;
        }

        DownloadTask taskDownloader = Bs2Client.getInstance().createDownloader(con.getApplicationContext());
        taskDownloader.setToken("");

        Pair<String, String> result = splitBucketAndPath(url);
        if (result == null) {
            listener.onError(taskDownloader, -1);
            return;
        }
        String bucket = result.first;
        String fileName = result.second;

        // Only a return of 0 leads to listener registration and start; any other code is passed to
        // onError, and the task is not started.
        int code = taskDownloader.init(bucket, fileName);
        if (code == 0) {
            taskDownloader.addEventListener(listener);
            taskDownloader.start();
        } else {
            listener.onError(taskDownloader, code);
        }
    }
}
