/*
 * Downloads an upgrade APK in a started service and reports progress in a notification.
 * onStartCommand reads the URL and version from the intent, builds the notification, and runs
 * updateRunnable through TaskExecutor. The static isDownloading flag blocks a second download
 * until the current one ends. downloadUpdateFile streams to the file and updates contentView and
 * mNotifyBuilder, so those must be set before the runnable starts. The result reaches
 * updateHandler as a Message. On success it checks that the file parses as an APK signed like this
 * app before offering installation. Every outcome ends in stopSelf. From Android O on, the service
 * runs in the foreground under notification id 1, which the download notification then reuses.
 */
package com.zennorix.huijiao.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.FileUtils;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class UpdateService extends Service {

  private static final String TAG = "UpdateService";
  /**
   * Message codes sent from updateRunnable to updateHandler.
   */
  private static final int DOWNLOAD_COMPLETE = 0;
  private static final int DOWNLOAD_FAIL = 1;
  private SharedPreferences UpdateServicesp;
  private int titleId = 0;
  private String updateurl;
  private String newversion;
  private File updateDir = null;
  private File updateFile = null;
  private NotificationManager updateNotificationManager = null;
  private Intent updateIntent = null;
  private PendingIntent updatePendingIntent = null;
  /**
   * Static, so it is shared by every instance of the service. It is set before the download task
   * starts and cleared in that task's finally block.
   */
  private static boolean isDownloading = false;

  public static boolean isDownloading() {
    return isDownloading;
  }

  @Override public IBinder onBind(Intent intent) {
    return null;
  }

  @Override public void onCreate() {
    super.onCreate();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      startForeground(1 , buildForegroundNotification());
    }
    AppLogUtil.debug(TAG, "onCreate");
  }

  /**
   * A null intent is ignored. Otherwise the extras are read and a download starts, unless one is
   * already running, in which case only a toast is shown.
   */
  @Override public int onStartCommand(Intent intent, int flags, int startId) {

    if (intent != null) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      startForeground(1, buildForegroundNotification());
      }
      UpdateServicesp = this.getSharedPreferences("bl_android_config", MODE_PRIVATE);
      titleId = intent.getIntExtra("titleId", 0);
      updateurl = intent.getStringExtra("updateurl");

      newversion = intent.getStringExtra("newversion");
      AppLogUtil.debug(TAG, "onStartCommand titleId="
          + titleId
          + "updateurl="
          + updateurl
          + "newversion="
          + newversion);

      if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
        updateDir = new File(Environment.getExternalStorageDirectory(), "");
        // getName keeps only the last path segment, so a version such as "a/b" gives "b.apk"
        // directly in updateDir.
        updateFile = new File(updateDir.getPath(), new File(newversion + ".apk").getName());
        AppLogUtil.info(TAG, "updateFile=" + updateFile);
      }

      this.updateNotificationManager =
          (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
      if (!isDownloading) {
        isDownloading = true;
        // An intent with an empty action, used as the notification's click target until the
        // install intent replaces it on success.
        this.updateIntent = new Intent("");
        this.updatePendingIntent = PendingIntent.getActivity(this, 0, updateIntent, PendingIntent.FLAG_IMMUTABLE);

        contentView = new RemoteViews(getPackageName(), R.layout.notificationupdate);
        contentView.setTextViewText(R.id.tvnow, "正在下载...");
        contentView.setTextViewText(R.id.tvjingdu, "0%");

        contentView.setProgressBar(com.bili.baseall.R.id.progress_horizontal, 100, 0, false);

        // The channel id is TAG, the same channel that buildForegroundNotification creates.
        this.mNotifyBuilder = new NotificationCompat.Builder(UpdateService.this, TAG).
            setTicker("开始下载")
            .setContent(contentView)
            .setContentIntent(updatePendingIntent)
            .setSmallIcon(R.drawable.notify_icon)
            .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.notify_icon))
            .setOngoing(true)
            .setContentTitle("比邻")
            .setContentText("0%")
            .setPriority(NotificationCompat.PRIORITY_HIGH);

        // Uses id 1, the same id as the foreground notification, so the progress notification
        // replaces that one.
        this.updateNotificationManager.notify(1, mNotifyBuilder.build());
        TaskExecutor.execute(new updateRunnable());
      } else {
        Toast.makeText(this, "正在下载...！", Toast.LENGTH_SHORT).show();
      }
    }

    return super.onStartCommand(intent, flags, startId);
  }

  /**
   * Downloads on the TaskExecutor thread and reports back through updateHandler.
   */
  public class updateRunnable implements Runnable {

    /**
     * Obtained when the runnable is constructed. Its code defaults to DOWNLOAD_COMPLETE and is
     * switched to DOWNLOAD_FAIL if nothing is downloaded or an exception occurs.
     */
    Message message = updateHandler.obtainMessage();

    @Override public void run() {
      AppLogUtil.info(TAG, "开始下载 " + updateurl);
      message.what = DOWNLOAD_COMPLETE;
      try {
        if (!updateDir.exists()) {
          updateDir.mkdirs();
        }
        if (!updateFile.exists()) {
          updateFile.createNewFile();
        }
        long downloadSize = downloadUpdateFile(updateurl, updateFile);
        if (downloadSize > 0) {
          //下载成功
          AppLogUtil.info(TAG, "下载成功");
          updateHandler.sendMessage(message);
        } else {
          AppLogUtil.info(TAG, "下载失败");
          message.what = DOWNLOAD_FAIL;
          updateHandler.sendMessage(message);
        }
      } catch (Exception ex) {
        AppLogUtil.info(TAG, "下载异常");
        ex.printStackTrace();
        message.what = DOWNLOAD_FAIL;
        updateHandler.sendMessage(message);
      } finally {
        AppLogUtil.info(TAG, "下载完了");
        // Cleared on every exit path, so a later onStartCommand can start a new download.
        isDownloading = false;
      }
    }
  }

  /**
   * Streams the response into saveFile, overwriting any earlier content, and returns the number of
   * bytes written. Only a 404 status is turned into an exception. Connect and read time out after
   * 10 and 20 seconds.
   */
  public long downloadUpdateFile(String downloadUrl, File saveFile) throws Exception {
    long totalSize = 0;
    int updateTotalSize = 0;
    HttpURLConnection httpConnection = null;
    InputStream is = null;
    FileOutputStream fos = null;
    try {
      URL url = new URL(downloadUrl);
      httpConnection = (HttpURLConnection) url.openConnection();
      httpConnection.setRequestProperty("User-Agent", "PacificHttpClient");
      httpConnection.setConnectTimeout(10000);
      httpConnection.setReadTimeout(20000);
      updateTotalSize = httpConnection.getContentLength();
      if (httpConnection.getResponseCode() == 404) {
        throw new Exception("fail!");
      }
      is = httpConnection.getInputStream();
      fos = new FileOutputStream(saveFile, false);
      byte buffer[] = new byte[4096];
      int readsize = 0;
      int count = 0;
      while ((readsize = is.read(buffer)) > 0) {
        fos.write(buffer, 0, readsize);
        totalSize += readsize;
        // The first chunk always refreshes the notification. After that, it refreshes only when
        // the percent exceeds count + 1. For example, for a 400000-byte file read in 4096-byte
        // chunks: 1% refreshes with count 1, 2% is skipped, and 3% refreshes with count 2.
        if (count == 0
            || (int) (totalSize * 100 / updateTotalSize) - 1 > count) {
          count++;
          // The bar advances one step per refresh while the text shows the real percentage, so the
          // bar can lag behind the text.
          contentView.setProgressBar(com.bili.baseall.R.id.progress_horizontal, 100, count, false);
          contentView.setTextViewText(R.id.tvjingdu, totalSize * 100 / updateTotalSize + "%");
          updateNotificationManager.notify(1, mNotifyBuilder.build());
        }
      }
    } finally {
      if (httpConnection != null) {
        httpConnection.disconnect();
      }
      FileUtils.close(is);
      FileUtils.close(fos);
    }
    return totalSize;
  }

  /**
   * Runs on the thread that owns the Handler, so notification updates, toasts and starting an
   * activity happen there.
   */
  private Handler updateHandler = new Handler() {
    @Override public void handleMessage(Message msg) {
      switch (msg.what) {
        case DOWNLOAD_COMPLETE:
          //点击安装PendingIntent
          //处理文件检验
          if (Boolean.valueOf(
              HuijiaoUtils.getUninatllApkInfo(UpdateService.this, updateFile.toString()))
              && hasOwnSignature(updateFile)) {
            // From Android 7 a file URI may not leave the app, so the provider's content URI is used.
            Uri uri = Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(UpdateService.this,
                getPackageName() + ".fileProvider", updateFile) : Uri.fromFile(updateFile);
            AppLogUtil.info(TAG, "UriupdateFile=" + updateFile);
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
            // The content URI is readable by the installer only with this grant.
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            updatePendingIntent = PendingIntent.getActivity(UpdateService.this, 0, installIntent, PendingIntent.FLAG_IMMUTABLE);

            mNotifyBuilder.setAutoCancel(true);
            mNotifyBuilder.setContentIntent(updatePendingIntent);
            mNotifyBuilder.setContentText("下载完成,点击安装。");
            mNotifyBuilder.setContentTitle("比邻");

            mNotifyBuilder.setDefaults(Notification.DEFAULT_SOUND);
            updateNotificationManager.notify(1, mNotifyBuilder.build());
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // Opens the installer right away. The notification above stays, so the user can tap it
            // later to open the installer again.
            startActivity(intent);
          } else {
            mNotifyBuilder.setAutoCancel(true);
            mNotifyBuilder.setContentIntent(updatePendingIntent);
            mNotifyBuilder.setContentText("下载失败,可能是网络 不好。");
            mNotifyBuilder.setContentTitle("比邻");
            updateNotificationManager.notify(1, mNotifyBuilder.build());
            Toast.makeText(UpdateService.this, "下载包不完整，请重新下载...", Toast.LENGTH_SHORT).show();
          }

          // All branches stop the service, and onDestroy then removes the foreground state.
          UpdateService.this.stopSelf();
          break;
        case DOWNLOAD_FAIL:
          mNotifyBuilder.setAutoCancel(true);
          mNotifyBuilder.setContentIntent(updatePendingIntent);
          mNotifyBuilder.setContentText("下载失败,可能是网络 不好。");
          mNotifyBuilder.setContentTitle("比邻");
          updateNotificationManager.notify(1, mNotifyBuilder.build());
          UpdateService.this.stopSelf();
          break;
        default:
          UpdateService.this.stopSelf();
          break;
      }
    }
  };

  /**
   * Returns true only if the archive's package name equals this app's and its signature array
   * matches the installed app's, element by element and in order. An unreadable archive, an empty
   * signature list or a lookup failure gives false.
   */
  private boolean hasOwnSignature(File apk) {
    PackageManager pm = getPackageManager();
    PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
    if (archive == null || archive.signatures == null || archive.signatures.length == 0
        || !getPackageName().equals(archive.packageName)) {
      return false;
    }
    try {
      PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
      return Arrays.equals(own.signatures, archive.signatures);
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  private NotificationCompat.Builder mNotifyBuilder;
  RemoteViews contentView;

  @TargetApi(Build.VERSION_CODES.O)
  private Notification buildForegroundNotification() {
    NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    nm.createNotificationChannel(
        new NotificationChannel(TAG, "比邻", NotificationManager.IMPORTANCE_LOW));
    return new Notification.Builder(this, TAG).setSmallIcon(R.drawable.notify_icon).build();
  }

  @Override public void onDestroy() {
    AppLogUtil.debug(TAG, "onDestroy");
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      stopForeground(true);
    }
    super.onDestroy();
  }
}
