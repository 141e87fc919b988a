/*
 * Runs a music upload as a chain of asynchronous steps held in one shared instance: uploadMusic
 * records the item and hashes the file on a background task, preUploadByMd5 asks the server
 * whether that hash is already known, uploadToBs2 sends the file to storage if not, and
 * uploadToServer registers the stored URL with its metadata. Each path ends either in
 * onUploadFinished or in a failure branch that sets state -1, drops the item from the uploading
 * map and notifies the listeners. The listener list and the id-keyed uploading map are shared by
 * all these callbacks, and both are emptied when a room-exit or logout event arrives.
 */
package com.zennorix.huijiao.music.upload;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.eventbus.ExitRoomEvent;
import com.zennorix.huijiao.login.LogoutEvent;
import com.zennorix.huijiao.music.MusicApi;
import com.zennorix.huijiao.music.local.UploadManagerAccess;
import com.zennorix.huijiao.music.local.UploadedMusicHolder;
import com.zennorix.huijiao.music.model.LocalMusicInfo;
import com.zennorix.huijiao.music.model.PreUploadInfo;
import com.zennorix.huijiao.music.model.UploadMusicDbInfo;
import com.zennorix.huijiao.music.model.UploadMusicServerInfo;
import com.zennorix.huijiao.upload.Bs2UploadManager;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.FileUtils;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.network.loopj.callback.ResultCallback;
import com.yy.yycloud.bs2.upload.Uploader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UploadMusicPresenter implements MusicUploader {
    private static final String TAG = "music-UploadMusicPresenterImpl";

    /**
     * Created lazily by getInstance and returned on every later call, so all callers share one
     * listener list and one uploading map.
     */
    private static MusicUploader instance;

    /**
     * Every listener here receives each progress, finish and failure notification; clearUploads
     * empties the list, so callers must add themselves again afterwards.
     */
    private volatile List<UploadListener> listeners = new ArrayList<>();

    /**
     * Keyed by music id; an entry lives from uploadMusic until a success or failure branch removes
     * it, and isUploading and getUploadingDataById read it.
     */
    private volatile Map<Long, LocalMusicInfo> uploadingMusics = new HashMap<>();
    /**
     * Guards changes to uploadingMusics in addUploading, removeUploading and clearUploads; the
     * reads in isUploading and getUploadingDataById do not take it.
     */
    private final Object lock = new Object();

    /**
     * Registered on the event bus on the first uploadMusic call, so the room-exit and logout
     * clearing is active only after an upload has started.
     */
    private EventSubscriber eventSubscriber;

    /**
     * The class monitor is held across the null check and the assignment, so concurrent first
     * callers get the same instance.
     */
    public static MusicUploader getInstance() {
        synchronized (UploadMusicPresenter.class) {
            if (instance == null) {
                synchronized (UploadMusicPresenter.class) {
                    instance = new UploadMusicPresenter();
                }
            }
        }
        return instance;
    }

    @Override
    public void addUploadMusicListener(@NonNull UploadListener uploadListener) {
        // contains uses equals, so adding the same listener twice keeps one entry and it is not
        // called twice per event.
        if (!listeners.contains(uploadListener)) {
            listeners.add(uploadListener);
        }
    }

    @Override
    public void removeUploadMusicListener(@NonNull UploadListener uploadListener) {
        if (listeners.contains(uploadListener)) {
            listeners.remove(uploadListener);
        }
    }

    @Override
    public void uploadMusic(final LocalMusicInfo musicInfo) {
        AppLogUtil.d(TAG, "uploadMusic musicId:" + musicInfo.getId());

        if (eventSubscriber == null) {
            eventSubscriber = new EventSubscriber();
            EventBusHelper.getInstance().regist(eventSubscriber);
        }

        // 增加到正在上传列表
        musicInfo.setState(2);
        // Progress is reset to 0 so that a repeated upload of the same item starts from zero;
        // state 2 is held until the storage transfer starts and sets 1.
        musicInfo.setProgress(0);
        addUploading(musicInfo);

        // This first notification runs on the calling thread before the background task starts;
        // every later notification is posted to the main thread.
        if (!CollectionUtil.empty(listeners)) {
            for (UploadListener listener : listeners) {
                listener.uploadProgress(musicInfo);
            }
        }

        // The file check and hashing read the whole file, so they run off the calling thread
        // through TaskExecutor.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String filePath = musicInfo.getLocalPath();

                if (FileUtils.fileExist(filePath)) {
                    // 第一步 算md5
                    AppLogUtil.d(TAG, "fileExist :" + filePath);

                    // Returns an empty string when the file cannot be opened or read, and the
                    // check below sends that case to the failure branch.
                    String md5 = computeFileMd5(filePath);
                    if (!CollectionUtil.empty(md5)) {
                        AppLogUtil.i(TAG, "upload music md5: " + md5);
                        musicInfo.setMd5(md5);
                        preUploadByMd5(md5, musicInfo);
                    } else {
                        AppLogUtil.i(TAG, "upload music error: 计算md5 出问题");
                        // The entry is dropped before the failure is posted, so isUploading
                        // already returns false when uploadFailed runs.
                        musicInfo.setState(-1);
                        removeUploading(musicInfo);
                        TaskExecutor.postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!CollectionUtil.empty(listeners)) {
                                    for (UploadListener listener : listeners) {
                                        listener.uploadFailed(musicInfo, "上传失败");
                                    }
                                }
                            }
                        });
                    }
                } else {
                    AppLogUtil.d(TAG, "file not exist:" + filePath);
                    musicInfo.setState(-1);
                    removeUploading(musicInfo);

                    TaskExecutor.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!CollectionUtil.empty(listeners)) {
                                for (UploadListener listener : listeners) {
                                    listener.uploadFailed(musicInfo, "上传失败，请检查是否存在该文件");
                                }
                            }
                        }
                    });

                    AppLogUtil.i(TAG, "upload music error :上传失败，请检查是否存在该文件");
                    return;
                }

            }
        });
    }

    @Override
    public boolean isUploading(long musicId) {
        LocalMusicInfo musicInfo = uploadingMusics.get(musicId);
        return musicInfo != null;
    }

    @Nullable
    @Override
    public LocalMusicInfo getUploadingDataById(long musicId) {
        return uploadingMusics.get(musicId);
    }

    /**
     * 预上传， 判重使用
     */
    private void preUploadByMd5(String md5, final LocalMusicInfo musicInfo) {
        // The hash and the value 9 go to MusicApi.preUpload; the callback chooses between an
        // instant finish and a full storage upload.
        MusicApi.preUpload(new ResultCallback(PreUploadInfo.class) {
            @Override
            protected boolean onSuccess(Object resultBody) {
                return handlePreUpload((PreUploadInfo) resultBody);
            }

            protected boolean handlePreUpload(PreUploadInfo preUploadInfo) {
                AppLogUtil.d(TAG, "preUploadInfo isExist:" + preUploadInfo.getIsExist());
                // 1 表示已经存在
                if (preUploadInfo.getIsExist() == 1) {
                    AppLogUtil.d(TAG, "preUploadInfo is Exist , 秒传");
                    // The server already has this file, so no storage upload happens, and the
                    // audio it returns becomes the remote info passed to onUploadFinished.
                    removeUploading(musicInfo);
                    onUploadFinished(musicInfo, preUploadInfo.getAudio());
                    return false;
                }

                // Any isExist value other than 1 leads to a full storage upload.
                uploadToBs2(musicInfo);
                return false;
            }

            @Override
            protected boolean onFail(String errorMsg) {
                AppLogUtil.i(TAG, "preUpload music error :判重失败");
                removeUploading(musicInfo);
                // 判重失败， 就直接进行上传bs2 操作
                uploadToBs2(musicInfo);
                return false;
            }
        }, md5, 9);
    }

    /**
     * 上传至bs2
     */
    private void uploadToBs2(final LocalMusicInfo musicInfo) {
        String filePath = musicInfo.getLocalPath();
        // The file extension taken from the path is passed along with the path to the storage
        // upload manager.
        String suffix = StringUtils.parseSuffix(filePath);

        Bs2UploadManager.getInstance().uploadLocalMusic(TAG, filePath, suffix, new Uploader.UploadListener() {
            @Override
            public void onStart(Uploader uploader) {
                AppLogUtil.d(TAG, "uploadMusic2Bs2 onStart:");
                // The state moves from 2 to 1 once the storage transfer actually begins.
                musicInfo.setState(1);
                musicInfo.setProgress(0);
                TaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!CollectionUtil.empty(listeners)) {
                            for (UploadListener listener : listeners) {
                                listener.uploadProgress(musicInfo);
                            }
                        }
                    }
                });
            }

            @Override
            public void onProcess(Uploader uploader, float progress, long l, long l1) {
                // bs2 上传的进度按总进度的 90% 计算
                float fakeProgress = progress * 0.9f;
                // Worked example: a storage progress of 0.5 becomes 0.45 and is stored as 45.0; a
                // full 1.0 reaches 90.0, and only onUploadFinished sets 100.
                musicInfo.setProgress(fakeProgress * 100.0F);
                AppLogUtil.d(TAG, "progress :" + progress);
                TaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!CollectionUtil.empty(listeners)) {
                            for (UploadListener listener : listeners) {
                                listener.uploadProgress(musicInfo);
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(Uploader uploader, int errorCode) {
                AppLogUtil.i(TAG, "upload music to bs2 error:" + errorCode);
                musicInfo.setState(-1);
                removeUploading(musicInfo);

                TaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!CollectionUtil.empty(listeners)) {
                            for (UploadListener listener : listeners) {
                                listener.uploadFailed(musicInfo, "上传失败");
                            }
                        }
                    }
                });
            }

            @Override
            public void onComplete(Uploader uploader, String url) {
                AppLogUtil.d(TAG, "uploadMusic2Bs2 onComplete : " + url);
                // No listener is told here, so progress stays at the last storage value until the
                // server registration finishes or fails.
                musicInfo.setBs2Url(url);
                // The URL must be set first, because uploadToServer reads getBs2Url when it builds
                // its request.
                uploadToServer(musicInfo);
            }
        });
    }

    /**
     * 告诉业务服务器 bs2 上传完成
     */
    private void uploadToServer(final LocalMusicInfo musicInfo) {
        // The request carries the metadata, hash and storage URL as they are read from musicInfo
        // at call time.
        MusicApi.uploadMusic(new ResultCallback(UploadMusicServerInfo.class) {
            @Override
            protected boolean onSuccess(Object resultBody) {
                return handleUploadServerResponse((UploadMusicServerInfo) resultBody);
            }

            protected boolean handleUploadServerResponse(UploadMusicServerInfo audioInfo) {
                AppLogUtil.d(TAG, "uploadMusic2Server onSuccess : ");
                // Here the item is finished before it is removed from the map, so isUploading
                // still returns true while the event is posted and the record is saved.
                onUploadFinished(musicInfo, audioInfo.getAudio());
                removeUploading(musicInfo);
                return false;
            }

            @Override
            protected boolean onFail(String errorMsg) {
                AppLogUtil.i(TAG, "upload music to server error 业务服务器返回错误:" + errorMsg);
                musicInfo.setState(-1);
                removeUploading(musicInfo);
                TaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!CollectionUtil.empty(listeners)) {
                            for (UploadListener listener : listeners) {
                                listener.uploadFailed(musicInfo, "上传失败");
                            }
                        }
                    }
                });
                return false;
            }
        }, musicInfo.getTitle(), musicInfo.getAlbum(), musicInfo.getArtist(), musicInfo.getComposer(),
                musicInfo.getDuration(), musicInfo.getArtwork(), musicInfo.getSize(), musicInfo.getMd5(), musicInfo.getBs2Url());
    }

    @Override
    public void attachView(Object view) {

    }

    @Override
    public void detachView() {

    }


    /**
     * Opens the file and hands the stream to computeMd5Hex; a missing file is logged and yields
     * the empty string that the caller treats as failure.
     */
    private String computeFileMd5(String filePath) {
        String md5 = "";
        FileInputStream fs = null;
        try {
            File file = new File(filePath);
            fs = new FileInputStream(file);
            md5 = computeMd5Hex(fs);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            AppLogUtil.e(TAG, "upload music error :" + e.getLocalizedMessage());
        } finally {
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return md5;
    }


    @Nullable
    private String computeMd5Hex(InputStream inputStream) {
        MessageDigest digest = null;
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            // Reads 1024 bytes at a time, so large files are hashed without loading them whole;
            // len limits each update to the bytes actually read, including the shorter last chunk.
            byte[] buffer = new byte[1024];
            while ((len = inputStream.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            inputStream.close();

            byte[] md5bytes = digest.digest();
            StringBuffer hexValue = new StringBuffer();
            for (int i = 0; i < md5bytes.length; i++) {
                // Masking turns the signed byte into 0..255, so byte -1 becomes 255 and prints ff.
                int val = ((int) md5bytes[i]) & 0xff;
                // Values below 16 get a leading 0 so that every byte takes two characters: 10
                // prints 0a, and the 16-byte MD5 becomes 32 hex characters.
                if (val < 16) {
                    hexValue.append("0");
                }
                hexValue.append(Integer.toHexString(val));
            }
            return hexValue.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * onUploadFinished passes the remote info here, and that info may be null when the server
     * returned no audio.
     */
    private void postLocalMusicEvent(LocalMusicInfo musicInfo) {
        UploadedMusicHolder holder = new UploadedMusicHolder(musicInfo);
        EventBusHelper.getInstance().post(holder);
    }

    /**
     * 更新数据库
     */
    private void saveUploadRecord(LocalMusicInfo localMusicInfo, @Nullable LocalMusicInfo remoteMusicInfo) {
        UploadMusicDbInfo uploadMusicDbInfo = new UploadMusicDbInfo();
        // The server-assigned id, hash and URL are used when the server returned audio; otherwise
        // the local item's own values are stored.
        if (remoteMusicInfo != null) {
            uploadMusicDbInfo.setMusicId(remoteMusicInfo.getId());
            uploadMusicDbInfo.setMd5(remoteMusicInfo.getMd5());
            uploadMusicDbInfo.setBs2Url(remoteMusicInfo.getBs2Url());
        } else {
            uploadMusicDbInfo.setMusicId(localMusicInfo.getId());
            uploadMusicDbInfo.setMd5(localMusicInfo.getMd5());
            uploadMusicDbInfo.setBs2Url(localMusicInfo.getBs2Url());
        }
        // Owner, path, title and size always come from the current user and the local item,
        // whichever branch above was taken.
        uploadMusicDbInfo.setBelongUserId(UserConfig2.getMyUserIdInt());
        uploadMusicDbInfo.setLocalPath(localMusicInfo.getLocalPath());
        uploadMusicDbInfo.setTitle(localMusicInfo.getTitle());
        uploadMusicDbInfo.setSize(localMusicInfo.getSize());
        UploadManagerAccess.getUploadDbManager().saveUploadMusicData(uploadMusicDbInfo);
    }

    /**
     * 上传完成回调 （包括秒传 或者 bs2 完成）
     *
     * @param localMusicInfo    本地音乐信息
     * @param remoteMusicInfo 服务端返回的音乐信息，可能为 null
     */
    private void onUploadFinished(final LocalMusicInfo localMusicInfo, final LocalMusicInfo remoteMusicInfo) {
        // State 3 and progress 100 mark the local item done for both the instant path and the full
        // storage path.
        localMusicInfo.setState(3);
        localMusicInfo.setProgress(100.0F);
        if (remoteMusicInfo != null) {
            // The remote copy is given the local path, the current user id and state 2 before it
            // is posted and saved.
            remoteMusicInfo.setLocalPath(localMusicInfo.getLocalPath());
            remoteMusicInfo.setBelongUserId(UserConfig2.getMyUserIdInt());
            remoteMusicInfo.setState(2);
        }

        postLocalMusicEvent(remoteMusicInfo);

        // 只要完成上传都入库
        saveUploadRecord(localMusicInfo, remoteMusicInfo);

        // The event post and the database write above run on whichever thread delivered the
        // result; only the listener calls move to the main thread.
        TaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (!CollectionUtil.empty(listeners)) {
                    for (UploadListener listener : listeners) {
                        listener.uploadFinish(localMusicInfo, remoteMusicInfo);
                    }
                }
            }
        });
    }

    private void addUploading(LocalMusicInfo localMusicInfo) {
        // Only the first object registered for an id is stored; a later call for an id already in
        // the map leaves the entry unchanged, though its upload steps still run.
        synchronized (lock) {
            long musicId = localMusicInfo.getId();

            LocalMusicInfo dataItem = uploadingMusics.get(musicId);
            if (dataItem == null) {
                uploadingMusics.put(musicId, localMusicInfo);
            }
        }
    }

    private void removeUploading(LocalMusicInfo localMusicInfo) {
        // Does nothing when the id is absent, so failure branches that run after clearUploads or
        // after an earlier removal leave the map untouched.
        synchronized (lock) {
            long musicId = localMusicInfo.getId();
            LocalMusicInfo dataItem = uploadingMusics.get(musicId);
            if (dataItem != null) {
                uploadingMusics.remove(musicId);
            }
        }
    }

    private void clearUploads() {
        // In-flight uploads keep running after this, but with the list empty their later
        // notifications reach no listener.
        listeners.clear();
        synchronized (lock) {
            uploadingMusics.clear();
        }
    }

    public class EventSubscriber {
        /**
         * ThreadMode.MAIN delivers both events on the main thread, so clearUploads runs there.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onExitRoomEvent(ExitRoomEvent event) {
            AppLogUtil.d(TAG, "UploadMusicPresenterImpl onExitRoomEvent");
            clearUploads();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void handleEvent(LogoutEvent logoutEvent) {
            AppLogUtil.d(TAG, "UploadMusicPresenterImpl logoutEvent");
            clearUploads();
        }
    }
}
