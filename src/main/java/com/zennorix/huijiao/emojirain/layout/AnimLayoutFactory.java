/*
 * Picks the animation layout for an egg from its animType: type 1 gives an empty EmojiRainLayout,
 * which still needs emojis and sizes before it can start; any other type gives null.
 */
package com.zennorix.huijiao.emojirain.layout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zennorix.huijiao.emojirain.model.Eggs;

public class AnimLayoutFactory {
    @Nullable
    public AnimLayout generateLayout( Context context, @NonNull Eggs eggs) {
        int type = eggs.getAnimType();
        switch (type) {
            // 1: emoji 雨
            case 1:
                EmojiRainLayout layout = new EmojiRainLayout(context);
                return layout;
        }
        return null;
    }
}
