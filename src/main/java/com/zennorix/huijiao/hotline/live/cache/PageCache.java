/*
 * Stores one text page per page id as a file under the app's files directory, where the file name
 * is an MD5 of the id. Saving, reading and clearing each run inside a task handed to
 * TaskExecutor.execute, so the caller only hears of a read result through PageCallback. Each of
 * the three methods resolves the path through buildCacheFilePath.
 */
package com.zennorix.huijiao.hotline.live.cache;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.FileUtils;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

import java.io.File;

public class PageCache {

    /**
     * Returns at once and drops the page when no path can be built; otherwise the write happens
     * later, so a getPage issued right after may not see this page yet.
     */
    public void savePage(final String pageId, final String page) {
        final String cacheFile = buildCacheFilePath(pageId);
        if (cacheFile == null) {
            return;
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                FileUtils.savePageCacheToFile(cacheFile, page);
            }
        });
    }

    /**
     * When the path cannot be built, the callback is invoked right away on the caller's thread
     * with null, so a callback must be supplied in that case.
     */
    public void getPage(final String pageId, final PageCallback callback) {
        final String cacheFile = buildCacheFilePath(pageId);
        if (cacheFile == null) {
            callback.onGetPage(null);
            return;
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // A null callback is skipped here, but the file is still read.
                String result = FileUtils.readTextFile(cacheFile);
                if (callback != null) {
                    callback.onGetPage(result);
                }
            }
        });
    }

    /**
     * The path is resolved inside the task, and any exception, including one from a null path, is
     * printed rather than passed back.
     */
    public void clearFile(final String pageId) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    FileUtils.clearFile(buildCacheFilePath(pageId));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns null if MD5 hashing throws, which is how the public methods detect an unusable id;
     * otherwise the result is the absolute files directory, the separator, then the hash.
     */
    private String buildCacheFilePath(String pageId) {
        String fileName = null;
        try {
            fileName = ContextUtil.MD5(pageId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (fileName != null) {
            fileName = BLHJApplication.instance.getFilesDir().getAbsolutePath() + File.separator + fileName;
        }
        return fileName;
    }

    public interface PageCallback {
        void onGetPage(String page);
    }
}
