/*
 * Holds a server reply whose payload may be encrypted and turns it into plain text on demand.
 * getResponse decrypts data with the current user token when the flag is true and passes it
 * through when the flag is false. It returns null when either field is missing or when decryption
 * throws.
 */
package com.zennorix.network.httpresponse;

import android.support.annotation.Keep;

import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.CryptUtils;
import com.zennorix.huijiao.utils.UserConfig2;

@Keep
public class EncryptResponse {
    /**
     * Boxed so that an absent flag stays null: isEncrypt() reads null as false, but getResponse
     * will not return anything without it.
     */
    private Boolean isEncrypt;
    private String data;
    private String result;

    public boolean isEncrypt() {
        return isEncrypt != null && isEncrypt;
    }

    public void setIsEncrypt(boolean isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getResponse() {
        try {
            if (data != null && isEncrypt != null) {
                if (isEncrypt) {
                    result = CryptUtils.genDecodeString(UserConfig2.getToken(), data);
                } else {
                    result = data;
                }
                return result;
            }
        } catch (Exception e) {
            AppLogUtil.e("EncryptResponse", e);
        }

        return null;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
