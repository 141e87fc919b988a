/*
 * Finds where a search string hits a CNPinyin entry and reports the hit as a CNPinyinIndex with a
 * start and an end. index tries three matchers in a fixed order: a literal, case-insensitive
 * search in the Chinese text, then the same search in the first-letter string, then a prefix walk
 * over the per-character pinyin array that may span several characters. A search that contains any
 * CJK ideograph stops after the Chinese matcher, so the pinyin matchers only see Latin input.
 * indexList runs index over a list and keeps the hits in input order. Every pattern is compiled
 * per call and nothing is cached.
 */
package com.zennorix.huijiao.search;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PinyinIndexUtil {
    /**
     * 获取list中匹配字符串的元素，
     * 搜索字符串可以是中文，中文拼音，及拼音首字符
     */
    public static <T extends CN> ArrayList<CNPinyinIndex<T>> indexList(List<CNPinyin<T>> list, String search) {
        // Entries that do not match are dropped, so an empty or null search yields an empty list,
        // never null.
        ArrayList<CNPinyinIndex<T>> indexList = new ArrayList<CNPinyinIndex<T>>();
        for (CNPinyin<T> cnPinyin : list) {
            CNPinyinIndex<T> index = index(cnPinyin, search);
            if (index != null) {
                indexList.add(index);
            }
        }
        return indexList;
    }

    public static <T extends CN> CNPinyinIndex<T> index(CNPinyin<T> cnPinyin, String search) {
        if (TextUtils.isEmpty(search)) {
            return null;
        }
        // Tried first for every search, so Latin text that occurs literally in the Chinese string
        // wins over any pinyin match.
        CNPinyinIndex<T> index = matchChinese(cnPinyin, search);
        // For input with Chinese characters this result is final, even when it is null.
        if (containsChinese(search)) {
            return index;
        }
        if (index == null) {
            index = matchFirstChars(cnPinyin, search);
            if (index == null) {
                index = matchPinyin(cnPinyin, search);
            }
        }
        return index;
    }

    /**
     * 匹配字符串是否包含汉字
     */
    private static boolean containsChinese(String search) {
        // Matches one character in the range U+4E00 to U+9FA5; find() is true if any such
        // character appears anywhere in the search.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        return p.matcher(search).find();
    }

    /**
     * 匹配中文
     */
    static <T extends CN> CNPinyinIndex<T> matchChinese(CNPinyin<T> cnPinyin, String search) {
        // A search longer than the text cannot occur in it. Pattern.quote makes characters such as
        // '.' or '*' match literally; start and end are offsets into chinese(), end exclusive.
        if (search.length() <= cnPinyin.data.chinese().length()) {
            String regex = Pattern.quote(search);
            Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(cnPinyin.data.chinese());
            if (matcher.find()) {
                return new CNPinyinIndex<T>(cnPinyin, matcher.start(), matcher.end());
            }
        }
        return null;
    }

    /**
     * 匹配拼音首字符
     */
    static <T extends CN> CNPinyinIndex<T> matchFirstChars(CNPinyin<T> cnPinyin, String search) {
        // The length guard uses the number of pinyin entries, not the length of firstChars; the
        // returned positions are offsets into firstChars.
        if (search.length() <= cnPinyin.pinyins.length) {
            String regex = Pattern.quote(search);
            Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(cnPinyin.firstChars);
            if (matcher.find()) {
                return new CNPinyinIndex<T>(cnPinyin, matcher.start(), matcher.end());
            }
        }
        return null;
    }

    /**
     * 匹配全拼，搜索串可跨越多个字的拼音，返回匹配到的字的起止位置
     */
    static <T extends CN> CNPinyinIndex<T> matchPinyin(CNPinyin<T> cnPinyin, String search) {
        if (search.length() > cnPinyin.pinyinsTotalLength) {
            return null;
        }
        int start = -1;
        int end = -1;
        // Each character is tried as the start of the match, and the loop stops at the first one
        // that works. Example: pinyins {zhang, san}, search zhangs. zhang is shorter than the
        // search, so it must be a prefix of it; the remainder s goes to matchPinyinSegment from
        // index 1, which finds it at the start of san and returns 2, giving start 0 and end 2. The
        // search ang fails, because every hit must begin at offset 0 of a pinyin.
        for (int i = 0; i < cnPinyin.pinyins.length; ++i) {
            String pinyin = cnPinyin.pinyins[i];
            // The search fits inside this pinyin, so it must be a prefix of it, and the hit covers
            // this one character.
            if (pinyin.length() >= search.length()) {
                String regex = Pattern.quote(search);
                final Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
                final Matcher matcher = pattern.matcher(pinyin);
                if (matcher.find()) {
                    if (matcher.start() == 0) {
                        start = i;
                        end = i + 1;
                        break;
                    }
                }
            } else {
                String regex = pinyin;
                final Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
                final Matcher matcher = pattern.matcher(search);
                if (matcher.find()) {
                    if (matcher.start() == 0) {
                        // replaceFirst drops the prefix just matched at offset 0. The remainder is
                        // non-empty, since the search is longer than this pinyin.
                        int segmentEnd = matchPinyinSegment(cnPinyin.pinyins, matcher.replaceFirst(""), i + 1);
                        if (segmentEnd >= 0) {
                            start = i;
                            end = segmentEnd;
                            break;
                        }
                    }
                }
            }
        }
        // start and end are indices into pinyins, not offsets in a string, unlike in the other two
        // matchers.
        if (start >= 0 && end >= start) {
            return new CNPinyinIndex<T>(cnPinyin, start, end);
        }
        return null;
    }

    /**
     * 从第 i 个字起继续匹配剩余的拼音，返回结束位置，匹配失败返回 -1
     */
    private static int matchPinyinSegment(String[] pinyins, String search, int i) {
        // Each step either returns or consumes one whole pinyin and moves on one index. The result
        // is i + 1 (exclusive) when the remainder is a prefix of pinyin i, and -1 when the pinyins
        // run out or pinyin i does not start the remainder.
        if (i < pinyins.length) {
            String pinyin = pinyins[i];
            if (pinyin.length() >= search.length()) {
                String regex = Pattern.quote(search);
                final Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
                final Matcher matcher = pattern.matcher(pinyin);
                if (matcher.find()) {
                    if (matcher.start() == 0) {
                        return i + 1;
                    }
                }
            } else {
                String regex = pinyin;
                final Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
                final Matcher matcher = pattern.matcher(search);
                if (matcher.find()) {
                    if (matcher.start() == 0) {
                        search = matcher.replaceFirst("");
                        return matchPinyinSegment(pinyins, search, i + 1);
                    }
                }
            }
        }
        return -1;
    }
}
