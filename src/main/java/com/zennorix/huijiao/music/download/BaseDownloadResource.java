/*
 * Moves a downloaded or local audio file into the resource directory under the item's save name on
 * a background task, then reports the outcome on the main thread. saveBs2FileResource is the entry
 * point and processDownloadedFile does the work. It updates the item's progress, state and local
 * path before the DownloadResultCallback gets onSaveSuccess or onSaveFailed. A target file that
 * already exists counts as a success and no copy is made.
 */
package com.zennorix.huijiao.music.download;

import android.support.annotation.NonNull;

import com.zennorix.huijiao.hotline.resource.ResourceManager;
import com.zennorix.huijiao.music.model.MusicDownloadItem;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.FileUtils;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

import java.io.File;

/**
 * 描述：下载资源基类
 */

public abstract class BaseDownloadResource extends ResourceManager {
    private static final String TAG = "music-BaseDownloadResource";

    /**
     * 保存已经下载的bs2文件到本地
     */
    public void saveBs2FileResource(@NonNull final MusicDownloadItem item , @NonNull final String bs2FilePath, @NonNull final DownloadResultCallback callback){
        // The file checks and the copy run off the caller's thread, so callers such as
        // download-complete handlers return at once; results come back only through the callback.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                processDownloadedFile(item,bs2FilePath, callback);
            }
        });
    }

    protected void processDownloadedFile( @NonNull final MusicDownloadItem item, @NonNull final String bs2FilePath,
                                          @NonNull final BaseDownloadResource.DownloadResultCallback callback) {
        final String fileName = item.getSaveFileName();
        AppLogUtil.debug(TAG, "realSaveBs2FileResource fileName:" + fileName);

        // getResourceDir is inherited from ResourceManager; items whose getSaveFileName values
        // match end up on the same target file, and the second one simply reuses it.
        File saveFile = new File(getResourceDir(), fileName);
        if (saveFile.exists()) {    //已经存在saveFile文件了
            item.setProgress(100.0f);
            // State 2 with progress 100 marks a saved item; the failure branches set state -1
            // instead.
            item.setState(2);
            item.setLocalPath(saveFile.getAbsolutePath());

            TaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onSaveSuccess(item);
                }
            });
        } else {    //不存在saveFile文件
            //开始复制
            File filtFile = new File(bs2FilePath);

            AppLogUtil.debug(TAG, "");
            //判读是否长度大于0
            if(!filtFile.exists() || filtFile.length() <= 0) {  //不存在 bs2文件
                AppLogUtil.info(TAG, "realSaveBs2FileResource bs2文件出错:" + bs2FilePath);
                item.setState(-1);

                TaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSaveFailed(item, "bs2文件出错");
                    }
                });
            } else {    //存在bs2文件
                if(FileUtils.fileChannelCopy(filtFile , saveFile) ) {
                    //删除bs2文件
                    // An uploaded local track is its own source (its localPath); that file is kept.
                    if (!bs2FilePath.equals(item.getLocalPath())) {
                        filtFile.delete();
                    }

                    item.setLocalPath(saveFile.getAbsolutePath());
                    item.setProgress(100.0f);
                    item.setState(2);

                    TaskExecutor.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSaveSuccess(item);
                        }
                    });
                    AppLogUtil.debug(TAG, "realSaveBs2FileResource 复制成功 " + saveFile.getAbsolutePath());
                } else {
                    item.setState(-1);

                    TaskExecutor.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSaveFailed(item, "复制失败");
                        }
                    });
                    AppLogUtil.info(TAG, "realSaveBs2FileResource 复制失败 " + bs2FilePath);
                }
            }
        }
    }



    public interface DownloadResultCallback {
        void onSaveSuccess(MusicDownloadItem musicDownloadItem);
        void onSaveFailed(MusicDownloadItem musicDownloadItem , String reason);
    }
}
