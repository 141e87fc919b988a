/*
 * Fetches up to two popup banners from the server, stores each in shared preferences, downloads
 * its background image, and later shows it through MainDialogManager under one of three show
 * modes. Slot 1 uses plain preference keys and slot 2 uses the same keys with a trailing 2. Any
 * other slot value reads nothing and puts nothing. getConfig stores each response and posts a
 * PopUpType event once that slot's image is ready, either at once or after the background download
 * succeeds. showAdPopUp reads a stored slot back, checks the once-only or per-day records, and
 * requires the image to be cached on disk before posting the show to the main thread, where the
 * static isShowing flag lets only one popup show at a time.
 */
package com.zennorix.huijiao.popUp;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.popUp.bean.CashPrizeReport;
import com.zennorix.huijiao.popUp.bean.adPopUp.PopUpBanner;
import com.zennorix.huijiao.popUp.push.PopUpType;
import com.zennorix.huijiao.service.DownLoadService;
import com.zennorix.huijiao.ui.maintabs.MainDialogManager;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.TimeUtil;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.network.loopj.callback.ResultCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 广告弹窗
 */
public class AdPopUpHelper {

    /**
     * Set only on the main thread while a popup is shown; PopUpGlobalDialog clears it when the popup
     * is dismissed, so a later show request can show another.
     */
    public static boolean isShowing;

    /**
     * Rebuilds the stored banner for slot 1 or 2. It returns null when the slot's stored id is not
     * positive, which happens before any save, after clearConfig, and for any other type. Missing
     * fields fall back to 3000 for showTime, 0 for targetType, -1 for the other numbers and an
     * empty string for text.
     */
    public static PopUpBanner getConfigInfo(int type) {
        PopUpBanner popUpBanner = null;
        SharedPreferences sp = ContextUtil.getSP();
        long id = 0;
        if (type == 1) {
            id = sp.getLong("POP_UP_ID", 0);
        } else if (type == 2) {
            // Slot 2 keys are the slot 1 keys with the digit appended, e.g. POP_UP_ID2.
            id = sp.getLong("POP_UP_ID" + type, 0);
        }
        if (id > 0) {
            popUpBanner = new PopUpBanner();
            popUpBanner.id = id;
            if (type == 1) {
                popUpBanner.targetType = sp.getInt("POP_UP_TARGET_TYPE", 0);
                popUpBanner.backgroudUrl = sp.getString("POP_UP_BACKGROUND_URL", "");
                popUpBanner.targetUrl = sp.getString("POP_UP_TARGET_URL", "");
                popUpBanner.showTime = sp.getInt("POP_UP_SHOW_TIME", 3000);
                popUpBanner.showMode = sp.getInt("POP_UP_SHOW_MODE", -1);
                popUpBanner.type = sp.getInt("POP_UP_TYPE", -1);
                popUpBanner.width = sp.getInt("POP_UP_WIDTH", -1);
                popUpBanner.contentWidth = sp.getInt("POP_UP_CONTENT_WIDTH", -1);
                popUpBanner.height = sp.getInt("POP_UP_HEIGHT", -1);
                popUpBanner.content = sp.getString("POP_UP_CONTENT", "");
                popUpBanner.remark = sp.getString("POP_UP_REMARK", "");
            } else if (type == 2) {
                popUpBanner.targetType = sp.getInt("POP_UP_TARGET_TYPE" + type, 0);
                popUpBanner.backgroudUrl = sp.getString("POP_UP_BACKGROUND_URL" + type, "");
                popUpBanner.targetUrl = sp.getString("POP_UP_TARGET_URL" + type, "");
                popUpBanner.showTime = sp.getInt("POP_UP_SHOW_TIME" + type, 3000);
                popUpBanner.showMode = sp.getInt("POP_UP_SHOW_MODE" + type, -1);
                popUpBanner.type = sp.getInt("POP_UP_TYPE" + type, -1);
                popUpBanner.width = sp.getInt("POP_UP_WIDTH" + type, -1);
                popUpBanner.contentWidth = sp.getInt("POP_UP_CONTENT_WIDTH" + type, -1);
                popUpBanner.height = sp.getInt("POP_UP_HEIGHT" + type, -1);
                popUpBanner.content = sp.getString("POP_UP_CONTENT" + type, "");
                popUpBanner.remark = sp.getString("POP_UP_REMARK" + type, "");
            }

        }
        return popUpBanner;
    }

    /**
     * Puts all twelve banner fields under the slot's keys and commits synchronously, returning the
     * commit result. getConfigInfo and clearConfig use the same key names, so a key renamed here
     * must be renamed in both.
     */
    private static boolean saveConfig(PopUpBanner info, int type) {
        SharedPreferences.Editor ed = ContextUtil.getSPEditor();

        if (type == 1) {
            ed.putString("POP_UP_BACKGROUND_URL", info.backgroudUrl);
            ed.putInt("POP_UP_TARGET_TYPE", info.targetType);
            ed.putString("POP_UP_TARGET_URL", info.targetUrl);
            ed.putInt("POP_UP_SHOW_TIME", info.showTime);
            ed.putInt("POP_UP_SHOW_MODE", info.showMode);
            ed.putInt("POP_UP_TYPE", info.type);
            ed.putLong("POP_UP_ID", info.id);
            ed.putInt("POP_UP_HEIGHT", info.height);
            ed.putInt("POP_UP_WIDTH", info.width);
            ed.putInt("POP_UP_CONTENT_WIDTH", info.contentWidth);
            ed.putString("POP_UP_CONTENT", info.content);
            ed.putString("POP_UP_REMARK", info.remark);
        } else if (type == 2) {
            ed.putString("POP_UP_BACKGROUND_URL" + type, info.backgroudUrl);
            ed.putInt("POP_UP_TARGET_TYPE" + type, info.targetType);
            ed.putString("POP_UP_TARGET_URL" + type, info.targetUrl);
            ed.putInt("POP_UP_SHOW_TIME" + type, info.showTime);
            ed.putInt("POP_UP_SHOW_MODE" + type, info.showMode);
            ed.putInt("POP_UP_TYPE" + type, info.type);
            ed.putLong("POP_UP_ID" + type, info.id);
            ed.putInt("POP_UP_HEIGHT" + type, info.height);
            ed.putInt("POP_UP_WIDTH" + type, info.width);
            ed.putInt("POP_UP_CONTENT_WIDTH" + type, info.contentWidth);
            ed.putString("POP_UP_CONTENT" + type, info.content);
            ed.putString("POP_UP_REMARK" + type, info.remark);
        }

        return ed.commit();
    }

    /**
     * Removes every key of the slot, so the next getConfigInfo for it returns null and showAdPopUp
     * shows nothing for that slot.
     */
    private static boolean clearConfig(int type) {
        SharedPreferences.Editor ed = ContextUtil.getSPEditor();

        if (type == 1) {
            ed.remove("POP_UP_BACKGROUND_URL");
            ed.remove("POP_UP_TARGET_TYPE");
            ed.remove("POP_UP_TARGET_URL");
            ed.remove("POP_UP_SHOW_TIME");
            ed.remove("POP_UP_SHOW_MODE");
            ed.remove("POP_UP_TYPE");
            ed.remove("POP_UP_ID");
            ed.remove("POP_UP_WIDTH");
            ed.remove("POP_UP_HEIGHT");
            ed.remove("POP_UP_CONTENT_WIDTH");
            ed.remove("POP_UP_CONTENT");
            ed.remove("POP_UP_REMARK");
        } else if (type == 2) {
            ed.remove("POP_UP_BACKGROUND_URL" + type);
            ed.remove("POP_UP_TARGET_TYPE" + type);
            ed.remove("POP_UP_TARGET_URL" + type);
            ed.remove("POP_UP_SHOW_TIME" + type);
            ed.remove("POP_UP_SHOW_MODE" + type);
            ed.remove("POP_UP_TYPE" + type);
            ed.remove("POP_UP_ID" + type);
            ed.remove("POP_UP_WIDTH" + type);
            ed.remove("POP_UP_HEIGHT" + type);
            ed.remove("POP_UP_CONTENT_WIDTH" + type);
            ed.remove("POP_UP_CONTENT" + type);
            ed.remove("POP_UP_REMARK" + type);
        }

        return ed.commit();
    }

    /**
     * Decides whether the caller must leave announcing the banner to a download callback. It must
     * run before saveConfig, because it compares against the background URL still stored for the
     * slot. When both URLs are non-empty and equal it returns false and starts no download.
     */
    private static boolean updateBannerImage(final PopUpBanner banner, final int type) {
        boolean isToUpdate = true;
        PopUpBanner oldPop = getConfigInfo(type);
        if (null != oldPop
                && StringUtils.isNotEmpty(banner.backgroudUrl)
                && StringUtils.isNotEmpty(oldPop.backgroudUrl)
                && oldPop.backgroudUrl.equals(banner.backgroudUrl)) {
            isToUpdate = false;
        }
        AppLogUtil.d("AdPopUp", "isToUpdate：" + isToUpdate);
        if (isToUpdate) {
            // With a changed URL, a null URL gives true and an image already cached gives false,
            // so the caller posts the event at once. The download below starts in both cases, and
            // its success posts the same event again.
            isToUpdate = banner.backgroudUrl == null || !PopUpUtil.getImageCacheOnDisk(banner.backgroudUrl).exists();

            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    PopUpUtil.loadImage(banner.backgroudUrl, new DownLoadService.ResultCallback() {
                        @Override
                        public void onResult(boolean success) {
                            AppLogUtil.d("AdPopUp", "GlobalPopUpUtil.loadImage success：" + success + ", type:" + type);
                            // Only a successful download announces the slot. On failure nothing is
                            // posted, and the stored banner has no cached image, so the show
                            // methods return early for it.
                            if (success) {
                                EventBusHelper.getInstance().post(new PopUpType(type));
                            }
                        }
                    });
                }
            });
        }
        return isToUpdate;
    }

    /**
     * Starts both requests without waiting on either, so slot 1 and slot 2 are updated
     * independently and in any order. A failed request leaves the stored slot as it was. A
     * successful response without a positive id clears the slot.
     */
    public static void getConfig() {
        PopUpRequester.getPopupPageActivity(new ResultCallback<PopUpBanner>(PopUpBanner.class) {
            @Override
            protected boolean onSuccess(PopUpBanner popUpBanner) {
                AppLogUtil.i("AdPopUp", "获取广告弹窗信息成功：" + popUpBanner);
                if (popUpBanner != null) {
                    if (popUpBanner.id > 0) {
                        boolean needGetImageToLocal = updateBannerImage(popUpBanner, 1);
                        boolean res = saveConfig(popUpBanner, 1);
                        AppLogUtil.d("AdPopUp", "getPopupPageActivity needGetImageToLocal：" + needGetImageToLocal + ", res:" + res);
                        // The event is posted here only when no download is pending and the save
                        // committed; otherwise the download callback posts it.
                        if (!needGetImageToLocal && res) {
                            EventBusHelper.getInstance().post(new PopUpType(1));
                        }
                    } else {
                        clearConfig(1);
                    }
                } else {
                    clearConfig(1);
                }
                return false;
            }

            @Override
            protected boolean onFail(String errorMessage) {
                AppLogUtil.i("AdPopUp", "获取广告弹窗信息失败：" + errorMessage);
                return false;
            }
        });

        PopUpRequester.getPopupContentPageActivity(new ResultCallback<String>(String.class) {
            @Override
            protected boolean onSuccess(String result) {
                AppLogUtil.i("AdPopUp", "get adpop success：" + result);
                if (result != null) {
                    try {
                        // The response is a JSON object whose redpacketPopups field holds the
                        // banner as its own JSON string, so it is parsed twice. A parse error is
                        // only printed and leaves slot 2 unchanged.
                        JSONObject json = JSONObject.parseObject(result);
                        String contentBean = json.getString("redpacketPopups");
                        PopUpBanner popUpBanner = JSONObject.parseObject(contentBean, PopUpBanner.class);
                        if (popUpBanner != null && popUpBanner.id > 0) {
                            boolean needGetImageToLocal = updateBannerImage(popUpBanner, 2);
                            boolean res = saveConfig(popUpBanner, 2);
                            AppLogUtil.d("AdPopUp", "getPopupContentPageActivity needGetImageToLocal：" + needGetImageToLocal + ", res:" + res);
                            if (!needGetImageToLocal && res) {
                                EventBusHelper.getInstance().post(new PopUpType(2));
                            }
                        } else {
                            clearConfig(2);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    clearConfig(2);
                }
                return false;
            }

            @Override
            protected boolean onFail(String errorMessage) {
                AppLogUtil.i("AdPopUp", "get adpop fail：" + errorMessage);
                return false;
            }
        });
    }

    /**
     * Only one id is kept for the once-only mode. A new once-only banner overwrites it, so an
     * older banner whose id is no longer stored counts as unseen again.
     */
    public static boolean saveOnceReocrd(String id) {
        SharedPreferences.Editor ed = ContextUtil.getSPEditor();
        ed.putString("AD_ONCE_REOCRD", id);
        return ed.commit();
    }

    public static String getOnceReocrd() {
        SharedPreferences sp = ContextUtil.getSP();
        // The empty default never equals the string of a positive id, so a once-only banner is
        // shown the first time.
        return sp.getString("AD_ONCE_REOCRD", "");
    }

    /**
     * Marks the banner as shown on the given day. For example, id 42 gives the key
     * AD_ONCE_ONE_DAY_42_ followed by the eight-digit yyyyMMdd day.
     */
    public static boolean saveDateRecord(String id, Date date) {
        String dateStr = TimeUtil.getDateStrByPattern(date, "yyyyMMdd");
        SharedPreferences.Editor ed = ContextUtil.getSPEditor();
        ed.putBoolean(buildDateKey(id, dateStr), true);
        return ed.commit();
    }

    /**
     * Removes only the key for the day before today, built with the default calendar and the same
     * yyyyMMdd pattern. Marks from earlier days stay in preferences.
     */
    public static boolean removeLastDateRecord(String id) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String dateStr = sdf.format(calendar.getTime());
        SharedPreferences.Editor ed = ContextUtil.getSPEditor();
        ed.remove(buildDateKey(id, dateStr));
        return ed.commit();
    }

    public static boolean getDateRecord(String id, Date date) {
        String dateStr = TimeUtil.getDateStrByPattern(date, "yyyyMMdd");
        SharedPreferences sp = ContextUtil.getSP();
        // Returns false when no mark exists for that id and day.
        return sp.getBoolean(buildDateKey(id, dateStr), false);
    }

    private static String buildDateKey(String id, String dateStr) {
        return "AD_ONCE_ONE_DAY_".concat(id).concat("_").concat(dateStr);
    }

    /**
     * The context is passed along to the show methods, which do not use it. A showMode outside 1
     * to 3, including the stored default -1, shows nothing.
     */
    public static void showAdPopUp(final Context context, final MainDialogManager activity, int type) {

        AppLogUtil.d("test_global_pop_up", "showAdPopUp");
        final PopUpBanner popUpInfo = AdPopUpHelper.getConfigInfo(type);
        if (popUpInfo != null && popUpInfo.id > 0) {
            switch (popUpInfo.showMode) {
                case 1:
                    //一次有效
                    if (AdPopUpHelper.getOnceReocrd().equals(String.valueOf(popUpInfo.id))) {
                        AppLogUtil.d("test_global_pop_up", "stop on once show");
                    } else {
                        AppLogUtil.d("test_global_pop_up", "go on once show");
                        showOnceBanner(context, activity, popUpInfo);
                    }
                    break;
                case 2:
                    //每天首次
                    if (AdPopUpHelper.getDateRecord(String.valueOf(popUpInfo.id), new Date())) {
                        AppLogUtil.d("test_global_pop_up", "stop on everyday show");
                    } else {
                        AppLogUtil.d("test_global_pop_up", "go on everyday show");
                        showDailyBanner(context, activity, popUpInfo);
                    }
                    break;
                case 3:
                    //每次有效
                    AppLogUtil.d("test_global_pop_up", "go on every show");
                    showEveryTimeBanner(context, activity, popUpInfo);
                    break;
            }
        }
    }

    /**
     * Converts the banner and shows nothing when the result is null, which happens for an id below
     * 1, an empty background URL, or a width or height below 1. The disk check uses info.subtitle,
     * which holds the background URL.
     */
    private static void showOnceBanner(final Context context, final MainDialogManager activity, final PopUpBanner popUpBanner) {
        AppLogUtil.d("test_global_pop_up", "popUpBanner:" + (popUpBanner != null ? popUpBanner.toString() : "null"));
        final CashPrizeReport info = PopUpUtil.getPopUpInfo(popUpBanner);
        AppLogUtil.d("test_global_pop_up", "info:" + (info != null ? info.toString() : "null"));
        if (info != null) {
            File imageFile = PopUpUtil.getImageCacheOnDisk(info.subtitle);
            if (imageFile == null || !imageFile.exists()) {
                AppLogUtil.d("test_global_pop_up", "img not in local");
                return;
            }
            // The record is written only once the image is on disk, so a missing image lets the
            // popup try again later. It is written on the main thread once the isShowing check passes.

            TaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    // If a popup is already showing, this request is dropped and no record is
                    // written, so the banner can show on a later call.
                    if (isShowing) {
                        return;
                    }
                    isShowing = true;
                    if (popUpBanner != null) {
                        saveOnceReocrd(String.valueOf(popUpBanner.id));
                    }
                    activity.showGlobalPopUp(info);
                }
            });
        }
    }

    /**
     * Uses the same checks as showOnceBanner, but records the show for the current day instead of
     * keeping a single once-only id.
     */
    private static void showDailyBanner(final Context context, final MainDialogManager activity, final PopUpBanner popUpBanner) {
        AppLogUtil.d("test_global_pop_up", "popUpBanner:" + (popUpBanner != null ? popUpBanner.toString() : "null"));
        final CashPrizeReport info = PopUpUtil.getPopUpInfo(popUpBanner);
        AppLogUtil.d("test_global_pop_up", "info:" + (info != null ? info.toString() : "null"));
        if (info != null) {
            File imageFile = PopUpUtil.getImageCacheOnDisk(info.subtitle);
            if (imageFile == null || !imageFile.exists()) {
                AppLogUtil.d("test_global_pop_up", "img not in local");
                return;
            }
            TaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    if (isShowing) {
                        return;
                    }
                    isShowing = true;
                    if (popUpBanner != null) {
                        // Today's mark is written before yesterday's is removed. The banner is
                        // then blocked for the rest of the day and becomes eligible again once the
                        // yyyyMMdd date changes.
                        saveDateRecord(String.valueOf(popUpBanner.id), new Date());
                        removeLastDateRecord(String.valueOf(popUpBanner.id));
                    }
                    activity.showGlobalPopUp(info);
                }
            });
        }
    }

    /**
     * Uses the same checks as the other show methods but writes no record, so the banner shows on
     * every call that finds no popup showing.
     */
    private static void showEveryTimeBanner(final Context context, final MainDialogManager activity, PopUpBanner popUpBanner) {
        AppLogUtil.d("test_global_pop_up", "popUpBanner:" + (popUpBanner != null ? popUpBanner.toString() : "null"));
        final CashPrizeReport info = PopUpUtil.getPopUpInfo(popUpBanner);
        AppLogUtil.d("test_global_pop_up", "info:" + (info != null ? info.toString() : "null"));
        if (info != null) {
            File imageFile = PopUpUtil.getImageCacheOnDisk(info.subtitle);
            if (imageFile == null || !imageFile.exists()) {
                AppLogUtil.d("test_global_pop_up", "img not in local");
                return;
            }
            TaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    AppLogUtil.d("test_global_pop_up", "isShow:" + isShowing);
                    if (isShowing) {
                        return;
                    }
                    isShowing = true;
                    activity.showGlobalPopUp(info);
                }
            });
        }
    }

}
