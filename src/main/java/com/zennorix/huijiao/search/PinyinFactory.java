/*
 * Turns each item's chinese() text into one syllable per character and wraps the syllables in a
 * CNPinyin. A null input list gives an empty list.
 */
package com.zennorix.huijiao.search;

import android.icu.text.Transliterator;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the CNPinyin of items for PinyinIndexUtil. Chinese characters get their toneless pinyin
 * from ICU's Han-Latin transliterator; every other character is its own syllable.
 */
public final class PinyinFactory {
    /**
     * Created on the first Chinese character and then shared. It is only read or written inside
     * the synchronized toPinyin.
     */
    private static Transliterator transliterator;

    public static <T extends CN> List<CNPinyin<T>> createCNPinyinList(List<T> list) {
        List<CNPinyin<T>> pinyins = new ArrayList<>();
        if (list != null) {
            for (T item : list) {
                pinyins.add(createCNPinyin(item));
            }
        }
        return pinyins;
    }

    public static <T extends CN> CNPinyin<T> createCNPinyin(T item) {
        // Null text is treated as "", which gives an empty syllable array and an empty firstChars.
        String text = item.chinese() == null ? "" : item.chinese();
        String[] syllables = new String[text.length()];
        for (int i = 0; i < text.length(); i++) {
            syllables[i] = toPinyin(text.charAt(i));
        }
        return new CNPinyin<>(item, syllables);
    }

    private static synchronized String toPinyin(char c) {
        // A character outside this ideograph range becomes its own one-character syllable without
        // the transliterator.
        if (c < '\u4e00' || c > '\u9fa5') {
            return String.valueOf(c);
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
        String pinyin = transliterator.transliterate(String.valueOf(c)).trim();
        // CNPinyin reads charAt(0) of every syllable, so an empty result falls back to the
        // character itself. For example, "A中" gives ["A", "zhong"] and firstChars "Az".
        return pinyin.isEmpty() ? String.valueOf(c) : pinyin;
    }
}
