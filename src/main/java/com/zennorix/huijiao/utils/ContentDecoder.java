package com.zennorix.huijiao.utils;

import java.net.URLDecoder;

/** Undoes ContentEncoder; text that is not encoded comes back as it was. */
public class ContentDecoder {

    public static String decode(String content) {
        if (content == null) {
            return null;
        }
        try {
            return URLDecoder.decode(content, "UTF-8");
        } catch (Exception e) {
            return content;
        }
    }
}
