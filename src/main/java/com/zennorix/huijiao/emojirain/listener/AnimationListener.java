/*
 * Callbacks a layout uses to report its animation; EmojiRainLayout calls only onAnimationEnd.
 */
package com.zennorix.huijiao.emojirain.listener;

import com.zennorix.huijiao.emojirain.layout.AnimLayout;

public interface AnimationListener {
    void onAnimationStart(AnimLayout animLayout);
    void onAnimationEnd(AnimLayout animLayout);
}
