/*
 * Downloads and unpacks the expression archives named by the configs that ExpressionCache returns,
 * one entry at a time. requestExpression fetches the config list, then downloadNextExpression
 * walks it with the shared currentIndex. Each entry is either skipped when its unzip folder
 * already has files, unzipped when only the archive exists, or downloaded and then unzipped. Every
 * download and unzip outcome calls advanceToNext, which bumps the index and recurses, so the chain
 * continues from inside the OkHttp and ZipUtil callbacks until the list is exhausted. The
 * constructor first deletes the expression folder under external storage.
 */
package com.zennorix.huijiao.hotline.room.expression;

import android.os.Environment;

import bilin.bigexpression.Bigexpression;

import com.zennorix.huijiao.hotline.room.service.ExpressionCache;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.StringUtils;
import com.sina.weibo.sdk.utils.MD5;
import com.yy.util.zip.ZipUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * It is used to manage expression resource files,
 * such as downloading them and unzipping them.
 */

public class ExpressionFileManager {
    /**
     * Holds the most recently enqueued download so the in-flight request has a reference.
     */
    private Call currentCall;
    /**
     * Position in the config list being processed; it is shared by the whole chain and reset to 0
     * after the last entry, so the next request starts from the beginning.
     */
    private int currentIndex = 0;

    public ExpressionFileManager() {
        try {
            // Any failure while resolving external storage or deleting is caught and printed, so
            // construction never throws from here.
            String expressionFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/bilin/expression";
            clearDirectory(expressionFolder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ExpressionFileManager inject() {
        return new ExpressionFileManager();
    }

    /**
     * Wraps the path in a File and removes the directory tree under it.
     */
    private static void clearDirectory(String path) {
        File folder = new File(path);
        deleteRecursively(folder);
    }

    private static void deleteRecursively(File file) {
        // Does nothing for a missing path or a plain file; files inside are deleted first and
        // subfolders recurse, so the folder itself is empty by the time it is deleted at the end.
        if (file == null || !file.exists() || !file.isDirectory()) return;
        File[] listFiles = file.listFiles();
        for (File f : listFiles) {
            if (f.isFile()) {
                f.delete();
            } else if (f.isDirectory()) {
                deleteRecursively(f);
            }
        }
        file.delete();
    }

    /**
     * Uses a fresh ExpressionCache; on success the returned list starts the sequential download
     * chain at the current index.
     */
    public void requestExpression() {
        ExpressionCache expressionRequester = new ExpressionCache();
        expressionRequester.requestExpression(new ExpressionCache.ExpressionCallback() {
            @Override
            public void onSuccess(List<Bigexpression.EmotionConfig> expressionList) {
                downloadNextExpression(expressionList);
            }
        });
    }

    /**
     * Ending condition first: once the index passes the last entry, the chain stops and the index
     * is reset.
     */
    private void downloadNextExpression(final List<Bigexpression.EmotionConfig> infoList) {
        if (currentIndex >= infoList.size()) {
            AppLogUtil.i("-----所有表情处理完成-------");
            currentIndex = 0;
            return;
        }
        Bigexpression.EmotionConfig expressionEntity = infoList.get(currentIndex);
        String fileName = getSaveFileName(expressionEntity.getResourceUrl());
        File expressionFolder = new File(ExpressionCache.EXPRESSION_DIR, fileName);

        // The archive is named by the URL hash plus suffix, and its unzip folder by the bare hash,
        // so both checks derive from the same resource URL.
        if (expressionFolder.exists()) {
            String unZipFolder = ExpressionCache.EXPRESSION_DIR + "/" + getUnZipFolder(expressionEntity.getResourceUrl());
            // An existing but empty folder counts as not unzipped, so the archive is unpacked
            // again.
            if (!isHasUnZipFolder(unZipFolder)) {
                unzipExpression(infoList, expressionFolder, unZipFolder, expressionEntity.getCnname());
            } else {
                advanceToNext(infoList);
            }
        } else {
            // Only a missing archive triggers a network download; an archive file that is present
            // is never downloaded again.
            downloadExpression(infoList, ExpressionCache.EXPRESSION_DIR, fileName);
        }
    }

    /**
     * Keeps the index and the next step together so every callback path advances the chain the
     * same way.
     */
    private void advanceToNext(List<Bigexpression.EmotionConfig> infoList) {
        currentIndex += 1;
        downloadNextExpression(infoList);
    }

    /**
     * Success and error both move on, so one bad archive does not stop the remaining expressions.
     */
    private void unzipExpression(final List<Bigexpression.EmotionConfig> infoList, File expressionFolder, String unZipFolder, final String expressionName) {
        ZipUtil.upZipFile(expressionFolder, unZipFolder, new ZipUtil.UnZipListener() {
            @Override
            public void onUnZipSuccess() {
                AppLogUtil.i("- 表情 " + expressionName + " 解压成功---------");
                advanceToNext(infoList);
            }

            @Override
            public void onUnZipError() {
                AppLogUtil.i("- 表情 " + expressionName + " 解压失败---------");
                advanceToNext(infoList);
            }
        });
    }

    /**
     * Reads the entry at currentIndex again; the callbacks capture it so log messages and the
     * unzip folder refer to this entry even after the index moves.
     */
    private void downloadExpression(final List<Bigexpression.EmotionConfig> infoList, final String saveFolder, final String fileName) {
        final Bigexpression.EmotionConfig expressionEntity = infoList.get(currentIndex);

        // A new client is built per download with retries on connection failure.
        OkHttpClient client = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .build();
        Request request = new Request.Builder().get().url(expressionEntity.getResourceUrl()).build();

        currentCall = client.newCall(request);

        currentCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppLogUtil.i("---------表情 " + expressionEntity.getCnname() + " 下载失败---------");
                advanceToNext(infoList);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx response closes its body and skips this entry rather than writing an
                // error page to disk.
                if (!response.isSuccessful()) {
                    response.body().close();
                    AppLogUtil.i("---------表情 " + expressionEntity.getCnname() + " 下载失败---------");
                    advanceToNext(infoList);
                    return;
                }
                File expressionFolder;
                try {
                    expressionFolder = saveResponse(response, saveFolder, fileName);
                } catch (IOException e) {
                    AppLogUtil.i("---------表情 " + expressionEntity.getCnname() + " 下载失败---------");
                    // The partial file is deleted because the next run only checks whether the
                    // archive exists, and a truncated archive would otherwise be unzipped as if
                    // complete.
                    new File(saveFolder, fileName).delete();
                    advanceToNext(infoList);
                    return;
                }

                // After a successful save the same unzip-or-skip rule as in downloadNextExpression
                // applies.
                String unZipFolder = saveFolder + "/" + getUnZipFolder(expressionEntity.getResourceUrl());
                if (!isHasUnZipFolder(unZipFolder)) {
                    unzipExpression(infoList, expressionFolder, unZipFolder, expressionEntity.getCnname());
                } else {
                    advanceToNext(infoList);
                }
            }
        });
    }

    /**
     * Builds the archive name as the MD5 hex of the URL, followed by a dot and the suffix from
     * StringUtils.parseSuffix when that suffix is not empty; with an empty suffix the name is the
     * bare hash.
     */
    public String getSaveFileName(String url) {
        String extension = "";
        if (!CollectionUtil.empty(url)) {
            extension = StringUtils.parseSuffix(url);
        }
        StringBuilder saveFileName = new StringBuilder();
        saveFileName.append(MD5.hexdigest(url));
        if (!CollectionUtil.empty(extension)) {
            saveFileName.append(".").append(extension);
        }
        return saveFileName.toString();
    }

    /**
     * The bare MD5 hex of the URL, so the folder matches the archive name minus its suffix.
     */
    public static String getUnZipFolder(String url) {
        return MD5.hexdigest(url);
    }

    /**
     * Streams the body to savePath/fileName in 2048-byte chunks, creating the directory if needed.
     */
    private File saveResponse(Response response, String savePath, String fileName) throws IOException {
        File file;
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len;
        FileOutputStream fos = null;
        try {
            is = response.body().byteStream();
            File dir = new File(savePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            file = new File(dir, fileName);
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
        } finally {
            try {
                // The body, input stream and output stream are closed in the finally block; close
                // errors are printed and not rethrown, so a successful copy still returns the
                // file.
                response.body().close();
                if (is != null) is.close();
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * True only for an existing directory with at least one entry.
     */
    public static boolean isHasUnZipFolder(String unZipFolder) {
        File folder = new File(unZipFolder);
        return folder.isDirectory() && folder.exists() && folder.listFiles() != null && folder.listFiles().length > 0;
    }
}
