/*
 * Converts popup sources into the CashPrizeReport passed to showGlobalPopUp, and gives access to
 * the background image cache. Both converters return null when an id, the background URL, or a
 * positive width and height is missing, so callers treat null as nothing to show. loadImage and
 * getImageCacheOnDisk share one ResourceManager, created lazily by whichever of them runs first.
 */
package com.zennorix.huijiao.popUp;

import android.support.annotation.Nullable;

import com.zennorix.huijiao.hotline.resource.ResourceManager;
import com.zennorix.huijiao.popUp.bean.CashPrizeReport;
import com.zennorix.huijiao.popUp.bean.adPopUp.PopUpBanner;
import com.zennorix.huijiao.popUp.bean.cashPrize.CashPrizeData;
import com.zennorix.huijiao.popUp.bean.cashPrize.CashPrizePush;
import com.zennorix.huijiao.popUp.bean.cashPrize.RptInfo;
import com.zennorix.huijiao.service.DownLoadService;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.JsonUtil;
import com.zennorix.huijiao.utils.StringUtils;

import java.io.File;

public class PopUpUtil {

    /**
     * Created on first use by either cache method and then kept in this static field for later
     * calls.
     */
    private static ResourceManager imageCache;

    /**
     * 将广告 transfer 为弹窗
     */
    @Nullable
    public static CashPrizeReport getPopUpInfo(PopUpBanner popUpBanner) {
        // The report's fields carry banner values under other names: title is the id, subtitle and
        // imageUrl are the background URL, width is the target type, and buttonText is the target
        // URL. height and showSeconds are the banner's width and height, iconUrl is the content,
        // jumpUrl is the remark and priority is contentWidth.
        CashPrizeReport info = null;
        if (popUpBanner != null) {
            info = new CashPrizeReport();
            //活动id
            AppLogUtil.d("test_global_pop_up", "id:" + popUpBanner.id);
            if (popUpBanner.id < 1) {
                return null;
            }
            info.title = String.valueOf(popUpBanner.id);

            //背景图片
            AppLogUtil.d("test_global_pop_up", "backgroundUrl:" + popUpBanner.backgroudUrl);
            if (StringUtils.isEmpty(popUpBanner.backgroudUrl)) {
                return null;
            }
            info.subtitle = popUpBanner.backgroudUrl;
            info.imageUrl = popUpBanner.backgroudUrl;

            // Target types 1, 2, 5 and 6 pass through unchanged. Any other value, such as 3 or the
            // stored default 0, becomes 1.
            switch (popUpBanner.targetType) {
                case 1:
                    info.width = 1;
                    break;
                case 2:
                    info.width = 2;
                    break;
                case 5:
                    info.width = 5;
                    break;
                case 6:
                    info.width = 6;
                    break;
                default:
                    info.width = 1;
                    break;
            }

            //跳转链接
            info.buttonText = StringUtils.isNotEmpty(popUpBanner.targetUrl) ? popUpBanner.targetUrl : "";

            //弹窗宽度和高度
            AppLogUtil.d("test_global_pop_up", "width:" + popUpBanner.width + ", height:" + popUpBanner.height);
            // Either side below 1 rejects the banner, so the stored default -1 also yields null.
            if (popUpBanner.width < 1 || popUpBanner.height < 1) {
                return null;
            }
            info.height = popUpBanner.width;
            info.showSeconds = popUpBanner.height;

            info.iconUrl = popUpBanner.content;
            info.jumpUrl = popUpBanner.remark;

            info.priority = popUpBanner.contentWidth;
        }
        AppLogUtil.d("test_global_pop_up", "getPopUpInfo ret info:" + (info != null ? info.toString() : "null"));
        return info;
    }

    /**
     * Builds the report from a push whose data field is JSON for CashPrizeData. It returns null
     * for a null push, empty data, data that JsonUtil turns into null, an empty id or background
     * URL, or a width or height below 1. Here width is always 1, and rptInfo is set only when the
     * push carries a non-empty rptInfo string.
     */
    public static CashPrizeReport getPopUpInfo(CashPrizePush push) {
        CashPrizeReport info = null;
        if (push != null) {
            String cashPrizeDataStr = push.data;
            if (StringUtils.isNotEmpty(cashPrizeDataStr)) {
                CashPrizeData cashPrizeData = JsonUtil.toObject(cashPrizeDataStr, CashPrizeData.class);
                if (cashPrizeData != null) {
                    info = new CashPrizeReport();
                    //弹窗唯一标识符
                    if (StringUtils.isEmpty(cashPrizeData.id)) {
                        return null;
                    }
                    info.title = cashPrizeData.id;

                    //背景图片
                    if (StringUtils.isEmpty(cashPrizeData.bgUrl)) {
                        return null;
                    }
                    info.subtitle = cashPrizeData.bgUrl;
                    info.imageUrl = cashPrizeData.bgUrl;
                    info.width = 1;
                    info.buttonText = StringUtils.isNotEmpty(cashPrizeData.jumpUrl) ? cashPrizeData.jumpUrl : "";
                    if (cashPrizeData.width < 1 || cashPrizeData.height < 1) {
                        return null;
                    }
                    info.height = cashPrizeData.width;
                    info.showSeconds = cashPrizeData.height;
                    String rptInfoStr = push.rptInfo;
                    if (StringUtils.isNotEmpty(rptInfoStr)) {
                        RptInfo rptInfo = JsonUtil.toObject(rptInfoStr, RptInfo.class);
                        info.rptInfo = rptInfo;
                    }
                }
            }
        }
        return info;
    }


    /**
     * 保存图片到本地
     *
     * @param imageUrl       图片url地址
     * @param resultCallback 保存结果
     */
    public static void loadImage(String imageUrl, DownLoadService.ResultCallback resultCallback) {
        if (imageCache == null) {
            imageCache = new ResourceManager();
        }
        // The callback receives whether the download succeeded. AdPopUpHelper posts its ready
        // event only when it is true.
        imageCache.downloadFile(imageUrl, resultCallback);
    }

    /**
     * 获取图片本地缓存
     */
    public static File getImageCacheOnDisk(String url) {
        if (imageCache == null) {
            imageCache = new ResourceManager();
        }
        // Callers check both null and exists() on the result, because the image may not have been
        // downloaded yet.
        return imageCache.getNativeFile(url);
    }

}
