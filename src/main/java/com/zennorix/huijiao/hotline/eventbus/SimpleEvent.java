/*
 * Carries no data. The creation screen re-reads bind state on each one.
 */
package com.zennorix.huijiao.hotline.eventbus;

public class SimpleEvent extends BaseEvent2 {
}
