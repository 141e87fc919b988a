/*
 * Records analytics events as comma-separated lines in a local file, later uploads them in
 * batches, and can also send events immediately with a common header. Appends and archiving share
 * a ReentrantLock around the output stream and record path. The stream opens lazily on the first
 * append and closes when the file is archived, so the next append starts a new record file. Report
 * renames the current record file into a Report directory, then parses each file there by label
 * and key, builds one string per file and posts it. A file is deleted only when its post succeeds.
 */
package com.zennorix.huijiao.utils;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.call.service.CallServiceModule;
import com.zennorix.huijiao.manager.UserManager;
import com.zennorix.huijiao.networkold.NetCallback;
import com.zennorix.huijiao.networkold.RequestHelper;
import com.zennorix.huijiao.utils.config.Constant;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 打点日志的录制与上传: 打点先录制到文件, 上报时归档并按文件上传.
 */
public class LogReporter {

	/**
	 * Created eagerly; the package-private constructor means callers go through getInstance or the
	 * static entry points.
	 */
	private static LogReporter instance = new LogReporter();
	// 打点文件存放的路径
	private String recordPath;
	// 打点文件输出流
	private FileOutputStream outputStream;
	/**
	 * Set only by archiveRecordFile, so until one archive succeeds in this process, uploads find
	 * nothing to send.
	 */
	private String reportDir;

	/**
	 * Guards outputStream and recordPath so an append never writes while archiveRecordFile closes
	 * and renames the file.
	 */
	ReentrantLock lock = new ReentrantLock();
	/**
	 * One helper serves both the real-time posts and the batch uploads.
	 */
	private RequestHelper httpClient = new RequestHelper(null);

	LogReporter() {
	}

	public static LogReporter getInstance() {
		return instance;
	}

	/**
	 * 打点命令实时上传,不经过本地存储
	 * 上传打点命令,会自动补充 公共头
	 * @param logLabel 命令的标签字符换,不可包含 "="
	 * @param values 命令的参数 ,必须成对出现 ,其中的值不可包含“=”
	 * eg:  uploadRealTimeHaveCommHead("commandTag","key1","value1","key2","value2")
	 */
	@Deprecated
	public static void uploadRealTimeHaveCommHead(String logLabel,
			Object... values) {
		// With values ("k1","v1"), the header already contains "=", so the result is
		// "{imei=...&...&cpu=...&k1=v1}", sent as "label={...}".
		String commHead = getCommHeadStr();
		String value = getInstance().buildJsonFromValues(commHead, values);
		RecordAgent.oldRealTimeRecord(logLabel + "=" + value);
	}
	public static void uploadRealTimeHaveCommHeadWithCallback(String logLabel,NetCallback cb,
															  Object... values) {
		String commHead = getCommHeadStr();
		String value = getInstance().buildJsonFromValues(commHead, values);
		// Label and body go as one key/value pair, which meets postLog's even-count rule.
		postLogWithCallback(Constant.statUrl,cb,logLabel,value);
	}
	/**
	 * 打点命令录制到文件,会在录制时补充时间,会在上传时补充 公共头
	 * 与uploadRealTimeHaveCommHead差别在于, 能保证在手机无网络时,也不会丢失该命令日志
	 * @param logLabel 命令的标签字符换,不可包含 <b>"="</b>
	 * @param log 命令的参数.  其中的值不可包含<b>“=”和"$nilib$"</b>
	 * eg: Record("commandTag","param1=value1&param2=value2")
	 */
	public static void Record(String logLabel,
			String log){
		// Timestamp is the current time in milliseconds, taken when the line is built.
		instance.appendTimedRecord(logLabel, log);
	}

	public static void Record(String logLabel,
							  String log, String time){
		instance.appendRecord(logLabel, log, time);
	}

	/**
	 * The archive and upload run on the TaskExecutor thread, while the UpLoadLogManager post
	 * starts at once on the calling thread without waiting for them.
	 */
	public static void Report() {
		instance.submitReportTask();
		UpLoadLogManager.getInstance().post2server();
	}

	private static void postLogWithCallback(Object urlMayToString,
			 NetCallback cb,
			 Object... values) {
		String url = urlMayToString.toString();
		instance.postLog(url, cb,values);
	}

	private void postLog(String url,
			NetCallback cb,
			 Object... values) {

		// A null values array passes; an odd count throws on the caller's thread before any
		// request is made.
		if (values != null && values.length % 2 == 1)
			throw new RuntimeException("网络请求传入了单数个参数");

		httpClient.post_log(url, null, false, false,
				cb, values);

	}

	// ----------------------------------录制----------------------------------
	// 打开打点文件
	private void openRecordFile() {
		// On any failure this returns with outputStream still null, and the next append tries
		// again.
		String outRec = ensureUpLogDir("Record");
		if (outRec == null)
			return;

		// 获取打点录制文件存放的路径
		recordPath = ensureFile(outRec, "record");
		if (recordPath == null)
			return;

		// 更新打点文件最后一次修改时间
		ContextUtil.setLongConfig("reportTime",
				System.currentTimeMillis());

		try {
			// Opened without the append flag, so writing starts at the beginning of the file.
			outputStream = new FileOutputStream(recordPath);
		} catch (Exception e) {
			LogUtils.e("UpLoadLog", e);
		}
	}

	// 录制打点命令到文件中
	private void appendRecord(String logName, String logValue,String logTime) {
		StringBuilder builder = new StringBuilder();
		builder.append(logName).append(",").append(logValue)
				.append(",").append(logTime)
				.append("\n");
		String record = builder.toString();

		try {
			lock.lock();
			if (outputStream == null) {
				openRecordFile();
			}

			// If openRecordFile left the stream null, this write throws; the catch logs it and the
			// line is dropped.
			outputStream.write(record.getBytes("utf-8"));

		} catch (Exception e) {
			LogUtils.e("UpLoadLog", e);
			// Clearing the field makes the next append reopen the record file.
			outputStream = null;
		} finally{
			lock.unlock();
		}
	}

	private void appendTimedRecord(String logName,String logValue){
		StringBuffer buff = new StringBuffer();
		buff.append(logName).append(',').append(logValue)
		.append(',').append(System.currentTimeMillis())
		.append('\n');
		try{
			lock.lock();
			if(outputStream == null){
				openRecordFile();
			}
			// Unlike appendRecord, a failed open skips the write instead of throwing.
			if(outputStream != null)
				outputStream.write(buff.toString().getBytes("utf-8"));
		}catch(Exception e){
			LogUtils.e("UpLoadLog", e);
			outputStream = null;
		}finally{
			lock.unlock();
		}
		
	}
	// 关闭打点文件
	private void closeRecordFile() {
		// Called only from archiveRecordFile while the lock is held; a null stream throws here,
		// and the exception is logged.
		try {
			outputStream.close();
			outputStream = null;
		} catch (Exception e) {
			LogUtils.e("UpLoadLog", e);
		}
	}

	// ----------------------------------录制----------------------------------

	// ----------------------------------上传线程----------------------------------

	// 解析打点文件中的打点
	private Map<String, HashMap<String, StringBuffer>> parseRecordFile(File file) {
		// Groups lines by label, then by the second field, joining times with "-". For example,
		// "click,btn=1,100" and "click,btn=1,200" give {click: {btn=1: "100-200"}}. Fields after
		// the third are ignored. A read error returns whatever was parsed so far.
		Map<String, HashMap<String, StringBuffer>> timingRecordInfo = new HashMap<String, HashMap<String, StringBuffer>>();
		FileInputStream fileInputStream = null;
		InputStreamReader insReader = null;
		BufferedReader bReader = null;
		try {
			// 读取打点文件
			fileInputStream = new FileInputStream(file);
			// Reads with the platform default charset, while the records are written as UTF-8.
			insReader = new InputStreamReader(fileInputStream);
			bReader = new BufferedReader(insReader);

			while (true) {
				// 读取一行打点记录
				String line = bReader.readLine();

				if (line == null)
					break;

				// 打点命令格式不对，直接抛弃
				if (line.indexOf(",") == -1) {
					continue;
				}

				String[] splits = line.split(",");

				// A line with an empty trailing field splits into fewer than three parts and is
				// skipped.
				if (splits.length < 3)
					continue;

				// 构建Value字符串
				if (timingRecordInfo.containsKey(splits[0])) {
					HashMap<String, StringBuffer> contentItems = timingRecordInfo
							.get(splits[0]);

					if (contentItems.containsKey(splits[1])) {
						contentItems.get(splits[1]).append("-")
								.append(splits[2]);
					} else {
						contentItems.put(splits[1], new StringBuffer()
								.append(splits[2]));
					}
				} else {
					HashMap<String, StringBuffer> contentItems = new HashMap<String, StringBuffer>();
					contentItems.put(splits[1], new StringBuffer()
							.append(splits[2]));
					timingRecordInfo.put(splits[0], contentItems);
				}
			}

		} catch (FileNotFoundException e) {
			LogUtils.i("TestFile", "The File doesn't not exist.");
		} catch (IOException e) {
			LogUtils.i("TestFile", e.getMessage());
		} finally {
			IOUtils.close(bReader);
			IOUtils.close(insReader);
			IOUtils.close(fileInputStream);
		}
		return timingRecordInfo;
	}

	// 构造Json格式上传命令
	private String buildJsonBody(HashMap<String, StringBuffer> contentItems) {
		// For {btn=1: "100-200"} this gives "{<header>&btn=1=100-200}". The header reflects user
		// and device state at upload time, not at record time.
		Iterator<String> iterator = contentItems.keySet().iterator();

		StringBuffer builder = new StringBuffer();
		builder.append(getCommHeadStr());

		while (iterator.hasNext()) {
			builder.append("&");

			String key = iterator.next();
			StringBuffer timeValue = contentItems.get(key);

			builder.append(key);
			builder.append("=");
			builder.append(timeValue);
		}

		builder.insert(0, "{");
		builder.append("}");

		return builder.toString();
	}

	// 构造上传命令
	private String buildReportContent(
			Map<String, HashMap<String, StringBuffer>> timingRecordInfo) {
		// Produces "label1={...}$nilib$label2={...}". The separator goes only between entries, and
		// an empty map gives "".
		Iterator<String> keys = timingRecordInfo.keySet().iterator();

		StringBuffer builder = new StringBuffer();

		while (keys.hasNext()) {
			String currentKey = keys.next();
			HashMap<String, StringBuffer> currentValues = timingRecordInfo
					.get(currentKey);

			builder.append(currentKey);
			builder.append("=");
			builder.append(buildJsonBody(currentValues));
			if (keys.hasNext())
				builder.append("$nilib$");
		}

		return builder.toString();
	}

	// 上报打点记录
	private void uploadReportFiles() {
		if (reportDir == null) {
			LogUtils.i("UpLoadLog", "doReport()  =====>  reportDir ==> null");
			return;
		}

		File dir = new File(reportDir);
		File[] files = dir.listFiles();

		if (files == null) {
			LogUtils.i("UpLoadLog", "doReport()  =====>  files is null");
			return;
		}

		// Each file is posted on its own, including files that parse to nothing. A file that fails
		// to post stays in the directory for the next Report.
		for (final File file : files) {
			if (file == null || file.isDirectory()) {
				continue;
			}

			final Map<String, HashMap<String, StringBuffer>> timingRecordInfo = parseRecordFile(file);
			String content = buildReportContent(timingRecordInfo);

			httpClient.post_log(Constant.statUrl, null, false,
					false, new NetCallback() {

						@Override
						public boolean onSuccess(JSONObject response) {
							file.delete();
							return true;
						}

						@Override
						public boolean onFail(JSONObject error) {
							LogUtils.e("UpLoadLog", "doReport() ====>    post failed！");
							return true;
						}

					}, "timer_report", content);
		}

	}

	// 提交打点上报任务
	private void submitReportTask() {
		TaskExecutor.execute(new Runnable() {

			@Override
			public void run() {
				// Archiving holds the lock so that no append can reach the stream while it is
				// closed and the file renamed.
				lock.lock();
				archiveRecordFile();
				lock.unlock();

				// Only one task at a time walks the directory and issues posts, so concurrent
				// Reports do not post the same file twice from overlapping loops.
				synchronized (LogReporter.this) {
					uploadReportFiles();
				}
			}
		});

	}

	// 将当前录制文件移入上报目录
	private void archiveRecordFile() {

		// When nothing has been recorded since the last archive, this returns early; the upload
		// still runs on the previous reportDir.
		if (recordPath == null) {
			LogUtils.i("UpLoadLog", "testGenReportLog()  =====>  recordName ===> null");
			return;
		}

		reportDir = ensureUpLogDir("Report");

		if (reportDir == null) {
			LogUtils.i("UpLoadLog", "testUpLogDir()  =====>  " + null);
			return;
		}

		// Closing also sets the stream to null, so the next append opens a fresh record file
		// through openRecordFile.
		closeRecordFile();

		StringBuffer reportName = new StringBuffer();
		reportName.append(reportDir);
		reportName.append("/");
		reportName.append("report");
		// The millisecond suffix keeps archives from separate Reports apart, for example
		// "report1700000000000".
		reportName.append(System.currentTimeMillis());

		File reportFile = new File(reportName.toString());
		File recordFile = new File(recordPath);
		recordFile.renameTo(reportFile);

		// Clearing the path makes another Report with no new records skip archiving.
		recordPath = null;
	}

	// ----------------------------------上传线程----------------------------------

	public static StringBuffer makeValueStr(String log, Object... values) {
		// A log containing "=" gets "&" before the values; otherwise the first value becomes its
		// value. After that, a value containing "=" is followed by "&", and other values alternate
		// "=" and "&". Trace ("imei","A","bid","B"): "imei=A&", then "bid=", then "B" gives
		// "imei=A&bid=B". With ("a=1","k","v") the result is "a=1&k=v".
		StringBuffer sb = new StringBuffer();
		// 上一个参数是否为刚拼上"="的key
		boolean isPreKey = false;
		int size = values.length;
		int i = 0;
		sb.append(log);
		if (log.indexOf("=") != -1) {
			if (size == 0)
				return sb;
			sb.append("&");
		} else {
			if (size != 0) {
				sb.append("=").append(values[0])
						.append("&");
				i = 1;
			}
		}

		for (; i < size; i++) {
			String value = String.valueOf(values[i]);

			sb.append(value);
			// The last value gets no trailing separator.
			if (i != size - 1) {
				if (value.indexOf("=") != -1) {
					sb.append("&");
				} else {
					if (!isPreKey) {
						sb.append("=");
						isPreKey = true;
					} else {
						sb.append("&");
						isPreKey = false;
					}
				}
			}
		}

		return sb;
	}

	private String wrapInBraces(StringBuffer sb) {
		sb.insert(0, "{");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * 拼接打点命令并用大括号包裹,不会自动补充公共头
	 * 
	 * @param head
	 *            命令首部
	 * @param values
	 *            命令的参数
	 */
	private String buildJsonFromValues(String head, Object... values) {
		return wrapInBraces(makeValueStr(head, values));
	}

	/**
	 * 公共头字符串. 不包括发命令的短语或标签
	 */
	public static String getCommHeadStr() {
		User user = UserManager.getInstance().getCurrentLoginUser();

		// Fields stay empty strings when there is no user ID or no logged-in user.
		String uid = "", bid = "", sex = "";
		int infoId = UserIdProvider.getMyUserIdInt();

		if (infoId != 0)
			uid = String.valueOf(infoId);
		if (user != null) {
			bid = String.valueOf(user.getBilinId());
			sex = String.valueOf(user.getSex());
		}

		String longitude = LocationHelper.getLongitude();
		String latitude = LocationHelper.getLatitude();
		// "imei" has no "=", so the device ID becomes its value and the remaining arguments pair
		// up as key, value.
		StringBuffer data = makeValueStr(
				"imei", ContextUtil.getDeviceId(),
				"bid", bid, "uid", uid,
				"sex", sex, "cid",
				ContextUtil.getMetaValue("UMENG_CHANNEL"),
				"dev_name", ContextUtil.getmachineType(),
				"os_ver", ContextUtil.getOSVersion(),
				"client_ver", ContextUtil.getAppVersion(),
				"network", ContextUtil.checkWifiOr3GOr2G(),
				"longitude", longitude, "latitude",
				latitude, "mc", ContextUtil
						.getMacAddress(BLHJApplication.instance),
				"devicemodel", ContextUtil.getDeviceModel(),
				"resolution", ContextUtil.getResolutionWH(),
				"cpu", ContextUtil.getCpuInfo());
		return data.toString();
	}

	// 构造打点文件目录
	private String ensureUpLogDir(String label) {
		StringBuffer dir = new StringBuffer();
		dir.append(ContextUtil.getUpLogDir());
		dir.append("/");
		dir.append(label);
		File outRec = new File(dir.toString());
		try {
			// An existing plain file with this name also counts as present.
			if (outRec.exists() || outRec.isDirectory()) {
				return dir.toString();
			} else if (outRec.mkdirs()) {
				return dir.toString();
			} else {
				LogUtils.i("UpLoadLog", "testUpLogDir ===> create fail"
						+ dir.toString());
				return null;
			}
		} catch (Exception e) {
			LogUtils.i("UpLoadLog", "testUpLogDir ===> create fail"
					+ " becasuse android 4.4.2 makedirs bug");
			return null;
		}
	}

	// 构造打点文件
	private String ensureFile(String parent, String name) {
		// Creates the file if it is absent. The result of createNewFile is not checked, so the
		// path is returned unless it throws.
		StringBuffer file = new StringBuffer();
		file.append(parent);
		file.append("/");
		file.append(name);

		if (IOUtils.fileExist(file.toString())) {
			return file.toString();
		} else {
			File newFile = new File(file.toString());
			try {
				newFile.createNewFile();
				return file.toString();
			} catch (Exception e) {
				LogUtils.e("UpLoadLog", e);
				return null;
			}
		}
	}

	/**
	 * Maps call types 1 to 3 to page names; any other type returns null.
	 */
	public static String getUpLoadCallType() {
		StringBuffer callType = new StringBuffer();
		switch (CallServiceModule.getCurrentCallType()) {
		case 1:
			callType.append("CALL_PAGE_CC");
			break;
		case 2:
			callType.append("CALL_PAGE_SC");
			break;
		case 3:
			callType.append("CALL_PAGE_RC");
			break;
		default:
			return null;
		}
		return callType.toString();
	}
	
}
