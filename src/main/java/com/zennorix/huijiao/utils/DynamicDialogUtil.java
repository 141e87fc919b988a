/*
 * Builds two confirmation dialogs on ToastDialog for dynamic-feed actions. One blocks updates from
 * a user and reports the choice through UpLoadLogManager as the caller's prefix plus a fixed
 * suffix. The other copies an image that has already been downloaded into the DCIM folder. Both
 * methods return as soon as the dialog is built; the work runs in the listeners when the user taps
 * a button.
 */
package com.zennorix.huijiao.utils;

import android.app.Activity;
import android.view.View;

import com.zennorix.huijiao.support.widget.ToastDialog;
import com.zennorix.network.accessor.AddBlockerAccessor;

import java.io.File;

public class DynamicDialogUtil {
    public static void showDynamicBlockDialog(final Activity ctx, final int userId, final ToastDialog.ConfirmListener listener, final String uploadPrefix) {
        String blockPeriod;
        // The configured block length is shown in days when it is above two and in hours
        // otherwise, so 3 shows "3天" and 2 shows "48小时".
        int conf_d_day = UserConfig2.getUserDynamicBlockDay();
        if (conf_d_day > 2){
            blockPeriod = conf_d_day + "天";
        }else {
            blockPeriod = (conf_d_day * 24)  + "小时";
        }

        new ToastDialog(ctx,
                null,
                "屏蔽后将在" + blockPeriod +"内不再接收到该用户更新动态的任何提示,是否继续?",
                "屏蔽",
                "取消",
                null,
                listener == null ? new ToastDialog.ConfirmListener() {
                    @Override
                    public void onPositiveClick() {
                        new AddBlockerAccessor().doPost(userId);
                        UpLoadLogManager.upload(uploadPrefix + "-1028");
                    }
                } : listener,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UpLoadLogManager.upload(uploadPrefix + "-1029");
                    }
                });
    }

    public static void showDynamicSavePicture(final Activity ctx, final String imageUrl, final String localPath) {
        // Skips the dialog when there is no activity or it is already finishing, because a window
        // cannot be shown for it then.
        if (ctx == null || ctx.isFinishing()) {
            return;
        }
        new ToastDialog(ctx, null, "是否保存图片?",
                "保存","取消", null,
                new ToastDialog.ConfirmListener() {
                    @Override
                    public void onPositiveClick() {
                        File f = ContextUtil.getDCIMDir();
                        if(f == null){
                            ToastUtils.showToast("内存卡不存在！");
                            return;
                        }
                        // The file name comes from the URL's hash, so the same image always maps
                        // to the same file; the exists check below relies on this to detect a
                        // repeat save.
                        final String filePath = f.getPath() + "/BILIN_" + String.valueOf(imageUrl.hashCode()) + ".jpg";
                        File file = new File(filePath);
                        if (file.exists()) {
                            ToastUtils.showToast("图片已保存！");
                        } else {
                            // localPath points to the downloaded copy of the image; until it
                            // exists there is nothing to copy.
                            if (localPath == null) {
                                ToastUtils.showToast("图片尚未加载完毕！");
                                return;
                            }
                            FileUtils.fileChannelCopy(new java.io.File(localPath), file);
                            ToastUtils.showToast("图片保存成功");
                            // Runs after the copy finishes so the scan sees the complete file.
                            ContextUtil.scanFile(file);
                        }
                    }
                }, null);
    }
}
