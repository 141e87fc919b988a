/*
 * Collects click statistics in two ways. upload passes one record at once to RecordAgent and
 * HiidoReporter. record instead appends "userId,itemId,timestamp" lines to a record2 file held
 * open in outputStream. Later, post2server runs on a TaskExecutor thread: it renames that file
 * into the report folder, groups each report file's lines by user and item, posts one CLICK record
 * per user to Constant.statUrl, and deletes the file on success. The ReentrantLock guards
 * outputStream and the record file between appends and the rename, while the instance monitor
 * keeps report runs from overlapping.
 */
package com.zennorix.huijiao.utils;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.manager.UserManager;
import com.zennorix.huijiao.networkold.NetCallback;
import com.zennorix.huijiao.networkold.RequestHelper;
import com.zennorix.huijiao.utils.config.Constant;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class UpLoadLogManager {

    /**
     * Eagerly created singleton with a private constructor, so all callers share one stream and
     * one lock.
     */
    private static UpLoadLogManager instance = new UpLoadLogManager();
    private RequestHelper requestHelper = new RequestHelper(null);
    /**
     * Append stream on Record2/record2, or null when no file is open. It is reset to null after a
     * write error and before each rename, so the next append reopens the file.
     */
    private FileOutputStream outputStream;

    /**
     * Held around every use of outputStream and around the rename in checkRecordFile, so a line is
     * never written to a file that is being moved.
     */
    ReentrantLock lock=new ReentrantLock();

    private UpLoadLogManager() {

    }

    public static UpLoadLogManager getInstance() {
        return instance;
    }


    /**
     * 实时上报
     */
    public static void upload(String itemId) {
        String extras = LogReporter.getInstance().getCommHeadStr();
        // Produces "{<common head>&<itemId>=<now in ms>}" and then prefixes "CLICK=", the same
        // shape doReport builds for batched records.
        extras = "{" + extras + "&" + itemId + "=" + System.currentTimeMillis() + "}";
        String record = "CLICK=" + extras;
        // 先放到缓存
        RecordAgent.oldRealTimeRecord(record);
        // 上报到hiido
        HiidoReporter.reportClick2Hiido(itemId);
    }

    /**
     * 实时上报，该方法可携带指定参数
     *
     * @param itemId
     * @param value
     */
    public static void upload(String itemId, long value) {
        // 先放到缓存
        String extras = LogReporter.getInstance().getCommHeadStr();
        // Same as the other upload, but the given value replaces the timestamp: itemId "x" with
        // value 5 gives "...&x=5}".
        extras = "{" + extras + "&" + itemId + "=" + value + "}";
        String record = "CLICK=" + extras;
        RecordAgent.oldRealTimeRecord(record);
        // 上报到hiido
        HiidoReporter.reportClick2Hiido(itemId);
    }

    /**
     * 定时分析上报
     */
    public static void record(String itemId) {
        String userId = UserIdProvider.getMyUserId();
        AppLogUtil.info("UpLoadLogNew", "record itemId=" + itemId + "/userId=" + userId);
        // Unlike upload, nothing goes to RecordAgent here. The line waits in the record file until
        // post2server runs.
        getInstance().appendTimedRecord(userId, itemId);
        // 上报到hiido
        HiidoReporter.reportClick2Hiido(itemId);
    }

    public void post2server() {
        AppLogUtil.info("UpLoadLogNew", "启动线程上报数据");
        TaskExecutor.execute(new Runnable() {

            @Override
            public void run() {
                // Only the file move runs under the lock. record calls can keep appending to a
                // fresh record2 while doReport is posting.
                lock.lock();
                boolean hasReport = checkRecordFile();
                lock.unlock();
                if (hasReport) {
                    // Serializes doReport across post2server tasks that run at the same time.
                    synchronized (UpLoadLogManager.this) {
                        AppLogUtil.info("UpLoadLogNew", "开始上报任务...");
                        doReport();
                    }
                }
            }
        });

    }

    /**
     * 定时记录，打点
     *
     * @param userId
     * @param itemId
     */
    private void appendTimedRecord(String userId, String itemId) {
        // Each line has the form "userId,itemId,millis\n", which parseRecordFile splits on commas.
        // A comma inside either id would shift the fields.
        StringBuffer sb = new StringBuffer();
        sb.append(userId);//uid
        sb.append(",");
        sb.append(itemId);//itemId
        sb.append(",");
        sb.append(System.currentTimeMillis());//时间戳
        sb.append("\n");
        String record = sb.toString();
        AppLogUtil.info("UpLoadLogNew", "打点数据：" + record);
        //保存到文件
        try {
            lock.lock();
            // The stream is opened lazily, on the first append and after any close. If opening
            // fails, the record is only logged.
            if (outputStream == null) {
                openRecordFile();
            }
            if (outputStream != null) {
                AppLogUtil.info("UpLoadLogNew", "保存到文件：" + record);
                outputStream.write(record.getBytes("utf-8"));
                // Flushing after every line puts the content on disk before a later rename moves
                // the file.
                outputStream.flush();
            }
        } catch (Exception e) {
            AppLogUtil.error("UpLoadLogNew", "写数据异常 ==>" + e);
            // Closing the stream makes the next record() open the file again.
            closeRecordFile();
        } finally {
            lock.unlock();
        }
    }

    /**
     * 检查记录文件，存在记录文件时就将其变成报告文件，返回是否有报告文件
     */
    private boolean checkRecordFile() {
        // Without a report folder there is nothing to return true for, so the check stops before
        // the record file is touched.
        String reportDirPath = ensureUpLogDir("Report2");
        if (reportDirPath == null) {
            AppLogUtil.info("UpLoadLogNew", "checkRecordFile 报告文件夹为空");
            return false;
        }
        // 获取记录文件夹
        String recordDirPath = ensureUpLogDir("Record2");
        if (recordDirPath == null) {
            AppLogUtil.info("UpLoadLogNew", "checkRecordFile 记录文件夹为空");

        } else {
            // Passing false means a missing record2 is not created here. Nothing is moved, and
            // only existing report files are counted.
            String recordFilePath = ensureFile(recordDirPath, "record2", false);
            if (recordFilePath == null) {
                AppLogUtil.info("UpLoadLogNew", "checkRecordFile 记录文件为空");
            } else {
                // 剪切记录文件为报告文件
                closeRecordFile();
                // The stream was closed just above, so later appends open a new record2 instead of
                // writing into the moved file. The report name is "report2" followed by the
                // current millis, which keeps successive reports apart.
                StringBuffer sb = new StringBuffer();
                sb.append(reportDirPath);
                sb.append("/");
                sb.append("report2");
                sb.append(System.currentTimeMillis());
                String reportFilePath = sb.toString();
                File targetFile = new File(reportFilePath);
                File deleteFile = new File(recordFilePath);
                // Moving the file rather than copying it empties the record side, so each line
                // ends up in exactly one report file.
                deleteFile.renameTo(targetFile);
                AppLogUtil.info("UpLoadLogNew", "checkRecordFile 剪切文件 from:" + recordFilePath + " to:" + reportFilePath);
            }
        }
        // 查看报告文件，返回是否有文件
        File file = new File(reportDirPath);
        // Every entry counts here, including report files from earlier runs that have not yet been
        // posted successfully.
        File[] fileList = file.listFiles();
        if (fileList != null && fileList.length > 0) {
            return true;
        }
        AppLogUtil.info("UpLoadLogNew", "checkRecordFile 报告文件列表为空");
        return false;
    }

    /**
     * 上报数据
     */
    private void doReport() {
        // 获取报告文件列表
        String reportDirPath = ensureUpLogDir("Report2");
        if (reportDirPath == null) {
            AppLogUtil.info("UpLoadLogNew", "doReport 报告文件夹为空");
            return;
        }
        final File reportDir = new File(reportDirPath);
        // Each file is handled on its own: expired files and files without data are deleted, and
        // the rest are posted per user.
        File[] fileList = reportDir.listFiles();
        if (fileList != null && fileList.length > 0) {
            for (final File file : fileList) {
                if (file == null || file.isDirectory()) {
                    continue;
                }
                long nowTime = System.currentTimeMillis();
                long lastModifiedTime = file.lastModified();

                // 86,400,000 ms fits in an int, and the 7L factor makes the limit a long of
                // 604,800,000 ms. Because of Math.abs, a time more than seven days in either
                // direction counts as expired. A file last changed eight days ago is deleted
                // without being posted.
                int perDayMS = 1 * 24 * 3600 * 1000;
                if (Math.abs(nowTime - lastModifiedTime) >= (7L * perDayMS)) {
                    // 过期数据不重试，删除
                    AppLogUtil.info("UpLoadLogNew", "doReport 这个文件过期了删掉 " + nowTime + "/" + lastModifiedTime);
                    file.delete();
                } else {
                    // 读取文件
                    Map<String, HashMap<String, StringBuffer>> dataMap = parseRecordFile(file);
                    // A file with no valid lines, or one that failed to open, parses to an empty
                    // map and is deleted.
                    if (dataMap == null || dataMap.size() <= 0) {
                        AppLogUtil.info("UpLoadLogNew", "doReport 这个文件没有数据删掉");
                        file.delete();
                        continue;
                    }
                    Iterator<String> it = dataMap.keySet().iterator();// 用迭代器

                    while (it.hasNext()) {
                        String uid = it.next();
                        //拼装打点
                        StringBuffer recordBuffer = new StringBuffer();
                        // Built per uid. For uid 42 with items a and b the result is
                        // "CLICK={<head>&uid=42&a=100-200&b=300}".
                        recordBuffer.append(getCommHeadStrForRecord());
                        recordBuffer.append("&uid=" + uid);
                        String buffer = buildPairs(dataMap.get(uid));
                        recordBuffer.append("&");
                        recordBuffer.append(buffer);
                        recordBuffer.insert(0, "{");//开头添加{
                        recordBuffer.append("}");//字尾添加}
                        String record = "CLICK=" + recordBuffer.toString();
                        AppLogUtil.info("UpLoadLogNew", "doReport 上报数据到服务器 " + record);
                        requestHelper.post_log(Constant.statUrl, null, false, false,
                                new NetCallback() {
                                    @Override
                                    public boolean onSuccess(JSONObject json) {
                                        // The file is deleted on the first successful post of any
                                        // of its uids. On failure it stays and is tried again by a
                                        // later post2server until it expires.
                                        file.delete();
                                        AppLogUtil.error("UpLoadLogNew",
                                                "doReport() ====>   post Success！");
                                        return true;
                                    }

                                    @Override
                                    public boolean onFail(JSONObject json) {
                                        AppLogUtil.error("UpLoadLogNew", "doReport() ====>    post failed！");
                                        return true;
                                    }
                                }, "timer_report", record);
                    }
                }
            }
        } else {
            AppLogUtil.info("UpLoadLogNew", "doReport 报告文件列表为空");
        }
    }

    /**
     * 解析记录文件
     *
     * @param file
     */
    private Map<String, HashMap<String, StringBuffer>> parseRecordFile(File file) {
        // Builds a map from uid to itemId to timestamps joined with "-". The lines "42,a,100",
        // "42,a,200" and "42,b,300" give {42={a=100-200, b=300}}.
        Map<String, HashMap<String, StringBuffer>> dataMap = new HashMap<String, HashMap<String, StringBuffer>>();

        FileInputStream is = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            is = new FileInputStream(file);
            isr = new InputStreamReader(is);
            br = new BufferedReader(isr);
            String data;
            while ((data = br.readLine()) != null) {
                //拼装报文
                AppLogUtil.info("UpLoadLogNew", "readLine==>" + data);
                // Lines without a comma, or with fewer than three fields, are skipped. Fields
                // after the third are ignored.
                if (data.indexOf(",") == -1) {
                    continue;
                }
                String[] split = data.split(",");
                if (split.length < 3) {
                    continue;
                }
                if (!dataMap.containsKey(split[0])) {
                    StringBuffer valueBuffer = new StringBuffer().append(split[2]);
                    HashMap<String, StringBuffer> valueMap = new HashMap<String, StringBuffer>();
                    valueMap.put(split[1], valueBuffer);
                    dataMap.put(split[0], valueMap);
                } else {
                    HashMap<String, StringBuffer> map = dataMap.get(split[0]);
                    if (!map.containsKey(split[1])) {
                        StringBuffer valueBuffer = new StringBuffer().append(split[2]);
                        map.put(split[1], valueBuffer);
                    } else {
                        StringBuffer buffer = map.get(split[1]);
                        buffer = buffer.append("-").append(split[2]);
                        map.put(split[1], buffer);
                    }

                }

            }

        } catch (Exception e) {
            // A read error stops parsing, but the lines read before it are still returned.
            AppLogUtil.error("UpLoadLogNew", "loadFromFile exception ==>" + e);
        } finally {
            IOUtils.close(br);
            IOUtils.close(is);
            IOUtils.close(isr);
        }
        return dataMap;
    }

    /**
     * 生成普通报文对
     *
     * @return
     */
    private String buildPairs(HashMap<String, StringBuffer> map) {
        // Joins item=value pairs with "&", giving for example "a=100-200&b=300". The order follows
        // HashMap iteration and is not fixed. An empty map gives "".
        StringBuffer buf = new StringBuffer();
        boolean isFirst = true;
        Iterator<String> it = map.keySet().iterator();// 用迭代器
        while (it.hasNext()) {
            if (!isFirst) {
                buf.append("&");
            } else {
                isFirst = false;
            }
            String key = it.next();
            StringBuffer value = map.get(key);
            buf.append(key);
            buf.append("=");
            buf.append(value);
        }
        String pairs = buf.toString();
        AppLogUtil.info("UpLoadLogNew", "genNormalPairs==>" + pairs);
        return pairs;
    }

    /**
     * 打点专用
     *
     * @return
     */
    private static String getCommHeadStrForRecord() {
        // Without a logged-in user, bid and sex stay empty strings.
        String bid = "", sex = "";
        User loginUser = UserManager.getInstance().getCurrentLoginUser();
        if (loginUser != null) {
            bid = String.valueOf(loginUser.getBilinId());
            sex = String.valueOf(loginUser.getSex());
        }
        String longitude = LocationHelper.getLongitude();
        String latitude = LocationHelper.getLatitude();
        // Common fields sent with every batched record are passed as name/value pairs to
        // LogReporter.makeValueStr. They cover device, user, channel, build, network, location and
        // hardware details.
        StringBuffer sb = LogReporter.makeValueStr(
                "imei", ContextUtil.getDeviceId(),
                "bid", bid,
                "sex", sex,
                "cid", ContextUtil.getMetaValue("UMENG_CHANNEL"),
                "dev_name", ContextUtil.getmachineType(),
                "os_ver", ContextUtil.getOSVersion(),
                "client_ver", ContextUtil.getAppVersion(),
                "network", ContextUtil.checkWifiOr3GOr2G(),
                "longitude", longitude,
                "latitude", latitude,
                "mc", ContextUtil.getMacAddress(BLHJApplication.instance),
                "devicemodel", ContextUtil.getDeviceModel(),
                "resolution", ContextUtil.getResolutionWH(),
                "cpu", ContextUtil.getCpuInfo());
        String str = sb.toString();
        AppLogUtil.info("UpLoadLogNew", "getCommHeadStrForRecord ==>" + str);
        return str;
    }

    /**
     * 创建并打开记录文件
     */
    private void openRecordFile() {
        // 获取记录文件夹
        String recordDirPath = ensureUpLogDir("Record2");
        if (recordDirPath == null) {
            AppLogUtil.info("UpLoadLogNew", "获取记录文件夹为空");
            return;
        }
        final String recordFilePath = ensureFile(recordDirPath, "record2", true);
        if (recordFilePath == null) {
            AppLogUtil.info("UpLoadLogNew", "获取记录文件为空");
            return;
        }
        // 设置记录时间
        long fileOpenTime = System.currentTimeMillis();
        // Saves the time each record file is opened under CONFIG_LAST_OPEN_RECORD_FILE.
        ContextUtil.setLongConfig("CONFIG_LAST_OPEN_RECORD_FILE", fileOpenTime);
        AppLogUtil.info("UpLoadLogNew", "设置记录时间 " + fileOpenTime);
        try {
            // Opened in append mode, so any content already in record2 is kept when the
            // stream opens.
            outputStream = new FileOutputStream(recordFilePath, true);
            AppLogUtil.info("UpLoadLogNew", "打开文件流");
        } catch (Exception e) {
            // On failure the field stays null, so appendTimedRecord skips writing and tries to
            // open the file again on the next record.
            IOUtils.close(outputStream);
            outputStream = null;
            e.printStackTrace();
            AppLogUtil.error("UpLoadLogNew", "new FileOutputStream exception ==>" + e);
        }

    }

    /**
     * 关闭记录文件的输出流
     */
    private void closeRecordFile() {
        if (outputStream == null) {
            return;
        }
        try {
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            AppLogUtil.error("UpLoadLogNew", "closeRecordFileStream exception ==>" + e);
        } finally {
            // Cleared in finally, so even a failed close counts as closed and the next append
            // reopens the file.
            outputStream = null;
        }
    }

    /**
     * 确保上报日志下的文件夹存在
     *
     * @param fileDirName
     * @return
     */
    private String ensureUpLogDir(String fileDirName) {
        StringBuffer sb = new StringBuffer();
        sb.append(ContextUtil.getUpLogDir());
        sb.append("/");
        sb.append(fileDirName);
        String dirPath = sb.toString();
        File dirFile = new File(dirPath);
        try {
            // Any existing path is returned as found. Otherwise mkdirs creates the folder and its
            // parents. The result is null when creation fails or throws.
            if (dirFile.exists() || dirFile.isDirectory()) {
                return dirPath;
            } else {
                boolean result = dirFile.mkdirs();
                if (result) {
                    return dirPath;
                }
            }
        } catch (Exception e) {
            AppLogUtil.error("UpLoadLogNew", e);
        }
        return null;
    }


    /**
     * 获取文件夹下的文件路径，文件不存在时按需创建
     */
    private String ensureFile(String dirPath, String filename, boolean enableCreate) {
        StringBuffer sb = new StringBuffer();
        sb.append(dirPath);
        sb.append("/");
        sb.append(filename);
        String filePath = sb.toString();
        File file = new File(filePath);
        // An existing file's path is returned as is. A missing file is created only when
        // enableCreate is true, and otherwise null is returned.
        if (!IOUtils.fileExist(filePath)) {
            if (enableCreate) {
                try {
                    file.createNewFile();
                } catch (Exception e) {
                    AppLogUtil.error("UpLoadLogNew", e);
                    return null;
                }
            } else {
                return null;
            }
        }
        return filePath;
    }

}
