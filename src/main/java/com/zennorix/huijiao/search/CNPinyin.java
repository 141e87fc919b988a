package com.zennorix.huijiao.search;

import java.io.Serializable;

/**
 * An item with the pinyin of its text: one syllable per character (a character that is not a
 * Chinese ideograph stands for itself), the first letters of all syllables, and their total length.
 */
public class CNPinyin<T extends CN> implements Serializable {
    public final T data;
    public final String[] pinyins;
    public final String firstChars;
    public final int pinyinsTotalLength;

    public CNPinyin(T data, String[] pinyins) {
        this.data = data;
        this.pinyins = pinyins;
        StringBuilder first = new StringBuilder();
        int total = 0;
        for (String pinyin : pinyins) {
            first.append(pinyin.charAt(0));
            total += pinyin.length();
        }
        this.firstChars = first.toString();
        this.pinyinsTotalLength = total;
    }
}
