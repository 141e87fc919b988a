/*
 * Downloads a URL into a temporary file in the app cache directory, then copies it to the
 * destination file and reports the outcome to an optional callback. All requests share one Volley
 * queue, which is created and started on first use. The temporary file is removed whether the
 * download succeeds or fails.
 */
package com.zennorix.huijiao.service;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.FileUtils;
import com.zennorix.network.volley.FileRequest;
import com.zennorix.network.volley.RequestQueue;
import com.zennorix.network.volley.Response2;
import com.zennorix.network.volley.VolleyError;
import com.zennorix.network.volley.http.Volley;

import java.io.File;

import android.util.Log;

/**
 * 文件下载服务
 */
public class DownLoadService {
	
	private static final String TAG = "DownloadService";
	public static interface ResultCallback{
		public void onResult(boolean download);
		
	}
	
	
	public static RequestQueue fileQueue;
	/**
	 * Returns null if the temp file cannot be made. File.createTempFile throws when the prefix,
	 * here the destination's name, is shorter than three characters, so a name like "a" also ends
	 * here.
	 */
	protected static File getCacheFile(File des){
		try {
			return File.createTempFile(des.getName(), null, BLHJApplication.instance.getCacheDir());
		} 
		catch (Throwable e) {
			Log.e(TAG, "create temp file for " + des.getName() + " failed", e);
		}
		return null;
	}
	public static void downloadFile(final File des,final String url) {
		downloadFile(des,url, null);
	}
	
	public static void downloadFile(final File des,final String url, final ResultCallback callback){


		final File cacheFile=getCacheFile(des);
		// If there is no temp file, the caller hears false at once and no request is queued.
		if (cacheFile == null) {
			onDownloadResult(callback, false);
			return;
		}
		// The queue is created only once and reused by every later download.
		if (fileQueue == null) {
			fileQueue = Volley.newRequestQueueTr(BLHJApplication.instance);
			fileQueue.start();
		}
		fileQueue.add(new FileRequest(url,new Response2.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A network error deletes the partial temp file before reporting false.
				cacheFile.delete();
				onDownloadResult(callback, false);
			}
		},new Response2.Listener<Boolean>() {
			public void onResponse(final Boolean response) {
				try {
					// The destination is created if it is missing, and then the temp file is
					// copied into it. The copy result becomes the callback's result.
					if(des.exists()||des.createNewFile()){
						AppLogUtil.i(TAG, "download " + url + " success");
						final boolean success=FileUtils.fileChannelCopy(cacheFile, des);
						onDownloadResult(callback, success);
					}
					
				} catch (Throwable e) {
					// If creating or copying throws, the destination is deleted so no half-written
					// file is left.
					des.delete();
					onDownloadResult(callback, false);
				} finally {
					// The temp file is removed in every outcome of the response handler.
					cacheFile.delete();
				}
			}

    	}, cacheFile));
	}
	
	/**
	 * Fetches an m3u8 playlist into the cache dir under the given name, one folder per kind of
	 * media (type), replacing an earlier copy.
	 */
	public static void downloadM3u8File(String url, String name, int type) {
		// For example, type 2 and name "a.m3u8" give cacheDir/m3u8_2/a.m3u8. No callback is
		// passed, so the result is not reported to the caller.
		File dir = new File(BLHJApplication.instance.getCacheDir(), "m3u8_" + type);
		if (dir.exists() || dir.mkdirs()) {
			downloadFile(new File(dir, name), url);
		}
	}

	/**
	 * A null callback means the result is simply dropped.
	 */
	protected static void onDownloadResult(final ResultCallback callback,final Boolean result){
		if(callback!=null){
			callback.onResult(result);
		}
	}
}
