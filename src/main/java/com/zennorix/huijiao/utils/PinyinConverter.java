package com.zennorix.huijiao.utils;

import java.util.ArrayList;

/**
 * Splits a text into tokens for sorting by pinyin: runs of Latin letters/digits (LATIN), single
 * Han characters with their pinyin as target (PINYIN), and anything else (UNKNOWN). The pinyin
 * comes from ICU's Han-Latin transliterator; where it is not available the character is kept.
 */
public class PinyinConverter {
    private static final PinyinConverter instance = new PinyinConverter();
    private android.icu.text.Transliterator transliterator;
    private boolean transliteratorTried;

    public static class PinyinToken {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;

        public int type;
        /** The original text. */
        public String source;
        /** The pinyin, upper case, for PINYIN tokens; else the source. */
        public String target;

        PinyinToken(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }

    public static PinyinConverter getInstance() {
        return instance;
    }

    private synchronized String toPinyin(String han) {
        if (!transliteratorTried) {
            transliteratorTried = true;
            try {
                transliterator = android.icu.text.Transliterator.getInstance("Han-Latin; Latin-Ascii; Any-Upper");
            } catch (Throwable t) {
                transliterator = null;
            }
        }
        return transliterator == null ? han : transliterator.transliterate(han);
    }

    public ArrayList<PinyinToken> get(String input) {
        ArrayList<PinyinToken> tokens = new ArrayList<>();
        if (input == null || input.length() == 0) {
            return tokens;
        }
        StringBuilder latin = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c < 0x80 && Character.isLetterOrDigit(c)) {
                latin.append(c);
                continue;
            }
            if (latin.length() > 0) {
                tokens.add(new PinyinToken(PinyinToken.LATIN, latin.toString(), latin.toString()));
                latin.setLength(0);
            }
            String s = String.valueOf(c);
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                tokens.add(new PinyinToken(PinyinToken.PINYIN, s, toPinyin(s)));
            } else if (!Character.isWhitespace(c)) {
                tokens.add(new PinyinToken(PinyinToken.UNKNOWN, s, s));
            }
        }
        if (latin.length() > 0) {
            tokens.add(new PinyinToken(PinyinToken.LATIN, latin.toString(), latin.toString()));
        }
        return tokens;
    }
}
