/*
 * Collects analytics records and uploads them in batches. Lifecycle, page and event calls build
 * short brace-delimited records ending in "$", queue them in newRecords on a background task, and
 * append them to record.new under a BilinRecord directory. The deprecated raw path does the same
 * with oldRecords and record.old. uploadRecords sends each recent file in that directory to the
 * stat URL; on success it deletes the file and recreates the live ones, otherwise it renames live
 * files aside with a timestamp. The uploading flag holds queued records back from record.new while
 * an upload is pending, read/write locks keep writers and the uploader apart, and recordRealTime
 * bypasses files to send one record straight away.
 */
package com.zennorix.huijiao.utils;

import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.call.CallState;
import com.zennorix.huijiao.manager.UserManager;
import com.zennorix.huijiao.utils.config.Constant;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 埋点数据记录<br>
 * <pre>
 * 使用说明：
 * 1.记录page数据
 * 	在onResume()使用onPageResume(pageKey);
 * 	在onPause()使用onPagePause(pageKey);
 *
 * 2.实时记录数据
 * 	RecordAgent.recordRealTime('EventName', 'key1', 'value1', 'key2', 'value2'...)
 * 	key & value必须成对出现
 *
 * </pre>
 */
public class RecordAgent {

	/**
	 * Records waiting to be appended to record.new; filled by enqueueRecord and drained by
	 * flushNewRecords.
	 */
	private static LinkedBlockingQueue<String> newRecords = new LinkedBlockingQueue<String>();
	/**
	 * Raw records from oldRealTimeRecord, each suffixed with $nilib$, drained into record.old by
	 * flushOldRecords.
	 */
	private static LinkedBlockingQueue<String> oldRecords = new LinkedBlockingQueue<String>();
	/**
	 * The write lock is held while appending to record.new, the read lock while uploadRecords
	 * reads, deletes or renames it.
	 */
	private static ReadWriteLock newFileLock = new ReentrantReadWriteLock();
	private static ReadWriteLock oldFileLock = new ReentrantReadWriteLock();
	/**
	 * While true, flushNewRecords returns at once, so queued records stay in newRecords until a
	 * later flush after uploadRecords has handled record.new and cleared this flag.
	 */
	private static volatile boolean uploading = false;

	/**
	 * APP加载
	 */
	public static void onAppLaunch() {
		// Set before the launch record is queued so its flush is held back during the upload;
		// cleared at once when no upload is due.
		uploading = true;
		appendRecord("AL", System.currentTimeMillis(), -1);
		if (isUploadDue(false)) {
			uploadRecords();
			LogReporter.Report();
		} else {
			uploading = false;
		}
	}

	/**
	 * APP退出登录
	 */
	public static void onUserLogout() {
		uploading = true;
		appendRecord("AEF", System.currentTimeMillis(), -1);
		TaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				if (newFileLock == null) {
					newFileLock = new ReentrantReadWriteLock();
				}
				newFileLock.writeLock().lock();
				long time = System.currentTimeMillis();
				// Writes a settings-page pause record (flag 0) and a logout record directly to the
				// file, bypassing the queue so both are on disk before the upload in this same
				// task.
				StringBuilder builder = new StringBuilder();
				builder.append("{").append("SettingsActivity").append(",").append(time)
						.append(",0}$").append("{ULO,").append(time).append("}$");
				File f = getRecordFile("record.new");
				BufferedWriter writer = null;
				try {
					writer = new BufferedWriter(new FileWriter(f, true));
					writer.write(builder.toString());
				} catch (IOException e) {
				} finally {
					if (writer != null) {
						try {
							writer.close();
						} catch (IOException e) {
						}
					}
					// Released in finally so a failed write cannot leave later flushes and uploads
					// blocked.
					newFileLock.writeLock().unlock();
				}
				// No isUploadDue check here, so logout uploads regardless of timing; uploadRecords
				// clears uploading when it reaches record.new.
				uploadRecords();
				LogReporter.Report();
			}
		});
	}

	/**
	 * APP 后台
	 */
	public static void onAppEnterBackground(boolean isPhoneing) {
		AppLogUtil.info("BLRecordAgent","onAppEnterBackground");
		appendRecord("AEB", System.currentTimeMillis(), -1);
		// Marker queued after the background record when a call is in progress.
		if (isPhoneing) {
			enqueueRecord("{PHONEING}$");
		}
		if (isUploadDue(false)) {
			uploadRecords();
			LogReporter.Report();
		}
	}

	/**
	 * APP 前台
	 */
	public static void onAppEnterForeground() {
		appendRecord("AEF", System.currentTimeMillis(), -1);
		new HashMap<>().put("page", "");
		RecordAgent.recordRealTime("OPEN", "page", "");
	}

	/*
	 * ================================
	 * page
	 * ================================
	 */

	/**
	 * 记录页面onresume
	 *
	 * @param pageName 页面名称
	 *
	 */
	public static void onPageResume(final String pageName) {
		AppLogUtil.info("BLRecordAgent","onPageResume:"+pageName);
		// Flag 1 marks a resume and 0 a pause; onPageResume("Home") at time 1000 queues
		// "{Home,1000,1}$".
		appendRecord(pageName, System.currentTimeMillis(), 1);
	}

	/**
	 * 记录页面onpause
	 *
	 */
	public static void onPagePause(final String pageName) {
		AppLogUtil.info("BLRecordAgent","onPagePause:"+pageName);
		appendRecord(pageName, System.currentTimeMillis(), 0);
	}

	/**
	 * 埋点，不区分前后台
	 *
	 * @param eventName
	 */
	public static void onRecordEvent(final String eventName) {
		// Flag -1 drops the third field, giving "{name,time}$".
		appendRecord(eventName, System.currentTimeMillis(), -1);
	}

	/*
	 * ================================
	 * 实时上报
	 * ================================
	 */

	/**
	 * 上报，老的记录方式
	 *
	 * @param record
	 */
	@Deprecated
	public static void oldRealTimeRecord(final String record) {
		if (StringUtils.isEmpty(record)) {
			return;
		}
		TaskExecutor.execute(new Runnable() {

			@Override
			public void run() {
				// Retries until the queue accepts the record; the 7-character $nilib$ suffix is
				// what uploadRecords strips from files whose name contains "old".
				while (!oldRecords.offer(record + "$nilib$")) {
				}
				flushOldRecords();
			}
		});
	}

	/**
	 * 实时上报
	 *
	 * @param eventName
	 *            事件名称
	 * @param keyValues
	 *            key&value，必须成对出现
	 */
	public static void recordRealTime(final String eventName, final String... keyValues) {
		// Rejected before anything is sent, since the loop below reads keyValues in pairs.
		if (keyValues.length % 2 != 0) {
			throw new IllegalArgumentException("参数不完整");
		}
		if (eventName.equalsIgnoreCase("CLICK")) {
			HiidoReporter.reportClick2Hiido(keyValues[0]);
		}
		StringBuilder builder = new StringBuilder();
		final String deviceParam = buildDeviceParams();
		builder.append("{");
		builder.append(deviceParam);
		builder.append("&");
		// i advances twice per pass, key at i and value at i+1; ("E","a","1","b","2") yields
		// "{<device params>&a=1&b=2}".
		for (int i = 0; i < keyValues.length; i++) {
			builder.append(keyValues[i]);
			builder.append('=');
			i++;
			builder.append(keyValues[i]);
			builder.append("&");
		}
		// Drops the trailing "&"; with no pairs this removes the one after the device params.
		final String record = builder.substring(0, builder.length() - 1) + "}";
		TaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// Without a connection the record is discarded, not queued or written to a file.
				if (!ContextUtil.checkNetworkConnection(false)) {
					return;
				}
				try {
					NetworkUtil.getResponseString(Constant.statUrl.toString(), eventName, record);
				} catch (IOException e) {
				}
			}
		});
	}

	/**
	 * 实时点击上报（CLICK类型）
	 *
	 * @param keyValues 事件key-value对。
	 */
	public static void recordRealTimeClick(final String keyValues) {
		// The argument becomes the only key and the current millisecond time its value, e.g.
		// "{<device params>&share=1000}".
		recordRealTime("CLICK", keyValues, String.valueOf(System.currentTimeMillis()));
	}

	/*
	 * ================================
	 * private
	 * ================================
	 */

	/**
	 * 追加记录
	 *
	 */
	private static void appendRecord(final String what, final long when, final int flag) {
		// appendRecord("AL", 5000, -1) produces "{AL,5000}$"; any other flag adds a third field.
		StringBuilder builder = new StringBuilder("{");
		builder.append(what);
		builder.append(",").append(when);
		if (flag != -1) {
			builder.append(",").append(flag);
		}
		builder.append("}$");
		enqueueRecord(builder.toString());
	}

	/**
	 * 记录入队列
	 *
	 * @param record
	 */
	private static void enqueueRecord(final String record) {
		if (StringUtils.isEmpty(record)) {
			return;
		}
		TaskExecutor.execute(new Runnable() {

			@Override
			public void run() {
				boolean success = false;
				// Queued and flushed inside one background task, so the flush sees this record
				// unless uploading is set.
				success = newRecords.offer(record);
				while (!success) {
					success = newRecords.offer(record);
				}
				flushNewRecords();
			}
		});
	}

	/**
	 * 判断是否需要上传
	 *
	 */
	private static boolean isUploadDue(boolean force) {
		// Due only when record.new has content, no random, direct or group call is active, force
		// is false, and at least 7,200,000 ms (2 hours) have passed since UPLOAD_TIME, which
		// uploadRecords writes on success.
		File file = getRecordFile("record.new");
		if (!file.exists() || file.length() == 0) {
			return false;
		}
		if (CallState.isRandomCall() || CallState.isDirectCall() || CallState.isGroupCall()) {
			return false;
		}
		if (force) {
			return false;
		}
		long lastUploadTime = ContextUtil.getLongConfig("UPLOAD_TIME");
		// 2小时
		return System.currentTimeMillis() - lastUploadTime >= 2 * 60 * 60 * 1000 ? true : false;
	}

	/**
	 * 刷新数据到文件
	 *
	 */
	private static void flushNewRecords() {
		if(uploading)return;
		TaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				if (newFileLock == null) {
					newFileLock = new ReentrantReadWriteLock();
				}
				// The lock is taken before checking the queue and released after the whole block,
				// so an empty queue still locks and unlocks.
				newFileLock.writeLock().lock();
				if (newRecords != null && newRecords.size() > 0) {
					File f = getRecordFile("record.new");
					BufferedWriter writer = null;
					try {
						writer = new BufferedWriter(new FileWriter(f, true));
						// Drains until empty, including records added while writing.
						while (newRecords.size() > 0) {
							String record = newRecords.poll();
							if (record != null) {
								writer.write(record);
							}
						}
					} catch (IOException e) {
					} finally {
						if (writer != null) {
							try {
								writer.close();
							} catch (IOException e) {
							}
						}
					}
				}
				newFileLock.writeLock().unlock();
			}
		});
	}

	/**
	 * 上传数据文件
	 *
	 */
	private static void uploadRecords() {
		TaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// Holds the live record.new and record.old plus any rotated "<millis>.new" or
				// "<millis>.old" files left from failed uploads.
				File[] files = new File(getStorageDir(), "BilinRecord").listFiles();
				if (files != null && files.length > 0) {
					final String deviceParam = buildDeviceParams();
					for (File file : files) {
						// Files older than 1,296,000,000 ms (15 days) are skipped, neither sent
						// nor deleted; a stale record.new would skip the unlock branch below, so
						// the flag is cleared here instead.
						if (System.currentTimeMillis() - file.lastModified() > 15 * 24 * 60 * 60 * 1000) {
							if ("record.new".equals(file.getName())) {
								uploading = false;
							}
							continue;
						}
						// Decided by name, so rotated "<millis>.old" files are also treated as
						// old-format data.
						boolean isOld = file.getName().indexOf("old") != -1;
						if ("record.new".equals(file.getName())) {
							// Only the live files are locked; rotated files get no more writes.
							newFileLock.readLock().lock();
						} else if ("record.old".equals(file.getName())) {
							oldFileLock.readLock().lock();
						}
						// 读取文件
						String data = null;
						BufferedReader reader = null;
						try {
							reader = new BufferedReader(new FileReader(file));
							// Only the first line is read; records are written with no line
							// breaks, so a file is one line.
							data = reader.readLine();
							if (data != null && data.length() > 0) {
								// "{AL,5000}${AEB,6000}$" becomes "{AL,5000}${AEB,6000}".
								data = data.substring(0, data.length() - (isOld ? 7 : 1)); // 老数据,去掉末尾的$nilib$、新数据,去掉末尾的$
							}
						} catch (Exception e) {
							AppLogUtil.error("BLRecordAgent", e);
						} finally {
							if (reader != null) {
								try {
									reader.close();
								} catch (IOException e) {
									AppLogUtil.error("BLRecordAgent", e);
								}
							}
						}
						// 上传数据
						if (!StringUtils.isEmpty(data)) {
							if (!isOld) {
								// New-format data is wrapped with a device-parameter head;
								// old-format data is sent as stored.
								data = "ACTION={head={" + deviceParam + "},body={" + data + "}}";
							}
							if (ContextUtil.checkNetworkConnection(false)) {
								try {
									String resStr = NetworkUtil.getResponseString(Constant.statUrl, "timer_report", data);
									JSONObject jsonObj = null;
									try {
										jsonObj = JSON.parseObject(resStr);
									} catch (Exception ex) {
										AppLogUtil.error("BLRecordAgent", "parse json error ", ex);
									}

									// Only a JSON reply whose result is "success" counts as
									// delivered.
									if (jsonObj != null && "success".equals(jsonObj.getString("result"))) {
										ContextUtil.getSPEditor().putLong("UPLOAD_TIME", System.currentTimeMillis()).commit();
										// Live files are recreated empty after deletion; rotated
										// files are simply removed.
										if (file.delete()) {
											if (file.getName().equals("record.new") || file.getName().equals("record.old")) {
												file.createNewFile();
											}
										} else {
											AppLogUtil.error("BLRecordAgent", "删除文件失败");
										}
									} else {
										// On any failure the data is kept on disk through
										// rotateFile for a later pass.
										rotateFile(file, isOld);
									}
								} catch (IOException e) {
									if (e.getMessage() != null) {
										AppLogUtil.debug("BLRecordAgent", e.getMessage());
									}
									rotateFile(file, isOld);
								}
							} else {
								rotateFile(file, isOld);
							}
						}
						// Runs whether or not record.new was sent, releasing flushes held back by
						// the uploading flag.
						if ("record.new".equals(file.getName())) {
							newFileLock.readLock().unlock();
							uploading = false;
						} else if ("record.old".equals(file.getName())) {
							oldFileLock.readLock().unlock();
						}
					}
				}
			}
		});
	}

	/**
	 * 轮训文件
	 *
	 */
	private static void rotateFile(File file, boolean isOld) {
		// Only the live files are renamed; a rotated file that fails stays as it is for the next
		// pass.
		if (file.getName().equals("record.new") || file.getName().equals("record.old")) {
			long time = System.currentTimeMillis();
			// record.new at time 9000 becomes "9000.new"; file still points at the live path, so
			// the next call recreates it empty.
			file.renameTo(getRecordFile(time + (isOld ? ".old" : ".new")));
			try {
				file.createNewFile();
			} catch (IOException e) {
				AppLogUtil.error("BLRecordAgent", "createNewFile error", e);
			}
		}
	}

	/**
	 * 获取记录文件
	 *
	 */
	private static File getRecordFile(String name) {
		// The directory is created on first use.
		File file = new File(getStorageDir(), "BilinRecord");
		if (!file.exists()) {
			file.mkdirs();
		}
		file = new File(file, name);
		return file;
	}

	private static File getStorageDir() {
		File f = null;
		// External storage is used when mounted, otherwise the app's private files directory.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			f = Environment.getExternalStorageDirectory();
		} else {
			f = BLHJApplication.instance.getFilesDir();
		}
		return f;
	}

	/**
	 * 组装默认参数
	 *
	 */
	private static String buildDeviceParams() {
		// With no logged-in user, bid and sex stay empty strings; a null uid is also replaced with
		// "".
		User myUser = UserManager.getInstance().getCurrentLoginUser();
		String bid = "";
		String sex = "";
		if (myUser != null) {
			bid = String.valueOf(myUser.getBilinId());
			sex = String.valueOf(myUser.getSex());
		}
		String uid = UserConfig2.getMyUserId();
		if (uid == null) {
			uid = "";
		}

		String longitude = LocationHelper.getLongitude();
		String latitude = LocationHelper.getLatitude();
		// Built as &-joined key=value pairs, the same form recordRealTime appends its own pairs
		// to.
		String deviceParam = "imei=" + ContextUtil.getDeviceId() + "&bid=" + bid + "&uid=" + uid + "&cid="
				+ ContextUtil.getMetaValue("UMENG_CHANNEL") + "&dev_name=" + ContextUtil.getmachineType() + "&os_ver="
				+ ContextUtil.getOSVersion() + "&client_ver=" + ContextUtil.getAppVersion() + "&network="
				+ ContextUtil.checkWifiOr3GOr2G() + "&sex=" + sex + "&longitude=" + longitude + "&latitude=" + latitude
				+ "&mc=" + ContextUtil.getMacAddress(BLHJApplication.instance) + "&devicemodel="
						+ ContextUtil.getDeviceModel() + "&resolution=" + ContextUtil.getResolutionWH()
						+ "&cpu=" + ContextUtil.getCpuInfo();
		return deviceParam;
	}

	/**
	 * 刷新旧数据到文件
	 *
	 */
	private static void flushOldRecords() {
		// Unlike flushNewRecords, this flush has no uploading check.
		TaskExecutor.execute(new Runnable() {
			public void run() {
				if (oldFileLock == null) {
					oldFileLock = new ReentrantReadWriteLock();
				}
				oldFileLock.writeLock().lock();
				if (oldRecords != null && oldRecords.size() > 0) {
					File f = getRecordFile("record.old");
					BufferedWriter writer = null;
					try {
						writer = new BufferedWriter(new FileWriter(f, true));
						while (oldRecords.size() > 0) {
							String record = oldRecords.poll();
							if (record != null) {
								writer.write(record);
							}
						}
					} catch (IOException e) {
						AppLogUtil.error("BLRecordAgent", e);
					} finally {
						if (writer != null) {
							try {
								writer.close();
							} catch (IOException e) {
								AppLogUtil.error("BLRecordAgent", e);
							}
						}
					}
				}
				oldFileLock.writeLock().unlock();
			}
		});
	}
}
