/*
 * Reports a failed common return header to the user: null and success results are ignored, any
 * other code is logged with the operation name, and a toast shows the server description only when
 * the header asks for it and the text is non-empty.
 */
package com.zennorix.huijiao.audioroom;

import bilin.HeaderOuterClass;

import com.zennorix.huijiao.utils.LogUtils;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.ToastUtils;

/**
 * 通用返回码处理工具类
 * 作用：当返回码不为成功、需要展示且desc不为空时，弹Toast提示用户
 * 
 * @see HeaderOuterClass.CommonRetInfo
 */
public class CommonRetHandler {

    /**
     * 处理通用返回码
     * 
     * @param commonRetInfo 通用返回信息
     * @param operationName 操作名称（用于日志）
     */
    public static void handle(HeaderOuterClass.CommonRetInfo commonRetInfo, String operationName) {
        if (commonRetInfo == null) {
            return;
        }

        // 检查是否为成功状态
        if (commonRetInfo.getRet() == HeaderOuterClass.CommonRetInfo.RETCODE.RETCODE_SUCCEED) {
            return;
        }

        // 提取关键信息
        boolean isShow = commonRetInfo.getShow();
        String desc = commonRetInfo.getDesc();

        // 打印日志
        LogUtils.d("MarsErrorCodeHandler",
                operationName + ": retCode:"
                        + commonRetInfo.getRetValue()
                        + "isShow:" + isShow
                        + "desc:" + desc);

        // 判断是否需要显示Toast
        if (isShow && StringUtils.isNotEmpty(desc)) {
            // Example: a failed call with show true and an empty desc is logged but shows no
            // toast; with show false nothing is shown, whatever desc holds.
            ToastUtils.showToast(desc);
        }
    }
}
