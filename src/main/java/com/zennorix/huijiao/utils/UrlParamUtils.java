/*
 * Takes the query string after the first "?" in a URL and splits it into a map. Keys are the raw
 * parameter names and values are URL-decoded. getUrlParams relies on truncateUrlPage for that
 * first split.
 */
package com.zennorix.huijiao.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class UrlParamUtils {
    @NonNull
    public static Map<String, String> getUrlParams(String url) {
        Map<String, String> map = new HashMap<>();
        String s = truncateUrlPage(url);
        if (TextUtils.isEmpty(s)) {
            return map;
        }
        // "p?a=1&b=x%20y&c" gives {a=1, b=x y, c=""}. In "k=v=w" only "v" is kept, and a later
        // duplicate key overwrites an earlier one.
        String[] params = s.split("[&]");
        for (String param : params) {
            String[] paramsArr = param.split("[=]");
            if (paramsArr.length > 1) {
                try {
                    String key = paramsArr[0];
                    String value = URLDecoder.decode(paramsArr[1], "UTF-8");
                    map.put(key, value);
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
            } else {
                if (!TextUtils.isEmpty(paramsArr[0])) {
                    // "k=" also arrives here, because split drops the trailing empty field, so it
                    // maps to "".
                    map.put(paramsArr[0], "");
                }
            }
        }
        return map;
    }

    public static String truncateUrlPage(String strURL) {
        String strAllParam = null;
        String[] arrSplit = null;
        // A "?" at index 0, or none at all, gives null: "?a=1" gives null while "p?a=1" gives
        // "a=1". A null URL throws NullPointerException.
        int pos = strURL.indexOf("?");
        if (pos > 0 && pos < strURL.length()) {
            arrSplit = new String[2];
            arrSplit[0] = strURL.substring(0, pos);
            arrSplit[1] = strURL.substring(pos + 1, strURL.length());
        }

        if (arrSplit != null && arrSplit.length > 1) {
            strAllParam = arrSplit[1];
        }

        return strAllParam;
    }
}
