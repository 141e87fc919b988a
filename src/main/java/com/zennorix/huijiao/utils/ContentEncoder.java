package com.zennorix.huijiao.utils;

import java.net.URLEncoder;

/** Room message text travels URL-encoded (UTF-8), so emoji and separators survive; see ContentDecoder. */
public class ContentEncoder {

    public static String encode(String content) {
        if (content == null) {
            return null;
        }
        try {
            return URLEncoder.encode(content, "UTF-8");
        } catch (Exception e) {
            return content;
        }
    }
}
