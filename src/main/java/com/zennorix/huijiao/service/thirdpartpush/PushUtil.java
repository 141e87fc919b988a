/*
 * Derives a device-bound alias by building a UUID from hash codes of the Android ID, the telephony
 * device id and the SIM serial. That UUID's text is then MD5-hashed to a 32-character uppercase
 * hex string, and without a TelephonyManager the alias is "".
 */
package com.zennorix.huijiao.service.thirdpartpush;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.utils.AppLogUtil;

import java.security.MessageDigest;
import java.util.UUID;

public class PushUtil {
    public static String getCurrentClientAlias() {
        return getMyUUID(BLHJApplication.instance);
    }

    private static String getMyUUID(Context context) {

        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null)
            return "";

        final String tmDevice, tmSerial, androidId;
        // Concatenating with "" turns a null return into the text "null", so the hashCode calls
        // below never see null.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();

        androidId = ""
                + Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        long h = androidId.hashCode();
        long l = tmDevice.hashCode();
        // The most significant 64 bits are the Android ID hash widened from int; the least
        // significant bits OR the device id hash shifted left by 32 with the serial hash.
        UUID deviceUuid = new UUID(h, (l << 32) | tmSerial.hashCode());
        String uuidStr = deviceUuid.toString();

        String key = PushUtil.MD5(uuidStr);
        AppLogUtil.d("debug", "uuid=" + key);
        return key;
    }

    /**
     * Returns null when encoding or the digest lookup throws, so callers receive null rather than
     * an exception.
     */
    public static String MD5(String strObj) {
        String resultString = null;
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9','A', 'B', 'C','D','E','F'};
        try{
            byte[] btInput = strObj.getBytes("UTF-8");
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            int j = md.length;
            // An MD5 digest is 16 bytes, giving two hex characters per byte and 32 in all.
            char str[] = new char[j *2];
            int k = 0;
            for (int i = 0; i <j; i++){
                byte byte0 = md[i];
                // Because >>> binds tighter than &, each byte is split into its high and low
                // nibble: byte 0xAF (-81) widens to 0xFFFFFFAF, >>>4 then &0xf gives 10 ('A'), and
                // &0xf alone gives 15 ('F').
                str[k++] = hexDigits[byte0 >>>4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            resultString = new String(str);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return resultString;
    }

}
