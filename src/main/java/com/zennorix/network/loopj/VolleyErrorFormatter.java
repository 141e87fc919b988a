/*
 * Turns a VolleyError into a short string for display or for use as a code. If the error carries a
 * network response, the result is "BLErr - " followed by the HTTP status, such as "BLErr - 500".
 * Otherwise the error's type chooses an English type name when errorCode is true or a Chinese user
 * message when it is false, and each such case is logged. A null error or an unlisted type yields
 * the fallback "未知错误".
 */
package com.zennorix.network.loopj;

import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.network.volley.AuthFailureError;
import com.zennorix.network.volley.FileError;
import com.zennorix.network.volley.NetworkError;
import com.zennorix.network.volley.ParseError;
import com.zennorix.network.volley.ServerError;
import com.zennorix.network.volley.TimeoutError;
import com.zennorix.network.volley.VolleyError;

public class VolleyErrorFormatter {
    public static String getErrorString(VolleyError error, boolean errorCode) {
        String errorString=null;

        if (error != null && error.networkResponse != null) {
            errorString = "BLErr - " +error.networkResponse.statusCode;
        }

        // The instanceof chain stops at the first match, so when one listed class extends another,
        // this order decides the label.
        if(errorString==null) {
            if (error instanceof NetworkError) {
                AppLogUtil.e("HttpErrorFormat", "networkError " + error.getLocalizedMessage());
                if (errorCode) {
                    errorString = "NetworkError";
                } else {
                    errorString = "网络不佳，请重试";
                }
            } else if (error instanceof TimeoutError) {
                AppLogUtil.e("HttpErrorFormat", "timeoutError " + error.getLocalizedMessage());
                if (errorCode) {
                    errorString = "TimeoutError";
                } else {
                    errorString = "网络不佳，请重试";
                }
            } else if (error instanceof ParseError) {
                AppLogUtil.e("HttpErrorFormat", "ParseError " + error.getLocalizedMessage());
                if (errorCode) {
                    errorString = "ParseError";
                } else {
                    errorString = "未知内容";
                }
            } else if (error instanceof ServerError) {
                AppLogUtil.e("HttpErrorFormat", "ServerError " + error.getLocalizedMessage());
                if (errorCode) {
                    errorString = "ServerError";
                } else {
                    errorString = "网络不佳，请重试";
                }
            } else if (error instanceof AuthFailureError) {
                AppLogUtil.e("HttpErrorFormat", "AuthFailureError " + error.getLocalizedMessage());
                if (errorCode) {
                    errorString = "AuthFailureError";
                } else {
                    errorString = "网络不佳，请重试";
                }
            } else if (error instanceof FileError) {
                AppLogUtil.e("HttpErrorFormat", "FileError " + error.getLocalizedMessage());
                if (errorCode) {
                    errorString = "FileError";
                } else {
                    errorString = "文件出错";
                }
            }
        }

        return errorString==null?"未知错误":errorString;
    }

    /**
     * Gives the HTTP status code as a string, or "-99999" when there is no error or no network
     * response.
     */
    public static String getErrorCode(VolleyError error) {
        return (error != null && error.networkResponse != null) ? (error.networkResponse.statusCode + "")
            : (-99999 + "");
    }
}
