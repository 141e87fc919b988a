/*
 * Checks a phone number on the login screens and, on each failure, shows a TipDialog explaining
 * why before returning false. Area code "86" is checked with HuijiaoUtils.isMobileNo, and any
 * other area code, null included, is checked with isAbroadMobileNo.
 */
package com.zennorix.huijiao.newlogin.helper;

import android.content.Context;

import com.zennorix.huijiao.support.widget.TipDialog;
import com.zennorix.huijiao.utils.HuijiaoUtils;

public class MobileNumVerifier {
    /**
     * 验证手机号码的格式是否正确
     *
     * @param context    Context 对话框依赖的上下文
     * @param mobileNum  String 待验证的手机号码
     * @param areaCode   String 手机号码的区号
     * @param dialogName String 弹出对话框的名字
     * @return boolean 是否通过验证
     */
    public static boolean verifyMobileNumFormat(Context context, String mobileNum, String areaCode, String dialogName) {
        // A null or empty number gets a dialog under the fixed title "提示" instead of dialogName.
        // An invalid number in either branch shows the same text under dialogName.
        if (mobileNum != null && mobileNum.length() > 0) {
            if ("86".equals(areaCode)) {
                if (HuijiaoUtils.isMobileNo(mobileNum)) {
                    return true;
                } else {
                    TipDialog errordialog = new TipDialog(context,
                            dialogName, "你输入的是一个无效的手机号码", "确定");
                    errordialog.show();
                    return false;
                }
            } else {
                if (HuijiaoUtils.isAbroadMobileNo(mobileNum)) {
                    return true;
                } else {
                    TipDialog errordialog = new TipDialog(context,
                            dialogName, "你输入的是一个无效的手机号码", "确定");
                    errordialog.show();
                    return false;
                }
            }
        } else {
            TipDialog dialog = new TipDialog(context,
                    "提示", "请输入手机号码", "确定");
            dialog.show();
            return false;
        }
    }
}
