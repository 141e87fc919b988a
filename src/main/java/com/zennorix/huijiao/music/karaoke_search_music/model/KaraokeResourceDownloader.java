/*
 * Stores a finished karaoke package download. The temp file is copied into a karaoke_resource
 * folder under the app's external Downloads directory, extracted into a folder named after the
 * save file name without its suffix, and then both archive copies are deleted. The
 * MusicDownloadItem's state, progress and local path are updated on the calling thread, and the
 * outcome reaches the DownloadResultCallback only through posts to the main thread. A folder that
 * already exists short-circuits the whole process.
 */
package com.zennorix.huijiao.music.karaoke_search_music.model;

import android.os.Environment;
import android.support.annotation.NonNull;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.music.download.BaseDownloadResource;
import com.zennorix.huijiao.music.model.MusicDownloadItem;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.FileUtils;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.yy.util.compress.Decompressor;

import java.io.File;

/**
 * 负责下载KTV音频文件
 */

public class KaraokeResourceDownloader extends BaseDownloadResource {

    @Override
    protected File getResourceDir() {
        // Creates the directory on first use; returns null only when it is missing and mkdirs
        // cannot create it.
        final File fileDir = new File(BLHJApplication.instance.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "karaoke_resource");
        if (!fileDir.exists()) {
            if (!fileDir.mkdirs()) {
                return null;
            }
        }
        return fileDir;
    }

    @Override
    protected void processDownloadedFile(@NonNull final MusicDownloadItem musicData, @NonNull String localPath, @NonNull final DownloadResultCallback callback) {
        //根据元数据里面的pkgMd5判断，在下载目录中是否已有该文件
        final String fileName = musicData.getSaveFileName();
        // The folder name is the save name up to its last dot, e.g. "abc123.zip" gives "abc123";
        // when that part is empty, nothing is updated and neither callback runs.
        String folderName = fileName.substring(0, fileName.lastIndexOf("."));
        if (StringUtils.isNotEmpty(folderName)) {
            //以Md5名称为文件名称的文件夹是否存在
            File musicSaveDir = new File(getResourceDir(), folderName);
            // An existing folder is taken as an earlier successful extraction, so the temp file is
            // ignored and success is reported with the same progress 100 and state 2 that the
            // normal success path sets.
            if (musicSaveDir.exists()) {
                musicData.setProgress(100);
                musicData.setState(2);
                musicData.setLocalPath(musicSaveDir.getAbsolutePath());
                TaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSaveSuccess(musicData);
                    }
                });
                return;
            }
            AppLogUtil.debug("KaraokeSongResourceManager", "realSaveBs2FileResource fileName:" + fileName);
            //保存的文件
            File dstFile = new File(getResourceDir(), fileName);
            //下载的文件
            final File srcFile = new File(localPath);
            //复制文件到sdcard中
            if (srcFile.exists() && srcFile.length() > 0) {
                // The copy is attempted only after the source was found to exist with a non-zero
                // length; a false result leads to state -1 and a failure callback.
                boolean isDownloadSuccess = FileUtils.fileChannelCopy(srcFile, dstFile);
                if (isDownloadSuccess) {
                    //下载并复制成功了,解压文件
                    try {
                        // Extracts the copied archive into the per-song folder; the two archive
                        // copies are deleted only after extraction returns, so a failure leaves
                        // them in place.
                        Decompressor.getInstance().decompress(dstFile.getAbsolutePath(), musicSaveDir.getAbsolutePath());
                        srcFile.delete();
                        dstFile.delete();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        // The partial folder must be removed because, on a later call, its
                        // existence alone is treated as a finished extraction.
                        deleteDir(musicSaveDir);
                        musicData.setState(-1);
                        TaskExecutor.postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                //解压失败
                                callback.onSaveFailed(musicData, "解压失败");
                            }
                        });
                        AppLogUtil.info("KaraokeSongResourceManager", "realSaveBs2FileResource 解压失败 " + dstFile.getAbsolutePath());
                        return;
                    }

                    // The local path points at the extracted folder, not at the archive, which has
                    // just been deleted.
                    musicData.setLocalPath(musicSaveDir.getAbsolutePath());
                    musicData.setProgress(100);
                    musicData.setState(2);

                    TaskExecutor.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            //复制成功
                            callback.onSaveSuccess(musicData);
                        }
                    });

                    AppLogUtil.debug("KaraokeSongResourceManager", "realSaveBs2FileResource 复制成功 " + dstFile.getAbsolutePath());
                } else {
                    musicData.setState(-1);

                    TaskExecutor.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            //复制失败
                            callback.onSaveFailed(musicData, "复制失败");
                        }
                    });

                    AppLogUtil.info("KaraokeSongResourceManager", "realSaveBs2FileResource 复制失败 " + localPath);
                }
            } else {
                AppLogUtil.info("KaraokeSongResourceManager", "realSaveBs2FileResource bs2文件出错:" + localPath);

                // A missing or empty temp file gives state -1 and a failure callback without any
                // copy attempt.
                musicData.setState(-1);
                TaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        //文件出错,请重新下载
                        callback.onSaveFailed(musicData, "bs2文件出错");
                    }
                });
            }
        }


    }

    /**
     * Depth-first delete: children are removed before their parent because a directory must be
     * empty to be deleted; listFiles returns null for a plain file, which ends the recursion.
     */
    private static void deleteDir(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        file.delete();
    }

}
