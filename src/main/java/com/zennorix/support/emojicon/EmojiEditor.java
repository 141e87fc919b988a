/*
 * Edits an EditText's text for an emoji keyboard: input replaces the selection with an emoji, and
 * backspace sends a delete key press.
 */
package com.zennorix.support.emojicon;

import android.view.KeyEvent;
import android.widget.EditText;

import com.zennorix.support.emojicon.emoji.Emojicon;

/**
 * Puts an emoji into an edit box at the cursor, or deletes the character before it.
 */
public class EmojiEditor {

    public static void input(EditText editText, Emojicon emojicon) {
        if (editText == null || emojicon == null) {
            return;
        }
        // Clamping to 0 and ordering the ends lets a missing selection (-1) insert at the start
        // and lets a backward selection still be replaced.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        editText.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji());
    }

    public static void backspace(EditText editText) {
        if (editText == null) {
            return;
        }
        editText.dispatchKeyEvent(new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL));
    }
}
