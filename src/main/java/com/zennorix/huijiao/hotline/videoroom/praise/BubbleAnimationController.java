/*
 * Declares the controls a praise-bubble view implements: spawning ordinary or dynamic bubbles,
 * stopping, releasing, speed and style.
 */
package com.zennorix.huijiao.hotline.videoroom.praise;

/**
 * 点赞气泡控制
 */
public interface BubbleAnimationController {

    void release();

    void stopAnimation();

    void modifySpeed(boolean speedUp);

    void bubbleAnimation();

    boolean dynamicBubbleEnabled();

    void dynamicBubbleAnimation();

    /**
     * 更新气泡样式
     */
    void updateBubbleStyle();

}
