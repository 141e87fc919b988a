/*
 * A TextView that copies each text it is given into a SpannableStringBuilder and sizes its emojis
 * before showing it.
 */
package com.zennorix.support.emojicon;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view that shows emojis at the emoji size (the text size unless set).
 */
public class EmojiconTextView extends TextView {
    private int emojiconSize;

    public EmojiconTextView(Context context) {
        this(context, null);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        emojiconSize = (int) getTextSize();
    }

    /**
     * Takes effect only from the next setText; the text already shown keeps its spans.
     */
    public void setEmojiconSize(int pixels) {
        emojiconSize = pixels;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The super constructor can call setText while emojiconSize is still 0, so that text
        // passes through plain.
        if (text == null || emojiconSize == 0) {
            super.setText(text, type);
            return;
        }
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        EmojiconHandler.addEmojis(getContext(), spannable, emojiconSize, false);
        super.setText(spannable, type);
    }
}
