package com.zennorix.huijiao.hotline.eventbus;

/**
 * Closes the friend search screen of the in-app share; also closes the share screen.
 */
public class FinishActivityEvent extends GenericEventH {
}
