/*
 * Enum singleton caching drawables by string key in a plain HashMap; adding a key again replaces
 * it, and unknown keys return null.
 */
package com.zennorix.huijiao.hotline.view;

import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

public enum RoomMsgDrawable {
    INSTANCE;

    private Map<String, Drawable> mGiftMsgDrawableMap = new HashMap<String, Drawable>();

    public void addDrawableIcon(String key, Drawable drawable) {
        mGiftMsgDrawableMap.put(key, drawable);
    }

    public Drawable getDrawableIcon(String key) {
        return mGiftMsgDrawableMap.get(key);
    }
}
