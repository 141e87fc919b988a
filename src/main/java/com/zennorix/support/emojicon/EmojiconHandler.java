/*
 * Marks each emoji in a Spannable with an AbsoluteSizeSpan of the given pixel size, after first
 * dropping every size span the text already has.
 */
package com.zennorix.support.emojicon;

import android.content.Context;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;

/**
 * Gives the emojis in a text the emoji size, in pixels.
 */
public class EmojiconHandler {

    /** useSystemDefault keeps emojis at the text size. */
    public static void addEmojis(Context context, Spannable text, int emojiSize, boolean useSystemDefault) {
        // A zero or negative size, or useSystemDefault, leaves the text and its spans untouched.
        if (useSystemDefault || emojiSize <= 0) {
            return;
        }
        for (AbsoluteSizeSpan old : text.getSpans(0, text.length(), AbsoluteSizeSpan.class)) {
            text.removeSpan(old);
        }
        int i = 0;
        while (i < text.length()) {
            int codePoint = Character.codePointAt(text, i);
            // Walking by code point keeps two-char emojis whole; for example, "ab" followed by
            // 0x1F600 gets a span over chars 2 to 4.
            int count = Character.charCount(codePoint);
            if (isEmoji(codePoint)) {
                text.setSpan(new AbsoluteSizeSpan(emojiSize), i, i + count, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i += count;
        }
    }

    static boolean isEmoji(int codePoint) {
        // Every entry of Emojicon.CODE_POINTS lies in one of these two ranges.
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF) || (codePoint >= 0x2600 && codePoint <= 0x27BF);
    }
}
