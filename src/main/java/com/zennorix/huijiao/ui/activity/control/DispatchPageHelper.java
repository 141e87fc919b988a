/*
 * Fetches the server's start-page entry, keeps its fields in SharedPreferences and its background
 * image in a file cache, and turns a type plus target string into navigation to web pages or
 * in-app screens. getConfig writes the SWITCH_PAGE_ON_WELCOME_* keys that getConfigInfo reads
 * back. downloadImage and getImageCacheOnDiskNew1 share one lazily created ResourceManager.
 * openTarget is the router behind every turnPage variant, except type 5, which turnPage(Activity,
 * DispatchInfo) sends to openSignedUrl. Further helpers keep per-day flags keyed by id and date,
 * two persisted click flags, a persisted int and two in-memory values.
 */
package com.zennorix.huijiao.ui.activity.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.bean.DispatchInfo;
import com.zennorix.huijiao.call.CallActivity;
import com.zennorix.huijiao.hotline.resource.ResourceManager;
import com.zennorix.huijiao.hotline.roomenter.AudioRoomEnterer;
import com.zennorix.huijiao.hotline.roomenter.RoomIds;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.networkold.BitmapUtils;
import com.zennorix.huijiao.service.DownLoadService;
import com.zennorix.huijiao.service.view.NavBarUtil;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.ui.activity.DynamicDetailActivity;
import com.zennorix.huijiao.ui.activity.EditMyInfoActivity;
import com.zennorix.huijiao.ui.activity.FriendUserInfoActivity;
import com.zennorix.huijiao.ui.activity.RecommendTopicsActivity;
import com.zennorix.huijiao.ui.activity.TopicDynamicActivity;
import com.zennorix.huijiao.ui.activity.webview.SingleWebPageActivity;
import com.zennorix.huijiao.ui.activity.webview.voicestory.RecordBarWebActivity;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.EncryptedTokenProvider;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.IOUtils;
import com.zennorix.huijiao.utils.LogUtils;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.TimeUtil;
import com.zennorix.huijiao.utils.UrlParamUtils;
import com.zennorix.huijiao.utils.config.LiveSrcStat;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.network.loopj.auth.SignatureInfo;
import com.zennorix.network.loopj.auth.SignatureProcessor;
import com.zennorix.network.loopj.CommonParams;
import com.zennorix.network.loopj.UrlParamBuilder;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.network.volley.http.ResponseCallback;

import java.io.File;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class DispatchPageHelper {
   /**
    * SharedPreferences keys for the two click flags that the JumpClick getters, savers and
    * removers use.
    */
   private static String jumpClickCompleteProfileTag = "TAG_JUMP_CLICK_TO_COMPLETE_PROFILE";
   private static String jumpClickSplashTag = "TAG_JUMP_CLICK_IN_SPLASH_PAGE";
   /**
    * jumpPageFromH5 and isJumpOnlineCustomerService live only in static memory, unlike the click
    * flags, so they reset when the process restarts.
    */
   private static String jumpPageFromH5;
   /**
    * Created on first use by downloadImage or getImageCacheOnDiskNew1 and then shared, so an image
    * is looked up in the same cache object that downloaded it.
    */
   private static ResourceManager hotlineFileCache = null;
   private static boolean isJumpOnlineCustomerService;

   public DispatchPageHelper() {
   }

   /**
    * The key is the id, an underscore and the date as yyyyMMdd, so each id has its own flag per
    * calendar day; saveDateRecord and removeDateRecord build the same key. Returns false when no
    * flag was saved.
    */
   public static boolean getDateRecord(int id, Date date) {
      String dateStr = TimeUtil.getDateStrByPattern(date, "yyyyMMdd");
      return ContextUtil.getSP().getBoolean(String.valueOf(id).concat("_").concat(dateStr), false);
   }

   /**
    * Asks the server for the current start-page entry, passing the pair noAccessToken and 1 as
    * extra arguments, and mirrors the answer into SharedPreferences: a positive id stores every
    * field, anything else clears them all.
    */
   public static void getConfig() {
      String url = ContextUtil.makeUrlAfterLogin("getStartPageActivity.do");
      HttpPoster.post(new ResponseCallback() {
         public boolean onFail(String result) {
            LogUtils.debug("test_splash", "返回fail：" + result);
            return true;
         }

         public boolean onSuccess(String result) {
            LogUtils.info("DispatchPage", "返回结果:" + result);
            LogUtils.debug("test_splash", "返回结果：" + result);
            JSONObject json = JSON.parseObject(result);
            // A null parse result or an id of 0 or less falls through to the clearing block below,
            // after which getConfigInfo returns null.
            if (json != null) {
               final int id = json.getIntValue("id");
               if (id > 0) {
                  final String content = json.getString("content");
                  final String remark = json.getString("remark");
                  final String buttonName = json.getString("buttonName");
                  // Read from the backgroudUrl key and stored under SWITCH_PAGE_ON_WELCOME_URL.
                  final String backgroundUrl = json.getString("backgroudUrl");
                  final String targetUrl = json.getString("targetUrl");
                  final int targetType = json.getIntValue("targetType");
                  int showTime = json.getIntValue("showTime");
                  int showMode = json.getIntValue("showMode");
                  // The download runs on TaskExecutor and is not awaited. The preferences are
                  // committed right away, so the stored entry can exist before its image does, and
                  // a failed download is only logged.
                  TaskExecutor.execute(new Runnable() {
                     public void run() {
                        LogUtils.debug("test_splash", "to download pic");
                        DispatchPageHelper.downloadImage(backgroundUrl, new DownLoadService.ResultCallback() {
                           public void onResult(boolean success) {
                              if(!success) {
                                 LogUtils.error("DispatchPage", "loadImageNew1 error.");
                              }

                           }
                        });
                     }
                  });
                  SharedPreferences.Editor editor = ContextUtil.getSPEditor();
                  editor.putInt("SWITCH_PAGE_ON_WELCOME_ID", id);
                  editor.putString("SWITCH_PAGE_ON_WELCOME_CONTENT", content);
                  editor.putString("SWITCH_PAGE_ON_WELCOME_REMARK", remark);
                  editor.putString("SWITCH_PAGE_ON_WELCOME_BUTTON_NAME", buttonName);
                  editor.putString("SWITCH_PAGE_ON_WELCOME_URL", backgroundUrl);
                  editor.putString("SWITCH_PAGE_ON_WELCOME_TARGET", targetUrl);
                  editor.putInt("SWITCH_PAGE_ON_WELCOME_TYPE", targetType);
                  editor.putInt("SWITCH_PAGE_ON_WELCOME_SHOW_TIME", showTime);
                  editor.putInt("SWITCH_PAGE_ON_WELCOME_SHOW_MODE", showMode);
                  LogUtils.info("DispatchPage", "保存 " + buttonName + " " + targetType);
                  editor.commit();
                  return true;
               }
            }

            SharedPreferences.Editor editor = ContextUtil.getSPEditor();
            editor.remove("SWITCH_PAGE_ON_WELCOME_ID");
            editor.remove("SWITCH_PAGE_ON_WELCOME_CONTENT");
            editor.remove("SWITCH_PAGE_ON_WELCOME_REMARK");
            editor.remove("SWITCH_PAGE_ON_WELCOME_BUTTON_NAME");
            editor.remove("SWITCH_PAGE_ON_WELCOME_URL");
            editor.remove("SWITCH_PAGE_ON_WELCOME_TARGET");
            editor.remove("SWITCH_PAGE_ON_WELCOME_TYPE");
            editor.remove("SWITCH_PAGE_ON_WELCOME_SHOW_TIME");
            editor.remove("SWITCH_PAGE_ON_WELCOME_SHOW_MODE");
            editor.commit();
            return true;
         }
      }, url, null, false, "getStartPageActivity", Request.Priority.NORMAL, new Object[]{"noAccessToken", "1"});
   }

   /**
    * Reads a cached image from the path made of filesDir, then /img, then the MD5 of the url with
    * no separator; isImageExistForUrl checks the same path. Returns null for an empty url or when
    * no bytes are read, and BitmapFactory also gives null for bytes it cannot decode.
    */
   public static Bitmap getImageCacheOnDisk(Context context, String url) {
      if(!StringUtils.isEmpty(url)) {
         String path = context.getFilesDir() + "/img" + ContextUtil.MD5(url);
         byte[] data = IOUtils.getDataFromPath(path);
         if(data != null && data.length > 0) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            return bitmap;
         }
      }

      return null;
   }

   /**
    * Looks the url up in the ResourceManager cache that downloadImage fills and decodes the file
    * with the screen width and height passed as bounds. Returns null when the cache has no
    * existing file for it.
    */
   public static Bitmap getImageCacheOnDiskNew1(Context context, String url) {
      if(hotlineFileCache == null) {
         hotlineFileCache = new ResourceManager();
      }

      File nativeFile = hotlineFileCache.getNativeFile(url);
      if(nativeFile != null && nativeFile.exists()) {
         Bitmap bitmap = BitmapUtils.bitmapFromPath(nativeFile.getPath(), NavBarUtil.getScreenWidth(context), NavBarUtil.getScreenHeight(context));
         return bitmap;
      } else {
         return null;
      }
   }

   /**
    * Rebuilds the entry that getConfig saved. id 0, the default for a missing key, means nothing
    * is stored and yields null. Missing fields fall back to empty strings, type 0, showTime 3000
    * and showMode -1.
    */
   public static DispatchInfo getConfigInfo() {
      SharedPreferences sp = ContextUtil.getSP();
      int id = sp.getInt("SWITCH_PAGE_ON_WELCOME_ID", 0);
      DispatchInfo result;
      if(id != 0) {
         DispatchInfo info = new DispatchInfo();
         info.id = id;
         info.targetType = sp.getInt("SWITCH_PAGE_ON_WELCOME_TYPE", 0);
         info.content = sp.getString("SWITCH_PAGE_ON_WELCOME_CONTENT", "");
         info.remark = sp.getString("SWITCH_PAGE_ON_WELCOME_REMARK", "");
         info.backgroudUrl = sp.getString("SWITCH_PAGE_ON_WELCOME_URL", "");
         info.buttonName = sp.getString("SWITCH_PAGE_ON_WELCOME_BUTTON_NAME", "");
         info.targetUrl = sp.getString("SWITCH_PAGE_ON_WELCOME_TARGET", "");
         info.showTime = sp.getInt("SWITCH_PAGE_ON_WELCOME_SHOW_TIME", 3000);
         info.showMode = sp.getInt("SWITCH_PAGE_ON_WELCOME_SHOW_MODE", -1);
         result = info;
      } else {
         result = null;
      }

      return result;
   }

   public static String getJumpPageFromH5() {
      return jumpPageFromH5;
   }

   /**
    * Uses the same lazily created cache as getImageCacheOnDiskNew1; the callback receives the
    * download outcome.
    */
   private static void downloadImage(String url, DownLoadService.ResultCallback callback) {
      if(hotlineFileCache == null) {
         hotlineFileCache = new ResourceManager();
      }

      hotlineFileCache.downloadFile(url, callback);
   }

   public static boolean getIsjumpOnlineCustomerService() {
      return isJumpOnlineCustomerService;
   }

   public static boolean getJumpClick() {
      return ContextUtil.getSP().getBoolean(jumpClickSplashTag, false);
   }

   public static boolean getJumpClickToCompleteProfile() {
      return ContextUtil.getSP().getBoolean(jumpClickCompleteProfileTag, false);
   }

   /**
    * A plain int under ONCE_REOCRD, 0 when never saved; saveOnceReocrd writes it.
    */
   public static int getOnceReocrd() {
      return ContextUtil.getSP().getInt("ONCE_REOCRD", 0);
   }

   /**
    * True only for a non-empty file at the getImageCacheOnDisk path. A zero-length file counts as
    * absent, as it does in getImageCacheOnDisk, which rejects empty data.
    */
   public static boolean isImageExistForUrl(Context context, String url) {
      boolean empty = StringUtils.isEmpty(url);
      if(empty) {
         return false;
      } else {
         String md5 = ContextUtil.MD5(url);
         String path = context.getFilesDir() + "/img" + md5;
         LogUtils.debug("test_splash", "isImageExistForUrl md5:" + md5);
         File file = new File(path);
         boolean exists = false;
         if(file.exists()) {
            if(file.length() > 0L) {
               exists = true;
            }
         }

         return exists;
      }
   }

   /**
    * Used for type 5. An empty url returns true without doing anything. Otherwise it requests
    * signature info asynchronously and returns true at once. When the callback runs, it appends ?
    * and the common signed parameters to the url and hands content, activity and that address to
    * HuijiaoUtils.updateVersion.
    */
   private static boolean openSignedUrl(final Activity activity, final String content, final String url) {
      if(TextUtils.isEmpty(url)) {
         return true;
      } else {
         SignatureProcessor.processSignature(new SignatureProcessor.SignatureInfoCallback() {
            public void getSignatureInfo(SignatureInfo signatureInfo) {
               StringBuffer buffer = new StringBuffer(url);
               buffer.append("?").append(CommonParams.getCommonParamsString(url, signatureInfo));
               HuijiaoUtils.updateVersion(content, activity, buffer.toString());
            }
         });
         return true;
      }
   }

   private static boolean openTarget(Activity activity, int type, String target) {
      if(StringUtils.isEmpty(target)) {
         return false;
      } else {
         LogUtils.info("DispatchPage", "turn type:" + type + " target:" + target);
         if(type == 1 || type == 3 || type == 4 || type == 6) {
            Map<String, String> urlParams = UrlParamUtils.getUrlParams(target);
            if(target.startsWith("renviren://web?url=")) {
               if(CollectionUtil.empty(urlParams)) {
                  return false;
               }

               target = urlParams.get("url");
            }

            String pageUrl = target;
            if(type != 4) {
               if(target.contains("?")) {
                  target = target + "&";
               } else {
                  target = target + "?";
               }

               String token = EncryptedTokenProvider.getToken(target);
               pageUrl = target + (new UrlParamBuilder()).append("accessToken", token, true).toString();
            }

            // A recordbar parameter opens the recording web screen; otherwise the plain web page
            // opens with the type passed along. Both return true.
            if(urlParams.containsKey("recordbar")) {
               RecordBarWebActivity.skipWithUrl(activity, pageUrl, "");
            } else {
               SingleWebPageActivity.skipWithUrl(activity, pageUrl, "", type);
            }

            return true;
         } else if(type == 2) {
            if(StringUtils.isEmpty(target)) {
               return false;
            } else {
               Map<String, String> urlParams = UrlParamUtils.getUrlParams(target);
               // Prefix matches are tried in order, so a longer route must come before any shorter
               // route that is its prefix, as dynamic/topics does before dynamic/topic.
               if(target.startsWith("renviren://user_profile/complete")) {
                  EditMyInfoActivity.skipTo(activity, new Intent());
                  return true;
               } else if(target.startsWith("renviren://user_profile?userId=")) {
                  // Opens the profile for userId but returns false, while the other routes in this
                  // chain that open a screen return true.
                  FriendUserInfoActivity.skipTo(activity, StringUtils.safeParseInt(urlParams.get("userId")), null);
                  return false;
               } else if(target.startsWith("renviren://dynamic/square")) {
                  NavigationUtils.toMain(activity, "renviren://dynamic/square");
                  return true;
               } else if(target.startsWith("renviren://random_call/single")) {
                  // commit is synchronous, so RANDOM_CALL_TYPE, 1 for single and 2 for multi, is
                  // stored before the call screen is launched.
                  ContextUtil.getSPEditor().putInt("RANDOM_CALL_TYPE", 1).commit();
                  Intent intent = new Intent();
                  intent.putExtra(StatisticsReporter.tabRcallMatchEntryCode, "4");
                  CallActivity.skipRancomCall(activity, intent);
                  return true;
               } else if(target.startsWith("renviren://random_call/multi")) {
                  ContextUtil.getSPEditor().putInt("RANDOM_CALL_TYPE", 2).commit();
                  CallActivity.skipRancomCall(activity);
                  return true;
               } else if(target.startsWith("renviren://dynamic/topics")) {
                  Intent intent = new Intent();
                  intent.putExtra("title", "精选话题");
                  RecommendTopicsActivity.skipTo(activity, RecommendTopicsActivity.class, intent);
                  return true;
               } else if(target.startsWith("renviren://dynamic/topic")) {
                  int queryStart = target.indexOf("?");
                  String topicContent = "";
                  String topicId = "";
                  if(queryStart > 0) {
                     String[] pairs = target.substring(queryStart + 1).split("&");
                     if(pairs != null && pairs.length > 0) {
                        try {
                           int count = pairs.length;

                           for(int index = 0; index < count; ++index) {
                              String[] keyValue = pairs[index].split("=");
                              if(keyValue != null && keyValue.length == 2) {
                                 String key = keyValue[0];
                                 if("topicId".equals(key)) {
                                    topicId = URLDecoder.decode(keyValue[1], "utf-8");
                                 } else if("dynamicTopicContent".equals(key)) {
                                    topicContent = URLDecoder.decode(keyValue[1], "utf-8");
                                 }
                              }
                           }
                        } catch (Exception e) {
                           e.printStackTrace();
                        }
                     }
                  }

                  TopicDynamicActivity.skipTo(activity, topicContent, topicId, "1");
                  return true;
               } else {
                  // Every route from here on, including hotline entry and unmatched targets,
                  // returns false. The publish route must match exactly, while the others match by
                  // prefix.
                  if ("renviren://live/hotline/publish".equals(target)) {
                     NavigationUtils.toStartAudioLive(activity, null);
                  } else if (target.startsWith("renviren://dynamic/publish")) {
                     NavigationUtils.toPublishActivity(activity);
                  } else if (target.startsWith("renviren://dynamic/detail")) {
                     // Opens the detail screen only when dynamicId, dynamicUserId and
                     // dynamicCreateOn are all present; otherwise nothing happens.
                     Map<String, String> params = StringUtils.urlSplit(target);
                     if (params.get("dynamicId") != null && params.get("dynamicUserId") != null && params.get("dynamicCreateOn") != null) {
                        long dynamicId = StringUtils.safeParseLong(params.get("dynamicId"));
                        DynamicDetailActivity.skipToSimple(activity, StringUtils.safeParseInt(params.get("dynamicUserId")), dynamicId, StringUtils.safeParseLong(params.get("dynamicCreateOn")));
                     }
                  } else {
                     Uri uri = Uri.parse(target);
                     String scheme = uri.getScheme();
                     String host = uri.getHost();
                     String path = uri.getPath();
                     // /hotline enters the audio room with hotlineId as sid and entId 1, then
                     // records H5 as the entry source and pageId as the H5 page. /hotlineList
                     // opens the main screen with the target. Any other scheme, host or path is
                     // ignored.
                     if ("renviren".equals(scheme) && "live".equals(host)) {
                        if ("/hotline".equals(path)) {
                           String hotlineIdParam = uri.getQueryParameter("hotlineId");
                           String pageIdParam = uri.getQueryParameter("pageId");
                           int hotlineId = StringUtils.safeParseInt(hotlineIdParam);
                           int pageId = StringUtils.safeParseInt(pageIdParam);
                           (new AudioRoomEnterer(false)).enterAudioRoom(activity, (new RoomIds.Builder()).setSid(hotlineId).setEntId(1).build());
                           RoomData.getInstance().setLiveEnterSrc(String.valueOf(LiveSrcStat.H5));
                           RoomData.getInstance().setH5PageId(pageId);
                        } else if ("/hotlineList".equals(path)) {
                           NavigationUtils.toMain(activity, target);
                        }
                     }
                  }

                  return false;
               }
            }
         } else {
            if(type == 19) {
               Uri uri = Uri.parse(target);
               String scheme = uri.getScheme();
               String host = uri.getHost();
               String path = uri.getPath();
               if("renviren".equals(scheme) && "live".equals(host) && "/hotline".equals(path)) {
                  int hotlineId = StringUtils.safeParseInt(uri.getQueryParameter("hotlineId"));
                  (new AudioRoomEnterer(false)).enterAudioRoom(activity, (new RoomIds.Builder()).setSid(hotlineId).setEntId(1).build());
                  RoomData.getInstance().setLiveEnterSrc(LiveSrcStat.RECOMMEND.toString());
               }
            }

            return false;
         }
      }
   }

   /**
    * Deletes the per-day flag for id on the given date and returns commit's result.
    */
   public static boolean removeDateRecord(int id, Date date) {
      String dateStr = TimeUtil.getDateStrByPattern(date, "yyyyMMdd");
      SharedPreferences.Editor editor = ContextUtil.getSPEditor();
      editor.remove(String.valueOf(id).concat("_").concat(dateStr));
      return editor.commit();
   }

   public static boolean removeJumpClick() {
      SharedPreferences.Editor editor = ContextUtil.getSPEditor();
      editor.remove(jumpClickSplashTag);
      return editor.commit();
   }

   public static boolean removeJumpClickToCompleteProfile() {
      SharedPreferences.Editor editor = ContextUtil.getSPEditor();
      editor.remove(jumpClickCompleteProfileTag);
      return editor.commit();
   }

   /**
    * Calendar field 5 is Calendar.DATE, so this clears the flag for id dated one day before the
    * device's current date.
    */
   public static boolean removeLastDateRecord(int id) {
      Calendar calendar = Calendar.getInstance();
      calendar.add(5, -1);
      String dateStr = (new SimpleDateFormat("yyyyMMdd")).format(calendar.getTime());
      SharedPreferences.Editor editor = ContextUtil.getSPEditor();
      editor.remove(String.valueOf(id).concat("_").concat(dateStr));
      return editor.commit();
   }

   /**
    * Marks id as seen for that day. getDateRecord returns true for the same id and day until the
    * flag is removed.
    */
   public static boolean saveDateRecord(int id, Date date) {
      String dateStr = TimeUtil.getDateStrByPattern(date, "yyyyMMdd");
      SharedPreferences.Editor editor = ContextUtil.getSPEditor();
      editor.putBoolean(String.valueOf(id).concat("_").concat(dateStr), true);
      return editor.commit();
   }

   /**
    * Sets the flag that getJumpClick reads and removeJumpClick clears. The complete-profile
    * methods work the same way with their own key.
    */
   public static boolean saveJumpClick() {
      SharedPreferences.Editor editor = ContextUtil.getSPEditor();
      editor.putBoolean(jumpClickSplashTag, true);
      return editor.commit();
   }

   public static boolean saveJumpClickToCompleteProfile() {
      SharedPreferences.Editor editor = ContextUtil.getSPEditor();
      editor.putBoolean(jumpClickCompleteProfileTag, true);
      return editor.commit();
   }

   public static boolean saveOnceReocrd(int record) {
      SharedPreferences.Editor editor = ContextUtil.getSPEditor();
      editor.putInt("ONCE_REOCRD", record);
      return editor.commit();
   }

   /**
    * Held only in memory; getIsjumpOnlineCustomerService reads it back.
    */
   public static void setIsjumpOnlineCustomerService(boolean isJump) {
      isJumpOnlineCustomerService = isJump;
   }

   /**
    * Held only in memory; getJumpPageFromH5 returns it, or null if it was never set.
    */
   public static void setJumpPageFromH5(String page) {
      jumpPageFromH5 = page;
   }

   /**
    * Forces type 2, the in-app route table.
    */
   public static boolean turnActivityPage(Activity activity, String target) {
      return openTarget(activity, 2, target);
   }

   public static boolean turnPage(Activity activity, int type, String target) {
      return openTarget(activity, type, target);
   }

   /**
    * info must be non-null. Type 5 takes the signed-URL path with info.content; every other type
    * goes through openTarget.
    */
   public static boolean turnPage(Activity activity, DispatchInfo info) {
      int targetType = info.targetType;
      String targetUrl = info.targetUrl;
      return targetType == 5?openSignedUrl(activity, info.content, targetUrl):openTarget(activity, targetType, targetUrl);
   }

   /**
    * Forces type 1, so the target gets an accessToken pair appended.
    */
   public static boolean turnWebPage(Activity activity, String target) {
      return openTarget(activity, 1, target);
   }
}
