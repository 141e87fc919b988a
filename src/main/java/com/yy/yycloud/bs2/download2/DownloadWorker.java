/*
 * Runs one download of a bucket object over HTTP with OkHttp into a temporary file, resuming from
 * its length when possible. run() drives up to three attempts; between failed attempts it
 * re-resolves the bucket's download domain and moves to another IP, while the Host header keeps
 * carrying the domain. executeDownloadTask probes an existing temp file with HEAD, then sends a
 * ranged GET and hands the body to writeResponseBody. That method streams the body, polls the task
 * for pause or stop, reports progress and verifies the SHA1 taken from the ETag. Results, errors
 * and timings flow back through the shared DownloadTaskImpl and DownloadManager.
 */
package com.yy.yycloud.bs2.download2;

import com.yy.yycloud.bs2.BS2ClientException;
import com.yy.yycloud.bs2.ResultCodes.ResultCode;
import com.yy.yycloud.bs2.conf.DomainConfig;
import com.yy.yycloud.bs2.dns.DnsResolver;
import com.yy.yycloud.bs2.dns.SmartDnsResolver;
import com.yy.yycloud.bs2.logging.Checks;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadWorker implements Runnable {

	/**============ Fields for Okhttp ============*/
	private OkHttpClient httpClient;
	/**============ Fields for Okhttp ============*/
	
	private String targetPath = "";  // 去掉tmp后缀的目标文件路径
	/**
	 * Set from the task at the start of run; the probe, write, verify and delete steps all use
	 * this path.
	 */
	private String tempPath = ""; // 下载的时候使用的临时文件名称， tmp后缀
	/**
	 * Opened anew per attempt in executeDownloadTask, written by writeResponseBody and closed in
	 * both methods' finally blocks.
	 */
	private RandomAccessFile outputFile;

	private Thread thread;
	private DownloadTaskImpl task;
	private boolean yyDomain;
	
	public DownloadWorker(DownloadTaskImpl task) {
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		// 30 s to connect and 120 s per read or write, applied to both the HEAD and the GET.
		builder.connectTimeout(30000, TimeUnit.MILLISECONDS);
		builder.readTimeout(120000, TimeUnit.MILLISECONDS);
		builder.writeTimeout(120000, TimeUnit.MILLISECONDS);
		httpClient = builder.build();
		setYYDomain(false);
		this.task = task;
	}
	
	public synchronized Thread getThread() {
		return thread;
	}
	
	public synchronized void setThread(Thread value) {
        thread = value;
	}

	public DownloadTaskImpl getTask() {
		return task;
	}
	
	public void setYYDomain(boolean yy) {
		yyDomain = yy;
	}
	
	/**
	 * 异步下载，分片，检查SHA1的过程封装在这个方法里
	 */
	@Override
	public void run() {
		setThread(Thread.currentThread());
		// Marks the task as running successfully until the final result overwrites it below.
		task.setLastResult(ResultCode.SUCCESS);
		DownloadManager.getInstance().handleState(1, task); // 开始

		tempPath = task.getDownloadFile();
		// Requires the download file name to end with ".tmp"; for example "/d/a.bin.tmp" becomes
		// "/d/a.bin".
		targetPath = tempPath.substring(0, tempPath.length() - ".tmp".length());

		// Read once per run, so a DomainConfig change takes effect only on the next run.
		String domain = task.getBucket() + DomainConfig.getBs2DownloadDomain();
		String host = domain;
        int result = ResultCode.OPERATION_FAILED;

        long start_request = System.currentTimeMillis();
		int maxRetryCount = 3;
		List<String> iplist = new ArrayList<>();
        for (int i = 0; i < maxRetryCount; i++) {
			// The first attempt uses the domain itself; later ones may use an IP chosen by
			// pickNextHost.
			String downloadUrl = String.format("http://%s/%s", host, task.getFileKey());
			task.setPath(downloadUrl);
			task.setRetryTimes(i+1);

            // The domain, not the URL host, is passed as the Host header value, so requests to a
            // raw IP still address the bucket.
            result = executeDownloadTask(downloadUrl, domain, task.getToken());
			
			// 成功、权限问题、磁盘空间不足、暂停及停止时不进行重试
            if (result == ResultCode.SUCCESS || result == ResultCode.NO_DISK_SPACE || result == ResultCode.FORBIDDEN || result == ResultCode.STOPPED || result == ResultCode.PAUSED) {
				break;
			} else if (i < maxRetryCount - 1) {
				// 其他结果下重新解析域名，换一个host进行重试
				try {
					long start_dns = System.currentTimeMillis();
					// Short limits keep retries quick: up to 3 lookups of 500 ms, each followed by
					// a 50 ms pause, so about 1.65 s at most.
					SmartDnsResolver resolver = new SmartDnsResolver();
					resolver.setRetryInterval(50);
					resolver.setRetryTimes(2);
					resolver.setTimeout(500);
					iplist = resolveHosts(domain, resolver);
					task.setDNSTime(System.currentTimeMillis() - start_dns);
				} catch (BS2ClientException e) {
					task.setErrorMessage(e.getMessage());
					// The next attempt overwrites this result, and iplist keeps its previous
					// contents, so pickNextHost falls back to the old list or the domain.
					result = ResultCode.DNS_FAILED;
				}
				host = pickNextHost(domain, iplist, host);
			}
        }

        task.setLastResult(result);

        task.setRequestTime(System.currentTimeMillis() - start_request);

        // Only SUCCESS reports completion. PAUSED and STOPPED go through the error path and are
        // reported to statistics as well.
        if (result == ResultCode.SUCCESS) {
			DownloadManager.getInstance().handleState(2, task); // COMPLETE
		} else {
			DownloadManager.getInstance().handleState(-1, task); // ERROR
			DownloadStateReporter.reportState(task, String.valueOf(result), task.getErrorMessage());
		}
	}

	/**
	 * resolve and shuffle hosts
	 * @param domain
	 * @param resolver
	 * @return
	 */
	private List<String> resolveHosts(String domain, DnsResolver resolver) {
		// The shuffle spreads successive downloads across addresses. An empty list counts as a
		// failure, and any other exception reaches run as a BS2ClientException.
		try {
			List<String> iplist = resolver.resovle(domain);
			if (iplist == null || iplist.size() == 0) {
				throw new BS2ClientException("iplist from dns resolver is empty, check implemention");
			}
			Collections.shuffle(iplist);
			return iplist;
		} catch (BS2ClientException e) {
			throw e;
		} catch (Exception e) {
			throw new BS2ClientException(e.toString(), e);
		}
	}

	/**
	 *
	 * get favorite host of next to host
	 *
	 * @param domain
	 * @param iplist
	 * @param host
	 * @return
	 */
	private String pickNextHost(String domain, List<String> iplist, String host) {
		// With no IPs the domain is used. Otherwise the entry after host is taken, wrapping
		// around: for [a,b,c], host b gives c and c gives a. The domain is not in the list, so
		// indexOf gives -1 and a is chosen.
		if (iplist == null || iplist.size() == 0) {
			return domain;
		}
		if (iplist.size() == 1) {
			return iplist.get(0);
		} else {
			int next = iplist.indexOf(host) + 1;
			return next >= iplist.size() ? iplist.get(0) : iplist.get(next);
		}
	}

	/**
	 * 同步下载
	 * @param targetUrl
	 * @param host
	 * @param token
	 * @return
	 */
	public int executeDownloadTask(String targetUrl, String host, String token) {
		// Returns a ResultCode for one attempt; rangeStart stays 0 unless a partial temp file is
		// kept.
		long rangeStart = 0;
		int result = ResultCode.DOWNLOAD_FAILED;
		Response response = null;
		
		try {
			// 创建请求，由本地文件获取起始搜索位置，若失败则更新为从0开始下载
			Request.Builder builder = new Request.Builder();
			builder.get();
			
			File tempFile = new File(tempPath);		
			if (tempFile.exists()) {
				long fileLength = tempFile.length();
				Object[] values = probeExistingFile(tempFile, fileLength, targetUrl, token, host);
				// values[0] true means the whole file is already present and verified, so no GET
				// is sent.
				if ((boolean) values[0])
					return ResultCode.SUCCESS; // 临时文件通过校验，视为下载成功直接返回
				else {
					rangeStart = (long) values[1]; // 本地存在临时文件，Range从续传位置开始
					builder.header("Range", "bytes=" + rangeStart + "-");
				}
			} else {
				builder.header("Range", "bytes=0-");
				// Creates an empty file so that later runs find it and can resume.
				tempFile.createNewFile();
			}
			
			// "rwd" mode writes each content update synchronously to storage, so the temp file
			// length reflects the bytes received when resuming.
			outputFile = new RandomAccessFile(tempFile, "rwd");
			// The token is sent as the raw Authorization value.
			Request req = builder.url(targetUrl)
					.header("Authorization", token)
					.header("Host", host)
					.build();
			response = httpClient.newCall(req).execute();
			// isSuccessful covers 2xx, including 206 for ranged replies.
			if (response.isSuccessful()) {
				Object[] values = readContentLength(response);
				// For a ranged reply Content-Length counts only the remaining bytes.
				long contentLength = (long) values[1];
				long maxSize = (long) values[0];
				if (response.body() == null) {
					task.setErrorMessage("Response Entity Empty:" + response.code());
					return result;
				} else {
					return writeResponseBody(response, contentLength, rangeStart);
				}
			} else {
				if (response.code() == HttpURLConnection.HTTP_NOT_FOUND) {
					task.setErrorMessage("HttpResCode:" + response.code());
					return ResultCode.NOT_FOUND;
				}

				// 403 maps to FORBIDDEN, which ends retries in run; 404 and other codes allow
				// another attempt.
				if (response.code() == 403) {
					task.setErrorMessage("HttpResCode:" + response.code());
					return ResultCode.FORBIDDEN;
				} 
				
				// 其他情况
				int code=response.code();
				task.setErrorMessage("HttpResCode:" + code);
				return result;
			}
		} catch (NumberFormatException e) {
			task.setErrorMessage(Checks.getStackTrace(e));
		} catch (ProtocolException e) {
			task.setErrorMessage(Checks.getStackTrace(e));
		} catch (IOException e) {
			task.setErrorMessage(Checks.getStackTrace(e));
			return ResultCode.NETWORK_ERROR;
		} catch (Exception e) {
			// Other failures, such as a null ETag, end as OPERATION_FAILED.
			task.setErrorMessage(Checks.getStackTrace(e));
			return ResultCode.OPERATION_FAILED;
		} finally {
			// Runs on every return path, including the early SUCCESS from the probe.
			try {
				if (response != null && response.body() != null)
					response.close();
				if (outputFile != null)
					outputFile.close();
			} catch (IOException e) {
			}
		}

		return result;
	}

	/**
	 * 校验本地文件
	 * @param tempFile 本地文件
	 * @param fileLength 本地文件长度
	 * @param targetUrl 下载地址
	 * @param token 下载授权
	 * @param host 当前host
	 * @return res[0]	是否已下载完成：TRUE / FALSE
	 * 			res[1]	起始下载位置：文件长度 / 0
	 * @throws IOException
	 */
	private Object[] probeExistingFile(File tempFile, long fileLength, String targetUrl, String token, String host)
			throws IOException {

		// 通过HEAD请求获得Content-Length以及文件的SHA1值
		Request.Builder builder = new Request.Builder();
		builder.head();
		Request req = builder.url(targetUrl)
				.header("Authorization", token)
				.header("Host", host)
				.build();
		Response response = httpClient.newCall(req).execute();
		response.close();
		// Missing or non-numeric Content-Length throws NumberFormatException to
		// executeDownloadTask.
		long contentLength = Long.parseLong(response.headers().get("Content-Length"));
		long rangeStart = 0L;
		
		// Three cases with a remote size of 1000: a local size of 1000 is verified, 1200 is
		// recreated and restarted from 0, and 400 resumes from byte 400.
		if (contentLength == fileLength) {
			// 本地文件与已下载文件长度相同，获取ETag为SHA1值
			String ETag = response.headers().get("ETag");
			// Drops the first and last characters of the ETag, its surrounding quotes, and uses
			// the rest as the expected SHA1.
			String md5String = ETag.substring(1, ETag.length() - 1);
			// 校验文件SHA1通过，视为下载成功，若不通过将大小修改为0
			if (new StorageUtil().verifySha1(tempPath, md5String) == ResultCode.SUCCESS) {
				return new Object[] { true, fileLength };
			} else {
				// Truncates to empty so the following GET restarts from byte 0.
				tempFile.delete();
				tempFile.createNewFile();
				task.setErrorMessage("GET All Length Content,But Verify Invalid!");
			}
		} else if (contentLength < fileLength) {
			tempFile.delete();
			tempFile.createNewFile();
		} else {
			rangeStart = fileLength;
		}
		return new Object[] { false, rangeStart };
	}

	/**
	 * 读取返回的ContentLength
	 * @param response
	 * @return res[0]	MaxLength
	 * 			res[1]	ContentLength
	 */
	protected Object[] readContentLength(Response response) {
		long contentLength = Long.parseLong(response.headers().get("Content-Length"));
		// Index 0 is always 0L; callers use index 1.
		return new Object[] { 0L, contentLength };
	}

	/**
     * 写响应体和校验SHA1，同时完成
     * @param response
     * @param contentLength
     * @param rangeStart
     * @return
     */
	protected int writeResponseBody(Response response, long contentLength, long rangeStart) {
		ResponseBody responseBody = response.body();
        InputStream inputStream = null;
        int bytesRead = -1;
        long totalBytesRead = rangeStart;
        byte[] fileReader = new byte[8192];
        StorageUtil store = new StorageUtil();
        try {
        	// For example, rangeStart 400 and contentLength 600 give a total of 1000, and
        	// diskLength is 600, the bytes still needed.
        	long contentLengthTotal = rangeStart + contentLength;
        	
			// 下载前，校验本地剩余磁盘空间是否可以容下缺失部分
    		String ETag = response.headers().get("ETag");
    		String md5String = ETag.substring(1, ETag.length() - 1);
    		long diskLength = contentLengthTotal - rangeStart; // 缺失部分缓存至本地文件所需空间
    		// Fails when the needed bytes are equal to or larger than the value StorageUtil
    		// reports.
    		if (diskLength >= store.getRomFeeBlockSize()) {
    			task.setErrorMessage("Not Enough Disk Space!");
    			return ResultCode.NO_DISK_SPACE;
    		}
    		
            inputStream = responseBody.byteStream();

            if (inputStream == null) {
				throw new IOException();
            }

			// Writes start at the kept prefix's end, so resumed bytes are appended, not
			// overwritten.
			outputFile.seek(rangeStart);

			// The initial update counts already kept bytes, so progress on resume starts at, for
			// example, 400 of 1000.
			task.updateProgress(totalBytesRead, contentLengthTotal);
			float lastRatio = task.getProgressRatio();
			
			while (true) {
				bytesRead = inputStream.read(fileReader);

				if (bytesRead == -1) {
					break;
				}
				
				// The state is checked after each read and before writing, so on pause or stop the
				// chunk just read is not stored.
				int downloadState = task.getDownloadState();
				if (downloadState == 2) { // 暂停
					task.setErrorMessage("Downloaded Pause!");
					return ResultCode.PAUSED;

				} else if (downloadState == 4) { // 停止
					// The file is closed before deleting the temp file, so the delete does not act
					// on an open file.
					outputFile.close();
					deleteTempFile();
					task.setErrorMessage("Downloaded Pause!");
					return ResultCode.STOPPED;
				}	
				
				outputFile.write(fileReader, 0, bytesRead);
				totalBytesRead += bytesRead;

				task.updateProgress(totalBytesRead, contentLengthTotal);
				float progressRatio = task.getProgressRatio();
				// Progress is sent only after the ratio rises by more than 0.0001, which limits
				// callback frequency.
				if ((progressRatio - lastRatio) > 0.0001) {
					DownloadManager.getInstance().handleState(3, task); // 进度更新
					lastRatio = progressRatio;
				}
			}

			// 校验下载完成的文件SHA1值
			int verifyResult = store.verifySha1(tempPath, md5String);
			if (verifyResult != ResultCode.SUCCESS) {
				task.setErrorMessage("Downloaded File Verify Invalid!");
			}
			return verifyResult;
		} catch (IOException e) {
			task.setErrorMessage(Checks.getStackTrace(e));
			return ResultCode.DOWNLOAD_FAILED;
		} finally {
			try {
				responseBody.close();
				outputFile.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 删除下载临时文件
	 * @return
	 */
	private int deleteTempFile() {		
		// Always returns SUCCESS whatever File.delete reports.
		new File(tempPath).delete();
		return ResultCode.SUCCESS;
	}
}
