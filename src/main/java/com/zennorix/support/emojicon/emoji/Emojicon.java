/*
 * Holds one emoji as a String. fromCodePoint builds one from a code point, and CODE_POINTS lists
 * the 50 the keyboard shows, in grid order.
 */
package com.zennorix.support.emojicon.emoji;

import java.io.Serializable;

/**
 * One emoji of the emoji keyboard, held as its text.
 */
public class Emojicon implements Serializable {

    /** The emojis the keyboard offers, in order. */
    public static final int[] CODE_POINTS = {
            0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609, 0x1F60A, 0x1F60B,
            0x1F60D, 0x1F60E, 0x1F60F, 0x1F612, 0x1F613, 0x1F614, 0x1F616, 0x1F618, 0x1F61A, 0x1F61C,
            0x1F61D, 0x1F61E, 0x1F620, 0x1F621, 0x1F622, 0x1F623, 0x1F624, 0x1F625, 0x1F628, 0x1F629,
            0x1F62A, 0x1F62B, 0x1F62D, 0x1F630, 0x1F631, 0x1F632, 0x1F633, 0x1F635, 0x1F637, 0x1F44D,
            0x1F44E, 0x1F44F, 0x1F64F, 0x1F4AA, 0x2764, 0x1F494, 0x1F339, 0x1F382, 0x1F389, 0x1F381
    };

    private final String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public static Emojicon fromCodePoint(int codePoint) {
        // Character.toChars gives two chars above 0xFFFF and one below, so 0x2764 becomes a
        // one-char string and every other entry two; an invalid code point throws
        // IllegalArgumentException.
        return new Emojicon(new String(Character.toChars(codePoint)));
    }

    public String getEmoji() {
        return emoji;
    }
}
