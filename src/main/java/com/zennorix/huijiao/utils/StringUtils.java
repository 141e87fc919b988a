/*
 * Static string helpers for emptiness and blankness checks, null-tolerant equality, phone masking,
 * cent-to-decimal formatting, truncation and lenient number parsing. It also parses URL suffixes
 * and queries and builds regex highlights as a SpannableString. The only shared state is
 * queryPattern, which parseSuffix uses to detect a '?'.
 */
package com.zennorix.huijiao.utils;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    public static boolean isNotEmpty(String string) {
        // Trimming means a whitespace-only string does not count as non-empty.
        return (string != null) && (string.trim().length() > 0);
    }


    /** The same as isEmpty. */
    public static boolean empty(String string) {
        return isEmpty(string);
    }

    public static boolean isEmpty(String string) {
        // trim strips only characters up to U+0020. isBlank uses Character.isWhitespace instead,
        // so the two can disagree on other whitespace characters.
        return (string == null) || (string.length() == 0) || (string.trim().length() == 0);
    }

    /**
     * 获取需要显示的手机号，中间标*
     */
    public static String getFormatMobile(String mobile) {
        if (isEmpty(mobile)) {
            return "";
        }
        // Only 11-character strings are masked, keeping the first three and last four characters.
        // For example, "11122223333" becomes "111****3333". Other lengths are returned unchanged.
        if (mobile.length() == 11) {
            String temp = mobile.substring(0, 3);
            temp = temp + "****";
            temp = temp + mobile.substring(7, 11);
            mobile = temp;
        }
        return mobile;
    }

    public static void main(String[] args) {
        System.out.println(getFormatMobile("11122223333"));
    }

    public static String generateOnePointFloat(long isFree) {
        // The input is treated as hundredths. For example, 1999 becomes 19.99f and formats as
        // "19.99". float precision limits exactness for very large values.
        float freePrice = (isFree) / (float) 100;
        String resultStr = formatFloat(freePrice);
        return resultStr;
    }

    public static String formatFloat(Float money) {
        if (money == null) {
            return "0.00";
        }
        // The result always has two decimals and at least one integer digit, so 0.5f gives "0.50".
        // Rounding is HALF_UP on the float's binary value.
        DecimalFormat format = new DecimalFormat("0.00");
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(money);
    }

    public static boolean equal(String str1, String str2) {
        return equal(str1, str2, false);
    }

    public static boolean equal(String str1, String str2, boolean ignoreCase) {
        // Two nulls count as equal, and one null against a non-null string is unequal.
        if (str1 == null || str2 == null) {
            return (str1 == null && str2 == null);
        }

        if (ignoreCase) {
            return str1.equalsIgnoreCase(str2);
        }

        return str1.equals(str2);
    }

    public static boolean isNullOrEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static String cutStringWhileLongerThanN(@NonNull String content, int length) {
        return cutStringWhileLongerThanNWithSuffix(content, length, null);
    }

    public static String cutStringWhileLongerThanNWithEllipsis(@NonNull String content, int length) {
        return cutStringWhileLongerThanNWithSuffix(content, length, "...");
    }


    public static String cutStringWhileLongerThanNWithSuffix(@NonNull String content, int length, String suffix) {
        // Length is counted in UTF-16 chars. The suffix is appended after cutting, so "abcdef" cut
        // to 4 with "..." gives "abcd...", which is 7 characters.
        if (content.length() > length) {
            content = content.substring(0, length);
            if (suffix != null) {
                content += suffix;
            }
        }
        return content;
    }

    public static int safeParseInt(String text) {
        // 0 is returned for null, empty and unparsable input alike, so a caller can't tell "0"
        // from a failure. Only the failure case is logged.
        int ret = 0;
        if (text == null || text.length() == 0) {
            return ret;
        }
        try {
            // Integer.valueOf rejects surrounding spaces and out-of-range values such as
            // "3000000000", and both end in the catch.
            ret = Integer.valueOf(text);
        } catch (Throwable e) {
            AppLogUtil.e("StringUtil", "safeParseInt " + text);
        }
        return ret;
    }


    public static long safeParseLong(String text) {
        long ret = 0;
        if (text == null || text.length() == 0) {
            return ret;
        }
        try {
            // Values outside the long range or with non-digit characters, such as "12a", are
            // logged and give 0.
            ret = Long.valueOf(text);
        } catch (Throwable e) {
            AppLogUtil.e("StringUtil", "safeParseLong " + text);
        }
        return ret;
    }


    public static float safeParseFloat(String text) {
        float ret = 0;
        if (text == null || text.length() == 0) {
            return ret;
        }
        try {
            // Float.valueOf accepts forms such as "1e3" or " 2.5 ", and anything else is logged
            // and gives 0.
            ret = Float.valueOf(text);
        } catch (Throwable e) {
            AppLogUtil.e("StringUtil", "safeParseLong " + text);
        }
        return ret;
    }


    /**
     * @return boolean 是否为空白
     */
    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        int len = str.length();
        if (len == 0) {
            return true;
        }

        // Every character is tested with Character.isWhitespace, so tabs and newlines also count
        // as blank.
        for (int i = 0; i < len; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }

        return true;
    }

    public static boolean isNotBlank(final String str) {
        return !isBlank(str);
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }


    /**
     * 提取url query后缀名信息
     *
     * @return 后缀名
     */
    @Nullable
    public static String parseSuffix(String url) {

        // The last '/'-separated segment is taken. If a '?' appears anywhere in the URL, the text
        // from the segment's first '?' is dropped. The result is the piece after the first dot, so
        // "h/a/pic.jpg?x=1" gives "jpg" and "a.tar.gz" gives "tar". Segments without a dot give
        // "".
        Matcher matcher = queryPattern.matcher(url);
        String[] result = url.split("/");
        String tail = result[result.length - 1];
        if (matcher.find()) {
            String[] subresult = tail.split("\\?");
            String[] lastresult = subresult[0].split("\\.");
            if (lastresult.length > 1) {
                return lastresult[1];
            } else {
                return "";
            }
        }
        String[] tailresult = tail.split("\\.");
        if (tailresult.length > 1) {
            return tailresult[1];
        } else {
            return "";
        }
    }

    /**
     * With find(), this matches whenever the string contains a '?', since the runs on either side
     * may be empty.
     */
    static final Pattern queryPattern = Pattern.compile("\\S*[?]\\S*");

    static private String extractQuery(String url) {
        String trimmedURL = url.trim();
        // The loop keeps the last piece after a '?', so "a?b?c" yields "c". No '?', or a trailing
        // '?' as in "a?", gives null, because split drops trailing empty pieces.
        String[] result = trimmedURL.split("[?]");
        String query = null;
        if (trimmedURL.length() > 1 && result.length > 1) {
            for (int i = 1; i < result.length; i++) {
                query = result[i];
            }
        }
        return query;
    }

    /**
     * url拆分
     *
     * @return Key-value 字典
     */
    public static Map<String, String> urlSplit(String url) {
        Map<String, String> queryPairs = new HashMap<>();
        String query = extractQuery(url);
        if (query == null) {
            return queryPairs;
        }
        // Each '&' piece is split on '=' and only its first two parts are used, so "a=b=c" maps a
        // to "b". A bare key such as "y" maps to "". A repeated key keeps its last value, and
        // nothing is URL-decoded. For example, "h?x=1&y" gives {x=1, y=""}.
        String[] pairs = query.split("[&]");
        for (String pair : pairs) {
            String[] param = pair.split("[=]");

            if (param.length > 1) {
                String from = param[0];
                queryPairs.put(from, param[1]);
            } else {
                if (!"".equals(param[0])) {
                    String from = param[0];
                    queryPairs.put(from, "");
                }
            }
        }
        return queryPairs;
    }

    public static SpannableString getHighlightText(String text,String patternString,int highLightColor){
        SpannableString spannableString = null;
        try {
            if (CollectionUtil.empty(text)) {
                text = "";
            }
            // The span target is created before the pattern is compiled. An invalid regex is then
            // caught and logged, and the text is returned without highlights.
            spannableString = new SpannableString(text);
            // patternString is used as a case-insensitive regex, so characters such as '.' or '('
            // keep their regex meaning.
            Pattern pattern = Pattern.compile(patternString,Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(spannableString);
            while (matcher.find()){
                int start = matcher.start(); // 获取匹配到的起始索引
                int end = matcher.end(); // 获取匹配到的结束索引
                spannableString.setSpan(new ForegroundColorSpan(highLightColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            AppLogUtil.e("StringUtil",e);
        }
        return spannableString;
    }

    public static SpannableString getHighlightText(String text,String patternString){
        // This overload fixes the highlight to one yellow-orange color.
        return getHighlightText(text,patternString, Color.parseColor("#ffc418"));
    }
}
