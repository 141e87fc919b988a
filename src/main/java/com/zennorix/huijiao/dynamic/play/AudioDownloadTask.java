/*
 * Downloads a file from a URL on a background thread into a local path, then reports success or
 * failure to a listener on the UI thread. The copy loop streams the response in 2 KB chunks into a
 * RandomAccessFile presized to the reported length, calling onProgress after each chunk. The task
 * returns the File or null, and finishDownload turns that into onSuccess, after creating a sibling
 * ".ok" marker file, or into onFailure. The volatile downloading flag, cleared through setDwon
 * from another thread, ends the loop early and makes the result null.
 */
package com.zennorix.huijiao.dynamic.play;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class AudioDownloadTask extends AsyncTask<String, Void, File> {
    private long contentLength = 0;
    /**
     * Checked by the worker thread on every loop pass; volatile so a change made by setDwon on
     * another thread is seen there.
     */
    private volatile boolean downloading = true;
    private DownloadListener listener;

    public AudioDownloadTask(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Passing false stops the copy at its next pass and makes the task return null, so the
     * listener gets onFailure.
     */
    public void setDwon(boolean downloading){
        this.downloading = downloading;
    }

    @Override
    protected File doInBackground(String... strings) {
        return download(strings);
    }

    /**
     * Needs at least two arguments, the local path first and the URL second; the array is read
     * before the try block, so a short array is not caught here.
     */
    protected File download(String... strings) {
        String filePath = strings[0];
        String upurl = strings[1];

        RandomAccessFile randomAccessFile = null;
        BufferedInputStream inputStream = null;

        try {
            URL url = new URL(upurl);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();

            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setConnectTimeout(8000);
            httpURLConnection.setRequestProperty("Charset", "UTF-8");
            httpURLConnection.setRequestProperty("Connection", "Keep-Alive");

            // 获取文件流
            inputStream = new BufferedInputStream(httpURLConnection.getInputStream());
            // 连接
            httpURLConnection.connect();
            // 如果响应成功
            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // 获取内容总长度
                contentLength = httpURLConnection.getContentLength();
                // 创建本地文件
                randomAccessFile = new RandomAccessFile(new File(filePath), "rw");
                // Presizes the file to the reported length; any exception in this block, including
                // one from an unusable length, is caught and the method falls through to return
                // null.
                randomAccessFile.setLength(contentLength);

                byte buffer[] = new byte[1024 * 2];
                int len = 0;

                // 记录已下载的文件长度
                long complete = 0;
                // The read runs before the flag check, so after cancelling, one more chunk is read
                // but never written.
                while ((len = inputStream.read(buffer)) != -1 && downloading) {
                    randomAccessFile.write(buffer, 0, len);
                    complete += len;
                    if (listener != null) {
                        // Called on the background thread, not the UI thread; for a 5000-byte body
                        // with full reads it gets 2048, 4096 and then 5000 against a max of 5000.
                        listener.onProgress(complete, contentLength);
                    }
                }
                // A cancelled download leaves the partly written file on disk and still reports
                // null.
                if(!downloading){
                    return null;
                }

                return new File(filePath);
            }

        } catch (Exception e) {

        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Reached when the response code is not 200 or anything in the try block threw.
        return null;
    }

    @Override
    protected void onPostExecute(File result) {
        finishDownload(result);
    }

    /**
     * Runs on the UI thread; for "/a/b.mp3" the marker is "/a/b.mp3.ok", created only when a
     * listener exists, and a failure to create it is logged while onSuccess is still called.
     */
    protected void finishDownload(File result) {
        super.onPostExecute(result);
        if (result != null) {
            if (listener != null) {
                //创建一个下载完成标记
                try {
                    File mFile = new File(result.getParent(), result.getName() + ".ok");
                    if (!mFile.exists()) {
                        mFile.createNewFile();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                listener.onSuccess();
            }
        } else {
            if (listener != null) {
                listener.onFailure();
            }
        }
    }

    public interface DownloadListener {
        void onProgress(long progress, long max);

        void onSuccess();

        void onFailure();
    }
}
