/*
 * Carries no data of its own. type stays "" from the base class.
 */
package com.zennorix.huijiao.hotline.eventbus;

public class MarkerEvent extends BaseEvent2 {
}
