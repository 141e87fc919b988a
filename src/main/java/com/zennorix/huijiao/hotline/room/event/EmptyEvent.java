/*
 * Event type with no fields or behaviour.
 */
package com.zennorix.huijiao.hotline.room.event;

public class EmptyEvent {
}
