/*
 * An EditText that re-sizes emojis after every edit and tells a listener about pastes. Each change
 * runs EmojiconHandler over the whole text with the current emoji size.
 */
package com.zennorix.support.emojicon;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An edit box that shows emojis at the emoji size (the text size unless set) and reports pastes.
 */
public class EmojiconEditText extends EditText {

    public interface EmojiconPasteListener {
        void onPaste();
    }

    private int emojiconSize;
    private EmojiconPasteListener pasteListener;

    public EmojiconEditText(Context context) {
        this(context, null);
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The pixel text size at construction; a later setTextSize does not change it.
        emojiconSize = (int) getTextSize();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change rescans the whole text and replaces every size span in it.
                EmojiconHandler.addEmojis(getContext(), s, emojiconSize, false);
            }
        });
    }

    /**
     * Applies from the next edit; spans already set stay until then.
     */
    public void setEmojiconSize(int pixels) {
        emojiconSize = pixels;
    }

    public void setPasteListener(EmojiconPasteListener listener) {
        pasteListener = listener;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        boolean handled = super.onTextContextMenuItem(id);
        // super runs the paste first, and the listener is told whether or not super reported it
        // handled.
        if (id == android.R.id.paste && pasteListener != null) {
            pasteListener.onPaste();
        }
        return handled;
    }
}
