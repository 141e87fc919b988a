package com.zennorix.huijiao.hotline.eventbus;

/**
 * Closes the in-app share screen; its subclasses are posted once a share was sent.
 */
public class GenericEventH {
}
