/*
 * Android IntentService that fetches the big-expression config list through ExpressionCache, then
 * downloads and unzips each expression archive in turn. currentIndex walks the list, and each step
 * ends in a callback that calls moveToNext; when the index passes the end, it resets to 0 and
 * calls stopSelf. Each archive is stored under EXPRESSION_DIR, named by the MD5 of its URL plus
 * the URL's suffix, and unzipped into a folder named by the same MD5. An item is skipped when its
 * archive exists and its folder is non-empty. currentCall holds the in-flight HTTP call so
 * onDestroy can cancel it.
 */
package com.zennorix.huijiao.hotline.room.presenter;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import bilin.bigexpression.Bigexpression;

import com.zennorix.huijiao.hotline.room.service.ExpressionCache;
import com.zennorix.huijiao.utils.LogUtil;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.UrlUtils;
import com.zennorix.network.ssl.SslSocketFactories;
import com.sina.weibo.sdk.utils.MD5;
import com.yy.util.zip.ZipUtils;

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

public class ExpressionService extends IntentService {
    private Call currentCall;
    /**
     * Position in the list shared by all callbacks. Only one item is in flight at a time, because
     * the next step starts only from a callback of the current one.
     */
    private int currentIndex = 0;

    public ExpressionService() {
        super("ExpressionService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        requestExpression();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null until the first download starts; cancelling keeps an in-flight download from
        // continuing after the service is destroyed.
        if (currentCall != null) {
            currentCall.cancel();
        }
    }

    public void requestExpression() {
        new ExpressionCache().requestExpression(new ExpressionCache.ExpressionCallback() {
            @Override
            public void onSuccess(List<Bigexpression.EmotionConfig> result) {
                processExpression(result);
            }
        });
    }

    /**
     * 开始下载逻辑，控制下载，解压顺序
     *
     * @param list 大表情列表
     */
    private void processExpression(List<Bigexpression.EmotionConfig> list) {
        // Resetting to 0 lets a later run start from the first item again. An empty list stops the
        // service at once.
        if (currentIndex >= list.size()) {
            LogUtil.i("-----所有表情处理完成-------");
            currentIndex = 0;
            stopSelf();
            return;
        }

        Bigexpression.EmotionConfig expressionInfo = list.get(currentIndex);
        //文件名
        String expressionName = getSaveFileName(expressionInfo.getResourceUrl());
        File expressionFile = new File(ExpressionCache.EXPRESSION_DIR, expressionName);

        //判断是否已经下载过这个压缩包, 如果有说明已经下载过了
        if (expressionFile.exists()) {
            //文件夹名， 同包名
            String unZipFolder = ExpressionCache.EXPRESSION_DIR + "/" + getUnZipFolder(expressionInfo.getResourceUrl());
            // The archive is present but the folder is missing or empty, so only the unzip step is
            // redone.
            if (!isHasUnZipFolder(unZipFolder)) {
                unzipExpression(list, expressionFile, unZipFolder, expressionInfo.getCnname());
            } else {
                moveToNext(list);
            }
        } else {
            //文件夹
            downloadExpression(list, ExpressionCache.EXPRESSION_DIR, expressionName);
        }

    }


    /**
     * 处理下一个表情
     *
     * @param list 大表情列表
     */
    private void moveToNext(List<Bigexpression.EmotionConfig> list) {
        // Recurses rather than loops, so a long run of already-finished items adds one stack frame
        // per item.
        currentIndex++;
        processExpression(list);
    }

    /**
     * 解压表情
     *
     * @param list          表情列表
     * @param expressionSrc 压缩文件
     * @param unZipFolder   解压后文件夹名
     * @param name          表情名称
     */
    private void unzipExpression(final List<Bigexpression.EmotionConfig> list, File expressionSrc, String unZipFolder, final String name) {
        // Success and error both advance. On an unzip failure the archive stays on disk, so the
        // next run retries only the unzip.
        ZipUtils.upZipFile(expressionSrc, unZipFolder, new ZipUtils.ZipCallback() {
            @Override
            public void onUnZipSuccess() {
                LogUtil.i("- 表情 " + name + " 解压成功---------");
                moveToNext(list);

            }

            @Override
            public void onUnZipError() {
                LogUtil.i("- 表情 " + name + " 解压失败---------");
                moveToNext(list);
            }
        });
    }

    /**
     * 下载表情
     *
     * @param list 表情列表
     * @param path 文件夹路径
     * @param name 保存的文件名
     */
    private void downloadExpression(final List<Bigexpression.EmotionConfig> list, final String path,
                                    final String name) {
        //当前下载的表情
        final Bigexpression.EmotionConfig expressionInfo = list.get(currentIndex);

        // A new client is built for every item, using the socket factory and trust manager
        // returned by SslSocketFactories.
        SslSocketFactories.SslConfig config = SslSocketFactories.getSslSocketFactory(null,
                null, null);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.sslSocketFactory(config.sslSocketFactory, config.trustManager);
        builder.retryOnConnectionFailure(true);

        OkHttpClient okHttpClient = builder.build();

        //记录当前请求的Call对象，以便退出取消
        currentCall = okHttpClient.newCall(new Request.Builder()
                .get()
                .url(expressionInfo.getResourceUrl())
                .build());

        // OkHttp runs these callbacks on its own worker thread, so the rest of the list is
        // processed on that thread.
        currentCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.i("---------表情 " + expressionInfo.getCnname() + " 下载失败---------");
                moveToNext(list);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    LogUtil.i("---------表情 " + expressionInfo.getCnname() + " 下载失败---------");
                    // Closes the body of a non-2xx response before skipping, which releases the
                    // connection.
                    response.body().close();
                    moveToNext(list);
                    return;
                }
                File expressionSrc;
                try {
                    expressionSrc = saveResponse(response, path, name);
                } catch (IOException e) {
                    LogUtil.i("---------表情 " + expressionInfo.getCnname() + " 下载失败---------");
                    // Deletes the partial file; otherwise processExpression would find it and
                    // treat the item as already downloaded.
                    new File(path, name).delete();
                    moveToNext(list);
                    return;
                }
                String unZipFolder = path + "/" + getUnZipFolder(expressionInfo.getResourceUrl());
                // Same check as in processExpression, applied here to the archive just saved.
                if (!isHasUnZipFolder(unZipFolder)) {
                    unzipExpression(list, expressionSrc, unZipFolder, expressionInfo.getCnname());
                } else {
                    moveToNext(list);
                }
            }
        });
    }

    /**
     * url 对应保存文件名
     *
     * @param url 大表情url
     */
    public String getSaveFileName(String url) {
        // Example: a URL whose parsed suffix is "zip" maps to "<md5 of url>.zip"; with no suffix,
        // the name is just the hex digest.
        String suffix = "";

        if (!StringUtils.empty(url)) {
            suffix = UrlUtils.parseSuffix(url);
        }
        StringBuilder sb = new StringBuilder();

        sb.append(MD5.hexdigest((url)));

        if (!StringUtils.empty(suffix)) {
            sb.append(".").append(suffix);
        }

        return sb.toString();
    }

    /**
     * url 对应文件夹名，使用包名
     */
    public static String getUnZipFolder(String url) {
        // The folder uses the same digest as the archive name without the suffix, so each URL maps
        // to exactly one archive and one folder.
        return MD5.hexdigest((url));
    }

    private File saveResponse(Response response, String path, String name) throws IOException {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;

        try {
            is = response.body().byteStream();
            //文件夹, 没有时创建
            File folder = new File(path);
            if (!folder.exists()) {
                folder.mkdirs();
            }

            //创建新文件, 或替换原来的zip包
            File file = new File(folder, name);
            // FileOutputStream truncates an existing file of the same name, so a re-download
            // replaces the old archive.
            fos = new FileOutputStream(file);
            //分段读取写入
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();

            return file;
        } finally {
            // Errors while closing are printed rather than rethrown, so they do not replace the
            // returned file or an exception from the copy loop.
            try {
                response.body().close();
                if (is != null) is.close();
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 解压后文件夹是否存在， 存在并且有文件则认为已经解压
     */
    public static boolean isHasUnZipFolder(String folder) {
        File file = new File(folder);
        // isDirectory is checked first, so listFiles runs only on a directory. An empty folder
        // counts as not unzipped, so the unzip runs again.
        return ((file.isDirectory()) && (file.exists()) && (file.listFiles().length > 0));
    }
}
